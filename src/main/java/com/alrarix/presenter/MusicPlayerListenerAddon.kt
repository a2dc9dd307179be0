/*
 * Mirrors playback from AddonStreamManager into a MediaSessionCompat, a widget and add-on
 * notifications, in the same way the main presenter does for PlayerMusicManager. addPlayerListener
 * and removeListener attach it to and detach it from AddonStreamManager. Add-on media uses type
 * code 3, and its playback state and current media come from AddonStreamManager. Stored progress,
 * repeat and shuffle are still read from PlayerMusicManager. Every session update passes through
 * the four-argument updatePlayBackState, which builds a state through MusicPlayerServiceProvider
 * and skips work when session or provider is null.
 */
package com.alrarix.presenter

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import com.alrarix.common.utils.GeneralLog
import com.alrarix.interfaces.mvp.MusicPlayerAddonListenerMVP
import com.alrarix.managers.player.AddonStreamManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.playermanager.interfaces.MediaInfo
import com.alrarix.service.provider.MusicPlayerServiceProvider
import com.alrarix.utils.WidgetUtil

class MusicPlayerListenerAddon(val ctx:Context,
                               val session: MediaSessionCompat?,
                               val musicPlayerServiceProvider:MusicPlayerServiceProvider?,
                               val foregroundCompatIsStarted:Boolean,
                               val view: MusicPlayerAddonListenerMVP.View): MusicPlayerAddonListenerMVP.Presenter {

    private val tag = MusicPlayerListener::class.java.simpleName

    /**
     * Type 3 reads the state from AddonStreamManager; any other type, such as 1 from onRelease,
     * reads PlayerMusicManager's state.
     */
    private fun updateAllMediaInfo(typeMetadata: Int, mediaInfo: MediaInfo?){
        updateMetaData(typeMetadata, mediaInfo)
        updatePlayBackState(typeMetadata,
            if (typeMetadata == 3) AddonStreamManager.instance.playBackState
            else PlayerMusicManager.getInstance().playBackState,
            mediaInfo)
        WidgetUtil.updateWidget(ctx, 4)
    }

    private fun updateMetaData(typeMetadata: Int, mediaInfo: MediaInfo?){
        val currentMediaInfo = mediaInfo
        val mediaCompat = session?.controller?.metadata
        // Only request new metadata when the session does not already hold this media
        if(currentMediaInfo == null || mediaCompat == null ||
            currentMediaInfo.id !=  mediaCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)) {
            // The session receives metadata only when the provider invokes this callback.
            musicPlayerServiceProvider?.getMediaCompact(typeMetadata,mediaInfo)
            {mediaCompat -> session?.setMetadata(mediaCompat)}
        }
    }
    /**
     * The position comes from PlayerMusicManager's progress, or 0 when it has no instance, even
     * for add-on media.
     */
    private fun updatePlayBackState(typeMetadata: Int, stateCompat: Int, mediaInfo: MediaInfo?) {
        updatePlayBackState(typeMetadata,
            stateCompat,
            mediaInfo,
            if (PlayerMusicManager.ourInstance != null)
                PlayerMusicManager.getInstance().currentProgress
            else 0L)
    }

    /**
     * Registers with AddonStreamManager, and only when this presenter is not already registered
     * there.
     */
    override fun addPlayerListener() {
        if (!AddonStreamManager.instance.hasListener(this@MusicPlayerListenerAddon)) {
            AddonStreamManager.instance.addListener(this@MusicPlayerListenerAddon)
        }
    }

    override fun onIntervalChange(progress: Long) {
    }

    /**
     * Add-on media always refreshes with metadata type 3.
     */
    override fun onMediaChange(mediaInfo: MediaInfo?, controlsType: Int) {
        GeneralLog.d(tag,"onMediaChange")
        updateAllMediaInfo(3, mediaInfo)
    }

    /**
     * Does nothing without current add-on media and a session. At most one branch follows: an
     * active notification is refreshed; else state 3 with foregroundCompatIsStarted false posts
     * one; else states 1 and 0 reset the session with type 1 and no media.
     */
    override fun onPlaybackStateChange(playbackState: Int) {
        GeneralLog.d(tag,"onPlaybackStateChangeAddon: $playbackState")
        AddonStreamManager.instance.currentMediaInfo?.let {currentMediaInfo->
            if(session != null) {
                updatePlayBackState(
                    3,
                    playbackState,
                    currentMediaInfo
                )
                WidgetUtil.updateWidget(ctx, 5)
                if(AddonStreamManager.instance.isNotificationActive) {
                    // A notification is posted only when the provider returns a state, so with no
                    // provider none is shown.
                    getPlaybackState(
                        3,
                        playbackState,
                        currentMediaInfo,
                        PlayerMusicManager.getInstance().currentProgress
                    )?.let {view.showNotificationAddon(currentMediaInfo,it.build())}
                }else if (playbackState == 3 && !foregroundCompatIsStarted ) {
                    getPlaybackState(
                        3,
                        playbackState,
                        currentMediaInfo,
                        PlayerMusicManager.getInstance().currentProgress)?.let { it1 ->
                        view.showNotificationAddon(
                            currentMediaInfo,
                            it1.build()
                        )
                    }
                }else if( playbackState == 1) {
                    updatePlayBackState(1, 1, null)
                }else if( playbackState == 0) {
                    updatePlayBackState(1, 0, null)
                }
            }
        }
    }

    /**
     * Follows the same branches as onPlaybackStateChange but without the widget refresh; only
     * playbackState is read.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        GeneralLog.d(tag,"onPlayerStateChangedAddon: $playbackState")
        AddonStreamManager.instance.currentMediaInfo?.let {currentMediaInfo->
        if(session != null) {
                updatePlayBackState(
                    3,
                    playbackState,
                    currentMediaInfo)
                if(AddonStreamManager.instance.isNotificationActive) {
                    getPlaybackState(
                        3,
                        playbackState,
                        currentMediaInfo,
                        PlayerMusicManager.getInstance().currentProgress
                    )?.let {view.showNotificationAddon(currentMediaInfo,it.build())}
                }else if (playbackState == 3 && !foregroundCompatIsStarted ) {
                    getPlaybackState(
                        3,
                        playbackState,
                        currentMediaInfo,
                        PlayerMusicManager.getInstance().currentProgress)?.let {
                        view.showNotificationAddon(currentMediaInfo, it.build())
                    }
                }else if( playbackState == 1) {
                    updatePlayBackState(1, 1, null)
                }else if( playbackState == 0) {
                    updatePlayBackState(1, 0, null)
                }
            }
        }
    }

    override fun onPlaybackStatsListener(totalPlayTimeMs: Long, currentPlaybackPositionMs: Long) {
    }

    override fun onPlayerError() {
    }

    /**
     * Hides the add-on notification, then resets with type 1 and no media, which reads
     * PlayerMusicManager's state.
     */
    override fun onRelease() {
        GeneralLog.d(tag,"onRelease")
        view.hideNotificationAddon()
        updateAllMediaInfo(1,null)
    }

    override fun removeListener() {
        AddonStreamManager.instance.removeListener(this@MusicPlayerListenerAddon)
    }

    /**
     * Publishes the reported position with AddonStreamManager's current state; without current
     * add-on media nothing happens.
     */
    override fun updateProgress(duration: Long, position: Long, totalPlayTime: Long) {
        GeneralLog.d(tag,"updateProgress")
        AddonStreamManager.instance.currentMediaInfo?.let{
            updatePlayBackState(3,
                AddonStreamManager.instance.playBackState,
                it, position)
        }
    }

    /**
     * Exceptions are logged and swallowed; a failure part way through skips the later rating,
     * repeat and shuffle calls.
     */
    private fun updatePlayBackState(
        typeMetadata: Int,
        stateCompat: Int,
        mediaInfo: MediaInfo?,
        position: Long
    ) {
        try {
            session?.setPlaybackState(
                getPlaybackState(
                    typeMetadata,
                    stateCompat,
                    mediaInfo,
                    position
                )?.build()
            )
            session?.setRatingType(RatingCompat.RATING_HEART)
            session?.setRepeatMode(getRepeatMode())
            session?.setShuffleMode(getShuffleMode())
        }catch (e: Exception) {
            GeneralLog.e(tag,e)
        }
    }
    /**
     * Returns null when there is no provider; both notification paths check for null before
     * building.
     */
    private fun getPlaybackState(
        typeMetadata: Int,
        stateCompat: Int,
        mediaInfo: MediaInfo?,
        position: Long) =
        musicPlayerServiceProvider?.getPlaybackState(typeMetadata,stateCompat,mediaInfo, position)

    /**
     * Shuffle follows PlayerMusicManager even during add-on playback: 1 gives SHUFFLE_MODE_ALL,
     * anything else gives SHUFFLE_MODE_NONE.
     */
    private fun getShuffleMode(): Int {
        return when (PlayerMusicManager.getInstance().shuffleStatus) {
            0 -> PlaybackStateCompat.SHUFFLE_MODE_NONE
            1 -> PlaybackStateCompat.SHUFFLE_MODE_ALL
            else -> PlaybackStateCompat.SHUFFLE_MODE_NONE
        }
    }

    // Maps the player's repeat status to the media session repeat mode
    private fun getRepeatMode(): Int {
        // Repeat also follows PlayerMusicManager: 3 gives REPEAT_MODE_ONE, 4 gives
        // REPEAT_MODE_ALL, and every other value gives REPEAT_MODE_NONE.
        return when (PlayerMusicManager.getInstance().repeatStatus) {
            2 -> PlaybackStateCompat.REPEAT_MODE_NONE
            3 -> PlaybackStateCompat.REPEAT_MODE_ONE
            4 -> PlaybackStateCompat.REPEAT_MODE_ALL
            else -> PlaybackStateCompat.REPEAT_MODE_NONE
        }
    }
}
