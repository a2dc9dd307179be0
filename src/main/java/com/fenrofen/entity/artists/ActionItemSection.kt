/*
 * Sealed set of artist-page sections, each wrapping an ArtistShowMore over one list type: albums,
 * tracks, artists or playlists.
 */
package com.fenrofen.entity.artists

import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistByArtist
import com.alrarix.models.TrackVO

sealed class ActionItemSection {

    data class Releases(
        val data: ArtistShowMore<List<AlbumVO>>
    ) : ActionItemSection()

    data class Songs(
        val data: ArtistShowMore<List<TrackVO>>
    ) : ActionItemSection()

    data class RelatedArtists(
        val data: ArtistShowMore<List<ArtistVO>>
    ) : ActionItemSection()

    /**
     * Unlike the other sections, this one holds PlaylistByArtist items rather than a VO type.
     */
    data class AppearsIn(
        val data: ArtistShowMore<List<PlaylistByArtist>>
    ) : ActionItemSection()
}
