/*
 * Declares the analytics contract for the artist detail page. It covers a screen view, artist
 * actions such as favorite, share, play, shuffle and radio, and selections of albums, tracks,
 * playlists or related artists, which come with their list position. It also saves follow and
 * share attributions.
 */
package com.fenrofen.domain.artists.detail

import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistByArtist
import com.alrarix.models.TrackVO

interface ArtistAnalyticsUseCase {

    fun sendAnalyticScreen()

    fun sendFavoriteAnalytic(artistVO: ArtistVO)

    fun sendShareAnalytic(artistVO: ArtistVO)

    fun sendPlayAnalytic(artistVO: ArtistVO)

    fun sendShuffleAnalytic(artistVO: ArtistVO)

    fun sendRadioAnalytic(artistVO: ArtistVO)

    fun sendAlbumAnalytic(album: AlbumVO, position: Int)

    fun sendTrackAnalytic(track: TrackVO)

    fun sendPlaylistAnalytic(playlistByArtist: PlaylistByArtist, position: Int)

    fun sendArtistAnalytic(artist: ArtistVO, position: Int)

    /**
     * expected is the favorite state being requested for the artist.
     */
    fun eventFavorite(artistVO: ArtistVO, expected: Boolean)

    fun saveFollowAttributions(artistVO: ArtistVO)

    fun saveShareAttributions(artistVO: ArtistVO)
}
