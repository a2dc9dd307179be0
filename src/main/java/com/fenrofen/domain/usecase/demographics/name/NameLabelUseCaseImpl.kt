/*
 * Supplies the name screen's heading, hint and button texts by looking up fixed keys in the
 * metadata repository. It fetches them on every call, with no caching. The keys are visible to
 * tests so they can verify which key is requested.
 */
package com.fenrofen.domain.usecase.demographics.name

import androidx.annotation.VisibleForTesting

import com.fenrofen.data.ApaMetaDataRepository

import javax.inject.Inject

class NameLabelUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository
) : NameLabelUseCase {
    companion object{
        @VisibleForTesting
        const val NAME_TITLE_KEY = "name_title_text"
        @VisibleForTesting
        const val EDIT_NAME_TITLE_KEY = "edit_name_title_text"
        @VisibleForTesting
        const val NAME_HINT_KEY="name_hint_text"
        /**
         * This key has the same value as the birth date screen's button key, so changing the text
         * changes both screens.
         */
        @VisibleForTesting
        const val BTN_LABEL_KEY = "title_btn_salvar"
    }
    override fun headingText(isFromOnboarding: Boolean): String {
        // The heading key depends on whether the screen was opened during onboarding or for
        // editing.
        val key = if (isFromOnboarding) NAME_TITLE_KEY else EDIT_NAME_TITLE_KEY
        return apaMetaDataRepository.getApaText(key)
    }
    override fun hintText(): String {
        return apaMetaDataRepository.getApaText(NAME_HINT_KEY)
    }
    override fun buttonText(): String {
        return apaMetaDataRepository.getApaText(BTN_LABEL_KEY)
    }

}
