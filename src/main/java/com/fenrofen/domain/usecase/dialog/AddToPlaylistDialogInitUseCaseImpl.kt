/*
 * Builds the dialog's three display strings by looking each one up by key in the metadata
 * repository, and keeps no state of its own.
 */
package com.fenrofen.domain.usecase.dialog

import androidx.annotation.VisibleForTesting

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.dialog.AddToPlaylistDialogInitUseCase
import com.fenrofen.entity.dialog.AddToPlaylistFields

import javax.inject.Inject

class AddToPlaylistDialogInitUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository
): AddToPlaylistDialogInitUseCase {

    /**
     * Each call makes three fresh lookups; nothing is cached in this class.
     */
    override fun initializeTexts(): AddToPlaylistFields {
        return AddToPlaylistFields(
            addToListTitle = apaMetaDataRepository.getApaText("title_alert_add_playlist"),
            newPlayListText = apaMetaDataRepository.getApaText(ADD_TO_LIST_NEW_PLAY_LIST_KEY),
            tracksLabel = apaMetaDataRepository.getApaText("tracks_text")
        )
    }

    companion object {
        /**
         * Exposed to tests so they can stub the repository lookup for the new-playlist text by
         * this exact key.
         */
        @VisibleForTesting
        const val ADD_TO_LIST_NEW_PLAY_LIST_KEY = "title_alert_nova_playlist"
    }
}
