/*
 * Chooses what the shared player should hold when the app starts, based on the connectivity mode
 * that Connectivity returns. For each mode the code either releases the player, restores the last
 * saved playlist, radio, DJ song or podcast, or keeps the current content only if it passes an
 * offline check. Callback-based lookups on the player manager and the download database are
 * wrapped as suspending functions, so the decision reads top to bottom. Prepare and release calls
 * are switched to the main dispatcher. After a playlist is prepared or kept, the saved player
 * status is loaded back onto it.
 */
package com.fenrofen.domain.usecase.common.playerManager

import android.content.Context

import com.alrarix.common.utils.GeneralLog
import com.alrarix.downloads.DbInterfaceImpl
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.Episode
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.playermanager.controls.PlaylistControls
import com.alrarix.playermanager.controls.PodcastControls
import com.alrarix.playermanager.db.dao.CurrentPlaylistFileDao
import com.alrarix.playermanager.interfaces.MediaInfo

import com.draralor.imk.services.Connectivity

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Every branch reads and changes the injected player manager pm.
 */
class PlayerMusicManagerUseCasePreloadDataImpl @Inject constructor(
    val pm: PlayerMusicManager
) : PlayerMusicManagerUseCasePreloadData {

    /**
     * A mode other than 1, 2 or 3 matches no branch and leaves the player unchanged.
     */
    override suspend fun preloadData(context: Context) {
        coroutineScope {
            when (Connectivity.getConnectivityMode(context)) {
                // In mode 2 the player is released unless its controls are playlist or podcast
                // controls. Null controls match neither type, so they are released too.
                2 -> {
                    withContext(Dispatchers.Main) {
                        if (pm.getControls() !is PlaylistControls && pm.getControls() !is PodcastControls) {
                            pm.release()
                        }
                    }
                }

                1 -> {
                    // Mode 1 restores content only when no controls are set. It tries the saved
                    // playlist, then the last radio, then the last DJ song, then the last podcast.
                    // The first non-null one is prepared, and if all are null nothing happens.
                    if (pm.getControls() == null) {
                        val playlist = getPlaylistDB(context)
                        if (playlist == null) {
                            val radio = pm.getLastRadioFromDb()
                            if (radio == null) {
                                val song = pm.getLastDjSongFromDb()
                                if (song != null) {
                                    withContext(Dispatchers.Main) {
                                        pm.prepareDjSong(song)
                                    }
                                } else {
                                    val podcast = pm.getLastPodcastFromDB()
                                    if (podcast != null) {
                                        withContext(Dispatchers.Main) {
                                            pm.preparePodcast(podcast)
                                        }
                                    }
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    pm.prepareRadio(radio)
                                }
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                // If preparing the playlist or loading its status throws, the
                                // exception is swallowed and the player is released.
                                try {
                                    pm.preparePlaylist(playlist)
                                    setControllers()
                                } catch (e: Exception) {
                                    releasePlayer()
                                }
                            }
                        }
                    }
                }

                3 -> {
                    // With no controls, mode 3 tries the last podcast before the playlist, which
                    // is the reverse of mode 1. A playlist is prepared only if filtering leaves it
                    // tracks; otherwise nothing is changed.
                    if (pm.getControls() == null) {
                        val podcast = pm.getLastPodcastFromDB()
                        if (podcast != null) {
                            withContext(Dispatchers.Main) {
                                pm.preparePodcast(podcast)
                            }
                        } else {
                            val playlist = getPlaylistDB(context)
                            if (playlist == null) {
                                releasePlayer()
                            } else {
                                if (filterOfflinePlaylist(playlist)) {
                                    withContext(Dispatchers.Main) {
                                        try {
                                            pm.preparePlaylist(playlist)
                                            setControllers()
                                        } catch (e: Exception) {
                                            releasePlayer()
                                        }
                                    }
                                }
                            }
                        }
                    } else if (pm.getControls() is PlaylistControls) {
                        // With no playlist, this returns from the scope and ends preloadData
                        // without touching the player.
                        if (pm.getPlaylist() == null) return@coroutineScope
                        if (filterOfflinePlaylist(pm.getPlaylist())) {
                            setControllers()
                        } else {
                            releasePlayer()
                        }
                    } else if (pm.getControls() is PodcastControls) {
                        // Podcast controls are kept only when the current media is an Episode
                        // whose id appears in the offline copy of its podcast.
                        val mediaData = pm.getCurrentMediaInfo()
                        if (!filterOfflinePodcast(mediaData)) {
                            releasePlayer()
                        }
                    } else {
                        releasePlayer()
                    }
                }
            }
        }
    }

    /**
     * Resumes true only when the filtered playlist comes back with at least one track. A null
     * result, a null track list or an empty track list gives false.
     */
    private suspend fun filterOfflinePlaylist(playlist: PlaylistVO): Boolean = suspendCancellableCoroutine { continuation ->
        pm.filterOfflinePlaylist(playlist, object : GenericCallback<PlaylistVO> {
            override fun onSuccess(result: PlaylistVO?) {
                continuation.resume(result?.trackList?.isNotEmpty() ?: false)
            }
        })
    }

    /**
     * Null or non-Episode media resolves to false at once, without a database call. Example:
     * episode id 7 is found among the offline podcast's episodes, so the result is true.
     */
    private suspend fun filterOfflinePodcast(mediaInfo: MediaInfo?): Boolean = suspendCancellableCoroutine { continuation ->
        if (mediaInfo !is Episode) {
            continuation.resume(false)
        } else {
            DbInterfaceImpl.getInstance().getPlayerOffline(
                mediaInfo.podcastId,
                object : GenericCallback<Podcast> {
                    override fun onSuccess(result: Podcast?) {
                        if (result == null) {
                            continuation.resume(false)
                        } else {
                            val exists = result.episodes?.firstOrNull { it.id == mediaInfo.id } != null
                            continuation.resume(exists)
                        }
                    }
                }
            )
        }
    }

    /**
     * The read runs on the calling thread and resumes right away, so this wrapper does not move
     * the work to another thread.
     */
    private suspend fun getPlaylistDB(context: Context): PlaylistVO? = suspendCancellableCoroutine { continuation ->
        continuation.resume(CurrentPlaylistFileDao(context).getCurrentPlaylist())
    }

    private suspend fun setControllers() {
        try {
            // The saved status is passed to the callback and applied to pm. If the load call
            // throws, the player is released and then the error is logged.
            pm.loadPlayerStatusFromDb { vo ->
                pm.setCurrentPlayerStatus(vo)
            }
        } catch (e: Exception) {
            releasePlayer()
            GeneralLog.e(e)
        }
    }

    private suspend fun releasePlayer() {
        // Release always runs on the main dispatcher, whichever context calls it.
        withContext(Dispatchers.Main) {
            pm.release()
        }
    }
}
