/*
 * Wraps the shared PlayerManager playback engine in an app-wide singleton. Play, skip, seek,
 * repeat and shuffle requests pass through a DmcaRulesProvider, an audio-focus check, the
 * network-listen config and track availability before reaching the superclass. The same object
 * runs offline storage through a track downloader (DASH when DRM is available, MP3 otherwise) and
 * a podcast downloader, whose listeners write results to the downloads database and post progress
 * on two event buses. Playlist, podcast, radio, DJ song and repeat/shuffle state are mirrored into
 * AsyncDbManager so a later session can restore them, and an ending playlist can be extended with
 * predictive-radio tracks.
 */
package com.alrarix.managers.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.downloads.DownloadErrorEntity;
import com.alrarix.databasemanager.downloads.EpisodeEntity;
import com.alrarix.dmca.DmcaRulesProvider;
import com.alrarix.dmca.DmcaRulesProviderFactory;
import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.events.AtPlayFreePlaylistEvent;
import com.alrarix.events.AtPlayPremiumEvent;
import com.alrarix.events.AtSixFreeSongsEvent;
import com.alrarix.events.AtThreeNonFreeSongsEvent;
import com.alrarix.events.DmcaNotAvailableEvent;
import com.alrarix.events.FavoriteEvent;
import com.alrarix.events.FirstFreePlayCleared;
import com.alrarix.events.SnackBarWarningEvent;
import com.alrarix.firebase.FirebaseUtils;
import com.alrarix.firebase.streaming.contentstart.ContentStartEventAnalytics;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.player.OnAdFinishListener;
import com.alrarix.interfaces.player.PLSRadioResponse;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.SinglePlayNotificationManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.HasUserInteractionsTask;
import com.alrarix.managers.request.tasks.RadioPredictiveTask;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.DjSong;
import com.alrarix.models.Episode;
import com.alrarix.models.EpisodeProgress;
import com.alrarix.models.IRadio;
import com.alrarix.models.PlayerCallback;
import com.alrarix.models.PlayerConfig;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Priority;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.config.PodcastConfig;
import com.alrarix.models.exceptions.CacheEndedException;
import com.alrarix.models.exceptions.CorruptedDrmKeysException;
import com.alrarix.models.exceptions.InvalidDRMLevelException;
import com.alrarix.models.exceptions.NextException;
import com.alrarix.models.exceptions.PhonogramTakedownException;
import com.alrarix.models.exceptions.PlayerDRMException;
import com.alrarix.models.exceptions.PlayerHLSException;
import com.alrarix.models.exceptions.PlayerInvalidResponseException;
import com.alrarix.models.exceptions.PlayerUnrecognizedFormatException;
import com.alrarix.models.util.PlayerActionEnum;
import com.alrarix.models.util.SourceMenuEnum;
import com.alrarix.monitor.MonitorNetwork;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.parsers.PlsParser;
import com.alrarix.playermanager.PlayerManager;
import com.alrarix.playermanager.controls.BaseControls;
import com.alrarix.playermanager.controls.PlaylistControls;
import com.alrarix.playermanager.controls.PodcastControls;
import com.alrarix.playermanager.controls.RadioControls;
import com.alrarix.playermanager.db.AsyncDbManager;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.offline.DashDownloadService;
import com.alrarix.playermanager.offline.DashDownloader;
import com.alrarix.playermanager.offline.DownloadListener;
import com.alrarix.playermanager.offline.LicenseDownloader;
import com.alrarix.playermanager.offline.Mp3DownloadService;
import com.alrarix.playermanager.offline.Mp3Downloader;
import com.alrarix.playermanager.offline.PodcastDownloadService;
import com.alrarix.playermanager.offline.PodcastDownloader;
import com.alrarix.playermanager.offline.TrackDownloader;
import com.alrarix.playermanager.player.BasePlayer;
import com.alrarix.playermanager.player.CustomCastPlayer;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.PreLoadConfig;
import com.alrarix.playermanager.utils.StreamingUrlProvider;
import com.alrarix.playermanager.utils.TextPreferences;
import com.alrarix.playermanager.utils.TransferCallback;
import com.alrarix.playermanager.utils.UrlUtils;
import com.alrarix.playermanager.utils.Utils;
import com.alrarix.playermanager.utils.WidevineUtils;
import com.alrarix.repository.MusicMetricsRepositoryImpl;
import com.alrarix.repository.RadioPredictiveImpl;
import com.alrarix.repository.SinglePlayRepository;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.RadioPredictiveRepository;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.PlaylistUtils;
import com.alrarix.utils.UserDataPersistentUtility;
import com.alrarix.utils.WidgetUtil;
import com.alrarix.utils.activity.AdUtils;
import com.alrarix.utils.player.CastUtil;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.fenrofen.utils.AppEventBus;
import com.fenrofen.utils.AppEventBusController;
import com.fenrofen.utils.AppEventType;
import com.fenrofen.utils.InteractionPlayerEvent;
import com.fenrofen.utils.InteractionPlayerManager;
import com.draralor.imk.analitcs.PlayerAnalitycs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.CanNotDownloadEvent;
import com.draralor.imk.events.DataType;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.EndedCacheEvent;
import com.draralor.imk.events.FavoriteTrackEvent;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.RadioMetadataChange;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.events.UpdateRadioPlaying;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Registers itself as the superclass's TransferCallback in the constructor, so transfer reports
 * such as onTransferOnline come back to this class. Most overrides add a gate or a bookkeeping
 * step around the superclass call rather than replacing it.
 */
public class PlayerMusicManager extends PlayerManager implements TransferCallback {

    /**
     * Error codes that getErrorPlay returns and setErrorListener receives. NOT_ERROR (-1) lets
     * playback go ahead. getErrorPlay checks focus first, then the network config, then
     * availability, so only the code of the first failing check is reported.
     */
    private static final int ERROR_AUDIO_FOCUS = 1;
    public static final int ERROR_AUTO_PLAY_EMPTY = 11;
    public static final int ERROR_FORMAT_EXCEPTION = 7;
    public static final int ERROR_HLS_STREAMING = 5;
    public static final int ERROR_INVALID_DRM_LEVEL = 10;
    public static final int ERROR_NOT_AVAILABLE = 6;
    public static final int ERROR_PLAYING_AD = 4;
    public static final int ERROR_RADIO_PREDICTIVE_EMPTY = 8;
    public static final int ERROR_SINGLE_CONFIG_WIFI = 3;
    private static final int NOT_ERROR = -1;
    /**
     * Created by getInstance with the application context. killInstance abandons audio focus and
     * clears this field, so the next getInstance runs the whole constructor again.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    public static PlayerMusicManager ourInstance;
    /**
     * Endpoint caches filled on first use by the matching static getters, from the remote player
     * config or else from string resources. Once a non-empty value is stored it is never
     * refreshed, even if the metadata changes later.
     */
    private static String urlDash;
    private static String urlLicense;
    private static String urlLicenseV2;
    final private ImageManagerDownloader imageDownloader;
    final private DbInterface downloadsDb;
    private final UserInteractionsRepository favoriteRepository;
    private final RadioPredictiveRepository radioPredictiveRepository;
    public final PlayerAnalitycs playerAnalitycs;
    private final AsyncDbManager asyncDbManager;
    private final AnalyticsHelper analyticsHelper;
    private final SinglePlayRepository singlePlayRepository;
    private final BusProvider busProvider;
    final private TrackDownloader trackDownloader;
    final private PodcastDownloader podcastDownloader;
    private final String tag = getClass().getSimpleName();
    private final boolean btnRadioRefresh = true;
    /**
     * Monitor taken around the focus bookkeeping in the audio focus listener and in
     * hasNotAuthorizedFocus.
     */
    private final Object mFocusLock;
    private final AudioManager.OnAudioFocusChangeListener audioListener;
    /**
     * Holds one AutoplayStatus value: DISABLE, ENABLE, or ERROR_PREDICTIVE after every artist
     * lookup has failed. enableAutoplay and changeStatusAutoplay bring it back to the user
     * preference kept in autoPlayToogle.
     */
    private final AtomicInteger isAutoplayStatus;
    private boolean isNotificationActive;
    public ContentStartEventAnalytics contentStartEventAnalytics;
    private Boolean isHighQuality;
    private String countryCode;
    private String userId;
    private DmcaRulesProvider dmcaRulesProvider;
    private OnAdFinishListener onAdFinishListener;
    /**
     * Records whether playback was running when focus was lost. A later AUDIOFOCUS_GAIN resumes
     * only if it is true.
     */
    private boolean mResumeOnFocusGain;
    /**
     * Makes the next onNextInteraction report NEXT_MANUAL instead of NEXT. It is cleared when that
     * report is sent.
     */
    private boolean isManualNext = false;
    /**
     * Set right after a crossfade has already reported its next interaction. The following
     * onNextInteraction call then returns early and clears it, so one transition is not reported
     * twice.
     */
    private boolean isInteractionCrossfade = false;
    /**
     * True from the ad start in onMediaFinished until the ad-finish listener runs. While it is
     * set, validateCantPlay refuses every play request without reporting an error code.
     */
    private boolean isPlayingAd = false;
    /**
     * Last position from updateProgress. It is reset to 0 on every media change and when a podcast
     * starts.
     */
    private long currentProgress;
    /**
     * Percentage taken from the podcast config. saveLastPositionPodcast treats the last that-many
     * percent of an episode as finished. It stays 0 when there is no config, so only the full
     * duration counts as finished.
     */
    private int timerFinishPodcast = 0;
    /**
     * Progress per episode id for the show loaded by playPodcast or preparePodcast.
     * validateHasPreviousPosition reads it and saveLastPositionPodcast writes to it.
     */
    private HashMap<String, EpisodeProgress> podcastListProgress;
    /**
     * While an ad interrupts playback, sendEventAction drops player action analytics. This keeps
     * the pause and resume done for the ad from being reported as user actions.
     */
    private boolean isEventAnalyticPausePlayBlock = false;
    /**
     * The user's autoplay preference as 0 or 1. isAutoplayStatus can move to the error state and
     * is set back from this value.
     */
    private int autoPlayToogle;

    /**
     * Order matters here. The superclass constructor runs first with the DRM validation expiration
     * and cast support, and isDrmAvailable is read only afterwards, to choose which track
     * downloader to build.
     */
    private PlayerMusicManager(Context context) {

        super(context, ApaManager.getInstance().getMetadata().getDrmConfig().getValidationExpiration(), CastUtil.isEnable());
        // Runs in the background. The level is stored only when the saved value is still
        // "unknown".
        getSecurityLevelInfo(context);

        // Makes this manager the receiver of transfer callbacks such as onTransferOnline.
        transferCallback = this;
        mFocusLock = new Object();
        playerAnalitycs = new PlayerAnalitycs(context);
        audioListener = getAudioListener();
        dmcaRulesProvider = new DmcaRulesProviderFactory(context).getDmcaRulesProvider();
        asyncDbManager = new AsyncDbManager(context);
        isAutoplayStatus = new AtomicInteger();
        busProvider = BusProvider.getInstance();
        favoriteRepository = new UserInteractionsRepositoryImpl(context);
        imageDownloader = new ImageManagerDownloader();
        downloadsDb = DbInterfaceImpl.getInstance();
        analyticsHelper = new AnalyticsHelper(context, this);
        singlePlayRepository = new SinglePlayRepository();
        radioPredictiveRepository = new RadioPredictiveImpl(context);

        // Autoplay starts disabled for preview subscriptions or when the stored "autoplay" flag is
        // false (its default is true). For example, a non-preview user with no stored flag gets 1
        // (ENABLE).
        autoPlayToogle = (MySubscription.isPreview(context) || !DiskUtility.getInstance().getValueDataStorage(context, "autoplay", true)) ? 0 : 1;
        isAutoplayStatus.set(autoPlayToogle);
        // Copies the download notification strings from the remote metadata into TextPreferences,
        // for tracks, podcasts and the shared low-storage, no-network and completed texts.
        updateNotificationTexts(context);

        // The config is stored in the superclass before any downloader is created, and the DASH
        // downloader receives this same instance.
        ConfigPlayer mConfigPlayer = getConfigPlayer(context);
        setConfigPlayer(mConfigPlayer);

        // The download service chosen here gets a provider that counts enqueued rows synchronously
        // from the downloads database. Its notification texts are cleared.
        if (isDrmAvailable) {
            DashDownloadService.trackProvider = () -> downloadsDb.getEnqueuedTracksSync().size();
            DashDownloadService.notificationTexts = null;
            trackDownloader = new DashDownloader(context, mConfigPlayer);
        } else {
            Mp3DownloadService.trackProvider = () -> downloadsDb.getEnqueuedTracksSync().size();
            Mp3DownloadService.notificationTexts = null;
            trackDownloader = new Mp3Downloader(context, getAkamaiMp3UrlProvider());
        }

        PodcastDownloadService.episodeProvider = () -> downloadsDb.getEnqueuedEpisodesSync().size();
        PodcastDownloadService.notificationTexts = null;
        // When each download service connects, its enqueued downloads resume. Starting the
        // services through startDownloadServices therefore also resumes the queue.
        trackDownloader.setOnServiceConnectedListener(this::resumeEnqueuedDownloadsTracks);

        podcastDownloader = new PodcastDownloader(context);
        podcastDownloader.setOnServiceConnectedListener(this::resumeEnqueuedDownloadsPodcast);

        PodcastConfig podcastConfig = ApaManager.getInstance().getMetadata().getPodcastConfig();
        // For example, a config value of 5 makes the final 5% of an episode count as finished.
        timerFinishPodcast = podcastConfig != null ? podcastConfig.getPercentageToRestartProgress() : 0;

        // Crossfade is always off for preview subscriptions. Otherwise it follows the stored
        // "crossFade" flag, which defaults to false.
        setCrossFade(!MySubscription.isPreview(context) && DiskUtility.getInstance().getValueDataStorage(context, "crossFade", false));

        // One-time pass over stored downloads; a stored flag stops it from running again.
        checkCorruptedMp3Downloads();

        // The setPodcastSpeed override only forwards the speed while a podcast is playing, so at
        // construction the saved speed applies only in that case.
        setPodcastSpeed(new UserDataPersistentUtility(context).getPodcastSpeed());
        contentStartEventAnalytics = new ContentStartEventAnalytics(context);
    }

    /**
     * Writes the DRM security level only while the stored value is the literal "unknown", so a
     * level that was already saved is never replaced.
     */
    private static void saveSecurityLevelIfUnknown(Context context) {
        PersistentDataDiskUtility persistentDataDiskUtility = PersistentDataDiskUtility.getInstance();
        if ("unknown".equals(persistentDataDiskUtility.getSecurityLevel(context))) {
            persistentDataDiskUtility.setSecurityLevel(context, WidevineUtils.getSecurityLevel());
        }
    }

    /**
     * Every call refreshes the token, the high-quality flag and the license and DASH URLs on the
     * shared ConfigPlayer, not only the first call. Login or quality changes therefore reach the
     * player on the next access.
     */
    public static PlayerMusicManager getInstance() {
        Context context = MyApplication.getAppContext();

        if (ourInstance == null) {
            ourInstance = new PlayerMusicManager(context);
        }

        ourInstance.getConfigPlayer().setTokenWap(LoginRegisterReq.getToken(context));
        ourInstance.getConfigPlayer().setHighQuality(DiskUtility.getInstance().getBooleanValueDataStorage(context, "highQuality"));
        ourInstance.getConfigPlayer().setUrlLicense(getUrlLicense());
        ourInstance.getConfigPlayer().setUrlDash(getUrlDash());
        return ourInstance;
    }

    /**
     * Only abandons audio focus and drops the reference. The next getInstance builds a new manager
     * and repeats the constructor's setup.
     */
    public static void killInstance() {
        if (ourInstance != null) {
            ourInstance.abandonAudioFocus();
            ourInstance = null;
        }
    }

    /**
     * Lookup order: the cached value, then the player config's URL, then the default_url_dash
     * resource. An empty value at any step falls through to the next one.
     */
    public static String getUrlDash() {
        if (Util.isEmpty(urlDash)) {
            PlayerConfig playerConfig = ApaManager.getInstance().getMetadata().getPlayerConfig();
            String url = "";
            if (playerConfig != null) url = playerConfig.getUrlDash();
            urlDash = Util.isEmpty(url) ? MyApplication.getAppContext().getString(R.string.default_url_dash) : url;
        }
        return urlDash;
    }

    /**
     * Same lookup order as getUrlDash, ending with default_url_license.
     */
    public static String getUrlLicense() {
        if (Util.isEmpty(urlLicense)) {
            PlayerConfig playerConfig = ApaManager.getInstance().getMetadata().getPlayerConfig();
            String url = "";
            if (playerConfig != null) url = playerConfig.getUrlLicense();
            urlLicense = Util.isEmpty(url) ? MyApplication.getAppContext().getString(R.string.default_url_license) : url;
        }
        return urlLicense;
    }

