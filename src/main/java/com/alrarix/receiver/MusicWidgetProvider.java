/*
 * Drives a home-screen music widget: it draws player controls, now-playing details and shortcut
 * tiles into a RemoteViews, and turns taps on them into player commands or app launches. Each tap
 * is a broadcast back to this same receiver carrying a click id, which onReceive routes to
 * onClick. Other broadcasts store an update-type extra in idAction before the framework calls
 * onUpdate, whose switch picks which parts to redraw. The fields isLogged, isOffline and idAction
 * are written in onReceive and read by the drawing and click methods, so they hold current values
 * only after onReceive has run for the current broadcast. A full redraw also checks whether APA
 * data is loaded for the stored country and fetches it when missing or after an app upgrade.
 */
package com.alrarix.receiver;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.activities.PlayerActivity;
import com.alrarix.cache_parameters.CacheParameters;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.imagemanager.interfaces.ImageListener;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.WidgetItemManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ApaAssetsRequestTask;
import com.alrarix.managers.request.tasks.ApaMetadataRequestTask;
import com.alrarix.managers.request.tasks.GetAppTopsTask;
import com.alrarix.managers.request.tasks.GetStoreTask;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.DjSong;
import com.alrarix.models.GetStoreResponse;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Radio;
import com.alrarix.models.StoreModel;
import com.alrarix.models.WidgetItem;
import com.alrarix.models.util.PlayerActionEnum;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.service.provider.MediaHelper;
import com.alrarix.utils.CustomMediaHelper;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.WazeUtils;
import com.alrarix.utils.WidgetUtil;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.analitcs.PlayerAnalitycs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.notifications.DummyActivity;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * Per-broadcast flags live in instance fields instead of being passed as arguments. Each update
 * method reads isLogged, isOffline and isPlayingAd, so the code that sets them (onReceive, then
 * the start of onUpdate) must run before any drawing call.
 */
@Instrumented
public class MusicWidgetProvider extends AppWidgetProvider {

    private static final String ACTION_CLICK = "com.alrarix.receiver.ACTION_CLICK";

    /**
     * Partly transparent black laid over shortcut images while an ad plays; loadImage applies it
     * with WidgetUtil.tintImage when its enabled flag is false.
     */
    final int disabledColor = Color.parseColor("#AA000000");

    private final String TAG = MusicWidgetProvider.class.getSimpleName();
    private static final String EXTRA_CLICK = "EXTRA_CLICK";
    /**
     * Update type read from the "EXTRA_UPDATE_TYPE" extra. It is -1 when the broadcast carries
     * none, and onUpdate treats that as a full redraw.
     */
    private int idAction = -1;
    /**
     * Refreshed from the stored login and offline-mode state on every onReceive. isPlayingAd is
     * set separately, at the start of onUpdate, from the player.
     */
    private boolean isLogged = false;
    private boolean isOffline = false;
    private boolean isPlayingAd = false;

    public MusicWidgetProvider() {
        super();
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * The framework calls this when the last instance of the widget is removed. Playback is
     * stopped only when the app's UI is already destroyed and the player is playing, so removing
     * the widget while the app is open leaves the player running. If a notification is active,
     * teardown goes through the media service; otherwise the player is killed directly.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        GeneralLog.d(TAG, "onDisabled", new Object[0]);
        PlayerMusicManager manager = PlayerMusicManager.ourInstance;
        if (MyApplication.isResponsiveUIDestroyed() && manager != null && manager.isPlaying()) {
            GeneralLog.d(TAG, "Has notification", new Object[0]);
            manager.stop();
            if (manager.isNotificationActive()) {
                GeneralLog.d(TAG, "Has notification", new Object[0]);
                KillPlayerAndRemoveNotification(context);
            } else {
                GeneralLog.d(TAG, "Hasn't notification", new Object[0]);
                killPlayer();
            }
        }
    }

    /**
     * The media service is connected first because the hide command needs a MediaControllerCompat.
     * The player is killed only inside onConnected, after the command is sent, so if the
     * connection never completes neither step happens.
     */
    private void KillPlayerAndRemoveNotification(Context context) {
        CustomMediaHelper mediaHelper = new CustomMediaHelper(MyApplication.getAppContext()) {
            @Override
            public void onConnected(@NonNull MediaControllerCompat mediaController) {
                super.onConnected(mediaController);
                GeneralLog.d(TAG, "MediaBrowser connection established", new Object[0]);
                mediaController.sendCommand("command_hide_notification", null, null);
                killPlayer();
            }
        };
        // onStart only begins the connection; onConnected runs later.
        mediaHelper.onStart();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GeneralLog.d(TAG, "action: " + intent.getAction(), new Object[0]);
        // Login and offline state are read before routing, so both onClick and the onUpdate
        // reached through super.onReceive see current values.
        isLogged = LoginRegisterReq.isLogged(context);
        isOffline = Connectivity.isOfflineMode(context);

        if (ACTION_CLICK.equals(intent.getAction())) {
            // A click broadcast without EXTRA_CLICK yields -1, which is logged and dropped; no
            // clicks id uses -1.
            int idClick = intent.getIntExtra(EXTRA_CLICK, -1);
            GeneralLog.d(TAG, "idClick = " + idClick, new Object[0]);
            if (idClick == -1) {
                GeneralLog.e(TAG, "must provide idClick", new Object[0]);
            } else {
                onClick(context, idClick);
            }
        } else {
            // idAction must be stored before super.onReceive, because the base class dispatches to
            // onUpdate from within that call and onUpdate's switch reads the field.
            idAction = intent.getIntExtra("EXTRA_UPDATE_TYPE", -1);
            GeneralLog.d(TAG, "idAction = " + idAction, new Object[0]);
            super.onReceive(context, intent);
        }
    }

