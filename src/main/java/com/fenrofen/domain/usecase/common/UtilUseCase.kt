/*
 * Declares helpers for preview state, user ids, cloning a playlist for playback, and
 * incomplete-data messages.
 */
package com.fenrofen.domain.usecase.common

import android.content.Context

import com.alrarix.models.PlaylistVO

interface UtilUseCase {
    fun isPreview(): Boolean
    fun getUserId(playlistVO: PlaylistVO): String?
    fun clonePlaylistForFreshPlay(playlistVO: PlaylistVO, isLikedSongs: Boolean): PlaylistVO
    /**
     * Returns the incomplete-data prompt text for the given view id.
     */
    fun getIncompleteDataMessage(idView: Int): String?
    fun userHasCompleteData(context: Context): Boolean
    fun getUserId(context: Context): String
}
