/*
 * Declares builders for the PasswordFields text set and a privacy URL string.
 */
package com.fenrofen.domain.password

import com.fenrofen.entity.password.PasswordFields

interface PasswordInitUseCase {
    fun initializeTexts(): PasswordFields
    fun getPortalPrivacyUrl(): String
}
