/*
 * Builds the playlist menu fields from the premium flag, the PlaylistVO and the offline flag.
 */
package com.fenrofen.domain.dialog

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.dialog.ContextualMenuDialogFields

interface EditPlaylistDialogInitUseCase {

    fun initializeTexts(
        isPremiumAccount: Boolean,
        playlist: PlaylistVO,
        isOffline: Boolean
    ): ContextualMenuDialogFields
}