    /**
     * Same lookup order as getUrlDash, ending with default_url_license_v2.
     */
    public static String getUrlLicenseV2() {
        if (Util.isEmpty(urlLicenseV2)) {
            PlayerConfig playerConfig = ApaManager.getInstance().getMetadata().getPlayerConfig();
            String url = "";
            if (playerConfig != null) url = playerConfig.getUrlLicenseV2();
            urlLicenseV2 = Util.isEmpty(url) ? MyApplication.getAppContext().getString(R.string.default_url_license_v2) : url;
        }
        return urlLicenseV2;
    }

    /**
     * Builds a new ConfigPlayer on every call. Chunk size and widevine version fall back to
     * ConfigPlayer's static defaults when the metadata or its player config is missing.
     */
    public static ConfigPlayer getConfigPlayer(Context context) {
        PlayerConfig playerConfig = null;
        ApaMetadata apaMetadata = ApaManager.getInstance().getMetadata();
        if (apaMetadata != null) playerConfig = apaMetadata.getPlayerConfig();

        int chunkSize = playerConfig != null ? playerConfig.getChunkSize() : ConfigPlayer.chunkSize;

        ConfigPlayer configPlayer = new ConfigPlayer();
        configPlayer.setAppId("APP_ID_PLACEHOLDER");
        configPlayer.setAppVersion("APP_ID_PLACEHOLDER");
        configPlayer.setChunkSize(chunkSize);
        // Preview mode applies only for a preview subscription whose metadata is absent or lacks
        // the new experience. With the new experience, preview users get full playback here.
        configPlayer.setIsPreview(MySubscription.isPreview(context) && (apaMetadata == null || !apaMetadata.hasNewExperience()));
        configPlayer.setTokenWap(LoginRegisterReq.getToken(context));
        // The LV3 flag read here is the same stored flag that needMigrateLicensesLV3 checks.
        configPlayer.setForceLV3(PersistentDataDiskUtility.getInstance().useLV3(context));
        configPlayer.setUrlDash(getUrlDash());
        configPlayer.setWidevineVersion(playerConfig == null ? ConfigPlayer.widevineVersion : playerConfig.getWidevineVersion());
        configPlayer.setUrlLicense(getUrlLicense());
        configPlayer.setUrlLicenseV2(getUrlLicenseV2());
        // Uses a default PreLoadConfig when the remote one is absent, so the config always carries
        // preload data.
        configPlayer.setPreLoadData(playerConfig != null && playerConfig.getPreLoadConfig() != null ? playerConfig.getPreLoadConfig() : new PreLoadConfig());

        return configPlayer;
    }

    /**
     * Cached after the first non-null lookup. A null result is looked up again on the next call.
     */
    private String getCountryCode() {
        if (this.countryCode == null) this.countryCode = Store.getCountryCode(mContext);
        return countryCode;
    }

    private String getUserId() {
        if (this.userId == null) this.userId = User.loadSharedPreference(mContext).getUserId();
        return userId;
    }

    /**
     * Hands the check to a background task, so the constructor does not wait on it.
     */
    private void getSecurityLevelInfo(Context context) {
        BackgroundUtil.executeLongTaskInBackground(() -> saveSecurityLevelIfUnknown(context));
    }

    /**
     * Built fresh on each call from the current config, the MP3 URL provider, the user id and the
     * country code.
     */
    @Override
    public CustomCastPlayer.CastInfoProvider getCastInfoProvider() {
        return new CastInfoProviderImpl(getAkamaiMp3UrlProvider(), getConfigPlayer(), getUserId(), getCountryCode());
    }

    public boolean canSkipMany(int amount) {
        return dmcaRulesProvider.canSkipMany();
    }

    /**
     * Replaces the rules provider built in the constructor. Every gate reads this field at call
     * time, so the new rules apply from the next check.
     */
    public void setDmcaRulesProvider(DmcaRulesProvider dmcaRulesProvider) {
        this.dmcaRulesProvider = dmcaRulesProvider;
    }

    /**
     * Passes the current wall-clock time, so the answer can change between calls with the same
     * list size.
     */
    public boolean canPlayFirstFree(int listSize, boolean isFavoriteApp) {
        return dmcaRulesProvider.canPlayFirstFree(listSize, System.currentTimeMillis(), isFavoriteApp);
    }

    /**
     * Only tracks feed the rules provider; other media only refresh the device id. After the
     * finished track is recorded, the rules may call for an ad: playback pauses, the widget
     * updates, and a listener is installed that resumes and refreshes the media info once the ad
     * ends.
     */
    @Override
    public void onMediaFinished(@NonNull MediaInfo mediaInfo) {
        analyticsHelper.updateDeviceId();
        if (mediaInfo instanceof TrackVO) {
            TrackVO track = (TrackVO) mediaInfo;
            dmcaRulesProvider.onTrackFinished(track, System.currentTimeMillis());
            if (dmcaRulesProvider.hasToPlayAd()) {
                // Set before pause() so sendEventAction does not report the pause the ad causes.
                isEventAnalyticPausePlayBlock = true;
                pause();
                // From here until the listener runs, validateCantPlay refuses every play request.
                isPlayingAd = true;
                WidgetUtil.updateWidget(mContext, 12);
                // Runs when the ad finishes. isPlayingAd must be cleared before play(), because
                // play() is refused while it is true.
                setOnAdFinishListener(() -> {
                    isPlayingAd = false;
                    WidgetUtil.updateWidget(mContext, 12);
                    play();
                    updateInfo();
                    isEventAnalyticPausePlayBlock = false;
                });
                AdUtils.launchAd(dmcaRulesProvider.getAdDuration());
            }
            // The two song-count tickers exclude each other: when both apply, the six-free-songs
            // ticker is shown.
            if (dmcaRulesProvider.hasToShowTickerAt6FreeSongs()) {
                busProvider.post(new AtSixFreeSongsEvent());
            } else if (dmcaRulesProvider.hasToShowTickerAt3Songs()) {
                busProvider.post(new AtThreeNonFreeSongsEvent());
            }
            // Skip validation is turned off before posting, so the snackbar shows once until
            // something enables validation again. The event flag is true when exactly one skip has
            // been counted.
            if (dmcaRulesProvider.hasToShowSnackBar() && dmcaRulesProvider.canValidateSkips()) {
                dmcaRulesProvider.setValidateSkips(false);
                busProvider.post(new SnackBarWarningEvent(dmcaRulesProvider.getSkipCount() == 1 ? true : false));
            }
            // The premium ticker is held back while a free playlist (type 5) is loaded.
            if (dmcaRulesProvider.hasToShowTickerAtPlayPremium() && !isNewPlaylistFree(getPlaylist())) {
                busProvider.post(new AtPlayPremiumEvent());
            }
        }
    }

    /**
     * Type 5 is the playlist type this class treats as free. A null playlist is not free.
     */
    private boolean isNewPlaylistFree(PlaylistVO playlistVO) {
        return (playlistVO != null && playlistVO.getPlaylistType() == 5);
    }

    /**
     * Does not count a skip itself. It goes through playNextAvailable, which steps over tracks the
     * rules mark invalid.
     */
    @Override
    public void next() {
        if (validateCantPlay(null)) return;
        long now = System.currentTimeMillis();
        if (dmcaRulesProvider.canPlayNext(now)) {
            playNextAvailable();
        }
    }

    /**
     * Counts one skip first, then calls the superclass next directly, bypassing validateCantPlay,
     * canPlayNext and the invalid-track scan.
     */
    public void nextMusicPlayerService() {
        dmcaRulesProvider.addOneSkip(System.currentTimeMillis());
        isManualNext = true;
        setSetupNewValue();
        super.next();
    }

    /**
     * Tracks (media type 0) are gated only by the rules provider, even if no next item exists.
     * Other media ask the controls' hasNext. Without controls the answer is false.
     */
    public boolean canPlayNext() {
        if (getCurrentMediaInfo() != null && getCurrentMediaInfo().getMediaType() == 0) {
            return dmcaRulesProvider.canPlayNext(System.currentTimeMillis());
        }
        if (getControls() != null) {
            return getControls().hasNext();
        }
        return false;
    }

    /**
     * For tracks the only test is whether the rules mark that track invalid. Any other position is
     * answered by the controls.
     */
    public boolean canPlayPosition(int position) {
        MediaInfo mediaInfo = getCurrentMediaByPosition(position);
        if (mediaInfo != null && mediaInfo.getMediaType() == 0 && mediaInfo instanceof TrackVO) {
            return !dmcaRulesProvider.isInvalidTrack((TrackVO) mediaInfo);
        }
        return getControls().canPlayPosition(position);
    }

    /**
     * The current track is gated only by the rules. Other media use the controls' hasPrevious.
     * Without controls the answer is false.
     */
    public boolean canPlayPrevious() {
        if (getControls() != null) {
            if (getControls().getCurrent() != null && getControls().getCurrent().getMediaType() == 0) {
                return dmcaRulesProvider.canPlayPrevious();
            }
            return getControls().hasPrevious();
        }
        return false;
    }

    /**
     * Tracks ask the rules provider. Other media are seekable only if controls exist and allow it.
     */
    public boolean canSeek() {
        if (getCurrentMediaInfo() != null && getCurrentMediaInfo().getMediaType() == 0) {
            return dmcaRulesProvider.canSeek();
        }
        return getControls() != null && getControls().canSeek();
    }

    @Override
    public void pause() {
        super.pause();
    }

    /**
     * Checks focus, network and the current item's availability, and refuses while an ad is
     * playing, before resuming.
     */
    @Override
    public void play() {
        if (!validateCantPlay(getCurrentMediaInfo()))
            super.play();
    }

    /**
     * After the superclass releases, the persisted media info is deleted and two StartPlay events
     * are posted, one keyed with -1 and one with an empty string.
     */
    @Override
    public void release() {
        super.release();
        asyncDbManager.deletePlayerMediaInfo();
        busProvider.post(new StartPlay(-1));
        busProvider.post(new StartPlay(""));
    }

    /**
     * Podcast controls (control type 4) always allow seeking. Any other content asks the rules
     * provider, and a refused seek is dropped without notice.
     */
    @Override
    public void seekTo(long position) {
        if (getControls() != null && getControls().getControlType() == 4) {
            super.seekTo(position);
        } else if (dmcaRulesProvider.canSeek()) {
            super.seekTo(position);
        }
    }

    /**
     * A jump forward counts as one skip; a jump back or to the same position does not. For
     * example, from position 2, playByPosition(5) adds a skip and playByPosition(1) does not.
     */
    @Override
    public void playByPosition(int position) {
        if (validateCantPlay(null)) return;
        if (canPlayPosition(position)) {
            if (position > getPosition()) {
                dmcaRulesProvider.addOneSkip(System.currentTimeMillis());
            }
            // Marks a new single-play setup before the superclass makes the jump.
            setSetupNewValue();
            super.playByPosition(position);
        }
    }

    /**
     * Same gate and skip counting as the one-argument overload, but no new single-play setup is
     * marked.
     */
    @Override
    public void playByPosition(int position, boolean isAuto) {
        if (validateCantPlay(null)) return;
        if (canPlayPosition(position)) {
            if (position > getPosition()) {
                dmcaRulesProvider.addOneSkip(System.currentTimeMillis());
            }
            super.playByPosition(position, isAuto);
        }
    }

    /**
     * If podcast controls already hold the same show, it jumps inside that show, and an invalid
     * position is only logged. Otherwise the podcast is stored with the requested position and
     * started fresh through playPodcast.
     */
    public void playByPositionPodcast(Podcast podcast, int position) {
        if (validateCantPlay(null)) return;
        if (getControls() != null && getControls().getControlType() == 4) {
            PodcastControls podcastControls = (PodcastControls) getControls();
            if (podcastControls.getPodcast().getShowId().equals(podcast.getShowId())) {
                if (podcastControls.canPlayPosition(position)) {
                    super.playByPosition(position, false);
                } else {
                    GeneralLog.e("Invalid position: " + position + " podcast: " + podcast.getShowId());
                }
            } else {
                podcast.setPosition(position);
                playPodcast(podcast);
            }
        } else {
            podcast.setPosition(position);
            playPodcast(podcast);
        }
    }

    /**
     * Returns whether a jump was started. Every refusal path cancels the forward-play interaction
     * opened at the top, so it is never left open.
     */
    public boolean playNextAvailable() {
        isManualNext = true;
        analyticsHelper.initInteractionNewRelic(InteractionsManager.Interaction.ForwardPlay);
        if (validateCantPlay(null)) {
            analyticsHelper.cancelInteractionNewRelic(InteractionsManager.Interaction.ForwardPlay);
            return false;
        }
        if (!canPlayNext()) {
            analyticsHelper.cancelInteractionNewRelic(InteractionsManager.Interaction.ForwardPlay);
            return false;
        }
        BaseControls controls = getControls();
        if (controls == null) {
            analyticsHelper.cancelInteractionNewRelic(InteractionsManager.Interaction.ForwardPlay);
            return false;
        }
        // Scans forward from the next index for the first track the rules accept. With repeat
        // status 4 it wraps and scans from index 0 up to the current one. For example, with 5
        // tracks at position 3, index 4 invalid and repeat 4, index 4 is passed over and index 0
        // plays. Items are cast to TrackVO, so playlist controls are expected to hold tracks only.
        if (controls instanceof PlaylistControls) {
            List<? extends MediaInfo> list = controls.getListMediaInfo();
            int position = getPosition();
            for (int index = position + 1; index < list.size(); index++) {
                TrackVO track = (TrackVO) list.get(index);
                if (!dmcaRulesProvider.isInvalidTrack(track)) {
                    super.playByPosition(index);
                    return true;
                }
            }
            if (getRepeatStatus() == 4) {
                // The size check keeps the wrap-around scan inside the list when the position is
                // at or past its end.
                for (int index = 0; index <= position; index++) {
                    if (index < list.size()) {
                        TrackVO track = (TrackVO) list.get(index);
                        if (!dmcaRulesProvider.isInvalidTrack(track)) {
                            super.playByPosition(index);
                            return true;
                        }
                    }
                }
            }
        } else if (controls.hasNext()) {
            setSetupNewValue();
            super.next();
            return true;
        }
        // Reached when no acceptable track was found in any direction.
        analyticsHelper.cancelInteractionNewRelic(InteractionsManager.Interaction.ForwardPlay);
        return false;
    }

    /**
     * Trims the loaded queue down to downloaded content. A track counts as offline when it carries
     * license keys; an episode counts when the downloads database says so. If the playing item is
     * removed, playback stops first. New controls are then built, placed on the playing item, and
     * the next item is prepared.
     */
    public void removeNonOfflineContent() {
        if (getCurrentMediaInfo() == null) return;
        if (getCurrentMediaInfo() instanceof TrackVO) {
            TrackVO currentTrack = (TrackVO) getCurrentMediaInfo();
            if (getPlaylist() == null || getPlaylist().getTrackList() == null) return;
            List<TrackVO> tracksToRemove = new ArrayList<>();
            for (TrackVO track : getPlaylist().getTrackList()) {
                if (!isOfflineTrack(track)) {
                    tracksToRemove.add(track);
                    // Identity comparison: only the exact object being played triggers stop().
                    if (track == currentTrack) stop();
                }
            }
            // Changes the playlist's own track list, which the new PlaylistControls is then built
            // from.
            getPlaylist().getTrackList().removeAll(tracksToRemove);
            PlaylistControls playlistControls = new PlaylistControls(getPlaylist(), getPriorityConfig());
            if (currentTrack != null) {
                // Looks the current track up by phonogram id in the trimmed list. If it was
                // removed, PlaylistControls decides what that lookup returns.
                int positionByTrack = playlistControls.getPositionByTrack(currentTrack.getPhonogramId());
                playlistControls.setPosition(positionByTrack);
            }
            setControls(playlistControls);
            prepareNext();
        } else if (getCurrentMediaInfo() instanceof Episode) {
            Episode currentEpisode = (Episode) getCurrentMediaInfo();
            BaseControls baseControls = getControls();
            if (baseControls instanceof PodcastControls) {
                PodcastControls podcastControls = (PodcastControls) baseControls;
                List<Episode> episodeList = podcastControls.getPodcast().getEpisodes();
                List<Episode> episodesToRemove = new ArrayList<>();
                for (Episode episode : episodeList) {
                    if (!downloadsDb.isDownloadedEpisodeSync(episode.getIdEpisode())) {
                        episodesToRemove.add(episode);
                        if (episode == currentEpisode) stop();
                    }
                }
                // Removal goes through the controls' media list before a new PodcastControls is
                // built from the same podcast.
                podcastControls.getListMediaInfo().removeAll(episodesToRemove);
                PodcastControls finalController = new PodcastControls(podcastControls.getPodcast());
                if (currentEpisode != null) {
                    int finalEpisodePosition = finalController.getPositionByIdEpisode(currentEpisode.getIdEpisode());
                    finalController.setPosition(finalEpisodePosition);
                }
                setControls(finalController);
                prepareNext();
            }
        }
    }

    /**
     * Only playlist controls (type 0) have a name. A null title or any other content gives an
     * empty string.
     */
    public String getPlaylistName() {
        String playListName = null;
        if (getControls() != null && getControls().getControlType() == 0) {
            playListName = getPlaylist().getTitle();
        }
        return playListName == null ? "" : playListName;
    }

