/*
 * Declares one call that builds the EditPlaylistFields text set.
 */
package com.fenrofen.domain.playlist.edit

import com.fenrofen.entity.playlist.edit.EditPlaylistFields

interface EditPlaylistInitUseCase {
    fun initializeTextFields(): EditPlaylistFields
}
