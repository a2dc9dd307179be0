/*
 * Extends BasePlayer with a listener registry and a setup routine for add-on media. The private
 * playerListener receives player events and passes each one to every registered
 * PlayerManagerListener. setControls must run before configPlayer, because configPlayer passes the
 * controls' current media into init. configPlayer then sets up the StyledPlayerView, data source,
 * DRM session and media item, in that order, and gives the view to setExoplayer.
 */
package com.alrarix.playermanager.videoPlayer

import android.content.Context
import android.view.View

import com.alrarix.common.utils.GeneralLog
import com.alrarix.playermanager.controls.BaseControls
import com.alrarix.playermanager.interfaces.MediaInfo
import com.alrarix.playermanager.videoPlayer.callback.WidevineMediaDrmCallback
import com.alrarix.playermanager.videoPlayer.model.AddonMediaResponse
import com.google.android.exoplayer2.analytics.PlaybackStats
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import java.util.concurrent.CopyOnWriteArrayList

abstract class AddonPlayerManager(
    val context: Context
) : BasePlayer(context) {
    /**
     * Uses the runtime subclass's simple name, so log lines show the concrete manager.
     */
    private val TAG: String = javaClass.simpleName
    /**
     * The fan-out loops iterate over a snapshot, so listeners can be added or removed during a
     * callback. Duplicates are kept, so a listener added twice gets every event twice.
     */
    private val listeners = CopyOnWriteArrayList<PlayerManagerListener>()
    private val playerListener: PlaybackStateListener = object : PlaybackStateListener {
        override fun onProgress(
            basePlayer: BasePlayer?,
            duration: Long,
            position: Long,
            totalPlayTime: Long
        ) {
            updateProgress(duration, position, totalPlayTime)
        }

        override fun onPlaybackStatsListener(playbackStats: PlaybackStats?) {
            // A null stats object throws a NullPointerException here.
            statsListener(playbackStats!!)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
            stateChanged(playWhenReady, state)
        }

        // The exception is dropped; listeners learn only that an error occurred.
        override fun onError(error: Exception?) {
            playerError()
        }
    }

    interface PlayerManagerListener {
        fun onPlaybackStatsListener(totalPlayTimeMs: Long, currentPlaybackPositionMs: Long)
        fun onIntervalChange(progress: Long)
        fun onPlaybackStateChange(playbackState: Int)
        fun onPlayerStateChanged(playWhenReady: Boolean, state: Int)
        fun onMediaChange(mediaInfo: MediaInfo?, controlType: Int)
        fun updateProgress(duration: Long, position: Long, totalPlayTime: Long)
        fun onPlayerError()
        fun onRelease()
    }

    private fun playerError() {
        listeners.takeIf {
            it.isNotEmpty()
        }?.forEach {
            it?.onPlayerError()
        }
    }

    private fun stateChanged(playWhenReady: Boolean, state: Int) {
        listeners.takeIf {
            it.isNotEmpty()
        }?.forEach {
            it?.onPlayerStateChanged(playWhenReady, state)
        }
    }

    /**
     * Uses the position from the last state-history entry; an empty history reports 0.
     */
    private fun statsListener(playbackStats: PlaybackStats) {
        listeners.takeIf {
            it.isNotEmpty()
        }?.forEach {
            it?.onPlaybackStatsListener(
                playbackStats.totalPlayTimeMs,
                playbackStats.playbackStateHistory.lastOrNull()?.eventTime?.currentPlaybackPositionMs
                    ?: 0L
            )
        }
    }

    private fun updateProgress(duration: Long, position: Long, totalPlayTime: Long) {
        listeners.takeIf {
            it.isNotEmpty()
        }?.forEach {
            it?.updateProgress(duration, position, totalPlayTime)
        }
    }

    /**
     * If the controls already have current media, the new listener first receives onMediaChange
     * and the current playback state. This happens before it joins the list, so it starts in sync.
     * A null listener is only logged.
     */
    fun addListener(listener: PlayerManagerListener?) {
        listener?.apply {
            mControls?.takeIf {
                it.current != null
            }?.apply {
                listener.onMediaChange(mControls?.current, mControls?.controlType!!)
                listener.onPlaybackStateChange(this@AddonPlayerManager.getPlaybackStatePlayer())
            }
            listeners.add(this)
        } ?: run {
            GeneralLog.e(TAG, "null PlayerManagerListener")
        }
    }

    /**
     * A view that is null or not a StyledPlayerView makes the cast throw.
     */
    fun configPlayer(
        widevineMediaDrmCallback: WidevineMediaDrmCallback,
        media: AddonMediaResponse,
        view: View?,
        continueWatch: Long
    ) {
        (view as StyledPlayerView).apply {
            setShowNextButton(false)
            setShowPreviousButton(false)
            setShowSubtitleButton(false)
            setShowVrButton(false)
            setShowShuffleButton(false)
            setShowBuffering(StyledPlayerView.SHOW_BUFFERING_WHEN_PLAYING)
            showController()

            // Needs controls with current media set; otherwise the non-null assertion throws.
            init(
                playerListener,
                mControls?.current!!
            )

            // Uses the manager's context, not the view's
            dataSourceFactory =
                DefaultDataSourceFactory(
                    this@AddonPlayerManager.context,
                    Util.getUserAgent(this@AddonPlayerManager.context, "AppName")
                )

            setDrmSessionManager(widevineMediaDrmCallback)

            // Both serverUrl and videoUrl must be non-null, or this throws.
            setMediaItem(media.media?.serverUrl!!, media.media?.videoUrl!!, dataSourceFactory)

            // continueWatch is passed on unchanged together with the configured view.
            setExoplayer(
                this@apply,
                continueWatch
            )
        }


    }

    fun play() {
        // Does nothing when no media is loaded.
        if (hasMedia()) playAddon()
    }

    fun setControls(controls: BaseControls<*>) {
        this.mControls = controls
    }

    /**
     * Only notifies each registered listener through onRelease; it registers nothing.
     */
    fun setOnReleaseListener() {
        listeners.takeIf {
            it.isNotEmpty()
        }?.forEach {
            it?.onRelease()
        }
    }

    /**
     * true lowers the volume to 0.4 and false restores 1. A null argument throws.
     */
    fun duck(duck: Boolean?) {
        setVolume(
            if (duck!!) {
                0.4f
            } else {
                1f
            }
        )
    }

    fun endSession() {
        finalizeSession()
    }

    /**
     * Returns false for null without searching the list.
     */
    fun hasListener(listener: PlayerManagerListener?): Boolean {
        return listener != null && listeners.contains(listener)
    }

    fun removeListener(listener: PlayerManagerListener?) {
        listener?.let {
            listeners.remove(it)
        }
    }

    /**
     * Null until setControls is called. addListener skips its initial sync while this is null, and
     * configPlayer throws.
     */
    private var mControls: BaseControls<*>? = null
    val controls get() = mControls
    val currentMediaInfo: MediaInfo?
        get() = mControls?.current

    /**
     * Reports 0 when the player has no position.
     */
    val currentPosition: Long
        get() = getPosition() ?: 0L

    private lateinit var dataSourceFactory: DataSource.Factory
}