    /**
     * Ignored entirely when the rules forbid changing repeat. The new status is saved, and status
     * 2 (see getRepeatEnabled) may append autoplay tracks if the queue is already at its last
     * item.
     */
    @Override
    public void repeat(int status) {
        if (dmcaRulesProvider.canChangeRepeatStatus()) {
            super.repeat(status);
            asyncDbManager.insertCurrentPlayerStatus(getCurrentPlayerStatus());
            if (status == 2) validateAutoPlay();
        }
    }

    /**
     * Saved after the change, so a restored session keeps the shuffle status.
     */
    @Override
    public void setShuffleStatus(int status) {
        super.setShuffleStatus(status);
        asyncDbManager.insertCurrentPlayerStatus(getCurrentPlayerStatus());
    }

    @Override
    public void updateProgress(long duration, long position, long bufferedPosition) {
        currentProgress = position;
        analyticsHelper.updateProgress(duration, position, bufferedPosition);
    }

    public boolean getRepeatEnabled() {
        return getRepeatStatus() == 2;
    }

    public int getSkipsCount() {
        return dmcaRulesProvider.getSkipCount();
    }

    /**
     * Turning shuffle off on a shuffled track playlist is refused when the rules require shuffle.
     * Shuffle stays on and only player status 1 is emitted. Every other change is applied and the
     * playlist saved.
     */
    @Override
    public void setShuffle(boolean isShuffle) {
        boolean mustBlockUnshuffling = !isShuffle && isShuffle() && getControls() != null && getControls().getControlType() == 0;
        if (mustBlockUnshuffling && dmcaRulesProvider.hasToPlayInShuffle()) {
            changePlayerStatus(1);
        } else {
            super.setShuffle(isShuffle);
            savePlaylistDB(getControls());
        }
    }

    /**
     * Each downloader is stopped only if its service is bound. A request for an unbound service is
     * dropped, not queued.
     */
    @SuppressLint("NewApi")
    public void stopDownloads(int reason) {
        GeneralLog.d(TAG, "stopDownloads");
        if (trackDownloader.isServiceBound()) {
            GeneralLog.d(TAG, "... stopping track downloads, reason: " + reason);
            trackDownloader.stopDownloads(reason);
        }
        if (podcastDownloader.isServiceBound()) {
            GeneralLog.d(TAG, "... stopping podcast downloads, reason: " + reason);
            podcastDownloader.stopDownloads(reason);
        }
    }

    @SuppressLint("NewApi")
    public void pauseDownloads() {
        GeneralLog.d(TAG, "pauseDownloads");
        if (trackDownloader.isServiceBound()) {
            GeneralLog.d(TAG, "... pausing track downloads");
            trackDownloader.pauseDownloads();
        }
        if (podcastDownloader.isServiceBound()) {
            GeneralLog.d(TAG, "... pausing podcast downloads");
            podcastDownloader.pauseDownloads();
        }
    }

    /**
     * Tracks first, then podcasts. Each part checks its own service binding and network
     * permission.
     */
    public void resumeEnqueuedDownloads() {
        resumeEnqueuedDownloadsTracks();
        resumeEnqueuedDownloadsPodcast();
    }

    /**
     * The service resumes before the offline and network checks, so queued items stay queued when
     * those checks stop the method. With a pending LV3 migration, the player is released, listed
     * tracks lose their license and are downloaded again with entity -2. Once no such tracks
     * remain, the migration flag is cleared and normal queue and error downloads resume.
     */
    private void resumeEnqueuedDownloadsTracks() {
        GeneralLog.d(TAG, "resumeEnqueuedDownloads");
        if (!trackDownloader.isServiceBound()) {
            GeneralLog.w(TAG, "TrackDownloader service not bound");
            return;
        }
        trackDownloader.resumeDownloads();
        if (Connectivity.isOfflineMode(mContext)) {
            GeneralLog.w(TAG, "App is in offline mode");
            return;
        }
        if (!ConfigNetworkHelper.canNetworkDownload(mContext)) {
            GeneralLog.w(TAG, "Network config doesn't grant download permissions");
            return;
        }
        if (needMigrateLicensesLV3()) {
            GeneralLog.d(TAG, "Need migrate licenses LV3");
            downloadsDb.getTracksPendingMigrateLV3(list -> {
                if (Util.isEmpty(list)) {
                    GeneralLog.d(TAG, "No need to migrate more licenses " + list.size());
                    PersistentDataDiskUtility.getInstance().setMigrationLV3(mContext, false);
                    downloadEnqueuedTracks();
                    reDownloadErrorTracks();
                } else {
                    GeneralLog.d(TAG, "Migrate licenses " + list.size());
                    // The player is released before any license is removed.
                    release();
                    // Licenses are dropped and the tracks downloaded again
                    BackgroundUtil.executeLongTaskInBackground(() -> {
                        for (TrackVO track : list) {
                            downloadsDb.removeLicense(track);
                            // Entity -2 makes the completion handler store the security entry as
                            // "completed".
                            downloadTrack(track, -2);
                        }
                    });
                }
            });
        } else {
            downloadEnqueuedTracks();
            reDownloadErrorTracks();
        }
    }

    /**
     * When LV3 is not in use, the migration flag is cleared as a side effect and false is
     * returned. Otherwise the stored migration flag decides.
     */
    private boolean needMigrateLicensesLV3() {
        if (!PersistentDataDiskUtility.getInstance().useLV3(mContext)) {
            PersistentDataDiskUtility.getInstance().setMigrationLV3(mContext, false);
            return false;
        }
        return PersistentDataDiskUtility.getInstance().needMigrateLV3(mContext);
    }

    /**
     * Starts every enqueued episode first, then resumes the podcast service only if at least one
     * existed. The network checks after that only log; they do not stop downloads already started.
     */
    public void resumeEnqueuedDownloadsPodcast() {

        downloadEnqueuedEpisodes(save -> {
            if (!save) return;
            GeneralLog.d(TAG, "resumeEnqueuedDownloads");
            if (!podcastDownloader.isServiceBound()) {
                GeneralLog.w(TAG, "podcastDownloader service not bound");
                return;
            }
            podcastDownloader.resumeDownloads();
            if (Connectivity.isOfflineMode(mContext)) {
                GeneralLog.w(TAG, "App is in offline mode");
                return;
            }
            if (!ConfigNetworkHelper.canNetworkDownload(mContext)) {
                GeneralLog.w(TAG, "Network config doesn't grant download permissions");
            }
        });
    }

    /**
     * The database read is asynchronous. Episodes start on a background task, and the callback
     * reports on the UI thread whether the list was non-empty.
     */
    private void downloadEnqueuedEpisodes(GenericCallback<Boolean> callback) {
        downloadsDb.getEnqueuedEpisodes(list -> BackgroundUtil.executeLongTaskInBackground(() -> {
            GeneralLog.d(TAG, "resuming " + list.size() + " downloads");
            for (Episode episode : list) {
                downloadEnqueuedEpisode(episode);
            }
            BackgroundUtil.runOnUiThread(() -> callback.onSuccess(!list.isEmpty()));
        }));
    }

    /**
     * Each queued track goes back through downloadTrack with the default entity, so the duplicate
     * and availability checks run again.
     */
    private void downloadEnqueuedTracks() {
        downloadsDb.getEnqueuedTracks(list -> BackgroundUtil.executeLongTaskInBackground(() -> {
            GeneralLog.d(TAG, "resuming " + list.size() + " downloads");
            for (TrackVO track : list) {
                downloadTrack(track);
            }
        }));
    }

    /**
     * Each takedown or corrupted-key error row is deleted before the retry, so downloadErrorTrack
     * starts without that error history.
     */
    public void reDownloadErrorTracks() {
        downloadsDb.getTakeDownAndCorruptedErrorTracks(list -> BackgroundUtil.executeLongTaskInBackground(() -> {
            GeneralLog.d(TAG, "resuming " + list.size() + " reDownloadError");
            for (TrackVO track : list) {
                GeneralLog.d(TAG, "TrackId " + track.getPhonogramId());
                downloadsDb.removeErrorTrack(track.getPhonogramId());
                downloadErrorTrack(track);
            }
        }));
    }

    /**
     * Clears queued tracks, queued episodes and the error rows. Each part is skipped if its
     * service is not bound.
     */
    public void removeEnqueuedDownloads() {
        removeEnqueuedDownloadsTracks();
        removeEnqueuedDownloadsPodcast();
        removeErrorDownloadsTracks();
    }

    /**
     * Skipped entirely when the track service is not bound. Removal runs per track on a background
     * task.
     */
    private void removeEnqueuedDownloadsTracks() {
        GeneralLog.d(TAG, "removeEnqueuedDownloadsTracks");
        if (!trackDownloader.isServiceBound()) {
            GeneralLog.w(TAG, "TrackDownloader service not bound");
            return;
        }
        downloadsDb.getEnqueuedTracks(list -> BackgroundUtil.executeLongTaskInBackground(() -> {
            GeneralLog.d(TAG, "resuming " + list.size() + " downloads");
            for (TrackVO track : list) {
                trackDownloader.removeDownload(track);
            }
        }));
    }

    public void removeEnqueuedDownloadsPodcast() {
        GeneralLog.d(TAG, "removeEnqueuedDownloadsPodcast");
        if (!podcastDownloader.isServiceBound()) {
            GeneralLog.w(TAG, "podcastDownloader service not bound");
            return;
        }
        downloadsDb.getEnqueuedEpisodes(list -> BackgroundUtil.executeLongTaskInBackground(() -> {
            GeneralLog.d(TAG, "resuming " + list.size() + " downloads");
            for (Episode episode : list) {
                podcastDownloader.removeDownload(episode);
            }
        }));
    }

    /**
     * Only deletes the error rows. Unlike reDownloadErrorTracks, it does not retry the tracks.
     */
    public void removeErrorDownloadsTracks() {
        GeneralLog.d(TAG, "removeEnqueuedDownloadsTracks");
        if (!trackDownloader.isServiceBound()) {
            GeneralLog.w(TAG, "TrackDownloader service not bound");
            return;
        }
        downloadsDb.getTakeDownAndCorruptedErrorTracks(list -> BackgroundUtil.executeLongTaskInBackground(() -> {
            GeneralLog.d(TAG, "resuming " + list.size() + " reDownloadError");
            for (TrackVO track : list) {
                GeneralLog.d(TAG, "TrackId " + track.getPhonogramId());
                downloadsDb.removeErrorTrack(track.getPhonogramId());
            }
        }));
    }

    /**
     * Each downloader starts only if not yet bound. Once a service connects, the listener set in
     * the constructor resumes its queue.
     */
    public void startDownloadServices() {
        if (!trackDownloader.isServiceBound()) {
            trackDownloader.start();
        }
        if (!podcastDownloader.isServiceBound()) {
            podcastDownloader.start();
        }
    }

    public boolean areDownloadServicesStarted() {
        return trackDownloader.isServiceBound() && podcastDownloader.isServiceBound();
    }

    /**
     * Remove all the offline tracks and albums.
     */
    public void removeAllDownloads() {
        downloadsDb.clearAllTables();
        trackDownloader.deleteAllDownloadsFromDisk();
        podcastDownloader.deleteAllDownloadsFromDisk();
        imageDownloader.removeAll();
    }

    /**
     * Cancels only when a service is bound and reports queued media. Track download ids arrive as
     * longs and are narrowed to int.
     */
    public void cancelActiveDownloads() {
        if (trackDownloader.isServiceBound() && trackDownloader.isMediaEnqueued(mContext)) {
            for (Long downloadId : trackDownloader.getActiveDownloadIds()) {
                trackDownloader.cancelDownload(downloadId.intValue());
            }
        }
        if (podcastDownloader.isServiceBound() && podcastDownloader.isMediaEnqueued(mContext)) {
            for (Episode episode : podcastDownloader.getActiveEpisodes()) {
                podcastDownloader.cancelDownload(episode);
            }
        }
    }

    /**
     * Uses the given ids when there are any; otherwise the downloader lists the queued ids of the
     * album. albumId must parse as an integer, or Integer.parseInt throws after the downloads were
     * already cancelled.
     */
    public void cancelAlbumDownload(@NonNull String albumId, @Nullable List<Integer> phonogramIds) {
        if (phonogramIds != null && !phonogramIds.isEmpty()) {
            cancelDownloads(phonogramIds);
        } else {
            cancelDownloads(trackDownloader.getPhonogramIdsByAlbumId(albumId));
        }
        busProvider.post(new FreeDownload(DataType.ALBUM, Integer.parseInt(albumId)));
        AppEventBusController.publishEvent(new AppEventBus(AppEventType.FREE_DOWNLOAD, Integer.parseInt(albumId)));
    }

    /**
     * Cancels in the service, deletes the queue row, then tells both buses the track can be
     * downloaded again.
     */
    public void cancelDownload(int phonogramId) {
        trackDownloader.cancelDownload(phonogramId);
        downloadsDb.removeEnqueuedTrack(phonogramId);
        busProvider.post(new FreeDownload(DataType.MUSIC, phonogramId));
        AppEventBusController.publishEvent(new AppEventBus(AppEventType.FREE_DOWNLOAD, phonogramId));
    }

    public void cancelDownloads(List<Integer> phonogramIds) {
        for (Integer phonogramId : phonogramIds) {
            cancelDownload(phonogramId);
        }
    }

    /**
     * Deletes the episode row before cancelling, then announces the deletion.
     */
    public void cancelPendingEpisode(@NonNull Episode episode) {
        GeneralLog.d(TAG, "cancelPendingEpisode: " + episode.getIdEpisode());
        downloadsDb.deletedEpisode(episode.getPodcastId(), episode);
        podcastDownloader.cancelDownload(episode);
        busProvider.post(new DeletePhonogram(episode.getIdEpisode()));
    }

    /**
     * Same fallback as cancelAlbumDownload, looked up by playlist id.
     */
    public void cancelPlaylistDownload(int playlistId, @Nullable List<Integer> phonogramIds) {
        if (phonogramIds != null && !phonogramIds.isEmpty()) {
            cancelDownloads(phonogramIds);
        } else {
            cancelDownloads(trackDownloader.getPhonogramIdsByPlaylistId(playlistId));
        }
        busProvider.post(new FreeDownload(DataType.PLAYLIST, playlistId));
        AppEventBusController.publishEvent(new AppEventBus(AppEventType.FREE_DOWNLOAD, playlistId));
    }

    /**
     * Id-only variant. A stored track has its file, cover and row removed and DELETE published.
     * Otherwise a DASH URL is rebuilt from the id and config to find the file, and FREE is
     * published whatever that attempt does. Any copy in the current playlist then loses its
     * offline keys, downloaded flag and origin URI.
     */
    @Deprecated
    public void removeDownloadedTrack(int trackId) {
        GeneralLog.d(TAG, "removeDownloadedTrack");
        trackDownloader.cancelDownload(trackId);
        TrackVO track = downloadsDb.getDownloadedTrackById(trackId);
        if (track != null) {
            trackDownloader.removeDownload(track);
            imageDownloader.removeImage(track.getAlbumCover());
            downloadsDb.removeDownloadedTrack(trackId);
            busProvider.post(new DeletePhonogram(track.getPhonogramId()));
            AppEventBusController.publishEvent(new AppEventBus(AppEventType.DELETE_DOWNLOAD, trackId));
        } else {
            try {
                TrackVO trackForRemove;
                Uri url = UrlUtils.formatURL(getConfigPlayer().getUrlDash(), UrlUtils.getQueryParameters(String.valueOf(trackId), getConfigPlayer()));
                trackForRemove = new TrackVO();
                trackForRemove.setPhonogramId(trackId);
                trackForRemove.setOriginDownloadUri(url.toString());
                trackDownloader.removeDownload(trackForRemove);
            } catch (MalformedURLException e) {
                GeneralLog.e(TAG, e);
            } finally {
                downloadsDb.removeDownloadedTrack(trackId);
                busProvider.post(new FreeDownload(DataType.MUSIC, trackId));
                AppEventBusController.publishEvent(new AppEventBus(AppEventType.FREE_DOWNLOAD, trackId));
            }
        }
        TrackVO trackDownloaded = Utils.findTrackInPlaylist(getPlaylist(), trackId);
        if (trackDownloaded != null) {
            trackDownloaded.setOfflineLicenseKeys(null);
            trackDownloaded.setDownloaded(false);
            trackDownloaded.setOriginDownloadUri(null);
        }
    }

    /**
     * Reports the interaction through onNextInteraction, then sets the flag so the
     * onNextInteraction call that follows returns without reporting again.
     */
    @Override
    public void onNextCrossfadeInteraction() {
        super.onNextCrossfadeInteraction();
        onNextInteraction();
        isInteractionCrossfade = true;
    }

    /**
     * Category is TRACK for playlist controls (type 0) and PODCAST for any other control type. A
     * pending manual skip turns the type into NEXT_MANUAL.
     */
    @Override
    public void onNextInteraction() {
        super.onNextInteraction();
        if (isInteractionCrossfade) {
            isInteractionCrossfade = false;
            return;
        }
        if(getControls() == null) return;
        boolean isTrack = getControls().getControlType() == 0;
        InteractionPlayerEvent.Type type = InteractionPlayerEvent.Type.NEXT;
        if (isManualNext) {
            type = InteractionPlayerEvent.Type.NEXT_MANUAL;
            isManualNext = false;
        }
        InteractionPlayerEvent event = new InteractionPlayerEvent(isTrack ? InteractionPlayerEvent.Category.TRACK
                : InteractionPlayerEvent.Category.PODCAST, type);
        InteractionPlayerManager.INSTANCE.startInteraction(PlayerManager.mContext, event);
    }

