package com.fenrofen.domain.email

import com.fenrofen.entity.email.EmailFields

/**
 * @Brief Interface for initialize the text fields for the email.
 */
interface EmailInitUseCase {
    /**
     * Synchronous; every email field text comes back in one EmailFields object.
     */
    fun initializeTexts(): EmailFields
    fun getPortalPrivacyUrl(): String
}
