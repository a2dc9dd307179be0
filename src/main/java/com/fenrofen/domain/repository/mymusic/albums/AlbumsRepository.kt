/*
 * Declares suspend album list lookups that return AlbumVO lists and can only be called from a
 * coroutine.
 */
package com.fenrofen.domain.repository.mymusic.albums

import com.alrarix.models.AlbumVO

interface AlbumsRepository {
    suspend fun getAlbums(orderBy: String?, order: String?): List<AlbumVO>
    suspend fun getAlbumsOnline(orderBy: String?, order: String?): List<AlbumVO>
    /**
     * Unlike the other two lookups, this one takes no orderBy or order arguments.
     */
    suspend fun getAlbumsOffline(): List<AlbumVO>
}