    /**
     * Ends the interaction opened by the start or next paths once playback actually plays.
     */
    @Override
    public void onPlayInteraction() {
        super.onPlayInteraction();
        InteractionPlayerManager.INSTANCE.endInteraction(PlayerManager.mContext);
    }

    /**
     * Stores the playlist and enqueues the download of each of its tracks.
     *
     * @param playlist The playlist to be downloaded.
     */
    public void downloadPlaylist(PlaylistVO playlist) {
        downloadsDb.insertPlaylist(playlist);
        for (int i = 0; i < playlist.getTrackList().size(); i++) {
            TrackVO t = playlist.getTrackList().get(i);
            downloadTrack(t);
        }
    }

    /**
     * Stores the album row first, then queues each track through downloadTrack.
     */
    public void downloadAlbum(AlbumVO album) {
        downloadsDb.insertAlbum(album);
        for (int i = 0; i < album.getTrackList().size(); i++) {
            TrackVO track = album.getTrackList().get(i);
            downloadTrack(track);
        }
    }

    /**
     * Entity -1 is the default. -2 is used by the LV3 migration and changes the security entry
     * written on completion.
     */
    public void downloadTrack(TrackVO track) {
        downloadTrack(track, -1);
    }

    /**
     * Stops early in this order: already queued in the service (QUEUE), already stored (FINISH),
     * blocked by takedown, corrupted key or too many retries (TAKE_DOWN). Otherwise the queue row
     * is written synchronously and QUEUE announced before the download starts. Without download
     * permission on the current network, the row stays queued and the service pauses.
     */
    public void downloadTrack(TrackVO track, @DbInterface.Entity int entity) {
        GeneralLog.d(TAG, "downloadTrack " + track.getPhonogramId());
        if (trackDownloader.isAlreadyEnqueued(track)) {
            busProvider.post(new QueueDownload(DataType.MUSIC, track.getPhonogramId()));
            AppEventBusController.publishEvent(new AppEventBus(AppEventType.QUEUE_DOWNLOAD, track.getPhonogramId()));
            return;
        }
        if (downloadsDb.getDownloadedTrackById(track.getPhonogramId()) != null) {
            busProvider.post(new FinishDownload(Long.valueOf(track.getPhonogramId()), 0,
                    Util.getAddTypeArgs(track.getOriginalData())));
            AppEventBusController.publishEvent(new AppEventBus(AppEventType.FINISH_DOWNLOAD, track.getPhonogramId()));
            return;
        }
        if (isDownloadUnavailable(track.getPhonogramId())) {
            busProvider.post(new TakeDownPhonogram((long) track.getPhonogramId()));
            AppEventBusController.publishEvent(new AppEventBus(AppEventType.TAKE_DOWN_DOWNLOAD, track.getPhonogramId()));
            return;
        }
        downloadsDb.insertEnqueuedTrackSync(track, entity);
        busProvider.post(new QueueDownload(DataType.MUSIC, track.getPhonogramId()));
        AppEventBusController.publishEvent(new AppEventBus(AppEventType.QUEUE_DOWNLOAD, track.getPhonogramId()));
        if (ConfigNetworkHelper.canNetworkDownload(mContext)) {
            makeDownload(track, entity);
            GeneralLog.d(TAG, "downloading: " + track.getName() + " - " + track.getArtistName());
        } else {
            trackDownloader.pauseDownloads();
            busProvider.post(new CanNotDownloadEvent());
            GeneralLog.i(TAG, "enqueued because Network restriction: " + track.getName() + " - " + track.getArtistName());
        }
    }

    /**
     * Same as downloadTrack with entity -1, but without the isDownloadUnavailable check, so a
     * track with error history can be retried.
     */
    public void downloadErrorTrack(TrackVO track) {
        if (trackDownloader.isAlreadyEnqueued(track)) {
            busProvider.post(new QueueDownload(DataType.MUSIC, track.getPhonogramId()));
            AppEventBusController.publishEvent(new AppEventBus(AppEventType.QUEUE_DOWNLOAD, track.getPhonogramId()));
            return;
        }
        if (downloadsDb.getDownloadedTrackById(track.getPhonogramId()) != null) {
            busProvider.post(new FinishDownload(Long.valueOf(track.getPhonogramId()), 0,
                    Util.getAddTypeArgs(track.getOriginalData())));
            AppEventBusController.publishEvent(new AppEventBus(AppEventType.FINISH_DOWNLOAD, track.getPhonogramId()));
            return;
        }
        downloadsDb.insertEnqueuedTrackSync(track, -1);
        busProvider.post(new QueueDownload(DataType.MUSIC, track.getPhonogramId()));
        AppEventBusController.publishEvent(new AppEventBus(AppEventType.QUEUE_DOWNLOAD, track.getPhonogramId()));
        if (ConfigNetworkHelper.canNetworkDownload(mContext)) {
            makeDownload(track, -1);
            GeneralLog.d(TAG, "downloading: " + track.getName() + " - " + track.getArtistName());
        } else {
            trackDownloader.pauseDownloads();
            busProvider.post(new CanNotDownloadEvent());
            GeneralLog.i(TAG, "enqueued because Network restriction: " + track.getName() + " - " + track.getArtistName());
        }
    }

    /**
     * No error row means the track is available. For example, with a maximum of 3 retries, a row
     * with retryCount 3 blocks the track even when its message is neither "phonogram_takedown" nor
     * "corrupted_key_error".
     */
    private boolean isDownloadUnavailable(int phonogramId) {
        DownloadErrorEntity downloadError = downloadsDb.getDownloadError(phonogramId);
        return downloadError != null && ("phonogram_takedown".equals(downloadError.getMessage())
                || "corrupted_key_error".equals(downloadError.getMessage())
                || downloadError.getRetryCount() >= downloadsDb.getDownloadErrorMaxRetries());
    }

