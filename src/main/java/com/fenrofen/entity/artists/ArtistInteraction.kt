/*
 * Sealed type of artist-screen interactions, so a `when` over it can cover every case without an
 * else branch. Variants carry nothing, a dialog payload, the artist with a list to show, or one
 * album, artist or playlist.
 */
package com.fenrofen.entity.artists

import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO

sealed interface ArtistInteraction {

    object None : ArtistInteraction

    /**
     * Plain classes, unlike the data classes below, compare by identity, so equal messages do not
     * make equal instances.
     */
    class IncompleteDialog(val message: String) : ArtistInteraction

    class ShareDialog(val artistVO: ArtistVO) : ArtistInteraction

    data class NavigateToMoreSongs(
        val artist: ArtistVO,
        val tracks: List<TrackVO>,
    ) : ArtistInteraction

    data class NavigateToMoreArtists(
        val artist: ArtistVO,
        val artists: List<ArtistVO>,
    ) : ArtistInteraction

    data class NavigateToMoreAlbum(
        val artist: ArtistVO,
        val albums: List<AlbumVO>,
    ) : ArtistInteraction

    data class NavigateToAlbum(
        val albumVO: AlbumVO
    ) : ArtistInteraction

    data class NavigateToArtist(
        val artistVO: ArtistVO
    ) : ArtistInteraction

    data class NavigateToPlaylist(
        val playlistVO: PlaylistVO
    ) : ArtistInteraction

    object UpsellRadioPredictive : ArtistInteraction
}
