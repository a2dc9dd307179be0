/*
 * Builds the edit-playlist screen's two text fields by reading fixed keys from apaRepository.
 */
package com.fenrofen.domain.usecase.playlist.edit

import androidx.annotation.VisibleForTesting
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.playlist.edit.EditPlaylistInitUseCase
import com.fenrofen.entity.playlist.edit.EditPlaylistFields
import javax.inject.Inject

class EditPlaylistInitUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository
) : EditPlaylistInitUseCase {

    companion object {
        @VisibleForTesting
        const val HEADER_EDIT_PLAY_LIST_KEY = "header_edit_pl_text"
        const val TRACKS_EDIT_PLAY_LIST_KEY = "tracks_pl_text"
    }

    /**
     * getApaText is called on every invocation and nothing is cached, so each call reflects
     * whatever the repository returns at that moment.
     */
    override fun initializeTextFields(): EditPlaylistFields =
        EditPlaylistFields(
            header = apaRepository.getApaText(HEADER_EDIT_PLAY_LIST_KEY),
            tracks = apaRepository.getApaText(TRACKS_EDIT_PLAY_LIST_KEY)
        )

}
