/*
 * Process-wide player for add-on video, built on AddonPlayerManager. When it is created it
 * requests audio focus. Its focus listener pauses, ducks or resumes playback, and remembers across
 * a loss whether playback was running. Play, pause, forward and rewind actions are reported to
 * PlayerInteractionsEventAnalytics with a bundle built from the current Addon, and progress and
 * finished metrics go to AnalyticsHelper. Callers reach it through instance; killInstance gives up
 * focus and clears the singleton, so the next access builds a fresh manager.
 */
package com.alrarix.managers.player

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import androidx.compose.runtime.internal.StabilityInferred
import com.alrarix.common.utils.GeneralLog
import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.models.AddonMetrics
import com.alrarix.models.util.PlayerActionEnum
import com.alrarix.playermanager.utils.AudioUtils
import com.alrarix.playermanager.videoPlayer.AddonPlayerManager
import com.alrarix.playermanager.videoPlayer.model.Addon
import com.alrarix.utils.MemCacheHelper
import com.draralor.imk.application.MyApplication

@StabilityInferred(parameters = 0)
class AddonStreamManager(context: Context) : AddonPlayerManager(context) {
    var isNotificationActive = false

    /**
     * Set from isPlaying whenever focus is lost, and read on AUDIOFOCUS_GAIN to decide whether to
     * call play().
     */
    private var mResumeOnFocusGain = false

    /**
     * Lock object held around every write to mResumeOnFocusGain in the focus listener.
     */
    private var mFocusLock = Any()

    private var audioUtil = AudioUtils()

    /**
     * Kept in a field so that abandonAudioFocus releases the same listener that init registered.
     */
    private var audioListener: AudioManager.OnAudioFocusChangeListener? = null

    private var analyticsHelper: AnalyticsHelper? = null
    private val playerInteractionsEventAnalytics: PlayerInteractionsEventAnalytics

    /**
     * Requests focus during construction. The no-argument Handler binds to the constructing
     * thread's Looper, so the manager must be built on a thread that has one.
     */
    init {
        playerInteractionsEventAnalytics = PlayerInteractionsEventAnalytics(context)
        analyticsHelper = AnalyticsHelper(context, null)
        audioListener = getAudioListener()
        audioUtil.requestFocus(context, Handler(), audioListener)
    }

