/*
 * Wraps an ExoPlayer 2 instance behind play, prepare, preLoad and release calls, and turns its
 * callbacks into this class's own state codes for a PlaybackStateListener. Each load goes through
 * getPlayer: it releases any previous player, then builds a new one in getExoPlayerInstance from
 * the subclass's renderer factory and media source. It then attaches the shared Player.Listener
 * and prepares the player. Player events reach onPlayerStateChanged, which uses the shared seek
 * and last-play flags to pick a code. It starts a progress thread while playing and stops it on
 * pause, buffering, idle, stop or end. That thread reads the player on the main looper and reports
 * progress and accumulated play time.
 */
package com.alrarix.playermanager.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.TrackVO;
import com.alrarix.models.exceptions.PhonogramTakedownException;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.Utils;
import com.example.playermanager.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.PlaybackStatsListener;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.Util;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.MalformedURLException;

/**
 * Base Android player built on Google ExoPlayer 2.
 */
public abstract class BasePlayer implements BasePlayerInterface {

    /**
     * Registered through setOnmMetadataChangeListener and kept in a protected field, so subclasses
     * can notify it with a title/author string.
     */
    public interface OnStreamingMetadataChangeListener {
        /**
         * Get Metadata Streaming
         */
        void onStreamingMetadataChange(BasePlayer streamingPlayer, String tittleAuthor);
    }

    /** The Callback of player state when is changed on the Main Thread. */
    public interface PlayerStateCallback {

        /**
         * Call when the state of player changed on the Main Thread.
         * @param isPlaying {@link BasePlayer#isPlaying()}.
         * @param duration {@link BasePlayer#getDuration()}.
         * @param currentPosition {@link BasePlayer#getCurrentPosition()}.
         */
        void onPlayerState(boolean isPlaying, long duration, long currentPosition);
    }

    /**
     * onPreReleasePlayer fires on every release() call, even when no player exists;
     * onReleasePlayer fires only after an existing player was actually released.
     */
    public interface OnReleasePlayerListener {
        void onPreReleasePlayer(BasePlayer player);
        void onReleasePlayer(BasePlayer player);
        boolean canPlay();
        int getErrorPlay(@Nullable MediaInfo mediaInfo);
    }

    private OnReleasePlayerListener onReleasePlayerListener;
    protected OnStreamingMetadataChangeListener onmMetadataChangeListener;

    //min buffer for pre buffering, 6 min in ms
    final int MIN_BUFFER_DURATION = 360000;
    //max buffer for pre buffering, 10 min in ms
    final int MAX_BUFFER_DURATION = 600000;
    //time for the buffer to start the playback ms 15 s
    final int MIN_PLAYBACK_START_BUFFER = 15000;
    //time for the buffer to resume the playback ms 15 s
    final int MIN_PLAYBACK_RESUME_BUFFER = 15000;
    /**
     * Util.getUserAgent combines the given application name from resources with platform and
     * library version details; it is built once in the constructor.
     */
    final String userAgent;
    /**
     * Interval in milliseconds between progress polls, and also the amount added to totalPlayTime
     * on each poll.
     */
    public static final int PROGRESS_UPDATE_TIME = 800;
    public static final float DEFAULT_PLAYBACK_SPEED = 1.0f;
    private boolean sendNewRelicMetric = true;
    protected Context mContext;
    protected ConfigPlayer configPlayer;
    protected String TAG = getClass().getSimpleName();
    private MediaInfo currentMedia;
    /**
     * Cached so a volume set before any player exists is applied when the next player is built.
     */
    protected float volume = 1.0f;
    private boolean isFromDownloaded;
    /**
     * Volatile because the progress thread writes it while other threads read it through
     * getTotalPlayTime; getPlayer resets it to 0 for each new media.
     */
    private volatile long totalPlayTime = 0;

    /**
     * Bound to the main looper, so posted player reads run on the main thread rather than on the
     * progress thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so one cookie manager with this policy is shared by every BasePlayer instance.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }


    @Nullable
    private PlaybackStateListener playbackStateListener;
    private Thread progressUpdateThread;
    private boolean isSeekChange;
    private boolean lastInteractionIsPlay;
    private float speed = DEFAULT_PLAYBACK_SPEED;
    /**
     * Last code sent to the listener (0 idle, 1 ended, 2 paused, 3 playing, 6 buffering); it
     * starts at 0, the idle code.
     */
    private int state = 0;
    private boolean comesFromPreloadData;

    /**
     * The progress thread holds this monitor and waits on it with a timeout, which paces its loop.
     */
    private final Object lock = new Object();

