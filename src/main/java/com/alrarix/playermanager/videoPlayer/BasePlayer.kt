/*
 * Wraps an ExoPlayer for DRM-protected DASH playback, maps its state changes to
 * PlaybackStateCompat codes, and reports them to one PlaybackStateListener along with periodic
 * progress and errors. Callers set things up in order: init supplies the listener and media,
 * setDrmSessionManager builds the session manager, setMediaItem builds the DASH source that pulls
 * that manager, and setExoplayer creates, prepares and starts the player. Player.Listener
 * callbacks all feed into onPlayerStateChanged, which starts a background progress thread when the
 * player is ready and playing, and stops it for every other state. That thread asks the main
 * thread for the player's state every 800 ms and passes it on through onProgress.
 */
package com.alrarix.playermanager.videoPlayer

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat

import com.alrarix.common.utils.GeneralLog
import com.alrarix.playermanager.interfaces.MediaInfo
import com.alrarix.playermanager.videoPlayer.callback.WidevineMediaDrmCallback
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.PlaybackStats
import com.google.android.exoplayer2.analytics.PlaybackStatsListener
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.MimeTypes

import java.util.UUID

abstract class BasePlayer(private val mContext: Context) {
    private var mExoPlayer: ExoPlayer? = null
    private var manager: DefaultDrmSessionManager? = null
    private var listener: Player.Listener
    private var dashMediaSource: DashMediaSource? = null
    private var progressUpdateThread: Thread? = null
    /**
     * Scheme UUID used both to build the DRM session manager and in the media item's DRM
     * configuration, so the two match.
     */
    private val drmSchemeUuid: UUID? =
        UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")
    /**
     * Posts work to the main looper; the progress thread reads player state only through this
     * handler, in getPlayerStateInMainThread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds the progress thread sleeps between reports, and also the amount added to
     * totalPlayTime after each full sleep.
     */
    private val PROGRESS_UPDATE_TIME = 800
    /**
     * Holds the last PlaybackStateCompat code that was reported, starting at 0;
     * onPlayerStateChanged compares against it so repeated callbacks for the same state notify the
     * listener only once.
     */
    private var state = 0
    private var TAG: String = javaClass.simpleName
    private var playbackStateListener: PlaybackStateListener? = null
    /**
     * Grows by 800 ms for each sleep the progress thread completes, and an interrupted sleep adds
     * nothing, so three uninterrupted sleeps add 2400.
     */
    private var totalPlayTime: Long = 0
    private var currentMedia: MediaInfo? = null
    /**
     * Copies the running play time onto the media passed to init; does nothing before init has
     * run.
     */
    private fun setTotalPlayTime(totalPlayTime: Long) {
        if (currentMedia != null) {
            currentMedia?.let { it.setTotalPlayTime(totalPlayTime) }
        }
    }

    /**
     * Stops any previous thread first, so this field only ever refers to the newest one.
     */
    private fun startProgressThread() {
        stopProgressThread()
        progressUpdateThread = Thread(runnable).apply { start() }
    }

    /**
     * Interrupts the thread instead of joining it; the runnable sees the flag at its next loop
     * check or sleep and exits by itself.
     */
    private fun stopProgressThread() {
        progressUpdateThread?.apply {
            if (!isInterrupted)
                interrupt()
            progressUpdateThread = null
        }
    }

