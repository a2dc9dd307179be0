/*
 * Supplies the edit-email screen's heading, placeholder and button texts by looking up fixed keys
 * in ApaMetaDataRepository. This class keeps no copy of the texts, so each call asks the
 * repository again.
 */
package com.fenrofen.domain.usecase.editemail

import androidx.annotation.VisibleForTesting
import com.fenrofen.data.ApaMetaDataRepository
import javax.inject.Inject

class EmailLabelUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository
) : EmailLabelUseCase {

    companion object {
        /**
         * Key names are visible to tests so the repository can be stubbed per key.
         */
        @VisibleForTesting
        const val BTN_LABEL_KEY = "title_btn_salvar"
        @VisibleForTesting
        const val NAME_HINT_KEY = "edit_email_edt_placeholder"
        @VisibleForTesting
        const val NAME_TITLE_KEY = "edit_email_title"
    }

    override fun headingText(): String = apaMetaDataRepository.getApaText(NAME_TITLE_KEY)

    override fun hintText(): String = apaMetaDataRepository.getApaText(NAME_HINT_KEY)

    override fun buttonText(): String = apaMetaDataRepository.getApaText(BTN_LABEL_KEY)

}
