/*
 * Turns player activity into analytics events: song, DJ, podcast and radio starts, song and
 * podcast completions, and user actions on the player controls. Each method passes its data to one
 * of several event-analytics helpers, all built from the same Context, or sends a raw event
 * through FirebaseUtils. Most sends include a flag that is true whenever
 * MyApplication.isActivityVisible() returns false, read fresh on every call. For songs, the caller
 * drives the start-versus-progress choice through setIs30seconds. While that flag is false,
 * sendTrack reports a start; once it is true, sendTrack reports progress.
 */
package com.draralor.imk.analitcs

import android.content.Context
import android.os.Bundle
import com.alrarix.firebase.FirebaseUtils
import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.firebase.streaming.contentstart.ContentStartEventAnalytics
import com.alrarix.firebase.streaming.podcast.PodcastEventAnalytics
import com.alrarix.firebase.streaming.radio.RadioEventAnalytics
import com.alrarix.firebase.streaming.reproduccion.ReproductionEventAnalytics
import com.alrarix.firebase.streaming.song.SongEventAnalytics
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.DjSong
import com.alrarix.models.Episode
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.models.util.PlayerActionEnum
import com.alrarix.playermanager.utils.Utils
import com.draralor.imk.application.MyApplication

class PlayerAnalitycs(private val mContext: Context) {
    private val reproductionEventAnalytics: ReproductionEventAnalytics =
        ReproductionEventAnalytics(mContext)
    private val songEventAnalytics: SongEventAnalytics =
        SongEventAnalytics(mContext)
    private val contentStartEventAnalytics: ContentStartEventAnalytics =
        ContentStartEventAnalytics(mContext)
    private val podcastEventAnalytics: PodcastEventAnalytics =
        PodcastEventAnalytics(mContext)
    private val radioEventAnalytics: RadioEventAnalytics =
        RadioEventAnalytics(mContext)
    private val playerInteractionsEventAnalytics: PlayerInteractionsEventAnalytics =
        PlayerInteractionsEventAnalytics(mContext)
    /**
     * Changed only through setIs30seconds and never reset inside this class, so its value carries
     * over from one sendTrack call to the next and across tracks.
     */
    private var is30seconds = false
    private var isWazeConnected = false

    /**
     * Private overload that sends a raw Firebase event by name. It is told apart from the public
     * sendEventAction only by its parameter types.
     */
    private fun sendEventAction(
        action: String,
        bundle: Bundle
    ) {
        FirebaseUtils.sendEvent(
            mContext,
            action,
            bundle,!MyApplication.isActivityVisible()
        )
    }


    /**
     * Works out the type, id and name of the content being started from the playlist's entityType.
     * Any entityType other than the three handled ones still sends, with an empty type, id and
     * name.
     */
    private fun sendEventContentStart(poPlaylist: PlaylistVO) {
        var contentTypeTemporal: String? = ""
        var contentIdTemporal = ""
        var contentNameTemporal: String? = ""
        when (poPlaylist.entityType) {
            "album" -> {
                // For albums, all three values come from the first track of originTrackList. A
                // null or empty list returns without sending anything.
                val trackTemporalAlbum = poPlaylist.originTrackList
                if (trackTemporalAlbum != null) {
                    if (!trackTemporalAlbum.isEmpty()) {
                        contentIdTemporal = trackTemporalAlbum[0].albumId
                        contentNameTemporal = trackTemporalAlbum[0].title
                        // The content type here is the first track's author field, and the artist
                        // branch below does the same.
                        contentTypeTemporal = trackTemporalAlbum[0].author
                    } else {
                        return
                    }
                } else {
                    return
                }
            }
            "artist" -> {
                val trackTemporalArtist = poPlaylist.originTrackList
                if (trackTemporalArtist != null) {
                    if (!trackTemporalArtist.isEmpty()) {
                        // Reads element 0 of the first track's artistId and artistName lists, so
                        // that track is expected to carry at least one of each.
                        contentIdTemporal = trackTemporalArtist[0].artistId[0]
                        contentTypeTemporal = trackTemporalArtist[0].author
                        contentNameTemporal = trackTemporalArtist[0].artistName[0]
                    } else {
                        return
                    }
                } else {
                    return
                }
            }
            "playlist" -> {
                // A playlistType of 4 maps to the user-playlist label. Every other value maps to
                // the other fixed label.
                contentTypeTemporal =
                    if (4 == poPlaylist.getPlaylistType()) "user playlist" else "claro musica"
                contentIdTemporal = poPlaylist.getId().toString()
                contentNameTemporal = poPlaylist.getTitle()
            }
        }
        contentStartEventAnalytics.sendEventContentStart(
            contentTypeTemporal,
            contentIdTemporal,
            contentNameTemporal,
            "song",!MyApplication.isActivityVisible()
        )
    }


