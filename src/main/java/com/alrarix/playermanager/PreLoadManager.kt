package com.alrarix.playermanager

import android.content.Context
import android.net.Uri

import com.alrarix.common.utils.GeneralLog
import com.alrarix.models.TrackVO
import com.alrarix.playermanager.interfaces.MediaInfo
import com.alrarix.playermanager.offline.LicenseDownloader
import com.alrarix.playermanager.player.BasePlayer
import com.alrarix.playermanager.player.DASHPlayer
import com.alrarix.playermanager.player.PlaybackStateListener
import com.alrarix.playermanager.utils.CacheInteractionFlow
import com.alrarix.playermanager.utils.ConfigPlayer
import com.alrarix.playermanager.utils.TransferCallback
import com.alrarix.playermanager.utils.UrlUtils

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.PlaybackStats

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Class for handling pre-loading of audio data
 */
class PreLoadManager(
    val context: Context
) {
    /**
     * Parameters for downloading tracks
     */
    private val listPreloadData: ConcurrentLinkedQueue<MediaInfo> = ConcurrentLinkedQueue()
    /**
     * The last playlist position scanned into the preload window.
     */
    private var indexPlaylist = 0
    private val mainScope = CoroutineScope(Dispatchers.Main)
    private val ioScope = CoroutineScope(Dispatchers.IO)

    /**
     * Variables License Downloader
     */
    val licences = ConcurrentHashMap<String, ByteArray>()
    private lateinit var licenseDownloader: LicenseDownloader
    /**
     * A lazy, never-started job is not active, so the first starNewJob or release has nothing to
     * cancel and no null check is needed.
     */
    private var jobPreload: Job = mainScope.launch(start = CoroutineStart.LAZY) { }

    private var preloadPlayer: BasePlayer? = null

    init {
        MainScope().launch {
            // Forgets the licence of a media whose cached file was deleted. Consecutive identical
            // events are handled once.
            CacheInteractionFlow.eventBus.distinctUntilChanged().collect {
                GeneralLog.i(TAG, "File was deleted ${it.data}")
                licences.remove(it.data)
            }
        }
    }

    /**
     * This function handles the addition of tracks to a preload list.
     * It iterates over a specified range of tracks, fetching their mediaInfo,
     * and adds them to a preload list if they meet certain conditions.
     *
     * @param trackPlaylist : current list of tracks or mediaInfo
     * @param starPosition : position from where the iteration begins
     * @param sizeTracksDownload : number of tracks to add from the starting position
     */
    private fun addTracksToPreload(
        trackPlaylist: List<MediaInfo>,
        starPosition: Int,
        sizeTracksDownload: Int
    ): Boolean {
        val playlistSize = trackPlaylist.size
        // The loop starts at 1, so the first scanned position is starPosition + 1. indexPlaylist
        // moves to every in-range position, even offline or non-TrackVO items that are not queued.
        // With start 3, size 2 and a playlist of 5, only position 4 is scanned and it becomes the
        // index.
        for (id in 1..sizeTracksDownload) {
            val nextPosition = starPosition + id
            if (playlistSize > nextPosition) {
                indexPlaylist = nextPosition
                val mediaInfo = trackPlaylist[nextPosition]
                GeneralLog.d(TAG, "Update index position $indexPlaylist")
                if (mediaInfo is TrackVO) {
                    if (mediaInfo.isOfflineTrack()) {
                        GeneralLog.i(TAG, "Is offline track Id: ${mediaInfo.id} Name: ${mediaInfo.name}\"")
                    } else {
                        GeneralLog.d(TAG, "Add this track to download Id: ${mediaInfo.id} Name: ${mediaInfo.name}")
                        listPreloadData.add(trackPlaylist[nextPosition])
                    }
                }
            }
        }
        // True also when the queue still holds items from earlier calls, not just ones added now.
        return listPreloadData.isNotEmpty()
    }

    /**
     * License Downloader
     */
    private fun getLicenceURI(mediaInfo: MediaInfo, configPlayer: ConfigPlayer): Uri? = UrlUtils.formatURL(
        configPlayer.urlDash,
        UrlUtils.getQueryParameters(mediaInfo.id, configPlayer)
    )

    /**
     * This suspend function fetches the offline license for a given media item.
     * If the license has already been downloaded, it completes immediately with the cached license.
     * Otherwise, it downloads the license and completes once the download is finished.
     * If the download fails, it completes with null and logs the error.
     *
     * @param mediaInfo : media item for which the license is being fetched
     * @param configPlayer : configuration player
     */
    suspend fun getLicenseOffline(mediaInfo: MediaInfo, configPlayer: ConfigPlayer): ByteArray? {
        // Bridges the downloader callbacks into a suspending result.
        val responseLicence = CompletableDeferred<ByteArray?>()
        if (licences.containsKey(mediaInfo.id)) {
            GeneralLog.d(TAG, "The licence are in cache ${mediaInfo.id} Name: ${mediaInfo.title} ")
            responseLicence.complete(licences[mediaInfo.id])
        } else {
            licenseDownloader.downloadOfflineLicense(
                mediaInfo.id,
                getLicenceURI(mediaInfo, configPlayer) ?: Uri.EMPTY,
                onLicenceAlreadyDownloaded = { licence ->
                    licence?.let {
                        GeneralLog.i(TAG, "License already downloaded: ${mediaInfo.id} Name: ${mediaInfo.title}")
                        responseLicence.complete(licence)
                    }
                },
                onLicenceError = {
                    responseLicence.complete(null)
                    GeneralLog.e(TAG, "License error: $it")
                }
            )
        }
        return responseLicence.await()
    }

    private fun initLicenceDownloader(configPlayer: ConfigPlayer) {
        // Created once, so the first ConfigPlayer decides the downloader's configuration and later
        // ones are ignored.
        if (!this::licenseDownloader.isInitialized) {
            GeneralLog.d(TAG, "licenseDownloader init value")
            licenseDownloader = LicenseDownloader(context, configPlayer)
        }
    }

    /**
     * Tracks with offline licence keys are never queued or given a licence here.
     */
    private fun TrackVO.isOfflineTrack() = this.offlineLicenseKeys?.isNotEmpty() == true

    /**
     * This function creates a job to preload media items and returns the job.
     * It starts a new coroutine on the main dispatcher to iterate through the pre-load data list,
     * download each media item, and handle download errors.
     *
     * @param configPlayer configuration specific to the audio player.
     */
    private fun preloadMediaItemJob(
        configPlayer: ConfigPlayer
    ): Job {
        GeneralLog.d(TAG, "Number tracks to download ${listPreloadData.size}")

        return mainScope.launch {
            // Items are handled one at a time. The next starts only after the previous player
            // reports state 2 or an error, and each item is removed only after it has been
            // handled.
            for (preloadData in listPreloadData) {
                // Frees the previous item's player so that at most one preload player exists.
                preloadPlayer?.release()
                GeneralLog.i(TAG, "Start download Id: ${preloadData.id} Name: ${preloadData.title}")
                val isFinish = CompletableDeferred<Boolean>()
                preloadPlayer(preloadData, configPlayer, isFinish)
                // A failed preload drops the stored licence, so a later request downloads it
                // again.
                if (!isFinish.await()) {
                    GeneralLog.e(TAG, "Delete license by error ${preloadData.id} Name: ${preloadData.title}")
                    licences.remove(preloadData.id)
                }
                listPreloadData.remove(preloadData)
            }
        }.apply {
            // Also runs on cancellation, which is how starNewJob and release free the last player.
            invokeOnCompletion {
                GeneralLog.i(TAG, "Job completed or finished")
                preloadPlayer?.release()
            }
        }
    }

    /**
     * This function is responsible for preloading a DASH player with the given media information.
     * It also handles the license downloading and error handling process.
     *
     * @param configPlayer configuration specific to the audio player.
     * @param alreadyComplete A [CompletableDeferred] object that holds a boolean value, which indicates
     *   whether the download process is already completed or not.
     */
    private suspend fun preloadPlayer(
        mediaInfo: MediaInfo,
        configPlayer: ConfigPlayer,
        alreadyComplete: CompletableDeferred<Boolean>
    ) {
        /**
         * Get the License then store to use.
         */
        getLicenseOffline(mediaInfo, configPlayer)?.let {
            // Stored before the player is built, because the player reads licences through the
            // shared map.
            licences[mediaInfo.id] = it
        }

        val dashPlayer = DASHPlayer(
            context,
            configPlayer,
            object : PlaybackStateListener {
                override fun onPlaybackStateChange(state: Int) {
                    // Only state 2 counts as success. Other states leave the awaiting loop
                    // suspended until state 2 or an error arrives.
                    if (state == 2) {
                        GeneralLog.i(TAG, "Already downloaded Id: ${mediaInfo.id} Name: ${mediaInfo.title}")
                        alreadyComplete.complete(true)
                    }
                }

                override fun onDurationChange(duration: Long) = Unit
                override fun onPlaybackSpeedChange(speed: Float) = Unit
                override fun onPlaybackStatsListener(eventTime: AnalyticsListener.EventTime?, playbackStats: PlaybackStats?) = Unit
                override fun onError(error: Exception?) {
                    GeneralLog.e(TAG, "Error download Id: ${mediaInfo.id} Name: ${mediaInfo.title}")
                    // CompletableDeferred keeps only the first completion, so an error after
                    // success is ignored.
                    alreadyComplete.complete(false)
                }

                override fun onProgress(basePlayer: BasePlayer?, duration: Long, position: Long, totalPlayTime: Long) = Unit
            },
            object : TransferCallback {
                override fun onTransferOnline(idPhonogram: Int) = Unit
            },
            licences
        )
        preloadPlayer = dashPlayer
        dashPlayer.preLoad(mediaInfo)
    }

    private fun starNewJob(configPlayer: ConfigPlayer) {
        // The new job walks the same queue, so items the cancelled job had not removed are
        // processed again.
        if (jobPreload.isActive) {
            jobPreload.cancel()
        }
        jobPreload = preloadMediaItemJob(
            configPlayer = configPlayer
        )
    }

    /**
     * This function is responsible for adding the next audio item to the preload queue.
     *
     * @param configPlayer configuration specific to the audio player.
     * @param trackPlaylist A list of [MediaInfo] objects representing the current list of audio tracks.
     * @param currentPosition The current position in the audio list.
     * @param isWifi used to check if the connection is through wifi or mobile data.
     * @param isPreview used to check if the user's subscription is free or not.
     */
    fun addNextItemPreload(configPlayer: ConfigPlayer, trackPlaylist: List<MediaInfo>, currentPosition: Int, isWifi: Boolean, isPreview: Boolean) {
        val sizeTracksToDownload = getSizeTracksToDownload(configPlayer, isWifi, isPreview)

        if (trackPlaylist.isNotEmpty()) {
            initLicenceDownloader(configPlayer)

            // Drops only the oldest entry so that the one track added below keeps the queue near
            // the configured size.
            if (!listPreloadData.isEmpty() && listPreloadData.size >= sizeTracksToDownload) {
                GeneralLog.d(TAG, "ListPreloadData has more items than allowed")
                listPreloadData.remove()
            }

            // Keeps the window contiguous when the player moves on by exactly one. With
            // currentPosition 0 and a size of 3, startPreloadData queues positions 2, 3 and 4 and
            // leaves indexPlaylist at 4. The next call, at position 1, gives 3 + 1 = 4, so only
            // position 5 is added. A jump, a size change, or a window that stopped at the playlist
            // end fails this check and the preload restarts.
            if (sizeTracksToDownload + currentPosition == indexPlaylist) {
                GeneralLog.d(TAG, "Next Interaction is correct")
                if (addTracksToPreload(trackPlaylist, indexPlaylist, PRELOAD_TRACKS_NEXT)) {
                    starNewJob(
                        configPlayer = configPlayer
                    )
                }
            } else {
                GeneralLog.e(TAG, "Next Interaction is broken, start new preload")
                startPreloadData(configPlayer, trackPlaylist, currentPosition, isWifi, isPreview)
            }
        }
    }

    /**
     * This function is used to download the licenses of the current and next audio tracks.
     *
     * @param configPlayer configuration specific to the audio player.
     * @param position The position in the audio list that you want to download the license for.
     * @param trackPlaylist A list of [MediaInfo] objects representing the current list of audio tracks.
     * @param isPreview used to check if the user's subscription is free or not.
     */
    fun downloadLicencesPlayers(
        configPlayer: ConfigPlayer,
        position: Int,
        trackPlaylist: List<MediaInfo>,
        isPreview: Boolean
    ) {
        initLicenceDownloader(configPlayer)

        // Preview playback fetches no licences.
        if (trackPlaylist.isNotEmpty() && !isPreview) {
            GeneralLog.d(TAG, "DownloadLicencesPlayers")
            val chunks = mutableListOf<MediaInfo>()
            // position must be a valid index and the items TrackVO, or this indexing or cast
            // throws.
            val currentChunk = trackPlaylist[position] as TrackVO

            if (!currentChunk.isOfflineTrack()) {
                chunks.add(currentChunk)
            }

            val nextPosition = position + 1
            if (nextPosition < trackPlaylist.size) {
                val nextChunk = trackPlaylist[nextPosition] as TrackVO
                if (!nextChunk.isOfflineTrack()) {
                    chunks.add(nextChunk)
                }
            }
            // Runs on IO and outside jobPreload, so release does not cancel these fetches.
            // Licences are fetched one after the other.
            ioScope.launch {
                for (mediaInfo in chunks) {
                    getLicenseOffline(mediaInfo, configPlayer)?.let {
                        licences[mediaInfo.id] = it
                    }
                }
            }
        }
    }

    /**
     * Returns the number of tracks to download for free or unlimited
     * subscriptions based on whether the connection is WiFi or mobile data.
     *
     * @param configPlayer configuration specific to the audio player.
     * @param isWifi used to check if the connection is through wifi or mobile data.
     * @param isPreview used to check if the user's subscription is free or not.
     *
     * @return The number of tracks that should be downloaded.
     */
    fun getSizeTracksToDownload(configPlayer: ConfigPlayer, isWifi: Boolean, isPreview: Boolean): Int {
        val configSize =
            configPlayer.preLoadData.free.takeIf { isPreview } ?: configPlayer.preLoadData.unlimited

        // takeIf yields null when its condition is false. Preview picks the free sizes, otherwise
        // unlimited; WiFi picks wifi, otherwise mobile.
        return configSize.wifi.takeIf { isWifi } ?: configSize.mobile
    }

    /**
     * This function releases the current audio preload job.
     */
    fun release() {
        GeneralLog.d(TAG, "Release - Cancel current job")
        if (jobPreload.isActive) {
            jobPreload.cancel()
        }
        listPreloadData.clear()
        // A zero index makes the next addNextItemPreload fail its continuity check and restart,
        // unless the size and position are both 0.
        indexPlaylist = 0
    }

    /**
     * Starts preloading audio data for the given playlist
     *
     * @param configPlayer configuration specific to the audio player.
     * @param trackPlaylist A list of [MediaInfo] objects representing the current list of audio tracks.
     * @param starPosition The current position in the audio list.
     * @param isWifi used to check if the connection is through wifi or mobile data.
     * @param isPreview used to check if the user's subscription is free or not.
     */
    @Suppress("NestedBlockDepth")
    fun startPreloadData(
        configPlayer: ConfigPlayer,
        trackPlaylist: List<MediaInfo>,
        starPosition: Int,
        isWifi: Boolean,
        isPreview: Boolean
    ) {
        if (trackPlaylist.isNotEmpty()) {
            listPreloadData.clear()
            downloadLicencesPlayers(
                configPlayer = configPlayer,
                position = starPosition,
                trackPlaylist = trackPlaylist,
                isPreview = isPreview
            )
            // Positions starPosition and starPosition + 1 only get licences from
            // downloadLicencesPlayers, so the queue starts at starPosition + 2.
            if (addTracksToPreload(
                    trackPlaylist = trackPlaylist,
                    starPosition = starPosition + 1,
                    sizeTracksDownload = getSizeTracksToDownload(configPlayer, isWifi, isPreview)
                )
            ) {
                starNewJob(
                    configPlayer = configPlayer
                )
            }
        }
    }

    companion object {
        /**
         * Number of tracks appended per step once the window is in place.
         */
        private const val PRELOAD_TRACKS_NEXT = 1
        const val TAG = "PreLoadManager"
    }
}