    /**
     * The listener records the outcome. Completion moves the track from the queue to the
     * downloaded rows and updates the playlist copy. Failure sorts the error into takedown or
     * error row and puts the track back to queued state.
     */
    private void makeDownload(TrackVO trackVO, @DbInterface.Entity int entity) {
        trackDownloader.downloadTrack(trackVO, new DownloadListener() {
            @Override
            public void onDownloadCanceled() {
                GeneralLog.d(TAG, "onDownloadCanceled");
                // A cancelled download leaves no keys on the track object.
                trackVO.setOfflineLicenseKeys(null);
            }

            @Override
            public void onDownloadCompleted() {
                GeneralLog.d(TAG, "onDownloadCompleted " + trackVO.getName());
                // Any exception while recording completion is logged with the track details and
                // routed into onDownloadFailed, so the track gets the failure treatment instead of
                // being half recorded as done.
                try {
                    int phonogramId = trackVO.getPhonogramId();
                    downloadsDb.insertDownloadedTrack(trackVO, entity);
                    // Entity -2 comes from the LV3 migration and is stored as "completed"; every
                    // other entity is stored as "new_value".
                    if (entity == -2) {
                        downloadsDb.insertSecurityEntity(trackVO, "completed");
                    } else {
                        downloadsDb.insertSecurityEntity(trackVO, "new_value");
                    }
                    downloadsDb.removeEnqueuedTrack(trackVO.getPhonogramId());
                    // A missing cover is logged as an exception with the track's id, name and
                    // artist rather than failing the download.
                    if (Util.isNotEmpty(trackVO.getAlbumCover())) {
                        imageDownloader.downloadImage(trackVO.getAlbumCover());
                    } else {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("idTrack", phonogramId);
                        map.put("trackName", trackVO.getName());
                        map.put("artist", trackVO.getArtistName());
                        GeneralLog.logException(new AlbumCoverException("Track without cover"), map);
                    }
                    // The copy in the current playlist can be a different object from trackVO, so
                    // the download data is copied onto it for the player to use.
                    TrackVO playlistTrack = Utils.findTrackInPlaylist(getPlaylist(), phonogramId);
                    if (playlistTrack != null) {
                        playlistTrack.setDownloaded(true);
                        playlistTrack.setOfflineLicenseKeys(trackVO.getOfflineLicenseKeys());
                        playlistTrack.setOriginDownloadUri(trackVO.getOriginDownloadUri());
                    }
                    busProvider.post(new FinishDownload(Long.valueOf(phonogramId), 0,
                            Util.getAddTypeArgs(trackVO.getOriginalData())));
                    AppEventBusController.publishEvent(new AppEventBus(AppEventType.FINISH_DOWNLOAD, phonogramId));
                    if (trackVO.isFavorite()) {
                        AppEventBusController.publishEvent(new AppEventBus(AppEventType.FAVORITE_DOWNLOAD_STATE, 1));
                    }
                } catch (Exception e) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("idTrack", trackVO.getPhonogramId());
                    map.put("trackName", trackVO.getName());
                    map.put("artist", trackVO.getArtistName());
                    map.put("originDownloadUri", trackVO.getOriginDownloadUri());
                    map.put("format", isDrmAvailable ? "Dash" : "MP3");
                    GeneralLog.logException(e, map);
                    onDownloadFailed(e);
                }
            }

            @Override
            public void onDownloadFailed(@NonNull Throwable e) {
                GeneralLog.e(TAG, "onDownloadFailed", new Object[]{e});
                // Disk write failure: stop every download
                if (e instanceof CacheDataSink.CacheDataSinkException && e.getCause() instanceof IOException) {
                    GeneralLog.logException(e);
                    trackDownloader.pauseDownloads();
                    podcastDownloader.pauseDownloads();
                }
                // Keys are cleared in every failure case.
                trackVO.setOfflineLicenseKeys(null);
                // A takedown leaves the queue and is recorded as taken down. Any other failure
                // stays queued, and only non-connection errors add an error row, which
                // isDownloadUnavailable later reads.
                if (e instanceof PhonogramTakedownException) {
                    downloadsDb.removeEnqueuedTrack(trackVO.getPhonogramId());
                    downloadsDb.insertPhonogramTakeDown(trackVO.getPhonogramId());
                    busProvider.post(new TakeDownPhonogram((long) trackVO.getPhonogramId()));
                    AppEventBusController.publishEvent(new AppEventBus(AppEventType.TAKE_DOWN_DOWNLOAD,
                            trackVO.getPhonogramId()));
                } else {
                    if (!Utils.isDownloadConnectionError(e)) {
                        downloadsDb.insertDownloadError(trackVO.getPhonogramId());
                    }
                    busProvider.post(new QueueDownload(DataType.MUSIC, trackVO.getPhonogramId()));
                    AppEventBusController.publishEvent(new AppEventBus(AppEventType.QUEUE_DOWNLOAD,
                            trackVO.getPhonogramId()));
                }
            }

            // Announces the start on both buses.
            @Override
            public void onDownloadStarted() {
                GeneralLog.d(TAG, "onDownloadStarted " + trackVO.getName());
                busProvider.post(new StartDownload(Long.valueOf(trackVO.getPhonogramId())));
                AppEventBusController.publishEvent(new AppEventBus(AppEventType.START_DOWNLOAD,
                        trackVO.getPhonogramId()));
            }
        });
    }

    /**
     * Continues only if the episode's podcast is stored as downloaded; otherwise the pending
     * episode is cancelled and removed. An episode already in the service is announced as queued
     * and left alone.
     */
    public void downloadEnqueuedEpisode(@NonNull Episode episode) {
        GeneralLog.d(TAG, "downloadEpisode: " + episode.getIdEpisode());
        downloadsDb.isDownloadedPodcast(episode.getPodcastId(), podcast -> {
            if (podcast != null) {
                if (podcastDownloader.isAlreadyEnqueued(episode)) {
                    busProvider.post(new QueueDownload(episode.getIdEpisode()));
                    AppEventBusController.publishEvent(new AppEventBus(AppEventType.QUEUE_DOWNLOAD, episode.getIdEpisode()));
                    return;
                }
                if (ConfigNetworkHelper.canNetworkDownload(mContext)) {
                    makeDownload(podcast, episode);
                } else {
                    podcastDownloader.pauseDownloads();
                    busProvider.post(new CanNotDownloadEvent());
                    GeneralLog.i(TAG, "enqueued because Network restriction: " + episode.getTitleEpisode());
                }
            } else {
                cancelPendingEpisode(episode);
            }
        });
    }

    /**
     * An episode already in the service is announced as started, not as queued. Otherwise the
     * episode row is written as PENDING first, and the download begins from the insert callback
     * using the stored podcast and episode.
     */
    public void downloadEnqueuedEpisode(@NonNull Podcast podcast, @NonNull Episode episode) {
        GeneralLog.d(TAG, "downloadEpisode: " + episode.getIdEpisode());
        if (podcastDownloader.isAlreadyEnqueued(episode)) {
            busProvider.post(new StartDownload(episode.getIdEpisode()));
            AppEventBusController.publishEvent(new AppEventBus(AppEventType.START_DOWNLOAD, episode.getIdEpisode()));
            return;
        }
        downloadsDb.insertEpisode(podcast, episode, EpisodeEntity.STATUS.PENDING, download -> {
            busProvider.post(new QueueDownload(download.getEpisode().getIdEpisode()));
            AppEventBusController.publishEvent(new AppEventBus(AppEventType.QUEUE_DOWNLOAD,
                    download.getEpisode().getIdEpisode()));
            if (ConfigNetworkHelper.canNetworkDownload(mContext)) {
                makeDownload(download.getPodcast(), download.getEpisode());
            } else {
                podcastDownloader.pauseDownloads();
                busProvider.post(new CanNotDownloadEvent());
                GeneralLog.i(TAG, "enqueued because Network restriction: " + download.getEpisode().getTitleEpisode());
            }
        });
    }

    /**
     * Unlike track downloads, a failure writes no error row; the episode only goes back to queued
     * state. A cancellation writes it back as PENDING.
     */
    private void makeDownload(Podcast podcast, @NonNull Episode episode) {
        GeneralLog.d(TAG, "makeDownload: " + episode.getIdEpisode());
        podcastDownloader.downloadEpisode(episode, new DownloadListener() {
            @Override
            public void onDownloadCanceled() {
                GeneralLog.w(TAG, "onDownloadCanceled: " + episode.getIdEpisode());
                downloadsDb.insertEpisode(podcast, episode, EpisodeEntity.STATUS.PENDING, null);
            }

            @Override
            public void onDownloadCompleted() {
                GeneralLog.i(TAG, "onDownloadCompleted: " + episode.getIdEpisode());
                try {
                    // The podcast row is written before the episode is marked finished.
                    downloadsDb.insertPodcast(podcast);
                    downloadsDb.finishedDownload(episode);
                    if (Util.isNotEmpty(episode.getImage())) {
                        // The cover is fetched through the image proxy URL, the same form
                        // removeDownloadedEpisode uses when it deletes images.
                        imageDownloader.downloadImage(ImageManager.getInstance().proxyThisUrl(episode.getImage()));
                    }
                    busProvider.post(new FinishDownload(episode.getIdEpisode()));
                    AppEventBusController.publishEvent(new AppEventBus(AppEventType.FINISH_DOWNLOAD,
                            episode.getIdEpisode()));
                } catch (Exception e) {
                    GeneralLog.logException(e, new HashMap<String, Object>());
                    // A failure while recording completion is handled like a download failure.
                    onDownloadFailed(e);
                }
            }

            @Override
            public void onDownloadFailed(@NonNull Throwable e) {
                GeneralLog.e(TAG, "onDownloadFailed", new Object[]{e});
                // Disk write failure: stop every download
                if (e instanceof CacheDataSink.CacheDataSinkException && e.getCause() instanceof IOException) {
                    GeneralLog.logException(e);
                    trackDownloader.pauseDownloads();
                    podcastDownloader.pauseDownloads();
                }
                GeneralLog.e(TAG, "onDownloadFailed: " + episode.getIdEpisode());
                busProvider.post(new QueueDownload(episode.getIdEpisode()));
                AppEventBusController.publishEvent(new AppEventBus(AppEventType.QUEUE_DOWNLOAD, episode.getIdEpisode()));
            }

            @Override
            public void onDownloadStarted() {
                GeneralLog.i(TAG, "onDownloadStarted: " + episode.getIdEpisode());
                // StartDownload is posted only after the episode is stored as enqueued, from the
                // insert callback.
                downloadsDb.insertEnqueuedEpisode(episode,
                        enqueuedEpisode -> busProvider.post(new StartDownload(enqueuedEpisode.getIdEpisode())));
            }
        });
    }

    /**
     * Removes the downloaded track only if it doesn't belong to a downloaded album or playlist.
     *
     * @param trackId Identifier of the track to be deleted.
     */
    public void safeRemoveDownloadedTrack(int trackId) {
        // A track not found among downloads is ignored.
        TrackVO trackVO = downloadsDb.getDownloadedTrackById(trackId);
        if (trackVO != null && !downloadsDb.isRelatedToAlbumOrPlaylist(trackVO)) {
            removeDownloadedTrack(trackVO);
        }
    }

    /**
     * A non-numeric album id is logged and ignored. Otherwise every track id the database returns
     * for the album is removed through the int overload.
     */
    public void removeDownloadedAlbum(String idAlbum) {
        int id;
        try {
            id = Integer.parseInt(idAlbum);
        } catch (NumberFormatException e) {
            GeneralLog.e(TAG, e);
            return;
        }

        downloadsDb.removeAlbum(id, set -> {
            for (Integer phonogramId : set) {
                removeDownloadedTrack(phonogramId);
            }
        });
    }

    /**
     * Every track id returned for the removed playlist goes through the int overload.
     */
    public void removeDownloadedPlaylist(int idPlaylist) {
        downloadsDb.removePlaylist(idPlaylist, set -> {
            for (Integer phonogramId : set) {
                removeDownloadedTrack(phonogramId);
            }
        });
    }

    /**
     * The callback runs after all returned tracks are removed, inside the database callback.
     */
    public void removeDownloadedPlaylist(int idPlaylist, @Nullable CompleteCallback callback) {
        downloadsDb.removePlaylist(idPlaylist, set -> {
            for (Integer phonogramId : set) {
                removeDownloadedTrack(phonogramId);
            }
            if (callback != null) callback.onComplete();
        });
    }

    /**
     * Deletes the row and cancels right away, then looks up the stored copy. If found, its image
     * and file are removed; otherwise the passed episode's cover photo and file are. The delete
     * and DeletePhonogram post therefore happen twice.
     */
    public void removeDownloadedEpisode(@NonNull Podcast podcast, @NonNull Episode episode) {
        GeneralLog.d(TAG, "removeDownloadedEpisode: " + episode.getIdEpisode());
        downloadsDb.deletedEpisode(podcast.getShowId(), episode);
        busProvider.post(new DeletePhonogram(episode.getIdEpisode()));
        GeneralLog.d(TAG, "removeDownloadedEpisode");
        podcastDownloader.cancelDownload(episode);
        downloadsDb.getDownloadedEpisode(episode.getIdEpisode(), downloadedEpisode -> {
            if (downloadedEpisode != null) {
                podcastDownloader.cancelDownload(downloadedEpisode);
                podcastDownloader.removeDownload(downloadedEpisode);
                imageDownloader.removeImage(ImageManager.getInstance().proxyThisUrl(downloadedEpisode.getImage()));
                downloadsDb.deletedEpisode(podcast.getShowId(), downloadedEpisode);
                busProvider.post(new DeletePhonogram(downloadedEpisode.getIdEpisode()));
            } else {
                podcastDownloader.cancelDownload(episode);
                podcastDownloader.removeDownload(episode);
                imageDownloader.removeImage(ImageManager.getInstance().proxyThisUrl(episode.getCoverPhoto()));
                downloadsDb.deletedEpisode(podcast.getShowId(), episode);
                busProvider.post(new DeletePhonogram(episode.getIdEpisode()));
            }
        });
    }

    /**
     * Remove track using {@link TrackVO#getPhonogramId()}.
     *
     * @param track Track to be removed.
     */
    public void removeDownloadedTrack(@NonNull TrackVO track) {
        GeneralLog.d(TAG, "removeDownloadedTrack");
        trackDownloader.cancelDownload(track.getPhonogramId());
        TrackVO trackVO = downloadsDb.getDownloadedTrackById(track.getPhonogramId());
        if (trackVO != null) {
            trackDownloader.removeDownload(trackVO);
            imageDownloader.removeImage(trackVO.getAlbumCover());
            downloadsDb.removeDownloadedTrack(track.getPhonogramId());
            busProvider.post(new DeletePhonogram(trackVO.getPhonogramId()));
            AppEventBusController.publishEvent(
                    new AppEventBus(AppEventType.DELETE_DOWNLOAD, trackVO.getPhonogramId()));
        } else {
            try {
                TrackVO trackForRemove;
                Uri url;
                if (isDrmAvailable) {
                    url = UrlUtils.formatURL(getConfigPlayer().getUrlDash(), UrlUtils.getQueryParameters(String.valueOf(track.getPhonogramId()), getConfigPlayer()));
                } else if (getAkamaiMp3UrlProvider() == null) {
                    url = UrlUtils.formatURL(track.getUrlStreaming());
                } else {
                    String retrievedUrl = getAkamaiMp3UrlProvider().getStreamingUrl(track.getUrlStreaming());
                    url = Uri.parse(retrievedUrl);
                }
                trackForRemove = new TrackVO();
                trackForRemove.setPhonogramId(track.getPhonogramId());
                trackForRemove.setOriginDownloadUri(url.toString());
                trackDownloader.removeDownload(trackForRemove);
            } catch (MalformedURLException e) {
                GeneralLog.e(TAG, e);
            } finally {
                downloadsDb.removeDownloadedTrack(track.getPhonogramId());
                busProvider.post(new FreeDownload(DataType.MUSIC, track.getPhonogramId()));
                AppEventBusController.publishEvent(
                        new AppEventBus(AppEventType.FREE_DOWNLOAD, track.getPhonogramId()));
            }
        }
        // Any copy in the current playlist loses its offline data, whichever branch ran.
        TrackVO trackDownloaded = Utils.findTrackInPlaylist(getPlaylist(), track.getPhonogramId());
        if (trackDownloaded != null) {
            trackDownloaded.setOfflineLicenseKeys(null);
            trackDownloaded.setDownloaded(false);
            trackDownloaded.setOriginDownloadUri(null);
        }
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Ids of downloads the track downloader reports as active.
     */
    public List<Long> getDownloadingIds() {
        return trackDownloader.getActiveDownloadIds();
    }

    public List<Integer> getDownloadingIdsByAlbumId(@NonNull String albumId) {
        return trackDownloader.getPhonogramIdsByAlbumId(albumId);
    }

    public List<Integer> getDownloadingIdsByPlaylistId(int playlistId) {
        return trackDownloader.getPhonogramIdsByPlaylistId(playlistId);
    }

    /**
     * GAIN restores full volume and resumes only when playback was running at the previous loss.
     * Transient and permanent losses record that state and pause, except during a cast session. A
     * permanent loss also records a user pause in the memory cache. A duckable loss only lowers
     * the volume.
     */
    private AudioManager.OnAudioFocusChangeListener getAudioListener() {
        return focusChange -> {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    GeneralLog.i("AUDIOFOCUS_GAIN");
                    duck(false);
                    if (mResumeOnFocusGain) {
                        synchronized (mFocusLock) {
                            // isPlaying() is false while paused, so this clears the flag before
                            // play(). One loss therefore leads to at most one automatic resume.
                            mResumeOnFocusGain = isPlaying();
                        }
                        play();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    GeneralLog.i("AUDIOFOCUS_LOSS_TRANSIENT");
                    synchronized (mFocusLock) {
                        mResumeOnFocusGain = isPlaying();
                    }
                    if (!isCastSessionAvailable()) {
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    GeneralLog.i("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    duck(true);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    GeneralLog.i("AUDIOFOCUS_LOSS");
                    synchronized (mFocusLock) {
                        mResumeOnFocusGain = isPlaying();
                    }
                    // Same memory-cache key that playPause writes for a user pause.
                    MemCacheHelper.getInstance().addMemCache("user_pause_action", true);
                    if (!isCastSessionAvailable()) {
                        pause();
                    }
                    break;
                default:
                    break;
            }
        };
    }

    /**
     * Starts the radio interaction, replaces the stored media info with this radio, then plays it.
     * checkPlsRadio then fetches the stream to check whether it is a PLS list, and if so plays the
     * parsed radio again.
     */
    public void playRadio(Radio radio) {
        if (validateCantPlay(null)) return;
        InteractionPlayerEvent event = new InteractionPlayerEvent(InteractionPlayerEvent.Category.RADIO,
                InteractionPlayerEvent.Type.START);
        InteractionPlayerManager.INSTANCE.startInteraction(PlayerManager.mContext, event);
        asyncDbManager.deletePlayerMediaInfo();
        asyncDbManager.insertLastRadio(radio);
        analyticsHelper.initInteractionNewRelic(InteractionsManager.Interaction.RadioPlay);
        analyticsHelper.addRadioFormat(radio);
        super.playRadio(radio);
        busProvider.post(new UpdateRadioPlaying(radio.getId()));
        checkPlsRadio(radio);
    }

    /**
     * Same sequence as playRadio, without format analytics or the PLS check.
     */
    public void playDjSong(DjSong djSong) {
        if (validateCantPlay(null)) return;
        InteractionPlayerEvent event = new InteractionPlayerEvent(InteractionPlayerEvent.Category.DJ,
                InteractionPlayerEvent.Type.START);
        InteractionPlayerManager.INSTANCE.startInteraction(PlayerManager.mContext, event);
        asyncDbManager.deletePlayerMediaInfo();
        asyncDbManager.insertLastDjSong(djSong);
        super.playDjSong(djSong);
    }

    private boolean validateCantPlay(@Nullable MediaInfo mediaInfo) {
        return validateCantPlay(mediaInfo, null);
    }

    /**
     * True means playback must not start. Either an error code is sent to the error listener, with
     * the playlist as context, or an ad is playing, which is refused without any error report.
     */
    private boolean validateCantPlay(@Nullable MediaInfo mediaInfo, @Nullable PlaylistVO playlistVO) {
        int errorPlay = getErrorPlay(mediaInfo);

        if (errorPlay != NOT_ERROR) {
            setErrorListener(errorPlay, playlistVO);
            return true;
        }

        return isPlayingAd;
    }

    /**
     * The first check requests audio focus, so every gated play also registers the focus listener.
     * For example, with focus granted, network listening forbidden and an invalid track, the
     * result is ERROR_SINGLE_CONFIG_WIFI (3), not 6.
     */
    @Override
    public int getErrorPlay(@Nullable MediaInfo mediaInfo) {

        int errorPlay = NOT_ERROR;

        if (hasNotAuthorizedFocus()) {
            errorPlay = ERROR_AUDIO_FOCUS;

        } else if (isNetworkListenForbidden()) {
            errorPlay = ERROR_SINGLE_CONFIG_WIFI;

        } else if (isCurrentTrackUnavailable(mediaInfo)) {
            errorPlay = ERROR_NOT_AVAILABLE;
        }
        return errorPlay;
    }

    /**
     * Free or unlimited priority list depending on the subscription. The list is empty when the
     * metadata has no priority config.
     */
    @Override
    public List<Priority.Config> getPriorityConfig() {
        Priority priorityConfig = ApaManager.getInstance().getMetadata().getPriorityConfig();
        if (priorityConfig == null) {
            return new ArrayList<>();
        }
        return MySubscription.isPreview(mContext) ? priorityConfig.getFree() : priorityConfig.getUnlimited();
    }

    @Override
    public void validateMorePredictive() {
    }

    /**
     * Whenever the loaded playlist has tracks, it becomes an anonymous queue (type 0, no title, id
     * 0), whatever its id. Per-track playlist data is cleared and the media info refreshed only
     * when the first track belongs to the deleted playlist id.
     */
    public void onPlaylistDeletedFromApi(int playlistId) {
        if (getPlaylist() != null && Util.isNotEmpty(getPlaylist().getTrackList())) {
            getPlaylist().setPlaylistType(0);
            getPlaylist().setTitle(null);
            getPlaylist().setId(0);
            boolean isValidPlaylist = getPlaylist().getTrackList().get(0).getPlaylistId() == playlistId;
            if (isValidPlaylist) {
                for (TrackVO trackVO : getPlaylist().getTrackList()) {
                    trackVO.setPlaylistId(0);
                    trackVO.setPlaylistName(null);
                    trackVO.setPlaylistType(0);
                }
                super.changeMediaInfo(getControls().getCurrent());
            }
        }
    }

    public OnAdFinishListener getOnAdFinishListener() {
        return onAdFinishListener;
    }

    /**
     * Private: only onMediaFinished installs a listener.
     */
    private void setOnAdFinishListener(OnAdFinishListener onAdFinishListener) {
        this.onAdFinishListener = onAdFinishListener;
    }

    @Override
    public void getDownloads(PlayerCallback<List<TrackVO>> callback) {
        downloadsDb.getAllDownloadedTracks(list -> callback.onSuccess(list));
    }

    /**
     * Null media counts as available. Type 0 media are cast to TrackVO for the rules check.
     */
    private boolean isCurrentTrackUnavailable(@Nullable MediaInfo mediaInfo) {
        return mediaInfo != null && mediaInfo.getMediaType() == 0
                && dmcaRulesProvider.isInvalidTrack((TrackVO) mediaInfo);
    }

    /**
     * Any result other than AUDIOFOCUS_REQUEST_GRANTED counts as an error, including a delayed
     * grant.
     */
    private boolean hasNotAuthorizedFocus() {
        boolean errorAuthorized = false;
        int focusGranted = getAudioUtil().requestFocus(mContext, new Handler(), audioListener);
        synchronized (mFocusLock) {
            if (focusGranted == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                errorAuthorized = true;
                GeneralLog.i("AUDIOFOCUS_REQUEST_FAILED");
            } else if (focusGranted == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                GeneralLog.i("AUDIOFOCUS_REQUEST_GRANTED");
            } else {
                errorAuthorized = true;
            }
        }
        return errorAuthorized;
    }

    /**
     * MP3 downloads can carry an empty key array (see checkCorruptedMp3Downloads). An empty array
     * still counts as offline.
     */
    private boolean isOfflineTrack(@NonNull TrackVO trackVO) {
        return trackVO.getOfflineLicenseKeys() != null;
    }

    /**
     * Drops the stored download and queues it again. Synchronized on the manager, so reports from
     * background tasks do not interleave their remove and re-download steps.
     */
    @Override
    public synchronized void onMp3FileNotFound(TrackVO trackVO) {
        removeDownloadedTrack(trackVO.getPhonogramId());
        downloadTrack(trackVO);
    }

    private void checkCorruptedMp3Downloads() {
        // A stored true flag means the pass already ran.
        if (DiskUtility.getInstance().getBooleanValueDataStorage(mContext, "corruptedMp3Downloads")) return;
        // MP3 downloads are stored with empty license keys; re-download them once
        downloadsDb.getAllDownloadedTracks(list -> BackgroundUtil.executeLongTaskInBackground(() -> {
            for (TrackVO track : list) {
                if (track.getOfflineLicenseKeys() != null && track.getOfflineLicenseKeys().length == 0) {
                    onMp3FileNotFound(track);
                }
            }
            // The flag is written after the loop inside the background task, so a pass stopped
            // midway runs again on the next start.
            DiskUtility.getInstance().setValueDataStorage(mContext, "corruptedMp3Downloads", true);
        }));
    }

    private void abandonAudioFocus() {
        if (audioListener != null) {
            getAudioUtil().abandonAudioFocus(mContext, audioListener);
        }
    }

    /**
     * Listening is forbidden only when the network config disallows it and the app is not in
     * offline mode, so offline playback works under any network config.
     */
    public boolean isNetworkListenForbidden() {
        return !ConfigNetworkHelper.canNetworkListen(mContext)
                && !Connectivity.isOfflineMode(mContext);
    }

    /**
     * Sets the single-play repository's setup value to 2 whenever a new list or a manual jump
     * starts.
     */
    public void setSetupNewValue() {
        singlePlayRepository.setSetupValue(2);
    }

    /**
     * Runs only for tracks; changePlaybackState calls it when the state becomes 3.
     */
    private void checkSinglePlay() {
        if (getCurrentMediaInfo() != null && getCurrentMediaInfo().getMediaType() == 0) {
            singlePlayRepository.checkSinglePlay();
        }
    }

    /**
     * A pause from here is recorded as a user pause in the memory cache; a resume goes through the
     * gated play().
     */
    public void playPause() {
        if (isPlaying()) {
            MemCacheHelper.getInstance().addMemCache("user_pause_action", true);
            pause();
        } else {
            play();
        }
    }

    /**
     * Cancels any pending favorite lookup so an answer for the previous media cannot arrive late,
     * then asks by media type (0 track, 1 radio); other types are not looked up. The result is
     * written on the captured media object and status 5 is emitted. Errors leave the flag as it
     * was.
     */
    private void isFavorite() {
        RequestMusicManager.getInstance().cancelPendingRequests(HasUserInteractionsTask.REQUEST_TAG);
        final MediaInfo mediaInfo = getCurrentMediaInfo();
        UserInteractionsRepository.IsFavoriteCallback isFavoriteCallback = new UserInteractionsRepository.IsFavoriteCallback() {
            @Override
            public void onSuccess(boolean isFavorite) {
                mediaInfo.setFavorite(isFavorite);
                changePlayerStatus(5);
            }

            @Override
            public void onError() {
            }
        };

        switch (mediaInfo.getMediaType()) {
            case 0:
                favoriteRepository.isTrackFavorite(mediaInfo.getId(), isFavoriteCallback);
                break;
            case 1:
                favoriteRepository.isRadioFavorite(mediaInfo.getId(), isFavoriteCallback);
                break;
        }
    }

    /**
     * Optimistic update: the flag and status 5 change at once and go back to the earlier value if
     * the request fails. On success, analytics receive the value read from the media at callback
     * time, and a favorite event goes out, plus a track event for type 0.
     */
    public void setFavorite(boolean fav) {
        final MediaInfo mediaInfo = getCurrentMediaInfo();
        if (mediaInfo == null) return;

        final boolean favoriteInContent = mediaInfo.isFavorite();
        mediaInfo.setFavorite(fav);
        changePlayerStatus(5);

        UserInteractionsRepository.SetFavoriteCallback secallback = new UserInteractionsRepository.SetFavoriteCallback() {
            @Override
            public void onSuccess() {
                boolean nowFavoriteInContent = mediaInfo.isFavorite();
                FirebaseUtils.Companion.sendEventFavorite(mContext, "artista", mediaInfo.getId(), mediaInfo.getTitle(), SourceMenuEnum.PLAYER.getValue(), nowFavoriteInContent);
                BusProvider.getInstance().post(new FavoriteEvent(mediaInfo));
                if (mediaInfo.getMediaType() == 0) {
                    AppEventBusController.publishEvent(new AppEventBus(AppEventType.FAVORITE_TRACK, new FavoriteTrackEvent((TrackVO) mediaInfo)));
                }
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                mediaInfo.setFavorite(favoriteInContent);
                changePlayerStatus(5);
            }
        };

        switch (mediaInfo.getMediaType()) {
            case 0:
                favoriteRepository.updateFavoriteTrack(mediaInfo.getId(), fav, secallback);
                break;
            case 1:
                favoriteRepository.updateFavoriteRadio(mediaInfo.getId(), fav, secallback);
                break;
            case 2:
            case 3:
            case 4:
                GeneralLog.e(tag, "cant fav/unfav this content yet");
                break;
        }
    }

    /**
     * Same optimistic flow as setFavorite, with the new value fixed as the opposite of the current
     * flag when the call starts.
     */
    public void toggleFavorite() {
        final MediaInfo mediaInfo = getCurrentMediaInfo();
        if (mediaInfo == null) return;

        final boolean favoriteInContent = mediaInfo.isFavorite();
        final boolean nowFavoriteInContent = !favoriteInContent;
        mediaInfo.setFavorite(nowFavoriteInContent);
        changePlayerStatus(5);

        UserInteractionsRepository.SetFavoriteCallback secallback = new UserInteractionsRepository.SetFavoriteCallback() {
            @Override
            public void onSuccess() {
                FirebaseUtils.Companion.sendEventFavorite(mContext, "artista", mediaInfo.getId(), mediaInfo.getTitle(), SourceMenuEnum.PLAYER.getValue(), nowFavoriteInContent);
                BusProvider.getInstance().post(new FavoriteEvent(mediaInfo));
                if (mediaInfo.getMediaType() == 0) {
                    AppEventBusController.publishEvent(new AppEventBus(AppEventType.FAVORITE_TRACK, new FavoriteTrackEvent((TrackVO) mediaInfo)));
                }
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                mediaInfo.setFavorite(favoriteInContent);
                changePlayerStatus(5);
            }
        };

        switch (mediaInfo.getMediaType()) {
            case 0:
                favoriteRepository.updateFavoriteTrack(mediaInfo.getId(), nowFavoriteInContent, secallback);
                break;
            case 1:
                favoriteRepository.updateFavoriteRadio(mediaInfo.getId(), nowFavoriteInContent, secallback);
                break;
            case 2:
            case 3:
            case 4:
                GeneralLog.e(tag, "cant fav/unfav this content yet");
                break;
        }
    }

    /**
     * Steps in order: gate, skip empty lists, start the interaction, mark a single-play setup,
     * apply the free or preview config, filter tracks by the rules relative to the track playing
     * now, force shuffle if required, close analytics for the old player, then play. An empty
     * filtered list posts DmcaNotAvailableEvent and restores the earlier playback state.
     */
    @Override
    public void playPlaylist(PlaylistVO playList) {
        if (validateCantPlay(null, playList)) return;
        if (playList.getOriginTrackList().size() <= 0) return;
        InteractionPlayerEvent event = new InteractionPlayerEvent(InteractionPlayerEvent.Category.TRACK,
                InteractionPlayerEvent.Type.START);
        InteractionPlayerManager.INSTANCE.startInteraction(PlayerManager.mContext, event);

        setSetupNewValue();

        // Must run before filtering: it tells the rules provider the playlist type and sets the
        // preview mode and playlist id on the config.
        atPlaylistStartedOrPrepared(playList);

        TrackVO prevTrack = getCurrentMediaInfo() instanceof TrackVO ? (TrackVO) getCurrentMediaInfo() : null;
        PlaylistVO validList = dmcaRulesProvider.filterPlayList(playList, prevTrack);
        if (!isShuffle() && dmcaRulesProvider.hasToPlayInShuffle())
            setShuffleStatus(1);

        if (getActivePlayer() != null) analyticsHelper.onReleasePlayer(getActivePlayer());

        if (!validList.getTrackList().isEmpty()) {
            // Worked out before super.playPlaylist replaces the current playlist.
            boolean isNewPlaylist = getPlaylist() == null || getPlaylist().getId() != validList.getId();
            super.playPlaylist(validList);
            ticketAtPlayFreePlaylist(isNewPlaylist, validList);

            // Attribution: type 8 as album, type 3 with id 0 as artist, any other list with an id
            // and a non-empty title as playlist. Lists matching none of these get no attribution.
            if (validList.getPlaylistType() == 8) {
                analyticsHelper.saveAlbumAttribution(validList);
            } else if (validList.getPlaylistType() == 3 && validList.getId() == 0) {
                analyticsHelper.saveArtistAttribution(validList);
            } else if (validList.getId() != 0 && validList.getTitle() != null && !validList.getTitle().isEmpty()) {
                analyticsHelper.savePlaylistAttribution(validList);
            }

            // The track that was playing is reported finished only after the new list started.
            if (prevTrack != null)
                dmcaRulesProvider.onTrackFinished(prevTrack, System.currentTimeMillis());
            savePlaylistDB(getControls());
            enableAutoplay();
            // A one-track list, or starting on the last item, can trigger autoplay right away.
            if (validList.getTrackList().size() == 1 || getControls().isLastItem()) {
                validateAutoPlay();
            }
        } else {
            busProvider.post(new DmcaNotAvailableEvent());
            recoverPlaybackState();
        }
    }

    /**
     * Shown only when a different playlist starts, it is free (type 5), and the rules ask for it.
     */
    private void ticketAtPlayFreePlaylist(boolean isNewPlaylist, PlaylistVO playlistVO) {
        if (isNewPlaylist && isNewPlaylistFree(playlistVO) && dmcaRulesProvider.hasToShowTickerAtFreePlaylist()) {
            busProvider.post(new AtPlayFreePlaylistEvent());
        }
    }

    /**
     * Only playlist controls are saved. The position is written from the callback only if the same
     * playlist id is still loaded when the insert finishes, so a slow insert does not write a
     * newer list's position.
     */
    private void savePlaylistDB(BaseControls controls) {
        if (controls instanceof PlaylistControls) {
            PlaylistVO playlist = controls.getPlaylist();
            if (playlist != null) {
                asyncDbManager.insertCurrentPlaylist(playlist, () -> {
                    PlaylistVO currentPlaylist = getControls() != null ? getControls().getPlaylist() : null;
                    if (currentPlaylist != null && playlist.getId() == currentPlaylist.getId()) {
                        asyncDbManager.updateCurrentPlaylistPosition(getPosition());
                    }
                });
            }
        }
    }

    /**
     * Type 4 is reported as a user playlist; every other type uses the other source label. The
     * last argument flags events sent while no activity is visible.
     */
    private void sendPlaylistEventContentStart(@NonNull PlaylistVO playlistVO) {
        String source = playlistVO.getPlaylistType() == 4 ? "user playlist" : "claro musica";
        this.contentStartEventAnalytics.sendEventContentStart(source, String.valueOf(playlistVO.getId()),
                playlistVO.getTitle(), "playlist", !MyApplication.isActivityVisible());
    }

    /**
     * Restores in this order: the saved playlist (filtered to downloaded tracks when offline),
     * then, only when online, the last radio, then the last DJ song. The callback gets true when
     * something started, and false otherwise, including offline with no saved playlist.
     */
    public void prepareAndPlayPreviousContent(GenericCallback<Boolean> callback) {
        loadCurrentPlaylistFromDbIfAny(
                playlistVO -> {
                    if (isOffline()) {
                        getInstance().filterOfflinePlaylist(playlistVO, playlistVO1 -> {
                            if (playlistVO1 != null) {
                                prepareAndPlayPlaylist(playlistVO1, callback);
                            } else {
                                callback.onSuccess(false);
                            }
                        });
                    } else {
                        prepareAndPlayPlaylist(playlistVO, callback);
                    }
                }, () -> {
                    if (isOffline()) {
                        callback.onSuccess(false);
                    } else {
                        Radio radio = getInstance().getLastRadioFromDb();
                        if (radio != null) {
                            getInstance().playRadio(radio);
                            callback.onSuccess(true);
                        } else {
                            DjSong djSong = getInstance().getLastDjSongFromDb();
                            if (djSong != null) {
                                getInstance().playDjSong(djSong);
                                callback.onSuccess(true);
                            } else {
                                callback.onSuccess(false);
                            }
                        }
                    }
                });
    }

    /**
     * Any exception while preparing or playing releases the player and reports false.
     */
    private void prepareAndPlayPlaylist(PlaylistVO playlistVO, GenericCallback<Boolean> callback) {
        try {
            getInstance().preparePlaylist(playlistVO);
            getInstance().loadPlayerStatusFromDb(status -> getInstance().setCurrentPlayerStatus(status));
            getInstance().play();
            callback.onSuccess(true);
        } catch (Exception e) {
            callback.onSuccess(false);
            getInstance().release();
        }
    }

    public void filterOfflinePlaylist(@NonNull PlaylistVO playlistVO, @NonNull GenericCallback<PlaylistVO> callback) {
        downloadsDb.filterOfflinePlaylist(playlistVO, callback);
    }

    public void playRadioPredictive(String artistId) {
        playRadioPredictive(artistId, null);
    }

    /**
     * Cancels earlier requests and remembers the artist. On success it builds a predictive
     * playlist, starting at the selected track when one is given, plays it and sends a
     * content-start event. Errors report ERROR_RADIO_PREDICTIVE_EMPTY.
     */
    public void playRadioPredictive(@NotNull String artistId, TrackVO selectedTrack) {
        radioPredictiveRepository.cancelPendingRequests();
        idRadioArtist = artistId;
        radioPredictiveRepository.getRadioPredictive(artistId, RadioPredictiveTask.TypePrediction.Companion.getTYPE_ARTIST(),
                new RadioPredictiveRepository.OnRadioPredictiveCallback() {
                    @Override
                    public void onSuccess(@NotNull List<? extends TrackVO> list) {
                        PlaylistVO playlistPredictive = PlaylistUtils.getPlaylistPredictive((List<TrackVO>) list, selectedTrack);
                        _playRadioPredictive(playlistPredictive, selectedTrack);
                        sendPlaylistEventContentStart(playlistPredictive);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        showErrorMsgRadioPredictive();
                    }
                });
    }

    private void showErrorMsgRadioPredictive() {
        setErrorListener(ERROR_RADIO_PREDICTIVE_EMPTY);
    }

    /**
     * Three config cases: a free playlist (type 5) plays full tracks under its own id; otherwise
     * preview mode follows the rules' 30-second-sample flag, with no playlist id. It also copies
     * offline keys from stored downloads onto matching tracks, so downloaded ones play from disk.
     */
    private void atPlaylistStartedOrPrepared(@NonNull PlaylistVO playlistVO) {
        dmcaRulesProvider.setCurrentPlaylistType(playlistVO.getPlaylistType());
        if (isNewPlaylistFree(playlistVO)) {
            getConfigPlayer().setPlaylistId(String.valueOf(playlistVO.getId()));
            getConfigPlayer().setIsPreview(false);
        } else if (dmcaRulesProvider.shouldPlay30SecondSamplesOnNonFreePlaylists()) {
            getConfigPlayer().setPlaylistId(null);
            getConfigPlayer().setIsPreview(true);
        } else {
            getConfigPlayer().setPlaylistId(null);
            getConfigPlayer().setIsPreview(false);
        }
        setOfflineNecessaryDataIfFound(playlistVO.getTrackList());
    }

    /**
     * Tracks that already carry keys are left alone. Every other track costs one synchronous
     * database lookup by phonogram id.
     */
    private void setOfflineNecessaryDataIfFound(List<TrackVO> tracks) {
        for (TrackVO track : tracks) {
            if (track.getOfflineLicenseKeys() == null) {
                TrackVO downloadedTrack = downloadsDb.getDownloadedTrackById(track.getPhonogramId());
                if (downloadedTrack != null) {
                    track.setOfflineLicenseKeys(downloadedTrack.getOfflineLicenseKeys());
                    track.setOriginDownloadUri(downloadedTrack.getOriginDownloadUri());
                }
            }
        }
    }

    /**
     * Attaches offline data before the tracks join the queue, then saves the extended playlist.
     */
    public void addLast(List<TrackVO> tracks) {
        setOfflineNecessaryDataIfFound(tracks);
        _addLast(tracks);
        savePlaylistDB(getControls());
    }

    /**
     * Same as addLast, but the tracks are inserted after the current item.
     */
    public void addNext(List<TrackVO> tracks) {
        setOfflineNecessaryDataIfFound(tracks);
        _addNext(tracks);
        savePlaylistDB(getControls());
    }

    /**
     * Compares the id with the loaded playlist id (ignoring 0), then with the current track's
     * album id. For example, "42" matches playlist 42 or a track from album "42".
     */
    public boolean isAlreadyPlayingThisList(String id) {
        PlaylistVO playlist = getPlaylist();
        if (playlist != null) {
            int playlistId = getPlaylist().getId();
            if (playlistId != 0 && String.valueOf(playlistId).equals(id)) {
                return true;
            }
        }
        if (getCurrentMediaInfo() != null && getCurrentMediaInfo() instanceof TrackVO) {
            String albumId = ((TrackVO) getCurrentMediaInfo()).getAlbumId();
            return albumId != null && albumId.equals(id);
        }
        return false;
    }

    /**
     * Progress is reset and the show's episode progress map is read before playback starts. The
     * stored media info is replaced after the superclass call.
     */
    @Override
    public void playPodcast(Podcast podcast) {
        if (validateCantPlay(null)) return;
        InteractionPlayerEvent event = new InteractionPlayerEvent(InteractionPlayerEvent.Category.PODCAST,
                InteractionPlayerEvent.Type.START);
        InteractionPlayerManager.INSTANCE.startInteraction(PlayerManager.mContext, event);
        currentProgress = 0;
        podcastListProgress = asyncDbManager.getPodcastProgress(podcast.getShowId());

        super.playPodcast(podcast);
        asyncDbManager.deletePlayerMediaInfo();
        asyncDbManager.insertCurrentPodcast(podcast);
    }

    /**
     * Besides validateCantPlay, this per-player gate skips any track the rules mark invalid,
     * without reporting an error.
     */
    @Override
    public void playPlayer1(MediaInfo mediaInfo) {
        if (validateCantPlay(mediaInfo)) return;

        if (mediaInfo.getMediaType() == 0
                && mediaInfo instanceof TrackVO) {
            TrackVO trackVO = (TrackVO) mediaInfo;
            if (dmcaRulesProvider.isInvalidTrack(trackVO)) return;
        }
        super.playPlayer1(mediaInfo);
    }

    /**
     * Same gate as playPlayer1, for the second player.
     */
    @Override
    public void playPlayer2(MediaInfo mediaInfo) {
        if (validateCantPlay(mediaInfo)) return;

        if (mediaInfo.getMediaType() == 0
                && mediaInfo instanceof TrackVO) {
            TrackVO trackVO = (TrackVO) mediaInfo;
            if (dmcaRulesProvider.isInvalidTrack(trackVO)) return;
        }
        super.playPlayer2(mediaInfo);
    }

    /**
     * Replaces the stored media info and loads the progress map before the superclass prepares the
     * podcast.
     */
    @Override
    public void preparePodcast(Podcast podcast) {
        asyncDbManager.deletePlayerMediaInfo();
        asyncDbManager.insertCurrentPodcast(podcast);
        this.podcastListProgress = asyncDbManager.getPodcastProgress(podcast.getShowId());
        super.preparePodcast(podcast);
    }

    /**
     * Saves the current episode's position only while podcast controls hold a current item.
     */
    public void killActivity() {
        if (getControls() != null && getControls().getControlType() == 4 && getCurrentMediaInfo() != null) {
            saveLastPositionPodcast((Episode) getCurrentMediaInfo(), getActivePlayer().getCurrentPosition());
        }
    }

    @Override
    public void sendMetricsNewRelic(int status, BasePlayer player) {
        analyticsHelper.sendMetricsNewRelic(status, player);
    }

    @Override
    public boolean validateInstanceOfActivity(Context context) {
        return MonitorNetwork.getInstance().validateInstanceOfActivity(context);
    }

    @Override
    public boolean startMonitorNetwork() {
        return MonitorNetwork.getInstance().checkConnection();
    }

    /**
     * A new provider on every call, built from the current config and the download config.
     */
    @Override
    public StreamingUrlProvider getAkamaiMp3UrlProvider() {
        return new AkamaiUrlProvider(getConfigPlayer(), DownloadConfigUtil.getDownloadConfig(mContext));
    }

    /**
     * Saves the incoming controls before they become current, and cancels pending predictive
     * requests made for the previous queue.
     */
    @Override
    public void setControls(BaseControls controls) {
        savePlaylistDB(controls);
        radioPredictiveRepository.cancelPendingRequests();
        super.setControls(controls);
    }

    /**
     * Null media is ignored. Otherwise progress resets, analytics switch media, the stored
     * position is updated for tracks (type 0) and podcasts (type 3), and the favorite state is
     * fetched again.
     */
    @Override
    public void changeMediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            currentProgress = 0L;
            super.changeMediaInfo(mediaInfo);
            analyticsHelper.onMediaChange(mediaInfo);
            if (mediaInfo.getMediaType() == 0) {
                asyncDbManager.updateCurrentPlaylistPosition(getPosition());
            } else if (mediaInfo.getMediaType() == 3) {
                asyncDbManager.updateCurrentPodcastPosition(getPosition());
            }
            isFavorite();
        }
    }

    /**
     * On state 3 it records an activity timestamp, removes the single-play notification and runs
     * the single-play check.
     */
    @Override
    public void changePlaybackState(int state, @Nullable BasePlayer player) {
        super.changePlaybackState(state, player);
        analyticsHelper.changePlaybackState(state, player);
        if (state == 3) {
            new UserDataPersistentUtility(mContext).saveLatestActivityTimestamp();
            new SinglePlayNotificationManager(mContext).removeNotification();
            checkSinglePlay();
        }
    }

    /**
     * Emits the current media info and playback state again, after an ad or after restoring
     * episode progress.
     */
    private void updateInfo() {
        GeneralLog.d(TAG, "updateInfo");
        changeMediaInfo(getCurrentMediaInfo());
        changePlaybackState(getPlayBackState(), getActivePlayer());
    }

    private void updateNotificationTexts(Context context) {
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        TextPreferences preferences = new TextPreferences(context);
        preferences.setTrack(metadata.getString("notification_songs_download"),
                metadata.getString("notification_single_song_remaining"),
                metadata.getString("notification_multiple_song_remaining"));
        preferences.setPodcast(metadata.getString("notification_podcast_download"),
                metadata.getString("notification_single_episode_remaining"),
                metadata.getString("notification_multiple_episode_remaining"));
        preferences.setDefaultTexts(metadata.getString("notification_low_storage"),
                metadata.getString("notification_no_network"), metadata.getString("notifications_downloads_completed"));
    }

    /**
     * Enabling can append suggestions at once if the queue is already at its end; disabling
     * cancels pending requests. Either way the ERROR_PREDICTIVE state is cleared.
     */
    public void changeStatusAutoplay(boolean autoPlayToogle) {
        this.autoPlayToogle = autoPlayToogle ? 1 : 0;
        isAutoplayStatus.set(autoPlayToogle ? 1 : 0);
        if (autoPlayToogle) {
            validateAutoPlay();
        } else {
            radioPredictiveRepository.cancelPendingRequests();
        }
    }

    public void hasPreviousMediaContent(AsyncDbManager.CheckPreviousContentCallback callback) {
        asyncDbManager.hasPreviousContent(callback);
    }

    @Override
    public void saveRecentlyPlayed(BaseControls controls) {
        analyticsHelper.saveRecentlyPlayed(controls);
    }

    /**
     * NEXT actions are not sent for tracks or podcasts (types 0 and 3). Nothing is sent without
     * current media or while the ad block is on.
     */
    @Override
    public void sendEventAction(PlayerActionEnum action, String position) {
        MediaInfo mediaInfo = getCurrentMediaInfo();
        if (mediaInfo == null || ((mediaInfo.getMediaType() == 0 || mediaInfo.getMediaType() == 3) && action == PlayerActionEnum.NEXT)
                || isEventAnalyticPausePlayBlock) return;
        playerAnalitycs.sendEventAction(action, position);
    }

    /**
     * Every path cancels the running interaction first and ends with a network monitor probe.
     * Takedowns are recorded and skip the current track; HLS, unknown-format and DRM-level errors
     * report a code and release; invalid responses skip tracks or pause when disconnected, and end
     * types 1 and 2; corrupted keys and cache end confirm connectivity first.
     */
    @Override
    public void setExoPlayerException(Exception e) {
        InteractionPlayerManager.INSTANCE.cancelInteraction(mContext);
        GeneralLog.e(TAG, "ExoPlayerException", new Object[]{e});
        if (e instanceof PhonogramTakedownException) {
            long phonogramId = ((PhonogramTakedownException) e).phonogramId;
            downloadsDb.insertPhonogramTakeDown((int) phonogramId);
            busProvider.post(new TakeDownPhonogram(phonogramId));
            AppEventBusController.publishEvent(new AppEventBus(AppEventType.TAKE_DOWN_DOWNLOAD, phonogramId));
            if (getCurrentMediaInfo() instanceof TrackVO) {
                TrackVO currentTrack = (TrackVO) getCurrentMediaInfo();
                // A takedown of the first-free-play track clears that allowance and tells
                // listeners.
                if (phonogramId == dmcaRulesProvider.getFirstFreePlayPhonogramId()) {
                    dmcaRulesProvider.clearFirstFreePlay();
                    busProvider.post(new FirstFreePlayCleared());
                }
                // Skips only when the taken-down id is the track playing now.
                if (phonogramId == currentTrack.getPhonogramId()) {
                    super.next();
                }
            }
        } else if (e instanceof PlayerHLSException) {
            setErrorListener(ERROR_HLS_STREAMING);
            release();
        } else if (e instanceof PlayerInvalidResponseException) {
            // With no current media the type defaults to 4, which matches neither branch, so only
            // the monitor probe runs.
            int mediaType = getCurrentMediaInfo() != null ? getCurrentMediaInfo().getMediaType() : 4;
            if (mediaType == 0) {
                if (getCurrentMediaInfo() instanceof TrackVO && ((TrackVO) getCurrentMediaInfo()).getPhonogramId()
                        == dmcaRulesProvider.getFirstFreePlayPhonogramId()) {
                    dmcaRulesProvider.clearFirstFreePlay();
                    busProvider.post(new FirstFreePlayCleared());
                }
                if (Connectivity.hasConnection(mContext)) {
                    // The skip caused by the error is then taken off the rules' skip count.
                    super.next();
                    dmcaRulesProvider.removeLatestSkip();
                } else {
                    pause();
                }
            } else if (mediaType == 1 || mediaType == 2) {
                setErrorListener(ERROR_NOT_AVAILABLE);
                release();
            }
        } else if (e instanceof PlayerUnrecognizedFormatException) {
            setErrorListener(ERROR_FORMAT_EXCEPTION);
            release();
        } else if (e instanceof PlayerDRMException) {
            // DRM errors are only logged; playback state is left as it is.
            GeneralLog.logException(e);
        } else if (isCauseUnrecognizedInputFormatException(e) && getCurrentMediaInfo() instanceof Radio
                && getCurrentMediaInfo().getPlayerType() != 1 && !getCurrentMediaInfo().isForceHls()) {
            // Retry the radio forcing HLS
            getCurrentMediaInfo().setForceHls(true);
            // This cannot loop: forceHls is now true, so this branch will not match again for the
            // same radio.
            playRadio((Radio) getCurrentMediaInfo());
        } else if (e instanceof InvalidDRMLevelException) {
            GeneralLog.logException(e, WidevineUtils.getMediaDrmInfo());
            setErrorListener(ERROR_INVALID_DRM_LEVEL);
            release();
        } else if (e instanceof CorruptedDrmKeysException) {
            // With a working connection a new license is fetched; without one, only
            // EndedCacheEvent is posted.
            validConnectivity(isConnected -> {
                if (isConnected) {
                    onCorruptedDrmKeys((CorruptedDrmKeysException) e);
                } else {
                    busProvider.post(new EndedCacheEvent());
                }
            });
        } else if (e instanceof CacheEndedException) {
            // When connected, a cache end is handled again as an invalid response, which skips to
            // the next track. When disconnected, playback pauses.
            validConnectivity(isConnected -> {
                if (isConnected) {
                    setExoPlayerException(new PlayerInvalidResponseException());
                } else {
                    pause();
                    busProvider.post(new EndedCacheEvent());
                }
            });
        } else {
            // Any other error is logged with the current media's id, types and downloaded flag,
            // then playback moves on.
            HashMap<String, Object> map = new HashMap<>();
            if (getCurrentMediaInfo() != null) {
                map.put("Id", getCurrentMediaInfo().getId());
                map.put("MediaType", getCurrentMediaInfo().getMediaType());
                map.put("PlayerType", getCurrentMediaInfo().getPlayerType());
                map.put("isDownloaded", getCurrentMediaInfo().isDownloaded());
            }
            GeneralLog.logException(new NextException("Next", e), map);
            super.next();
        }
        startMonitorNetwork();
    }

    /**
     * Answers false at once without a connection. With one, a real request confirms it and answers
     * through the callback.
     */
    private void validConnectivity(GenericCallback<Boolean> callback) {
        if (Connectivity.hasConnection(mContext)) {
            Connectivity.validateConnectionWithRequest(mContext, callback);
        } else {
            callback.onSuccess(false);
        }
    }

    /**
     * Needs a downloaded track, with keys and an origin URI; otherwise playback moves to the next
     * item. The license is fetched again from the origin URI, and any failure marks the track with
     * a corrupted-key error.
     */
    private void onCorruptedDrmKeys(@NonNull CorruptedDrmKeysException exception) {
        TrackVO track = exception.getTrackVO();
        if (track != null && track.getOfflineLicenseKeys() != null && track.getOriginDownloadUri() != null) {
            Uri uri;
            try {
                uri = Uri.parse(track.getOriginDownloadUri());
            } catch (Exception e) {
                insertDownloadError(track);
                GeneralLog.e(e);
                uri = null;
            }
            if (uri != null) {
                String originDownloadUri = uri.toString();
                new LicenseDownloader(mContext, getConfigPlayer()).downloadOfflineLicense(track.getId(), uri,
                        keys -> {
                            GeneralLog.d(TAG, "Successful license download");
                            onKeysDownloaded(track, keys, originDownloadUri);
                        },
                        error -> {
                            insertDownloadError(track);
                            GeneralLog.e(TAG, error);
                        });
            } else {
                insertDownloadError(track);
                GeneralLog.e(TAG, "Could not retrieve origin download uri, try to play next");
            }
        } else {
            GeneralLog.e(TAG, "Not a downloaded track, try to play next");
            super.next();
        }
    }

    /**
     * The new keys are set on the track before it is saved. Playback is restored only after the
     * database confirms the save.
     */
    private void onKeysDownloaded(@NonNull TrackVO track, @NonNull byte[] keys, @NonNull String originDownloadUri) {
        track.setOfflineLicenseKeys(keys);
        track.setOriginDownloadUri(originDownloadUri);
        downloadsDb.replaceOfflineKeys(track, savedTrack -> {
            if (savedTrack != null) {
                GeneralLog.d(TAG, "Successful offline keys restored");
                restorePlaybackWithOfflineKeys(savedTrack);
            } else {
                GeneralLog.e(TAG, "Could not save new offline keys");
                insertDownloadError(track);
            }
        });
    }

    /**
     * Matches by identity or phonogram id, since the saved track can be a different object. The
     * current item gets the keys and the players reset; the next item gets them and is prepared
     * again. Any other position needs nothing.
     */
    private void restorePlaybackWithOfflineKeys(@NonNull TrackVO track) {
        if (getControls() != null) {
            MediaInfo current = getControls().getCurrent();
            MediaInfo next = getControls().getNext();
            if (current == track
                    || (current instanceof TrackVO && ((TrackVO) current).getPhonogramId() == track.getPhonogramId())) {
                TrackVO currentTrack = (TrackVO) current;
                currentTrack.setOriginDownloadUri(track.getOriginDownloadUri());
                currentTrack.setOfflineLicenseKeys(track.getOfflineLicenseKeys());
                resetPlayers();
            } else if (next == track
                    || (next instanceof TrackVO && ((TrackVO) next).getPhonogramId() == track.getPhonogramId())) {
                TrackVO nextTrack = (TrackVO) next;
                nextTrack.setOriginDownloadUri(track.getOriginDownloadUri());
                nextTrack.setOfflineLicenseKeys(track.getOfflineLicenseKeys());
                prepareNext();
            }
        }
    }

    /**
     * Removes the item at the current position and plays on, then records a corrupted-key row and
     * announces a takedown on both buses.
     */
    private void insertDownloadError(TrackVO track) {
        removedFromPosition(Collections.singletonList(getPosition()));
        play();
        downloadsDb.insertCorruptedKeyDown(track.getPhonogramId());
        busProvider.post(new TakeDownPhonogram((long) track.getPhonogramId()));
        AppEventBusController.publishEvent(new AppEventBus(AppEventType.TAKE_DOWN_DOWNLOAD, track.getPhonogramId()));
    }

    @Override
    public void onStreamingMetadataChange(BasePlayer basePlayer, String newTitle) {
        GeneralLog.d(TAG, "onStreamingMetadataChange: " + newTitle);
        busProvider.post(new RadioMetadataChange(newTitle));
    }

    /**
     * Marks the metrics entry for this id as streamed online.
     */
    @Override
    public void onTransferOnline(int id) {
        new MusicMetricsRepositoryImpl(MyApplication.getAppContext(), false).updateStreamingTypeToOnline(id);
    }

    @Override
    public void changeMediaInfoMetrics(MediaInfo mediaInfo) {

    }

    /**
     * A non-null error response means the URL is an ordinary stream, which is then saved as
     * recently played; a null one is only logged. A parsed PLS radio gets new RadioControls and is
     * played through the superclass directly, bypassing this class's playRadio gates and the PLS
     * check.
     */
    private void checkPlsRadio(Radio radio) {
        GeneralLog.d("checkPlsRadio " + radio.getRadioUrl());
        PlsParser.getInstance().fetchRadioResponseType(radio, new PLSRadioResponse() {
            @Override
            public void onErrorPLSResponse(Response response) {
                if (response != null) {
                    GeneralLog.d(TAG, "Not a PLS radio, keep playing radio normally");
                    saveRecentlyPlayed(getControls());
                } else {
                    GeneralLog.e(TAG, "Radio response failed");
                }
            }

            @Override
            public void onSuccessPLSResponse(IRadio radio, List<String> data, Response response) {
                GeneralLog.d(TAG, "PLS radio parsed: " + radio.getRadioUrl());
                MediaInfo mediaInfo = (MediaInfo) radio;
                setControls(new RadioControls(mediaInfo));
                PlayerMusicManager.super.playRadio(mediaInfo);
            }
        });
    }

    /**
     * Replaces the stored media info with the DJ song before the superclass prepares it.
     */
    public void prepareDjSong(DjSong djSong) {
        asyncDbManager.deletePlayerMediaInfo();
        asyncDbManager.insertLastDjSong(djSong);
        super.prepareDjSong(djSong);
    }

    /**
     * Keeps the track at the playlist's position first: it is taken out before filtering, so the
     * rules cannot drop it, put back at index 0, and the position reset to 0. Unlike playPlaylist,
     * the interaction starts before the empty-list check, no shuffle is forced, and no single-play
     * setup is marked.
     */
    @Override
    public void playShuffleFromCurrentPosition(PlaylistVO playList) {
        if (validateCantPlay(null)) return;
        InteractionPlayerEvent event = new InteractionPlayerEvent(InteractionPlayerEvent.Category.TRACK,
                InteractionPlayerEvent.Type.START);
        InteractionPlayerManager.INSTANCE.startInteraction(PlayerManager.mContext, event);
        if (playList.getOriginTrackList().size() <= 0) return;
        atPlaylistStartedOrPrepared(playList);
        // For example, with position 2 of 5 tracks, track 2 leads; a position of 5 or more gives
        // no leading track.
        TrackVO currentTrack = playList.getPosition() < playList.getTrackList().size() ? playList.getTrackList().get(playList.getPosition()) : null;
        if (currentTrack != null) {
            playList.getTrackList().remove(currentTrack);
        }
        PlaylistVO validList = dmcaRulesProvider.filterPlayList(playList, null);
        if (currentTrack != null) {
            validList.getTrackList().add(0, currentTrack);
        }
        validList.setPosition(0);
        TrackVO prevTrack = getCurrentMediaInfo() instanceof TrackVO ? (TrackVO) getCurrentMediaInfo() : null;

        if (!validList.getTrackList().isEmpty()) {
            boolean isNewPlaylist = (getPlaylist() == null || getPlaylist().getId() != validList.getId());
            super.playShuffleFromCurrentPosition(validList);
            ticketAtPlayFreePlaylist(isNewPlaylist, validList);

            if (validList.getPlaylistType() == 8) {
                analyticsHelper.saveAlbumAttribution(validList);
            } else if (validList.getPlaylistType() == 3 && validList.getId() == 0) {
                analyticsHelper.saveArtistAttribution(validList);
            } else if (validList.getId() != 0 && validList.getTitle() != null && !validList.getTitle().isEmpty()) {
                analyticsHelper.savePlaylistAttribution(validList);
            }

            if (prevTrack != null)
                dmcaRulesProvider.onTrackFinished(prevTrack, System.currentTimeMillis());
            savePlaylistDB(getControls());
            enableAutoplay();

            if (validList.getTrackList().size() == 1 || getControls().isLastItem()) {
                validateAutoPlay();
            }
        } else {
            busProvider.post(new DmcaNotAvailableEvent());
            recoverPlaybackState();
        }
    }

    /**
     * Same config setup as playPlaylist, but without gating or rules filtering;
     * prepareAndPlayPlaylist uses it for the restored list.
     */
    @Override
    public void preparePlaylist(PlaylistVO playList) {
        setSetupNewValue();
        atPlaylistStartedOrPrepared(playList);
        enableAutoplay();
        super.preparePlaylist(playList);
    }

    /**
     * Only the ERROR_PREDICTIVE state (2) is reset, back to the user's preference. ENABLE and
     * DISABLE stay as they are.
     */
    private void enableAutoplay() {
        if (isAutoplayStatus.get() > 1) {
            isAutoplayStatus.set(autoPlayToogle);
        }
    }

    public void setHighQuality(boolean isHighQuality) {
        this.isHighQuality = isHighQuality;
    }

    /**
     * Read from storage on the first call unless setHighQuality already set it, and not read again
     * afterwards.
     */
    @Override
    public boolean isHighQuality() {
        if (isHighQuality == null) {
            isHighQuality = DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "highQuality");
        }
        return isHighQuality;
    }

    /**
     * Same checks as validateCantPlay, including the focus request, but it ignores the ad flag and
     * reports no error.
     */
    @Override
    public boolean canPlay() {
        return NOT_ERROR == getErrorPlay(getCurrentMediaInfo());
    }

    /**
     * Fires only with autoplay enabled, repeat not 4, playlist controls at the last item, online,
     * and a list that is not already predictive. It then asks for predictive tracks by up to three
     * recent artists.
     */
    @Override
    public void validateAutoPlay() {
        if (isAutoplayEnable() && getRepeatStatus() != 4
                && getControls() instanceof PlaylistControls
                && !isOffline()
                && getControls().isLastItem()
                && !isPlaylistPredictive()) {
            PlaylistControls controls = (PlaylistControls) getControls();
            ArrayList<String> ids = getIdRadioArtists(controls);
            radioPredictiveRepository.cancelPendingRequests();
            playCustomAutoPlay(ids, 0);
        }
    }

    /**
     * Tries artists one at a time: an error moves on to the next index. When the list runs out,
     * the status becomes ERROR_PREDICTIVE and ERROR_AUTO_PLAY_EMPTY is reported. For example, with
     * three artists where the first fails and the second succeeds, the second one's tracks are
     * appended and the third is never asked.
     */
    private void playCustomAutoPlay(ArrayList<String> idRadioArtists, int index) {
        if (!isAutoplayEnable()) return;
        if (Util.isNotEmpty(idRadioArtists) && index < idRadioArtists.size()) {
            radioPredictiveRepository.getRadioPredictive(idRadioArtists.get(index),
                    RadioPredictiveTask.TypePrediction.Companion.getTYPE_ARTIST(),
                    new RadioPredictiveRepository.OnRadioPredictiveCallback() {
                        @Override
                        public void onSuccess(@NotNull List<? extends TrackVO> list) {
                            // Autoplay may have been turned off while the request was running.
                            if (isAutoplayEnable()) {
                                prepareNewTracks(list);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable) {
                            // Try with the next artist
                            playCustomAutoPlay(idRadioArtists, index + 1);
                        }
                    });
        } else {
            isAutoplayStatus.set(AutoplayStatus.ERROR_PREDICTIVE);
            showErrorMsgAutoPlay();
        }
    }

    /**
     * Type 91 marks the list as extended by autoplay, which also makes isPlaylistPredictive true,
     * so validateAutoPlay will not fire again for it. New tracks go onto copies of both the origin
     * and the current lists before the list is handed to _playAutoPlay and status 203 is emitted.
     */
    private void prepareNewTracks(List<? extends TrackVO> tracks) {
        PlaylistVO playlist = getPlaylist();
        playlist.setPlaylistType(91);
        ArrayList<TrackVO> originTracks = new ArrayList<>(playlist.getOriginTrackList());
        originTracks.addAll(tracks);
        ArrayList<TrackVO> playlistTracks = new ArrayList<>(playlist.getTrackList());
        playlistTracks.addAll(tracks);
        playlist.setOriginTrackList(originTracks);
        playlist.setTrackList(playlistTracks);
        _playAutoPlay(playlist);
        sendPlaylistEventContentStart(playlist);
        changePlayerStatus(203);
    }

    /**
     * Artist and album lists use only the current track's first artist. Other lists take the first
     * artist of the current, previous and pre-previous tracks, as many as the list size allows, up
     * to three. A list of two gives the current artist, then the previous one.
     */
    private ArrayList<String> getIdRadioArtists(PlaylistControls controls) {
        ArrayList<String> idRadioArtist = new ArrayList<>();
        if (controls == null || controls.getPlaylist() == null)
            return idRadioArtist;

        if (controls.getPlaylist().getEntityType().equals("artist")
                || getControls().getPlaylist().getEntityType().equals("album")) {
            idRadioArtist.add(controls.getCurrent().getArtistId().get(0));
            return idRadioArtist;
        }

        int trackListSize = controls.getPlaylist().getTrackList().size();

        switch (trackListSize) {
            case 0:
                break;
            case 1:
                idRadioArtist.add(controls.getCurrent().getArtistId().get(0));
                break;
            case 2:
                idRadioArtist.add(controls.getCurrent().getArtistId().get(0));
                idRadioArtist.add(controls.getPrevious().getArtistId().get(0));
                break;
            default:
                idRadioArtist.add(controls.getCurrent().getArtistId().get(0));
                idRadioArtist.add(controls.getPrevious().getArtistId().get(0));
                idRadioArtist.add(controls.getPrePrevious().getArtistId().get(0));
        }

        return idRadioArtist;
    }

    private boolean isAutoplayEnable() {
        return isAutoplayStatus.get() == AutoplayStatus.ENABLE;
    }

    private void showErrorMsgAutoPlay() {
        setErrorListener(ERROR_AUTO_PLAY_EMPTY);
    }

    public DjSong getLastDjSongFromDb() {
        return asyncDbManager.getLastDjSong();
    }

    public Podcast getLastPodcastFromDB() {
        return asyncDbManager.getLastPodcast();
    }

    public Radio getLastRadioFromDb() {
        return asyncDbManager.getLastRadio();
    }

    /**
     * Finished episodes restart at 0, and unfinished ones seek to their saved position. The stored
     * original duration replaces the episode's. Info is refreshed even when no progress is known.
     */
    @Override
    public void validateHasPreviousPosition(Episode episode, BasePlayer basePlayer) {
        if (episode == null || basePlayer == null) return;
        GeneralLog.d(Podcast.getID(), "(validateHasPreviousPosition): " + episode.getIdEpisode());
        if (podcastListProgress != null) {
            if (podcastListProgress.containsKey(episode.getIdEpisode())) {
                EpisodeProgress episodeProgress = podcastListProgress.get(episode.getIdEpisode());
                GeneralLog.d(Podcast.getID(), "Get from DB (isFinished) " + episodeProgress.getFinished());
                if (episodeProgress.getFinished()) {
                    basePlayer.seekTo(0);
                    episode.setLastPosition(0L);
                } else {
                    GeneralLog.d(Podcast.getID(), "Get from DB (lastPosition) " + episodeProgress.getLastPosition());
                    episode.setLastPosition(episodeProgress.getLastPosition());
                    basePlayer.seekTo(episode.getLastPosition());
                }
                episode.setDuration(episodeProgress.getOriginalDuration());
            }
        }
        updateInfo();
    }

    /**
     * For example, duration 600000 with timerFinishPodcast 5 gives (600000 / 100) * 95 = 570000.
     * Saving at 580000 marks the episode finished at position 0; saving at 300000 keeps 300000.
     * Dividing by 100 first rounds the threshold down, and positions of 3 or less are not saved.
     */
    @Override
    public void saveLastPositionPodcast(Episode episode, Long currentPosition) {
        if (episode != null && currentPosition > 3L) {
            GeneralLog.d(Podcast.getID(), "Id (savePosition): " + episode.getIdEpisode());
            long percentageToFinished = (episode.getDuration() / 100) * (100 - timerFinishPodcast);
            if (currentPosition >= percentageToFinished) {
                GeneralLog.d(Podcast.getID(), "percentageToFinished");
                episode.setFinished(true);
                episode.setLastPosition(0L);
            } else {
                GeneralLog.d(Podcast.getID(), "save lastPosition: " + currentPosition);
                episode.setFinished(false);
                episode.setLastPosition(currentPosition);
            }
            EpisodeProgress episodeProgress = asyncDbManager.updateEpisodePodcastPosition(episode);
            podcastListProgress.put(episode.getIdEpisode(), episodeProgress);
        }
    }

    public boolean isNotificationActive() {
        return isNotificationActive;
    }

    public void setNotificationActive(boolean isNotificationActive) {
        this.isNotificationActive = isNotificationActive;
    }

    @Override
    public boolean isOffline() {
        return Connectivity.isOfflineMode(mContext);
    }

    /**
     * For playlist controls: offline uses the plain last-item test, and repeat 4 never ends. With
     * autoplay enabled, the last item counts as final only in a predictive list. Other controls
     * use the plain test.
     */
    public boolean isLastSongByPlaylist() {
        BaseControls controls = getControls();
        boolean isLastItem = controls != null && getControls().isLastItem();
        if (getControls() instanceof PlaylistControls) {
            if (isOffline()) {
                return isLastItem;
            }
            if (getRepeatStatus() == 4) {
                return false;
            }
            if (isAutoplayStatus.get() == AutoplayStatus.ENABLE && isLastItem) {
                isLastItem = isPlaylistPredictive();
            }
        }
        return isLastItem;
    }

    /**
     * Types 90 and 91 both count; prepareNewTracks sets 91.
     */
    public boolean isPlaylistPredictive() {
        return ((getPlaylist() != null) && (getPlaylist().getPlaylistType() == 90
                || getPlaylist().getPlaylistType() == 91));
    }

    /**
     * Tracks are answered at once from their keys, episodes by an asynchronous database lookup,
     * and anything else as false.
     */
    public void isPlayingOfflineContent(@NonNull GenericCallback<Boolean> callback) {
        if (callback == null) return;

        MediaInfo currentMediaInfo = getCurrentMediaInfo();
        if (currentMediaInfo instanceof TrackVO) {
            isOfflineTrack((TrackVO) currentMediaInfo, callback);
        } else if (currentMediaInfo instanceof Episode) {
            isOfflineEpisode((Episode) currentMediaInfo, callback);
        } else {
            callback.onSuccess(false);
        }
    }

    private void isOfflineTrack(@NonNull TrackVO trackVO, @NonNull GenericCallback<Boolean> callback) {
        if (callback != null) callback.onSuccess(isOfflineTrack(trackVO));
    }

    private void isOfflineEpisode(@NonNull Episode episode, @NonNull GenericCallback<Boolean> callback) {
        if (callback != null) downloadsDb.isDownloadedEpisode(episode.getIdEpisode(), callback);
    }

    /**
     * True only for media type 3.
     */
    public boolean isPlayingPodcast() {
        MediaInfo currentMediaInfo = getCurrentMediaInfo();
        return (currentMediaInfo != null && currentMediaInfo.getMediaType() == 3);
    }

    @Override
    public boolean isWifi() {
        return Connectivity.isWifi(mContext);
    }

    /**
     * The ad player marks the start and the end of the ad here; the end comes before the
     * OnAdFinishListener, which resumes playback.
     */
    public void setPlayingAd(boolean isPlayingAd) {
        this.isPlayingAd = isPlayingAd;
    }

    /**
     * Returns false when no singleton is alive, whatever this object's flag says.
     */
    public boolean isPlayingAd() {
        if (ourInstance == null) return false;
        return isPlayingAd;
    }

    @Override
    public boolean isPreview() {
        return MySubscription.isPreview(mContext);
    }

    /**
     * Replaces the stored media info with the radio before the superclass prepares it.
     */
    public void prepareRadio(Radio radio) {
        asyncDbManager.deletePlayerMediaInfo();
        asyncDbManager.insertLastRadio(radio);
        super.prepareRadio(radio);
    }

    /**
     * canPlayPrevious already asks the rules for tracks, and the rules are asked again before
     * moving. The backward interaction starts only on the path that actually moves.
     */
    @Override
    public void previous() {
        if (validateCantPlay(null)) return;
        if (!canPlayPrevious()) {
            analyticsHelper.cancelInteractionNewRelic(InteractionsManager.Interaction.BackwardPlay);
            return;
        }
        if (dmcaRulesProvider.canPlayPrevious()) {
            analyticsHelper.initInteractionNewRelic(InteractionsManager.Interaction.BackwardPlay);
            super.previous();
        }
    }

    /**
     * Ignored unless a podcast is playing.
     */
    @Override
    public void setPodcastSpeed(float speed) {
        if (isPlayingPodcast()) {
            super.setPodcastSpeed(speed);
        }
    }

    public void loadPlayerStatusFromDb(AsyncDbManager.OnPlayerStatusFoundCallback callback) {
        asyncDbManager.getCurrentPlayerStatus(callback);
    }

    @Override
    public void onReleasePlayer(BasePlayer basePlayer) {
        analyticsHelper.onReleasePlayer(basePlayer);
    }

    public void loadCurrentPlaylistFromDbIfAny(AsyncDbManager.OnPlaylistFoundCallback playlistFoundCallback,
                                               AsyncDbManager.OnPlaylistNotFoundCallBack playlistNotFoundCallBack) {
        asyncDbManager.getCurrentPlaylist(playlistFoundCallback, playlistNotFoundCallBack);
    }

    /**
     * Source-only int constants for the values stored in isAutoplayStatus.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AutoplayStatus {
        int DISABLE = 0;
        int ENABLE = 1;
        int ERROR_PREDICTIVE = 2;
    }

    /**
     * The artist whose predictive radio was asked for last; cleared when the radio is turned off.
     */
    private String idRadioArtist;

    public String getIdRadioArtist() {
        return idRadioArtist;
    }

    /**
     * A predictive radio plays a list of type TYPE_PLAYLIST_PREDICTIVE (getPlaylistPredictive);
     * the lists that autoplay extends (type 91) are not a radio.
     */
    public boolean isRadioPredictive() {
        return getPlaylist() != null && getPlaylist().getPlaylistType() == PlaylistVO.TYPE_PLAYLIST_PREDICTIVE;
    }

    /**
     * The status RadioPredictiveButton.fromPlayerManagerStatus reads: 6 while a predictive radio
     * plays, 7 while a track plays that can start one, 0 (disabled) otherwise.
     */
    public int getRadioPredictiveStatus() {
        if (isRadioPredictive()) {
            return 6;
        }
        MediaInfo mediaInfo = getCurrentMediaInfo();
        return (mediaInfo != null && mediaInfo.getMediaType() == 0) ? 7 : 0;
    }

    /**
     * Turns the radio off without stopping the track that plays: the suggestions after it are
     * dropped and the list stops being predictive.
     */
    public void disableRadioPredictive() {
        radioPredictiveRepository.cancelPendingRequests();
        idRadioArtist = null;
        if (isRadioPredictive()) {
            PlaylistVO playlist = getPlaylist();
            // For example, at position 3 of 10, tracks 0 to 3 are kept and 4 to 9 dropped. Both
            // lists get separate copies of the kept tracks.
            List<TrackVO> tracks = new ArrayList<>(playlist.getTrackList().subList(0, getPosition() + 1));
            playlist.setPlaylistType(0);
            playlist.setTrackList(tracks);
            playlist.setOriginTrackList(new ArrayList<>(tracks));
            _playAutoPlay(playlist);
        }
    }

    /**
     * Replaces the next suggestion of the predictive radio by the one after it; false when the
     * radio has no next track.
     */
    public boolean changeNextSuggest() {
        if (!isRadioPredictive() || getControls() == null || !getControls().hasNext()) {
            return false;
        }
        PlaylistVO playlist = getPlaylist();
        int next = getPosition() + 1;
        List<TrackVO> tracks = new ArrayList<>(playlist.getTrackList());
        // For example, at position 3 of 10, the track at 4 is removed and the former track 5
        // becomes next. Both lists receive the edited copy.
        tracks.remove(next);
        playlist.setTrackList(tracks);
        playlist.setOriginTrackList(new ArrayList<>(tracks));
        _playAutoPlay(playlist);
        return true;
    }
}