    /**
     * Passing true keeps the full history in the PlaybackStats; each report goes to
     * playbackStateListener only when that listener is not null.
     */
    private final PlaybackStatsListener statsListener =
            new PlaybackStatsListener(true, (eventTime, playbackStats) -> {
                if (playbackStateListener != null) {
                    playbackStateListener.onPlaybackStatsListener(eventTime, playbackStats);
                }
            });

    /** Runnable of ProgressThread */
    private final Runnable runnable = () -> {
        final Thread thread = Thread.currentThread();
        // Loops until the thread is interrupted, either by stopProgressThread or by the
        // main-thread callback below when the player is no longer playing.
        while (!thread.isInterrupted()) {
            synchronized (lock) {
                // Read the player state on the main thread.
                getPlayerStateInMainThread(((isPlaying, duration, currentPosition) -> {
                    if (isPlaying) {
                        onProgress(duration, currentPosition, totalPlayTime);
                    } else {
                        thread.interrupt();
                    }
                }));

                try {
                    lock.wait(PROGRESS_UPDATE_TIME);
                    // Counts loop passes, not media time. Five passes add 5 × 800 = 4000 ms.
                    totalPlayTime += PROGRESS_UPDATE_TIME;
                } catch (InterruptedException e) {
                    // InterruptedException clears the interrupt flag, so it is set again here;
                    // otherwise the while condition would stay true and the loop would continue.
                    thread.interrupt();
                }
            }
        }
        thread.interrupt();
    };

    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            if (validateStatus()) {
                GeneralLog.d(TAG, "onPlayWhenReadyChanged " + playWhenReady + " reason " + reason);
                // Remembered so that a READY event after a seek can restore the user's last
                // play/pause choice instead of the value passed with that event.
                lastInteractionIsPlay = playWhenReady;
                BasePlayer.this.onPlayerStateChanged(playWhenReady, Player.STATE_READY);
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            GeneralLog.d(TAG, "onPlaybackStateChanged " + playbackState);
            // ExoPlayer gives no play flag here, so the requested-play flag is derived from
            // playerType: only type 0 (started through play(media)) counts as playing.
            BasePlayer.this.onPlayerStateChanged(playerType == 0, playbackState);
        }

