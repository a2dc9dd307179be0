package com.fenrofen.domain.download

import android.content.Context
import com.alrarix.models.AlbumVO

/**
 * @Brief This interface define the operations for enqueue and remove all items of an album for real download.
 *
 */
interface DownloadAlbumUseCase {
    /**
     * Not suspending, so callers can check it without a coroutine, unlike the other three calls.
     */
    fun isEnqueueingDownloadActions(): Boolean
    /**
     * Needs a Context besides the album; remove and state take only the album.
     */
    suspend fun downloadAlbum(album : AlbumVO, context: Context)
    suspend fun removeDownloadedAlbum(album: AlbumVO)
    /**
     * The state comes back as a plain Int code, not a typed value, or null when the provider has none.
     */
    suspend fun getAlbumDownloadState(album: AlbumVO) : Int?
}
