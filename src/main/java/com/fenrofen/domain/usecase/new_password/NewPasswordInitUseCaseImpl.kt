/*
 * Builds the texts for the new-password screen by looking up each label in the metadata repository
 * by key. It makes one lookup per field, seven in all. No state is kept between calls, so each
 * call reads the repository again.
 */
package com.fenrofen.domain.usecase.new_password

import androidx.annotation.VisibleForTesting
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.new_password.NewPasswordInitUseCase
import com.fenrofen.entity.new_password.NewPasswordFields
import javax.inject.Inject

class NewPasswordInitUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository
) : NewPasswordInitUseCase {
    /**
     * Each field of NewPasswordFields is filled from exactly one key. The three validation labels
     * follow the case, number and length rules in that order.
     */
    override fun initializeTexts(): NewPasswordFields {
        return NewPasswordFields(
            headingText = apaRepository.getApaText(DEFINE_PASSWORD),
            placeHolderText = apaRepository.getApaText(PASSWORD_PLACEHOLDER),
            placeHolderTextConfirm = apaRepository.getApaText(PASSWORD_CONFIRM_PLACEHOLDER),
            upperCaseLowerCaseLabel = apaRepository.getApaText(VALIDATION_LABEL1),
            numberLabel = apaRepository.getApaText(VALIDATION_LABEL2),
            lengthLabel = apaRepository.getApaText(VALIDATION_LABEL3),
            recovery = apaRepository.getApaText(RECOVER_PASSWORD)
        )
    }

    /**
     * These keys are exposed for tests, so a test can stub the repository with the same strings
     * this class requests.
     */
    companion object {
        @VisibleForTesting
        const val DEFINE_PASSWORD = "define_password_temp"
        @VisibleForTesting
        const val PASSWORD_PLACEHOLDER = "password_placeholder"
        @VisibleForTesting
        const val PASSWORD_CONFIRM_PLACEHOLDER = "password_confirm_placeholder"
        @VisibleForTesting
        const val VALIDATION_LABEL1 = "validation_label1"
        @VisibleForTesting
        const val VALIDATION_LABEL2 = "validation_label2"
        @VisibleForTesting
        const val VALIDATION_LABEL3 = "validation_label3"
        @VisibleForTesting
        const val RECOVER_PASSWORD = "recover_password"
    }
}