        @Override
        public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
            GeneralLog.d(TAG, "Playback Parameters has changed");
            // Keeps the cached speed in line with the player, so the next player built by
            // getPlayer gets the same speed.
            speed = playbackParameters.speed;
            BasePlayer.this.onPlaybackSpeedChange(playbackParameters.speed);
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException e) {
            GeneralLog.e(TAG, "Player Error");
            BasePlayer.this.onError(e);
        }

        // False while buffering (6) or ended (1).
        private boolean validateStatus() {
            // Compares against the cached state code, not ExoPlayer's state. Play and isPlaying
            // changes are therefore ignored while the last reported code was buffering or ended.
            return !(state == 6 || state == 1);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if(validateStatus()) {
                GeneralLog.d(TAG, "onIsPlayingChanged " + isPlaying);
                BasePlayer.this.onPlayerStateChanged(isPlaying, Player.STATE_READY);
            }
        }

        @Override
        public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
            GeneralLog.d(TAG, "Media Item Transition: " + mediaItem + " reason: " + reason);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            GeneralLog.d(TAG, "Repeat Mode Changed: " + repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            GeneralLog.d(TAG, "Shuffle Mode Enabled Changed: " + shuffleModeEnabled);
        }

        @Override
        public void onMetadata(@NonNull Metadata metadata) {
            BasePlayer.this.onMetadata(metadata);
        }

        @Override
        public void onPositionDiscontinuity(final @NonNull Player.PositionInfo oldPosition,
                                            final @NonNull Player.PositionInfo newPosition,
                                            final int reason) {
            Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
            GeneralLog.d(TAG, "onPositionDiscontinuity");
            switch (reason) {
                case Player.DISCONTINUITY_REASON_AUTO_TRANSITION:
                    GeneralLog.i(TAG, "DISCONTINUITY_REASON_AUTO_TRANSITION");
                    break;
                case Player.DISCONTINUITY_REASON_SEEK:
                    GeneralLog.i(TAG, "DISCONTINUITY_REASON_SEEK");
                    // Consumed by the next STATE_READY in onPlayerStateChanged, which then skips
                    // the duration and onReady notifications.
                    isSeekChange = true;
                    break;
                case Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT:
                    GeneralLog.i(TAG, "DISCONTINUITY_REASON_SEEK_ADJUSTMENT");
                    break;
                case Player.DISCONTINUITY_REASON_SKIP:
                    GeneralLog.i(TAG, "DISCONTINUITY_REASON_SKIP");
                    break;
                case Player.DISCONTINUITY_REASON_REMOVE:
                    GeneralLog.i(TAG, "DISCONTINUITY_REASON_REMOVE");
                    break;
                case Player.DISCONTINUITY_REASON_INTERNAL:
                    GeneralLog.i(TAG, "DISCONTINUITY_REASON_INTERNAL");
                    break;
            }
        }
    };


    protected int playerType;
    private Player exoPlayer;


    public BasePlayer(Context context, ConfigPlayer configPlayer, @Nullable PlaybackStateListener playbackStateListener){
        GeneralLog.d("BasePlayer", getClass().getSimpleName());
        this.mContext = context;
        this.configPlayer = configPlayer;
        this.playbackStateListener = playbackStateListener;
        userAgent = Util.getUserAgent(context, context.getString(R.string.user_agent));
    }

    /**
     * Empty hook that receives timed metadata from the listener; subclasses override it.
     */
    public void onMetadata(Metadata metadata) {}

    public void onReady() {}

    /**
     * Subclasses that override this should keep the super call, since it stops the progress thread
     * when playback ends.
     */
    public void onEnded() {
        stopProgressThread();
    }

    private LoadControl getDefaultLocator() {
        // Normal playback can start after 15 s of buffer while loading ahead keeps between 6 and
        // 10 minutes; time limits take priority over the byte target.
        return new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                .setBufferDurationsMs(MIN_BUFFER_DURATION,
                        MAX_BUFFER_DURATION,
                        MIN_PLAYBACK_START_BUFFER,
                        MIN_PLAYBACK_RESUME_BUFFER)
                .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
                .setPrioritizeTimeOverSizeThresholds(true).
                        build();
    }

    /**
     * Order matters: release() first stops and frees any old player and its progress thread before
     * the fields are overwritten for the new media. Any exception while building is logged and
     * sent through onError instead of being thrown. The listener is attached before prepare(), so
     * it sees the state changes that loading causes.
     */
    private void getPlayer(MediaInfo media, int playerType) {
        release();
        currentMedia = media;
        totalPlayTime = 0;
        try {
            this.playerType = playerType;
            exoPlayer = getExoPlayerInstance(media, playerType);
            exoPlayer.addListener(listener);
            exoPlayer.setPlaybackSpeed(speed);
            exoPlayer.prepare();
        } catch (Exception e) {
            GeneralLog.e(e);
            onError(e);
        }

    }



    /**
     * Used for playerType 2: playback cannot start or resume until 360000 ms (6 min) are buffered,
     * against 15000 ms for normal playback.
     */
    private LoadControl getPreLoadTrack() {
        return new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                .setBufferDurationsMs(MIN_BUFFER_DURATION,
                        MAX_BUFFER_DURATION,
                        MIN_BUFFER_DURATION,
                        MIN_BUFFER_DURATION)
                .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
                .setPrioritizeTimeOverSizeThresholds(true).
                        build();
    }

    /**
     * Builds the player from the subclass's getRender and getMediaSource results. Only playerType
     * 0 sets play-when-ready, so types 1 and 2 load and stay paused. The cached volume and speed
     * are applied so they carry over between players.
     */
    public Player getExoPlayerInstance(MediaInfo media,
                                       int playerType) throws UnsupportedDrmException, MalformedURLException {
        ExoPlayer.Builder builder;
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext, trackSelectionFactory);

        builder = new ExoPlayer.Builder(mContext, getRender(media.getUrlStreaming()))
                .setLoadControl(playerType == 2 ?
                        getPreLoadTrack() : getDefaultLocator())
                .setTrackSelector(trackSelector);

        ExoPlayer localPlayer = builder.build();
        localPlayer.setVolume(volume);
        localPlayer.setPlaybackSpeed(speed);
        localPlayer.setMediaSource(getMediaSource(media));
        localPlayer.setPlayWhenReady(playerType == 0);
        localPlayer.setWakeMode(C.WAKE_MODE_NETWORK); // Keeps CPU and Wi-Fi awake.
        localPlayer.experimentalSetOffloadSchedulingEnabled(true);
        localPlayer.addAnalyticsListener(statsListener);
        return localPlayer;
    }

    public float getPlaybackSpeed() {
        // The instanceof test also rules out null; with no player the cached speed is returned.
        if (exoPlayer instanceof ExoPlayer) {
            speed = exoPlayer.getPlaybackParameters().speed;
        }
        return speed;
    }

    public float getVolume() {
        if (exoPlayer instanceof ExoPlayer) {
            volume = exoPlayer.getVolume();
        }
        return volume;
    }

    public void onError(@Nullable Exception error) {
        if (playbackStateListener != null) {
            Exception e = error;
            // Errors for a TrackVO that Utils.isDownloadPermissionError flags are wrapped in a
            // PhonogramTakedownException carrying the track's phonogram id. If no listener is set,
            // the error is dropped.
            if(currentMedia instanceof TrackVO && Utils.isDownloadPermissionError(error)) {
                TrackVO track = (TrackVO) currentMedia;
                int phonogramId = track.getPhonogramId();
                e = new PhonogramTakedownException(error, phonogramId);
            }
            playbackStateListener.onError(e);
        }
    }

    // Maps the ExoPlayer state to this player's own state codes:
    // 0 idle, 1 ended, 2 paused, 3 playing, 6 buffering.
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (Player.STATE_READY == playbackState) {
            // After a seek, the saved play/pause choice replaces the incoming flag. Example: user
            // paused, then seeked; READY arrives, playWhenReady becomes false, code 2 is chosen
            // and onPause runs.
            if (isSeekChange) playWhenReady = lastInteractionIsPlay;
            if (isSeekChange) {
                isSeekChange = false;
            } else {
                setTrackDuration();
                onReady();
            }
            if (playWhenReady) {
                playbackState = 3;
                onPlay();
            } else {
                playbackState = 2;
                onPause();
            }
        } else if (Player.STATE_BUFFERING == playbackState) {
            onBuffering();
            // Only the first buffering event after comesFromPreloadData(true) is reported as idle
            // (0) instead of 6; the flag is cleared at once, so later buffering reports 6 again.
            if (!comesFromPreloadData) {
                playbackState = 6;
            } else {
                comesFromPreloadData(false);
                playbackState = 0;
            }
        } else if (Player.STATE_ENDED == playbackState) {
            playbackState = 1;
            onEnded();
            // Reset so a seek after the end does not resume playback on the restored flag.
            lastInteractionIsPlay = false;
        } else {
            playbackState = 0;
            onIdle();
        }

        // Repeated events that map to the same code are not forwarded, so the listener only hears
        // real transitions.
        if(state != playbackState) {
            state = playbackState;
            if (playbackStateListener != null) playbackStateListener.onPlaybackStateChange(playbackState);
        }
    }

    public void onPreRelease() {
        if (onReleasePlayerListener != null) onReleasePlayerListener.onPreReleasePlayer(BasePlayer.this);
    }

    /**
     * Stores the running play time on the current media before notifying the listener, so both
     * hold the same value.
     */
    public void onProgress(long duration, long time, long totalPlayTime) {
        setTotalPlayTime(totalPlayTime);

        if (playbackStateListener != null) {
            playbackStateListener.onProgress(BasePlayer.this, duration, time, totalPlayTime);
        }
    }

    public void onRelease() {
        if (onReleasePlayerListener != null) onReleasePlayerListener.onReleasePlayer(BasePlayer.this);
    }

    public void pause() {
        if(exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        }
    }

    public void play() {
        if(exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.getPlaybackState();
        }
    }

    /**
     * Type 2 loads with the large start buffer and does not play; isPreLoaded then returns true.
     */
    public BasePlayer preLoad(MediaInfo media) {
        getPlayer(media, 2);
        currentMedia = media;
        return this;
    }

    public BasePlayer play(MediaInfo media) {
        getPlayer(media, 0);
        currentMedia = media;
        return this;
    }

    /**
     * Type 1 prepares the media without starting playback.
     */
    public BasePlayer prepare(MediaInfo media) {
        getPlayer(media, 1);
        currentMedia = media;
        return this;
    }

    /**
     * stop() runs first so the progress thread is stopped and onStop fires before the player is
     * freed.
     */
    public void release(){
        stop();
        onPreRelease();
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
            onRelease();
        }
    }

    private void setTotalPlayTime(long totalPlayTime) {
        if (currentMedia != null) currentMedia.setTotalPlayTime(totalPlayTime);
    }

    /**
     * Position in milliseconds; the resulting seek discontinuity sets isSeekChange.
     */
    public void seekTo(long time) {
        if (exoPlayer != null) exoPlayer.seekTo(time);
    }

    /**
     * Stored even when no player exists, so it applies to the next player built.
     */
    public void setPlaybackSpeed(final float speed) {
        this.speed = speed;
        if (exoPlayer instanceof ExoPlayer) exoPlayer.setPlaybackSpeed(speed);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (exoPlayer instanceof ExoPlayer) exoPlayer.setVolume(volume);
    }

    private void onPlaybackSpeedChange(final float speed) {
        if(playbackStateListener != null) playbackStateListener.onPlaybackSpeedChange(speed);
    }

    private void setTrackDuration() {
        if(playbackStateListener != null) playbackStateListener.onDurationChange(getDuration());
    }

    /**
     * Stops any existing worker first, so this path never leaves two progress threads running at
     * once.
     */
    private void startProgressThread() {
        stopProgressThread();
        progressUpdateThread = new Thread(runnable);
        progressUpdateThread.start();
    }

    /**
     * Clears the reference after interrupting; the old thread ends on its own once it sees the
     * interrupt.
     */
    private void stopProgressThread() {
        if (progressUpdateThread != null) {
            if (!progressUpdateThread.isInterrupted()) progressUpdateThread.interrupt();
            progressUpdateThread = null;
        }
    }

    public void stop() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            onStop();
        }
    }

    public void comesFromPreloadData(boolean comes) {
        this.comesFromPreloadData = comes;
    }

    /**
     * Example: ducked sets volume to 0.4, otherwise to 1; both go through setVolume, so the value
     * is cached for later players.
     */
    public void duck(Boolean isDucked){
        setVolume(isDucked ? 0.4f : 1);
    }

    public int getBufferPercentage() {
        return exoPlayer == null ? 0 : exoPlayer.getBufferedPercentage();
    }

    public MediaInfo getCurrentInfo() {
        return currentMedia;
    }

    public long getCurrentPosition() {
        return exoPlayer == null ? 0 : exoPlayer.getCurrentPosition();
    }

    public long getDuration() {
        // Returns 0 when no player exists or ExoPlayer reports C.TIME_UNSET (duration not yet
        // known).
        return  !(exoPlayer != null && exoPlayer.getDuration() != C.TIME_UNSET) ? 0 : exoPlayer.getDuration();
    }

    public Player.Listener getListener(){
        return listener;
    }

    public int getPlaybackState() {
        // Returns the cached code, not ExoPlayer's own constant; it is 0 when no player exists.
        return exoPlayer != null ? state : 0;
    }

    public long getTotalPlayTime() {
        return totalPlayTime;
    }

    public boolean hasMedia() {
        // False after stop() as well, since a stopped ExoPlayer returns to STATE_IDLE.
        return exoPlayer != null && exoPlayer.getPlaybackState() != Player.STATE_IDLE;
    }

    public boolean isFromDownloaded() {
        return isFromDownloaded;
    }

    private boolean isReady() {
        return exoPlayer!=null && exoPlayer.getPlaybackState() == Player.STATE_READY;
    }

    /**
     * Only READY counts, so a player that is buffering reports neither paused nor playing.
     */
    public boolean isPaused() {
        return isReady() && !exoPlayer.getPlayWhenReady();
    }

    public boolean isPlaying() {
        return isReady() && exoPlayer.getPlayWhenReady();
    }

    public boolean isPreLoaded() {
        // True for both type 1 (prepare) and type 2 (preLoad).
        return playerType != 0;
    }

    public boolean isSendNewRelicMetric() {
        return sendNewRelicMetric;
    }



    private void onBuffering() {
        stopProgressThread();
    }

    private void onIdle() {
        stopProgressThread();
    }

    private void onPause() {
        stopProgressThread();
    }

    /**
     * The only path that starts progress reporting; every other state handler stops it.
     */
    private void onPlay() {
        startProgressThread();
    }

    private void onStop() {
        stopProgressThread();
    }

    public void setFromDownloaded(boolean fromDownloaded) {
        isFromDownloaded = fromDownloaded;
    }

    public void setOnReleasePlayerListener(OnReleasePlayerListener listener) {
        onReleasePlayerListener = listener;
    }

    public void setOnmMetadataChangeListener(OnStreamingMetadataChangeListener onmMetadataChangeListener) {
        this.onmMetadataChangeListener = onmMetadataChangeListener;
    }

    public void setSendNewRelicMetric(boolean sendNewRelicMetric) {
        this.sendNewRelicMetric = sendNewRelicMetric;
    }

    /**
     * Get the current playback state in the Main Thread.
     *
     */
    private void getPlayerStateInMainThread(PlayerStateCallback callback) {
        // Values are read when the posted task runs on the main thread, not when it is posted.
        mainHandler.post(() -> callback
                .onPlayerState(isPlaying(), getDuration(), getCurrentPosition()));
    }
}