    // Reports progress while playing; stops itself once playback is no longer active.
    private val runnable = Runnable {
        // Captured here so the callback, which runs on the main thread, interrupts this worker
        // thread and not the main thread.
        val thread = Thread.currentThread()
        while (!thread.isInterrupted) {
            getPlayerStateInMainThread(object : PlayerStateCallback {
                override fun onPlayerState(
                    isPlaying: Boolean,
                    duration: Long,
                    position: Long
                ) {
                    // This runs on the main thread some time after the post; if the player is no
                    // longer playing, interrupting the worker ends its loop at the next check or
                    // wakes it from sleep.
                    if (!isPlaying) {
                        thread.interrupt()
                        return
                    }
                    this@BasePlayer.onProgress(duration, position, totalPlayTime)
                }
            })
            try {
                Thread.sleep(PROGRESS_UPDATE_TIME.toLong())
                totalPlayTime += PROGRESS_UPDATE_TIME.toLong()
            } catch (e: InterruptedException) {
                // Sleep clears the interrupt flag when it throws, so the flag is set again here
                // for the while condition to see.
                thread.interrupt()
            }
        }
        thread.interrupt()
    }

    /**
     * Pauses and then releases the player; like the other calls gated on the DRM manager, it does
     * nothing until setDrmSessionManager has run.
     */
    fun finalizeSession() {
        if (mExoPlayer != null && manager != null) {
            mExoPlayer!!.pause()
            mExoPlayer!!.release()
        }
    }

    /**
     * Returns 0 when there is no player or DRM manager, and also while ExoPlayer reports the
     * duration as unknown (C.TIME_UNSET).
     */
    fun getDuration(): Long {
        var duration: Long = 0
        if (mExoPlayer != null && manager != null) {
            duration =
                if (mExoPlayer!!.duration != C.TIME_UNSET) mExoPlayer!!.duration else 0
        }
        return duration
    }

    fun getPlaybackSpeedPlayer(): Float {
        return if (mExoPlayer != null) {
            mExoPlayer!!.playbackParameters.speed
        } else {
            0f
        }
    }

    /**
     * Returns the last mapped PlaybackStateCompat code rather than querying the player again;
     * returns 0 when no player exists.
     */
    open fun getPlaybackStatePlayer(): Int {
        return if (mExoPlayer != null) {
            state
        } else {
            0
        }
    }

    private val statsListener: PlaybackStatsListener
    /**
     * Returns 0 rather than null when the player or DRM manager is missing.
     */
    fun getPosition(): Long? {
        if (mExoPlayer != null && manager != null) {
            return mExoPlayer!!.currentPosition
        }
        return 0L
    }

    private var speed = DEFAULT_PLAYBACK_SPEED
    val INTERVAL = 15000
    /**
     * True once the player has left IDLE, meaning it is buffering, ready or ended.
     */
    fun hasMedia(): Boolean {
        return mExoPlayer != null && mExoPlayer!!.playbackState != Player.STATE_IDLE
    }

    val isAvailable: Boolean
        get() = mExoPlayer != null

    fun isPaused(): Boolean {
        return mExoPlayer != null && _isPaused()
    }

    /**
     * Paused means READY with playWhenReady off; by these checks a buffering player counts as
     * neither paused nor playing.
     */
    private fun _isPaused(): Boolean {
        if (isReady) {
            if (!mExoPlayer!!.playWhenReady) {
                return true
            }
        }
        return false
    }

    val isPlaying: Boolean
        get() {
            if (isReady) {
                if (mExoPlayer!!.playWhenReady) {
                    return true
                }
            }
            return false
        }

    private val isReady: Boolean
        private get() = mExoPlayer != null && mExoPlayer!!.playbackState == Player.STATE_READY
    /**
     * Both targets sit one INTERVAL (15000 ms) from the current position: 40000 gives 25000 back
     * and 55000 forward. The result is not clamped, so it can be negative near the start, and both
     * return 0 without a player.
     */
    val seekBackInterval: Long
        get() = if (mExoPlayer != null) {
            mExoPlayer!!.currentPosition - INTERVAL
        } else {
            0
        }
    val seekNextInterval: Long
        get() = if (mExoPlayer != null) {
            mExoPlayer!!.currentPosition + INTERVAL
        } else {
            0
        }

    /**
     * Without a listener, state and progress reports go nowhere; without media, the accumulated
     * play time is not stored.
     */
    fun init(playbackStateListener: PlaybackStateListener, mediaInfo: MediaInfo) {
        this.playbackStateListener = playbackStateListener
        currentMedia = mediaInfo
    }

