/*
 * Declares the My Music playlist operations: loading playlists online or offline as flows that
 * pair each list with an interaction for the UI, reading and clearing a playlist cache, creating
 * playlists, restarting the lists and building the edit sheet texts.
 */
package com.fenrofen.domain.mymusic.lists

import android.content.Context

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.MyMusicListInteraction
import com.fenrofen.entity.playlist.EditPlaylistSheetFields
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType

import kotlinx.coroutines.flow.Flow

interface MyMusicListUseCase {
    fun getPlaylistsOnline(
        order: String,
        orderBy: String,
        retryAction: () -> Unit
    ): Flow<Pair<List<PlaylistVO>, MyMusicListInteraction>>

    /**
     * The cache result is nullable, so callers must handle a missing list.
     */
    fun getPlaylistsCache(): List<PlaylistVO>?
    fun clearCache()

    /**
     * Both online loads take order, orderBy and a retryAction callback; this overload also takes
     * currentSize.
     */
    fun getPlaylistsOnline(
        currentSize: Int,
        order: String,
        orderBy: String,
        retryAction: () -> Unit
    ): Flow<Pair<List<PlaylistVO>, MyMusicListInteraction>>

    fun getPlaylistsOffline(
        retryAction: () -> Unit
    ):  Flow<Pair<List<PlaylistVO>,MyMusicListInteraction>>

    fun playlistCreation(
        context: Context,
        playListName: String,
        options: ContextMenuType.PlaylistOptions
    ): Flow<MyMusicListInteraction>

    /**
     * This creation overload takes only the name, with no Context or playlist options.
     */
    fun playlistCreation(
        playListName: String
    ): Flow<MyMusicListInteraction>

    fun onRestartLists(
        onCallback: () -> Unit,
    )

    fun initializeTextFields(): EditPlaylistSheetFields
}
