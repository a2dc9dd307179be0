/*
 * Gathers the email screen's texts from ApaMetaDataRepository into one EmailFields value: heading,
 * placeholder, an optional claims line and a terms-and-privacy label. Which claims and terms texts
 * are used depends on whether the repository's claims URL and portal privacy URL pass
 * isValidString.
 */
package com.fenrofen.domain.usecase.email

import androidx.annotation.VisibleForTesting
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.email.EmailInitUseCase
import com.fenrofen.entity.email.EmailFields
import com.fenrofen.utils.isValidString
import javax.inject.Inject

/**
 * Use case for the email screen
 */
class EmailInitUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository
) : EmailInitUseCase {

    companion object {
        @VisibleForTesting
        const val LOGIN_EMAIL_HEADING_KEY = "heading_text_email"
        @VisibleForTesting
        const val LOGIN_EMAIL_PLACEHOLDER_KEY = "hint_text_email"
    }

    /**
     * Function that retrieves the apa texts for the email screen
     */
    override fun initializeTexts(): EmailFields {
        val headingText = apaRepository.getApaText(LOGIN_EMAIL_HEADING_KEY)
        val placeHolderText = apaRepository.getApaText(LOGIN_EMAIL_PLACEHOLDER_KEY)

        val bookClaimsFormat = apaRepository.claimsUrl
        val claimText =
            if (bookClaimsFormat.isValidString()) {
                // The claims URL fills the format slot of the book_claims_text template. An
                // invalid URL leaves the claim text empty instead.
                String.format(apaRepository.getApaText("book_claims_text"), bookClaimsFormat)
            } else {
                ""
            }

        // A valid portal privacy URL selects the newer terms wording. Otherwise the older text is
        // used.
        val termsAndPrivacyLabel =
            if (getPortalPrivacyUrl().isValidString()) {
                apaRepository.getApaText("terms_and_privacy_text_new")
            } else {
                apaRepository.getApaText("terms_and_privacy_text")
            }

        return EmailFields(headingText, claimText, termsAndPrivacyLabel, placeHolderText)
    }

    override fun getPortalPrivacyUrl(): String {
        return apaRepository.portalPrivacyUrl
    }
}