    /**
     * Builds a song event. The content label is chosen from playlistType the same way as in
     * sendEventContentStart. The album field takes the playlist title, the artist field takes the
     * track's albumName, and the position is formatted by getFormat.
     */
    private fun sendSongEventByTag(
        tag: String, playlistVO: PlaylistVO, trackVO: TrackVO, positionInMilliseconds: Long,
        isSongComplete: Boolean
    ) {
        val contentName = if (4 == playlistVO.playlistType) "user playlist" else "claro musica"
        val albumName = playlistVO.title ?: ""
        val artistName = trackVO.albumName ?: ""
        // Only names longer than 100 characters are sent, cut down to 98 characters plus ".."
        val artistCollaboration =
            if (trackVO.artistNameAsString != null && trackVO.artistNameAsString.length > 100) "${trackVO.artistNameAsString.substring(0, 98)}.." else ""

        // Worked example for the collaboration field: a 150-character artist string becomes its
        // first 98 characters followed by "..", which is 100 characters in total.
        songEventAnalytics.sendEventByTag(
            tag,
            contentName,
            playlistVO.id.toString(),
            albumName,
            artistName,
            artistCollaboration,
            getFormat(positionInMilliseconds),
            trackVO.id,
            getSongOrigin(playlistVO),
            trackVO.title,
            isSongComplete,
            !MyApplication.isActivityVisible()
        )
    }

    /**
     * Sends a raw "song_start" event whose play origin is fixed to "dj", followed by a
     * content-start event typed "dj". Unlike sendTrack, this method ignores is30seconds, so every
     * call counts as a start.
     */
    fun sendDJ(dj: DjSong) {
        val bundle = Bundle()
        bundle.putString("song_id", dj.id)
        bundle.putString("song_title", dj.title)
        bundle.putString("song_artist", dj.artistName)
        bundle.putString("song_play_origin", "dj")

        sendEventAction("song_start", bundle)

        contentStartEventAnalytics.sendEventContentStart(
            dj.author,
            dj.id,
            dj.title,
            "dj",
            !MyApplication.isActivityVisible()
        )
    }

    /**
     * Sends three events in order: podcast start with the formatted duration, reproduction, and
     * content start typed "podcast". Completion is reported separately through
     * sendPodcastComplete.
     */
    fun sendPodcast(episode: Episode, duration: Long) {
        podcastEventAnalytics.sendEventByTag(
            "podcast_start",
            episode.podcastAuthor,
            getFormat(duration),
            episode.titleEpisode,
            episode.id,
            !MyApplication.isActivityVisible()
        )

        podcastEventAnalytics.sendEventReproduction(
            episode.id,
            episode.titleEpisode,
            !MyApplication.isActivityVisible()
        )

        contentStartEventAnalytics.sendEventContentStart(
            episode.podcastAuthor,
            episode.id,
            episode.titleEpisode,
            "podcast",
            !MyApplication.isActivityVisible()
        )
    }

    /**
     * Reuses the tag-based podcast event with the "podcast_completed" tag. No content-start or
     * reproduction event is sent here.
     */
    fun sendPodcastComplete(episode: Episode, duration: Long) {
        podcastEventAnalytics.sendEventByTag(
            "podcast_completed", episode.podcastAuthor,
            getFormat(duration), episode.titleEpisode, episode.id,
            !MyApplication.isActivityVisible()
        )
    }

    /**
     * Sends radio start, then reproduction, then a content start typed "radio". No time value is
     * involved.
     */
    fun sendRadio(radio: Radio) {
        radioEventAnalytics.sendEventStart(radio.id, radio.title,
            !MyApplication.isActivityVisible()
        )
        radioEventAnalytics.sendEventReproduction(radio.id, radio.title,
            !MyApplication.isActivityVisible()
        )

        contentStartEventAnalytics.sendEventContentStart(
            radio.author,
            radio.id,
            radio.title,
            "radio",
            !MyApplication.isActivityVisible()
        )
    }

    /**
     * Example: on the first call with is30seconds false, the reproduction and content-start events
     * go out and the song event is tagged "song_start". Once setIs30seconds(true) has been called,
     * later calls send only a "song_progress" song event.
     */
    fun sendTrack(
        playlistVO: PlaylistVO?,
        trackVO: TrackVO?,
        duration: Long
    ) {
        var evento = "song_progress"

        if (!is30seconds) {
            reproductionEventAnalytics.sendEventReproduction(
                trackVO?.id,
                trackVO?.artistId.let {
                    if (!it.isNullOrEmpty()) {
                        it[0]
                    } else {
                        ""
                    }
                },
                !MyApplication.isActivityVisible()
            )
            evento = "song_start"
            // The reproduction event above is sent even when trackVO is null, with a null id. The
            // content-start event needs a playlist.
            if (playlistVO != null) {
                sendEventContentStart(playlistVO)
            }
        }

        // The song event needs both a playlist and a track. If either is null, only the
        // reproduction and content-start events can have been sent.
        if (playlistVO != null) {
            if (trackVO != null) {
                sendSongEventByTag(evento, playlistVO, trackVO, duration, false)
            }
        }
    }

