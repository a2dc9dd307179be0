/*
 * Coordinates playback of a queue held by a BaseControls object, driving two local BasePlayer
 * slots and, while a cast session exists, a CustomCastPlayer built over an ExoPlayer CastPlayer.
 * The isPlayerActive flag picks which local slot is current; the other slot is prepared with the
 * controls' next item, so advancing can start it at once, and in a track's last seconds progress
 * callbacks fade one slot out and the other in. Commands such as next, previous, seek and the play
 * or prepare entry points first move the controls' position, then rebuild or swap players, then
 * notify every PlayerManagerListener and, for repeat and shuffle, the cast device. Player events
 * come back through three PlaybackStateListener fields; the local ones act on state and error
 * events only for the active slot. Subclasses supply the abstract hooks for configuration,
 * analytics, persistence and error reporting, and setConfigPlayer plus a controls object must be
 * in place before players are built or queue commands run.
 */
package com.alrarix.playermanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.media.VolumeProviderCompat;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.CurrentPlayerStatus;
import com.alrarix.models.CustomCastDevice;
import com.alrarix.models.Episode;
import com.alrarix.models.PlayerCallback;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Priority;
import com.alrarix.models.TrackVO;
import com.alrarix.models.exceptions.CacheEndedException;
import com.alrarix.models.exceptions.CorruptedDrmKeysException;
import com.alrarix.models.exceptions.CustomMediaDrmStateException;
import com.alrarix.models.exceptions.FatalAnalyticPlayerException;
import com.alrarix.models.exceptions.InvalidDRMLevelException;
import com.alrarix.models.exceptions.NonFatalAnalyticPlayerException;
import com.alrarix.models.exceptions.PlayerDRMException;
import com.alrarix.models.exceptions.PlayerHLSException;
import com.alrarix.models.exceptions.PlayerInvalidResponseException;
import com.alrarix.models.exceptions.PlayerUnrecognizedFormatException;
import com.alrarix.models.util.PlayerActionEnum;
import com.alrarix.models.util.PlayerAnalyticsLabel;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.playermanager.controls.BaseControls;
import com.alrarix.playermanager.controls.DjControls;
import com.alrarix.playermanager.controls.PlaylistControls;
import com.alrarix.playermanager.controls.PodcastControls;
import com.alrarix.playermanager.controls.RadioControls;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.interfaces.NetworkCallback;
import com.alrarix.playermanager.player.BasePlayer;
import com.alrarix.playermanager.player.CustomCastPlayer;
import com.alrarix.playermanager.player.DASHPlayer;
import com.alrarix.playermanager.player.DjPlayer;
import com.alrarix.playermanager.player.MP3Player;
import com.alrarix.playermanager.player.PlaybackStateListener;
import com.alrarix.playermanager.player.StreamingPlayer;
import com.alrarix.playermanager.utils.AudioUtils;
import com.alrarix.playermanager.utils.CastUtil;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.SessionStartFailedListener;
import com.alrarix.playermanager.utils.StreamingUrlProvider;
import com.alrarix.playermanager.utils.TransferCallback;
import com.alrarix.playermanager.utils.Utils;
import com.alrarix.playermanager.utils.WidevineUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.PlaybackStats;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.DefaultMediaItemConverter;
import com.google.android.exoplayer2.ext.cast.MediaItemConverter;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for the concrete manager. It receives player release and streaming metadata callbacks
 * itself and takes part in network callbacks, where isOffline is one of the abstract hooks a
 * subclass fills in.
 */
@Instrumented
public abstract class PlayerManager implements BasePlayer.OnReleasePlayerListener, BasePlayer.OnStreamingMetadataChangeListener, NetworkCallback {

    /**
     * Status codes passed through changePlayerStatus to listeners and, for repeat and shuffle, to
     * the cast device. Shuffle, repeat, timer and favorite codes are all distinct, so one int
     * parameter can carry any of them and getPlayerStatusMessage can switch on it without
     * ambiguity.
     */
    public static final int FAVORITE = 5;
    public static final int SHUFFLE_ON = 1;
    public static final int SHUFFLE_OFF = 0;
    public static final int SHUFFLE_DISABLE = 203;
    public static final int REPEAT_OFF = 2;
    public static final int REPEAT_ONE = 3;
    public static final int REPEAT_ALL = 4;
    public static final int TIMER_ON = 9;
    public static final int TIMER_OFF = 10;
    public static final int TIMER_END_ON = 11;
    public static final int TIMER_RESET = 12;
    /**
     * Seek step in milliseconds for backInterval and nextInterval; getSeekBackInterval subtracts
     * it from the position and getSeekNextInterval adds it.
     */
    public static final int INTERVAL = 15000;
    /**
     * Static, so every instance shares the last context passed to a constructor; each new
     * PlayerManager overwrites it.
     */
    protected static Context mContext;

    /**
     * Length of the crossfade window in milliseconds. When the active track has this much or less
     * left, onProgress starts fading, and calculateCrossFadeVolumeForDecreasingPlayer divides the
     * time left by this value, so 3500 ms left gives volume 0.5.
     */
    private static final long TIME_LEFT_TO_START_CROSS_FADE = 7000;
    /**
     * Custom message channel used to send repeat and shuffle status to the cast device and to
     * register the receive callback when a session starts.
     */
    private static final String CAST_NAMESPACE = "urn:x-cast:com.alrarix.claromusica";

    /**
     * Threshold in milliseconds for previous and repeat-one handling: at or past 6000 ms into a
     * track a previous press restarts it, below that it moves to the previous item.
     */
    private final long MAX_SEEK_PROGRESS = 6000;

    private int repeatStatus = REPEAT_OFF;
    private int timerStatus = TIMER_OFF;

    /**
     * Resolves to the runtime subclass's simple name, so logs show the concrete manager.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Copy-on-write list, so the notification loops below can run while a listener adds or removes
     * listeners; setListeners can swap in another list for tests.
     */
    @VisibleForTesting
    private CopyOnWriteArrayList<PlayerManagerListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * True when player1 holds the current item and player2 is the standby for the next one; false
     * reverses the roles. It is changed only through setPlayerActive, which also reports the new
     * slot's playback state.
     */
    private boolean isPlayerActive = true;
    private int shuffleStatus = SHUFFLE_OFF;
    /**
     * Gates the volume crossfade in onProgress; setCrossFade toggles it.
     */
    private boolean isCrossFade = true;
    private BasePlayer player1;
    private BasePlayer player2;
    /**
     * Wrapper that plays one item on the cast device. It is created by playCastPlayer or
     * prepareCastPlayer and set back to null whenever local playback takes over or the session
     * ends.
     */
    private CustomCastPlayer customCastPlayer;
    /**
     * Non-null only if cast was enabled and available at construction; after that
     * onCastSessionUnavailable replaces it with a fresh instance each time a session ends.
     * isCastSessionAvailable reads it.
     */
    private CastPlayer castPlayer;
    private PlayerAnalyticsLabel playerAnalytics;

    private final PreLoadManager preLoadManager;
    private final AudioUtils audioUtil;
    /**
     * Computed once in the constructor and used by getPlayerByType to decide whether online tracks
     * may use the DASH player.
     */
    protected boolean isDrmAvailable;
    protected TransferCallback transferCallback;
    private BaseControls mControls;
    /**
     * Speed applied to new StreamingPlayer instances built for Episode items and pushed to
     * existing players by setPodcastSpeed.
     */
    protected float podcastSpeed = 1f;
    /**
     * Must be set through setConfigPlayer before any player is created, because getDashPlayer
     * calls a method on it and every player constructor receives it.
     */
    private ConfigPlayer configPlayer;

    /**
     * Builds the always-present helpers, then the cast player only if cast is enabled and the Cast
     * API is available. Session start failures are forwarded to onCastSessionStartFailed; an
     * exception while registering that listener is only logged, and castPlayer stays in place.
     */
    public PlayerManager(Context context, long cacheMillis, boolean isCastEnabled) {
        mContext = context;
        isDrmAvailable = WidevineUtils.isDrmAvailable(context, cacheMillis);
        audioUtil = new AudioUtils();
        preLoadManager = new PreLoadManager(mContext);
        if (isCastEnabled && CastUtil.isCastApiAvailable(context)) {
            castPlayer = new CastPlayer(CastContext.getSharedInstance(mContext), getMediaItemConverter());
            castPlayer.setSessionAvailabilityListener(sessionAvailabilityListener);
            try {
                CastContext.getSharedInstance(mContext).getSessionManager().
                        addSessionManagerListener(new SessionStartFailedListener<Session>() {
                            @Override
                            public void onSessionStartFailed(Session session, int error) {
                                onCastSessionStartFailed();
                            }
                        });
            } catch (Exception e) {
                GeneralLog.e(TAG, e);
            }
        }
    }

    /**
     * Seeks back by INTERVAL on the cast player during a session, otherwise on player1 whether or
     * not it is the active slot. A position of 40000 ms seeks to 25000; at 15000 ms or less it
     * seeks to 0, so the negative value getSeekBackInterval can return is never used. Listeners
     * receive the new position through onIntervalChange.
     */
    public void backInterval() {
        sendEventAction(PlayerActionEnum.BACKWARD, "");
        if (isCastSessionAvailable()) {
            long interval = getSeekBackInterval();

            if (castPlayer.getCurrentPosition() <= INTERVAL) {
                castPlayer.seekTo(0);
                onIntervalChange(0);
            } else {
                castPlayer.seekTo(interval);
                onIntervalChange(interval);
            }
        } else if (player1 != null) {
            long interval = getSeekBackInterval();

            if (player1.getCurrentPosition() <= INTERVAL) {
                player1.seekTo(0);
                onIntervalChange(0);
            } else {
                player1.seekTo(interval);
                onIntervalChange(interval);
            }
        }
    }

    /**
     * Public entry for advancing; playByPosition and automatic end-of-track handling reach the
     * same code through nextTrack and changePlaybackState.
     */
    public void next() {
        _next();
    }

    /**
     * Advances in one of three ways. With a next item, the controls move forward and the players
     * follow. At the end with REPEAT_ALL the queue wraps to the first item. At the end with
     * REPEAT_ONE the current item only rewinds. A NEXT event is sent in every case, even when
     * nothing moved.
     */
    @VisibleForTesting
    private void _next() {
        // Subclass hook, run before any state changes.
        onNextInteraction();
        if (mControls.hasNext()) {
            // Captured before setNext so onMediaFinished receives the item the user was leaving,
            // not the new one.
            MediaInfo pastTrackInfo = mControls.getCurrent();
            mControls.setNext();

            // Control type 4 works on Episode items (the current item is cast to Episode below),
            // and here there is no standby swap: both slots are stopped and the new item is built
            // fresh on player1 or the cast device.
            if (mControls.getControlType() == 4) {

                if (player2 != null) {
                    player2.stop();
                }
                if (player1 != null) {
                    player1.stop();
                }

                if (isCastSessionAvailable()) {
                    playCastPlayer(mControls.getCurrent());
                } else {
                    playPlayer1(getControls().getCurrent());
                }
                // Lets the subclass restore a saved position in the episode; it is given player1
                // even when the item was sent to the cast device.
                validateHasPreviousPosition((Episode) getControls().getCurrent(), player1);
                changeMediaInfo(mControls.getCurrent());
                // An end-of-item timer applies to one item only, so moving on turns it off.
                if (timerStatus == TIMER_END_ON) {
                    timer(TIMER_OFF);
                }
            } else {
                // Skipping away from a track clears REPEAT_ONE; otherwise the new item would be
                // looped by the ENDED handling in changePlaybackState.
                if (getRepeatStatus() == REPEAT_ONE) {
                    _repeat(REPEAT_OFF);
                }
                // Runs after setNext, so the preload manager sees the new position.
                preloadNextItem();
                if (isCastSessionAvailable()) {
                    playCastPlayer(mControls.getCurrent());
                    changeMediaInfo(mControls.getCurrent());
                } else if (isPlayerActive) {
                    if (player2 != null) {
                        if (player2.hasMedia()) {
                            player2.play();
                        } else if (!player2.isPlaying() && mControls.getCurrent() != null) {
                            playPlayer2(mControls.getCurrent());
                        }
                        player2.setVolume(1f);
                    }
                    // The flag flips only after player2 is running, so the state reported by
                    // setPlayerActive comes from player2, and player1's listener stops forwarding
                    // its callbacks.
                    setPlayerActive(false);

                    // The old current player is stopped and released, then preparePlayer1 replaces
                    // it with a standby that holds the item after the new current one.
                    if (player1 != null) {
                        player1.stop();
                        player1.release();
                    }

                    if (mControls.hasNext()) {
                        preparePlayer1(mControls.getNext());
                    }
                    changeMediaInfo(mControls.getCurrent());
                } else {
                    if (player1 != null) {
                        if (player1.hasMedia()) {
                            player1.play();
                        } else if (!player1.isPlaying() && mControls.getCurrent() != null) {
                            playPlayer1(mControls.getCurrent());
                        }
                        player1.setVolume(1f);
                    }
                    setPlayerActive(true);

                    if (player2 != null) {
                        player2.stop();
                        player2.release();
                    }

                    if (mControls.hasNext()) {
                        preparePlayer2(mControls.getNext());
                    }
                    changeMediaInfo(mControls.getCurrent());
                }

                // Reports the finished item and lets the subclass decide about autoplay. Both run
                // only on the non-episode path.
                _onTrackFinished(pastTrackInfo);
                validateAutoPlay();
            }
        } else if (getRepeatStatus() == REPEAT_ALL) {
            MediaInfo pastTrackInfo = mControls.getCurrent();
            mControls.setFirst();

            if (isCastSessionAvailable()) {
                playCastPlayer(mControls.getCurrent());
                changeMediaInfo(mControls.getCurrent());
            } else if (isPlayerActive) {
                if (player2 != null) {
                    player2.pause();
                    player2.seekTo(0);
                }
                changeMediaInfo(mControls.getCurrent());
                playPlayer1(mControls.getCurrent());
                if (mControls.hasNext()) {
                    preparePlayer2(mControls.getNext());
                }
            } else {
                if (player1 != null) {
                    player1.pause();
                    player1.seekTo(0);
                }
                changeMediaInfo(mControls.getCurrent());
                playPlayer2(mControls.getCurrent());
                if (mControls.hasNext()) {
                    preparePlayer1(mControls.getNext());
                }
            }

            _onTrackFinished(pastTrackInfo);

        } else if (getRepeatStatus() == REPEAT_ONE) {
            if (isCastSessionAvailable()) {
                if (customCastPlayer != null) {
                    if (castPlayer.getCurrentPosition() >= MAX_SEEK_PROGRESS) {
                        customCastPlayer.seekTo(0);
                    }
                }
            } else if (isPlayerActive) {
                if (player1.getCurrentPosition() >= MAX_SEEK_PROGRESS) {
                    player1.seekTo(0);
                }
            } else {
                if (player2.getCurrentPosition() >= MAX_SEEK_PROGRESS) {
                    player2.seekTo(0);
                }
            }
        }

        sendEventAction(PlayerActionEnum.NEXT, "");
    }

