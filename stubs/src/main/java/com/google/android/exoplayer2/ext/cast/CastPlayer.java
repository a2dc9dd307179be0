// Stand-in for ExoPlayer 2's cast extension (com.google.android.exoplayer2.ext.cast.CastPlayer), which no
// registry serves: a Player (over 2.19.1's BasePlayer) for a Cast session. It follows the Cast framework's
// session manager, tells its SessionAvailabilityListener when a Cast session starts or ends, and plays on the
// session's RemoteMediaClient: the media items it is given go to the receiver as the queue items its
// MediaItemConverter makes; play, pause, seek and stop are the receiver's, and its state, position and duration
// are read from the receiver's media status, whose changes its listeners hear.
package com.google.android.exoplayer2.ext.cast;

import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.Size;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class CastPlayer extends BasePlayer {
    private final CastContext castContext;
    private final MediaItemConverter mediaItemConverter;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private SessionAvailabilityListener sessionAvailabilityListener;
    private RemoteMediaClient remoteMediaClient;
    private List<MediaItem> mediaItems = new ArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean isPlaying;
    private int repeatMode = REPEAT_MODE_OFF;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private MediaMetadata playlistMetadata = MediaMetadata.EMPTY;

    private final RemoteMediaClient.Listener statusListener = new RemoteMediaClient.Listener() {
        @Override
        public void onStatusUpdated() {
            updateState();
        }

        @Override
        public void onMetadataUpdated() {
        }

        @Override
        public void onQueueStatusUpdated() {
        }

        @Override
        public void onPreloadStatusUpdated() {
        }

        @Override
        public void onSendingRemoteMediaRequest() {
        }

        @Override
        public void onAdBreakStatusUpdated() {
        }
    };

    private final SessionManagerListener<CastSession> sessionListener = new SessionManagerListener<CastSession>() {
        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            sessionAvailable(session);
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            sessionAvailable(session);
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            sessionUnavailable();
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            sessionUnavailable();
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }
    };

    public CastPlayer(CastContext castContext) {
        this(castContext, new DefaultMediaItemConverter());
    }

    public CastPlayer(CastContext castContext, MediaItemConverter mediaItemConverter) {
        this.castContext = castContext;
        this.mediaItemConverter = mediaItemConverter;
        castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        CastSession session = castContext.getSessionManager().getCurrentCastSession();
        setRemoteMediaClient(session == null ? null : session.getRemoteMediaClient());
    }

    private void sessionAvailable(CastSession session) {
        setRemoteMediaClient(session.getRemoteMediaClient());
        if (sessionAvailabilityListener != null) {
            sessionAvailabilityListener.onCastSessionAvailable();
        }
    }

    private void sessionUnavailable() {
        setRemoteMediaClient(null);
        if (sessionAvailabilityListener != null) {
            sessionAvailabilityListener.onCastSessionUnavailable();
        }
    }

    private void setRemoteMediaClient(RemoteMediaClient client) {
        if (remoteMediaClient != null) {
            remoteMediaClient.removeListener(statusListener);
        }
        remoteMediaClient = client;
        if (client != null) {
            client.addListener(statusListener);
        }
        updateState();
    }

    private boolean hasRemoteMedia() {
        return remoteMediaClient != null && remoteMediaClient.getMediaInfo() != null;
    }

    /** Reads the receiver's status and tells the listeners what changed. */
    private void updateState() {
        int state = STATE_IDLE;
        boolean ready = playWhenReady;
        if (hasRemoteMedia()) {
            switch (remoteMediaClient.getPlayerState()) {
                case MediaStatus.PLAYER_STATE_BUFFERING:
                case MediaStatus.PLAYER_STATE_LOADING:
                    state = STATE_BUFFERING;
                    break;
                case MediaStatus.PLAYER_STATE_PLAYING:
                    state = STATE_READY;
                    ready = true;
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    state = STATE_READY;
                    ready = false;
                    break;
                default:
                    break;
            }
        }
        boolean readyChanged = ready != playWhenReady;
        boolean stateChanged = state != playbackState;
        boolean playingChanged = (state == STATE_READY && ready) != isPlaying;
        playWhenReady = ready;
        playbackState = state;
        isPlaying = state == STATE_READY && ready;
        // Only these three callbacks go out, one by one; the real CastPlayer also reports timeline
        // and media item changes and ends each batch with onEvents, which nothing here calls.
        for (Listener listener : listeners) {
            if (readyChanged) listener.onPlayWhenReadyChanged(ready, PLAY_WHEN_READY_CHANGE_REASON_REMOTE);
            if (stateChanged) listener.onPlaybackStateChanged(state);
            if (playingChanged) listener.onIsPlayingChanged(isPlaying);
        }
    }

    public boolean isCastSessionAvailable() {
        return remoteMediaClient != null;
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    @Override
    public Looper getApplicationLooper() {
        return Looper.getMainLooper();
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * resetPosition is ignored: the queue always restarts at the first item from 0 ms, while the
     * real CastPlayer keeps the current item and position when it is false.
     */
    @Override
    public void setMediaItems(List<MediaItem> mediaItems, boolean resetPosition) {
        setMediaItems(mediaItems, 0, 0);
    }

    @Override
    public void setMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        this.mediaItems = new ArrayList<>(mediaItems);
        if (remoteMediaClient == null || mediaItems.isEmpty()) {
            return;
        }
        MediaQueueItem[] items = new MediaQueueItem[mediaItems.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = mediaItemConverter.toMediaQueueItem(mediaItems.get(i));
        }
        boolean play = playWhenReady;
        // The receiver's repeat mode is always off here, whatever setRepeatMode stored; the real
        // player passes its own repeat mode to queueLoad.
        remoteMediaClient.queueLoad(items, startIndex, MediaStatus.REPEAT_MODE_REPEAT_OFF,
                startPositionMs == C.TIME_UNSET ? 0 : startPositionMs, null);
        if (!play) {
            remoteMediaClient.pause();
        }
    }

    /**
     * This reloads the whole queue at the current item and position, where the real player inserts
     * into the receiver's queue with queueInsertItems.
     */
    @Override
    public void addMediaItems(int index, List<MediaItem> mediaItems) {
        List<MediaItem> items = new ArrayList<>(this.mediaItems);
        items.addAll(Math.min(index, items.size()), mediaItems);
        setMediaItems(items, Math.max(getCurrentMediaItemIndex(), 0), getCurrentPosition());
    }

    /**
     * Does nothing here; the real player moves the items within the receiver's queue.
     */
    @Override
    public void moveMediaItems(int fromIndex, int toIndex, int newIndex) {
    }

    /**
     * Does nothing here; the real player adds the new items and removes the old ones on the
     * receiver.
     */
    @Override
    public void replaceMediaItems(int fromIndex, int toIndex, List<MediaItem> mediaItems) {
    }

    /**
     * The rest of the queue is reloaded from 0 ms, so the playing item restarts; the real player
     * removes the items with queueRemoveItems.
     */
    @Override
    public void removeMediaItems(int fromIndex, int toIndex) {
        List<MediaItem> items = new ArrayList<>(mediaItems);
        items.subList(fromIndex, Math.min(toIndex, items.size())).clear();
        if (items.isEmpty()) {
            mediaItems = items;
            stop();
        } else {
            setMediaItems(items, Math.min(Math.max(getCurrentMediaItemIndex(), 0), items.size() - 1), 0);
        }
    }

    /**
     * A fixed set here; the real player works its commands out from the session and the queue,
     * with more of them, such as setting the repeat mode.
     */
    @Override
    public Commands getAvailableCommands() {
        return new Commands.Builder().addAll(COMMAND_PLAY_PAUSE, COMMAND_PREPARE, COMMAND_STOP,
                COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, COMMAND_SET_MEDIA_ITEM, COMMAND_CHANGE_MEDIA_ITEMS,
                COMMAND_GET_CURRENT_MEDIA_ITEM, COMMAND_GET_TIMELINE).build();
    }

    @Override
    public void prepare() {
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public int getPlaybackSuppressionReason() {
        return PLAYBACK_SUPPRESSION_REASON_NONE;
    }

    @Override
    public PlaybackException getPlayerError() {
        return null;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (Listener listener : listeners) {
                listener.onPlayWhenReadyChanged(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
            }
        }
        if (hasRemoteMedia()) {
            if (playWhenReady) {
                remoteMediaClient.play();
            } else {
                remoteMediaClient.pause();
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(int mediaItemIndex, long positionMs, int seekCommand, boolean isRepeatingCurrentItem) {
        if (!hasRemoteMedia() || mediaItemIndex < 0 || mediaItemIndex >= mediaItems.size()) {
            return;
        }
        long position = positionMs == C.TIME_UNSET ? 0 : positionMs;
        if (mediaItemIndex == getCurrentMediaItemIndex()) {
            remoteMediaClient.seek(position);
        } else {
            // Another item reloads the whole queue here; the real player jumps to it with
            // queueJumpToItem.
            setMediaItems(mediaItems, mediaItemIndex, position);
        }
    }

    /**
     * Only stored: no listener is told and the receiver's queue repeat mode is not set, unlike the
     * real player.
     */
    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
    }

    @Override
    public boolean getShuffleModeEnabled() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return playbackState == STATE_BUFFERING;
    }

    @Override
    public long getSeekBackIncrement() {
        return C.DEFAULT_SEEK_BACK_INCREMENT_MS;
    }

    @Override
    public long getSeekForwardIncrement() {
        return C.DEFAULT_SEEK_FORWARD_INCREMENT_MS;
    }

    @Override
    public long getMaxSeekToPreviousPosition() {
        return C.DEFAULT_MAX_SEEK_TO_PREVIOUS_POSITION_MS;
    }

    /**
     * Only stored here; the real player sends the speed to the receiver as its playback rate.
     */
    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void stop() {
        if (remoteMediaClient != null) {
            remoteMediaClient.stop();
        }
    }

    @Override
    public void release() {
        castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        setRemoteMediaClient(null);
        listeners.clear();
    }

    /**
     * Always empty here; the real player reads the tracks from the receiver's media status.
     */
    @Override
    public Tracks getCurrentTracks() {
        return Tracks.EMPTY;
    }

    @Override
    public TrackSelectionParameters getTrackSelectionParameters() {
        return TrackSelectionParameters.DEFAULT_WITHOUT_CONTEXT;
    }

    @Override
    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
    }

    /**
     * Always empty here; the real player gives the current item's metadata.
     */
    @Override
    public MediaMetadata getMediaMetadata() {
        return MediaMetadata.EMPTY;
    }

    @Override
    public MediaMetadata getPlaylistMetadata() {
        return playlistMetadata;
    }

    @Override
    public void setPlaylistMetadata(MediaMetadata mediaMetadata) {
        playlistMetadata = mediaMetadata;
    }

    @Override
    public Timeline getCurrentTimeline() {
        // Only the current item gets a duration here (see QueueTimeline); the real timeline gives
        // each queue item the receiver's duration for it.
        return hasRemoteMedia() ? new QueueTimeline(mediaItems, getDuration()) : Timeline.EMPTY;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return getCurrentMediaItemIndex();
    }

    @Override
    public int getCurrentMediaItemIndex() {
        return remoteMediaClient == null ? 0 : Math.max(remoteMediaClient.getCurrentItemIndex(), 0);
    }

    @Override
    public long getDuration() {
        long duration = remoteMediaClient == null ? -1 : remoteMediaClient.getStreamDuration();
        return duration < 0 ? C.TIME_UNSET : duration;
    }

    @Override
    public long getCurrentPosition() {
        return remoteMediaClient == null ? 0 : remoteMediaClient.getApproximateStreamPosition();
    }

    @Override
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getTotalBufferedDuration() {
        return 0;
    }

    @Override
    public boolean isPlayingAd() {
        return false;
    }

    @Override
    public int getCurrentAdGroupIndex() {
        return C.INDEX_UNSET;
    }

    @Override
    public int getCurrentAdIndexInAdGroup() {
        return C.INDEX_UNSET;
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getContentBufferedPosition() {
        return getCurrentPosition();
    }

    @Override
    public AudioAttributes getAudioAttributes() {
        return AudioAttributes.DEFAULT;
    }

    @Override
    public void setVolume(float volume) {
    }

    @Override
    public float getVolume() {
        return 1f;
    }

    @Override
    public void clearVideoSurface() {
    }

    @Override
    public void clearVideoSurface(Surface surface) {
    }

    @Override
    public void setVideoSurface(Surface surface) {
    }

    @Override
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
    }

    @Override
    public void clearVideoSurfaceView(SurfaceView surfaceView) {
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
    }

    @Override
    public void clearVideoTextureView(TextureView textureView) {
    }

    @Override
    public VideoSize getVideoSize() {
        return VideoSize.UNKNOWN;
    }

    @Override
    public Size getSurfaceSize() {
        return Size.UNKNOWN;
    }

    @Override
    public CueGroup getCurrentCues() {
        return CueGroup.EMPTY_TIME_ZERO;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(DeviceInfo.PLAYBACK_TYPE_REMOTE, 0, 0);
    }

    @Override
    public int getDeviceVolume() {
        return 0;
    }

    @Override
    public boolean isDeviceMuted() {
        return false;
    }

    @Override
    public void setDeviceVolume(int volume) {
    }

    @Override
    public void setDeviceVolume(int volume, int flags) {
    }

    @Override
    public void increaseDeviceVolume() {
    }

    @Override
    public void increaseDeviceVolume(int flags) {
    }

    @Override
    public void decreaseDeviceVolume() {
    }

    @Override
    public void decreaseDeviceVolume(int flags) {
    }

    @Override
    public void setDeviceMuted(boolean muted) {
    }

    @Override
    public void setDeviceMuted(boolean muted, int flags) {
    }

    /** The loaded queue: one window (of one period) a media item; the playing one has the receiver's duration. */
    private final class QueueTimeline extends Timeline {
        private final List<MediaItem> items;
        private final long durationMs;

        QueueTimeline(List<MediaItem> items, long durationMs) {
            this.items = items;
            this.durationMs = durationMs;
        }

        private long durationUs(int index) {
            return index == getCurrentMediaItemIndex() && durationMs != C.TIME_UNSET ? durationMs * 1000 : C.TIME_UNSET;
        }

        @Override
        public int getWindowCount() {
            return items.size();
        }

        @Override
        public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
            return window.set(windowIndex, items.get(windowIndex), null, C.TIME_UNSET, C.TIME_UNSET, C.TIME_UNSET,
                    true, false, null, 0, durationUs(windowIndex), windowIndex, windowIndex, 0);
        }

        @Override
        public int getPeriodCount() {
            return items.size();
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            return period.set(periodIndex, periodIndex, periodIndex, durationUs(periodIndex), 0);
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            return uid instanceof Integer && (Integer) uid < items.size() ? (Integer) uid : C.INDEX_UNSET;
        }

        @Override
        public Object getUidOfPeriod(int periodIndex) {
            return periodIndex;
        }
    }
}
