/*
 * Declares operations to build, save, read and clear a provision pack error message.
 */
package com.fenrofen.domain.usecase.common

interface ProvisionPackErrorUseCase {
    fun getAPAProvisionErrorMessage(): String
    fun shouldSavePackError(provisionPackError: String)
    fun clearProvisionPackErrorRecord()
    fun getProvisionPackError(): String?
}
