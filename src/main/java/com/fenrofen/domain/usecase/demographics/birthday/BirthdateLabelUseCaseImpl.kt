/*
 * Supplies the birth date screen's texts by looking up fixed keys in the metadata repository's
 * text store. It does no caching, so each call repeats the lookup. The keys are exposed to tests
 * so they can stub the repository.
 */
package com.fenrofen.domain.usecase.demographics.birthday

import androidx.annotation.VisibleForTesting

import com.fenrofen.data.ApaMetaDataRepository

import javax.inject.Inject

class BirthdateLabelUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository
) : BirthdateLabelUseCase {
    companion object{
        @VisibleForTesting
        const val BIRTHDATE_TITLE_KEY = "birthdate_title_text"
        @VisibleForTesting
        const val EDIT_BIRTHDATE_TITLE_KEY = "edit_birthdate_title_text"
        @VisibleForTesting
        const val BIRTHDATE_HINT_KEY="birthdate_hint_text"
        @VisibleForTesting
        const val BTN_LABEL_KEY = "title_btn_salvar"
        @VisibleForTesting
        const val INVALID_DATE = "alert_invalid_date"
    }
    override fun headingText(isFromOnboarding: Boolean): String {
        // The onboarding flow and the later edit flow get separate headings. Any value other than
        // true, including false, selects the edit heading.
        val key = if (isFromOnboarding) BIRTHDATE_TITLE_KEY else EDIT_BIRTHDATE_TITLE_KEY
        return apaMetaDataRepository.getApaText(key)
    }
    override fun hintText(): String {
        return apaMetaDataRepository.getApaText(BIRTHDATE_HINT_KEY)
    }
    override fun buttonText(): String {
        return apaMetaDataRepository.getApaText(BTN_LABEL_KEY)
    }

    /**
     * The text is fetched on demand rather than stored, so each call returns the repository's
     * current value.
     */
    override fun getErrorMsg(): String {
        return apaMetaDataRepository.getApaText(INVALID_DATE)
    }
}
