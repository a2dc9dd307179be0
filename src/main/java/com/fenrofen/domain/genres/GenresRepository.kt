/*
 * Contract for fetching the genre list and a start/limit page of playlists for one genre, each
 * possibly null.
 */
package com.fenrofen.domain.genres

import com.alrarix.models.Genre
import com.alrarix.models.PlaylistVO

interface GenresRepository {
    suspend fun getListGenres(isFromHome: Boolean): List<Genre>?
    suspend fun getPlaylist(start: Int, limit: Int, genre: String): List<PlaylistVO>?
}
