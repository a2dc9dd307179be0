/*
 * Declares the login helper contract: configuration-based feature checks, a persisted status value
 * with save and delete, and a test of whether the header enrichment dialog should appear for a
 * given status.
 */
package com.fenrofen.domain.usecase.common

interface LoginHEUtilUseCase {
    fun allowLoginHE(): Boolean
    fun allowLoginHEMobile(): Boolean
    fun getStatus(): Int
    fun saveStatus()
    fun saveStatus(status: Int)
    fun getOnboardingValue(): Int
    fun hasToShowHeaderEnrichmentDialog(
        @LoginHEUtilUseCaseImpl.LoginHEStatus loginHEStatus: Int
    ): Boolean
    fun isMergeAccountEnabled(): Boolean
    fun deleteStatus()
}
