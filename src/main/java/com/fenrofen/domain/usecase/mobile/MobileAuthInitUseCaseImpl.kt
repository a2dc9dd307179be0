/*
 * Reads the login screen setup from the metadata repository: texts looked up by key, digit limit,
 * a visibility flag and a privacy URL. No state is kept here, so each call reflects whatever the
 * repository holds at that moment.
 */
package com.fenrofen.domain.usecase.mobile

import androidx.annotation.VisibleForTesting
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.mobile.MobileAuthInitUseCase
import com.fenrofen.entity.phone.MobileAuthFields
import com.fenrofen.utils.isValidString
import javax.inject.Inject

internal class MobileAuthInitUseCaseImpl @Inject constructor(private val apaRepository: ApaMetaDataRepository) :
    MobileAuthInitUseCase {

    /**
     * Returns the claims text with the claims URL inserted by String.format. For example, a
     * pattern containing one %s and a URL u gives the text with u in place of %s. Without a valid
     * URL the result is the empty string.
     */
    override fun initializeBookClaims(): String {
        val claimsUrl = apaRepository.claimsUrl
        return if (claimsUrl.isValidString()) {
            val bookClaimsText = apaRepository.getApaText("book_claims_text")
            String.format(bookClaimsText, claimsUrl)
        } else {
            ""
        }
    }

    override fun getMaxInputNumbers(): Int =
        apaRepository.getPhoneMaxDigit()


    override fun getNetButtonVisibility(): Boolean =
        apaRepository.isANetUser()

    override fun initializeTexts(): MobileAuthFields {
        val heading = apaRepository.getApaText(MOBILE_AUTH_HEADING_KEY)
        val body = apaRepository.getApaText(MOBILE_AUTH_HINT_KEY)
        val buttonText = apaRepository.getApaText(MOBILE_AUTH_LOG_WITH_KEY)
        // Use the newer terms text when a portal privacy URL is configured
        val termsAndPrivacy = if (portalPrivacyUrl.isValidString()) {
            apaRepository.getApaText("terms_and_privacy_text_new")
        } else {
            apaRepository.getApaText("terms_and_privacy_text")
        }

        return MobileAuthFields(heading, body, buttonText, termsAndPrivacy)
    }

    /**
     * Read from the repository on every access, so initializeTexts and outside callers see the
     * same current value.
     */
    override val portalPrivacyUrl: String get() =
        apaRepository.portalPrivacyUrl

    companion object {
        @VisibleForTesting
        const val MOBILE_AUTH_HEADING_KEY = "mobile_auth_heading_text"
        @VisibleForTesting
        const val MOBILE_AUTH_HINT_KEY = "mobile_auth_hint_text"
        @VisibleForTesting
        const val MOBILE_AUTH_LOG_WITH_KEY = "mobile_auth_login_w_text"
    }

}
