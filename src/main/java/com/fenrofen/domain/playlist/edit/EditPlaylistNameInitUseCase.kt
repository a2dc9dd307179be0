/*
 * Declares one call that builds the EditPlaylistSheetFields value.
 */
package com.fenrofen.domain.playlist.edit

import com.fenrofen.entity.playlist.edit.EditPlaylistSheetFields

interface EditPlaylistNameInitUseCase {
    fun initializeSheetFields(): EditPlaylistSheetFields
}