    /**
     * Skips forward by INTERVAL on the cast player or on player1. If the target passes the end the
     * next track is started instead: with a duration of 200000 ms and a position of 190000 ms the
     * target is 205000, and 200000 − 205000 ≤ 0, so nextTrack runs.
     */
    private void _nextInterval() {
        if (isCastSessionAvailable()) {
            long interval = getSeekNextInterval();
            if (castPlayer.getDuration() - interval <= 0) {
                nextTrack();
            } else {
                castPlayer.seekTo(interval);
                onIntervalChange(interval);
            }
        } else if (player1 != null) {
            long interval = getSeekNextInterval();

            if (player1.getDuration() - interval <= 0) {
                nextTrack();
            } else {
                player1.seekTo(interval);
                onIntervalChange(interval);
            }
        }
    }

    /**
     * Replaces player1 with a new player for the item and starts it, releasing any cast wrapper.
     * The flag is set before the new player exists so that its first callbacks already pass the
     * isPlayerActive check in playerListener1. If getPlayerByType returns null, nothing plays and
     * player1 becomes null.
     */
    private void _playPlayer1(MediaInfo track) {
        if (player1 != null) {
            player1.release();
        }
        if (customCastPlayer != null) {
            customCastPlayer.release();
            customCastPlayer = null;
        }

        setPlayerActive(true);
        player1 = getPlayerByType(track, playerListener1);

        if (player1 != null) {
            player1.play(track);
            player1.setOnReleasePlayerListener(this);
        }
    }

    /**
     * Handles a previous press in four ways, tried in order: cast, restart of the local current
     * track at 6000 ms or more, step back to the previous item, and wrap to the end under
     * REPEAT_ALL. Restarts send the detail "restart" and real moves send "previous", so the event
     * can tell them apart.
     */
    private void _previous() {
        if (isCastSessionAvailable()) {
            // During cast with control type 4 the current episode is sent to the device again from
            // the start, then its saved position is offered back through
            // validateHasPreviousPosition.
            if (mControls != null && mControls.getControlType() == 4) {
                playCastPlayer(mControls.getCurrent());
                validateHasPreviousPosition((Episode) mControls.getCurrent(), player1);
            } else if (customCastPlayer != null) {
                if (customCastPlayer.getCurrentPosition() >= MAX_SEEK_PROGRESS) {
                    customCastPlayer.seekTo(0);
                    sendEventAction(PlayerActionEnum.PREVIOUS, "restart");
                } else if (mControls != null && mControls.hasPrevious()) {
                    sendEventAction(PlayerActionEnum.PREVIOUS, "previous");
                    MediaInfo pastTrackInfo = mControls.getCurrent();
                    mControls.setPrevious();
                    playCastPlayer(mControls.getCurrent());
                    _onTrackFinished(pastTrackInfo);
                }
            }
            // Sent for every cast path, including a restart, so listeners refresh even when the
            // item did not change.
            changeMediaInfo(mControls.getCurrent());
        } else if (isPlayerActive && player1.getCurrentPosition() >= MAX_SEEK_PROGRESS) {
            player1.seekTo(0);
            if (player2 != null && player2.isPlaying()) {
                player2.pause();
                player2.seekTo(0);
                player1.setVolume(1f);
            }
            // Records the press as a rewind for the interaction attributes; the step-back path
            // below records false instead.
            InteractionsManager.getInstance(mContext).addInteractionAttribute(InteractionsManager.Interaction.BackwardPlay, InteractionsManager.Attribute.IsRewind, true);
            sendEventAction(PlayerActionEnum.PREVIOUS, "restart");
        } else if (!isPlayerActive && player2.getCurrentPosition() >= MAX_SEEK_PROGRESS) {
            player2.seekTo(0);
            if (player1 != null && player1.isPlaying()) {
                player1.pause();
                player1.seekTo(0);
                player2.setVolume(1f);
            }
            InteractionsManager.getInstance(mContext).addInteractionAttribute(InteractionsManager.Interaction.BackwardPlay, InteractionsManager.Attribute.IsRewind, true);
            sendEventAction(PlayerActionEnum.PREVIOUS, "restart");
        } else if (mControls != null && mControls.hasPrevious()) {
            MediaInfo pastTrackInfo = mControls.getCurrent();
            mControls.setPrevious();

            if (mControls != null && mControls.getControlType() == 4) {
                if (isCastSessionAvailable()) {
                    playCastPlayer(mControls.getCurrent());
                } else {
                    playPlayer1(mControls.getCurrent());
                }
                validateHasPreviousPosition((Episode) mControls.getCurrent(), player1);
                sendEventAction(PlayerActionEnum.PREVIOUS, "previous");
            } else {
                // Licence preload runs before the switch so it sees the new position.
                preloadLicences();
                if (getRepeatStatus() == REPEAT_ONE) {
                    _repeat(REPEAT_OFF);
                }
                // The previous item is loaded on the idle slot and that slot becomes current
                // through playPlayer1 or playPlayer2. The old current player is paused and rewound
                // but stays allocated, so the standby no longer holds the next item.
                if (isPlayerActive) {
                    player1.pause();
                    player1.seekTo(0);
                    playPlayer2(mControls.getCurrent());
                } else {
                    player2.pause();
                    player2.seekTo(0);
                    playPlayer1(mControls.getCurrent());
                }
                sendEventAction(PlayerActionEnum.PREVIOUS, "previous");
            }
            changeMediaInfo(mControls.getCurrent());
            _onTrackFinished(pastTrackInfo);
            InteractionsManager.getInstance(mContext).addInteractionAttribute(InteractionsManager.Interaction.BackwardPlay, InteractionsManager.Attribute.IsRewind, false);
        } else if (mControls != null) {
            if (getRepeatStatus() == REPEAT_ALL) {
                mControls.setLast();
                _previous();
                sendEventAction(PlayerActionEnum.PREVIOUS, "restart");
            }
        }
    }

    /**
     * Accepts only the three repeat codes; any other value, such as a timer code, is dropped
     * without notice. Valid values are stored and then sent to listeners and to the cast device.
     */
    @VisibleForTesting
    private void _repeat(int repeat) {
        if (repeat == REPEAT_OFF || repeat == REPEAT_ONE || repeat == REPEAT_ALL) {
            repeatStatus = repeat;
            changePlayerStatus(repeat);
        }
    }

    /**
     * During cast only the wrapper seeks. Locally the active player seeks when it has media; the
     * else branch also runs when player1 is current but empty, and then player2 seeks instead.
     * Whichever slot seeks is set to full volume, and a playing partner is paused and rewound,
     * which ends any crossfade.
     */
    @VisibleForTesting
    private void _seekTo(long timeMs) {
        if (isCastSessionAvailable()) {
            if (customCastPlayer != null) {
                customCastPlayer.seekTo(timeMs);
            }
        } else {
            if (isPlayerActive && player1 != null && player1.hasMedia()) {
                player1.seekTo(timeMs);
                player1.setVolume(1f);
                if (player2 != null && player2.isPlaying()) {
                    player2.pause();
                    player2.seekTo(0);
                }
            } else if (player2 != null && player2.hasMedia()) {
                player2.seekTo(timeMs);
                player2.setVolume(1f);
                if (player1 != null && player1.isPlaying()) {
                    player1.pause();
                    player1.seekTo(0);
                }
            }
        }
    }

    /**
     * Stores the value without checking it and tells listeners; the cast message step inside
     * changePlayerStatus has no mapping for timer codes.
     */
    @VisibleForTesting
    private void _timer(int timer) {
        this.timerStatus = timer;
        changePlayerStatus(timer);
    }

    /**
     * Preloading runs only for control type 0 (the log calls anything else not a playlist),
     * outside a cast session, online, and when the preload manager reports more than zero tracks
     * to download for the current config, Wi-Fi state and preview mode.
     */
    private boolean canPreloadData() {
        if (mControls != null && mControls.getControlType() == 0) {
            if (isCastSessionAvailable()) {
                GeneralLog.d("PreLoadManager", "Is cast session ");
                return false;
            } else if (isOffline()) {
                GeneralLog.d("PreLoadManager", "Is offline mode");
                return false;
            } else if (preLoadManager.getSizeTracksToDownload(configPlayer, isWifi(), isPreview()) <= 0) {
                GeneralLog.d("PreLoadManager", "Is disable by config");
                return false;
            }
            return true;
        }
        GeneralLog.d("PreLoadManager", "Controls is null or isn't playlist ");
        return false;
    }

    /**
     * Only listeners that also implement MusicServiceListener receive this; plain listeners have
     * no duration callback.
     */
    @VisibleForTesting
    private void changeMediaDuration() {
        if (listeners != null && !listeners.isEmpty()) {
            for (PlayerManagerListener playerManagerListener : listeners) {
                if (playerManagerListener instanceof MusicServiceListener) {
                    ((MusicServiceListener) playerManagerListener).onMediaChangeDuration();
                }
            }
        }
    }

    /**
     * Ends the current cast session; passing false to endCurrentSession ends it without stopping
     * the receiver app.
     */
    private void endSession() {
        CastContext castContext = CastContext.getSharedInstance(mContext);
        SessionManager sessionManager = castContext.getSessionManager();
        if (sessionManager != null) {
            sessionManager.endCurrentSession(false);
        }
    }

    /**
     * Writes the current quality preference into the shared config before constructing, so each
     * new DASH player reads the latest value. The player also receives licences fetched by the
     * preload manager and the track's offline keys and origin URI.
     */
    private DASHPlayer getDashPlayer(TrackVO track, PlaybackStateListener playerListener) {
        configPlayer.setHighQuality(isHighQuality());
        DASHPlayer dashPlayer = new DASHPlayer(mContext, configPlayer, playerListener, transferCallback, preLoadManager.getLicences());
        dashPlayer.setOfflineLicenseKeys(track.getOfflineLicenseKeys());
        dashPlayer.setOriginDownloadUri(track.getOriginDownloadUri());
        return dashPlayer;
    }

    /**
     * The MP3 player gets the subclass's URL provider and the track's offline keys and origin URI.
     */
    private MP3Player getMp3Player(@NonNull final TrackVO track, @NonNull final PlaybackStateListener playerListener) {
        MP3Player mp3Player = new MP3Player(mContext, configPlayer, playerListener, getAkamaiMp3UrlProvider(), transferCallback);
        mp3Player.setOfflineLicenseKeys(track.getOfflineLicenseKeys());
        mp3Player.setOriginDownloadUri(track.getOriginDownloadUri());
        return mp3Player;
    }

    /**
     * Chooses the player class. For a TrackVO, offline keys decide first: an empty array means
     * MP3, a non-empty one means DASH. With no offline keys, DASH is used only when DRM is
     * available and high quality is off; with DRM available and high quality on the result is MP3.
     * Other items go by player type: 1 and 3 stream, 2 is MP3, 4 is DJ, and any other type returns
     * null, which the callers leave unplayed.
     */
    private BasePlayer getPlayerByType(MediaInfo mediaInfo, PlaybackStateListener playerListener) {
        if (mediaInfo instanceof TrackVO) {
            TrackVO track = (TrackVO) mediaInfo;
            if (track.getOfflineLicenseKeys() != null) {
                if (track.getOfflineLicenseKeys().length == 0) {
                    return getMp3Player(track, playerListener);
                } else {
                    return getDashPlayer(track, playerListener);
                }
            } else {
                if (isDrmAvailable && !isHighQuality()) {
                    return getDashPlayer(track, playerListener);
                } else {
                    return getMp3Player(track, playerListener);
                }
            }
        } else {
            switch (mediaInfo.getPlayerType()) {
                case 1:
                case 3:
                    StreamingPlayer mediaPlayer = new StreamingPlayer(mContext, configPlayer, playerListener);
                    // The streaming player reports metadata changes back to this manager through
                    // its OnStreamingMetadataChangeListener role.
                    mediaPlayer.setOnmMetadataChangeListener(this);
                    if (mediaInfo instanceof Episode) {
                        // Only Episode items get the podcast speed; other streams start at the
                        // player's default.
                        mediaPlayer.setPlaybackSpeed(podcastSpeed);
                    }
                    return mediaPlayer;
                case 2:
                    // This MP3 constructor takes no URL provider and no offline keys, unlike
                    // getMp3Player used for tracks.
                    return new MP3Player(mContext, configPlayer, playerListener, transferCallback);
                case 4:
                    return new DjPlayer(mContext, configPlayer, playerListener);
            }
            return null;
        }
    }