    private fun getAudioListener(): AudioManager.OnAudioFocusChangeListener {
        return AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    GeneralLog.i("AUDIOFOCUS_GAIN")
                    // Ducking is undone on every gain, even when playback is not resumed.
                    duck(false)
                    // Playback resumes only if it was running at the last loss. The flag is first
                    // overwritten with the current isPlaying, and then play() is called.
                    if (mResumeOnFocusGain) {
                        synchronized<Unit>(mFocusLock) { mResumeOnFocusGain = isPlaying }
                        play()
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    GeneralLog.i("AUDIOFOCUS_LOSS")
                    // The snapshot is taken before pause(), so the flag records whether playback
                    // was running when focus was lost.
                    synchronized<Unit>(mFocusLock) { mResumeOnFocusGain = isPlaying }
                    // Only a permanent loss marks user_pause_action in the memory cache; the
                    // transient branch pauses without it.
                    MemCacheHelper.instance.addMemCache("user_pause_action", true)
                    pause()
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    GeneralLog.i("AUDIOFOCUS_LOSS_TRANSIENT")
                    synchronized<Unit>(mFocusLock) { mResumeOnFocusGain = isPlaying }
                    pause()
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    GeneralLog.i("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                    // Playback keeps going here: only duck(true) runs, with no pause and no change
                    // to the resume flag.
                    duck(true)
                }
            }
        }
    }

    private fun abandonAudioFocus() {
        // Does nothing if no listener was ever set.
        audioListener?.let { audioUtil.abandonAudioFocus(context, it) }
    }

    /**
     * Reports a play, pause, forward or rewind action for the current item. It returns without
     * sending anything when there are no controls or no current item, and it ignores every other
     * action. The current item is cast to Addon, so it must be one.
     */
    fun sendEventAction(event: PlayerActionEnum) {
        val deeplinkControls = controls
        if (deeplinkControls != null) {
            val baseMediaControls = deeplinkControls.getCurrent()
            if (baseMediaControls != null) {
                val bundle = Bundle()
                val addon = baseMediaControls as Addon
                val typeAddon = addon.typeAddon
                // content_type is set only for karaoke and concert; any other typeAddon leaves the
                // key out of the bundle.
                if (typeAddon == Addon.TYPE_ADDON.KARAOKE.value) {
                    bundle.putString("content_type", "karaoke")
                } else if (typeAddon == Addon.TYPE_ADDON.CONCIERTO.value) {
                    bundle.putString("content_type", "concert")
                }
                bundle.putString("content_id", addon.id)
                bundle.putString("content_name", addon.title)
                bundle.putString("content_subtype", "video")
                when (event) {
                    // The second argument is true when MyApplication reports no visible activity.
                    PlayerActionEnum.PLAY -> playerInteractionsEventAnalytics.sendContentPlayResumeByBundle(
                        bundle,
                        !MyApplication.isActivityVisible()
                    )
                    PlayerActionEnum.PAUSE -> playerInteractionsEventAnalytics.sendContentPauseByBundle(
                        bundle,
                        !MyApplication.isActivityVisible()
                    )
                    PlayerActionEnum.FORWARD -> playerInteractionsEventAnalytics.sendContentPlayForwardByBundle(
                        bundle,
                        !MyApplication.isActivityVisible()
                    )
                    PlayerActionEnum.BACKWARD -> playerInteractionsEventAnalytics.sendContentPlayRewindByBundle(
                        bundle,
                        !MyApplication.isActivityVisible()
                    )
                    else -> {}
                }
            }
        }
    }

    /**
     * Builds the same bundle as sendEventAction, but always sends the rewind event and takes no
     * action argument.
     */
    fun sendEvent30Action() {
        val deeplinkControls = controls
        if (deeplinkControls != null) {
            val baseMediaControls = deeplinkControls.getCurrent()
            if (baseMediaControls != null) {
                val bundle = Bundle()
                val addon = baseMediaControls as Addon
                val typeAddon = addon.typeAddon
                if (typeAddon == Addon.TYPE_ADDON.KARAOKE.value) {
                    bundle.putString("content_type", "karaoke")
                } else if (typeAddon == Addon.TYPE_ADDON.CONCIERTO.value) {
                    bundle.putString("content_type", "concert")
                }
                bundle.putString("content_id", addon.id)
                bundle.putString("content_name", addon.title)
                bundle.putString("content_subtype", "video")
                playerInteractionsEventAnalytics.sendContentPlayRewindByBundle(bundle,
                    !MyApplication.isActivityVisible())
            }
        }
    }

    /**
     * Does nothing unless the player is available. It sends the rewind event first, then seeks to
     * seekBackInterval. When the position is at or below INTERVAL it seeks to 0 instead, so the
     * target never falls before the start.
     */
    fun backInterval() {
        if (isAvailable) {
            sendEventAction(PlayerActionEnum.BACKWARD)
            val backInterval = seekBackInterval
            if (currentPosition <= INTERVAL) {
                seekTo(0L)
            } else seekTo(backInterval)
        }
    }

    /**
     * Sends the forward event first, then checks that the target lies within the duration.
     * Example: a duration of 60000 with seekNextInterval 65000 gives -5000, so the player pauses;
     * with seekNextInterval 30000 it seeks to 30000.
     */
    fun nextInterval() {
        if (isAvailable) {
            sendEventAction(PlayerActionEnum.FORWARD)
            val nextInterval = seekNextInterval
            if (getDuration() - nextInterval <= 0L) {
                pause()
            } else seekTo(nextInterval)
        }
    }

    /**
     * Stops playback, then calls the base setOnReleaseListener, in that order.
     */
    fun release() {
        stop()
        super.setOnReleaseListener()
    }

    /**
     * Forwards to AnalyticsHelper, which init always sets, so the safe call only guards a later
     * null.
     */
    fun updateProgress(duration: Long, position: Long, totalPlayTime: Long, addonMetrics: AddonMetrics) {
        analyticsHelper?.updateProgress(duration, position, totalPlayTime, addonMetrics)
    }

    fun sendAddonMetrics(addonMetrics: AddonMetrics) {
        // Only the content id, converted to Long, is passed on from the metrics.
        analyticsHelper?.finishedAddonMetrics(addonMetrics.contentId.toLong())
    }

    /**
     * Read from the base player on every access, not cached.
     */
    val playBackState: Int
        get() = getPlaybackStatePlayer()

    val playbackSpeed: Float
        get() = getPlaybackSpeedPlayer()

    fun stopPlayer() {
        stop()
    }

    companion object {
        /**
         * This field holds a Context statically, and the lint warning for that is suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        var ourInstance: AddonStreamManager? = null

        /**
         * Built on first access with the application context, then reused until killInstance
         * clears it.
         */
        val instance: AddonStreamManager
            get() {
                if (ourInstance == null) {
                    ourInstance = AddonStreamManager(MyApplication.getAppContext())
                }
                return ourInstance as AddonStreamManager
            }

        /**
         * Abandons audio focus and drops the reference, but does not stop playback. The next
         * instance access constructs a new manager, which requests focus again.
         */
        fun killInstance() {
            if (ourInstance != null) {
                ourInstance?.abandonAudioFocus()
                ourInstance = null
            }
        }
    }

}
