/*
 * Carries the predictive search results grouped by kind, plus one best result, with every list
 * empty by default. isEmpty lets a caller tell a search that found nothing from one that filled
 * any group, and the companion names the integer codes for a best result's type.
 */
package com.fenrofen.entity.common

import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.BestResult
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.models.UserVO

/**
 * Tracks, playlists, albums, artists and podcasts are var, so they can be swapped after
 * construction; radios, users and the best result are fixed.
 */
data class SearchPredictiveResults(
    var tracks: List<TrackVO> = emptyList(),
    var playLists: List<PlaylistVO> = emptyList(),
    var albums: List<AlbumVO> = emptyList(),
    var artists: List<ArtistVO> = emptyList(),
    val radios: List<Radio> = emptyList(),
    val users: List<UserVO> = emptyList(),
    var podcasts : List<com.alrarix.models.Podcast> = emptyList(),
    val bestResult: BestResult = BestResult()
) {
    /**
     * Checks tracks, playlists, albums, artists, radios, users, podcasts and the best result's entries; true
     * only when all of them are empty.
     */
    fun isEmpty(): Boolean {
        return tracks.isEmpty() && playLists.isEmpty() && albums.isEmpty() && artists.isEmpty() && radios.isEmpty() && users.isEmpty() && podcasts.isEmpty() && bestResult.results.isEmpty()
    }

    companion object{
        const val BEST_RESULT_TYPE_UNKNOWN = -1
        const val BEST_RESULT_TYPE_ALBUM = 0
        const val BEST_RESULT_TYPE_ARTIST = 1
        const val BEST_RESULT_TYPE_MUSICS = 2
        const val BEST_RESULT_TYPE_PLAYLIST = 3
        const val BEST_RESULT_TYPE_RADIO = 4
        const val BEST_RESULT_TYPE_TRACK = 5
        const val BEST_RESULT_TYPE_USER = 6
    }
}
