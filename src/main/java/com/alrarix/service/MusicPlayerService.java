/*
 * Serves the app's catalogue to outside media browser clients and turns their transport commands
 * into calls on two player singletons, PlayerMusicManager and AddonStreamManager. onGetRoot picks
 * a root id from the caller's package and stores that package in the session extras.
 * onLoadChildren answers each parent id by detaching the result, fetching data through
 * MusicPlayerServiceProvider and sending back media items, cut to a configured size while
 * WazeUtils reports a connection. MediaSessionCallback handles play, search, seek, rating, repeat,
 * shuffle and custom commands. The notification methods keep session metadata, the player
 * notification and foreground state, tracked in foregroundCompatIsStarted, in step. onCreate must
 * run first, since it builds the session, provider and listeners every other method uses.
 */
package com.alrarix.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.mvp.MusicPlayerAddonListenerMVP;
import com.alrarix.interfaces.mvp.MusicPlayerListenerMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.player.AddonStreamManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ArtistTracksTask;
import com.alrarix.managers.request.tasks.DarstationsTask;
import com.alrarix.managers.request.tasks.GetAppTopsTask;
import com.alrarix.models.DJ;
import com.alrarix.models.Darstations;
import com.alrarix.models.DjSong;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.PlayerConfig;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.util.PlayerActionEnum;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.utils.Utils;
import com.alrarix.podcast.model.PodcastRepository;
import com.alrarix.presenter.MusicPlayerListener;
import com.alrarix.presenter.MusicPlayerListenerAddon;
import com.alrarix.repository.AlbumRepositoryImpl;
import com.alrarix.repository.PodcastRepositoryImpl;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.repository.interfaces.OnPodcastCallback;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.service.provider.MediaHelper;
import com.alrarix.service.provider.MusicPlayerServiceProvider;
import com.alrarix.service.provider.MusicPlayerServiceRulesProvider;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.CustomMediaHelper;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.PlayListCoverUtil;
import com.alrarix.utils.RadioUtils;
import com.alrarix.utils.SearchUtil;
import com.alrarix.utils.WazeUtils;
import com.alrarix.utils.WidgetUtil;
import com.draralor.imk.analitcs.PlayerAnalitycs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.remotecontrol.HeadsetPlugReceiver;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Media browser service used by the driving mode clients (Google Assistant, Waze, Android Auto,
 * Bluetooth). Clients are recognized by their package name in {@link #onGetRoot} and browse the
 * content through the parent ids handled in
 * {@link MusicPlayerService#onLoadChildren(String, MediaBrowserServiceCompat.Result)}.
 */
public class MusicPlayerService extends MediaBrowserServiceCompat implements MusicPlayerListenerMVP.View, MusicPlayerAddonListenerMVP.View {

    private static final String tag = MusicPlayerService.class.getSimpleName();
    /**
     * Action mask published before anything plays and again after COMMAND_CLEAR; it allows play
     * and prepare, plain or from a search, and nothing else.
     */
    public static final long DEFAULT_ACTIONS = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
            | PlaybackStateCompat.ACTION_PREPARE
            | PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH;
    /**
     * Key under which onGetRoot stores the calling package in the session extras;
     * getParentIdInBundle reads it back when a browsed playlist is sent to analytics.
     */
    public static final String BUNDLE_PARENT_ID = "parenteId";

    /**
     * Memory cache key that onPause sets to true; the next private showNotification call that
     * finds the service in the foreground leaves foreground and deletes the key.
     */
    public static final String USER_PAUSE_ACTION = "user_pause_action";

    /**
     * Custom commands understood by MediaSessionCallback.onCommand; callers send them through
     * MediaControllerCompat.sendCommand, as onPlayFromMediaId does with the clear, hide-addon and
     * update-listener commands.
     */
    public static final String COMMAND_CLEAR = "command_clear";
    public static final String COMMAND_LOGIN = "command_login";
    public static final String COMMAND_LOGOUT = "command_logout";
    public static final String COMMAND_ONLINE = "command_online";
    public static final String COMMAND_OFFLINE = "command_offline";
    public static final String COMMAND_SHOW_AD_NOTIFICATION = "command_show_ad_notification";
    public static final String COMMAND_SHOW_NOTIFICATION = "command_show_notification";
    public static final String COMMAND_HIDE_NOTIFICATION = "command_hide_notification";
    public static final String COMMAND_UPDATE_LISTENER = "command_update_listener";

    /**
     * Counterparts of the notification and listener commands for the addon stream player, whose
     * notification-active flag lives in AddonStreamManager, not PlayerMusicManager.
     */
    public static final String COMMAND_SHOW_NOTIFICATION_ADDON = "command_show_notification_addon";
    public static final String COMMAND_HIDE_NOTIFICATION_ADDON = "command_hide_notification_addon";
    public static final String COMMAND_UPDATE_LISTENER_ADDON = "command_update_listener_addon";

    /**
     * One id shared by the music, ad and addon notifications, so each posted notification replaces
     * the previous one and either hide command cancels whichever is showing.
     */
    private static final int NOTIFICATION_ID = 687;

    // Media types passed to the provider when building metadata and playback states
    private static final int TYPE_MEDIA_MUSIC = 0;
    private static final int TYPE_MEDIA_CLEAR = 1;
    private static final int TYPE_MEDIA_AD = 2;
    private static final int TYPE_MEDIA_ADDON = 3;

    // Repeat and shuffle status values used by PlayerMusicManager
    private static final int REPEAT_STATUS_OFF = 2;
    private static final int REPEAT_STATUS_ONE = 3;
    private static final int REPEAT_STATUS_ALL = 4;
    private static final int SHUFFLE_STATUS_OFF = 0;
    private static final int SHUFFLE_STATUS_ON = 1;

    /**
     * Extra keys for browse hints; onGetRoot sets both to CONTENT_STYLE_GRID_ITEM_HINT_VALUE for
     * the car projection package so browsable and playable items ask for a grid layout.
     */
    private static final String CONTENT_STYLE_BROWSABLE_HINT = "android.media.browse.CONTENT_STYLE_BROWSABLE_HINT";
    private static final String CONTENT_STYLE_PLAYABLE_HINT = "android.media.browse.CONTENT_STYLE_PLAYABLE_HINT";
    private static final int CONTENT_STYLE_GRID_ITEM_HINT_VALUE = 2;

    /**
     * Package of this app, read in onCreate; a caller from this package gets ROOT_ID_SELF, and a
     * parent id equal to it lists the user's playlists.
     */
    private String selfPackageName;

    /**
     * Builds media items, metadata and playback states and runs the data requests behind them;
     * onCreate assigns a MusicPlayerServiceRulesProvider bound to this service.
     */
    private MusicPlayerServiceProvider musicPlayerServiceProvider;

    /**
     * Created in onCreate and released in onDestroy; its token is the one published to browsers,
     * and both player listeners write metadata and state into it.
     */
    private MediaSessionCompat session;
    /**
     * Receiver for ACTION_AUDIO_BECOMING_NOISY, registered in onCreate and unregistered in
     * onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver noisyReceiver;
    /**
     * Bridges built in onCreate from the session, provider and this service as the View;
     * addPlayerListener attaches them, removeListener in onDestroy detaches them, and the
     * update-listener commands call addPlayerListener again.
     */
    private MusicPlayerListener playerListener;
    private MusicPlayerListenerAddon playerListenerAddon;
    /**
     * Builds the player notifications and the session activity intent; its NotificationManager is
     * what posts and cancels NOTIFICATION_ID.
     */
    private PlayerNotificationManager playerNotificationManager;
    /**
     * True from a successful tryShowNotification until the next stopForeground call; the show
     * methods check it so startForeground runs only when the service is not already in the
     * foreground.
     */
    private boolean foregroundCompatIsStarted = false;
    /**
     * Caps on list lengths sent while WazeUtils reports a connection: this one for fetched
     * content, getWazeElementsSizeOffline for downloaded playlists, albums and podcasts.
     */
    private int wazeElementsSizeOnline;
    private int getWazeElementsSizeOffline;

    /**
     * Returns the caller package stored by onGetRoot, or an empty string when the extras bundle is
     * null or lacks the key, so analytics never receive a null id.
     */
    private String getParentIdInBundle(Bundle extraBundle) {
        return extraBundle != null ? extraBundle.getString(BUNDLE_PARENT_ID, "") : "";
    }

    /**
     * Builds every collaborator the other methods use, in order: provider and list caps, then the
     * session with callback and token, the notification manager that supplies the session
     * activity, the noisy-audio receiver and last the two player listeners, which take the session
     * and provider and so must come after them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.selfPackageName = getApplicationContext().getPackageName();

        musicPlayerServiceProvider = new MusicPlayerServiceRulesProvider(this);

        // getMetadata() is dereferenced directly, so ApaManager must already hold loaded metadata;
        // only a null PlayerConfig falls back to the defaults below.
        final PlayerConfig playerConfig = ApaManager.getInstance().getMetadata().getPlayerConfig();
        // Example: with no PlayerConfig, a connected client gets at most 6 items of fetched
        // content and at most 10 downloaded items per list.
        this.wazeElementsSizeOnline = playerConfig != null ? playerConfig.getWazeElementsSizeOnline() : 6;
        this.getWazeElementsSizeOffline = playerConfig != null ? playerConfig.getWazeElementsSizeOffline() : 10;

        session = new MediaSessionCompat(getApplicationContext(), "MusicPlayerService");
        // These flags route media buttons and transport controls to MediaSessionCallback rather
        // than leaving them unhandled.
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Set initial PlaybackState with the default actions
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(DEFAULT_ACTIONS);
        session.setPlaybackState(stateBuilder.build());

        // The callback receives the application context, which it uses for login checks,
        // connectivity checks, repositories and request tasks.
        session.setCallback(new MediaSessionCallback(MyApplication.getAppContext()));
        // Publishing the token lets browser clients build a MediaControllerCompat for this session
        // and send the commands handled in onCommand.
        setSessionToken(session.getSessionToken());
        // An active session is needed for it to receive media buttons and controller calls.
        session.setActive(true);

        playerNotificationManager = new PlayerNotificationManager(this);
        // Tapping the session in a client UI opens the intent built by PlayerNotificationManager.
        session.setSessionActivity(playerNotificationManager.createContentIntent());

        // Register broadcast receiver for unplugging headphones
        noisyReceiver = new HeadsetPlugReceiver();
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        //Add MusicPlayer Listener and Addon Listener
        playerListener = new MusicPlayerListener(getApplicationContext(), session, musicPlayerServiceProvider, foregroundCompatIsStarted, this);
        playerListenerAddon = new MusicPlayerListenerAddon(getApplicationContext(), session, musicPlayerServiceProvider, foregroundCompatIsStarted, this);

        // Both listeners are attached at once so events from either player reach the session from
        // the start.
        playerListener.addPlayerListener();
        playerListenerAddon.addPlayerListener();
    }

    /**
     * Tears down roughly in reverse of onCreate: releases the session, drops the receiver and both
     * listeners, then leaves foreground for each player whose notification is still marked active.
     */
    @Override
    public void onDestroy() {
        GeneralLog.d(tag, "onDestroy");

        session.release();
        unregisterReceiver(noisyReceiver);

        playerListener.removeListener();
        playerListenerAddon.removeListener();

        // Each hide method clears its own player's flag and calls stopForeground(true); the flag
        // checks skip a player whose notification was never shown.
        if (PlayerMusicManager.getInstance().isNotificationActive()) {
            hideNotification();
        }

        if (AddonStreamManager.Companion.getInstance().isNotificationActive()) {
            hideNotificationAddon();
        }

        super.onDestroy();
    }

    /**
     * Maps the caller's package to a root id and records that package in the session extras; the
     * root id decides which list onLoadChildren builds. Any package not listed and not this app
     * gets null, which refuses the connection. Example: a driving-mode package sending
     * EXTRA_SUGGESTED true gets ROOT_DRIVING_MODE_RECOMMENDATIONS, answered with the user's
     * playlists; sending false or no hints gets ROOT_ID_DRIVING_MODE_ALL, answered with the full
     * catalogue.
     */
    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        GeneralLog.i(tag, "OnGetRoot: " + clientPackageName);
        GeneralLog.d(tag, "rootHints = " + (rootHints != null ? rootHints.toString() : null));

        // EXTRA_SUGGESTED only affects the driving-mode branch; other clients get the same root
        // whatever hints they send.
        final boolean isSuggestedHint = rootHints != null && rootHints.getBoolean(BrowserRoot.EXTRA_SUGGESTED, false);
        // setExtras replaces the whole session extras, so the last client to connect decides the
        // parent id later read for playlist analytics.
        final Bundle sessionBundle = new Bundle();
        // Stays empty for every root except the car projection one, which adds the content style
        // hints.
        final Bundle rootHintsBundle = new Bundle();
        switch (clientPackageName) {
            case "com.waze":
            case "com.waze.sdk.audio.sample":
            case "com.android.bluetooth":
                GeneralLog.d(tag, "Waze");
                // These three packages share MEDIA_ID_WAZE, which onLoadChildren answers through
                // getAll like the other two top-level roots.
                sessionBundle.putString(BUNDLE_PARENT_ID, clientPackageName);
                session.setExtras(sessionBundle);
                return new MediaBrowserServiceCompat.BrowserRoot("MEDIA_ID_WAZE", rootHintsBundle);
            case "com.google.android.projection.gearhead":
                GeneralLog.d(tag, "Android Auto");
                // Both browsable and playable items get the grid hint value 2.
                rootHintsBundle.putInt(CONTENT_STYLE_BROWSABLE_HINT, CONTENT_STYLE_GRID_ITEM_HINT_VALUE);
                rootHintsBundle.putInt(CONTENT_STYLE_PLAYABLE_HINT, CONTENT_STYLE_GRID_ITEM_HINT_VALUE);

                sessionBundle.putString(BUNDLE_PARENT_ID, clientPackageName);
                session.setExtras(sessionBundle);
                return new MediaBrowserServiceCompat.BrowserRoot("ROOT_ANDROID_AUTO", rootHintsBundle);
            case "com.google.android.googlequicksearchbox":
            case "com.google.android.carassistant":
            case "com.example.android.mediacontroller":
                GeneralLog.d(tag, "Driving mode");
                sessionBundle.putString(BUNDLE_PARENT_ID, clientPackageName);
                session.setExtras(sessionBundle);
                return new MediaBrowserServiceCompat.BrowserRoot(isSuggestedHint ? "ROOT_DRIVING_MODE_RECOMMENDATIONS" : "ROOT_ID_DRIVING_MODE_ALL", rootHintsBundle);
            default:
                // This app's own package is matched here because selfPackageName is read at
                // runtime and cannot be a case label.
                if (clientPackageName.equals(selfPackageName)) {
                    GeneralLog.d(tag, "it's the same package");
                    sessionBundle.putString(BUNDLE_PARENT_ID, clientPackageName);
                    session.setExtras(sessionBundle);
                    return new MediaBrowserServiceCompat.BrowserRoot("ROOT_ID_SELF", rootHintsBundle);
                }
                GeneralLog.w(tag, "OnGetRoot: IGNORING request from untrusted package " + clientPackageName);
                return null;
        }
    }

    /**
     * Answers a browse request for parentId. Unlogged users get null at once. Every other path
     * calls result.detach() before its asynchronous fetch, since the framework requires detach()
     * or sendResult() before onLoadChildren returns and the data arrives later on a callback or
     * background thread. While WazeUtils reports a connection most lists are cut with subList(0,
     * min(size, cap)), which returns a view over the fetched list rather than a copy.
     */
    @Override
    public void onLoadChildren(@NonNull final String parentId, @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result) {
        GeneralLog.i(tag, "onLoadChildren: " + parentId);

        // Checked before any detach, so null is sent synchronously and the client shows no
        // children.
        if (!LoginRegisterReq.isLogged(this)) {
            GeneralLog.w(tag, "user is not logged");
            result.sendResult(null);
            return;
        }

        switch (parentId) {
            // The MEDIA_ID cases below each read one section of the GetAppTopsVO from getAppTops;
            // the isEmpty check only decides whether to cut, and an empty list goes through the
            // else branch unchanged.
            case "MEDIA_ID_SINGLES":
                result.detach();
                musicPlayerServiceProvider.getAppTops(getAppTopsVO -> {
                    // Example: 15 singles with a cap of 6 sends subList(0, 6), items 0 to 5; with
                    // 4 singles min picks 4 and all of them are sent.
                    if (WazeUtils.isWazeConnected() && !getAppTopsVO.getSingles().isEmpty()) {
                        result.sendResult(musicPlayerServiceProvider.getMediaItemsSingles(getAppTopsVO.getSingles().subList(0, Math.min(getAppTopsVO.getSingles().size(), wazeElementsSizeOnline))));
                    } else {
                        result.sendResult(musicPlayerServiceProvider.getMediaItemsSingles(getAppTopsVO.getSingles()));
                    }
                });
                break;
            // Same pattern as singles, reading the hints section instead.
            case "MEDIA_ID_HINTS":
                result.detach();
                musicPlayerServiceProvider.getAppTops(getAppTopsVO -> {
                    if (WazeUtils.isWazeConnected() && !getAppTopsVO.getHints().isEmpty()) {
                        result.sendResult(musicPlayerServiceProvider.getMediaItemsHints(getAppTopsVO.getHints().subList(0, Math.min(getAppTopsVO.getHints().size(), wazeElementsSizeOnline))));
                    } else {
                        result.sendResult(musicPlayerServiceProvider.getMediaItemsHints(getAppTopsVO.getHints()));
                    }
                });
                break;
            // Highlights are the one section checked for a null response and a null highlights
            // bean; a null GetAppTopsVO sends null.
            case "MEDIA_ID_HIGHLIGHTS":
                result.detach();
                musicPlayerServiceProvider.getAppTops(getAppTopsVO -> {
                    if (getAppTopsVO != null) {
                        if (WazeUtils.isWazeConnected() && getAppTopsVO.getHighlights() != null && !getAppTopsVO.getHighlights().getList().isEmpty()) {
                            // The cut is written back into the bean's own list because
                            // getMediaItemsHighlights takes the whole bean, not a list; copying
                            // into a new ArrayList must come before clear(), since clearing the
                            // source would also empty a subList view of it.
                            final List<GetAppTopsVO.HighlightsBean.HighlightsType> highlightsTypeListModify = new ArrayList<>(getAppTopsVO.getHighlights().getList().subList(0, Math.min(getAppTopsVO.getHighlights().getList().size(), wazeElementsSizeOnline)));
                            getAppTopsVO.getHighlights().getList().clear();
                            getAppTopsVO.getHighlights().getList().addAll(highlightsTypeListModify);
                        }

                        result.sendResult(musicPlayerServiceProvider.getMediaItemsHighlights(getAppTopsVO.getHighlights()));
                    } else {
                        result.sendResult(null);
                    }
                });
                break;
            // Playlist items are built on a background thread through BackgroundUtil; true is
            // passed as the second flag here, false only for the three user-playlist roots further
            // down.
            case "MEDIA_ID_PLAYLISTS":
                result.detach();
                musicPlayerServiceProvider.getAppTops(getAppTopsVO -> {
                    BackgroundUtil.executeLongTaskInBackground(() -> {
                        if (WazeUtils.isWazeConnected() && !getAppTopsVO.getPlaylists().isEmpty()) {
                            result.sendResult(musicPlayerServiceProvider.getMediaItemsPlaylist(getAppTopsVO.getPlaylists().subList(0, Math.min(getAppTopsVO.getPlaylists().size(), wazeElementsSizeOnline)), true));
                        } else {
                            result.sendResult(musicPlayerServiceProvider.getMediaItemsPlaylist(getAppTopsVO.getPlaylists(), true));
                        }
                    });
                });
                break;
            // Same as MEDIA_ID_PLAYLISTS, reading the top playlists section.
            case "MEDIA_ID_TOP_PLAYLISTS":
                result.detach();
                musicPlayerServiceProvider.getAppTops(getAppTopsVO -> {
                    BackgroundUtil.executeLongTaskInBackground(() -> {
                        if (WazeUtils.isWazeConnected() && !getAppTopsVO.getTopPlaylists().isEmpty()) {
                            result.sendResult(musicPlayerServiceProvider.getMediaItemsPlaylist(getAppTopsVO.getTopPlaylists().subList(0, Math.min(getAppTopsVO.getTopPlaylists().size(), wazeElementsSizeOnline)), true));
                        } else {
                            result.sendResult(musicPlayerServiceProvider.getMediaItemsPlaylist(getAppTopsVO.getTopPlaylists(), true));
                        }
                    });
                });
                break;
            // Same cut as the other sections, applied to top albums on the callback thread.
            case "MEDIA_ID_TOP_ALBUMS":
                result.detach();
                musicPlayerServiceProvider.getAppTops(getAppTopsVO -> {
                    if (WazeUtils.isWazeConnected() && !getAppTopsVO.getTopAlbums().isEmpty()) {
                        result.sendResult(musicPlayerServiceProvider.getMediaItemsTopAlbums(getAppTopsVO.getTopAlbums().subList(0, Math.min(getAppTopsVO.getTopAlbums().size(), wazeElementsSizeOnline))));
                    } else {
                        result.sendResult(musicPlayerServiceProvider.getMediaItemsTopAlbums(getAppTopsVO.getTopAlbums()));
                    }
                });
                break;
            // Cover URLs for every track are gathered on the callback thread; setCoversSync then
            // loads them on a background thread and getMediaItemsTracks pairs each cover with its
            // track by the same order.
            case "MEDIA_ID_TOP_TRACKS":
                result.detach();
                musicPlayerServiceProvider.getAppTops(getAppTopsVO -> {
                    final List<TrackVO> trackList = getAppTopsVO.getTracks();
                    final List<String> coverUrls = new ArrayList<>();
                    for (TrackVO trackVO : getAppTopsVO.getTracks()) {
                        coverUrls.add(ImageManager.getImageUrl(trackVO.getCoverPhoto()));
                    }

                    BackgroundUtil.executeLongTaskInBackground(() -> {
                        if (WazeUtils.isWazeConnected()) {
                            final List<TrackVO> trackListModify = new ArrayList<>();
                            final List<String> coverUrlsModify = new ArrayList<>();
                            // Unlike the other sections, the cut here copies items and rebuilds
                            // their URLs instead of using subList. Example: cap 6 and 20 tracks
                            // sends tracks 0 to 5 with their 6 URLs; cap 6 and 4 tracks fails the
                            // check and sends all 4 with the URLs built above.
                            if (getAppTopsVO.getTracks().size() >= wazeElementsSizeOnline) {
                                for (int i = 0; i < wazeElementsSizeOnline; i++) {
                                    trackListModify.add(getAppTopsVO.getTracks().get(i));
                                    coverUrlsModify.add(ImageManager.getImageUrl(getAppTopsVO.getTracks().get(i).getCoverPhoto()));
                                }
                                result.sendResult(musicPlayerServiceProvider.getMediaItemsTracks(trackListModify, PlayListCoverUtil.setCoversSync(coverUrlsModify)));
                            } else {
                                result.sendResult(musicPlayerServiceProvider.getMediaItemsTracks(trackList, PlayListCoverUtil.setCoversSync(coverUrls)));
                            }
                        } else {
                            result.sendResult(musicPlayerServiceProvider.getMediaItemsTracks(trackList, PlayListCoverUtil.setCoversSync(coverUrls)));
                        }
                    });
                });
                break;
            // Same cut pattern applied to moods.
            case "MEDIA_ID_MOODS":
                result.detach();
                musicPlayerServiceProvider.getAppTops(getAppTopsVO -> {
                    if (WazeUtils.isWazeConnected() && !getAppTopsVO.getMoods().isEmpty()) {
                        result.sendResult(musicPlayerServiceProvider.getMediaItemsMoods(getAppTopsVO.getMoods().subList(0, Math.min(getAppTopsVO.getMoods().size(), wazeElementsSizeOnline))));
                    } else {
                         result.sendResult(musicPlayerServiceProvider.getMediaItemsMoods(getAppTopsVO.getMoods()));
                    }
                });
                break;
            // Same cut pattern applied to releases.
            case "MEDIA_ID_RELEASES":
                result.detach();
                musicPlayerServiceProvider.getAppTops(getAppTopsVO -> {
                    if (WazeUtils.isWazeConnected() && !getAppTopsVO.getReleases().isEmpty()) {
                        result.sendResult(musicPlayerServiceProvider.getMediaItemsReleases(getAppTopsVO.getReleases().subList(0, Math.min(getAppTopsVO.getReleases().size(), wazeElementsSizeOnline))));
                    } else {
                        result.sendResult(musicPlayerServiceProvider.getMediaItemsReleases(getAppTopsVO.getReleases()));
                    }
                });
                break;
            case "MEDIA_ID_DJS":
                result.detach();
                // The connection state picks the builder before the request:
                // getMediaItemsDjsWithSong on a capped list while connected, getMediaItemsDjs on
                // the whole list otherwise.
                if (WazeUtils.isWazeConnected()) {
                    musicPlayerServiceProvider.getTopDjs(list -> {
                        if (!list.isEmpty()) {
                            result.sendResult(musicPlayerServiceProvider.getMediaItemsDjsWithSong(list.subList(0, Math.min(list.size(), wazeElementsSizeOnline))));
                        } else {
                            result.sendResult(musicPlayerServiceProvider.getMediaItemsDjsWithSong(list));
                        }
                    });
                } else {
                    musicPlayerServiceProvider.getTopDjs(list -> result.sendResult(musicPlayerServiceProvider.getMediaItemsDjs(list)));
                }
                break;
            // Requests the single top podcast group whose id comes from the podcast config; only
            // the first group's podcasts are listed, and an empty group list or a request failure
            // sends null.
            case "MEDIA_ID_PODCAST":
                result.detach();
                // getPodcastConfig() is dereferenced directly, so the metadata must carry a
                // podcast config for this case.
                List<String> idPodcasts = Collections.singletonList(ApaManager.getInstance().getMetadata().getPodcastConfig().getTopPodcastId());
                new PodcastRepository(getApplicationContext())
                        .requestPodcastGroup(idPodcasts, groupPodCasts -> {

                            if (groupPodCasts.isEmpty()) {
                                result.sendResult(null);
                            } else if (WazeUtils.isWazeConnected() && !groupPodCasts.get(0).getPodcasts().isEmpty()) {
                                result.sendResult(musicPlayerServiceProvider.getMediaItemsPodcast(groupPodCasts.get(0).getPodcasts().subList(0, Math.min(groupPodCasts.get(0).getPodcasts().size(), wazeElementsSizeOnline))));
                            } else {
                                result.sendResult(musicPlayerServiceProvider.getMediaItemsPodcast(groupPodCasts.get(0).getPodcasts()));
                            }
                        }, throwable -> {
                            GeneralLog.e(tag, "Podcast empty (MEDIA_ID_PODCAST) ");
                            result.sendResult(null);
                        });
                break;
            // Downloaded podcasts use the offline cap; when Util.isNotEmpty rejects the list, null
            // is sent and an exception is logged.
            case "MEDIA_ID_DOWNLOADED_PODCAST":
                result.detach();
                new PodcastRepositoryImpl(getApplicationContext())
                        .getPodcastOffline(new OnPodcastCallback<List<Podcast>>() {
                            @Override
                            public void onError(@Nullable Throwable error) {
                                // The result is sent before logging so the client is answered even
                                // if logging fails.
                                result.sendResult(null);
                                GeneralLog.e(error);
                            }

                            @Override
                            public void onSuccess(List<Podcast> podcasts) {
                                if (Util.isNotEmpty(podcasts)) {
                                    if (WazeUtils.isWazeConnected()) {
                                        result.sendResult(musicPlayerServiceProvider.getMediaItemsPodcast(podcasts.subList(0, Math.min(podcasts.size(), getWazeElementsSizeOffline))));
                                    } else {
                                        result.sendResult(musicPlayerServiceProvider.getMediaItemsPodcast(podcasts));
                                    }
                                } else {
                                    result.sendResult(null);
                                    GeneralLog.e(new Exception("Offline podcast is empty (Driving mode)"));
                                }
                            }
                        });
                break;
            // Radios use the online cap and the same empty check as the tops sections.
            case "MEDIA_ID_RADIOS":
                result.detach();
                musicPlayerServiceProvider.getTopRadios(list -> {
                    if (WazeUtils.isWazeConnected() && !list.isEmpty()) {
                        result.sendResult(musicPlayerServiceProvider.getMediaItemsRadios(list.subList(0, Math.min(list.size(), wazeElementsSizeOnline))));
                    } else {
                        result.sendResult(musicPlayerServiceProvider.getMediaItemsRadios(list));
                    }
                });
                break;
            // Entity info items for recently listened content are built on a background thread and
            // capped like online content.
            case "MEDIA_ID_RECENTLY_LISTENED":
                result.detach();
                musicPlayerServiceProvider.getRecentlyListened(recentlyListenedList ->
                        BackgroundUtil.executeLongTaskInBackground(() -> {
                            if (WazeUtils.isWazeConnected() && !recentlyListenedList.isEmpty()) {
                                result.sendResult(musicPlayerServiceProvider.getMediaItemsEntityInfo(recentlyListenedList.subList(0, Math.min(recentlyListenedList.size(), wazeElementsSizeOnline))));
                            } else {
                                result.sendResult(musicPlayerServiceProvider.getMediaItemsEntityInfo(recentlyListenedList));
                            }
                        }));
                break;
            // The three top-level roots share one handler: getAll gathers the catalogue and the
            // parent id is passed along to getAllMediaBrowserItems.
            case "ROOT_ID_DRIVING_MODE_ALL":
            case "ROOT_ANDROID_AUTO":
            case "MEDIA_ID_WAZE":
                result.detach();
                musicPlayerServiceProvider.getAll(getAppTopsVO -> result.sendResult(musicPlayerServiceProvider.getAllMediaBrowserItems(getAppTopsVO, parentId)));
                break;
            // Downloaded playlists use getWazeElementsSizeOffline as the cap and true as the
            // playlist flag.
            case "MEDIA_ID_DOWNLOADED_PLAYLISTS":
                result.detach();
                musicPlayerServiceProvider.getMyDownloadedPlaylist(playlistVOList ->
                        BackgroundUtil.executeLongTaskInBackground(() -> {
                            if (WazeUtils.isWazeConnected() && !playlistVOList.isEmpty()) {
                                result.sendResult(musicPlayerServiceProvider.getMediaItemsPlaylist(playlistVOList.subList(0, Math.min(playlistVOList.size(), getWazeElementsSizeOffline)), true));
                            } else {
                                result.sendResult(musicPlayerServiceProvider.getMediaItemsPlaylist(playlistVOList, true));
                            }
                        }));
                break;
            // Downloaded albums follow the same rule as downloaded playlists, capped by
            // getWazeElementsSizeOffline.
            case "MEDIA_ID_DOWNLOADED_ALBUMS":
                result.detach();
                musicPlayerServiceProvider.getMyDownloadedAlbums(albumVOList -> {
                    GeneralLog.d(tag, "sendResult " + albumVOList);
                    BackgroundUtil.executeLongTaskInBackground(() -> {
                        if (WazeUtils.isWazeConnected() && !albumVOList.isEmpty()) {
                            result.sendResult(musicPlayerServiceProvider.getMediaItemsAlbums(albumVOList.subList(0, Math.min(albumVOList.size(), getWazeElementsSizeOffline)), true));
                        } else {
                            result.sendResult(musicPlayerServiceProvider.getMediaItemsAlbums(albumVOList, true));
                        }
                    });
                });
                break;
            // These roots list the user's own playlists with false as the second flag, uncapped
            // whatever the connection state.
            case "MEDIA_ID_ANDROID_AUTO":
            case "ROOT_ID_SELF":
            case "ROOT_DRIVING_MODE_RECOMMENDATIONS":
                result.detach();
                musicPlayerServiceProvider.getUserPlaylists(playlistVOList ->
                        BackgroundUtil.executeLongTaskInBackground(() -> {
                            result.sendResult(musicPlayerServiceProvider.getMediaItemsPlaylist(playlistVOList, false));
                        }));
                break;
            default:
                // A parent id equal to this app's package lists the same user playlists with true
                // as the flag; it is tested in default because it is only known at runtime.
                if (parentId.equals(selfPackageName)) {
                    result.detach();

                    musicPlayerServiceProvider.getUserPlaylists(playlistVOList ->
                            BackgroundUtil.executeLongTaskInBackground(() -> {
                                result.sendResult(musicPlayerServiceProvider.getMediaItemsPlaylist(playlistVOList, true));
                            }));

                    break;
                }

                // DJ parent ids start with "dj" followed by MediaHelper.TOKEN and the id; the
                // substring drops a prefix as long as "dj" plus the token, leaving only the id.
                if (parentId.startsWith("dj")) {
                    result.detach();
                    if (!WazeUtils.isWazeConnected()) {
                        String djId = parentId.substring(("dj" + MediaHelper.TOKEN).length());
                        GeneralLog.d(tag, "navigate to dj id: " + djId);
                        musicPlayerServiceProvider.getDjSongs(djId, list -> result.sendResult(musicPlayerServiceProvider.getMediaItemsDjSong(djId, list)));
                    }
                    break;
                }

                // Unknown ids detach and then send null at once, which the framework allows and
                // which keeps this path shaped like the others.
                result.detach();
                GeneralLog.w(tag, "unknown parentId: " + parentId);
                result.sendResult(null);
                break;
        }
    }

    /**
     * Only logs, then defers to the MediaBrowserServiceCompat implementation, which reports
     * single-item loading as not implemented.
     */
    @Override
    public void onLoadItem(String itemId, @NonNull Result<MediaBrowserCompat.MediaItem> result) {
        GeneralLog.i(tag, "onLoadItem: itemId=" + itemId + "; result=" + result);

        super.onLoadItem(itemId, result);
    }

    /**
     * Every start intent passes through MediaButtonReceiver.handleIntent, which forwards a media
     * button key event to the session callback and ignores intents without one, such as the one
     * sent by tryShowNotification.
     */
    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        GeneralLog.d(tag, "onStartCommand: intent=" + startIntent + "; flags=" + flags + "; startId=" + startId);

        MediaButtonReceiver.handleIntent(session, startIntent);

        return super.onStartCommand(startIntent, flags, startId);
    }

    /**
     * When the task is removed, playback is torn down fully: downloads paused, player stopped and
     * its singleton dropped, WazeUtils disconnected, foreground left with the notification removed
     * and the service stopped; stop runs before killInstance so it reaches the live player.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        GeneralLog.i(tag, "OnTaskRemoved - stopForeground(true)");
        PlayerMusicManager.getInstance().pauseDownloads();
        PlayerMusicManager.getInstance().stop();
        PlayerMusicManager.killInstance();
        WazeUtils.wazeDisconnect(this);
        stopForeground(true);
        foregroundCompatIsStarted = false;
        stopSelf();
    }

    /**
     * Inner class so it can reach the session, provider, listeners and notification methods of the
     * service. Transport actions go to PlayerMusicManager and AddonStreamManager; most guard each
     * call with an ourInstance or getOurInstance check so a player that was never created is not
     * created here.
     */
    public class MediaSessionCallback extends MediaSessionCompat.Callback {

        private final String tag = getClass().getSimpleName();

        /**
         * Application context passed from onCreate, used for login checks, repositories, request
         * tasks and analytics.
         */
        @NonNull
        private final Context context;

        public MediaSessionCallback(@NonNull Context context) {
            super();
            this.context = context;
        }

        /**
         * Dispatches the command strings defined on the service; a command not listed matches no
         * case and is ignored, and the ResultReceiver is only logged.
         */
        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            GeneralLog.i(tag, "onCommand");
            GeneralLog.d(tag, "command: " + command);
            GeneralLog.d(tag, "extras: " + extras);
            GeneralLog.d(tag, "cb: " + cb);

            switch (command) {
                // Re-attaching lets a caller make sure player events reach the session, as
                // onPlayFromMediaId does before starting new content.
                case MusicPlayerService.COMMAND_UPDATE_LISTENER:
                    playerListener.addPlayerListener();
                    break;
                case COMMAND_UPDATE_LISTENER_ADDON:
                    playerListenerAddon.addPlayerListener();
                    break;
                case MusicPlayerService.COMMAND_CLEAR:
                    // Clear asks the provider for TYPE_MEDIA_CLEAR metadata, then resets the
                    // session to its onCreate state, default actions with no rating and invalid
                    // repeat and shuffle, before the browse roots are refreshed.
                    musicPlayerServiceProvider.getMediaCompact(TYPE_MEDIA_CLEAR, null, mediaMetadata -> {

                        PlaybackStateCompat.Builder playbackState = new PlaybackStateCompat.Builder();
                        playbackState.setActions(DEFAULT_ACTIONS);

                        session.setMetadata(mediaMetadata);
                        session.setPlaybackState(playbackState.build());
                        session.setRatingType(RatingCompat.RATING_NONE);
                        session.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_INVALID);
                        session.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_INVALID);

                        refresh(command);
                    });
                    break;
                // Login, logout and connectivity changes alter what onLoadChildren returns, so
                // these only re-announce the roots.
                case MusicPlayerService.COMMAND_LOGOUT:
                case MusicPlayerService.COMMAND_ONLINE:
                case MusicPlayerService.COMMAND_OFFLINE:
                case MusicPlayerService.COMMAND_LOGIN:
                    refresh(command);
                    break;
                case MusicPlayerService.COMMAND_SHOW_AD_NOTIFICATION:
                    MusicPlayerService.this.showAdNotification();
                    break;
                case MusicPlayerService.COMMAND_SHOW_NOTIFICATION:
                    // All three checks must pass; the state is rebuilt from the player's current
                    // playback value with seek time 0 and passed with the media info to
                    // showNotification.
                    if (PlayerMusicManager.getInstance() != null && PlayerMusicManager.getInstance().getCurrentMediaInfo() != null && PlayerMusicManager.getInstance().getControls() != null) {
                        final MediaInfo mediaInfo = PlayerMusicManager.getInstance().getCurrentMediaInfo();
                        int playBack = PlayerMusicManager.getInstance().getPlayBackState();
                        final PlaybackStateCompat state = getPlaybackState(TYPE_MEDIA_MUSIC, playBack, mediaInfo).build();
                        MusicPlayerService.this.showNotification(mediaInfo, state);
                    }
                    break;
                // hideNotification only leaves foreground, which removes a foreground
                // notification; the cancel also removes one posted with notify while the service
                // was not in the foreground.
                case MusicPlayerService.COMMAND_HIDE_NOTIFICATION:
                    MusicPlayerService.this.hideNotification();
                    //Cancel the player notification
                    playerNotificationManager.getNotificationManager().cancel(NOTIFICATION_ID);
                    break;
                case COMMAND_SHOW_NOTIFICATION_ADDON:
                    // getOurInstance is checked so this command never creates the addon player;
                    // its notification is built from TYPE_MEDIA_ADDON metadata.
                    if (AddonStreamManager.Companion.getOurInstance() != null) {
                        final MediaInfo mediaInfoAddon = AddonStreamManager.Companion.getInstance().getCurrentMediaInfo();
                        int playBackAddon = AddonStreamManager.Companion.getInstance().getPlayBackState();
                        final PlaybackStateCompat stateAddon = getPlaybackState(TYPE_MEDIA_ADDON, playBackAddon, mediaInfoAddon).build();
                        MusicPlayerService.this.showNotificationAddon(mediaInfoAddon, stateAddon);
                    }
                    break;
                case COMMAND_HIDE_NOTIFICATION_ADDON:
                    // Same cancel reasoning as COMMAND_HIDE_NOTIFICATION, since both players share
                    // NOTIFICATION_ID.
                    MusicPlayerService.this.hideNotificationAddon();
                    //Cancel the player notification
                    playerNotificationManager.getNotificationManager().cancel(NOTIFICATION_ID);
                    break;
            }
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            GeneralLog.i(tag, "onCustomAction");
            GeneralLog.d(tag, "action: " + action);
            GeneralLog.d(tag, "extras: " + extras);

            super.onCustomAction(action, extras);

            // Seek and favorite actions arrive as custom actions
            switch (action) {
                case "SEEK_15_SECONDS_BACK":
                    onRewind();
                    break;
                case "SEEK_15_SECONDS_FORWARD":
                    onFastForward();
                    break;
                case "waze.favorite":
                    PlayerMusicManager.getInstance().toggleFavorite();
                    break;
                default:
                    GeneralLog.logException(new Exception("Unrecognized action: " + action));
                    break;
            }
        }

        /**
         * The main player moves forward one interval only while a podcast plays; the addon stream,
         * when it exists, always moves forward, so both move if both exist.
         */
        @Override
        public void onFastForward() {
            GeneralLog.i(tag, "onFastForward");
            if (PlayerMusicManager.ourInstance != null && PlayerMusicManager.getInstance().isPlayingPodcast())
                PlayerMusicManager.getInstance().nextInterval();

            if (AddonStreamManager.Companion.getOurInstance() != null)
                AddonStreamManager.Companion.getInstance().nextInterval();
        }

        /**
         * Handles key down events itself, using the main player when its singleton exists and the
         * addon player otherwise; each handled key returns true, and anything else, including key
         * up events and unknown codes, falls through to the base implementation.
         */
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
            GeneralLog.i(tag, "onMediaButtonEvent");
            GeneralLog.d(tag, "mediaButtonIntent: " + mediaButtonIntent);
            // Results unused; only the getInstance() calls take effect
            PlayerMusicManager.getInstance().getControls();
            AddonStreamManager.Companion.getInstance().getControls();

            if (PlayerMusicManager.ourInstance != null) {

                // Keys are only taken for ACTION_MEDIA_BUTTON intents and only while the main
                // player has controls.
                if (PlayerMusicManager.getInstance().getControls() != null && Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonIntent.getAction())) {

                    final KeyEvent event = (KeyEvent) mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                onPlay();
                                return true;
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                onPause();
                                return true;
                            // Play-pause follows the player's state; when it is neither playing
                            // nor paused the event is declined with false, and the base class is
                            // not asked.
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                if (PlayerMusicManager.getInstance().isPlaying()) {
                                    onPause();
                                    return true;
                                } else if (PlayerMusicManager.getInstance().isPaused()) {
                                    onPlay();
                                    return true;
                                }
                                return false;
                            // Previous and next move within a podcast by interval instead of
                            // changing track.
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                if (PlayerMusicManager.getInstance().isPlayingPodcast()) {
                                    onRewind();
                                } else {
                                    onSkipToPrevious();
                                }
                                return true;
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                if (PlayerMusicManager.getInstance().isPlayingPodcast()) {
                                    onFastForward();
                                } else {
                                    onSkipToNext();
                                }
                                return true;
                            case KeyEvent.KEYCODE_MEDIA_REWIND:
                                onRewind();
                                return true;
                            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                                onFastForward();
                                return true;
                            default:
                                GeneralLog.w(tag, "unknown keycode: " + event.getKeyCode());
                        }
                    }
                }
            } else if (AddonStreamManager.Companion.getInstance().getControls() != null && Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonIntent.getAction())) {

                final KeyEvent event = (KeyEvent) mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            onPlay();
                            return true;
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            onPause();
                            return true;
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            if (AddonStreamManager.Companion.getInstance().isPlaying()) {
                                onPause();
                                return true;
                            } else if (AddonStreamManager.Companion.getInstance().isPaused()) {
                                onPlay();
                                return true;
                            }
                            // Same decline as the main player when the stream is neither playing
                            // nor paused.
                            return false;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        case KeyEvent.KEYCODE_MEDIA_REWIND:
                            onRewind();
                            return true;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                            onFastForward();
                            return true;
                        default:
                            GeneralLog.w(tag, "unknown keycode Addon: " + event.getKeyCode());
                    }
                }
            }

            return super.onMediaButtonEvent(mediaButtonIntent);
        }

        /**
         * USER_PAUSE_ACTION is recorded before pausing, so the next notification update that finds
         * the service in the foreground leaves it while keeping the notification.
         */
        @Override
        public void onPause() {
            GeneralLog.i(tag, "onPause");
            MemCacheHelper.getInstance().addMemCache(USER_PAUSE_ACTION, true);

            if (PlayerMusicManager.ourInstance != null)
                PlayerMusicManager.getInstance().pause();

            if (AddonStreamManager.Companion.getOurInstance() != null)
                AddonStreamManager.Companion.getInstance().pause();

        }

        /**
         * Starts the main player through getInstance() with no ourInstance check, then the addon
         * stream if one exists.
         */
        @Override
        public void onPlay() {
            GeneralLog.i(tag, "onPlay");

            PlayerMusicManager.getInstance().play();

            if (AddonStreamManager.Companion.getOurInstance() != null)
                AddonStreamManager.Companion.getInstance().play();

        }

        /**
         * Starts playback for a browsed item. Checks run in order: login, release a playing addon
         * stream, refuse while an ad plays, refuse an empty id. Commands then clear state and hide
         * the addon notification, and the id is parsed. Ids are token-separated with the kind
         * first: "album" plus TOKEN plus 123 plays album 123, while dj ids carry a second token
         * with the song number. A missing token raises NoSuchElementException, which is logged; an
         * unknown kind matches no case and plays nothing.
         */
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            GeneralLog.i(tag, "onPlayFromMediaId");
            GeneralLog.d(tag, "mediaId: " + mediaId);
            GeneralLog.d(tag, "extras: " + extras.toString());

            if (!LoginRegisterReq.isLogged(context)) {
                GeneralLog.w(tag, "user is not logged");
                return;
            }


            // The addon stream is released before the ad check, so a browsed item replaces the
            // stream even when the request is then refused.
            if (AddonStreamManager.Companion.getInstance().isPlaying())
                AddonStreamManager.Companion.getInstance().release();

            if (PlayerMusicManager.getInstance().isPlayingAd()) {
                GeneralLog.w(tag, "do nothing, playing ad");
                return;
            }

            if (Util.isEmpty(mediaId)) {
                GeneralLog.w(tag, "mediaId parameter is null or empty");
                return;
            }

            // The three commands sent through this controller are handled by onCommand above when
            // they reach the session.
            new CustomMediaHelper(MyApplication.getAppContext()) {
                @Override
                public void onConnected(@NonNull MediaControllerCompat mediaController) {

                    //Clear the current playlist and metadata
                    mediaController.sendCommand(MusicPlayerService.COMMAND_CLEAR, null, null);

                    //Hide the addon player notification
                    mediaController.sendCommand(MusicPlayerService.COMMAND_HIDE_NOTIFICATION_ADDON, null, null);

                    //Make sure that the player listener is active
                    mediaController.sendCommand(MusicPlayerService.COMMAND_UPDATE_LISTENER, null, null);
                }
            }.onStart();

            // The top tracks id is matched before tokenizing because it carries no id after a
            // token.
            if ("MEDIA_ID_TOP_TRACKS".equals(mediaId)) {
                playTopTracks();
                return;
            }

            try {
                // StringTokenizer treats each character of MediaHelper.TOKEN as a delimiter and
                // skips empty tokens between them.
                StringTokenizer tokenizer = new StringTokenizer(mediaId, MediaHelper.TOKEN);
                switch (tokenizer.nextToken()) {
                    case "album":
                        playAlbumById(tokenizer.nextToken());
                        break;
                    case "artist":
                        playArtistById(tokenizer.nextToken());
                        break;
                    case "playlist":
                        playPlaylistById(tokenizer.nextToken());
                        break;
                    case "dj":
                        // DJ ids need two more tokens, the DJ id and the song number; playDjById
                        // parses the number with Integer.parseInt.
                        playDjById(tokenizer.nextToken(), tokenizer.nextToken());
                        break;
                    case "radio":
                        playRadioById(tokenizer.nextToken());
                        break;
                    case "podcast":
                        playPodcastById(tokenizer.nextToken());
                        break;
                }
            } catch (NoSuchElementException e) {
                GeneralLog.logException(e);
            }
        }

        /**
         * Runs only when driving mode is enabled in the metadata and the user is logged in. An
         * empty query resumes: current controls play directly, else earlier content is restored,
         * else the default playlist plays. A non-empty query goes to provider.search with the
         * extras, which calls back with a playlist, a radio or no result.
         */
        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            GeneralLog.i(tag, "onPlayFromSearch");
            GeneralLog.d(tag, "query: " + query);
            GeneralLog.d(tag, "extras: " + extras);

            if (!isEnabledPlayFromSearch()) {
                return;
            }

            if (!LoginRegisterReq.isLogged(context)) {
                return;
            }

            if (TextUtils.isEmpty(query)) {
                if (PlayerMusicManager.getInstance().getControls() != null) {
                    PlayerMusicManager.getInstance().play();
                    return;
                }


                // Nested fallbacks: the default playlist is fetched only when no previous content
                // exists or prepareAndPlayPreviousContent reports false.
                PlayerMusicManager.getInstance().hasPreviousMediaContent(b -> {
                    if (b) {
                        PlayerMusicManager.getInstance().prepareAndPlayPreviousContent(b1 -> {
                            if (!b1) {
                                // A null default playlist plays nothing and sends no analytics.
                                musicPlayerServiceProvider.getDefaultPlaylist(result -> {
                                    if (result != null) {
                                        PlayerMusicManager.getInstance().playPlaylist(result);
                                        sendAnalytics(result);
                                    }
                                });
                            }
                        });
                    } else {
                        musicPlayerServiceProvider.getDefaultPlaylist(result -> {
                            if (result != null) {
                                PlayerMusicManager.getInstance().playPlaylist(result);
                                sendAnalytics(result);
                            }
                        });
                    }
                });
                return;
            }

            musicPlayerServiceProvider.search(query, extras, new SearchUtil.FindResultCallback() {
                @Override
                public void onPlaylistFound(@NonNull PlaylistVO result) {
                    PlayerMusicManager.getInstance().playPlaylist(result);
                    sendAnalytics(result);
                }

                @Override
                public void onRadioFound(@NonNull Radio result) {
                    PlayerMusicManager.getInstance().playRadio(result);
                }

                @Override
                public void onNoResultsFound() {
                    GeneralLog.d(tag, "MusicPlayerServiceProvider.search No Results Found");
                }
            });
        }

        /**
         * Prepare requests are advertised in DEFAULT_ACTIONS but these three methods only log;
         * nothing is loaded ahead of a play call.
         */
        @Override
        public void onPrepare() {
            GeneralLog.i(tag, "onPrepare");
        }

        @Override
        public void onPrepareFromMediaId(String mediaId, Bundle extras) {
            GeneralLog.i(tag, "onPrepareFromMediaId");
            GeneralLog.d(tag, "mediaId: " + mediaId);
            GeneralLog.d(tag, "extras: " + extras.toString());
        }

        @Override
        public void onPrepareFromSearch(String query, Bundle extras) {
            GeneralLog.i(tag, "onPrepareFromSearch");
            GeneralLog.d(tag, "query: " + query);
            GeneralLog.d(tag, "extras: " + extras.toString());
        }

        /**
         * The main player steps back an interval only while playing; the addon stream steps back
         * whenever it exists.
         */
        @Override
        public void onRewind() {
            GeneralLog.i(tag, "onRewind");
            if (PlayerMusicManager.ourInstance != null) {
                if (PlayerMusicManager.getInstance().isPlaying()) {
                    PlayerMusicManager.getInstance().backInterval();
                }
            }
            if (AddonStreamManager.Companion.getOurInstance() != null)
                AddonStreamManager.Companion.getInstance().backInterval();

        }

        /**
         * The millisecond position from the session goes unchanged to each player that exists.
         */
        @Override
        public void onSeekTo(long pos) {
            GeneralLog.i(tag, "onSeekTo");
            GeneralLog.d(tag, "pos: " + pos);

            if (PlayerMusicManager.ourInstance != null)
                PlayerMusicManager.getInstance().seekTo(pos);

            if (AddonStreamManager.Companion.getOurInstance() != null)
                AddonStreamManager.Companion.getInstance().seekTo(pos);
        }

        /**
         * Only heart ratings are used: the heart sets the favourite flag on the main player and
         * the session is kept at RATING_HEART; every other style is logged and ignored.
         */
        @Override
        public void onSetRating(RatingCompat rating) {
            GeneralLog.i(tag, "onSetRating");
            GeneralLog.d(tag, "rating: " + rating);

            switch (rating.getRatingStyle()) {
                case RatingCompat.RATING_HEART:
                    if (rating.hasHeart()) {
                        GeneralLog.d(tag, "like");
                    } else {
                        GeneralLog.d(tag, "don't like");
                    }
                    session.setRatingType(RatingCompat.RATING_HEART);
                    PlayerMusicManager.getInstance().setFavorite(rating.hasHeart());
                    break;
                case RatingCompat.RATING_3_STARS:
                case RatingCompat.RATING_4_STARS:
                case RatingCompat.RATING_5_STARS:
                case RatingCompat.RATING_NONE:
                case RatingCompat.RATING_PERCENTAGE:
                case RatingCompat.RATING_THUMB_UP_DOWN:
                    GeneralLog.w(tag, "rating style not supported by Claro Musica");
                    break;
                default:
                    break;
            }
        }

        /**
         * Maps session repeat modes to PlayerMusicManager statuses, none to 2, one to 3 and all to
         * 4, and mirrors the accepted mode on the session. Invalid and group modes are logged and
         * the session is set back to the mode getRepeatMode derives from the player, so the
         * client's display returns to the real state.
         */
        @Override
        public void onSetRepeatMode(int repeatMode) {
            GeneralLog.i(tag, "onSetRepeatMode");
            GeneralLog.d(tag, "repeatMode: " + repeatMode);

            switch (repeatMode) {
                case PlaybackStateCompat.REPEAT_MODE_INVALID:
                    GeneralLog.d(tag, "REPEAT_MODE_INVALID");
                    GeneralLog.logException(new Exception("repeat mode not supported by Claro Musica"));
                    session.setRepeatMode(getRepeatMode());
                    break;
                case PlaybackStateCompat.REPEAT_MODE_NONE:
                    GeneralLog.d(tag, "REPEAT_MODE_NONE");
                    PlayerMusicManager.getInstance().repeat(REPEAT_STATUS_OFF);
                    session.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE);
                    break;
                case PlaybackStateCompat.REPEAT_MODE_ONE:
                    GeneralLog.d(tag, "REPEAT_MODE_ONE");
                    PlayerMusicManager.getInstance().repeat(REPEAT_STATUS_ONE);
                    session.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
                    break;
                case PlaybackStateCompat.REPEAT_MODE_ALL:
                    GeneralLog.d(tag, "REPEAT_MODE_ALL");
                    PlayerMusicManager.getInstance().repeat(REPEAT_STATUS_ALL);
                    session.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL);
                    break;
                case PlaybackStateCompat.REPEAT_MODE_GROUP:
                    GeneralLog.d(tag, "REPEAT_MODE_GROUP");
                    GeneralLog.logException(new Exception("repeat mode not supported by Claro Musica"));
                    session.setRepeatMode(getRepeatMode());
                    break;
            }
        }

        /**
         * Same scheme for shuffle: none maps to status 0, all to status 1, and invalid or group
         * modes restore the session from getShuffleMode.
         */
        @Override
        public void onSetShuffleMode(int shuffleMode) {
            GeneralLog.i(tag, "onSetShuffleMode");
            GeneralLog.d(tag, "shuffleMode: " + shuffleMode);

            switch (shuffleMode) {
                case PlaybackStateCompat.SHUFFLE_MODE_INVALID:
                    GeneralLog.d(tag, "SHUFFLE_MODE_INVALID");
                    GeneralLog.logException(new Exception("shuffle mode not supported by Claro Musica"));
                    session.setShuffleMode(getShuffleMode());
                    break;
                case PlaybackStateCompat.SHUFFLE_MODE_NONE:
                    GeneralLog.d(tag, "SHUFFLE_MODE_NONE");
                    PlayerMusicManager.getInstance().setShuffleStatus(SHUFFLE_STATUS_OFF);
                    session.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_NONE);
                    break;
                case PlaybackStateCompat.SHUFFLE_MODE_ALL:
                    GeneralLog.d(tag, "SHUFFLE_MODE_ALL");
                    PlayerMusicManager.getInstance().setShuffleStatus(SHUFFLE_STATUS_ON);
                    session.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_ALL);
                    break;
                case PlaybackStateCompat.SHUFFLE_MODE_GROUP:
                    GeneralLog.d(tag, "SHUFFLE_MODE_GROUP");
                    GeneralLog.logException(new Exception("shuffle mode not supported by Claro Musica"));
                    session.setShuffleMode(getShuffleMode());
                    break;
            }
        }

        /**
         * With media type 3 the main player moves one interval instead of a track; otherwise it
         * goes to the next track and a NEXT analytics event is sent. The addon stream, if any,
         * always moves one interval.
         */
        @Override
        public void onSkipToNext() {
            GeneralLog.i(tag, "onSkipToNext");

            if (PlayerMusicManager.ourInstance != null) {
                final MediaInfo mediaInfo = PlayerMusicManager.getInstance().getCurrentMediaInfo();
                boolean isPodcastInRandomMode = mediaInfo != null && mediaInfo.getMediaType() == 3;

                if (isPodcastInRandomMode) {
                    PlayerMusicManager.getInstance().nextInterval();
                } else {
                    PlayerMusicManager.getInstance().nextMusicPlayerService();
                    PlayerAnalitycs playerAnalitycs = new PlayerAnalitycs(this.context);
                    playerAnalitycs.sendEventAction(PlayerActionEnum.NEXT, "");
                }
            }

            if (AddonStreamManager.Companion.getOurInstance() != null)
                AddonStreamManager.Companion.getInstance().nextInterval();

        }

        /**
         * Mirror of onSkipToNext going backwards, with no analytics event for the previous track.
         */
        @Override
        public void onSkipToPrevious() {
            GeneralLog.i(tag, "onSkipToPrevious");
            if (PlayerMusicManager.ourInstance != null) {
                final MediaInfo mediaInfo = PlayerMusicManager.getInstance().getCurrentMediaInfo();
                boolean isPodcastInRandomMode = mediaInfo != null && mediaInfo.getMediaType() == 3;
                if (isPodcastInRandomMode) {
                    PlayerMusicManager.getInstance().backInterval();
                } else {
                    PlayerMusicManager.getInstance().previous();
                }
            }
            if (AddonStreamManager.Companion.getOurInstance() != null) {
                AddonStreamManager.Companion.getInstance().backInterval();
            }
        }

        /**
         * Stops each player that exists; notification and foreground state are not touched here.
         */
        @Override
        public void onStop() {
            GeneralLog.i(tag, "onStop");

            if (PlayerMusicManager.ourInstance != null)
                PlayerMusicManager.getInstance().stop();

            if (AddonStreamManager.Companion.getOurInstance() != null)
                AddonStreamManager.Companion.getInstance().stop();


        }

        /**
         * Preview subscribers asking for the list already playing are ignored so playback does not
         * restart. Otherwise the album's tracks are loaded, offline when Connectivity says so, and
         * played from the first track with entity type album; errors are only logged.
         */
        private void playAlbumById(@NonNull String id) {
            GeneralLog.d(tag, "playAlbumById: " + id);

            if (isPreview() && PlayerMusicManager.getInstance().isAlreadyPlayingThisList(id)) {
                GeneralLog.w(tag, "is already playing this album");
                return;
            }

            AlbumRepositoryImpl albumRepository = new AlbumRepositoryImpl(context, isOffline());
            albumRepository.getAlbumTracks(id, new BaseRepository.OnCallbackRepository<List<TrackVO>>() {
                @Override
                public void onSuccess(List<TrackVO> result) {
                    playTracks(result, 0, "album");
                }

                @Override
                public void onError(Throwable error) {
                    GeneralLog.e(tag, error);
                }
            });


        }

        /**
         * Queues an ArtistTracksTask; on success the tracks become a playlist of entity type
         * artist from position 0, with two new ArrayLists so the playing list and the origin list
         * do not share storage.
         */
        private void playArtistById(@NonNull String artistId) {
            GeneralLog.d(tag, "playArtistById: " + artistId);

            RequestTask request = new ArtistTracksTask(context, artistId);
            request.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<List<TrackVO>>) result -> {
                PlaylistVO playlistVO = new PlaylistVO();
                playlistVO.setPosition(0);
                playlistVO.setEntityType("artist");
                playlistVO.setArtistID(artistId);
                playlistVO.setTrackList(new ArrayList<>(result));
                playlistVO.setOriginTrackList(new ArrayList<>(result));
                PlayerMusicManager.getInstance().playPlaylist(playlistVO);
            });
            RequestMusicManager.getInstance().addRequest(request);
        }

        /**
         * Finds the DJ in the app metadata and plays the song whose track number equals
         * songNumber, its streaming URL being the static files host followed by the track path. An
         * unknown DJ or number plays nothing; when the DJ has songs, a non-numeric songNumber
         * throws NumberFormatException out of this method.
         */
        private void playDjById(@NonNull String djId, @NonNull String songNumber) {
            GeneralLog.d(tag, "playDjById: " + djId + ", numTrack: " + songNumber);
            DJ dj = Util.findDjInApa(djId);

            if (dj != null) {
                for (DjSong djSong : dj.getSongList()) {
                    if (Integer.parseInt(songNumber) == djSong.getNumTrack()) {
                        djSong.setUrlStreaming(RequestMusicManager.getStaticFilesHost(context) + djSong.getUrlTrack());
                        PlayerMusicManager.getInstance().playDjSong(djSong);
                        return;
                    }
                }
            }
        }

        /**
         * After the preview check, fetches the playlist and drops null ones and those with no
         * origin tracks. Analytics get the package stored by onGetRoot, the session playback state
         * is refreshed, playback starts and the listener is re-attached so the new content reaches
         * the session.
         */
        private void playPlaylistById(@NonNull String playlistId) {
            GeneralLog.d(tag, "playPlaylistById: " + playlistId);

            if (isPreview() && PlayerMusicManager.getInstance().isAlreadyPlayingThisList(playlistId)) {
                GeneralLog.w(tag, "is already playing this list");
                return;
            }

            musicPlayerServiceProvider.getPlaylistsById(playlistId, playlist -> {
                if (playlist == null) {
                    GeneralLog.logException(new Exception("null playlist"));
                    return;
                }

                if (playlist.getOriginTrackList() == null || playlist.getOriginTrackList().isEmpty()) {
                    GeneralLog.w(tag, "can't play empty playlist");
                    return;
                }

                // session.getController().getExtras() returns the bundle set in onGetRoot, so the
                // last connected client is credited.
                musicPlayerServiceProvider.sendAnalyticsPlaylist(getParentIdInBundle(session.getController().getExtras()), playlist);

                updatePlayBackState(PlaybackStateCompat.STATE_STOPPED, PlayerMusicManager.getInstance().getPlayBackState(), PlayerMusicManager.getInstance().getCurrentMediaInfo());

                PlayerMusicManager.getInstance().playPlaylist(playlist);
                playerListener.addPlayerListener();

            });

        }

        /**
         * Fetches stations with a DarstationsTask and plays the one RadioUtils finds for radioId;
         * no match plays nothing.
         */
        private void playRadioById(@NonNull String radioId) {
            GeneralLog.d(tag, "playRadioById: " + radioId);

            RequestTask request = new DarstationsTask(context, radioId);
            request.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Darstations>) result -> {
                Darstations.ResultBean.Station station = RadioUtils.getStation(radioId, result);

                if (station != null) {
                    Radio radio = RadioUtils.getRadio(station);
                    PlayerMusicManager.getInstance().playRadio(radio);
                }
            });
            RequestMusicManager.getInstance().addRequest(request);
        }

        /**
         * Dashes in the browsed id become underscores before lookup, so "abc-1" is searched as
         * "abc_1". The podcast is loaded with its episodes, offline when Connectivity says so, and
         * played only if it has at least one episode.
         */
        private void playPodcastById(@NonNull String id) {
            String podcastId = id.replace("-", "_");
            GeneralLog.d(tag, "playPodcastById: " + podcastId);
            new PodcastRepositoryImpl(context).findPodcastByIdWithEpisodes(podcastId, Connectivity.isOfflineMode(context), new OnPodcastCallback<Podcast>() {
                @Override
                public void onSuccess(Podcast podcast) {
                    if (podcast != null && !podcast.getEpisodes().isEmpty()) {
                        PlayerMusicManager.getInstance().playPodcast(podcast);
                    }
                }

                @Override
                public void onError(@Nullable Throwable error) {
                    GeneralLog.e(tag, error);
                }
            });
        }

        /**
         * Requests the tops for the store's country code and plays their tracks from position 0 as
         * entity type tracks with playlist type 79.
         */
        private void playTopTracks() {
            GetAppTopsTask request = new GetAppTopsTask(context);
            request.setCt(Store.getCountryCode(context));
            request.setOnRequestSuccess(result -> {
                final List<TrackVO> trackList = result.getTracks();
                PlaylistVO playlistVO = new PlaylistVO();
                playlistVO.setPosition(0);
                playlistVO.setTrackList(new ArrayList<>(trackList));
                playlistVO.setOriginTrackList(new ArrayList<>(trackList));
                playlistVO.setEntityType("tracks");
                playlistVO.setPlaylistType(79);
                PlayerMusicManager.getInstance().playPlaylist(playlistVO);
            });
            RequestMusicManager.getInstance().addRequest(request);
        }

        /**
         * Builds a playlist from the given position and entity type, with separate copies for the
         * playing and origin lists; playAlbumById calls it with position 0 and type album.
         */
        public void playTracks(List<TrackVO> trackVOS, int position, String album) {
            PlaylistVO playlistVO = new PlaylistVO();
            playlistVO.setPosition(position);
            playlistVO.setTrackList(new ArrayList<>(trackVOS));
            playlistVO.setEntityType(album);
            playlistVO.setOriginTrackList(new ArrayList<>(trackVOS));
            PlayerMusicManager.getInstance().playPlaylist(playlistVO);
        }

        /**
         * Tells every root-level parent id that its children changed, so connected clients call
         * onLoadChildren again. Example: COMMAND_LOGIN sends the reason "connectivity change
         * command_login" in the options bundle.
         */
        private void refresh(String reason) {
            GeneralLog.i(tag, "some children have changed in some way.");

            Bundle bundle = new Bundle();
            bundle.putString("reason", "connectivity change " + reason);

            MusicPlayerService.this.notifyChildrenChanged("MEDIA_ID_ANDROID_AUTO", bundle);
            MusicPlayerService.this.notifyChildrenChanged("ROOT_ANDROID_AUTO", bundle);
            MusicPlayerService.this.notifyChildrenChanged("ROOT_ID_DRIVING_MODE_ALL", bundle);
            MusicPlayerService.this.notifyChildrenChanged("ROOT_DRIVING_MODE_RECOMMENDATIONS", bundle);
            MusicPlayerService.this.notifyChildrenChanged("ROOT_ID_SELF", bundle);
            MusicPlayerService.this.notifyChildrenChanged("MEDIA_ID_WAZE", bundle);
        }

        /**
         * Same handling as the single-argument overload; the extras are only logged.
         */
        @Override
        public void onSetRating(RatingCompat rating, Bundle extras) {
            GeneralLog.i(tag, "onSetRating");
            GeneralLog.d(tag, "rating: " + rating);
            GeneralLog.d(tag, "extras: " + extras);

            switch (rating.getRatingStyle()) {
                case RatingCompat.RATING_HEART:
                    if (rating.hasHeart()) {
                        GeneralLog.d(tag, "like");
                    } else {
                        GeneralLog.d(tag, "don't like");
                    }
                    session.setRatingType(RatingCompat.RATING_HEART);
                    PlayerMusicManager.getInstance().setFavorite(rating.hasHeart());
                    break;
                case RatingCompat.RATING_3_STARS:
                case RatingCompat.RATING_4_STARS:
                case RatingCompat.RATING_5_STARS:
                case RatingCompat.RATING_NONE:
                case RatingCompat.RATING_PERCENTAGE:
                case RatingCompat.RATING_THUMB_UP_DOWN:
                    GeneralLog.w(tag, "rating style not supported by Claro Musica");
                    break;
                default:
                    break;
            }
        }

        private boolean isOffline() {
            return Connectivity.isOfflineMode(context);
        }

        private boolean isPreview() {
            return MySubscription.isPreview(context);
        }
    }

    /**
     * Marks the main player's notification active, loads TYPE_MEDIA_AD metadata and clears rating,
     * repeat and shuffle on the session, then enters foreground if not there yet and posts the
     * notification. Unlike the music path it does not require a playing state before starting
     * foreground.
     */
    @Override
    public void showAdNotification() {

        PlayerMusicManager.getInstance().setNotificationActive(true);
        musicPlayerServiceProvider.getMediaCompact(TYPE_MEDIA_AD, null, mediaMetadata -> {

            session.setMetadata(mediaMetadata);
            session.setRatingType(RatingCompat.RATING_NONE);
            session.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_INVALID);
            session.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_INVALID);

            Notification notification = playerNotificationManager.getEmptyNotification(mediaMetadata, session.getSessionToken());

            if (!foregroundCompatIsStarted) {
                try {
                    // If tryShowNotification throws, foreground is stopped keeping any
                    // notification, and the notification is still posted below.
                    tryShowNotification(notification);
                } catch (Exception e) {
                    GeneralLog.e(tag, "couldn't start foreground service");
                    stopForeground(false);
                    foregroundCompatIsStarted = false;
                }
            }

            playerNotificationManager.getNotificationManager().notify(NOTIFICATION_ID, notification);

        });
    }

    /**
     * A null media info hides the notification instead. Otherwise music metadata loads
     * asynchronously, the session gets heart rating and the player's repeat and shuffle, and the
     * notification shows next and previous buttons only when the provider reports them possible
     * before going to the private overload.
     */
    @Override
    public void showNotification(@Nullable MediaInfo mediaInfo, PlaybackStateCompat state) {
        if (mediaInfo == null) {
            hideNotification();
            return;
        }

        musicPlayerServiceProvider.getMediaCompact(TYPE_MEDIA_MUSIC, mediaInfo, mediaMetadata -> {

            session.setMetadata(mediaMetadata);
            session.setRatingType(RatingCompat.RATING_HEART);
            session.setRepeatMode(getRepeatMode());
            session.setShuffleMode(getShuffleMode());


            boolean hasNext = musicPlayerServiceProvider.canNext();
            boolean hasPrevious = musicPlayerServiceProvider.canPrevious();
            Notification notification = playerNotificationManager.getNotification(mediaMetadata, state, session.getSessionToken(), hasNext, hasPrevious);
            showNotification(state, notification);

        });
    }

    /**
     * Same flow for the addon stream, with TYPE_MEDIA_ADDON metadata and no next or previous
     * buttons.
     */
    @Override
    public void showNotificationAddon(@Nullable MediaInfo mediaInfo, PlaybackStateCompat state) {
        if (mediaInfo == null) {
            hideNotification();
            return;
        }

        musicPlayerServiceProvider.getMediaCompact(TYPE_MEDIA_ADDON, mediaInfo, mediaMetadata -> {

            session.setMetadata(mediaMetadata);
            session.setRatingType(RatingCompat.RATING_HEART);
            session.setRepeatMode(getRepeatMode());
            session.setShuffleMode(getShuffleMode());
            Notification notification = playerNotificationManager.getNotification(mediaMetadata, state, session.getSessionToken(), false, false); //this is a stream with no previous or next interaction
            showNotificationAddon(state, notification);

        });
    }

    /**
     * Clears the main player's flag and leaves foreground, removing the foreground notification;
     * one posted while not in the foreground stays until cancelled, as the hide commands do.
     */
    @Override
    public void hideNotification() {
        GeneralLog.d(tag, "hideNotification - stopForeground(true)");

        PlayerMusicManager.getInstance().setNotificationActive(false);
        stopForeground(true);
        foregroundCompatIsStarted = false;

    }

    /**
     * Same steps for the addon player's flag; foreground state is shared with the main player.
     */
    @Override
    public void hideNotificationAddon() {
        GeneralLog.d(tag, "hideNotification - stopForeground(true)");

        AddonStreamManager.Companion.getInstance().setNotificationActive(false);
        stopForeground(true);
        foregroundCompatIsStarted = false;
    }

    /**
     * Translates the player's repeat status back to a session mode; status 2 and any unknown
     * status give REPEAT_MODE_NONE.
     */
    private int getRepeatMode() {

        switch (PlayerMusicManager.getInstance().getRepeatStatus()) {

            case REPEAT_STATUS_ONE:
                return PlaybackStateCompat.REPEAT_MODE_ONE;
            case REPEAT_STATUS_ALL:
                return PlaybackStateCompat.REPEAT_MODE_ALL;
            case REPEAT_STATUS_OFF:
            default:
                return PlaybackStateCompat.REPEAT_MODE_NONE;
        }
    }

    /**
     * Status 1 gives SHUFFLE_MODE_ALL; 0 or any other status gives none.
     */
    private int getShuffleMode() {

        switch (PlayerMusicManager.getInstance().getShuffleStatus()) {
            case SHUFFLE_STATUS_ON:
                return PlaybackStateCompat.SHUFFLE_MODE_ALL;
            case SHUFFLE_STATUS_OFF:
            default:
                return PlaybackStateCompat.SHUFFLE_MODE_NONE;
        }
    }

    /**
     * Sends no event itself; it only reports playlists titled null or empty, and entity types
     * other than artist, tracks, album and playlist, through logException. A null entity type
     * throws in the string switch.
     */
    private void sendAnalytics(@NonNull PlaylistVO result) {
        switch (result.getEntityType()) {
            case "artist":
            case "tracks":
            case "album":
                break;
            case "playlist":
                if (result.getTitle() == null || result.getTitle().isEmpty())
                    GeneralLog.logException(new Exception("playlist Title is null or empty"));
                break;
            default:
                GeneralLog.logException(new Exception("There is no analytics for a playlist with EntityInfo " + result.getEntityType()));
                break;
        }
    }

    /**
     * Sets foreground from the playback state: it enters foreground only when not there and
     * playing, and leaves it, keeping the notification, when in the foreground and the state is
     * STATE_NONE or the user paused. Example: the user pauses, onPause sets USER_PAUSE_ACTION, the
     * next update finds foreground true, calls stopForeground(false) and deletes the key. The
     * notification is posted afterwards in every case so its content updates.
     */
    private void showNotification(PlaybackStateCompat state, Notification notification) {
        PlayerMusicManager.getInstance().setNotificationActive(true);
        if (!foregroundCompatIsStarted && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            try {
                tryShowNotification(notification);
            } catch (Exception e) {
                GeneralLog.e(tag, "couldn't start foreground service");
                stopForeground(false);
                foregroundCompatIsStarted = false;
            }
        }

        if (foregroundCompatIsStarted && (state.getState() == PlaybackStateCompat.STATE_NONE || MemCacheHelper.getInstance().getMemCache(USER_PAUSE_ACTION, false))) {
            stopForeground(false);
            foregroundCompatIsStarted = false;
            MemCacheHelper.getInstance().deleteFromCache(USER_PAUSE_ACTION);
            GeneralLog.d(tag, "showNotification - stopForeground(false)");
        }

        playerNotificationManager.getNotificationManager().notify(NOTIFICATION_ID, notification);
    }

    /**
     * Addon version of the logic above, differing only in which player's notification flag is set.
     */
    private void showNotificationAddon(PlaybackStateCompat state, Notification notification) {
        AddonStreamManager.Companion.getInstance().setNotificationActive(true);
        if (!foregroundCompatIsStarted && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            try {
                tryShowNotification(notification);
            } catch (Exception e) {
                GeneralLog.e(tag, "couldn't start foreground service");
                stopForeground(false);
                foregroundCompatIsStarted = false;
            }
        }

        if (foregroundCompatIsStarted && (state.getState() == PlaybackStateCompat.STATE_NONE || MemCacheHelper.getInstance().getMemCache(USER_PAUSE_ACTION, false))) {
            stopForeground(false);
            foregroundCompatIsStarted = false;
            MemCacheHelper.getInstance().deleteFromCache(USER_PAUSE_ACTION);
            GeneralLog.d(tag, "showNotification - stopForeground(false)");
        }

        playerNotificationManager.getNotificationManager().notify(NOTIFICATION_ID, notification);
    }

    /**
     * Throws only when the app is not in the foreground and background work is restricted: with
     * the app in the background and restricted, !false && (false || true) is true; with the app in
     * the foreground, !true makes the test false. Otherwise the service is started with
     * startForegroundService and startForeground follows at once, as that start requires, before
     * the flag is set.
     */
    private void tryShowNotification(@NonNull Notification notification) throws Exception {
        if (!Utils.isAppOnForeground(this) && (Utils.isAppOnForeground(this) || Utils.isBackgroundRestricted(this))) {
            throw new Exception("can't start foreground service due due background restrictions");
        }

        ContextCompat.startForegroundService(this, new Intent(this, MusicPlayerService.class));
        startForeground(NOTIFICATION_ID, notification);
        foregroundCompatIsStarted = true;
        GeneralLog.d(tag, "tryShowNotification - isAppOnForeground()");
    }

    /**
     * Overload with seek time 0, used by the show-notification commands.
     */
    private PlaybackStateCompat.Builder getPlaybackState(int type, int playBack, MediaInfo mediaInfo) {
        return getPlaybackState(type, playBack, mediaInfo, 0);
    }

    /**
     * Delegates to the provider, which builds the state for the given media type, playback value
     * and position.
     */
    private PlaybackStateCompat.Builder getPlaybackState(int type, int playBack, MediaInfo mediaInfo, long seekTime) {
        return musicPlayerServiceProvider.getPlaybackState(type, playBack, mediaInfo, seekTime);
    }

    /**
     * Refreshes metadata and playback state for the given media, then updates the widget with code
     * 4.
     */
    private void updateAllMediaInfo(int type, MediaInfo mediaInfo) {

        updateMetaData(type, mediaInfo);
        updatePlayBackState(type, PlayerMusicManager.getInstance().getPlayBackState(), mediaInfo);

        WidgetUtil.updateWidget(getApplicationContext(), 4);
    }

    private void updateMetaData(int type, MediaInfo mediaInfo) {
        MediaMetadataCompat current = session.getController().getMetadata();
        // New metadata is requested only when the media info is null, the session has none, or the
        // media id differs; the same id skips a repeat provider call.
        if (mediaInfo == null || current == null || !mediaInfo.getId().equals(current.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))) {
            musicPlayerServiceProvider.getMediaCompact(type, mediaInfo, metadata -> session.setMetadata(metadata));
        }
    }

    /**
     * Seek time comes from the main player's progress if it exists, else from the addon position,
     * else 0.
     */
    private void updatePlayBackState(int type, int playBack, MediaInfo mediaInfo) {
        long seekTime = 0;
        if (PlayerMusicManager.ourInstance != null) {
            seekTime = PlayerMusicManager.getInstance().getCurrentProgress();
        } else if (AddonStreamManager.Companion.getOurInstance() != null) {
            seekTime = AddonStreamManager.Companion.getInstance().getCurrentPosition();
        }

        updatePlayBackState(type, playBack, mediaInfo, seekTime);
    }

    private String getTitle(@NonNull String type) {
        return ApaManager.getInstance().getMetadata().getString(type);
    }

    /**
     * Exceptions from the provider or session are logged and not rethrown, so a failed update does
     * not stop the caller; rating, repeat and shuffle are reset along with the state.
     */
    private void updatePlayBackState(int type, int playBack, MediaInfo mediaInfo, long seekTime) {
        try {
            if (session != null) {
                PlaybackStateCompat.Builder state = getPlaybackState(type, playBack, mediaInfo, seekTime);
                session.setPlaybackState(state.build());
                session.setRatingType(RatingCompat.RATING_HEART);
                session.setRepeatMode(getRepeatMode());
                session.setShuffleMode(getShuffleMode());
            }
        } catch (Exception e) {
            GeneralLog.e(tag, e);
        }
    }

    /**
     * Driving mode flag from the app metadata; onPlayFromSearch returns early when it is false.
     */
    private boolean isEnabledPlayFromSearch() {
        return ApaManager.getInstance().getMetadata().getDrivingModeConfig().isEnabled();
    }
}
