/*
 * Contract for album data: loading album info and checking or toggling the album's favourite
 * state, each returned as a Flow of Status values.
 */
package com.fenrofen.domain.album

import android.content.Context
import com.alrarix.models.AlbumVO
import com.alrarix.models.TrackVO
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface AlbumUseCase {
    fun requestAlbumInfo(albumId: String, tracks: List<TrackVO>? = null): Flow<Status<AlbumVO>>
    fun requestIsFavorite(album: AlbumVO): Flow<Status<Boolean>>
    fun requestToggleFavorite(context: Context, album: AlbumVO, isFav: Boolean): Flow<Status<Boolean>>
    fun isPreview(): Boolean
}