    private fun onBuffering() {
        stopProgressThread()
    }

    private fun onEnded() {
        stopProgressThread()
    }

    private fun onIdle() {
        stopProgressThread()
    }

    private fun onPause() {
        stopProgressThread()
    }

    private fun onPlay() {
        startProgressThread()
    }

    // Maps ExoPlayer states to PlaybackStateCompat states.
    open fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        var stateMapped: Int
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                onBuffering()
                stateMapped = PlaybackStateCompat.STATE_BUFFERING
            }

            Player.STATE_ENDED -> {
                onEnded()
                stateMapped = PlaybackStateCompat.STATE_STOPPED
            }

            Player.STATE_IDLE -> {
                onIdle()
                stateMapped = PlaybackStateCompat.STATE_NONE
            }

            // READY splits on playWhenReady: true starts the progress thread and maps to PLAYING,
            // false stops it and maps to PAUSED.
            Player.STATE_READY -> if (playWhenReady) {
                onPlay()
                stateMapped = PlaybackStateCompat.STATE_PLAYING
            } else {
                onPause()
                stateMapped = PlaybackStateCompat.STATE_PAUSED
            }

            else -> {
                onIdle()
                stateMapped = PlaybackStateCompat.STATE_NONE
            }
        }
        // The start and stop calls above run on every call, but the listener hears only changes;
        // READY with playWhenReady false twice in a row reports PAUSED once.
        if (state != stateMapped) {
            state = stateMapped
            playbackStateListener?.run {
                if (playbackStateListener != null)
                    playbackStateListener!!.onPlayerStateChanged(playWhenReady, stateMapped)
            }
        }
    }

    /**
     * The progress loop calls this on the main thread; it stores the play time on the current
     * media before notifying the listener.
     */
    fun onProgress(duration: Long, currentPosition: Long, totalPlayTime: Long) {
        setTotalPlayTime(totalPlayTime)
        playbackStateListener?.apply {
            onProgress(this@BasePlayer, duration, currentPosition, totalPlayTime)
        }
    }

    private fun onStop() {
        stopProgressThread()
    }

    fun pause() {
        if (mExoPlayer != null) {
            mExoPlayer!!.pause()
        }
    }

    fun playAddon() {
        if (mExoPlayer != null) {
            mExoPlayer!!.playWhenReady = true
            mExoPlayer!!.playbackState
        }
    }

    fun releasePlayers() {
        if (mExoPlayer != null && manager != null) {
            mExoPlayer!!.release()
        }
    }

    fun seekTo(positionMs: Long) {
        if (mExoPlayer != null) {
            mExoPlayer!!.seekTo(positionMs)
        }
    }

    /**
     * Must run before setMediaItem's source is prepared, because that source fetches this manager
     * lazily through a non-null assertion.
     */
    fun setDrmSessionManager(widevineMediaDrmCallback: WidevineMediaDrmCallback) {
        manager = DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(drmSchemeUuid!!, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .build(widevineMediaDrmCallback)
    }

    fun setExoplayer(
        mPlayerView: StyledPlayerView?,
        continueWatch: Long
    ) {
        // The player's seek-back and seek-forward increments use INTERVAL, matching
        // seekBackInterval and seekNextInterval.
        val player = ExoPlayer.Builder(mContext)
            .setSeekBackIncrementMs(INTERVAL.toLong())
            .setSeekForwardIncrementMs(INTERVAL.toLong())
            .build()
        mPlayerView?.player = player
        player.playWhenReady = true
        // setMediaItem must have run first; a null source throws here.
        player.setMediaSource(dashMediaSource!!)
        // Listeners are attached before prepare so the first state transitions are reported.
        player.addListener(listener)
        player.addAnalyticsListener(statsListener)
        // Seeking before prepare makes playback begin at the resume position; 0 or a negative
        // value starts from the default position.
        if (continueWatch > 0) {
            player.seekTo(continueWatch)
        }
        player.prepare()
        mExoPlayer = player
    }

    fun setMediaItem(
        drmLicense: String,
        urlVideo: String,
        dataSourceFactory: DataSource.Factory
    ) {
        // The provider lambda reads manager when the source asks for it, not when this runs, so
        // the manager only has to exist before prepare.
        dashMediaSource = DashMediaSource
            .Factory(dataSourceFactory)
            .setDrmSessionManagerProvider { manager!! }
            .createMediaSource(
                MediaItem.Builder()
                    .setUri(Uri.parse(urlVideo))
                    .setDrmConfiguration(
                        MediaItem.DrmConfiguration.Builder(drmSchemeUuid!!)
                            .setLicenseUri(drmLicense).build()
                    )
                    .setMimeType(MimeTypes.APPLICATION_MPD)
                    .setTag(null)
                    .build()
            )
    }

    fun setVolume(volume: Float) {
        if (mExoPlayer != null) {
            mExoPlayer!!.volume = volume
        }
    }

    /**
     * Stops playback and the progress thread, but only when a DRM manager exists.
     */
    fun stop() {
        if (mExoPlayer != null && manager != null) {
            mExoPlayer!!.stop()
            onStop()
        }
    }

    /**
     * Posts the snapshot request to the main thread and returns at once; the callback runs later
     * with the duration and position read there.
     */
    private fun getPlayerStateInMainThread(callback: PlayerStateCallback) {
        mainHandler.post {
            callback.onPlayerState(
                isPlaying,
                getDuration(),
                getPosition() ?: 0L
            )
        }
    }

    interface PlayerStateCallback {
        fun onPlayerState(isPlaying: Boolean, duration: Long, position: Long)
    }

    init {
        // Every player callback goes through onPlayerStateChanged, so its duplicate check and
        // thread control apply on each path.
        listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                GeneralLog.d(TAG, "onPlaybackStateChanged $playbackState")
                // Passes the player's current playWhenReady, so READY maps to the real play state.
                this@BasePlayer.onPlayerStateChanged(mExoPlayer?.playWhenReady ?: false, playbackState)
            }

            // With no player, the state defaults to READY, so the flag alone chooses between
            // PLAYING and PAUSED.
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                GeneralLog.d(TAG, "onPlayWhenReadyChanged $playWhenReady reason $reason")
                // Reports the player's current playback state.
                this@BasePlayer.onPlayerStateChanged(
                    playWhenReady,
                    mExoPlayer?.playbackState ?: Player.STATE_READY
                )
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                GeneralLog.d(TAG, "onIsPlayingChanged $isPlaying")
                // Only the start of playing is forwarded; stopping is handled by the
                // playback-state and playWhenReady callbacks.
                if (isPlaying) {
                    this@BasePlayer.onPlayerStateChanged(true, Player.STATE_READY)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)

                playbackStateListener?.run {
                    if (playbackStateListener != null)
                        playbackStateListener!!.onError(error)
                }
            }

            @Deprecated("Deprecated in Player.Listener")
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                this@BasePlayer.onPlayerStateChanged(playWhenReady, playbackState)
            }

        }

        // Passes to the listener each PlaybackStats that PlaybackStatsListener hands its callback;
        // the true argument keeps the event history inside those stats.
        statsListener =
            PlaybackStatsListener(true) { eventTime: AnalyticsListener.EventTime, playbackStats: PlaybackStats ->

                playbackStateListener?.run {
                    if (playbackStateListener != null)
                        playbackStateListener!!.onPlaybackStatsListener(playbackStats)
                }

            }
    }

    companion object {
        /**
         * Starting value for the speed field; getPlaybackSpeedPlayer reads the actual speed from
         * the player instead.
         */
        val DEFAULT_PLAYBACK_SPEED = 1.0f
    }
}
