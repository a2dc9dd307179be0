/*
 * Builds the text for the edit-playlist-name sheet by looking up three keyed strings in the
 * metadata repository. It packs them into one fields object in the order header, placeholder, save
 * button.
 */
package com.fenrofen.presentation.dialog.contextmenu.editplaylist

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.entity.playlist.edit.EditPlaylistSheetFields
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class EditPlaylistNameViewModel @Inject constructor(
    private val apaRepository: ApaMetaDataRepository
) : ViewModel() {
    /**
     * This property has no backing field, so every read calls the repository three times and
     * reflects whatever texts it returns at that moment.
     */
    val fields: EditPlaylistSheetFields
        get() {
            val header = apaRepository.getApaText(SHEET_HEADER_EDIT_PLAY_LIST_KEY)
            val playListNamePlaceHolder =
                apaRepository.getApaText(PLACEHOLDER_SHEET_EDIT_PLAY_LIST_KEY)
            val saveButton = apaRepository.getApaText(BTN_SAVE_SHEET_EDIT_PLAY_LIST_KEY)
            return EditPlaylistSheetFields(header, playListNamePlaceHolder, saveButton)
        }

    /**
     * These are the lookup keys handed to the repository, marked visible for testing so tests can
     * refer to them directly.
     */
    companion object {
        @VisibleForTesting
        const val SHEET_HEADER_EDIT_PLAY_LIST_KEY: String = "header_sheet_edit_pl_text"

        @VisibleForTesting
        const val PLACEHOLDER_SHEET_EDIT_PLAY_LIST_KEY: String = "placeholder_sheet_edit_pl_text"

        @VisibleForTesting
        const val BTN_SAVE_SHEET_EDIT_PLAY_LIST_KEY: String = "btn_save_sheet_edit_pl_text"
    }
}
