/*
 * Builds the error dialog's title, body and two button labels by looking up four fixed text keys
 * in the metadata repository. It does one lookup per field on every call and caches nothing, so
 * each call reflects the repository's current texts.
 */
package com.fenrofen.domain.usecase.common

import androidx.annotation.VisibleForTesting
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.entity.common.ErrorDialogFields
import javax.inject.Inject

class ErrorDialogLabelUseCaseImpl @Inject constructor(
    val apaMetaDataRepository: ApaMetaDataRepository
) : ErrorDialogLabelUseCase {

    override fun initializeTexts(): ErrorDialogFields {
        return ErrorDialogFields(
            titleText = apaMetaDataRepository.getApaText(TITTLE_KEY),
            contentText = apaMetaDataRepository.getApaText(CONTENT_KEY),
            leftButton = apaMetaDataRepository.getApaText(LEFT_KEY),
            rightButton = apaMetaDataRepository.getApaText(RIGHT_KEY)
        )
    }

    /**
     * These strings are the repository lookup ids, so changing one changes which text that dialog
     * field shows.
     */
    companion object {
        @VisibleForTesting
        const val TITTLE_KEY = "title_ops"
        const val CONTENT_KEY = "alert_verify_connection"
        @VisibleForTesting
        const val LEFT_KEY = "title_btn_tentar_novamente"
        @VisibleForTesting
        const val RIGHT_KEY = "title_alert_cancelar"
    }
}
