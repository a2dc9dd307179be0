/*
 * Builds the recover screen's texts by looking up each companion key in the repository and packing
 * the results into RecoverFields.
 */
package com.fenrofen.domain.usecase.recover

import androidx.annotation.VisibleForTesting
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.recover.RecoverInitUseCase
import com.fenrofen.entity.recover.RecoverFields
import javax.inject.Inject

/**
 * RecoverInitUseCase Interface implementation. Initialize resources
 *
 * @property apaRepository Manages the Apa literal
 */
class RecoverInitUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository
) : RecoverInitUseCase {
    /**
     * Each key fills exactly one field, so changing a key changes which repository text that field
     * shows.
     */
    companion object {
        @VisibleForTesting
        const val RECOVER_HEADING_KEY = "recover_heading_text"
        @VisibleForTesting
        const val RECOVER_PLACEHOLDER_KEY = "hint_text_email"
        @VisibleForTesting
        const val EMAIL_SEND_KEY = "email_send"
    }

    /**
     * Each call queries apaRepository once per key, for the heading, the email field hint and the
     * sent confirmation text.
     */
    override fun initializeTexts(): RecoverFields =
        RecoverFields(
            headingText = apaRepository.getApaText(key = RECOVER_HEADING_KEY),
            placeHolderText = apaRepository.getApaText(key = RECOVER_PLACEHOLDER_KEY),
            emailSend = apaRepository.getApaText(key = EMAIL_SEND_KEY)
        )
}
