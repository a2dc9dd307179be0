/*
 * Builds the password screen's text bundle by looking up each label in ApaMetaDataRepository under
 * a fixed key and packing the results into one PasswordFields value. The terms text key is chosen
 * from the repository's portal privacy URL as it stands when initializeTexts runs, so the same
 * instance can return different terms text if that URL changes.
 */
package com.fenrofen.domain.usecase.password

import androidx.annotation.VisibleForTesting
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.password.PasswordInitUseCase
import com.fenrofen.entity.password.PasswordFields
import com.fenrofen.utils.isValidString
import javax.inject.Inject

class PasswordInitUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
) :
    PasswordInitUseCase {
    /**
     * Keys passed to getApaText, marked VisibleForTesting so tests may refer to them when checking
     * lookups.
     */
    companion object {
        @VisibleForTesting
        const val DEFINE_PASSWORD = "define_password"
        @VisibleForTesting
        const val ENTER_PASSWORD = "enter_password"
        @VisibleForTesting
        const val PASSWORD_PLACEHOLDER = "password_placeholder"
        @VisibleForTesting
        const val VALIDATION_LABEL1 = "validation_label1"
        @VisibleForTesting
        const val VALIDATION_LABEL2 = "validation_label2"
        @VisibleForTesting
        const val VALIDATION_LABEL3 = "validation_label3"
        @VisibleForTesting
        const val CREATE_ACCOUNT = "create_account"
        @VisibleForTesting
        const val RECOVER_PASSWORD = "recover_password"
    }

    /**
     * Makes nine getApaText calls plus one read of portalPrivacyUrl on every call; nothing is
     * cached, so each call reads the repository afresh.
     */
    override fun initializeTexts() = PasswordFields(
        headingTextDefinePassword = apaRepository.getApaText(DEFINE_PASSWORD),
        headingTextEnterPassword = apaRepository.getApaText(ENTER_PASSWORD),
        placeHolderText = apaRepository.getApaText(
            PASSWORD_PLACEHOLDER
        ),
        upperCaseLowerCaseLabel = apaRepository.getApaText(
            VALIDATION_LABEL1
        ), numberLabel = apaRepository.getApaText(
            VALIDATION_LABEL2
        ), lengthLabel = apaRepository.getApaText(
            VALIDATION_LABEL3
        ), recovery = apaRepository.getApaText(
            RECOVER_PASSWORD
        ), createAccount = apaRepository.getApaText(
            CREATE_ACCOUNT
        ),
        termsAndConditions = if (getPortalPrivacyUrl().isValidString()) {
            // Picked when the privacy URL passes isValidString; this key is written inline rather
            // than kept with the companion keys.
            apaRepository.getApaText(
                "terms_and_privacy_text_new"
            )
        } else {
            // Fallback key, used whenever the URL fails isValidString.
            apaRepository.getApaText(
                "terms_and_privacy_text"
            )
        },
    )

    /**
     * Reads the repository property on each call rather than storing it, so initializeTexts sees
     * its current value.
     */
    override fun getPortalPrivacyUrl(): String =
        apaRepository.portalPrivacyUrl

}
