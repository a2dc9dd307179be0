package com.fenrofen.data.repository.album

import com.alrarix.models.AlbumVO
import kotlinx.coroutines.flow.Flow

/***
 * Repository for download album interactions
 */
interface AlbumDownloadRepository {

    /**
     * Fetchs a list of AlbumsIds associated to the downloaded tracks.
     */
    fun getAlbumsIdsByTrackId(id: Int): List<Int>?

    /**
     * Fetchs the download state of a given album.
     */
    suspend fun getDownloadState(albumVO: AlbumVO?): Flow<Int>?
}
