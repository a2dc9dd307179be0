/*
 * Mirrors the shared PlayerMusicManager player into a MediaSessionCompat, a widget and
 * notifications shown through the view. addPlayerListener registers this presenter with the
 * manager, and removeListener detaches it. Between those calls, the manager's callbacks drive
 * everything. Most callbacks pass through updateAllMediaInfo, updateMetaData or the four-argument
 * updatePlayBackState. These ask MusicPlayerServiceProvider to build metadata or a playback state
 * from a type code, a state and a MediaInfo, then push the result into the session together with
 * heart rating, repeat and shuffle modes. When session or provider is null, those steps do
 * nothing.
 */
package com.alrarix.presenter

import android.content.Context
import android.media.AudioManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import com.alrarix.common.utils.GeneralLog
import com.alrarix.downloads.Util
import com.alrarix.interfaces.mvp.MusicPlayerListenerMVP
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.PlaylistVO
import com.alrarix.playermanager.interfaces.MediaInfo
import com.alrarix.service.provider.MusicPlayerServiceProvider
import com.alrarix.utils.WidgetUtil
import com.draralor.imk.disk.PersistentDataDiskUtility

/**
 * foregroundCompatIsStarted is read only in onPlaybackStateChange, where it decides whether state
 * 3 posts a notification when none is active.
 */