    /**
     * Builds one RemoteViews, sets only the parts chosen by idAction, then applies it with
     * partiallyUpdateAppWidget. That call merges the changes into the existing widget rather than
     * replacing its layout. For example, idAction 5 touches only the play/pause button and the
     * title tap, leaving cover and tiles as they were. An idAction outside the listed cases still
     * pushes the title tap intent and nothing else.
     */
    @Override
    public void onUpdate(Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // ourInstance is read directly and may be null when no player exists. Every update method
        // below handles both a null player and null media info.
        PlayerMusicManager playerManager = PlayerMusicManager.ourInstance;
        MediaInfo currentMediaInfo = (playerManager != null) ? playerManager.getCurrentMediaInfo() : null;
        // Set here, before any update method reads it, so all parts of one redraw agree on whether
        // an ad is playing.
        isPlayingAd = isPlayingAds(playerManager);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_provider_layout);
        // The title tap intent is set on every update type, so it is present whichever partial
        // update runs.
        remoteViews.setOnClickPendingIntent(R.id.wd_title, getPendingIntent(context, clicks.CLICK_OPEN_APP));
        switch (idAction) {
            // -1 (no update type given), 4 and 12 refresh the whole widget
            case -1:
            case 4:
            case 12:
                // The APA check runs only on full redraws. A successful fetch ends by requesting
                // another full redraw, so translated texts appear on that later pass.
                requestApaIfNeeded(context);
                updateMediaInfo(context, appWidgetManager, appWidgetIds, remoteViews, playerManager, currentMediaInfo);
                updateProgress(context, remoteViews, playerManager, currentMediaInfo);
                updateBtnFav(context, remoteViews, playerManager, currentMediaInfo);
                updateBtnPrevious(context, remoteViews, playerManager, currentMediaInfo);
                updateBtnPlayPause(context, remoteViews, playerManager, currentMediaInfo);
                updateBtnNext(context, remoteViews, playerManager, currentMediaInfo);
                updateTopPlaylists(context, remoteViews, playerManager, appWidgetManager, appWidgetIds);
                updateTopSingles(context, remoteViews, playerManager, appWidgetManager, appWidgetIds);
                updateTopAlbums(context, remoteViews, playerManager, appWidgetManager, appWidgetIds);
                updateTopRadios(context, remoteViews, playerManager, appWidgetManager, appWidgetIds);
                break;
            case 0:
                updateBtnFav(context, remoteViews, playerManager, currentMediaInfo);
                updateTopPlaylists(context, remoteViews, playerManager, appWidgetManager, appWidgetIds);
                updateTopSingles(context, remoteViews, playerManager, appWidgetManager, appWidgetIds);
                updateTopAlbums(context, remoteViews, playerManager, appWidgetManager, appWidgetIds);
                updateTopRadios(context, remoteViews, playerManager, appWidgetManager, appWidgetIds);
                break;
            case 2:
                updateBtnFav(context, remoteViews, playerManager, currentMediaInfo);
                break;
            case 5:
                updateBtnPlayPause(context, remoteViews, playerManager, currentMediaInfo);
                break;
            case 6:
                updateBtnPrevious(context, remoteViews, playerManager, currentMediaInfo);
                updateBtnNext(context, remoteViews, playerManager, currentMediaInfo);
                break;
            case 7:
                updateProgress(context, remoteViews, playerManager, currentMediaInfo);
                break;
            case 8:
                updateTopAlbums(context, remoteViews, playerManager, appWidgetManager, appWidgetIds);
                break;
            case 9:
                updateTopPlaylists(context, remoteViews, playerManager, appWidgetManager, appWidgetIds);
                break;
            case 10:
                updateTopRadios(context, remoteViews, playerManager, appWidgetManager, appWidgetIds);
                break;
            case 11:
                updateTopSingles(context, remoteViews, playerManager, appWidgetManager, appWidgetIds);
                break;
            default:
                break;
        }
        // Failures while applying the views are not rethrown. They are logged together with the
        // four state flags, so the failing combination can be seen.
        try {
            appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews);
        } catch (Exception e) {
            HashMap<String, Object> attributes = new HashMap<>();
            attributes.put("idAction", idAction);
            attributes.put("isLogged", isLogged);
            attributes.put("isOffline", isOffline);
            attributes.put("isPlayingAd", isPlayingAd);
            GeneralLog.logException(e, attributes);
        }
    }

    /**
     * Compares the stored app version with the running one. For example, stored 41 and current 42
     * clears both cached APA responses for the stored country and saves 42, so the clearing
     * happens once per upgrade. Then, if needToRequestApa agrees, it fetches the store to learn
     * the country and language and requests APA for that country. If the store request fails, it
     * requests APA for the default country code instead.
     */
    private void requestApaIfNeeded(Context context) {
        int prev = Util.getLatestVersion(context);
        int current = Util.getCurrentVersion();

        if (current > prev) {
            GeneralLog.i(TAG, "app upgrade detected, deleting apa cache");
            clearApaCache(context);
            Util.setLatestVersion(context, current);
        }

        if (needToRequestApa(context)) {
            GeneralLog.d(TAG, "need to request apa");
            GeneralLog.i(TAG, "getting store...");
            requestStore(context,
                    response -> {
                        GeneralLog.i(TAG, "success getting store");
                        StoreModel store = response.getStore();
                        // Language and country are saved before requestApa, so the fetch and later
                        // lookups use the store's country.
                        DiskUtility.getInstance().setLanguage(store.getCountryLanguage());
                        Store.changeLang(context, store.getIsoCountryCode());
                        requestApa(context, store.getIsoCountryCode());
                    },
                    error -> {
                        GeneralLog.e(TAG, "fail getting store " + error);
                        requestApa(context, Store.getDefaultCountryCode(context));
                    }
            );
        } else {
            GeneralLog.d(TAG, "no need to request apa");
        }
    }

    /**
     * Any pending request tagged "storeTask" is cancelled before the new one is added, so repeated
     * full redraws do not stack up store requests. The result arrives only through the two
     * listeners passed in.
     */
    private void requestStore(Context context,
                              RequestTask.OnRequestListenerSuccess<GetStoreResponse> successListener,
                              RequestTask.OnRequestListenerFailed<Throwable> errorListener) {

        CacheParameters.loadInitialCache();
        RequestMusicManager.getInstance().cancelPendingRequests("storeTask");
        RequestTask<GetStoreResponse> request = new GetStoreTask(context);
        request.setOnRequestSuccess(successListener);
        request.setOnRequestFailed(errorListener);
        request.setTag("storeTask");
        RequestMusicManager.getInstance().addRequest(request);
    }

    /**
     * The metadata and assets tasks are never queued here. They are built for the stored country
     * code and handed to clearCache, which matches them to the cached responses to drop.
     */
    private void clearApaCache(Context context) {
        String countryCode = Store.getCountryCode(context);
        RequestTask request = new ApaMetadataRequestTask(context, countryCode);
        RequestMusicManager.getInstance().clearCache(request);
        request = new ApaAssetsRequestTask(context, countryCode);
        RequestMusicManager.getInstance().clearCache(request);
    }

    /**
     * Returns true when no country code is stored (empty per Util.isEmpty), or when ApaManager is
     * not initialized for the stored code. Otherwise the already loaded APA data is reused.
     */
    private boolean needToRequestApa(@NonNull Context context) {
        String countryCode = Store.getCountryCode(context);
        if (Util.isEmpty(countryCode)) {
            GeneralLog.d(TAG, "no country code stored, need to request apa");
            return true;
        }
        ApaManager apaManager = ApaManager.getInstance();
        return !apaManager.isInitialized(countryCode);
    }

    /**
     * On success this asks WidgetUtil for an update with -1, the value onUpdate's switch handles
     * as a full redraw, so newly loaded strings get drawn. Failures are only logged.
     */
    private void requestApa(Context context, String countryCode) {
        ApaManager apaManager = ApaManager.getInstance();
        apaManager.fetch(context, countryCode, result -> {
            GeneralLog.d(TAG, "success getting apa");
            WidgetUtil.updateWidget(context, -1);
        }, error -> GeneralLog.e(TAG, "fail getting apa", new Object[]{error}));
    }

    /**
     * Branches are checked in order (logged out, no player, ad, no media info, normal), and the
     * first match wins. All branches except ad and normal leave the three texts empty, which
     * clears any earlier title. The cover tap intent is set in every branch.
     */
    private void updateMediaInfo(Context context,
                                 AppWidgetManager appWidgetManager,
                                 final int[] appWidgetIds,
                                 @NonNull RemoteViews remoteViews,
                                 @Nullable PlayerMusicManager playerManager,
                                 @Nullable MediaInfo mediaInfo) {

        String mediaTitle = "";
        String mediaSubtitle = "";
        String playlistName = "";
        if (!isLogged) {
            GeneralLog.i(TAG, "user logout, updating media info");
            remoteViews.setImageViewBitmap(R.id.wd_covert_art,
                    WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(R.drawable.widget_cover_art), 5)
            );
        } else if (playerManager == null) {
            GeneralLog.w(TAG, "null player, can't update media info");
            remoteViews.setImageViewBitmap(R.id.wd_covert_art,
                    WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(R.drawable.widget_cover_art), 5)
            );
        } else if (isPlayingAd) {
            GeneralLog.i(TAG, "playing ads, media info Change");
            // During an ad only the subtitle shows: the "ad_title_banner" string, or that key
            // itself when no APA metadata is loaded.
            mediaSubtitle = getTranslation("ad_title_banner");
            remoteViews.setImageViewBitmap(R.id.wd_covert_art,
                    WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(R.drawable.widget_ad), 5)
            );
        } else if (mediaInfo == null) {
            GeneralLog.w(TAG, "null mediaInfo, can't update media info");
            remoteViews.setImageViewBitmap(R.id.wd_covert_art,
                    WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(R.drawable.widget_cover_art), 5)
            );
        } else {
            GeneralLog.i(TAG, "updating media info");
            String coverArtUrl = mediaInfo.getCoverPhoto();
            // Cover choice for real media. A null cover URL gives the album placeholder. Media
            // type 2, which updateBtnFav logs as dj, always keeps the artist placeholder. Type 3
            // shows the artist placeholder, then loads the URL through the image proxy if it is
            // not blank. Any other type maps the URL with ImageManager.getImageUrl and loads it
            // directly. Both loads receive appWidgetIds, the widget instances being drawn.
            if (coverArtUrl == null) {
                remoteViews.setImageViewBitmap(R.id.wd_covert_art,
                        WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(com.alrarix.models.R.drawable.cm_placeholder_album), 5));
            } else if (mediaInfo.getMediaType() == 2) {
                remoteViews.setImageViewBitmap(R.id.wd_covert_art,
                        WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(com.alrarix.models.R.drawable.cm_placeholder_artist), 5));
            } else if (mediaInfo.getMediaType() == 3) {
                remoteViews.setImageViewBitmap(R.id.wd_covert_art,
                        WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(com.alrarix.models.R.drawable.cm_placeholder_artist), 5));
                if (!isInvalidUrl(coverArtUrl)) {
                    ImageManager.getInstance().setImageWithProxy(remoteViews, coverArtUrl, 100, R.id.wd_covert_art, appWidgetIds);
                }
            } else {
                coverArtUrl = ImageManager.getImageUrl(coverArtUrl);
                ImageManager.getInstance().setRemoteImage(remoteViews, coverArtUrl, 100, R.id.wd_covert_art, appWidgetIds);
            }

            mediaTitle = mediaInfo.getTitle();
            mediaSubtitle = mediaInfo.getSubtitle();
            // The third text line shows the playlist name from PlayerMusicManager.getInstance().
            playlistName = PlayerMusicManager.getInstance().getPlaylistName();
        }

        remoteViews.setTextViewText(R.id.wd_title, mediaTitle);
        remoteViews.setTextViewText(R.id.wd_subtitle, mediaSubtitle);
        remoteViews.setTextViewText(R.id.wd_subtitle_2, playlistName);
        remoteViews.setOnClickPendingIntent(R.id.wd_covert_art, getPendingIntent(context, clicks.CLICK_COVER_ART));
    }

    /**
     * The bar is hidden only when logged out or during an ad; with no player or no media it stays
     * visible at 0 of 0. Both values are divided by 1000 before the int cast, so max and position
     * share one scale. For example, a duration of 215000 and a position of 61500 become 215 and
     * 61.
     */
    private void updateProgress(Context context,
                                @NonNull RemoteViews remoteViews,
                                @Nullable PlayerMusicManager playerManager,
                                @Nullable MediaInfo mediaInfo) {
        int progress = 0;
        int duration = 0;
        int visibility = View.VISIBLE;
        if (!isLogged) {
            GeneralLog.i(TAG, "user logout, updating progress");
            visibility = View.INVISIBLE;
        } else if (playerManager == null) {
            GeneralLog.w(TAG, "null player, can't update progress");
        } else if (isPlayingAd) {
            GeneralLog.i(TAG, "playing ads, updating progress");
            visibility = View.INVISIBLE;
        } else if (mediaInfo == null) {
            GeneralLog.w(TAG, "null mediaInfo, can't update progress");
        } else {
            GeneralLog.i(TAG, "updating progress");
            duration = (int) (mediaInfo.getDuration() / 1000);
            progress = (int) (playerManager.getCurrentProgress() / 1000);
        }
        // indeterminate is false, so the bar shows the position as a fraction of the maximum.
        remoteViews.setProgressBar(R.id.wd_progressbar, duration, progress, false);
        remoteViews.setViewVisibility(R.id.wd_progressbar, visibility);
    }

    /**
     * Logged-out and offline users get the rounded playlist placeholder. Otherwise the tile is
     * drawn from the item stored under "PLAYLIST" via loadImage, dimmed while an ad plays because
     * !isPlayingAd is passed as its enabled flag. The tap intent is bound in every case, and a
     * logged-out tap just opens the app in onClick.
     */
    private void updateTopPlaylists(Context context,
                                    @NonNull RemoteViews remoteViews,
                                    PlayerMusicManager playerManager,
                                    AppWidgetManager appWidgetManager,
                                    final int[] appWidgetIds) {
        if (!isLogged) {
            GeneralLog.d(TAG, "user logout, updating top playlists");
            remoteViews.setImageViewBitmap(R.id.wd_placeholder_1,
                    WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(com.alrarix.models.R.drawable.cm_widget_placeholder_playlist), 5));
        } else if (isOffline) {
            GeneralLog.d(TAG, "user logged but in offline, updating top playlists");
            remoteViews.setImageViewBitmap(R.id.wd_placeholder_1,
                    WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(com.alrarix.models.R.drawable.cm_widget_placeholder_playlist), 5));
        } else {
            GeneralLog.i(TAG, "updating top playlists");
            WidgetItemManager itemManager = new WidgetItemManager(context);
            WidgetItem widgetItem = itemManager.restoreWidgetItem("PLAYLIST");
            loadImage(remoteViews, widgetItem, com.alrarix.models.R.drawable.cm_widget_placeholder_playlist, R.id.wd_placeholder_1, !isPlayingAd, appWidgetManager, appWidgetIds);
        }
        remoteViews.setOnClickPendingIntent(R.id.wd_placeholder_1, getPendingIntent(context, clicks.CLICK_TOP_PLAYLISTS));
    }

    /**
     * Same scheme as the playlist tile, for the item stored under "SINGLE" in the second slot;
     * here the logged-out branch writes no log line.
     */
    private void updateTopSingles(Context context,
                                  @NonNull RemoteViews remoteViews,
                                  PlayerMusicManager playerManager,
                                  AppWidgetManager appWidgetManager,
                                  final int[] appWidgetIds) {
        if (!isLogged) {
            remoteViews.setImageViewBitmap(R.id.wd_placeholder_2,
                    WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(com.alrarix.models.R.drawable.cm_widget_placeholder_playlist), 5));
        } else if (isOffline) {
            GeneralLog.d(TAG, "user logged but in offline, updating top singles");
            remoteViews.setImageViewBitmap(R.id.wd_placeholder_2,
                    WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(com.alrarix.models.R.drawable.cm_widget_placeholder_playlist), 5));
        } else {
            GeneralLog.i(TAG, "updating top singles");
            WidgetItemManager itemManager = new WidgetItemManager(context);
            WidgetItem widgetItem = itemManager.restoreWidgetItem("SINGLE");
            loadImage(remoteViews, widgetItem, com.alrarix.models.R.drawable.cm_widget_placeholder_playlist, R.id.wd_placeholder_2, !isPlayingAd, appWidgetManager, appWidgetIds);
        }
        remoteViews.setOnClickPendingIntent(R.id.wd_placeholder_2, getPendingIntent(context, clicks.CLICK_TOP_SINGLES));
    }

    /**
     * Same scheme as the playlist tile, for the item stored under "ALBUM" in the third slot.
     */
    private void updateTopAlbums(Context context,
                                 @NonNull RemoteViews remoteViews,
                                 PlayerMusicManager playerManager,
                                 AppWidgetManager appWidgetManager,
                                 final int[] appWidgetIds) {
        if (!isLogged) {
            GeneralLog.d(TAG, "user logout, updating top albums");
            remoteViews.setImageViewBitmap(R.id.wd_placeholder_3,
                    WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(com.alrarix.models.R.drawable.cm_widget_placeholder_playlist), 5));
        } else if (isOffline) {
            GeneralLog.d(TAG, "user logged but in offline, updating top albums");
            remoteViews.setImageViewBitmap(R.id.wd_placeholder_3,
                    WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(com.alrarix.models.R.drawable.cm_widget_placeholder_playlist), 5));
        } else {
            GeneralLog.i(TAG, "updating top albums");
            WidgetItemManager itemManager = new WidgetItemManager(context);
            WidgetItem widgetItem = itemManager.restoreWidgetItem("ALBUM");
            loadImage(remoteViews, widgetItem, com.alrarix.models.R.drawable.cm_widget_placeholder_playlist, R.id.wd_placeholder_3, !isPlayingAd, appWidgetManager, appWidgetIds);
        }
        remoteViews.setOnClickPendingIntent(R.id.wd_placeholder_3, getPendingIntent(context, clicks.CLICK_TOP_ALBUMS));
    }

    /**
     * The fourth slot switches between two view pairs. Logged-out or offline users see placeholder
     * 4 with an "open" label; logged-in online users see placeholder 5 with the stored "RADIO"
     * item and a radio-list label. Each branch sets all four visibilities, so the pair from an
     * earlier state never stays visible after the state changes.
     */
    private void updateTopRadios(Context context,
                                 @NonNull RemoteViews remoteViews,
                                 PlayerMusicManager playerManager,
                                 AppWidgetManager appWidgetManager,
                                 final int[] appWidgetIds) {
        if (!isLogged) {
            GeneralLog.d(TAG, "user logout, updating top radios");
            remoteViews.setImageViewBitmap(R.id.wd_placeholder_4,
                    WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(com.alrarix.models.R.drawable.cm_widget_placeholder_playlist), 5));
            remoteViews.setImageViewBitmap(R.id.wd_placeholder_5, null);
            remoteViews.setViewVisibility(R.id.wd_open_app, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.wd_open_radio, View.GONE);
            remoteViews.setViewVisibility(R.id.wd_placeholder_4, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.wd_placeholder_5, View.GONE);
        } else if (isOffline) {
            GeneralLog.d(TAG, "user logged but in offline, updating top radios");
            remoteViews.setImageViewBitmap(R.id.wd_placeholder_4,
                    WidgetUtil.getRoundedCornerBitmap(MediaHelper.getBitmapFromVectorDrawable(com.alrarix.models.R.drawable.cm_widget_placeholder_playlist), 5));
            remoteViews.setImageViewBitmap(R.id.wd_placeholder_5, null);
            remoteViews.setViewVisibility(R.id.wd_open_app, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.wd_open_radio, View.GONE);
            remoteViews.setViewVisibility(R.id.wd_placeholder_4, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.wd_placeholder_5, View.GONE);
        } else {
            GeneralLog.i(TAG, "updating top radios");
            WidgetItemManager itemManager = new WidgetItemManager(context);
            WidgetItem widgetItem = itemManager.restoreWidgetItem("RADIO");
            // The hidden placeholder's image is set to null so it keeps no bitmap in the views.
            remoteViews.setImageViewBitmap(R.id.wd_placeholder_4, null);
            loadImage(remoteViews, widgetItem, R.drawable.widget_item_placeholder_radio, R.id.wd_placeholder_5, !isPlayingAd, appWidgetManager, appWidgetIds);
            remoteViews.setViewVisibility(R.id.wd_open_app, View.GONE);
            remoteViews.setViewVisibility(R.id.wd_open_radio, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.wd_placeholder_4, View.GONE);
            remoteViews.setViewVisibility(R.id.wd_placeholder_5, View.VISIBLE);
        }
        // Intents are bound on all four views, whichever pair is visible. Placeholder 4 sends
        // CLICK, which has no case in onClick's switch, so a logged-in tap there is ignored.
        // Logged-out taps open the app before the switch is reached.
        remoteViews.setOnClickPendingIntent(R.id.wd_open_app, getPendingIntent(context, clicks.CLICK_OPEN_APP));
        remoteViews.setOnClickPendingIntent(R.id.wd_open_radio, getPendingIntent(context, clicks.CLICK_OPEN_RADIOS));
        remoteViews.setOnClickPendingIntent(R.id.wd_placeholder_4, getPendingIntent(context, clicks.CLICK));
        remoteViews.setOnClickPendingIntent(R.id.wd_placeholder_5, getPendingIntent(context, clicks.CLICK_TOP_RADIOS));
        // Labels come from APA metadata through getTranslation and fall back to the key text.
        remoteViews.setTextViewText(R.id.wd_open_app, getTranslation("open"));
        remoteViews.setTextViewText(R.id.wd_open_radio, getTranslation("list_item_menu_radio"));
    }

    /**
     * Starts hidden and enabled with the normal icon. Logged out leaves it hidden. An ad shows it
     * disabled. No player, no media, or type 1 (logged as radio) leave it hidden and disabled.
     * Type 3 (logged as podcast) shows the interval icon. Otherwise it is enabled and visible only
     * when canPlayPrevious is true.
     */
    private void updateBtnPrevious(Context context,
                                   @NonNull RemoteViews remoteViews,
                                   @Nullable PlayerMusicManager playerManager,
                                   @Nullable MediaInfo mediaInfo) {
        int visibility = View.INVISIBLE;
        boolean isEnabled = true;
        int previousRes = R.drawable.widget_previous;
        if (!isLogged) {
            GeneralLog.i(TAG, "user logout, updating previous btn");
            visibility = View.INVISIBLE;
        } else if (playerManager == null) {
            GeneralLog.w(TAG, "null player, can't update previous btn");
            isEnabled = false;
        } else if (isPlayingAd) {
            GeneralLog.i(TAG, "playing ads, updating previous btn");
            visibility = View.VISIBLE;
            isEnabled = false;
        } else if (mediaInfo == null) {
            GeneralLog.w(TAG, "null mediaInfo, can't update previous btn");
            isEnabled = false;
        } else if (mediaInfo.getMediaType() == 1) {
            GeneralLog.i(TAG, "updating previous btn, playing radio");
            isEnabled = false;
        } else if (mediaInfo.getMediaType() == 3) {
            GeneralLog.i(TAG, "updating previous btn, playing podcast");
            previousRes = R.drawable.widget_previous_interval;
            visibility = View.VISIBLE;
        } else {
            GeneralLog.i(TAG, "updating previous btn");
            isEnabled = playerManager.canPlayPrevious();
            if (isEnabled) {
                visibility = View.VISIBLE;
            }
        }
        // Enabled state, tap intent, visibility and icon are all set every time, because a partial
        // update keeps the old value of any property not set here.
        remoteViews.setBoolean(R.id.wd_prev, "setEnabled", isEnabled);
        remoteViews.setOnClickPendingIntent(R.id.wd_prev, getPendingIntent(context, clicks.CLICK_PREVIOUS));
        remoteViews.setViewVisibility(R.id.wd_prev, visibility);
        remoteViews.setImageViewResource(R.id.wd_prev, previousRes);
    }

    /**
     * Uses the same decision ladder as the previous button. In the normal case it is enabled and
     * shown only when canPlayNext is true and isLastSongByPlaylist is false, so on the last song
     * of a playlist the button is hidden.
     */
    private void updateBtnNext(Context context,
                               @NonNull RemoteViews remoteViews,
                               @Nullable PlayerMusicManager playerManager,
                               @Nullable MediaInfo mediaInfo) {
        int visibility = View.INVISIBLE;
        int nextRes = R.drawable.widget_next;
        boolean isEnabled = true;
        if (!isLogged) {
            GeneralLog.i(TAG, "user logout, updating next btn");
            visibility = View.INVISIBLE;
        } else if (playerManager == null) {
            GeneralLog.w(TAG, "null player, can't update next btn");
            isEnabled = false;
        } else if (isPlayingAd) {
            GeneralLog.i(TAG, "playing ads, updating next btn");
            visibility = View.VISIBLE;
            isEnabled = false;
        } else if (mediaInfo == null) {
            GeneralLog.w(TAG, "null mediaInfo, can't update next btn");
            isEnabled = false;
        } else if (mediaInfo.getMediaType() == 1) {
            GeneralLog.i(TAG, "updating next btn, playing radio");
            isEnabled = false;
        } else if (mediaInfo.getMediaType() == 3) {
            GeneralLog.i(TAG, "updating next btn, playing podcast");
            nextRes = R.drawable.widget_next_interval;
            visibility = View.VISIBLE;
        } else {
            GeneralLog.i(TAG, "updating next btn");
            isEnabled = playerManager.canPlayNext() && !playerManager.isLastSongByPlaylist();
            if (isEnabled) {
                visibility = View.VISIBLE;
            }
        }

        remoteViews.setViewVisibility(R.id.wd_next, visibility);
        remoteViews.setOnClickPendingIntent(R.id.wd_next, getPendingIntent(context, clicks.CLICK_NEXT));
        remoteViews.setBoolean(R.id.wd_next, "setEnabled", isEnabled);
        remoteViews.setImageViewResource(R.id.wd_next, nextRes);
    }

    /**
     * Unlike the skip buttons, this stays visible unless the user is logged out. With no player or
     * no media it keeps the enabled play icon, and a tap then goes to ResumePlaybackIfAny.
     * Buffering shows the pause icon just as playing does, while stopped and none disable the
     * button. States not listed keep the enabled play icon, which is why the switch lint check is
     * suppressed.
     */
    @SuppressLint("SwitchIntDef")
    private void updateBtnPlayPause(Context context,
                                    @NonNull RemoteViews remoteViews,
                                    @Nullable PlayerMusicManager playerManager,
                                    @Nullable MediaInfo mediaInfo) {
        int visibility = View.VISIBLE;
        int playPauseRes = R.drawable.widget_play;
        boolean isEnabled = true;
        if (!isLogged) {
            GeneralLog.i(TAG, "user logout, updating play/pause btn");
            visibility = View.INVISIBLE;
        } else if (playerManager == null) {
            GeneralLog.w(TAG, "null player, can't update updating play/pause btn");
        } else if (isPlayingAd) {
            GeneralLog.i(TAG, "playing ads, updating play/pause btn");
            isEnabled = false;
        } else if (mediaInfo == null) {
            GeneralLog.w(TAG, "null mediaInfo, can't update updating play/pause btn");
        } else {
            switch (playerManager.getPlayBackState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    GeneralLog.i(TAG, "updating play/pause btn, playing state");
                    playPauseRes = R.drawable.widget_pause;
                    isEnabled = true;
                    break;
                case PlaybackStateCompat.STATE_BUFFERING:
                    GeneralLog.i(TAG, "updating play/pause btn, buffering state");
                    playPauseRes = R.drawable.widget_pause;
                    isEnabled = true;
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    GeneralLog.i(TAG, "updating play/pause btn, paused state");
                    playPauseRes = R.drawable.widget_play;
                    isEnabled = true;
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                    GeneralLog.i(TAG, "updating play/pause btn, ended state");
                    playPauseRes = R.drawable.widget_play;
                    isEnabled = false;
                    break;
                case PlaybackStateCompat.STATE_NONE:
                    GeneralLog.i(TAG, "updating play/pause btn, idle state");
                    playPauseRes = R.drawable.widget_play;
                    isEnabled = false;
                    break;

                default:
                    break;
            }
        }

        remoteViews.setBoolean(R.id.wd_play_pause, "setEnabled", isEnabled);
        remoteViews.setImageViewResource(R.id.wd_play_pause, playPauseRes);
        remoteViews.setOnClickPendingIntent(R.id.wd_play_pause, getPendingIntent(context, clicks.CLICK_PLAY_PAUSE));
        remoteViews.setViewVisibility(R.id.wd_play_pause, visibility);
    }

    /**
     * Hidden and disabled with the inactive icon unless every check passes: logged in, player
     * present, no ad, online, media present, and media type neither 3 nor 2. Unlike the transport
     * buttons, offline mode is checked here, so the button is disabled while offline.
     */
    private void updateBtnFav(Context context,
                              @NonNull RemoteViews remoteViews,
                              @Nullable PlayerMusicManager playerManager,
                              @Nullable MediaInfo mediaInfo) {
        int visibility = View.INVISIBLE;
        int favoriteRes = R.drawable.widget_fav_inactive;
        boolean isEnabled = false;
        if (!isLogged) {
            GeneralLog.i(TAG, "user logout, updating fav/unFav");
            visibility = View.INVISIBLE;
        } else if (playerManager == null) {
            GeneralLog.w(TAG, "null player, can't update fav/unFav");
        } else if (isPlayingAd) {
            GeneralLog.i(TAG, "playing ads, updating fav/unFav");
        } else if (isOffline) {
            GeneralLog.i(TAG, "updating fav, is offlineMode");
        } else if (mediaInfo == null) {
            GeneralLog.w(TAG, "null mediaInfo, can't update unFav");
        } else if (mediaInfo.getMediaType() == 3) {
            GeneralLog.w(TAG, "playing podcast, updating fav/unFav");
        } else if (mediaInfo.getMediaType() == 2) {
            GeneralLog.w(TAG, "playing dj, updating fav/unFav");
        } else {
            // Only the icon depends on isFavorite; a track that is not a favourite still gets a
            // visible, enabled button.
            if (mediaInfo.isFavorite()) {
                GeneralLog.i(TAG, "updating fav, is favorite");
                favoriteRes = R.drawable.widget_fav_active;
            } else {
                GeneralLog.i(TAG, "updating fav, is not favorite");
            }
            visibility = View.VISIBLE;
            isEnabled = true;
        }

        remoteViews.setBoolean(R.id.wd_favorite, "setEnabled", isEnabled);
        remoteViews.setImageViewResource(R.id.wd_favorite, favoriteRes);
        remoteViews.setOnClickPendingIntent(R.id.wd_favorite, getPendingIntent(context, clicks.CLICK_FAVORITE));
        remoteViews.setViewVisibility(R.id.wd_favorite, visibility);
    }

    /**
     * Logged-out users always get the app opened, whatever was tapped. currentMediaInfo is
     * non-null only when playerManager is, so the favourite branch needs no separate player check.
     * Ids without a case, such as CLICK, are ignored.
     */
    private void onClick(Context context, int idClick) {
        PlayerMusicManager playerManager = PlayerMusicManager.ourInstance;
        MediaInfo currentMediaInfo = (playerManager != null) ? playerManager.getCurrentMediaInfo() : null;

        if (!isLogged) {
            GeneralLog.i(TAG, "user logout, always open app?");
            openApp(context);
        } else switch (idClick) {
            case clicks.CLICK_OPEN_APP:
            case clicks.CLICK_COVER_ART:
                openApp(context);
                break;
            case clicks.CLICK_FAVORITE:
                if (currentMediaInfo != null) {
                    playerManager.toggleFavorite();
                    // isFavorite is read after toggleFavorite. Attribution is saved only for media
                    // type 0, and only when that read reports a favourite.
                    if (currentMediaInfo.getMediaType() == 0 && currentMediaInfo.isFavorite()) {
                        saveAttribution(context, currentMediaInfo.getId(), currentMediaInfo.getTitle());
                    }
                }
                break;
            case clicks.CLICK_NEXT:
                if (playerManager != null) {
                    // For type 3 the skip buttons move by interval within the current media
                    // instead of changing item. Only the regular next path sends a NEXT analytics
                    // event.
                    if (currentMediaInfo != null && currentMediaInfo.getMediaType() == 3) {
                        playerManager.nextInterval();
                    } else {
                        playerManager.playNextAvailable();
                        PlayerAnalitycs playerAnalitycs = new PlayerAnalitycs(context);
                        playerAnalitycs.sendEventAction(PlayerActionEnum.NEXT, "");
                    }
                }
                break;
            case clicks.CLICK_PLAY_PAUSE:
                // With no player, or nothing loaded, a tap tries to restore earlier playback
                // instead of toggling.
                if (playerManager == null) {
                    GeneralLog.d(TAG, "null player, playTopMusic");
                    ResumePlaybackIfAny(context);
                } else if (currentMediaInfo == null) {
                    GeneralLog.d(TAG, "null mediaInfo, playTopMusic");
                    ResumePlaybackIfAny(context);
                } else {
                    playerManager.playPause();
                }
                break;
            case clicks.CLICK_PREVIOUS:
                if (playerManager != null) {
                    if (currentMediaInfo != null && currentMediaInfo.getMediaType() == 3) {
                        playerManager.backInterval();
                    } else {
                        playerManager.previous();
                    }
                }
                break;
            // Shortcut taps reopen the app with the stored item of that kind. "LIST_RADIO" is the
            // item behind the radio-list label in the fourth slot.
            case clicks.CLICK_TOP_PLAYLISTS:
                openApp(context, new WidgetItemManager(context).restoreWidgetItem("PLAYLIST"));
                break;
            case clicks.CLICK_TOP_SINGLES:
                openApp(context, new WidgetItemManager(context).restoreWidgetItem("SINGLE"));
                break;
            case clicks.CLICK_TOP_ALBUMS:
                openApp(context, new WidgetItemManager(context).restoreWidgetItem("ALBUM"));
                break;
            case clicks.CLICK_TOP_RADIOS:
                openApp(context, new WidgetItemManager(context).restoreWidgetItem("RADIO"));
                break;
            case clicks.CLICK_OPEN_RADIOS:
                openApp(context, new WidgetItemManager(context).restoreWidgetItem("LIST_RADIO"));
                break;
        }
    }

    /**
     * True for null, empty or whitespace-only URLs; for example, "  " trims to empty and counts as
     * invalid.
     */
    private boolean isInvalidUrl(@Nullable String url) {
        return url == null || url.trim().isEmpty();
    }

    private boolean isPlayingAds(@Nullable PlayerMusicManager playerManager) {
        return playerManager != null && playerManager.isPlayingAd();
    }

    /**
     * Prefers the bitmap saved in the WidgetItem. Without one it downloads getPathCover, and
     * without a URL it shows errorRes and disables the view. When isEnabled is false the image is
     * tinted with disabledColor and the view disabled. Every path rounds the corners with radius
     * 5.
     */
    private void loadImage(RemoteViews remoteViews,
                           @NonNull WidgetItem widgetItem,
                           @DrawableRes final int errorRes,
                           @IdRes final int imageViewId,
                           final Boolean isEnabled,
                           AppWidgetManager appWidgetManager,
                           final int[] appWidgetIds) {

        Bitmap storedBitmap = widgetItem.getImage();
        final String urlImage = widgetItem.getPathCover();
        final String type = widgetItem.getType();
        if (storedBitmap == null) {
            GeneralLog.w(TAG, "no bitmap stored: " + type);
            if (Util.isEmpty(urlImage)) {
                GeneralLog.w(TAG, "null url or empty: " + type);
                Bitmap bmp = MediaHelper.getBitmapFromVectorDrawable(errorRes);
                remoteViews.setImageViewBitmap(imageViewId, WidgetUtil.getRoundedCornerBitmap(bmp, 5));
                remoteViews.setBoolean(imageViewId, "setEnabled", false);
            } else {
                // The listener's callbacks can fire after onUpdate has applied its views, so each
                // one edits the same RemoteViews and calls partiallyUpdateAppWidget itself.
                // onLoadPrepare shows the disabled fallback until the image arrives, and
                // onLoadFailed keeps that fallback.
                GeneralLog.i(TAG, "no bitmap but url: " + type);
                // downloads the image, rounds its corners and pushes it to the widget
                ImageListener imageListener = new ImageListener() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        GeneralLog.w(TAG, "Load Failed: " + type);
                        Bitmap bmp = MediaHelper.getBitmapFromVectorDrawable(errorRes);
                        remoteViews.setImageViewBitmap(imageViewId, WidgetUtil.getRoundedCornerBitmap(bmp, 5));
                        remoteViews.setBoolean(imageViewId, "setEnabled", false);
                        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews);
                    }

                    @Override
                    public void onLoadPrepare(Drawable placeHolderDrawable) {
                        GeneralLog.d(TAG, "Load Prepare: " + type);
                        Bitmap bmp = MediaHelper.getBitmapFromVectorDrawable(errorRes);
                        remoteViews.setImageViewBitmap(imageViewId, WidgetUtil.getRoundedCornerBitmap(bmp, 5));
                        remoteViews.setBoolean(imageViewId, "setEnabled", false);
                        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews);
                    }

                    @Override
                    public void onLoadSuccess(Bitmap bitmapDownloaded) {
                        GeneralLog.i(TAG, "Load Success: " + type);
                        Bitmap bmp;
                        if (!isEnabled) {
                            bmp = WidgetUtil.tintImage(bitmapDownloaded, disabledColor);
                        } else {
                            bmp = bitmapDownloaded;
                        }
                        GeneralLog.d(TAG, "downloaded bitmap w: " + bmp.getWidth());
                        GeneralLog.d(TAG, "downloaded bitmap h: " + bmp.getHeight());
                        remoteViews.setImageViewBitmap(imageViewId, WidgetUtil.getRoundedCornerBitmap(bmp, 5));
                        remoteViews.setBoolean(imageViewId, "setEnabled", isEnabled);
                        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews);
                    }
                };

                // The 100 passed here is the same value used for the cover-art loads.
                ImageManager.getInstance().loadBitmapWithListener(urlImage, 100, imageListener);
            }
        } else {
            GeneralLog.i(TAG, "bitmap stored: " + type);
            Bitmap bmp;
            if (!isEnabled) {
                bmp = WidgetUtil.tintImage(storedBitmap, disabledColor);
            } else {
                bmp = storedBitmap;
            }
            // A stored bitmap is applied synchronously, so onUpdate's own partiallyUpdateAppWidget
            // sends it with the rest of the redraw.
            Bitmap roundedCornerBitmap = WidgetUtil.getRoundedCornerBitmap(bmp, 5);
            GeneralLog.d(TAG, "Stored bitmap w: " + roundedCornerBitmap.getWidth());
            GeneralLog.d(TAG, "Stored bitmap h: " + roundedCornerBitmap.getHeight());
            remoteViews.setImageViewBitmap(imageViewId, roundedCornerBitmap);
            remoteViews.setBoolean(imageViewId, "setEnabled", isEnabled);
        }
    }

    /**
     * Builds a record from the track id and title plus two strings read from the APA metadata,
     * then hands it to the presenter's validation call.
     */
    private void saveAttribution(Context context, String codeTrack, String nameTrack) {
        ApaMetadata apaMetadata = ApaManager.getInstance().getMetadata();
        String typeTrack = apaMetadata.getString("linkfire_type_track");
        String actionFavorite = apaMetadata.getString("linkfire_action_follow");
        Linkfire linkfire = new Linkfire(codeTrack, nameTrack, typeTrack, actionFavorite);
        new LinkfirePresenter(context).validateIsLinkfireEnabled(linkfire);
    }

    /**
     * Starts DummyActivity as a launcher-style main intent. FLAG_ACTIVITY_NEW_TASK is needed
     * because a receiver's context is not an activity. The data URI is the intent's own serialized
     * form, which makes it distinct from intents that differ only in extras.
     */
    private void openApp(Context context) {
        GeneralLog.d(TAG, "opening app");
        Intent openIntent = new Intent(context, DummyActivity.class);
        openIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        openIntent.setAction(Intent.ACTION_MAIN);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent.setData(Uri.parse(openIntent.toUri(Intent.URI_INTENT_SCHEME)));

        context.startActivity(openIntent);
    }

    /**
     * The widget item is attached only when online and non-null, both as an extra and as JSON in
     * the memory cache under WidgetItem.ID. ONLY_OPEN_APP is always set. setFlags here replaces
     * any earlier flags instead of adding to them.
     */
    private void openApp(Context context, @Nullable WidgetItem widgetItem) {
        Intent openIntent = new Intent(context, DummyActivity.class);
        if (!Connectivity.isOfflineMode(context) && widgetItem != null) {
            MemCacheHelper.getInstance().addMemCache(WidgetItem.ID, GsonSingleton.getInstanceGson().toJson(widgetItem));
            openIntent.putExtra(WidgetItem.ID, widgetItem);
        }
        openIntent.putExtra("ONLY_OPEN_APP", true);
        openIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        openIntent.setAction(Intent.ACTION_MAIN);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent.setData(Uri.parse(openIntent.toUri(Intent.URI_INTENT_SCHEME)));

        context.startActivity(openIntent);
    }

    /**
     * All buttons share request code 0, and PendingIntent matching ignores extras. Without
     * distinct data, each FLAG_UPDATE_CURRENT call would overwrite one shared intent, and every
     * button would send the last click id. Setting the data to the intent's own URI, which
     * includes EXTRA_CLICK, gives each id its own PendingIntent. FLAG_IMMUTABLE states the
     * mutability that recent Android versions require.
     */
    private PendingIntent getPendingIntent(Context context, int idClick) {
        Intent i = new Intent(context, getClass());
        i.setAction(ACTION_CLICK);
        i.putExtra(EXTRA_CLICK, idClick);
        i.setData(Uri.parse(i.toUri(Intent.URI_INTENT_SCHEME)));

        return PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Does nothing if the player already has controls. Otherwise it loads the saved playlist. If
     * one exists it is played; when offline it is first filtered, passed to
     * preparePlaylistOrRelease, and played only if the filtered result is non-null. If none exists
     * and the device is online, it tries the last radio, then the last DJ song, then the top
     * tracks, stopping at the first that applies.
     */
    private void ResumePlaybackIfAny(Context context) {
        PlayerMusicManager instance = PlayerMusicManager.getInstance();
        if (instance.getControls() == null)
            PlayerMusicManager.getInstance().loadCurrentPlaylistFromDbIfAny(playlistVO -> {
                        if (isOffline)
                            PlayerMusicManager.getInstance().filterOfflinePlaylist(playlistVO, playlistVO1 -> {
                                PlayerActivity.preparePlaylistOrRelease(playlistVO1);
                                if (playlistVO1 != null)
                                    connectToPlayerServiceAndPlay(context, playlistVO1);
                            });
                        else
                            connectToPlayerServiceAndPlay(context, playlistVO);
                    },
                    () -> {
                        if (isOffline) return;

                        Radio lastRadio = PlayerMusicManager.getInstance().getLastRadioFromDb();
                        // Controls are checked again inside the callback, so a player started
                        // since the first check is not replaced.
                        if (lastRadio != null && PlayerMusicManager.getInstance().getControls() == null) {
                            PlayerMusicManager.getInstance().prepareRadio(lastRadio);
                        } else {
                            DjSong lastDj = PlayerMusicManager.getInstance().getLastDjSongFromDb();
                            if (lastDj != null && PlayerMusicManager.getInstance().getControls() == null) {
                                PlayerMusicManager.getInstance().prepareDjSong(lastDj);
                            } else {
                                playTopMusic(context);
                            }
                        }
                    });
    }

    /**
     * Cancels any pending "playTopMusic" request first, so repeated taps keep only one in flight.
     * On success the top tracks become both the current and the original track list of a "tracks"
     * playlist, which is then played through the media service. Failures are only logged.
     */
    private void playTopMusic(Context context) {
        GeneralLog.d(TAG, "playTopMusic");
        RequestMusicManager.getInstance().cancelPendingRequests("playTopMusic");
        GetAppTopsTask task = new GetAppTopsTask(context);
        task.setOnRequestSuccess(response -> {
            GeneralLog.d(TAG, "playTopMusic successful response");
            final PlaylistVO playlistVO = new PlaylistVO();
            playlistVO.setEntityType("tracks");
            playlistVO.setTrackList(response.getTracks());
            playlistVO.setOriginTrackList(response.getTracks());

            connectToPlayerServiceAndPlay(context, playlistVO);
        });
        task.setOnRequestFailed(error -> GeneralLog.e(TAG, error));
        task.setTag("playTopMusic");
        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * Playback starts only once the media browser connects, using the application context rather
     * than the receiver's. The playlist is played before the two commands are sent, so the
     * listener update and the notification follow the new playlist.
     */
    private void connectToPlayerServiceAndPlay(Context context, PlaylistVO playlistVO) {
        CustomMediaHelper mediaHelper = new CustomMediaHelper(MyApplication.getAppContext()) {
            @Override
            public void onConnected(@NonNull MediaControllerCompat mediaController) {
                super.onConnected(mediaController);
                GeneralLog.d(TAG, "MediaBrowser connection established", new Object[0]);
                PlayerMusicManager.getInstance().playPlaylist(playlistVO);
                mediaController.sendCommand("command_update_listener", null, null);
                mediaController.sendCommand("command_show_notification", null, null);
            }
        };
        mediaHelper.onStart();
    }

    /**
     * Teardown order: the disconnect call, then release on the existing player, then killInstance,
     * which drops the singleton only after it has been released.
     */
    private void killPlayer() {
        WazeUtils.wazeDisconnect(MyApplication.getAppContext());
        PlayerMusicManager.getInstance().release();
        PlayerMusicManager.killInstance();
    }

    /**
     * Returns the APA string for key, or the key itself when ApaManager or its metadata is not yet
     * available.
     */
    private String getTranslation(String key) {
        ApaManager apaManager = ApaManager.mInstance;
        return apaManager != null && apaManager.getMetadata() != null
                ? apaManager.getMetadata().getString(key) : key;
    }

    /**
     * Ids that getPendingIntent sends in EXTRA_CLICK and onClick switches on. They must stay
     * distinct from each other and from -1, which onReceive treats as absent. With source
     * retention the annotation only guides tooling; at run time these are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface clicks {
        int CLICK = 0;
        int CLICK_COVER_ART = 1;
        int CLICK_FAVORITE = 2;
        int CLICK_NEXT = 3;
        int CLICK_OPEN_APP = 4;
        int CLICK_OPEN_RADIOS = 5;
        int CLICK_PLAY_PAUSE = 7;
        int CLICK_PREVIOUS = 8;
        int CLICK_TOP_ALBUMS = 9;
        int CLICK_TOP_PLAYLISTS = 10;
        int CLICK_TOP_RADIOS = 11;
        int CLICK_TOP_SINGLES = 12;
    }


}
