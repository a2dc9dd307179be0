/*
 * Declares one call that builds the initial RecoverFields texts.
 */
package com.fenrofen.domain.recover

import com.fenrofen.entity.recover.RecoverFields

interface RecoverInitUseCase {
    fun initializeTexts() : RecoverFields
}
