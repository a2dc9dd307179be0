/*
 * Builds the localized labels for the playlist editing contextual menu by looking each one up by
 * key in the text metadata repository and packing them into a ContextualMenuDialogFields. The
 * lookups do not depend on one another's order; only the premium flag changes which labels are
 * filled.
 */
package com.fenrofen.domain.usecase.dialog

import androidx.annotation.VisibleForTesting
import com.alrarix.models.PlaylistVO
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.dialog.EditPlaylistDialogInitUseCase
import com.fenrofen.entity.dialog.ContextualMenuDialogFields
import javax.inject.Inject

class EditPlaylistDialogInitUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository
) : EditPlaylistDialogInitUseCase {

    /**
     * The edit and delete keys are exposed so tests can stub the repository for exactly these
     * lookups.
     */
    companion object {
        @VisibleForTesting
        const val EDIT_PL_DIALOG_EDIT_KEY = "title_editar"
        @VisibleForTesting
        const val EDIT_PL_DIALOG_DELETE_KEY = "edit_pl_delete_text"
    }

    override fun initializeTexts(
        isPremiumAccount: Boolean,
        playlist: PlaylistVO,
        isOffline: Boolean
    ): ContextualMenuDialogFields {
        val addPlaylistTitle =
            apaMetaDataRepository.getApaText("title_alert_add_playlist")
        val shareTitle =
            apaMetaDataRepository.getApaText("title_alert_share")
        val tracksText = apaMetaDataRepository.getApaText("tracks_text")
        val downloadText =
            apaMetaDataRepository.getApaText("download_text")
        val downloadingText =
            apaMetaDataRepository.getApaText("downloading_text")
        val downloadedText =
            apaMetaDataRepository.getApaText("downloaded_text")
        val titleEdit =
            apaMetaDataRepository.getApaText(EDIT_PL_DIALOG_EDIT_KEY)
        val titleDelete =
            apaMetaDataRepository.getApaText(EDIT_PL_DIALOG_DELETE_KEY)
        // Queue options are only offered to premium accounts
        var nextTrackTitle = ""
        var lastTrackTitle = ""
        // Non-premium accounts get empty strings for both queue labels rather than null, so every
        // field is populated.
        if (isPremiumAccount) {
            nextTrackTitle =
                apaMetaDataRepository.getApaText("title_alert_tocar_proxima")
            lastTrackTitle = apaMetaDataRepository.getApaText("title_alert_tocar_ultima")
        }
        // Arguments are positional, so the queue labels come first, and this order must match the
        // constructor's parameters.
        return ContextualMenuDialogFields(
            nextTrackTitle,
            lastTrackTitle,
            titleEdit,
            titleDelete,
            downloadText,
            downloadingText,
            downloadedText,
            addPlaylistTitle,
            shareTitle,
            tracksText
        )
    }
}