    /**
     * Turns an internal status code into the cast JSON payload. Repeat codes REPEAT_OFF,
     * REPEAT_ONE and REPEAT_ALL become 0, 1 and 2; shuffle codes become a boolean. Timer, favorite
     * and any other code throw, and sendPlayerStatusCastMessage catches that, so those statuses do
     * not reach the cast device.
     */
    @SuppressLint("SwitchIntDef")
    private JSONObject getPlayerStatusMessage(int type) throws JSONException {
        JSONObject statusObject = new JSONObject();
        switch (type) {
            case REPEAT_OFF:
                statusObject.put("type", "RepeatChange");
                statusObject.put("repeat", 0);
                break;
            case REPEAT_ONE:
                statusObject.put("type", "RepeatChange");
                statusObject.put("repeat", 1);
                break;
            case REPEAT_ALL:
                statusObject.put("type", "RepeatChange");
                statusObject.put("repeat", 2);
                break;
            case SHUFFLE_ON:
                statusObject.put("type", "ShuffleChange");
                statusObject.put("shuffle", true);
                break;
            case SHUFFLE_OFF:
                statusObject.put("type", "ShuffleChange");
                statusObject.put("shuffle", false);
                break;
            default:
                throw new JSONException("No status to send");
        }
        return statusObject;
    }

    @NonNull
    public AudioUtils getAudioUtil() {
        return audioUtil;
    }

    /**
     * A downloaded item reports offline. Otherwise the current slot decides: an MP3Player means
     * online, and any other player, including a null slot, means cache.
     */
    public int getStreamingType(MediaInfo mediaInfo) {
        if (mediaInfo.isDownloaded()) {
            return StreamingType.TYPE_OFFLINE;
        }
        BasePlayer basePlayer = isPlayerActive ? player1 : player2;
        return (basePlayer instanceof MP3Player) ? StreamingType.TYPE_ONLINE : StreamingType.TYPE_CACHE;
    }

    /**
     * True only when both local players exist and are playing and the current one has at most 7000
     * ms left. For example, a duration of 180000 ms at position 175000 leaves 5000 ms, so this
     * returns true if the standby is playing. onProgress uses it to tolerate progress from the
     * standby.
     */
    public boolean mightBeDoingCrossFade() {
        if (player1 == null || player2 == null) {
            return false;
        }

        BasePlayer activePlayer = isPlayerActive ? player1 : player2;
        BasePlayer otherPlayer = isPlayerActive ? player2 : player1;

        return activePlayer.isPlaying() &&
                otherPlayer.isPlaying() &&
                activePlayer.getDuration() - activePlayer.getCurrentPosition() <= TIME_LEFT_TO_START_CROSS_FADE;
    }

    private void onCastVolumeChanged() {
        if (listeners != null) {
            for (PlayerManagerListener listener : listeners) {
                listener.onCastVolumeChanged();
            }
        }
    }

    /**
     * Tells listeners the position after a 15-second skip back or forward.
     */
    private void onIntervalChange(final long timestamp) {
        if (listeners != null && !listeners.isEmpty()) {
            for (PlayerManagerListener listener : listeners) {
                if (listener != null) {
                    listener.onIntervalChange(timestamp);
                }
            }
        }
    }

    /**
     * Skipped when the list is null, so listeners never receive a null list from here.
     */
    private void onListChange(List<MediaInfo> listMediaInfo, int controlType, Boolean shuffle) {
        if (listeners != null && listMediaInfo != null) {
            for (PlayerManagerListener listener : listeners) {
                if (listener != null) {
                    listener.onListChange(listMediaInfo, controlType, shuffle);
                }
            }
        }
    }

    private void onPlaybackSpeedChange(final float playbackSpeed) {
        if (listeners != null && !listeners.isEmpty()) {
            for (PlayerManagerListener listener : listeners) {
                if (listener != null) {
                    listener.onPlaybackSpeedChange(playbackSpeed);
                }
            }
        }
    }

