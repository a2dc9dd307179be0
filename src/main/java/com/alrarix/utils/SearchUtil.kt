/*
 * Turns a predictive search response and a media-focus string into one playable result, which it
 * reports through FindResultCallback as a PlaylistVO, a Radio or no result. findResult picks the
 * path. When the focus matches the type of the first best result, that result is played directly.
 * Otherwise that category is moved to the front of mediaPriority, and playResultByPriority walks
 * the categories in order. Any other focus goes to playBestResult, which plays whatever type the
 * first best result has. Albums, empty playlists, artists and radios may need a repository,
 * database or network request, so the callback can fire later rather than before the call returns.
 * mediaPriority is shared state that each findResult call reorders, so earlier calls change the
 * order later calls use.
 */
package com.alrarix.utils

import android.content.Context
import com.alrarix.common.utils.GeneralLog
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.managers.ApaManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.ArtistTracksTask
import com.alrarix.managers.request.tasks.DarstationsTask
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.Darstations
import com.alrarix.models.NewSearchPredictiveResults
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.repository.interfaces.AlbumRepository
import com.alrarix.repository.interfaces.BaseRepository
import com.alrarix.repository.interfaces.PlaylistDataRepository
import com.draralor.imk.services.Connectivity

class SearchUtil(
    private val context: Context,
    private val albumRepository: AlbumRepository,
    private val playlistRepository: PlaylistDataRepository
) {
    /**
     * Ordered category names read by playResultByPriority, which acts only on "tracks", "album",
     * "playlist", "artist" and "radio" and skips any other entry. findResult reorders this list in
     * place and never restores it.
     */
    private val mediaPriority: MutableList<String> = mutableListOf()

    companion object {
        val TAG: String = SearchUtil::class.java.simpleName
    }

    init {
        // Seeded once per instance from the search config, so reorderings made by findResult
        // change only this instance's list.
        mediaPriority.addAll(ApaManager.getInstance().metadata.searchConfig.assistantSearchPriority.toList())
    }

    //Priority Play Track and Listener Fun
    interface FindResultCallback {
        /**
         * Receives the outcome of a lookup, which may arrive synchronously or later from a
         * repository, database or request callback.
         */
        fun onPlaylistFound(playlist: PlaylistVO)
        fun onRadioFound(radio: Radio)
        fun onNoResultsFound()
    }

    /**
     * Builds an "album" playlist from the album's own tracks when it has any. Otherwise it fetches
     * the tracks by albumId and builds the playlist in albumCallback, where a repository error
     * becomes onNoResultsFound.
     */
    private fun playAlbum(album: AlbumVO, callback: FindResultCallback) {
        val albumCallback: BaseRepository.OnCallbackRepository<List<TrackVO>> =
            object : BaseRepository.OnCallbackRepository<List<TrackVO>> {
                override fun onSuccess(trackList: List<TrackVO>?) {
                    val playlist = PlaylistVO()
                    playlist.entityType = "album"
                    // trackList!! throws if the repository reports success with a null list, so
                    // that case never reaches the callback.
                    playlist.trackList = ArrayList(trackList!!)
                    playlist.originTrackList = ArrayList(trackList)
                    callback.onPlaylistFound(playlist)
                }

                override fun onError(error: Throwable) {
                    GeneralLog.e(TAG, "playAlbum albumRepository error", error)
                    callback.onNoResultsFound()
                }

            }

        if (album.trackList != null && !album.trackList.isEmpty()) {
            val playlist = PlaylistVO()
            playlist.entityType = "album"
            // Each field gets its own copy, so the two lists can change independently of each
            // other and of the album.
            playlist.trackList = ArrayList(album.trackList)
            playlist.originTrackList = ArrayList(album.trackList)
            callback.onPlaylistFound(playlist)
        } else {
            albumRepository.getAlbumTracks(album.albumId, albumCallback)
        }
    }


    /**
     * Offline, tracks come from the local database by numeric artist id; online, an
     * ArtistTracksTask is queued and its callbacks build the "artist" playlist or report no
     * result.
     */
    private fun playArtist(artistId: String, callback: FindResultCallback) {
        if (Connectivity.isOfflineMode(context)) {
            // toInt throws NumberFormatException for a non-numeric id. This path only ever calls
            // onPlaylistFound, so an empty list still yields an empty playlist.
            DbInterfaceImpl.getInstance().getTracksByArtistId(artistId.toInt()) { list ->
                val playlist = PlaylistVO()
                playlist.entityType = "artist"
                playlist.trackList = ArrayList(list)
                playlist.originTrackList = ArrayList(list)
                callback.onPlaylistFound(playlist)
            }
        } else {
            val artistTracksTaskCallback =
                ArtistTracksTask(context, artistId, 0, 50).also { artistTracksTaskCallback ->
                    artistTracksTaskCallback.setOnRequestSuccess {
                        val playlist = PlaylistVO()
                        playlist.entityType = "artist"
                        playlist.trackList = ArrayList(it)
                        playlist.originTrackList = ArrayList(it)
                        callback.onPlaylistFound(playlist)
                    }
                    artistTracksTaskCallback.setOnRequestFailed {
                        GeneralLog.e(TAG, "playArtist artistTracksTask error", it)
                        callback.onNoResultsFound()
                    }
                }
            // Only queues the request; the outcome arrives through the callbacks set on the task
            // above.
            RequestMusicManager.getInstance().addRequest(artistTracksTaskCallback)
        }
    }

    /**
     * Plays only the first best result, chosen by its runtime type. An empty best-result list, or
     * a type with no branch here, falls back to the priority walk in the current mediaPriority
     * order.
     */
    private fun playBestResult(
        searchResult: NewSearchPredictiveResults,
        callback: FindResultCallback
    ) {
        if (searchResult.bestResult.results.isEmpty()) {
            playResultByPriority(searchResult, mediaPriority, callback)
            return
        }

        val playable = searchResult.bestResult.results.get(0)
        when(playable) {
            is TrackVO ->{
                // Only the single best track is played, not the other track hits in
                // searchResult.tracks.
                playTracks(mutableListOf(playable), callback)
            }
            is AlbumVO -> {
                playAlbum(playable, callback)
            }
            is PlaylistVO -> {
                playPlaylist(playable, callback)
            }
            is ArtistVO -> {
                // An artist without an id is reported as no result.
                playArtist(playable.artistId ?: return callback.onNoResultsFound(), callback)
            }
            is Radio -> {
                playRadio(playable, callback)
            }
            else -> {
                playResultByPriority(searchResult, mediaPriority, callback)
            }
        }
    }

    /**
     * A playlist that already has tracks is passed through unchanged, with its entityType left as
     * is. A null or empty one is filled through the repository and tagged "playlist" there.
     */
    private fun playPlaylist(playlistVO: PlaylistVO, callback: FindResultCallback) {
        if (playlistVO.trackList == null || playlistVO.trackList.isEmpty()) {
            val playlistCallback: PlaylistDataRepository.OnPlaylistCallback =
                object :
                    PlaylistDataRepository.OnPlaylistCallback {
                    override fun onSuccessPlaylist(playlist: PlaylistVO) {
                        playlist.entityType = "playlist"
                        // Re-wraps the returned list before copying it into originTrackList, so
                        // the two fields never share one list instance.
                        playlist.trackList = ArrayList(playlist.trackList)
                        playlist.originTrackList = ArrayList(playlist.trackList)
                        callback.onPlaylistFound(playlist)
                    }

                    override fun onError(error: Throwable) {
                        GeneralLog.e(TAG, "playPlaylist playlistRepository error", error)
                        callback.onNoResultsFound()
                    }
                }

            playlistRepository.getTracksByPlaylistId(playlistVO, playlistCallback)
        } else {
            callback.onPlaylistFound(playlistVO)
        }
    }

    /**
     * Requests station data for radio.id and resolves the matching station with RadioUtils. A
     * missing station or a failed request gives onNoResultsFound, and data!! throws if a success
     * carries null.
     */
    private fun playRadio(radio: Radio, callback: FindResultCallback) {
        val darstationsTask = DarstationsTask(context, radio.id).also { darstationsTask ->
            darstationsTask.setOnRequestSuccess { data: Darstations? ->
                val station = RadioUtils.getStation(radio.id, data!!)
                if (station != null) {
                    callback.onRadioFound(RadioUtils.getRadio(station))
                } else {
                    callback.onNoResultsFound()
                }
            }
            darstationsTask.setOnRequestFailed {
                GeneralLog.e(TAG, "playRadio DarstationsTask error", it)
                callback.onNoResultsFound()
            }
        }
        RequestMusicManager.getInstance().addRequest(darstationsTask)
    }

    /**
     * Walks the categories in the given order and plays the first non-empty one, returning at
     * once. It uses every track hit, but only the first album, playlist, artist or radio. For
     * example, with priority [tracks, album], no tracks and two albums, albums[0] is played.
     */
    private fun playResultByPriority(
        searchResult: NewSearchPredictiveResults,
        priorityMediaType: List<String>,
        callback: FindResultCallback
    ) {
        for (priorityMedia in priorityMediaType) {
            when (priorityMedia) {
                "tracks" -> {
                    if (searchResult.tracks.isNotEmpty()) {
                        playTracks(searchResult.tracks, callback)
                        return
                    }
                }
                "album" -> {
                    if (searchResult.albums.isNotEmpty()) {
                        playAlbum(searchResult.albums.get(0), callback)
                        return
                    }
                }
                "playlist" -> {
                    if (searchResult.playlists.isNotEmpty()) {
                        playPlaylist(searchResult.playlists.get(0), callback)
                        return
                    }
                }
                "artist" -> {
                    if (searchResult.artists.isNotEmpty()) {
                        // A null artist id moves on to the next category.
                        searchResult.artists.get(0).artistId?.let {
                            playArtist(it, callback)
                            return
                        }
                    }
                }
                "radio" -> {
                    if (searchResult.radios.isNotEmpty()) {
                        playRadio(searchResult.radios.get(0), callback)
                        return
                    }
                }
            }
        }
        // Reached when every category was empty or unknown, or when the first artist had no id.
        callback.onNoResultsFound()
    }

    /**
     * Synchronous: the callback fires before this method returns.
     */
    private fun playTracks(tracks: List<TrackVO>, callback: FindResultCallback) {
        val playlist = PlaylistVO()
        playlist.entityType = "tracks"
        playlist.trackList = ArrayList(tracks)
        playlist.originTrackList = ArrayList(tracks)
        callback.onPlaylistFound(playlist)
    }

    /**
     * Public entry point, keyed on Android cursor item MIME strings. Playlist, album, radio and
     * artist focus try the best result first when its type matches. Genre focus skips the best
     * result and always puts playlist first.
     */
    fun findResult(
        searchResult: NewSearchPredictiveResults,
        mediaFocus: String,
        callback: FindResultCallback
    ) {
        when (mediaFocus) {
            "vnd.android.cursor.item/playlist" -> {
                if (searchResult.bestResult.results.isNotEmpty() && searchResult.bestResult.results[0] is PlaylistVO) {
                    playPlaylist(searchResult.bestResult.results[0] as PlaylistVO, callback)
                } else {
                    // remove followed by add(0) moves the category to the front without
                    // duplicating it, and inserts it when it is absent. For example, [tracks,
                    // album, playlist] becomes [playlist, tracks, album] and stays that way for
                    // later calls.
                    mediaPriority.remove("playlist")
                    mediaPriority.add(0, "playlist")
                    playResultByPriority(
                        searchResult,
                        mediaPriority,
                        callback
                    )
                }
            }
            "vnd.android.cursor.item/album" -> {
                if (searchResult.bestResult.results.isNotEmpty() && searchResult.bestResult.results[0] is AlbumVO) {
                    playAlbum(searchResult.bestResult.results[0] as AlbumVO, callback)
                } else {
                    mediaPriority.remove("album")
                    mediaPriority.add(0, "album")
                    playResultByPriority(
                        searchResult,
                        mediaPriority,
                        callback
                    )
                }
            }
            "vnd.android.cursor.item/genre" -> {
                mediaPriority.remove("playlist")
                mediaPriority.add(0, "playlist")
                playResultByPriority(
                    searchResult,
                    mediaPriority,
                    callback
                )
            }
            "vnd.android.cursor.item/radio" -> {
                if (searchResult.bestResult.results.isNotEmpty() && searchResult.bestResult.results[0] is Radio) {
                    playRadio(searchResult.bestResult.results[0] as Radio, callback)
                } else {
                    mediaPriority.remove("radio")
                    mediaPriority.add(0, "radio")
                    playResultByPriority(
                        searchResult,
                        mediaPriority,
                        callback
                    )
                }
            }
            "vnd.android.cursor.item/artist" -> {
                if (searchResult.bestResult.results.isNotEmpty() && searchResult.bestResult.results[0] is ArtistVO) {
                    // Unlike the priority walk, a best-result artist without an id ends the search
                    // here instead of trying other categories.
                    playArtist((searchResult.bestResult.results[0] as ArtistVO).artistId ?: return callback.onNoResultsFound(), callback)
                } else {
                    mediaPriority.remove("artist")
                    mediaPriority.add(0, "artist")
                    playResultByPriority(
                        searchResult,
                        mediaPriority,
                        callback
                    )
                }
            }
            else -> {
                // Any other focus, including an empty string, falls through to the best-result
                // type dispatch.
                playBestResult(
                    searchResult,
                    callback
                )
            }
        }
    }

}