    /**
     * Sends nothing unless both arguments are non-null. It reports the song as complete and leaves
     * is30seconds untouched.
     */
    fun sendTrackCompleted(
        playlistVO: PlaylistVO?,
        trackVO: TrackVO?,
        duration: Long
    ) {
        playlistVO?.let { playlist ->
            trackVO?.let { track ->
                sendSongEventByTag("song_completed", playlist, track, duration, true)
            }
        }
    }

    /**
     * Starts from the generic player-interactions bundle. NEXT, and PREVIOUS when value is not
     * "restart", replace it with a dedicated bundle. The value parameter is only read in the
     * PREVIOUS case.
     */
    fun sendEventAction(typeAction: PlayerActionEnum, value: String) {
        var contentPlayBundle =
            PlayerMusicManager.getInstance().buildBundlePlayerInteractions()
        when (typeAction) {
            PlayerActionEnum.PLAY -> playerInteractionsEventAnalytics.sendContentPlayResumeByBundle(
                contentPlayBundle,
                !MyApplication.isActivityVisible()
            )
            PlayerActionEnum.PAUSE -> playerInteractionsEventAnalytics.sendContentPauseByBundle(
                contentPlayBundle,
                !MyApplication.isActivityVisible()
            )
            PlayerActionEnum.NEXT -> {
                contentPlayBundle = PlayerMusicManager.getInstance().buildBundleNext()
                playerInteractionsEventAnalytics.sendContentPlayNextByBundle(
                    contentPlayBundle,
                    !MyApplication.isActivityVisible()
                )
            }
            PlayerActionEnum.PREVIOUS -> {
                // A case-insensitive "restart" keeps the generic bundle, so restarting the current
                // song is reported with that bundle instead of the previous-track one.
                if (!value.equals("restart", ignoreCase = true)) {
                    contentPlayBundle =
                        PlayerMusicManager.getInstance().buildBundlePrevious()
                }
                playerInteractionsEventAnalytics.sendContentPlayPreviousByBundle(
                    contentPlayBundle,
                    !MyApplication.isActivityVisible()
                )
            }
            PlayerActionEnum.FORWARD -> playerInteractionsEventAnalytics.sendContentPlayForwardByBundle(
                contentPlayBundle,
                !MyApplication.isActivityVisible()
            )
            PlayerActionEnum.BACKWARD -> playerInteractionsEventAnalytics.sendContentPlayRewindByBundle(
                contentPlayBundle,
                !MyApplication.isActivityVisible()
            )
            // REPEAT, SHUFFLE, SPEED and TIMER are passed only the bundle, without the
            // visibility-based flag.
            PlayerActionEnum.REPEAT -> playerInteractionsEventAnalytics.sendPlayRepeatByBundle(
                contentPlayBundle
            )
            PlayerActionEnum.SHUFFLE -> playerInteractionsEventAnalytics.sendContentPlayShuffleByBundle(
                contentPlayBundle
            )
            PlayerActionEnum.SPEED -> playerInteractionsEventAnalytics.sendContentPlaySpeedByBundle(
                contentPlayBundle
            )
            PlayerActionEnum.TIMER -> playerInteractionsEventAnalytics.sendContentPlayTimerByBundle(
                contentPlayBundle
            )
            // SHARE, STREAMING and FAVORITE go through the private overload as raw events named
            // share_content, streaming_content and add_to_favorites. Enum values not listed here
            // send nothing.
            PlayerActionEnum.SHARE -> sendEventAction(
                "share_content",
                contentPlayBundle
            )
            PlayerActionEnum.STREAMING -> sendEventAction(
                "streaming_content",
                contentPlayBundle
            )
            PlayerActionEnum.FAVORITE -> sendEventAction(
                "add_to_favorites",
                contentPlayBundle
            )
            else -> {}
        }
    }

    /**
     * Returns the text produced by Utils.stringForTime for the given milliseconds. The "%s" format
     * passes that text through unchanged.
     */
    private fun getFormat(milliseconds: Long): String {
        var time = ""
        time = String.format(
            "%s", Utils.stringForTime(
                milliseconds
            )
        )
        return time
    }

    /**
     * Uses the numeric playlistType, not the entityType string used by sendEventContentStart. 8
     * gives "album", 91 gives "artist", and any other value, including 4, gives "playlist".
     */
    private fun getSongOrigin(playlistVO: PlaylistVO): String {
        var songOrigin = "playlist"

        when(playlistVO.playlistType) {
            8 -> songOrigin = "album"
            91 -> songOrigin = "artist"
        }

        return songOrigin
    }

    /**
     * Must be called before sendTrack to switch it from start reporting to progress reporting.
     * Setting it back to false makes the next sendTrack call a start again.
     */
    fun setIs30seconds(is30seconds: Boolean) {
        this.is30seconds = is30seconds
    }

    fun setWazeConnected(wazeConnected: Boolean) {
        isWazeConnected = wazeConnected
    }
}
