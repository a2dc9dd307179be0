/*
 * Declares suspending lookups for an artist's detail, tracks, releases, playlists and similar
 * artists; only the detail is wrapped in Status, and the rest return plain lists.
 */
package com.fenrofen.data.repository.artists

import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistByArtist
import com.alrarix.models.TrackVO
import com.fenrofen.entity.common.Status

interface ArtistRepository {
    companion object {
        const val PAGINATION = 50
        const val START = 0
        const val SIZE_VIEW = 5
    }

    suspend fun getArtistDetail(artistId : String) : Status<ArtistVO?>
    /**
     * start is an item offset, not a page index; the paging source passes page * size.
     */
    suspend fun getArtistTracks(artistId: String, start : Int, size: Int) : List<TrackVO>
    suspend fun getArtistReleases(artistId: String, start : Int, size: Int) : List<AlbumVO>
    suspend fun getArtistPlaylists(artistId: String) : List<PlaylistByArtist>
    suspend fun getArtistSimilar(artistId: String) : List<ArtistVO>
}
