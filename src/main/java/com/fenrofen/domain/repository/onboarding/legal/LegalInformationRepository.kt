/*
 * Declares callback-based fetches of the terms and the privacy texts. Each fetch delivers a String
 * on success or a Throwable on failure.
 */
package com.fenrofen.domain.repository.onboarding.legal

import com.alrarix.requestmanager.RequestTask

interface LegalInformationRepository {
    fun getTermsAndConditions(
        succeed: RequestTask.OnRequestListenerSuccess<String>,
        failed: RequestTask.OnRequestListenerFailed<Throwable>
    )

    /**
     * Uses the same listener contract as getTermsAndConditions.
     */
    fun getPrivacyPolicy(
        succeed: RequestTask.OnRequestListenerSuccess<String>,
        failed: RequestTask.OnRequestListenerFailed<Throwable>
    )
}