class MusicPlayerListener(val ctx:Context,
                          val session: MediaSessionCompat?,
                          val musicPlayerServiceProvider:MusicPlayerServiceProvider?,
                          val foregroundCompatIsStarted:Boolean,
                          val view: MusicPlayerListenerMVP.View): MusicPlayerListenerMVP.Presenter {

    private val tag = MusicPlayerListener::class.java.simpleName

    /**
     * Order is metadata, then the manager's current playback state, then a widget refresh with
     * code 4. With null mediaInfo, as onRelease and the pause errors pass, the metadata step
     * always sends a request.
     */
    private fun updateAllMediaInfo(typeMetadata: Int, mediaInfo: MediaInfo?){
        updateMetaData(typeMetadata, mediaInfo)
        updatePlayBackState(typeMetadata, PlayerMusicManager.getInstance().playBackState, mediaInfo)
        WidgetUtil.updateWidget(ctx, 4)
    }

    private fun updateMetaData(typeMetadata: Int, mediaInfo: MediaInfo?){
        val currentMediaInfo = mediaInfo
        val mediaCompat = session?.controller?.metadata
        // Only request new metadata when the session does not already hold this media
        if(currentMediaInfo == null || mediaCompat == null ||
            currentMediaInfo.id !=  mediaCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)) {
            // The session is set inside the provider's callback; with no provider no request is
            // made and the session keeps its old metadata.
            musicPlayerServiceProvider?.getMediaCompact(typeMetadata,mediaInfo)
            {mediaCompat -> session?.setMetadata(mediaCompat)}
        }
    }
    /**
     * The position is the manager's current progress, or 0 while PlayerMusicManager.ourInstance is
     * null, so progress is read only from an instance that already exists.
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
     * The hasListener check keeps this presenter from being added to the manager twice.
     */
    override fun addPlayerListener() {
        if (!PlayerMusicManager.getInstance().hasListener(this@MusicPlayerListener)) {
            PlayerMusicManager.getInstance().addListener(this@MusicPlayerListener)
        }
    }

    /**
     * While casting, volume goes through the manager's cast volume provider;
     * onCastSessionUnavailable returns the session to local STREAM_MUSIC.
     */
    override fun onCastSessionAvailable() {
        session?.setPlaybackToRemote(PlayerMusicManager.getInstance().castVolumeProviderCompat)
    }

    override fun onCastSessionUnavailable() {
        session?.setPlaybackToLocal(AudioManager.STREAM_MUSIC)
    }

    override fun onIntervalChange(progress: Long) {
    }

    override fun onListChange(mediaInfoList: List<MediaInfo>?, controlType: Int, wasByShuffle: Boolean?) {
    }

    override fun onMediaChange(mediaInfo: MediaInfo?, controlsType: Int) {
        updateAllMediaInfo(0, mediaInfo)
    }

    /**
     * Refreshes metadata only, requesting it even when the session already holds this media id.
     */
    override fun onMediaChangeDuration() {
        GeneralLog.d(tag," onMediaChangeDuration")
        if(PlayerMusicManager.getInstance().currentMediaInfo != null) {
            musicPlayerServiceProvider?.getMediaCompact(0, PlayerMusicManager.getInstance().currentMediaInfo)
            {mediaCompat -> session?.setMetadata(mediaCompat)}
        }
    }

    /**
     * Re-publishes only the playback state; metadata and the widget are left as they are.
     */
    override fun onMediaRecover() {
        GeneralLog.d(tag," onMediaRecover")
        updatePlayBackState(0,
            PlayerMusicManager.getInstance().playBackState,
            PlayerMusicManager.getInstance().currentMediaInfo)
    }

    /**
     * Ids 5, 6 and 7 reset with type 1 and no media and hide an active notification; 4 uses type 2
     * and shows the ad notification instead; 10 only changes configuration; any other id is just
     * logged.
     */
    override fun onPauseByException(errorId: Int, playlistVO: PlaylistVO?) {
        GeneralLog.d(tag,"Service - onPauseByException $errorId")
        when(errorId) {
            5,
            6,
            7->{
                updateAllMediaInfo(1, null)
                if(PlayerMusicManager.getInstance().isNotificationActive){
                    view.hideNotification()
                }
            }
            4->{
                GeneralLog.d(tag,"Update metadata (ERROR_PLAYING_AD)")
                updateAllMediaInfo(2, null)
                if(PlayerMusicManager.getInstance().isNotificationActive){
                    GeneralLog.d(tag,"Update notification (ERROR_PLAYING_AD) ")
                    view.showAdNotification()
                }
            }
            //LV3DRM
            10 -> {
                // The forced L3 level is recorded in three places: persisted disk data, Util and
                // the live player config.
                PersistentDataDiskUtility.getInstance().setForceLV3(ctx,true)
                PersistentDataDiskUtility.getInstance().setSecurityLevel(ctx,"L3")
                Util.setSecurityLevel("L3")
                PlayerMusicManager.getInstance().configPlayer.setForceLV3(true)
            }
        }
    }

    /**
     * Does nothing without a current media item and a session. After the state and widget update,
     * at most one branch runs: an active notification is refreshed; else state 3 with
     * foregroundCompatIsStarted false posts one; else states 1 and 0 overwrite the session state
     * with type 1 and no media. For example, state 2 with no active notification changes nothing
     * more.
     */
    override fun onPlaybackStateChange(playbackState: Int) {
        GeneralLog.d(tag,"onPlaybackStateChange: $playbackState")
        PlayerMusicManager.getInstance().currentMediaInfo?.let {currentMediaInfo->
            if(session != null) {
                updatePlayBackState(
                    0,
                    playbackState,
                    currentMediaInfo
                )
                WidgetUtil.updateWidget(ctx, 5)
                if(PlayerMusicManager.getInstance().isNotificationActive) {
                    view.showNotification(
                        currentMediaInfo,
                        getPlaybackState(
                            0,
                            playbackState,
                            currentMediaInfo,
                            PlayerMusicManager.getInstance().currentProgress
                        )?.build()
                    )
                }else if (playbackState == 3 && !foregroundCompatIsStarted ) {
                    view.showNotification(
                        currentMediaInfo,
                        getPlaybackState(
                            0,
                            playbackState,
                            currentMediaInfo,
                            PlayerMusicManager.getInstance().currentProgress)?.build())
                }else if( playbackState == 1) {
                    updatePlayBackState(1, 1, null)
                }else if( playbackState == 0) {
                    updatePlayBackState(1, 0, null)
                }
            }
        }
    }

    /**
     * The isPlayingAd check guards the whole when, so every change is ignored during an ad;
     * unlisted codes have no effect.
     */
    override fun onPlayerChange(change: Int, mediaInfo: MediaInfo?) {
        if(!PlayerMusicManager.getInstance().isPlayingAd)
        when(change){
            0,
            1,
            2,
            3,
            9,
            10,
            11-> {
                WidgetUtil.updateWidget(ctx, 6)
                session?.setRepeatMode(getRepeatMode())
                session?.setShuffleMode(getShuffleMode())
            }
            // Code 4 also republishes the playback state for the given media; code 5 does the same
            // with widget code 2, getting repeat and shuffle through updatePlayBackState.
            4 -> {
                WidgetUtil.updateWidget(ctx, 6)
                updatePlayBackState(0,
                    PlayerMusicManager.getInstance().playBackState,
                    mediaInfo)
                session?.setRepeatMode(getRepeatMode())
                session?.setShuffleMode(getShuffleMode())
            }
            5 -> {
                WidgetUtil.updateWidget(ctx, 2)
                updatePlayBackState(0,
                    PlayerMusicManager.getInstance().playBackState,
                    mediaInfo)
            }
        }
    }


    /**
     * The position comes from this callback rather than from the manager's stored progress.
     */
    override fun onProgress(duration: Long, position: Long) {
        val currentMediaInfo = PlayerMusicManager.getInstance().currentMediaInfo
        if (currentMediaInfo != null) {
            WidgetUtil.updateWidget(ctx, 7)
            updatePlayBackState(0,
                PlayerMusicManager.getInstance().playBackState,
                currentMediaInfo, position)
        }
    }

    override fun onRelease() {
        GeneralLog.d(tag,"onRelease")
        view.hideNotification()
        updateAllMediaInfo(1,null)
    }

    override fun removeListener() {
        PlayerMusicManager.getInstance().removeListener(this@MusicPlayerListener)
    }

    /**
     * Any exception is logged and swallowed. A failure part way through skips the later rating,
     * repeat and shuffle calls, and each successful push carries the manager's current modes.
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
     * Returns a builder, or null when there is no provider; callers build() it.
     */
    private fun getPlaybackState(
        typeMetadata: Int,
        stateCompat: Int,
        mediaInfo: MediaInfo?,
        position: Long) =
        musicPlayerServiceProvider?.getPlaybackState(typeMetadata,stateCompat,mediaInfo, position)

    /**
     * Example: shuffleStatus 1 gives SHUFFLE_MODE_ALL, while 0, 2 or any other value gives
     * SHUFFLE_MODE_NONE.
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
        // Example: 3 gives REPEAT_MODE_ONE, 4 gives REPEAT_MODE_ALL, and 2, 0 or any unlisted
        // value gives REPEAT_MODE_NONE.
        return when (PlayerMusicManager.getInstance().repeatStatus) {
            2 -> PlaybackStateCompat.REPEAT_MODE_NONE
            3 -> PlaybackStateCompat.REPEAT_MODE_ONE
            4 -> PlaybackStateCompat.REPEAT_MODE_ALL
            else -> PlaybackStateCompat.REPEAT_MODE_NONE
        }
    }
}
