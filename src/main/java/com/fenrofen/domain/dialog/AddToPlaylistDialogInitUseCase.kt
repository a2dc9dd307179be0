/*
 * Gives the add-to-playlist dialog its text fields.
 */
package com.fenrofen.domain.dialog

import com.fenrofen.entity.dialog.AddToPlaylistFields

interface AddToPlaylistDialogInitUseCase {

    fun initializeTexts(): AddToPlaylistFields
}