    /**
     * Forwards progress to listeners, catching ConcurrentModificationException raised from
     * listener code so that updateProgress, the subclass hook, still runs afterwards.
     */
    private void onProgress(long duration, long position, long totalPlayTime) {
        try {
            if (listeners != null) {
                for (PlayerManagerListener listener : listeners) {
                    if (listener != null) {
                        listener.onProgress(duration, position);
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            GeneralLog.e(TAG, e.getMessage(), e);
        }
        updateProgress(duration, position, totalPlayTime);
    }

    /**
     * Order matters: preparePlayer2 leaves isPlayerActive unchanged, then playPlayer1 sets it
     * true, so player1 ends up current and player2 holds the next item.
     */
    private void playAndPrepare(MediaInfo currentTrackInfo, MediaInfo nextTrackInfo) {
        preparePlayer2(nextTrackInfo);
        playPlayer1(currentTrackInfo);
    }

    /**
     * Each entry in the non-fatal and fatal error histories is reported as its own wrapped
     * exception, tagged with the current item's id by sendException; the remaining stats are only
     * logged.
     */
    private void playbackStatsListener(AnalyticsListener.EventTime eventTime, PlaybackStats playbackStats) {
        if (playbackStats.nonFatalErrorHistory != null && !playbackStats.nonFatalErrorHistory.isEmpty()) {
            for (PlaybackStats.EventTimeAndException eventTimeAndException : playbackStats.nonFatalErrorHistory) {
                sendException(new NonFatalAnalyticPlayerException(eventTimeAndException.exception));
            }
        }

        if (playbackStats.fatalErrorHistory != null && !playbackStats.fatalErrorHistory.isEmpty()) {
            for (PlaybackStats.EventTimeAndException eventTimeAndException : playbackStats.fatalErrorHistory) {
                sendException(new FatalAnalyticPlayerException(eventTimeAndException.exception));
            }
        }

        GeneralLog.d(TAG, "onPlaybackStatsListener1: " +
                "\n  " +
                "\n AnalyticsListener.EventTime: " +
                " \n realtimeMs: " + eventTime.realtimeMs +
                " \n timeline: " + eventTime.timeline +
                " \n currentMediaPeriodId: " + eventTime.currentMediaPeriodId +
                " \n mediaPeriodId: " + eventTime.mediaPeriodId +
                " \n currentPlaybackPositionMs: " + eventTime.currentPlaybackPositionMs +
                " \n totalBufferedDurationMs: " + eventTime.totalBufferedDurationMs +
                " \n windowIndex: " + eventTime.windowIndex +
                " \n eventPlaybackPositionMs: " + eventTime.eventPlaybackPositionMs +
                " \n currentTimeline: " + eventTime.currentTimeline +
                " \n currentWindowIndex: " + eventTime.currentWindowIndex +
                " \n PlaybackStats: " +
                " \n getTotalPlayTimeMs: " + playbackStats.getTotalPlayTimeMs() +
                " \n getTotalPausedTimeMs: " + playbackStats.getTotalPausedTimeMs() +
                " \n getTotalWaitTimeMs: " + playbackStats.getTotalWaitTimeMs() +
                " \n getTotalPlayAndWaitTimeMs: " + playbackStats.getTotalPlayAndWaitTimeMs() +
                " \n getTotalSeekTimeMs: " + playbackStats.getTotalSeekTimeMs() +
                " \n totalSeekCount: " + playbackStats.totalSeekCount +
                " \n totalPauseCount: " + playbackStats.totalPauseCount);
    }

    /**
     * Fetches licences for upcoming items from the current position; used before stepping back.
     */
    private void preloadLicences() {
        if (canPreloadData()) {
            preLoadManager.downloadLicencesPlayers(configPlayer, mControls.getPosition(), mControls.getListMediaInfo(), isPreview());
        }
    }

    /**
     * Starts a full preload from the current position; used after the queue is replaced or
     * reordered.
     */
    private void preloadNewPlaylist() {
        if (canPreloadData()) {
            preLoadManager.startPreloadData(configPlayer, mControls.getListMediaInfo(), mControls.getPosition(), isWifi(), isPreview());
        }
    }

    /**
     * Adds only the item after the new position; used on a normal advance.
     */
    private void preloadNextItem() {
        if (canPreloadData()) {
            preLoadManager.addNextItemPreload(configPlayer, mControls.getListMediaInfo(), mControls.getPosition(), isWifi(), isPreview());
        }
    }

    /**
     * Standby preparation for queue advances; the preload-origin flag stays false.
     */
    private void preparePlayer1(MediaInfo track) {
        preparePlayer1(track, false);
    }

    /**
     * The old player2 is released before the null check, so with a null track it stays released in
     * the field and no new player is created.
     */
    private void preparePlayer2(MediaInfo track) {
        if (player2 != null) {
            player2.release();
        }

        if (track == null) {
            return;
        }

        player2 = getPlayerByType(track, playerListener2);

        if (player2 != null) {
            player2.prepare(track);
            player2.setOnReleasePlayerListener(this);
        }
    }

    /**
     * Used by playByPosition for the item just before the current one. It always steps back
     * without the 6000 ms restart check of _previous. For control type 4 the item is built on
     * player1 or the cast device; otherwise the idle slot loads it and becomes current. When there
     * is no previous item, REPEAT_ALL moves to the last item and hands over to _previous.
     */
    @VisibleForTesting
    private void previousTrack() {
        if (mControls.hasPrevious()) {
            MediaInfo pastTrackInfo = mControls.getCurrent();
            mControls.setPrevious();
            changeMediaInfo(mControls.getCurrent());

            if (getControls().getControlType() == 4) {
                if (isCastSessionAvailable()) {
                    playCastPlayer(mControls.getCurrent());
                } else {
                    playPlayer1(mControls.getCurrent());
                }
                validateHasPreviousPosition((Episode) mControls.getCurrent(), player1);
            } else {
                if (getRepeatStatus() == REPEAT_ONE) {
                    _repeat(REPEAT_OFF);
                }
                if (isCastSessionAvailable()) {
                    playCastPlayer(mControls.getCurrent());
                } else if (isPlayerActive) {
                    player1.pause();
                    player1.seekTo(0);
                    playPlayer2(mControls.getCurrent());
                } else {
                    player2.pause();
                    player2.seekTo(0);
                    playPlayer1(mControls.getCurrent());
                }
                _onTrackFinished(pastTrackInfo);
            }
        } else if (getRepeatStatus() == REPEAT_ALL) {
            mControls.setLast();
            _previous();
        }
    }

    /**
     * Releases and clears both local slots and the cast wrapper; called before any cast playback
     * and when radio, DJ or a full release starts.
     */
    private void releasePlayers() {
        if (player1 != null) {
            player1.release();
            player1 = null;
        }

        if (player2 != null) {
            player2.release();
            player2 = null;
        }

        if (customCastPlayer != null) {
            customCastPlayer.release();
            customCastPlayer = null;
        }
    }

    /**
     * Releases only the local slots, so a cast wrapper keeps running; the podcast entry points use
     * this.
     */
    private void releasePlayersPlaylists() {
        if (player1 != null) {
            player1.release();
            player1 = null;
        }

        if (player2 != null) {
            player2.release();
            player2 = null;
        }
    }

    /**
     * Attaches the current item's id when controls and a current item exist; otherwise the
     * exception is logged with an empty map.
     */
    private void sendException(Exception e) {
        HashMap<String, Object> bundle = new HashMap<>();
        if (mControls != null && mControls.getCurrent() != null) {
            bundle.put("id", mControls.getCurrent().getId());
        }
        GeneralLog.logException(e, bundle);
    }


    /**
     * Does nothing without a session. Any failure, including the JSONException for codes without a
     * mapping, is caught and dropped, so callers never see an error. The send result arrives later
     * and only its success flag is logged.
     */
    private void sendPlayerStatusCastMessage(int type) {
        if (!isCastSessionAvailable()) {
            GeneralLog.d(TAG, "Cannot send a cast message without a cast session available");
            return;
        }

        try {
            JSONObject castMessage = getPlayerStatusMessage(type);
            CastSession castSession = getCurrentCastSession();
            PendingResult<Status> result = castSession.sendMessage(
                    CAST_NAMESPACE,
                    !(castMessage instanceof JSONObject) ?
                            castMessage.toString() :
                            JSONObjectInstrumentation.toString(castMessage));

            result.setResultCallback(status -> GeneralLog.d(TAG, "sendCastMessage result: " + status.isSuccess()));
        } catch (Exception e) {
        }
    }

    /**
     * Tells each listener that the manager was released; the last step of release.
     */
    @VisibleForTesting
    private void setOnReleaseListener() {
        if (listeners != null && !listeners.isEmpty()) {
            for (PlayerManagerListener listener : listeners) {
                if (listener != null) {
                    listener.onRelease();
                }
            }
        }
    }

    /**
     * Also reports the newly current slot's playback state, so listeners follow the switch at
     * once.
     */
    @VisibleForTesting
    private void setPlayerActive(boolean isPlayerActive) {
        this.isPlayerActive = isPlayerActive;
        changePlaybackState(getPlayBackState(), getActivePlayer());
    }

    /**
     * The two volumes always add up to 1: with 7000 ms left the old player is at 1.0 and the new
     * one at 0.0; with 1750 ms left they are 0.25 and 0.75. The new player is started on the first
     * call, so onNextCrossfadeInteraction fires once per fade, because later calls find it already
     * playing.
     */
    private void updateCrossFadeTransition(BasePlayer previousPlayer, BasePlayer newPlayer, long timeLeft) {
        if (newPlayer == null || previousPlayer == null) {
            return;
        }
        float decreasingVolume = calculateCrossFadeVolumeForDecreasingPlayer(timeLeft);
        previousPlayer.setVolume(decreasingVolume);
        newPlayer.setVolume(1 - decreasingVolume);
        if (!newPlayer.isPlaying()) {
            onNextCrossfadeInteraction();
            newPlayer.play();
        }
    }

    /**
     * Stores the duration reported by the player on the current item. Duration listeners are told
     * only when the stored value was 0 before, so updates to an already known duration stay
     * silent.
     */
    @VisibleForTesting
    private void updateDuration(long duration) {
        if (getCurrentMediaInfo() != null) {
            long mediaDuration = getCurrentMediaInfo().getDuration();
            getCurrentMediaInfo().setDuration(duration);
            if (mediaDuration == 0) {
                changeMediaDuration();
            }
        }
    }

    /**
     * Maps player errors to the app's exception types before passing them to
     * setExoPlayerException. DRM errors inside ExoPlaybackException are logged by kind; HTTP and
     * live-window causes are replaced; other ExoPlaybackException causes pass through unchanged
     * without logging here. A host name failure is the one case that returns early, skipping
     * network monitoring and the final report.
     */
    @VisibleForTesting
    private void validateErrorPlayer(Exception exception, @Nullable BasePlayer player) {
        if (exception instanceof ExoPlaybackException) {
            if ((exception.getCause() instanceof MediaDrm.MediaDrmStateException) ||
                    (exception.getCause() instanceof DrmSession.DrmSessionException)) {
                // A MediaDrm state error wrapped in a DRM session error. The download list is
                // checked asynchronously, and only an empty or null list reports
                // InvalidDRMLevelException; the original exception is still reported below, so the
                // subclass can receive two reports for one error.
                if (exception.getCause() instanceof DrmSession.DrmSessionException &&
                        (exception.getCause().getCause() instanceof MediaDrm.MediaDrmStateException)) {
                    MediaDrm.MediaDrmStateException diagnosticException =
                            (MediaDrm.MediaDrmStateException) exception.getCause().getCause();
                    GeneralLog.d(TAG, "DiagnosticInfo: " + diagnosticException.getDiagnosticInfo() + ", Message : " + diagnosticException.getMessage());
                    getDownloads(list -> {
                        if (list == null || list.isEmpty()) {
                            GeneralLog.d(TAG, "InvalidDRMLevelException (Convert LV3)");
                            setExoPlayerException(new InvalidDRMLevelException());
                        }
                    });
                    GeneralLog.logException(exception);
                } else if (exception.getCause() instanceof DrmSession.DrmSessionException &&
                        (exception.getCause().getCause() instanceof IllegalArgumentException) &&
                        (exception.getCause().getMessage() != null &&
                                exception.getCause().getMessage().contains("key"))) {
                    TrackVO currentTrack;
                    if (player != null && player.getCurrentInfo() instanceof TrackVO) {
                        currentTrack = (TrackVO) player.getCurrentInfo();
                    } else {
                        currentTrack = null;
                    }
                    CorruptedDrmKeysException corruptedDrmKeysException =
                            new CorruptedDrmKeysException(exception, currentTrack);
                    GeneralLog.logException(corruptedDrmKeysException);
                    exception = corruptedDrmKeysException;
                } else if (exception.getCause() instanceof MediaDrm.MediaDrmStateException) {
                    HashMap<String, Object> bundle = new HashMap<>();
                    bundle.put("DiagnosticInfo", ((MediaDrm.MediaDrmStateException) exception.getCause()).getDiagnosticInfo());
                    GeneralLog.logException(new CustomMediaDrmStateException(((MediaDrm.MediaDrmStateException) exception.getCause()).getDiagnosticInfo()), bundle);
                } else {
                    GeneralLog.logException(exception);
                }
            } else if (exception.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                String errorMessage = exception.getCause().getMessage();
                if (errorMessage != null && errorMessage.contains("hostname")) {
                    setExoPlayerException(new CacheEndedException());
                    return;
                } else {
                    GeneralLog.logException(exception);
                    exception = new PlayerInvalidResponseException();
                }
            } else if (exception.getCause() instanceof BehindLiveWindowException) {
                GeneralLog.logException(exception);
                exception = new PlayerHLSException();
            }
        } else if (exception instanceof UnrecognizedInputFormatException) {
            GeneralLog.logException(exception);
            exception = new PlayerUnrecognizedFormatException();
        } else if (exception instanceof UnsupportedSchemeException) {
            GeneralLog.logException(exception);
            exception = new PlayerDRMException();
        } else {
            GeneralLog.logException(exception);
        }

        // Network monitoring starts only when the subclass says the context is an activity.
        if (validateInstanceOfActivity(mContext)) {
            startMonitorNetwork();
        }
        setExoPlayerException(exception);
    }

    /**
     * Ratio of time left to the 7000 ms window. It is 1.0 at the window's start and falls toward 0
     * as the track ends; a negative time left gives a negative volume.
     */
    private float calculateCrossFadeVolumeForDecreasingPlayer(long timeLeft) {
        return ((float) timeLeft) / TIME_LEFT_TO_START_CROSS_FADE;
    }

    /**
     * getSharedInstance can throw, so callers wrap this in try; the result is null when no session
     * is active.
     */
    @Nullable
    private CastSession getCurrentCastSession() throws Exception {
        CastContext castContext = CastContext.getSharedInstance(mContext);
        return castContext.getSessionManager().getCurrentCastSession();
    }

    /**
     * Converting from a cast queue item uses the library default. Converting to one returns the
     * MediaQueueItem stored as the item's playback tag, so every MediaItem given to the cast
     * player must carry one; any other tag type fails the cast.
     */
    private MediaItemConverter getMediaItemConverter() {
        return new MediaItemConverter() {

            @NonNull
            @Override
            public MediaItem toMediaItem(@NonNull MediaQueueItem mediaQueueItem) {
                return new DefaultMediaItemConverter().toMediaItem(mediaQueueItem);
            }

            @NonNull
            @Override
            public MediaQueueItem toMediaQueueItem(@NonNull MediaItem mediaItem) {
                return (MediaQueueItem) mediaItem.playbackProperties.tag;
            }

        };
    }

    /**
     * Internal advance used by playByPosition and _nextInterval; the same path as next.
     */
    private void nextTrack() {
        _next();
    }

    /**
     * Incoming messages on the custom channel are only logged.
     */
    private void onCastMessageReceived(CastDevice castDevice, String namespace, String message) {
        GeneralLog.d(TAG, String.format("onCastMessageReceived: %s, %s, %s", castDevice.getFriendlyName(), namespace, message));
    }

    /**
     * Appends to the end of the queue. Unlike _addNext it leaves the standby player as it is.
     */
    public void _addLast(List<TrackVO> tracks) {
        if (mControls != null) {
            mControls.addLast(tracks);

            changeMediaInfo(mControls.getCurrent());
            onListChange(mControls.getListMediaInfo(), mControls.getControlType(), false);
        }
    }

    /**
     * The inserted tracks become the next items, so outside cast the licences are refetched and
     * the idle slot is rebuilt with the new next item; otherwise an advance would start the old
     * one.
     */
    public void _addNext(List<TrackVO> tracks) {
        if (mControls != null) {
            mControls.addNext(tracks);

            changeMediaInfo(mControls.getCurrent());
            if (!isCastSessionAvailable()) {
                preloadLicences();
                if (isPlayerActive) {
                    preparePlayer2(mControls.getNext());
                } else {
                    preparePlayer1(mControls.getNext());
                }
            }
            onListChange(mControls.getListMediaInfo(), mControls.getControlType(), false);
        }
    }

    /**
     * Replaces the queue without interrupting the current player: only the standby is prepared
     * with the new next item, and a full preload starts. Shuffle and repeat are reset to off, and
     * listeners receive the list twice, once from setControls and once here.
     */
    public void _playAutoPlay(final PlaylistVO playlistVO) {
        setControls(new PlaylistControls(playlistVO, getPriorityConfig()));
        setShuffleStatus(SHUFFLE_OFF);
        repeat(REPEAT_OFF);
        onListChange(mControls.getListMediaInfo(), mControls.getControlType(), false);
        if (!isCastSessionAvailable()) {
            preloadNextMedia();
        }
        preloadNewPlaylist();
    }

    /**
     * Replaces the queue with a predicted playlist. If the item now playing has the same id as
     * nextTrack, playback continues and only the standby is prepared; otherwise the new playlist's
     * current item is played and the old item is reported finished. For example, playing id "a"
     * with nextTrack id "a" keeps the sound going without a restart.
     */
    public void _playRadioPredictive(final PlaylistVO playlistVO, final TrackVO nextTrack) {
        MediaInfo currentMediaInfo = null;
        boolean isCurrentMediaInfo = false;
        if (mControls != null) {
            currentMediaInfo = mControls.getCurrent();
            if (currentMediaInfo != null && nextTrack != null &&
                    currentMediaInfo.getId().equals(nextTrack.getId())) {
                isCurrentMediaInfo = true;
            }
        }
        setControls(new PlaylistControls(playlistVO, getPriorityConfig()));
        setShuffleStatus(SHUFFLE_OFF);
        repeat(REPEAT_OFF);
        if (!isCurrentMediaInfo) {
            changeMediaInfo(mControls.getCurrent());
        }
        onListChange(mControls.getListMediaInfo(), mControls.getControlType(), false);

        MediaInfo nextMediaInfo = mControls.getCurrent();
        if (isCurrentMediaInfo) {
            if (!isCastSessionAvailable()) {
                preloadNextMedia();
            }
        } else if (isCastSessionAvailable()) {
            playCastPlayer(nextMediaInfo);
        } else {
            if (mControls.hasNext()) {
                playAndPrepare(nextMediaInfo, mControls.getNext());
            } else {
                playPlayer1(nextMediaInfo);
                // The new queue has no next item, so the old standby is released and cleared and
                // cannot be swapped in later.
                if (player2 != null) {
                    player2.release();
                    player2 = null;
                }
            }
        }
        if (currentMediaInfo != null && !isCurrentMediaInfo) {
            _onTrackFinished(currentMediaInfo);
        }

        preloadNewPlaylist();
    }

    /**
     * A new listener first receives the current list, item and playback state, when a current item
     * exists, and is added afterwards, so it does not also get these through the regular loops.
     * Adding the same listener twice registers it twice.
     */
    public void addListener(@NonNull PlayerManagerListener listener) {
        if (listener != null) {
            if (mControls != null && mControls.getCurrent() != null) {
                listener.onListChange(mControls.getListMediaInfo(), mControls.getControlType(), false);
                listener.onMediaChange(mControls.getCurrent(), mControls.getControlType());
                listener.onPlaybackStateChange(getPlayBackState());
            }
            listeners.add(listener);
        } else {
            GeneralLog.e(TAG, "null PlayerManagerListener");
        }
    }

    /**
     * Describes the next item for analytics. Media types 0 to 3 map to song, radio, DJ and podcast
     * with a type-specific author; an unmapped type gets only id and title, and songs get an
     * author only when the item is a TrackVO.
     */
    public Bundle buildBundleNext() {
        Bundle bundle = new Bundle();
        if (getControls() == null || getControls().getNextAnalytics() == null) {
            return bundle;
        }
        MediaInfo trackVO = getControls().getNextAnalytics();
        if (trackVO == null) {
            return bundle;
        }
        bundle.putString("content_id", trackVO.getId());
        bundle.putString("content_title", trackVO.getTitle());
        switch (trackVO.getMediaType()) {
            case 1:
                bundle.putString("content_type", "radio");
                bundle.putString("content_author", trackVO.getTitle());
                break;
            case 0:
                bundle.putString("content_type", "song");
                if (trackVO instanceof TrackVO) {
                    bundle.putString("content_author", ((TrackVO) trackVO).getArtistNameAsString());
                }
                break;
            case 2:
                bundle.putString("content_type", "dj");
                bundle.putString("content_author", trackVO.getSubtitle());
                break;
            case 3:
                bundle.putString("content_type", "podcast");
                bundle.putString("content_author", trackVO.getAlbum());
                break;
        }
        return bundle;
    }

    /**
     * Same mapping as buildBundleNext, applied to the current item.
     */
    public Bundle buildBundlePlayerInteractions() {
        Bundle bundle = new Bundle();
        MediaInfo trackVO = getCurrentMediaInfo();
        if (trackVO == null) {
            return bundle;
        }
        bundle.putString("content_id", trackVO.getId());
        bundle.putString("content_title", trackVO.getTitle());
        switch (trackVO.getMediaType()) {
            case 1:
                bundle.putString("content_type", "radio");
                bundle.putString("content_author", trackVO.getTitle());
                break;
            case 0:
                bundle.putString("content_type", "song");
                if (trackVO instanceof TrackVO) {
                    bundle.putString("content_author", ((TrackVO) trackVO).getArtistNameAsString());
                }
                break;
            case 2:
                bundle.putString("content_type", "dj");
                bundle.putString("content_author", trackVO.getSubtitle());
                break;
            case 3:
                bundle.putString("content_type", "podcast");
                bundle.putString("content_author", trackVO.getAlbum());
                break;
        }
        return bundle;
    }

    /**
     * Same mapping as buildBundleNext, applied to the item before the current one.
     */
    public Bundle buildBundlePrevious() {
        Bundle bundle = new Bundle();
        if (getControls() == null || getControls().getPreviousAnalytics() == null) {
            return bundle;
        }
        MediaInfo trackVO = getControls().getPreviousAnalytics();
        if (trackVO == null) {
            return bundle;
        }
        bundle.putString("content_id", trackVO.getId());
        bundle.putString("content_title", trackVO.getTitle());
        switch (trackVO.getMediaType()) {
            case 1:
                bundle.putString("content_type", "radio");
                bundle.putString("content_author", trackVO.getTitle());
                break;
            case 0:
                bundle.putString("content_type", "song");
                if (trackVO instanceof TrackVO) {
                    bundle.putString("content_author", ((TrackVO) trackVO).getArtistNameAsString());
                }
                break;
            case 2:
                bundle.putString("content_type", "dj");
                bundle.putString("content_author", trackVO.getSubtitle());
                break;
            case 3:
                bundle.putString("content_type", "podcast");
                bundle.putString("content_author", trackVO.getAlbum());
                break;
        }
        return bundle;
    }

    /**
     * Passes control type −1 when no controls are set. The metrics hook runs once per call, after
     * all listeners.
     */
    public void changeMediaInfo(MediaInfo trackVO) {
        if (listeners != null && trackVO != null) {
            for (PlayerManagerListener listener : listeners) {
                if (listener != null) {
                    listener.onMediaChange(trackVO, mControls != null ? mControls.getControlType() : -1);
                }
            }
            changeMediaInfoMetrics(trackVO);
        }
    }

    public abstract void changeMediaInfoMetrics(MediaInfo mediaInfo);

    /**
     * State 1, logged as ENDED by the player listeners, decides what follows the end of a track,
     * checked in order: repeat one rewinds and replays; an end-of-item timer advances and pauses,
     * or rewinds and pauses at the end of the queue; the end of the queue without repeat-all
     * rewinds and pauses; anything else advances. State 3 without permission to play pauses and
     * raises an error. Other states go to listeners. The ENDED path requires non-null controls.
     */
    public void changePlaybackState(int playbackState, @Nullable BasePlayer playBackPlayer) {
        if (playbackState == 1) {
            if (getRepeatStatus() == REPEAT_ONE) {
                _seekTo(0);
                play();
            } else if (timerStatus == TIMER_END_ON && mControls.hasNext()) {
                _next();
                pause();
                changePlayerStatus(TIMER_RESET);
            } else if (timerStatus == TIMER_END_ON && !mControls.hasNext()) {
                _seekTo(0);
                pause();
                timer(TIMER_OFF);
                changePlayerStatus(TIMER_RESET);
            } else if (!mControls.hasNext() && getRepeatStatus() != REPEAT_ALL) {
                // In this branch only, listeners hear the ENDED state directly, and only during
                // cast; local playback reports just the pause that follows.
                if (isCastSessionAvailable()) {
                    for (PlayerManagerListener playerManagerListener : this.listeners) {
                        if (playerManagerListener != null) {
                            playerManagerListener.onPlaybackStateChange(playbackState);
                        }
                    }
                }
                _seekTo(0);
                pause();
                _onTrackFinished(getCurrentMediaInfo());
            } else {
                _next();
            }
        } else if (playbackState == 3 && !canPlay()) {
            pause();
            setErrorListener(getErrorPlay(getCurrentMediaInfo()));
        } else if (listeners != null && mControls != null) {
            for (PlayerManagerListener listener : listeners) {
                if (listener != null) {
                    listener.onPlaybackStateChange(playbackState);
                }
            }
        }
    }

    /**
     * Listeners always hear the code; the cast message then goes out only for codes that
     * getPlayerStatusMessage maps.
     */
    public void changePlayerStatus(int statusType) {
        if (listeners != null && !listeners.isEmpty()) {
            for (PlayerManagerListener listener : listeners) {
                if (listener != null) {
                    listener.onPlayerChange(statusType, getCurrentMediaInfo());
                }
            }
        }
        sendPlayerStatusCastMessage(statusType);
    }

    /**
     * Both local players are ducked, so a standby fading in during a crossfade follows audio focus
     * too.
     */
    public void duck(Boolean hasAudioFocus) {
        if (player1 != null) {
            player1.duck(hasAudioFocus);
        }
        if (player2 != null) {
            player2.duck(hasAudioFocus);
        }
    }

    /**
     * Tears cast down from the app side: marks the session gone in AudioUtils, stops volume
     * callbacks, ends the session and drops the wrapper. castPlayer itself stays as it is.
     */
    public void forceCloseCast() {
        audioUtil.setCastSessionAvailable(false);
        MediaRouter.getInstance(mContext).removeCallback(mediaRouterCallback);
        endSession();
        if (customCastPlayer != null) {
            customCastPlayer.release();
            customCastPlayer = null;
        }
        if (listeners != null) {
            for (PlayerManagerListener listener : listeners) {
                listener.onCastSessionUnavailable();
            }
        }
    }

    /**
     * Max and current volume are read once when the provider is built. Direction 1 raises and −1
     * lowers the device volume; 0 changes nothing.
     */
    public VolumeProviderCompat getCastVolumeProviderCompat() {
        int maxVolume = audioUtil.getMaxVolume(mContext);
        int currentVolume = audioUtil.getVolume(mContext);
        return new VolumeProviderCompat(VolumeProviderCompat.VOLUME_CONTROL_ABSOLUTE, maxVolume, currentVolume) {
            @Override
            public void onAdjustVolume(int direction) {
                super.onAdjustVolume(direction);
                if (direction == 1) {
                    audioUtil.increaseVolume(mContext);
                }
                if (direction == -1) {
                    audioUtil.decreaseVolume(mContext);
                }
            }

            @Override
            public void onSetVolumeTo(int volume) {
                super.onSetVolumeTo(volume);
                audioUtil.setVolume(mContext, volume);
            }
        };
    }

    /**
     * Any failure, including having no active session, is logged and yields null.
     */
    @Nullable
    public CustomCastDevice getCurrentConnectedCastDevice() {
        CastDevice castDevice;
        try {
            castDevice = getCurrentCastSession().getCastDevice();
            return new CustomCastDevice(castDevice.getDeviceId(), 2, castDevice.getFriendlyName(), true);
        } catch(Exception e) {
            GeneralLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Only the upper bound is checked; positions at or past the list size return null.
     */
    public MediaInfo getCurrentMediaByPosition(int position) {
        if (mControls != null && position < mControls.getListMediaInfo().size()) {
            return (MediaInfo) mControls.getListMediaInfo().get(position);
        } else {
            return null;
        }
    }

    @Nullable
    public MediaInfo getCurrentMediaInfo() {
        return (mControls != null) ? mControls.getCurrent() : null;
    }

    public CurrentPlayerStatus getCurrentPlayerStatus() {
        CurrentPlayerStatus currentPlayerStatus = new CurrentPlayerStatus();
        currentPlayerStatus.setRepeatStatus(getRepeatStatus());
        currentPlayerStatus.setShuffleStatus(getShuffleStatus());
        return currentPlayerStatus;
    }

    /**
     * During cast this returns the wrapper, which can be null before anything is cast; locally it
     * returns the slot chosen by isPlayerActive.
     */
    @Nullable
    public BasePlayer getActivePlayer() {
        BasePlayer activePlayer;
        if (isCastSessionAvailable()) {
            activePlayer = customCastPlayer;
        } else {
            activePlayer = isPlayerActive ? player1 : player2;
        }
        return activePlayer;
    }

    public abstract StreamingUrlProvider getAkamaiMp3UrlProvider();

    public abstract CustomCastPlayer.CastInfoProvider getCastInfoProvider();

    public ConfigPlayer getConfigPlayer() {
        return configPlayer;
    }

    /**
     * Same type mapping as the bundles, plus type 4 as song and 5 as addon; unknown types give an
     * empty string.
     */
    public String getContentTypeAnalytics() {
        switch (getCurrentMediaInfo().getMediaType()) {
            case 1:
                return "radio";
            case 0:
            case 4:
                return "song";
            case 2:
                return "dj";
            case 3:
                return "podcast";
            case 5:
                return "addon";
            default:
                return "";
        }
    }

    @Nullable
    public BaseControls getControls() {
        return mControls;
    }

    /**
     * Returns 0 when the relevant player does not exist.
     */
    public int getPlayBackState() {
        int playbackState = 0;
        if (isCastSessionAvailable()) {
            if (customCastPlayer != null) {
                playbackState = customCastPlayer.getPlaybackState();
            }
        } else if (isPlayerActive) {
            if (player1 != null) {
                playbackState = player1.getPlaybackState();
            }
        } else {
            if (player2 != null) {
                playbackState = player2.getPlaybackState();
            }
        }
        return playbackState;
    }

    /**
     * Only local players are read; cast playback reports the 1.0 default unless a local slot holds
     * a player.
     */
    public float getPlaybackSpeed() {
        float playbackSpeed = 1.0f;
        if (isPlayerActive) {
            if (player1 != null) {
                playbackSpeed = player1.getPlaybackSpeed();
            }
        } else {
            if (player2 != null) {
                playbackSpeed = player2.getPlaybackSpeed();
            }
        }
        return playbackSpeed;
    }

    public int getPosition() {
        return (mControls != null) ? mControls.getPosition() : 0;
    }

    public abstract void getDownloads(PlayerCallback<List<TrackVO>> callback);

    public PlaylistVO getPlaylist() {
        return (mControls != null) ? mControls.getPlaylist() : null;
    }

    public abstract List<Priority.Config> getPriorityConfig();

    public int getRepeatStatus() {
        return repeatStatus;
    }

    public long getSeekBackInterval() {
        if (!isCastSessionAvailable()) {
            // Can be negative near the start, e.g. position 5000 gives -10000. backInterval
            // clamps this to 0.
            return (player1 == null) ? 0 : player1.getCurrentPosition() - INTERVAL;
        }
        return castPlayer.getCurrentPosition() - INTERVAL;
    }

    /**
     * The target can pass the track end; _nextInterval checks that and moves to the next track
     * instead.
     */
    public long getSeekNextInterval() {
        if (!isCastSessionAvailable()) {
            return (player1 == null) ? 0 : player1.getCurrentPosition() + INTERVAL;
        } else {
            return castPlayer.getCurrentPosition() + INTERVAL;
        }
    }

    public int getShuffleStatus() {
        return shuffleStatus;
    }

    public int getTimerStatus() {
        return timerStatus;
    }

    public boolean hasListener(@NonNull PlayerManagerListener listener) {
        return listener != null && listeners.contains(listener);
    }

    /**
     * Any failure, such as the Cast framework being unavailable, is logged and reads as not
     * connecting.
     */
    public boolean isCastConnecting() {
        try {
            CastContext castContext = CastContext.getSharedInstance(mContext);
            return castContext.getCastState() == CastState.CONNECTING;
        } catch (RuntimeException e) {
            GeneralLog.e(TAG, e);
        } catch (Exception e2) {
            GeneralLog.e(TAG, e2);
        }
        return false;
    }

    public boolean isCastSessionAvailable() {
        return (castPlayer != null) && castPlayer.isCastSessionAvailable();
    }

    public boolean isCauseUnrecognizedInputFormatException(@NonNull Throwable throwable) {
        return throwable.getCause() instanceof UnrecognizedInputFormatException;
    }

    public boolean isDrmAvailable() {
        return isDrmAvailable;
    }

    public abstract boolean isHighQuality();

    @Override
    public abstract boolean isOffline();

    public abstract boolean isPreview();

    /**
     * True if any of the three players is paused, including a standby paused after a crossfade was
     * cancelled.
     */
    public boolean isPaused() {
        if ((player1 != null && player1.isPaused()) ||
                (player2 != null && player2.isPaused()) ||
                customCastPlayer != null && customCastPlayer.isPaused()) {
            return true;
        }

        return false;
    }

    /**
     * True if any of the three players is playing, so during a crossfade both local slots count.
     */
    public boolean isPlaying() {
        if ((player1 != null && player1.isPlaying()) ||
                (player2 != null && player2.isPlaying()) ||
                customCastPlayer != null && customCastPlayer.isPlaying()) {
            return true;
        }

        return false;
    }

    public boolean isShuffle() {
        return shuffleStatus == SHUFFLE_ON;
    }

    /**
     * After the controls reorder, the idle slot is rebuilt with whatever is now next.
     * setControls(mControls) then records the queue again as recently played and resends the list.
     */
    public void movedItemFromPosition(int fromPosition, int toPosition) {
        mControls.moved(fromPosition, toPosition);
        if (isPlayerActive) {
            if (mControls.hasNext()) {
                preparePlayer2(mControls.getNext());
            }
        } else {
            if (mControls.hasNext()) {
                preparePlayer1(mControls.getNext());
            }
        }
        setControls(mControls);
        preloadNewPlaylist();
    }

    /**
     * A FORWARD event is sent even when the skip is refused; the skip runs only when the player in
     * use does not report state 6.
     */
    public void nextInterval() {
        sendEventAction(PlayerActionEnum.FORWARD, "");
        boolean isCastPlayer = castPlayer != null && castPlayer.getPlaybackState() != 6;
        boolean isPlayer = player1 != null && player1.getPlaybackState() != 6;

        if (isCastSessionAvailable()) {
            if (isCastPlayer) {
                _nextInterval();
            }
        } else if (isPlayer) {
            _nextInterval();
        }
    }

    public void onAnalyticsReleasePlayer(BasePlayer player) {
        if (listeners != null) {
            for (PlayerManagerListener listener : listeners) {
                if (listener != null) {
                    listener.onAnalyticsReleasePlayer(player);
                }
            }
        }
    }

    /**
     * On session start, the current item moves from the active local slot to the cast device at
     * the same position, played or only prepared to match whether the local player was playing; a
     * non-null wrapper means this hand-off already happened. Volume route callbacks, the
     * AudioUtils flag and listener notification happen on every call.
     */
    public void onCastSessionAvailable() {
        GeneralLog.d(TAG, "Cast session started");
        if (getCurrentMediaInfo() != null && customCastPlayer == null) {
            long duration;
            BasePlayer fromPlayer;
            if (isPlayerActive) {
                fromPlayer = player1;
            } else {
                fromPlayer = player2;
            }
            duration = fromPlayer != null ? fromPlayer.getCurrentPosition() : 0;
            boolean isPlaying = fromPlayer != null && fromPlayer.isPlaying();

            // Radio streams always start from the beginning on the cast device
            if (getCurrentMediaInfo().getMediaType() == 1) {
                duration = 0;
            }

            if (isPlaying) {
                playCastPlayer(getCurrentMediaInfo(), duration);
            } else {
                prepareCastPlayer(getCurrentMediaInfo(), duration);
            }

            // Incoming cast messages on the custom channel are logged; a failure to register is
            // logged only.
            try {
                getCurrentCastSession().setMessageReceivedCallbacks(CAST_NAMESPACE, this::onCastMessageReceived);
            } catch (Exception e) {
                GeneralLog.e(TAG, e);
            }
        }

        MediaRouteSelector mediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(getCastInfoProvider().getAppId(mContext)))
                .build();

        MediaRouter.getInstance(mContext).addCallback(mediaRouteSelector, mediaRouterCallback);
        audioUtil.setCastSessionAvailable(true);
        if (listeners != null) {
            for (PlayerManagerListener listener : listeners) {
                listener.onCastSessionAvailable();
            }
        }
    }

    public void onCastSessionStartFailed() {
        if (listeners != null) {
            for (PlayerManagerListener listener : listeners) {
                listener.onCastSessionStartFailed();
            }
        }
    }

    /**
     * Takes the last position and play intent from the cast wrapper before releasing it, then
     * restores local playback. Local players are rebuilt only when player1 is null, which
     * playCastPlayer and prepareCastPlayer cause through releasePlayers, and they play or stay
     * prepared to match the cast device.
     */
    public void onCastSessionUnavailable() {
        GeneralLog.d(TAG, "Cast session ended");
        audioUtil.setCastSessionAvailable(false);
        long position = 0;
        boolean isPlayWhenReady = false;
        if (customCastPlayer != null) {
            position = customCastPlayer.getLastKnownPosition();
            isPlayWhenReady = customCastPlayer.isPlayWhenReady();

            customCastPlayer.release();
            customCastPlayer = null;
        }

        // A fresh CastPlayer is created on every session end, and the availability listener is
        // re-attached, so a later session can be detected. The old instance is released first so
        // it stops listening to the session manager.
        if (castPlayer != null) {
            castPlayer.release();
        }
        castPlayer = new CastPlayer(CastContext.getSharedInstance(mContext), getMediaItemConverter());
        castPlayer.setSessionAvailabilityListener(sessionAvailabilityListener);

        if (player1 == null && mControls != null && mControls.getCurrent() != null) {
            MediaInfo currentTrackInfo = mControls.getCurrent();
            MediaInfo nextTrackInfo = mControls.getNext();

            if (nextTrackInfo == null) {
                if (isPlayWhenReady) {
                    playPlayer1(currentTrackInfo);
                } else {
                    preparePlayer1(currentTrackInfo);
                }
            } else if (isPlayWhenReady) {
                playAndPrepare(currentTrackInfo, nextTrackInfo);
            } else {
                preparePlayer1(currentTrackInfo);
                preparePlayer2(nextTrackInfo);
            }

            // The recovered cast position is applied to player1, which is the current slot after
            // both playPlayer1 and the prepare paths.
            player1.seekTo(position);
        }


        MediaRouter.getInstance(mContext).removeCallback(mediaRouterCallback);

        if (listeners != null) {
            for (PlayerManagerListener listener : listeners) {
                listener.onCastSessionUnavailable();
            }
        }
    }

    /**
     * Called before a player is released; for media type 3 (podcast in the analytics mapping) the
     * episode's position is saved while it can still be read.
     */
    @Override
    public void onPreReleasePlayer(BasePlayer player) {
        if (player != null && (player.getCurrentInfo() != null) &&
                (player.getCurrentInfo().getMediaType() == 3)) {
            saveLastPositionPodcast((Episode) player.getCurrentInfo(), player.getCurrentPosition());
        }
    }

    /**
     * Same notification as changeMediaInfo, but for an item supplied by the caller instead of the
     * controls' current item.
     */
    public void onReleasePlayer(MediaInfo mediaInfo) {
        if (listeners != null && mediaInfo != null) {
            for (PlayerManagerListener listener : listeners) {
                if (listener != null) {
                    listener.onMediaChange(mediaInfo, mControls != null ? mControls.getControlType() : -1);
                }
            }
            changeMediaInfoMetrics(mediaInfo);
        }
    }

    @Override
    public void onReleasePlayer(BasePlayer player) {
        GeneralLog.d(TAG, "Releasing player" + player);
    }

    public void onUpdateProgress(long duration, long position, long totalPlayTime) {
        if (listeners != null) {
            for (PlayerManagerListener listener : listeners) {
                if (listener != null) {
                    listener.onUpdateProgress(duration, position, totalPlayTime);
                }
            }
        }
    }

    /**
     * Pauses every player, so a standby that is fading in stops as well. The PAUSE event is sent
     * afterwards.
     */
    public void pause() {
        if (customCastPlayer != null) {
            customCastPlayer.pause();
        }
        if (player1 != null) {
            player1.pause();
        }
        if (player2 != null) {
            player2.pause();
        }

        sendEventAction(PlayerActionEnum.PAUSE, "");
    }

    /**
     * Resumes an existing player that has media. Otherwise it rebuilds the current slot from the
     * controls and prepares the other slot with the next item; during cast it sends the current
     * item to the device instead.
     */
    public void play() {
        sendEventAction(PlayerActionEnum.PLAY, "");
        if (isCastSessionAvailable()) {
            if (customCastPlayer != null && customCastPlayer.hasMedia()) {
                customCastPlayer.play();
            } else if (mControls != null && mControls.getCurrent() != null) {
                playCastPlayer(mControls.getCurrent());
            }
        } else if (isPlayerActive) {
            if (player1 != null && player1.hasMedia()) {
                player1.play();
            } else if (mControls != null && mControls.getCurrent() != null) {
                playPlayer1(mControls.getCurrent());
                if (mControls.hasNext()) {
                    preparePlayer2(mControls.getNext());
                }
            }
        } else {
            if (player2 != null && player2.hasMedia()) {
                player2.play();
            } else if (mControls != null && mControls.getCurrent() != null) {
                playPlayer2(mControls.getCurrent());
                if (mControls.hasNext()) {
                    preparePlayer1(mControls.getNext());
                }
            }
        }
    }

    /**
     * Same position: optionally restart, then play if nothing is playing. One step forward or back
     * reuses nextTrack or previousTrack, so the prepared standby is used. Any other jump rebuilds
     * the players; for example, from position 3, position 4 calls nextTrack and position 7 calls
     * setPosition(7).
     */
    public void playByPosition(int position, boolean shouldPlayFirst) {
        if (mControls != null) {
            if (position == getPosition()) {
                if (shouldPlayFirst) {
                    _seekTo(0);
                }
                if (!isPlaying()) {
                    play();
                }
            } else if (position == getPosition() + 1) {
                nextTrack();
            } else if (position == getPosition() - 1) {
                previousTrack();
            } else {
                MediaInfo currentTrackInfo = mControls.getCurrent();

                mControls.setPosition(position);
                changeMediaInfo(mControls.getCurrent());

                if (isCastSessionAvailable()) {
                    playCastPlayer(mControls.getCurrent());
                } else {
                    if (mControls.hasNext()) {
                        playAndPrepare(mControls.getCurrent(), mControls.getNext());
                    } else {
                        playPlayer1(mControls.getCurrent());
                    }
                }

                _onTrackFinished(currentTrackInfo);
                preloadNewPlaylist();
                validateAutoPlay();
            }
        }
    }

    public void playByPosition(int position) {
        playByPosition(position, true);
    }

    /**
     * Starts at position 0.
     */
    public void playCastPlayer(MediaInfo track) {
        playCastPlayer(track, 0);
    }

    /**
     * releasePlayers clears both local slots first, which is what lets onCastSessionUnavailable
     * rebuild local playback later.
     */
    public void playCastPlayer(MediaInfo mediaInfo, long position) {
        releasePlayers();
        customCastPlayer = new CustomCastPlayer(mContext, configPlayer, castPlayerListener, castPlayer, getCastInfoProvider());
        customCastPlayer.setStartingPosition(position);
        customCastPlayer.play(mediaInfo);
        customCastPlayer.setOnReleasePlayerListener(this);
    }

    /**
     * Restarts the current item on the cast device only when the cast player reports state 1,
     * ExoPlayer's STATE_IDLE.
     */
    public void playCastPlayerIfIdle() {
        if (isCastSessionAvailable() && getCurrentMediaInfo() != null) {
            if (castPlayer.getPlaybackState() == 1) {
                playCastPlayer(getCurrentMediaInfo());
            }
        }
    }

    /**
     * Stops and drops every player, then installs single-item DJ controls and records them as
     * recently played.
     */
    public void playDjSong(MediaInfo track) {
        stop();
        releasePlayers();
        setControls(new DjControls(track));
        if (isCastSessionAvailable()) {
            playCastPlayer(track);
        } else {
            playPlayer1(track);
        }
        changeMediaInfo(track);
    }

    public void playPlayer1(MediaInfo track) {
        _playPlayer1(track);
    }

    /**
     * Mirror of _playPlayer1 for player2, making player2 the current slot before it starts.
     */
    public void playPlayer2(MediaInfo track) {
        if (player2 != null) {
            player2.release();
        }
        if (customCastPlayer != null) {
            customCastPlayer.release();
            customCastPlayer = null;
        }

        setPlayerActive(false);
        player2 = getPlayerByType(track, playerListener2);

        if (player2 != null) {
            player2.play(track);
            player2.setOnReleasePlayerListener(this);
        }
    }

    /**
     * The requested position is used only when the new controls have a current item; otherwise it
     * falls back to 0. Listeners and the cast device are told shuffle is off, but shuffleStatus is
     * not written. There is no cast check: the item goes to the local players, and _playPlayer1
     * releases any cast wrapper.
     */
    public void playPlaylist(PlaylistVO playlist, Integer position) {
        GeneralLog.d(TAG, "playPlayList:" + playlist.getId());
        TrackVO pastTrackInfo = (mControls != null && mControls.getCurrent() instanceof TrackVO)
                ? (TrackVO) mControls.getCurrent() : null;
        setControls(new PlaylistControls(playlist, getPriorityConfig()));
        if (mControls.getCurrent() == null) {
            GeneralLog.e(TAG, "MediaInfo null Playlist ID:" + playlist.getId()
                    + " Playlist Title:" + playlist.getTitle()
                    + " mControls position:" + mControls.getPosition()
                    + " Playlist size:" + playlist.getTrackList().size());
            mControls.setPosition(0);
        } else {
            mControls.setPosition(position);
        }

        changePlayerStatus(PlayerManager.SHUFFLE_OFF);
        _repeat(PlayerManager.REPEAT_OFF);
        changeMediaInfo(mControls.getCurrent());
        onListChange(mControls.getListMediaInfo(), mControls.getControlType(), false);

        MediaInfo currentTrackInfo = mControls.getCurrent();
        if (mControls.hasNext()) {
            playAndPrepare(currentTrackInfo, mControls.getNext());
        } else {
            playPlayer1(currentTrackInfo);
            if (player2 != null) {
                player2.release();
                player2 = null;
            }
        }

        // Reports the new current player to listeners for analytics.
        if (getActivePlayer() != null) {
            onAnalyticsReleasePlayer(getActivePlayer());
        }
        preloadNewPlaylist();
        // The previous track is reported finished only after the new playback has begun.
        _onTrackFinished(pastTrackInfo);
    }

    /**
     * Unlike the positioned variant it honours the stored shuffle status by shuffling the whole
     * queue, and it sends the item to the cast device during a session.
     */
    public void playPlaylist(PlaylistVO playlist) {
        GeneralLog.d(TAG, "playPlayList:" + playlist.getId());
        TrackVO pastTrackInfo = (mControls != null && mControls.getCurrent() instanceof TrackVO)
                ? (TrackVO) mControls.getCurrent() : null;
        setControls(new PlaylistControls(playlist, getPriorityConfig()));
        if (mControls.getCurrent() == null) {
            GeneralLog.e(TAG, "MediaInfo null Playlist ID:" + playlist.getId()
                    + " Playlist Title:" + playlist.getTitle()
                    + " mControls position:" + mControls.getPosition()
                    + " Playlist size:" + playlist.getTrackList().size());
            mControls.setPosition(0);
        }

        if (isShuffle()) {
            mControls.shuffleAll();
            changePlayerStatus(SHUFFLE_ON);
        } else {
            changePlayerStatus(SHUFFLE_OFF);
            _repeat(REPEAT_OFF);
        }
        changeMediaInfo(mControls.getCurrent());
        onListChange(mControls.getListMediaInfo(), mControls.getControlType(), false);

        MediaInfo currentTrackInfo = mControls.getCurrent();
        if (isCastSessionAvailable()) {
            playCastPlayer(currentTrackInfo);
        } else if (mControls.hasNext()) {
            playAndPrepare(currentTrackInfo, mControls.getNext());
        } else {
            playPlayer1(currentTrackInfo);
            if (player2 != null) {
                player2.release();
                player2 = null;
            }
        }
        preloadNewPlaylist();
        _onTrackFinished(pastTrackInfo);
    }

    /**
     * Local players are released but a cast wrapper is kept until playCastPlayer replaces it.
     * Listeners receive the item again after validateHasPreviousPosition, which may have changed
     * it.
     */
    public void playPodcast(Podcast podcast) {
        releasePlayersPlaylists();
        setControls(new PodcastControls(podcast));

        if (mControls.getCurrent() == null) {
            mControls.setPosition(0);
        }

        changeMediaInfo(mControls.getCurrent());
        onListChange(mControls.getListMediaInfo(), mControls.getControlType(), false);

        MediaInfo mediaInfo = mControls.getCurrent();
        if (isCastSessionAvailable()) {
            playCastPlayer(mediaInfo);
        } else {
            playPlayer1(mediaInfo);
        }

        validateHasPreviousPosition((Episode) mControls.getCurrent(), player1);
        changeMediaInfo(mControls.getCurrent());
    }

    /**
     * Radio controls are installed without recording them as recently played.
     */
    public void playRadio(MediaInfo track) {
        stop();
        releasePlayers();
        setControls(new RadioControls(track), false);
        if (isCastSessionAvailable()) {
            playCastPlayer(track);
        } else {
            playPlayer1(track);
        }
        changeMediaInfo(track);
    }

    /**
     * Shuffles from the current item, keeps shuffleStatus as it is while telling listeners it is
     * on, and always plays on the local players.
     */
    public void playShuffleFromCurrentPosition(PlaylistVO playlist) {
        GeneralLog.d(TAG, "playPlayList:" + playlist.getId());
        TrackVO pastTrackInfo = (mControls != null && mControls.getCurrent() instanceof TrackVO)
                ? (TrackVO) mControls.getCurrent() : null;
        setControls(new PlaylistControls(playlist, getPriorityConfig()));

        if (mControls.getCurrent() == null) {
            GeneralLog.e(TAG, "MediaInfo null Playlist ID:" + playlist.getId()
                    + " Playlist Title:" + playlist.getTitle()
                    + " mControls position:" + mControls.getPosition()
                    + " Playlist size:" + playlist.getTrackList().size());
            mControls.setPosition(0);
        }

        changePlayerStatus(PlayerManager.SHUFFLE_ON);

        mControls.shuffle();
        changeMediaInfo(mControls.getCurrent());
        onListChange(mControls.getListMediaInfo(), mControls.getControlType(), false);

        MediaInfo currentTrackInfo = mControls.getCurrent();
        if (mControls.hasNext()) {
            _playPlayer1(currentTrackInfo);
            preparePlayer2(mControls.getNext());
        } else {
            _playPlayer1(currentTrackInfo);
            if (player2 != null) {
                player2.release();
                player2 = null;
            }
        }
        preloadNewPlaylist();
        _onTrackFinished(pastTrackInfo);
    }

    /**
     * Requires controls; prepares the idle slot with the next item, if there is one.
     */
    public void preloadNextMedia() {
        if (mControls.hasNext()) {
            if (isPlayerActive) {
                preparePlayer2(mControls.getNext());
            } else {
                preparePlayer1(mControls.getNext());
            }
        }
    }

    public void prepareCastPlayer(MediaInfo track) {
        prepareCastPlayer(track, 0);
    }

    /**
     * Same as playCastPlayer but leaves the item paused at the starting position.
     */
    public void prepareCastPlayer(MediaInfo mediaInfo, long position) {
        releasePlayers();
        customCastPlayer = new CustomCastPlayer(mContext, configPlayer, castPlayerListener, castPlayer, getCastInfoProvider());
        customCastPlayer.setStartingPosition(position);
        customCastPlayer.prepare(mediaInfo);
        customCastPlayer.setOnReleasePlayerListener(this);
    }

    /**
     * Prepares the DJ item without starting it and without recording it as recently played; the
     * preload-origin flag passed to the player is true.
     */
    public void prepareDjSong(MediaInfo track) {
        stop();
        releasePlayers();
        setControls(new DjControls(track), false);
        if (isCastSessionAvailable()) {
            prepareCastPlayer(track);
        } else {
            preparePlayer1(track, true);
        }
        changeMediaInfo(track);
    }

    /**
     * Outside cast, the idle slot holds the next item; with no next item that slot is released and
     * cleared, so a stale item cannot be swapped in on advance.
     */
    public void prepareNext() {
        if (isCastSessionAvailable()) {
            return;
        }

        if (mControls != null && mControls.hasNext()) {
            MediaInfo track = mControls.getNext();
            if (isPlayerActive) {
                preparePlayer2(track);
            } else {
                preparePlayer1(track);
            }
        } else {
            if (isPlayerActive && player2 != null) {
                player2.release();
                player2 = null;
            } else if (!isPlayerActive && player1 != null) {
                player1.release();
                player1 = null;
            }
        }
    }

    /**
     * Loads a playlist paused in slot 1. With shuffle on it also sets REPEAT_ALL, which
     * playPlaylist does not; the queue is not recorded as recently played.
     */
    public void preparePlaylist(PlaylistVO playlist) {
        GeneralLog.d(TAG, "preparePlayList:" + playlist.getId());

        TrackVO pastTrackInfo = (mControls != null && mControls.getCurrent() instanceof TrackVO) ? (TrackVO) mControls.getCurrent() : null;
        setControls(new PlaylistControls(playlist, getPriorityConfig()), false);

        if (isShuffle()) {
            mControls.shuffleAll();
            changePlayerStatus(SHUFFLE_ON);
            _repeat(REPEAT_ALL);
        } else {
            changePlayerStatus(SHUFFLE_OFF);
            _repeat(REPEAT_OFF);
        }

        changeMediaInfo(mControls.getCurrent());
        MediaInfo currentTrackInfo = mControls.getCurrent();
        setPlayerActive(true);
        preparePlayer1(currentTrackInfo, true);
        if (mControls.hasNext()) {
            preparePlayer2(mControls.getNext());
        }
        _onTrackFinished(pastTrackInfo);
        preloadNewPlaylist();
    }

    /**
     * Loads the current episode paused, on the cast device during a session, and offers its saved
     * position back through validateHasPreviousPosition.
     */
    public void preparePodcast(Podcast podcast) {
        stop();
        releasePlayersPlaylists();
        setControls(new PodcastControls(podcast), false);
        MediaInfo currentTrackInfo = getCurrentMediaInfo();
        if (isCastSessionAvailable()) {
            prepareCastPlayer(currentTrackInfo);
        } else {
            preparePlayer1(currentTrackInfo, true);
        }
        validateHasPreviousPosition((Episode) currentTrackInfo, player1);
        changeMediaInfo(currentTrackInfo);
    }

    /**
     * Loads a radio item paused, without recording it as recently played.
     */
    public void prepareRadio(MediaInfo track) {
        stop();
        releasePlayers();
        setControls(new RadioControls(track), false);
        if (isCastSessionAvailable()) {
            prepareCastPlayer(track);
        } else {
            preparePlayer1(track, true);
        }
        changeMediaInfo(track);
    }

    public void previous() {
        _previous();
    }

    /**
     * Only listeners that also implement MusicServiceListener receive this.
     */
    public void recoverPlaybackState() {
        if (listeners != null && !listeners.isEmpty()) {
            for (PlayerManagerListener listener : listeners) {
                if (listener instanceof MusicServiceListener) {
                    ((MusicServiceListener) listener).onMediaRecover();
                }
            }
        }
    }

    /**
     * Order matters: releaseCastSession can rebuild local players from the controls through
     * onCastSessionUnavailable, so releasePlayers comes after it and before the controls are
     * cleared. Afterwards mControls is null, and next, previous and similar calls need new
     * controls first.
     */
    public void release() {
        stop();
        releaseCastSession();
        releasePlayers();

        preLoadManager.release();
        if (mControls != null) {
            mControls = null;
        }
        setOnReleaseListener();
    }

    /**
     * Acts only while a session is active, then runs the same hand-back as a session ending.
     */
    public void releaseCastSession() {
        if (isCastSessionAvailable()) {
            if (castPlayer != null) {
                castPlayer.release();
            }

            onCastSessionUnavailable();
        }
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public void removeListener(@Nullable PlayerManagerListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Keeps playback consistent after removing items. lastIndexList is taken before removal, so a
     * list of 10 gives 9. For several positions the last entry is compared with the controls'
     * position. Removing the current item reloads from the first, last or same index; removing an
     * earlier item shifts the position down by exactly one; in every case the idle slot is rebuilt
     * with the new next item.
     */
    public void removedFromPosition(List<Integer> removedPositions) {
        int lastIndexList = mControls.getListMediaInfo().size() - 1, currentPosition;
        if (removedPositions.size() > 1) {
            currentPosition = removedPositions.get(removedPositions.size() - 1);
            mControls.removedPositions(removedPositions);
        } else {
            currentPosition = removedPositions.get(0);
            mControls.removedPosition(removedPositions.get(0));
        }

        if (currentPosition == mControls.getPosition()) {
            if (currentPosition == 0) {
                MediaInfo oldCurrent = mControls.getCurrent();
                mControls.setFirst();
                changeMediaInfo(mControls.getCurrent());
                setPlayerActive(true);
                preparePlayer1(mControls.getCurrent());
                preparePlayer2(mControls.getNext());
                _onTrackFinished(oldCurrent);
            } else if (currentPosition == lastIndexList) {
                // Removing a run at the end: for [7, 8, 9] with currentPosition 9, selectPosition
                // is 9 − 2 = 7, and setPrevious then lands on 6.
                if (removedPositions.size() > 1) {
                    int selectPosition = currentPosition - (removedPositions.size() - 1);
                    mControls.setPosition(selectPosition);
                }
                mControls.setPrevious();
                if (isPlayerActive) {
                    preparePlayer1(mControls.getCurrent());
                } else {
                    preparePlayer2(mControls.getCurrent());
                }
                changeMediaInfo(mControls.getCurrent());
            } else {
                mControls.setPosition(currentPosition);
                changeMediaInfo(mControls.getCurrent());
                setPlayerActive(true);
                preparePlayer1(mControls.getCurrent());
                preparePlayer2(mControls.getNext());
            }
        } else {
            int posActual = mControls.getPosition();
            if (currentPosition < posActual) {
                int selectPosition = posActual - 1;
                if (selectPosition >= 0 && selectPosition < mControls.getListMediaInfo().size()) {
                    mControls.setPosition(selectPosition);
                }
            }
            if (isPlayerActive) {
                if (mControls.hasNext()) {
                    preparePlayer2(mControls.getNext());
                }
            } else {
                if (mControls.hasNext()) {
                    preparePlayer1(mControls.getNext());
                }
            }
        }
        // Records the queue as recently played and resends the list, then restarts the preload for
        // the new order.
        setControls(mControls);
        preloadNewPlaylist();
    }

    public void repeat(int repeat) {
        _repeat(repeat);
    }

    /**
     * Rebuilds both slots from the controls, playing the current item. onProgress calls this when
     * an inactive player reports progress outside a crossfade.
     */
    public void resetPlayers() {
        releasePlayers();
        if (getControls() != null && getControls().getCurrent() != null) {
            changeMediaInfo(mControls.getCurrent());
            onListChange(mControls.getListMediaInfo(), mControls.getControlType(), false);
            if (getControls().getNext() != null) {
                playAndPrepare(getControls().getCurrent(), getControls().getNext());
            } else {
                playPlayer1(getControls().getCurrent());
            }
        }
    }

    public void seekTo(long timeMs) {
        _seekTo(timeMs);
    }

    public abstract void sendEventAction(PlayerActionEnum actionType, String details);

    public abstract void sendMetricsNewRelic(int playbackState, BasePlayer player);

    public void setCastSpeed(float playSpeed) {
        if (customCastPlayer != null) {
            customCastPlayer.setPlaybackSpeed(playSpeed);
        }
    }

    /**
     * A null config is refused and the previous one kept.
     */
    public void setConfigPlayer(@NonNull ConfigPlayer configPlayer) {
        if (configPlayer != null) {
            this.configPlayer = configPlayer;
        } else {
            GeneralLog.e(TAG, "can't assign a null ConfigPlayer");
        }
    }

    public void setControls(BaseControls baseController) {
        setControls(baseController, true);
    }

    public void setCrossFade(boolean crossFade) {
        isCrossFade = crossFade;
    }

    /**
     * Restores saved statuses; both setters ignore codes outside their own set.
     */
    public void setCurrentPlayerStatus(CurrentPlayerStatus statusPlayer) {
        setShuffleStatus(statusPlayer.getShuffleStatus());
        _repeat(statusPlayer.getRepeatStatus());
    }

    public abstract void setExoPlayerException(Exception exception);

    public void setErrorListener(int error) {
        setErrorListener(error, null);
    }

    @VisibleForTesting
    public void setListeners(CopyOnWriteArrayList<PlayerManagerListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * Applies the speed to every existing player, including one playing music, and to Episode
     * streams built later.
     */
    public void setPodcastSpeed(float speed) {
        podcastSpeed = speed;
        if (customCastPlayer != null) {
            customCastPlayer.setPlaybackSpeed(podcastSpeed);
        }
        if (player1 != null) {
            player1.setPlaybackSpeed(podcastSpeed);
        }
        if (player2 != null) {
            player2.setPlaybackSpeed(podcastSpeed);
        }
    }

    /**
     * shuffleStatus is written directly and again by setShuffleStatus. Without controls only the
     * field changes and nobody is told. With controls the idle slot is rebuilt with the new next
     * item, and the list goes out with the shuffle flag true in both directions.
     */
    public void setShuffle(boolean isShuffle) {
        boolean hasNext;
        shuffleStatus = isShuffle ? 1 : 0;
        if (mControls != null) {
            if (isShuffle) {
                setShuffleStatus(SHUFFLE_ON);
                mControls.shuffle();
                hasNext = mControls.hasNext();
                if (hasNext && !isCastSessionAvailable()) {
                    if (isPlayerActive) {
                        preparePlayer2(mControls.getNext());
                    } else {
                        preparePlayer1(mControls.getNext());
                    }
                }
            } else {
                setShuffleStatus(SHUFFLE_OFF);
                mControls.unshuffle();
                hasNext = mControls.hasNext();
                if (hasNext && !isCastSessionAvailable()) {
                    if (isPlayerActive) {
                        preparePlayer2(mControls.getNext());
                    } else {
                        preparePlayer1(mControls.getNext());
                    }
                }
            }
            onListChange(mControls.getListMediaInfo(), mControls.getControlType(), true);
            preloadNewPlaylist();
        }
    }

    /**
     * Only SHUFFLE_ON and SHUFFLE_OFF are accepted; SHUFFLE_DISABLE and other codes are ignored.
     */
    public void setShuffleStatus(int status) {
        if (status == SHUFFLE_OFF || status == SHUFFLE_ON) {
            shuffleStatus = status;
            changePlayerStatus(status);
        }
    }

    /**
     * Stops all players but keeps them allocated; the play and prepare paths that follow release
     * them.
     */
    public void stop() {
        if (customCastPlayer != null) {
            customCastPlayer.stop();
        }
        if (player1 != null) {
            player1.stop();
        }
        if (player2 != null) {
            player2.stop();
        }
    }

    public void timer(int timer) {
        _timer(timer);
    }

    public abstract boolean validateInstanceOfActivity(Context context);

    public abstract boolean startMonitorNetwork();

    /**
     * Called only with a non-null item, through _onTrackFinished.
     */
    public abstract void onMediaFinished(@NonNull MediaInfo info);

    public abstract void onMp3FileNotFound(TrackVO item);

    /**
     * Optional interaction hooks, empty by default; subclasses override the ones they need.
     */
    public void onNextCrossfadeInteraction() {
    }

    public void onNextInteraction() {
    }

    public void onPlayInteraction() {
    }

    public abstract void saveLastPositionPodcast(Episode trackVO, Long position);

    public abstract void saveRecentlyPlayed(BaseControls mControl);

    public abstract void updateProgress(long duration, long position, long totalPlayTime);

    public abstract void validateAutoPlay();

    public abstract void validateHasPreviousPosition(Episode podcast, BasePlayer player);

    public abstract void validateMorePredictive();

    /**
     * The field is set before saving recents and notifying, so both already see the new controls.
     */
    public void setControls(BaseControls baseController, boolean saveRecents) {
        mControls = baseController;
        if (saveRecents) {
            saveRecentlyPlayed(baseController);
        }
        onListChange(mControls.getListMediaInfo(), baseController.getControlType(), false);
    }

    public void setErrorListener(int type, @Nullable PlaylistVO album) {
        if (listeners != null && !listeners.isEmpty()) {
            for (PlayerManagerListener listener : listeners) {
                if (listener != null) {
                    listener.onPauseByException(type, album);
                }
            }
        }
    }

    /**
     * Same as preparePlayer2 but for slot 1, and it passes the preload-origin flag to the player
     * before prepare.
     */
    private void preparePlayer1(MediaInfo track, boolean fromPreloadLicences) {
        if (player1 != null) {
            player1.release();
        }

        if (track == null) {
            return;
        }

        player1 = getPlayerByType(track, playerListener1);

        if (player1 != null) {
            player1.comesFromPreloadData(fromPreloadLicences);
            player1.prepare(track);
            player1.setOnReleasePlayerListener(this);
        }
    }

    /**
     * Shared by both local listeners. isValidCallback is true only for the current slot. Progress
     * from the idle slot outside a crossfade makes the players rebuild. A crossfade step runs when
     * the current slot has 7000 ms or less left, crossfade is on and repeat is not REPEAT_ONE.
     */
    private void onProgress(BasePlayer activePlayer, BasePlayer otherPlayer, String playerName, long currentPosition, long duration, long totalTime, boolean isValidCallback) {
        GeneralLog.i(TAG, playerName + " Time: " + Utils.stringForTime(currentPosition) + " / " + Utils.stringForTime(duration) + " Total time: " + totalTime);

        if (isValidCallback) {
            onProgress(duration, currentPosition, totalTime);
        } else if (!mightBeDoingCrossFade()) {
            GeneralLog.e(TAG, playerName + " is not active and is sending onProgress, something is bad...");
            resetPlayers();
        }

        long timeLeft = duration - currentPosition;
        boolean updateCrossFade = isValidCallback && isCrossFade
                && getRepeatStatus() != REPEAT_ONE
                && timeLeft <= TIME_LEFT_TO_START_CROSS_FADE;

        if (updateCrossFade) {
            updateCrossFadeTransition(activePlayer, otherPlayer, timeLeft);
        }
    }

    private void _onTrackFinished(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            onMediaFinished(mediaInfo);
        }
    }

    /**
     * Listener for player2. State, error, speed and progress handling act only while player2 is
     * the current slot; duration, stats and metrics are handled for either role.
     */
    private final PlaybackStateListener playerListener2 = new PlaybackStateListener() {
        final String playerName = "Player 2";

        @Override
        public void onDurationChange(long ms) {
            updateDuration(ms);
        }

        @Override
        public void onError(@Nullable Exception exception) {
            sendMetricsNewRelic(1, player2);
            GeneralLog.e(TAG, "Error on: " + playerName);
            // Errors from player2 while it is the standby are logged by name only, so a failing
            // preload does not interrupt the current track.
            if (exception != null && !isPlayerActive) {
                GeneralLog.e(exception);
                validateErrorPlayer(exception, player2);
            }
        }

        @Override
        public void onPlaybackSpeedChange(final float speed) {
            GeneralLog.d(TAG, "onPlaybackSpeedChange: " + speed);
            if (!isPlayerActive) {
                PlayerManager.this.onPlaybackSpeedChange(speed);
            }
        }

        @Override
        public void onPlaybackStateChange(int playbackState) {
            sendMetricsNewRelic(playbackState, player2);
            switch (playbackState) {
                case 1:
                    GeneralLog.d(TAG, playerName + " is ENDED");
                    break;
                case 2:
                    GeneralLog.d(TAG, playerName + " is PAUSED");
                    break;
                case 3:
                    onPlayInteraction();
                    GeneralLog.d(TAG, playerName + " is PLAYING");
                    break;
                case 6:
                    GeneralLog.d(TAG, playerName + " is BUFFERING");
                    break;
                default:
                    GeneralLog.d(TAG, playerName + " is IDLE");
            }
            if (!isPlayerActive) {
                changePlaybackState(playbackState, player2);
            }
        }

        @Override
        public void onPlaybackStatsListener(AnalyticsListener.EventTime eventTime, PlaybackStats playbackStats) {
            playbackStatsListener(eventTime, playbackStats);
        }

        @Override
        public void onProgress(BasePlayer player, long duration, long currentPosition, long totalTime) {
            // player2 is passed as the fading-out player and player1 as the one fading in, which
            // is right only while player2 is current; isValidCallback carries that condition.
            PlayerManager.this.onProgress(player2, player1, playerName, currentPosition, duration, totalTime, !isPlayerActive);
        }
    };

    /**
     * Mirror of playerListener2 for slot 1, gated on isPlayerActive being true.
     */
    private final PlaybackStateListener playerListener1 = new PlaybackStateListener() {
        final String playerName = "Player 1";

        @Override
        public void onDurationChange(long ms) {
            updateDuration(ms);
        }

        @Override
        public void onError(@Nullable Exception exception) {
            sendMetricsNewRelic(1, player1);
            GeneralLog.e(TAG, "Error on: " + playerName);
            if (exception != null && isPlayerActive) {
                GeneralLog.e(exception);
                validateErrorPlayer(exception, player1);
            }
        }

        @Override
        public void onPlaybackSpeedChange(final float speed) {
            GeneralLog.d(TAG, "onPlaybackSpeedChange: " + speed);
            if (isPlayerActive) {
                PlayerManager.this.onPlaybackSpeedChange(speed);
            }
        }

        @Override
        public void onPlaybackStateChange(int playbackState) {
            sendMetricsNewRelic(playbackState, player1);
            switch (playbackState) {
                case 1:
                    GeneralLog.d(TAG, playerName + " is ENDED");
                    break;
                case 2:
                    GeneralLog.d(TAG, playerName + " is PAUSED");
                    break;
                case 3:
                    onPlayInteraction();
                    GeneralLog.d(TAG, playerName + " is PLAYING");
                    break;
                case 6:
                    GeneralLog.d(TAG, playerName + " is BUFFERING");
                    break;
                default:
                    GeneralLog.d(TAG, playerName + " is IDLE");
            }
            if (isPlayerActive) {
                changePlaybackState(playbackState, player1);
            }
        }

        @Override
        public void onPlaybackStatsListener(AnalyticsListener.EventTime eventTime, PlaybackStats playbackStats) {
            playbackStatsListener(eventTime, playbackStats);
        }

        @Override
        public void onProgress(BasePlayer player, long duration, long currentPosition, long totalTime) {
            PlayerManager.this.onProgress(player1, player2, playerName, currentPosition, duration, totalTime, isPlayerActive);
        }
    };

    /**
     * Registered while a cast session is active; route volume changes reach listeners through
     * onCastVolumeChanged.
     */
    private final MediaRouter.Callback mediaRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteVolumeChanged(router, route);
            onCastVolumeChanged();
        }
    };

    /**
     * Attached to every CastPlayer created, so each session start and end reaches the manager's
     * handlers.
     */
    private final SessionAvailabilityListener sessionAvailabilityListener = new SessionAvailabilityListener() {

        @Override
        public void onCastSessionAvailable() {
            PlayerManager.this.onCastSessionAvailable();
        }

        @Override
        public void onCastSessionUnavailable() {
            PlayerManager.this.onCastSessionUnavailable();
        }

    };

    /**
     * Listener for the cast wrapper. It has no slot gate, so every state change and error is acted
     * on.
     */
    private final PlaybackStateListener castPlayerListener = new PlaybackStateListener() {
        final String playerName = "CastPlayer";

        @Override
        public void onDurationChange(long ms) {
            updateDuration(ms);
        }

        @Override
        public void onError(@Nullable Exception exception) {
            sendMetricsNewRelic(1, player1);
            GeneralLog.e(TAG, "Error on: " + playerName);
            GeneralLog.e(exception);
            validateErrorPlayer(exception, customCastPlayer);
        }

        @Override
        public void onPlaybackSpeedChange(final float speed) {
            GeneralLog.d(TAG, "onPlaybackSpeedChange: " + speed);
        }

        @Override
        public void onPlaybackStateChange(int playbackState) {
            sendMetricsNewRelic(playbackState, player1);
            switch (playbackState) {
                case 1:
                    GeneralLog.d(TAG, playerName + " is ENDED");
                    break;
                case 2:
                    GeneralLog.d(TAG, playerName + " is PAUSED");
                    break;
                case 3:
                    onPlayInteraction();
                    GeneralLog.d(TAG, playerName + " is PLAYING");
                    break;
                case 6:
                    GeneralLog.d(TAG, playerName + " is BUFFERING");
                    break;
                default:
                    GeneralLog.d(TAG, playerName + " is IDLE");
            }
            changePlaybackState(playbackState, customCastPlayer);
        }

        @Override
        public void onPlaybackStatsListener(AnalyticsListener.EventTime eventTime, PlaybackStats playbackStats) {
            playbackStatsListener(eventTime, playbackStats);
        }

        @Override
        public void onProgress(BasePlayer player, long duration, long currentPosition, long totalTime) {
            GeneralLog.i(TAG, "CastPlayer Time: " + Utils.stringForTime(currentPosition) + " / " + Utils.stringForTime(duration) + " Total time: " + totalTime);
            // Progress counts only from the wrapper now in use during a live session; any other
            // player still reporting is released so it stops sending.
            if (isCastSessionAvailable() && player == customCastPlayer) {
                PlayerManager.this.onProgress(duration, currentPosition, totalTime);
            } else {
                GeneralLog.w(TAG, "Memory leak detected, trying to shut down onProgress thread");
                player.release();
            }
        }
    };

    /**
     * Extended listener that also receives duration and recovery notices.
     */
    public interface MusicServiceListener extends PlayerManagerListener {
        void onMediaRecover();

        void onMediaChangeDuration();
    }

    /**
     * Callbacks for UI and services. Cast, volume, speed, analytics and full-progress methods are
     * optional no-ops; the rest must be implemented.
     */
    public interface PlayerManagerListener {
        default public void onCastSessionAvailable() {
        }

        default public void onCastSessionStartFailed() {
        }

        default public void onCastSessionUnavailable() {
        }

        default public void onCastVolumeChanged() {
        }

        void onIntervalChange(final long timestamp);

        void onListChange(List<MediaInfo> listMediaInfo, int controlType, Boolean shuffle);

        void onMediaChange(MediaInfo mediaInfo, int controlType);

        default void onAnalyticsReleasePlayer(BasePlayer player) {
        }

        void onPauseByException(int type, @Nullable PlaylistVO album);

        default void onPlaybackSpeedChange(final float speed) {
        }

        void onPlaybackStateChange(int playbackState);

        void onPlayerChange(int statusType, MediaInfo currentMediaInfo);

        void onProgress(long duration, long currentPosition);

        void onRelease();

        default public void onUpdateProgress(long duration, long currentPosition, long totalTime) {
        }
    }

    /**
     * Kept in source only; values returned by getStreamingType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamingType {
        int TYPE_ONLINE = 1;
        int TYPE_OFFLINE = 2;
        int TYPE_CACHE = 3;
    }
}
