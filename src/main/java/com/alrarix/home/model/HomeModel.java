/*
 * Serves the home screen in one of three variants: the user's own country, another chosen country,
 * or a genre within the user's country. Section and element layouts come from remote configuration
 * and are filtered by that variant. Tops, radios, DJs, podcasts, recommendations and addon content
 * are cached in the static Cache singleton, which is shared by all instances until clearCache
 * drops it. Play methods fetch tracks when needed, wrap them in a PlaylistVO and hand it to the
 * player manager. Rx pipelines are kept in compositeDisposable and disposed by
 * cancelPendingRequests, while background tasks post their results back to the UI thread.
 */
package com.alrarix.home.model;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.fragments.PinCodeDialog;
import com.alrarix.home.contract.HomeMVP;
import com.alrarix.home.view.HomeFragment;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.WidgetItemManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DarstationsTask;
import com.alrarix.managers.request.tasks.FavoritesListAlbumTask;
import com.alrarix.managers.request.tasks.FavoritesListArtistTask;
import com.alrarix.managers.request.tasks.FavoritesListMusicTask;
import com.alrarix.managers.request.tasks.FavoritesRadiosTask;
import com.alrarix.managers.request.tasks.GenreButtonsTask;
import com.alrarix.managers.request.tasks.GetAppTopsTask;
import com.alrarix.managers.request.tasks.LoginWithRecoveryTokenTask;
import com.alrarix.managers.request.tasks.ProfileOnboardingGetTask;
import com.alrarix.managers.request.tasks.TopEventDetailTask;
import com.alrarix.managers.request.tasks.TopGenresTask;
import com.alrarix.managers.request.tasks.TopRadiosTask;
import com.alrarix.models.AdConfig;
import com.alrarix.models.AddonContentGroupVO;
import com.alrarix.models.AddonsConfigService;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.DJ;
import com.alrarix.models.Darstations;
import com.alrarix.models.Genre;
import com.alrarix.models.GenreButton;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.GroupPodCast;
import com.alrarix.models.HomeConfig;
import com.alrarix.models.HomeElement;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.ProgrammaticAdsConfig;
import com.alrarix.models.ProvisionPackError;
import com.alrarix.models.Radio;
import com.alrarix.models.RecommendationsVO;
import com.alrarix.models.StoreUrl;
import com.alrarix.models.TopRadios;
import com.alrarix.models.TrackVO;
import com.alrarix.models.WidgetItem;
import com.alrarix.models.config.TutorialConfig;
import com.alrarix.models.newHome.HomeSection;
import com.alrarix.models.util.UtilModel;
import com.alrarix.mvp.models.BaseLoginModel;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.playermanager.interfaces.WidgetInfo;
import com.alrarix.playermanager.utils.Utils;
import com.alrarix.podcast.model.PodcastRepository;
import com.alrarix.recently_played.RecentlyPlayedRepository;
import com.alrarix.recently_played.RecentlyPlayedRepositoryImpl;
import com.alrarix.recommendation.model.LatestPlayedTask;
import com.alrarix.recommendation.model.Recommendations;
import com.alrarix.recommendation.model.RecommendationsTask;
import com.alrarix.recommendation.model.RecommendedArtistsMapper;
import com.alrarix.recommendation.model.RecommendedTracksMapper;
import com.alrarix.recommendation.model.TrackPlayed;
import com.alrarix.recommendation.model.TrackPlayedMapper;
import com.alrarix.repository.AddonRepositoryImpl;
import com.alrarix.repository.AlbumRepositoryImpl;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.repository.FollowingRepositoryImpl;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.repository.MyFavoriteSongsRepositoryImpl;
import com.alrarix.repository.PlaylistsRepository;
import com.alrarix.repository.RecommendationsRepositoryImpl;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.UserPlaylistRepositoryImpl;
import com.alrarix.repository.interfaces.AddonRepository;
import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.alrarix.repository.interfaces.RecommendationsRepository;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.LoginHEUtil;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.RadioUtils;
import com.alrarix.utils.UserDataPersistentUtility;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.WidgetUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.model.Event;
import com.draralor.imk.model.EventDetail;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.utils.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.alrarix.utils.rateus.RateUsHelper;

/**
 * Each instance fixes its home variant, country, category and title at construction. Cached
 * content, the addon element and filterId are static, so every instance shares them.
 */
public class HomeModel extends BaseModel implements HomeMVP.Model {

    /**
     * Native and country homes send this as the category of the app tops request. Genre homes send
     * the genre id instead.
     */
    public static final String DEFAULT_CATEGORY = "general";

    /**
     * Static, so the element stored by setAddonsRecommentations is seen by every HomeModel
     * instance and outlives any single one.
     */
    private static HomeElement addonsRecommentations;
    /**
     * Holds the Rx subscriptions from getHomeElements, getHomeSections and getTitleName. After
     * cancelPendingRequests disposes it, a CompositeDisposable disposes anything added later right
     * away, so those calls deliver nothing on this instance afterwards.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * One of the HomeType constants. It selects the section and element filters, the ad unit
     * lookup, the back button and whether dialogs and ad banners are shown.
     */
    private final int homeType;
    /**
     * Country code used for the app tops ct and lang parameters, top radios, event detail, DJs and
     * the section lookup.
     */
    private final String country;
    /**
     * For genre homes this holds the genre id. It is matched against genre aliases in getTitleName
     * and against genres in the ad unit lookup.
     */
    private final String category;
    /**
     * Display title. When it is null or empty, getTitleName has to resolve it from the top genres
     * request.
     */
    private final String title;
    private final AddonRepository addonRepository;
    private final RecommendationsRepository recommendationsRepository;
    private final WidgetItemManager widgetManager;
    private final UserDataPersistentUtility userDataPersistentUtility;
    private final RecentlyPlayedRepository recentlyPlayedRepository;
    private final LoginDataRepository loginDataRepository;
    private final PlaylistsRepository playlistsRepository;
    private final AlbumRepository albumRepository;
    private final MyFavoriteSongsRepository favoriteSongsRepository;
    private final PodcastRepository podcastRepository;

    /**
     * Static key of the most recent addon recommendations request. requestAddonsRecommendations
     * writes it on both cache hits and misses, and all instances share it.
     */
    @Nullable
    private static String filterId;

    /**
     * Home of the user's country without any selected category.
     */
    public HomeModel(Context context) {
        // Native home: the device store country, the default category and no title.
        this(context, HomeType.NATIVE, Store.getCountryCode(context), DEFAULT_CATEGORY, null);
    }

    /**
     * Home of the given country.
     */
    public HomeModel(Context context, StoreUrl store) {
        // Country home: the country name becomes the title, so getTitleName can answer without a
        // request.
        this(context, HomeType.COUNTRY, store.getIso_country_code(), DEFAULT_CATEGORY, store.getCountry_name());
    }

    /**
     * Home of the given genre in the user's country.
     */
    public HomeModel(Context context, com.alrarix.recommendation.model.Genre genre) {
        // Genre home: the genre id becomes the category used for app tops and for the ad unit
        // lookup.
        this(context, HomeType.GENRE, Store.getCountryCode(context), genre.getId(), genre.getTitle());
    }

    /**
     * Generic initializer.
     */
    private HomeModel(Context context, @HomeType int type, @NonNull String country, @NonNull String category, @Nullable String title) {
        super(context);
        this.homeType = type;
        this.country = country;
        this.category = category;
        this.title = title;
        this.userDataPersistentUtility = new UserDataPersistentUtility(context);
        this.recommendationsRepository = new RecommendationsRepositoryImpl(context);
        this.loginDataRepository = new LoginDataRepository(context);
        // The recently played repository is the only one here that receives the requestTag
        // inherited from BaseModel.
        this.recentlyPlayedRepository =  new RecentlyPlayedRepositoryImpl(context, requestTag);
        this.playlistsRepository = new PlaylistsRepository(context);
        this.albumRepository = new AlbumRepositoryImpl(context);
        this.favoriteSongsRepository = new MyFavoriteSongsRepositoryImpl(context);
        this.podcastRepository = new PodcastRepository(context);
        this.addonRepository = new AddonRepositoryImpl(context);
        this.widgetManager = new WidgetItemManager(context);

        // Runs on every construction. The favorite cache is reloaded only when the interactions
        // repository reports it expired.
        updateUserInteraction();
    }

    @Override
    public void getPodcast(List<String> list, GenericCallback<List<GroupPodCast>> callbackSuccess, ErrorCallback callbackError) {
        // On a cache hit the callback runs synchronously on the caller's thread. On a miss the
        // fetched groups are stored before the callback runs, so the next call hits the cache.
        List<GroupPodCast> groupList = Cache.getInstance().podcasts;
        if (groupList != null) {
            callbackSuccess.onSuccess(groupList);
        } else {
            podcastRepository.requestPodcastGroup(list, data -> {
                saveCachePodcast(data);
                callbackSuccess.onSuccess(data);
            }, callbackError::onError);
        }
    }

    @Override
    public void addMemCache(String key, boolean isFromNewOnboarding) {
        MemCacheHelper.getInstance().addMemCache(key, isFromNewOnboarding);
    }

    @Override
    public void cancelPendingRequests() {
        // Cancels the base model's requests first, then the pending requests of four repositories,
        // then disposes the Rx subscriptions of this instance.
        super.cancelPendingRequests();
        playlistsRepository.cancelPendingRequests();
        albumRepository.cancelPendingRequests();
        favoriteSongsRepository.cancelPendingRequests();
        loginDataRepository.cancelPendingRequests();
        compositeDisposable.dispose();
    }

    @Override
    public void clearCache() {
        // Reads the static field directly instead of calling getInstance, so clearing never
        // creates a Cache just to empty it.
        Cache cache = Cache.instance;
        if (cache == null) return;
        cache.getAppTopsVO = null;
        cache.topRadios = null;
        cache.djs = null;
        cache.recommendations = null;
        cache.recentlyListened = null;
        cache.podcasts = null;
        // Dropping the instance also discards the addon content map. The next getInstance call
        // builds a fresh Cache with an empty map.
        Cache.instance = null;
    }

    @Override
    public void clearCacheHESuccess() {
        User.loadSharedPreference(context).getUserId();
        new UserPlaylistRepositoryImpl(context).clearCacheUserPlaylists();

        // Each favorites task gets start 0 and size 2000 before it is handed to clearCache. These
        // paging values are part of the task the request manager is asked to clear.
        FavoritesListMusicTask favoriteSongsTask = new FavoritesListMusicTask(context);
        favoriteSongsTask.setStart(0);
        favoriteSongsTask.setSize(2000);
        RequestMusicManager.getInstance().clearCache(favoriteSongsTask);

        FavoritesListAlbumTask favoriteAlbumsTask = new FavoritesListAlbumTask(context);
        favoriteAlbumsTask.setStart(0);
        favoriteAlbumsTask.setSize(2000);
        RequestMusicManager.getInstance().clearCache(favoriteAlbumsTask);

        FavoritesListArtistTask favoriteArtistsTask = new FavoritesListArtistTask(context);
        favoriteArtistsTask.setStart(0);
        favoriteArtistsTask.setSize(2000);
        RequestMusicManager.getInstance().clearCache(favoriteArtistsTask);

        // The radios task is cleared without any paging values.
        RequestMusicManager.getInstance().clearCache(new FavoritesRadiosTask(context));
        recentlyPlayedRepository.clearCache(getUserId());
        // Removes the stored deadline that haveToMakeRequestRecently compares against the current
        // time.
        userDataPersistentUtility.removeRecentlyTimestamp();
        new FollowingRepositoryImpl(context).clearCache(getUserId());
    }

    @Override
    public void clearPackError() {
        ProvisionPackError.clearProvisionPackErrorRecord(context);
    }

    @Override
    public boolean comesFromNewOnboarding() {
        // Reads the in-memory "NEW_ONBOARDING" flag, defaulting to false when it is absent.
        // removeFlagNewOnboarding deletes it.
        return MemCacheHelper.getInstance().getMemCache("NEW_ONBOARDING", false);
    }

    @Override
    public void deleteLoginHEStatus() {
        LoginHEUtil.deleteStatus(context);
    }

    @Override
    public void deleteMemCache(String key) {
        MemCacheHelper.getInstance().deleteFromCache(key);
    }

    @Override
    public void deleteSuccessRegisterKey() {
        PersistentDataDiskUtility.getInstance().removeShowRegisterDialog(context);
    }

    @Override
    @Nullable
    public String getAdUnitId() {
        // Preview users get the free ad config and everyone else the unlimited one. A missing
        // config yields null before any lookup is tried.
        ProgrammaticAdsConfig adsConfig = ApaManager.getInstance().getMetadata().getProgrammaticAdsConfig();

        ProgrammaticAdsConfig.AdConfig adConfig;
        if (isPreview()) {
            adConfig = adsConfig.getFree();
        } else {
            adConfig = adsConfig.getUnlimited();
        }

        if (adConfig == null) {
            return null;
        }

        String adUnitId = null;

        // The lookup key depends on the variant: the HomeFragment screen name for native, the
        // country code for country homes and the category for genre homes. Any other type value
        // leaves the result null.
        switch (homeType) {
            case HomeType.NATIVE:
                adUnitId = adConfig.findAdUnitIdByScreenName(HomeFragment.class.getSimpleName());
                break;

            case HomeType.COUNTRY:
                adUnitId = adConfig.findAdUnitIdByCountry(country);
                break;

            case HomeType.GENRE:
                adUnitId = adConfig.findAdUnitIdByGenre(category);
                break;
        }
        return adUnitId;
    }

    @Override
    public AddonsConfigService getAddonConfigService(String provedorCode) {
        // Map lookup by provider code, so an unknown code yields null.
        return ApaManager.getInstance().getMetadata().getAddonsConfig().getMapService().get(provedorCode);
    }

    @Override
    public HomeElement getAddonsRecommentations() {
        return addonsRecommentations;
    }

    @Override
    public List<HomeElement> getElementsByType(int type, List<HomeElement> elements) {
        // Keeps the elements whose code equals type, in their original order. An empty input gives
        // an empty list.
        List<HomeElement> elementsByType = new ArrayList<>();
        for (HomeElement element : elements) {
            if (element.getCode() == type) {
                elementsByType.add(element);
            }
        }
        return elementsByType;
    }

    @Override
    @Nullable
    public String getHighlightsTitle() {
        // Null until an app tops response has been cached, or when it carries no highlights.
        GetAppTopsVO vo = Cache.getInstance().getAppTopsVO;
        if (vo == null || vo.getHighlights() == null) return null;
        return vo.getHighlights().getTitle();
    }

    @Override
    public void getHomeElements(HomeSection section, GenericCallback<List<HomeElement>> callbackSuccess, ErrorCallback callbackError) {
        // A missing home config is reported with a null throwable, and no stream is started.
        HomeConfig homeConfig = getHomeConfig();
        if (homeConfig == null) {
            callbackError.onError(null);
            return;
        }

        List<String> selections;
        // Unlimited selections apply to non-preview users and to every country home. For example,
        // a preview user browsing another country still gets the unlimited list, while the same
        // user on the native home gets the free list.
        if (!isPreview() || isFromCountries()) {
            selections = section.getElements().getUnlimited();
        } else {
            selections = section.getElements().getFree();
        }

        // The source is iterated on a computation thread. observeOn moves the filter, toList and
        // callback to the main thread, so the callback receives one list with every kept element.
        Disposable disposable = Observable.fromIterable(homeConfig.getHomeElements(selections))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(element -> {
                    // Country homes keep elements flagged for other countries, genre homes keep
                    // those flagged for genres, and native homes keep all of them.
                    switch (homeType) {
                        case HomeType.COUNTRY:
                            return element.isShowInOtherCountries();

                        case HomeType.GENRE:
                            return element.isShowInGenres();

                        case HomeType.NATIVE:
                        default:
                            return true;
                    }
                })
                .toList()
                .subscribe(callbackSuccess::onSuccess);

        compositeDisposable.add(disposable);
    }

    @Override
    public void getHomeSections(GenericCallback<List<HomeSection>> callbackSuccess, ErrorCallback callbackError) {
        // Falls back to the device store country only when the field is null.
        String from = country != null ? country : Store.getCountryCode(context);
        HomeConfig homeConfig = getHomeConfig();
        if (homeConfig == null) {
            callbackError.onError(null);
            return;
        }

        // Sections for the chosen country are filtered by the same variant rules as the elements,
        // and the whole list is delivered on the main thread.
        Disposable disposable = Observable.fromIterable(homeConfig.getHomeSectionsByCountry(from))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(section -> {
                    switch (homeType) {
                        case HomeType.COUNTRY:
                            return section.getShowInOtherCountries();

                        case HomeType.GENRE:
                            return section.getShowInGenres();

                        case HomeType.NATIVE:
                        default:
                            return true;
                    }
                })
                .toList()
                .subscribe(callbackSuccess::onSuccess);

        compositeDisposable.add(disposable);
    }

    private HomeConfig getHomeConfig() {
        return ApaManager.getInstance().getMetadata().getHomeConfig();
    }

    @Override
    public String getMemCache(String key) {
        return MemCacheHelper.getInstance().getMemCache(key);
    }

    @Override
    public String getProvisionalPackMsg() {
        return ProvisionPackError.getAPAProvisionErrorMessage(context);
    }

    @Override
    @NonNull
    public Radio getRadio(@NonNull TopRadios radio) {
        // Maps a top radio onto a Radio. The stream URL fills both the radio URL and the stream
        // URL, and the dial becomes the frequency. Type 5 is set only on this path, not on the
        // station-based getRadio.
        Radio newRadio = new Radio();
        newRadio.setRadioIdString(String.valueOf(radio.getStationId()));
        newRadio.setRadioName(radio.getName());
        newRadio.setRadioUrl(radio.getStreamingURL());
        newRadio.setUrlStream(radio.getStreamingURL());
        newRadio.setEncoding(radio.getEncoding());
        newRadio.setRadioImageUrl(radio.getImageUrl());
        newRadio.setBand(radio.getBand());

        newRadio.setType(5);
        newRadio.setFrequency(radio.getDial());
        return newRadio;
    }

    @Override
    @Nullable
    public List<PlaylistVO> getTopPlaylists() {
        // Reads the static field directly so a missing Cache stays missing and the method returns
        // null.
        Cache cache = Cache.instance;
        GetAppTopsVO appTops = cache == null ? null : cache.getAppTopsVO;
        return appTops == null ? null : appTops.getTopPlaylists();
    }

    @Override
    public void getTitleName(GenericCallback<String> callback) {
        // A non-empty stored title wins. For a genre home without a title, the top genres are
        // requested and the name of the first genre whose alias equals the category is emitted.
        // When no alias matches, firstElement completes empty and the callback does not run.
        if (Util.isNotEmpty(title)) {
            callback.onSuccess(title);
        } else if (isFromGenre()) {
            TopGenresTask task = new TopGenresTask(context, true);
            task.setOnRequestSuccess(topGenres -> {
                Disposable disposable = Observable.fromArray(topGenres)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.computation())
                        .filter(genre -> genre.getGenreAlias().equals(category))
                        .firstElement()
                        .map(Genre::getGenreName)
                        .subscribe(callback::onSuccess);
                compositeDisposable.add(disposable);
            });
            sendRequest(task);
        }
    }

    @Override
    public String getTopPodcastId() {
        return ApaManager.getInstance().getMetadata().getPodcastConfig().getTopPodcastId();
    }

    @Override
    public boolean hasElement(int type, List<HomeElement> elements) {
        // blockingGet returns right away because fromIterable is synchronous. The result is true
        // at the first matching code and false for an empty list.
        return Observable.fromIterable(elements)
                .any(element -> element.getCode() == type)
                .blockingGet();
    }

    @Override
    public boolean hasPaymentItunes() {
        PaymentType paymentType = PaymentTypeReq.getActivePayment(context);
        // True only when an active payment exists and its type code is 10.
        return paymentType != null && paymentType.getPaymentType() == 10;
    }

    @Override
    public boolean hasToShowBackButton() {
        // Country and genre homes show a back button; the native home does not.
        return homeType != HomeType.NATIVE;
    }

    @Override
    public boolean hasToShowBackgroundRestrictedDialog() {
        // hasShowDialog is true while the stored flag is not set to true. The dialog is due only
        // when that flag is unset and the app is background-restricted. If the flag is set but the
        // app is no longer restricted, the flag is removed so the dialog can show again should the
        // restriction return.
        boolean hasShowDialog = !DiskUtility.getInstance().getBooleanValueDataStorage(context, "KEY_SHOW_BACKGROUND_RESTRICTED_DIALOG");
        boolean isBackgroundRestricted = Utils.isBackgroundRestricted(context);
        if (!hasShowDialog && !isBackgroundRestricted)
            DiskUtility.getInstance().removeValueDataStorage(context, "KEY_SHOW_BACKGROUND_RESTRICTED_DIALOG");

        return hasShowDialog && isBackgroundRestricted;
    }

    @Override
    public boolean hasToShowDialogs() {
        return isNativeHome();
    }

    @Override
    public boolean hasToShowHeaderEnrichmentDialog() {
        // The value 1 is passed through unchanged to the header enrichment check.
        return LoginHEUtil.hasToShowHeaderEnrichmentDialog(context, 1);
    }

    @Override
    public boolean hasToShowOnBoarding() {
        return User.loadSharedPreference(context).hasOnBoarding();
    }

    @Override
    public boolean hasToShowPasswordRecoveryDialog() {
        return MemCacheHelper
                .getInstance().getMemCache(LoginWithRecoveryTokenTask.TAG, false);
    }

    @Override
    public boolean hasToShowPinCodeDialog() {
        return MemCacheHelper
                .getInstance().getMemCache("isPinCode", false);
    }

    @Override
    public boolean hasToShowPinCodeSubscriptionDialog() {
        // The pin code entry is stored as a number, and any positive count means the dialog is
        // due.
        return MemCacheHelper
                .getInstance().getMemCache(PinCodeDialog.TAG, 0) > 0;
    }

    @Override
    public boolean hasToShowProvisionalPackError() {
        // Only the exact code SUBSCRIPTION_ALREADY_EXIST triggers the error; any other stored
        // value, including null, does not.
        return "SUBSCRIPTION_ALREADY_EXIST".equals(ProvisionPackError.getProvisionPackError(context));
    }

    @Override
    public boolean hasToShowRateUsAlert() {
        // The rate-us helper decides based on the current wall-clock time in milliseconds.
        return RateUsHelper.getInstance().hasToShowRateUsAlert(System.currentTimeMillis());
    }

    @Override
    public boolean hasToShowRegisterDialog() {
        return PersistentDataDiskUtility.getInstance().hasShowRegisterDialog(context);
    }

    @Override
    public boolean hasToShowSubscriptionDialog() {
        return MemCacheHelper.getInstance().getMemCache("dialog_subscription", false);
    }

    @Override
    public boolean hasToShowTutorialDialog() {
        TutorialConfig config = ApaManager.getInstance().getMetadata().getTutorialConfig();
        // The per-user disk check runs only when a tutorial config exists, is enabled and has at
        // least one step. saveUserSeenTutorialDialog records the user afterwards.
        if (config != null && config.isEnabled() && config.getSteps().length > 0) {
            return PersistentDataDiskUtility.getInstance().hasShowTutorialDialog(context, User.loadSharedPreference(context).getUserId());
        }
        return false;
    }

    @Override
    public boolean hasToShowTypeAccountDialog() {
        // All three conditions must hold: the login-register flag is set in memory, the provision
        // flag is not, and the disk check for the current user passes.
        return MemCacheHelper.getInstance().getMemCache(BaseLoginModel.LOGIN_REGISTER_CACHE_KEY, false)
                && !MemCacheHelper.getInstance().getMemCache("provisionKey", false)
                && PersistentDataDiskUtility.getInstance().hasShowTypeAccountDialog(context, User.loadSharedPreference(context).getUserId());
    }

    @Override
    public boolean isFromCountries() {
        return homeType == HomeType.COUNTRY;
    }

    @Override
    public boolean isFromGenre() {
        return homeType == HomeType.GENRE;
    }

    @Override
    public boolean isMergeAccountEnabled() {
        return LoginHEUtil.isMergeAccountEnabled();
    }

    @Override
    public boolean isNativeHome() {
        return homeType == HomeType.NATIVE;
    }

    @Override
    public boolean isPlayingRecommendedTracks() {
        PlaylistVO playlistVO = PlayerMusicManager.getInstance().getPlaylist();
        // Playlist type 77 is the tag playRecommendedTracks sets, so this detects whether that
        // playlist is in the player.
        return playlistVO != null && playlistVO.getPlaylistType() == 77;
    }

    @Override
    public void playAlbum(int albumId) {
        // For preview users, tapping the album that is already playing does nothing. Otherwise the
        // album's tracks are fetched and played from the first track, and fetch errors are dropped
        // because no error callback is given.
        if (isPreview() && PlayerMusicManager.getInstance().isAlreadyPlayingThisList(String.valueOf(albumId))) {
            return;
        }

        requestAlbumTracks(String.valueOf(albumId), trackList -> playTracks(trackList, 0, "album"), null);
    }

    @Override
    public void play(GetAppTopsVO.HighlightsBean.HighlightsType highlight) {
        // The type must equal "Album" or "Playlist" exactly. Any other type is ignored.
        if (highlight.getType().equals("Album")) {
            playAlbum(Integer.parseInt(highlight.getId()));
        } else if (highlight.getType().equals("Playlist")) {
            playPlaylist(highlight.getId(), highlight.getTitle(), highlight.getImage());
        }
    }

    @Override
    public void play(GetAppTopsVO.ReleasesBean release) {
        playAlbum(release.getAlbumId());
    }

    @Override
    public void play(GetAppTopsVO.TopAlbumsBean album) {
        playAlbum(album.getAlbumId());
    }

    @Override
    public void play(GetAppTopsVO.HintsBean hint) {
        playAlbum(hint.getAlbumId());
    }

    @Override
    public void play(TopRadios radio) {
        play(getRadio(radio));
    }

    @Override
    public void play(Radio radio) {
        // Both false flags are passed unchanged to the station selection helper.
        RadioUtils.onStationCoverSelected(radio, false, false);
    }

    @Override
    public void playPlaylist(String id, String title, String image) {
        // A non-numeric id is logged and nothing is played.
        try {
            int idNumber = Integer.parseInt(id);
            playPlaylist(idNumber, title, image);
        } catch (NumberFormatException e) {
            GeneralLog.e(e);
        }
    }

    @Override
    public void play(GetAppTopsVO.MoodsBean mood) {
        playPlaylist(mood.getId(), mood.getTitle(), mood.getPathCover());
    }

    @Override
    public void play(PlaylistVO playlist) {
        // Same preview guard as playAlbum. When the fetch succeeds, cloneAndPlay receives the
        // original playlist object rather than the fetched list, and plays only if that object's
        // track list is non-empty.
        if (isPreview() && PlayerMusicManager.getInstance().isAlreadyPlayingThisList(String.valueOf(playlist.getId())))
            return;

        requestTracks(playlist, trackList -> cloneAndPlay(playlist));
    }

    @Override
    public void playRecommendedTracks(TrackVO track, List<TrackVO> trackList, int trackPosition) {
        PlaylistVO playlistVO = new PlaylistVO();

        //split the playlist at selected position and then recombine them
        List<TrackVO> newTrackList = new ArrayList<TrackVO>(trackList).subList(trackPosition, trackList.size());
        // Rotates the list so playback starts at the chosen track. For example, [A,B,C,D] at
        // position 2 becomes [C,D,A,B]. At position 0 the list stays as it is.
        if (trackPosition > 0) {
            List<TrackVO> newTrackList2 = trackList.subList(0, trackPosition);
            newTrackList.addAll(newTrackList2);
        }
        // Tags every track and the playlist with type 77. This changes the TrackVO objects
        // themselves, which the caller's list also references.
        setPlaylistTypeInTracks(newTrackList, 77);
        playlistVO.setTrackList(newTrackList);
        playlistVO.setOriginTrackList(new ArrayList<>(newTrackList));
        playlistVO.setPlaylistType(77);

        // A preview user allowed a free first play gets first-play analytics and shuffle playback
        // from the current position. Everyone else gets shuffle off and ordered playback.
        boolean playFirstTrackOnly = isPreview() && canPlayFirstFree(track.getPhonogramId(), true);

        if (playFirstTrackOnly) {
            sendFirstPlayAnalytics(track);
            PlayerMusicManager.getInstance().playShuffleFromCurrentPosition(playlistVO);
        } else {
            PlayerMusicManager.getInstance().setShuffleStatus(0);
            PlayerMusicManager.getInstance().playPlaylist(playlistVO);
        }
    }

    @Override
    public void playSingles(List<GetAppTopsVO.SinglesBean> singles, int selectedSinglePosition) {
        // Requests every single's album in parallel. Both success and error count down the helper,
        // and the last response to arrive triggers playback. An empty singles list sends no
        // requests, so nothing plays.
        RequestCountHelper helper = new RequestCountHelper(singles.size());
        // One slot per single keeps the original order no matter which response arrives first.
        TrackVO[] fetchedTracks = new TrackVO[singles.size()];
        for (int i = 0; i < singles.size(); i++) {
            int singlePosition = i;
            requestAlbumTracks(String.valueOf(singles.get(i).getAlbumId()), trackList -> {
                helper.requestCount--;

                // Only the first track of each album is used. An empty album leaves its slot null,
                // and that slot is dropped later.
                fetchedTracks[singlePosition] = Util.isNotEmpty(trackList) ? trackList.get(0) : null;
                if (helper.requestCount == 0) {
                    removeNullsAndPlay(fetchedTracks, selectedSinglePosition);
                }
            }, error -> {
                helper.requestCount--;
                fetchedTracks[singlePosition] = null;
                if (helper.requestCount == 0) {
                    removeNullsAndPlay(fetchedTracks, selectedSinglePosition);
                }
            });
        }
    }

    @Override
    public void playTopTracks(List<TrackVO> tracksVO, int selectedTrackPosition, boolean playShuffleRadio) {
        // Top tracks use playlist type 79 and entity "tracks". The playShuffleRadio flag picks
        // shuffle playback from the current position or ordered playback with shuffle off.
        PlaylistVO playlistVO = new PlaylistVO();
        playlistVO.setPosition(selectedTrackPosition);
        playlistVO.setTrackList(new ArrayList<>(tracksVO));
        playlistVO.setOriginTrackList(new ArrayList<>(tracksVO));
        playlistVO.setEntityType("tracks");
        playlistVO.setPlaylistType(79);

        if (playShuffleRadio) {
            PlayerMusicManager.getInstance().playShuffleFromCurrentPosition(playlistVO);
        } else {
            PlayerMusicManager.getInstance().setShuffleStatus(0);
            PlayerMusicManager.getInstance().playPlaylist(playlistVO);
        }
    }

    @Override
    public void playTracks(List<TrackVO> tracksVO, int selectedTrackPosition, String playedFrom) {
        PlaylistVO playlistVO = new PlaylistVO();
        playlistVO.setPosition(selectedTrackPosition);
        // Track list and origin list are separate copies, so changing one does not affect the
        // other or the caller's list.
        playlistVO.setTrackList(new ArrayList<>(tracksVO));
        playlistVO.setEntityType(playedFrom);
        playlistVO.setOriginTrackList(new ArrayList<>(tracksVO));

        PlayerMusicManager.getInstance().setShuffleStatus(0);
        PlayerMusicManager.getInstance().playPlaylist(playlistVO);
    }

    @Override
    public void removeFlagNewOnboarding() {
        MemCacheHelper.getInstance().deleteFromCache("NEW_ONBOARDING");
    }

    @Override
    public void removePincodeKey() {
        MemCacheHelper.getInstance().deleteFromCache(PinCodeDialog.TAG);
    }

    @Override
    public void requestAddonsRecommendations(String key, GenericCallback<List<AddonContentGroupVO>> callbackSuccess, ErrorCallback callbackError) {
        // Answers from the per-key addon map when it holds an entry for this key, otherwise
        // fetches online. filterId is updated in both cases.
        List<AddonContentGroupVO> addonsRecommentations = Cache.getInstance().addonContentRecommendations.get(key);
        filterId = key;

        if (addonsRecommentations != null) {
            callbackSuccess.onSuccess(addonsRecommentations);
            return;
        }

        requestAddonsRecommendationsOnline(key, callbackSuccess, callbackError);
    }

    @Override
    public void requestAndPlayFavoriteSongs() {
        // Plays all favorite songs in order with shuffle off. Fetch errors are only logged.
        favoriteSongsRepository.requestTracks(favorites -> {
            PlaylistVO playlistVO = new PlaylistVO();
            playlistVO.setTrackList(new ArrayList<>(favorites));
            playlistVO.setEntityType("favorite_list");
            playlistVO.setOriginTrackList(new ArrayList<>(favorites));

            PlayerMusicManager.getInstance().setShuffleStatus(0);
            PlayerMusicManager.getInstance().playPlaylist(playlistVO);
        }, GeneralLog::e);
    }

    @Override
    public void requestApa(GenericCallback<String> callbackSuccess, ErrorCallback callbackError) {
        // Same country fallback as getHomeSections. The APA fetch result is forwarded directly to
        // the callbacks.
        String from = country != null ? country : Store.getCountryCode(context);
        ApaManager.getInstance().fetch(context, from, callbackSuccess::onSuccess, callbackError::onError);
    }

    @Override
    public void requestAppTops(GenericCallback<GetAppTopsVO> callbackSuccess, ErrorCallback callbackError){
        // A cache hit marks the StartUp interaction as served from cache. The online path marks it
        // false on success.
        GetAppTopsVO appTops = Cache.getInstance().getAppTopsVO;
        if (appTops != null) {
            callbackSuccess.onSuccess(appTops);
            InteractionsManager.getInstance(context).addInteractionAttribute(
                    InteractionsManager.Interaction.StartUp,
                    InteractionsManager.Attribute.StartUpCache,
                    true);
        } else {
            requestAppTopsOnline(callbackSuccess, callbackError);
        }
    }

    @Override
    public void requestEventDetail(Event event, GenericCallback<EventDetail> callbackSuccess, ErrorCallback callbackError) {
        // Not cached; each call sends a new request for the event in this home's country.
        TopEventDetailTask eventDetailTask = new TopEventDetailTask(context, event.getEventID(), country);
        eventDetailTask.setOnRequestSuccess(callbackSuccess::onSuccess);
        eventDetailTask.setOnRequestFailed(callbackError::onError);
        sendRequest(eventDetailTask);
    }

    @Override
    public void requestRadio(String stationId, GenericCallback<Radio> callbackSuccess, ErrorCallback callbackError) {
        DarstationsTask task = new DarstationsTask(context, stationId);
        // Searches the response for the requested station id and converts the match to a Radio. A
        // missing station becomes a "Station not found" error.
        task.setOnRequestSuccess(darstations -> {
            Darstations.ResultBean.Station station = getStation(stationId, darstations);
            if (station != null) {
                callbackSuccess.onSuccess(getRadio(station));
            } else if (callbackError != null) {
                callbackError.onError(new Exception("Station not found"));
            }
        });
        task.setOnRequestFailed(callbackError::onError);
        sendRequest(task);
    }

    @Override
    public void requestRecentlyListened(GenericCallback<List<EntityInfo>> callbackSuccess, ErrorCallback callbackError) {
        // Decided once, before the repository call, so the timestamp is advanced only when this
        // call was allowed to go online.
        boolean makeRequest = haveToMakeRequestRecently();
        recentlyPlayedRepository.getAllRecentlyPlayed(getUserId(), new RecentlyPlayedRepository.RecentlyPlayedCallback<List<EntityInfo>>() {
                    @Override
                    public void onSuccess(List<EntityInfo> response) {
                        if (makeRequest) {
                            // Moves the deadline forward after a successful online fetch, so later
                            // calls within the window use local data.
                            saveNewRecentlyTimestamp();
                        }
                        callbackSuccess.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callbackError.onError(throwable);
                    }
                },
                makeRequest
        );
    }

    private void saveNewRecentlyTimestamp() {
        // The deadline is the current time plus the configured number of seconds. For example,
        // with timeLocal 300 the next online fetch is allowed five minutes after this one.
        int timeLocal = ApaManager.getInstance().getMetadata().getRecentlyListenedConfig().getTimeLocal();
        Calendar newRecentlyDate = Calendar.getInstance();
        newRecentlyDate.add(Calendar.SECOND, timeLocal);
        userDataPersistentUtility.saveRecentlyTimestamp(newRecentlyDate.getTimeInMillis());
    }

    @Override
    public void requestRecommendations(GenericCallback<RecommendationsVO> callbackSuccess, ErrorCallback callbackError) {
        // On a miss, requestRecommendationsOnline first builds a seed. Recommendations are cached
        // in memory only after they parse successfully.
        RecommendationsVO recommendationsVO = Cache.getInstance().recommendations;
        if (recommendationsVO != null) {
            callbackSuccess.onSuccess(recommendationsVO);
        } else {
            requestRecommendationsOnline(callbackSuccess, callbackError);
        }
    }

    @Override
    public void requestRecommendedPlaylists(final GenericCallback<ArrayList<PlaylistVO>> callback){

        RequestTask<ArrayList> task = new ProfileOnboardingGetTask(context);
        task.setOnRequestSuccess(callback::onSuccess);
        // Failure is reported through onSuccess with an empty list, so the caller never receives
        // an error.
        task.setOnRequestFailed( e -> callback.onSuccess(new ArrayList<>()));
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void requestGenreButtons(final RequestTask.OnRequestListenerSuccess<List<GenreButton>> onSuccess,final RequestTask.OnRequestListenerFailed<Throwable> onFailed) {
        // Not cached here; the task is added straight to the request manager with the caller's
        // listeners.
        GenreButtonsTask task = new GenreButtonsTask(context);
        task.setOnRequestSuccess(onSuccess);
        task.setOnRequestFailed(onFailed);

        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void requestTopDjs(GenericCallback<List<DJ>> callback) {
        // No error path: on a miss the callback runs only when the ordered DJ list arrives, and
        // that list is cached first.
        List<DJ> djs = Cache.getInstance().djs;
        if (djs != null) {
            callback.onSuccess(djs);
        } else {
            requestTopDjsFromApa(callback);
        }
    }

    @Override
    public void requestTopRadios(GenericCallback<List<TopRadios>> callbackSuccess, ErrorCallback callbackError) {
        // On a miss the radios for this country are fetched and cached before the callback runs.
        List<TopRadios> topRadios = Cache.getInstance().topRadios;
        if (topRadios != null) {
            callbackSuccess.onSuccess(topRadios);
        } else {
            requestTopRadiosOnline(callbackSuccess, callbackError);
        }
    }

    @Override
    public void saveCachePodcast(List<GroupPodCast> podcasts) {
        Cache.getInstance().podcasts = podcasts;
    }

    @Override
    public void saveUserSeenTutorialDialog() {
        PersistentDataDiskUtility.getInstance().saveUserIDTutorialDialog(context,
                User.loadSharedPreference(context).getUserId());
    }

    @Override
    public void saveUserSeenTypeAccountDialog() {
        PersistentDataDiskUtility.getInstance().saveUserIDTypeAccountDialog(context,
                User.loadSharedPreference(context).getUserId());
    }

    @Override
    public void saveUserSession(@NonNull GenericCallback <Boolean> fullyLogged) {
        // Refreshes the user subscription and reports the outcome as a boolean: true on success,
        // false on error, both through onSuccess.
        loginDataRepository.updateUserSubscription(false, new LoginDataImpl.LoginDataCallback() {
            @Override
            public void onError(Throwable throwable) {
                fullyLogged.onSuccess(false);
            }

            @Override
            public void onSuccess(User userResponse) {
                fullyLogged.onSuccess(true);
            }
        });
    }

    @Override
    public void sendCarouselAnalytics(String actionKey, String label, int index) {
        String apaText = getApaText(actionKey);
        actionKey = Util.isNotEmpty(apaText) ? apaText : actionKey;
        // The action becomes its APA text when one exists, else the raw key. The label goes
        // through Html.fromHtml, so markup and entities are flattened: index 2 and "Rock &amp;
        // Pop" send "2/Rock & Pop".
        AnalyticsManager.getInstance(context).sendEvent(
                "ANALYTICS_KEY_CARRUSEL",
                getApaText("ANALYTICS_KEY_HOME") + "/" + actionKey,
                index + "/" + Html.fromHtml(label));
    }

    @Override
    public void sendCarouselPodastAnalytics(String actionKey, String label, int index) {
        // Same shape as sendCarouselAnalytics, but with the podcast carousel category and action
        // keys.
        String apaText = getApaText(actionKey);
        actionKey = Util.isNotEmpty(apaText) ? apaText : actionKey;
        AnalyticsManager.getInstance(context).sendEvent(
                "ANALYTICS_CATEGORY_CAROUSEL_PODCAST",
                getApaText("ANALYTICS_CAROUSEL_PODCAST_ACTION") + "/" + actionKey,
                index + "/" + Html.fromHtml(label));
    }

    @Override
    public void sendCategoryAnalytics(HomeElement.Option option) {
        // goTo 50 also sends a click_menu engagement event for the podcasts section and a podcast
        // analytics event, then falls through to the generic event below.
        if(option.getGoTo() == 50) { // click_menu
            Bundle eventBundle = new Bundle();
            eventBundle.putString("id_section", "id_seccion_podcasts");
            EngagementRepositoryImpl.sendEvent(context, "click_menu", eventBundle);

            AnalyticsManager.getInstance(context).sendEvent(
                    "ANALYTICS_CATEGORY_HOME_PODCAST",
                    "ANALYTICS_ACTION_HOME_PODCAST",
                    "ANALYTICS_HOME_PODCAST_LABEL");
        }

        // A null or empty option title falls back to the service code.
        String title = option.getTitle() == null || option.getTitle().isEmpty()? option.getService(): option.getTitle();
        int actionKey = option.getGoTo();
        String actionClick;

        // goTo 10 reports a menu click labelled menu_djs. Two specific service codes report a tag
        // action click with fixed titles. Anything else reports a menu click with the option's own
        // title, and the final label is then resolved through getApaText.
        if (actionKey == 10) {
            actionClick = "ANALYTICS_KEY_MENU_CLICK";
            title = "menu_djs";
        }else if ("stingrayqello".equals(option.getService())) {
            actionClick = "ANALYTICS_KEY_TAG_ACTION_CLICK";
            title = "title_addons_main";
        } else if ("stingraykaraoke".equals(option.getService())) {
            actionClick = "ANALYTICS_KEY_TAG_ACTION_CLICK";
            title = "title_addons_qello";
        } else {
            actionClick = "ANALYTICS_KEY_MENU_CLICK";
        }
        AnalyticsManager.getInstance(context).sendEvent(
                "ANALYTICS_KEY_HOME",
                actionClick,
                getApaText(title));
    }

    @Override
    public void sendViewMoreAnalytics(String actionKey) {
        // The action resolves through APA text the same way as in the carousel events, and the
        // label is always the view-more key.
        String apaText = getApaText(actionKey);
        actionKey = Util.isNotEmpty(apaText) ? apaText : actionKey;
        AnalyticsManager.getInstance(context).sendEvent(
                "ANALYTICS_KEY_CARRUSEL",
                getApaText("ANALYTICS_KEY_HOME") + "/" + actionKey,
                "ANALYTICS_KEY_VIEW_MORE");
    }

    @Override
    public void setAddonsRecommentations(HomeElement element) {
        // Writes the static field, so every instance sees the new element.
        HomeModel.addonsRecommentations = element;
    }

    @Override
    public void setValueDataStorage(String key, boolean value) {
        DiskUtility.getInstance().setValueDataStorage(context, key, value);
    }

    @Override
    public void updateLoginMethod(String method) {
        // Marks the setup account dialog entry as "false" in the application memory cache before
        // storing the login method.
        MyApplication.getCacheHelper().addMemCache("SETUP_ACCOUNT_DIALOG", "false");
        LoginRegisterReq.setLoginMethod(context, method);
    }

    @Override
    public void updateWidgetAlbum(List<GetAppTopsVO.ReleasesBean> albums) {
        GeneralLog.i("HomeModel", "updateWidgetAlbum");
        // Only the first album is considered. A null or empty list becomes null, which
        // saveWidgetItem ignores.
        GetAppTopsVO.ReleasesBean album = Util.isNotEmpty(albums) ? albums.get(0) : null;
        saveWidgetItem("ALBUM", album);
    }

    @Override
    public void updateWidgetPlaylist(List<PlaylistVO> playlists) {
        GeneralLog.i("HomeModel", "updateWidgetPlaylist");
        // Same as the album widget: the first playlist, or nothing when the list is empty.
        PlaylistVO playlist = Util.isNotEmpty(playlists) ? playlists.get(0) : null;
        saveWidgetItem("PLAYLIST", playlist);
    }

    @Override
    public void updateWidgetRadio(List<TopRadios> radios) {
        GeneralLog.i("HomeModel", "updateWidgetRadio");
        // The first radio, or nothing when the list is empty. A change refreshes the widget mapped
        // from "RADIO".
        TopRadios radio = Util.isNotEmpty(radios) ? radios.get(0) : null;
        saveWidgetItem("RADIO", radio);
    }

    @Override
    public void updateWidgetSingle(List<GetAppTopsVO.SinglesBean> singles) {
        GeneralLog.i("HomeModel", "updateWidgetSingle");
        // The first single, or nothing when the list is empty.
        GetAppTopsVO.SinglesBean single = Util.isNotEmpty(singles) ? singles.get(0) : null;
        saveWidgetItem("SINGLE", single);
    }

    @Override
    public boolean useNewOnboarding() {
        return ApaManager.getInstance().getMetadata().useNewOnboarding();
    }

    private void addAdvertisementBanners(GetAppTopsVO vo) {
        // Inserts one advertisement banner per ad config at that config's position, or appends it
        // when the position is at or beyond the current size. Configs are handled in order, so
        // earlier inserts shift later positions. For example, banners [B0,B1] with positions 1 and
        // 5 become [B0,ad,B1,ad]. The banner list must be non-null, which requestAppTopsOnline
        // ensures.
        List<AdConfig> adConfigs = ApaManager.getInstance().getMetadata().getAdsConfig(UserUtils.getUser());
        if (!Util.isEmpty(adConfigs)) {
            for (AdConfig adConfig : adConfigs) {
                int index = adConfig.getPosition();
                GetAppTopsVO.BannersBean bannerBean = new GetAppTopsVO.BannersBean();
                bannerBean.setEntidade("advertisement");
                bannerBean.setAdKey(adConfig.getAdKey());
                if (index < vo.getBanners().size()) {
                    vo.getBanners().add(index, bannerBean);
                } else {
                    vo.getBanners().add(bannerBean);
                }
            }
        }
    }

    private static void cloneAndPlay(@NonNull PlaylistVO playlistVO) {
        // Plays nothing when the track list is null or empty. Otherwise a fresh-play clone is
        // played in order with shuffle off.
        if (Util.isNotEmpty(playlistVO.getTrackList())) {
            PlaylistVO clonedPlaylist = UtilModel.clonePlaylistForFreshPlay(playlistVO);
            PlayerMusicManager.getInstance().setShuffleStatus(0);
            PlayerMusicManager.getInstance().playPlaylist(clonedPlaylist);
        }
    }

    private static TrackVO getRandomTrack(@NonNull List<TrackVO> trackList) {
        Random rand = new Random();
        // Callers must pass a non-empty list, because nextInt rejects a bound of zero. Both
        // callers check the list size first.
        return trackList.get(rand.nextInt(trackList.size()));
    }

    private void getSeed(GenericCallback<String> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            // Runs off the UI thread. While the stored date is still valid, the saved seed is
            // returned unchanged.
            String seed = userDataPersistentUtility.getSavedSeed();

            boolean isSeedValid = isStoredSeedValid();
            if (!isSeedValid) {
                // An expired seed is removed from preferences. The request manager is asked to
                // clear the cached recommendations task for that old seed, and a new seed is
                // derived.
                userDataPersistentUtility.removeSeedInPreferences();

                if (seed != null) {
                    RequestMusicManager.getInstance().clearCache(new RecommendationsTask(context, seed));
                }
                seed = null;

                // Stored recommendations are the preferred seed source. Only when there are none
                // does the seed come from the cached recently listened tracks, when that list is
                // non-empty.
                if (!isEmptyRecommendations()) {
                    seed = getSeedFromStorage();
                } else {
                    if (Util.isNotEmpty(Cache.getInstance().recentlyListened)) {
                        seed = getSeedFromLatestPlayed(Cache.getInstance().recentlyListened);
                    }
                }
                // Only non-empty seeds are saved with the current time. This save is what makes
                // isStoredSeedValid pass for the rest of the day.
                if (seed != null && !seed.isEmpty()) {
                    saveSeedInPreferences(seed);
                }
            }
            String finalSeed = seed;
            // The result, which may be null, is delivered on the UI thread.
            BackgroundUtil.runOnUiThread(() -> callback.onSuccess(finalSeed));
        });
    }

    private static String getSeedFromLatestPlayed(@NonNull List<TrackVO> latestPlayed) {
        String seed = null;
        // With two or more tracks, two different list positions are picked by removing the first
        // pick before the second draw. The removal changes the list passed in. For example, tracks
        // 11 (artist 7) and 22 (artist 9) give "track=11;track=22;artist=7;artist=9". A single
        // track gives "track=11;artist=7". An empty list gives null.
        if (latestPlayed.size() > 1) {
            TrackVO firtsTrack = getRandomTrack(latestPlayed);
            latestPlayed.remove(firtsTrack);
            TrackVO secondTrack = getRandomTrack(latestPlayed);

            seed = "track=" + firtsTrack.getPhonogramId() + ";";
            seed += "track=" + secondTrack.getPhonogramId() + ";";
            // Only the first artist id of each track is used, so every picked track needs at least
            // one artist id.
            seed += "artist=" + firtsTrack.getArtistId().get(0) + ";";
            seed += "artist=" + secondTrack.getArtistId().get(0);
        } else {
            if (latestPlayed.size() > 0) {
                TrackVO track = getRandomTrack(latestPlayed);
                seed = "track=" + track.getPhonogramId() + ";";
                seed += "artist=" + track.getArtistId().get(0);
            }
        }
        return seed;
    }

    private String getSeedFromStorage() {
        StringBuilder seed = new StringBuilder();
        int recommendationsSize = recommendationsRepository.getRecommendationsTotal();
        // Builds alternating track and artist pairs from the saved seed map, in the map's
        // iteration order. For example, {11→7, 22→9} gives "track=11;artist=7;track=22;artist=9".
        // It returns an empty string when there are no recommendations or no saved tracks.
        if (recommendationsSize > 0) {
            Map<String, String> savedTracks = recommendationsRepository.getSeedTracks();
            for (Map.Entry<String, String> track : savedTracks.entrySet()) {
                seed.append("track=").append(track.getKey()).append(";");
                seed.append("artist=").append(track.getValue()).append(";");
            }
            if (savedTracks.entrySet().size() > 0) {
                seed.deleteCharAt(seed.length() - 1); //Remove last ;
            }
        }

        return seed.toString();
    }

    @Nullable
    private static Darstations.ResultBean.Station getStation(final String stationId, @NonNull Darstations darstations) {
        // Searches music stations before talk stations and returns the first whose id equals
        // stationId. It returns null when there is no station group or no match.
        if (darstations.getStations() == null) return null;

        if (darstations.getStations().getMusic() != null) {
            if (Util.isNotEmpty(darstations.getStations().getMusic().getStation())) {
                for (Darstations.ResultBean.Station station : darstations.getStations().getMusic().getStation()) {
                    if (station.getStationId().equals(stationId)) {
                        return station;
                    }
                }
            }
        }

        if (darstations.getStations().getTalk() != null) {
            if (Util.isNotEmpty(darstations.getStations().getTalk().getStation())) {
                for (Darstations.ResultBean.Station station : darstations.getStations().getTalk().getStation()) {
                    if (station.getStationId().equals(stationId)) {
                        return station;
                    }
                }
            }
        }

        return null;
    }

    @NonNull
    private static Radio getRadio(@NonNull Darstations.ResultBean.Station station) {
        // Unlike the top radio mapping, this one sets neither type nor frequency, and the callsign
        // serves as the name.
        Radio newRadio = new Radio();
        newRadio.setRadioIdString(station.getStationId());
        newRadio.setRadioName(station.getCallsign());
        newRadio.setRadioUrl(station.getStreamingUrl());
        newRadio.setUrlStream(station.getStreamingUrl());
        newRadio.setEncoding(station.getEncoding());
        newRadio.setRadioImageUrl(station.getImageurl());
        newRadio.setBand(station.getBand());
        return newRadio;
    }

    private boolean hasToShowAdvertisementBanners() {
        // Advertisement banners are added only to the native home.
        return isNativeHome();
    }

    private boolean haveToMakeRequestRecently() {
        // A stored value of 0 means no deadline has been saved, so an online request is due.
        // Otherwise a request is due once the current time is past the stored deadline.
        long recentlyTimestamp = userDataPersistentUtility.getRecentlyTimestamp();
        if (recentlyTimestamp == 0) {
            return true;
        }
        Calendar timeStampCalendar = Calendar.getInstance();
        timeStampCalendar.setTimeInMillis(recentlyTimestamp);

        return Calendar.getInstance().after(timeStampCalendar);
    }

    private boolean isEmptyRecommendations() {
        return recommendationsRepository.getRecommendationsTotal() == 0;
    }

    private boolean isSameWidgetId(String widgetType, String widgetId) {
        // Compares the stored widget item's id with the new id, so restoreWidgetItem must return
        // an item with a non-null id for this widget type.
        return widgetManager.restoreWidgetItem(widgetType).getIdItem().equals(widgetId);
    }

    /**
     * A seed is valid only when its saved year and day of the year are not before today's. A missing or
     * unparsable date counts as invalid. The pattern must match the one in saveSeedInPreferences.
     */
    private boolean isStoredSeedValid() {
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date seedDate;
        try {
            if (userDataPersistentUtility.getSavedDate() != null) {
                seedDate = sdf.parse(userDataPersistentUtility.getSavedDate());
                if (seedDate != null) {
                    Calendar seedCalendar = Calendar.getInstance();
                    Calendar today = Calendar.getInstance();
                    seedCalendar.setTime(seedDate);
                    // Same-day saves stay valid at any hour. For example, a seed saved on day 120
                    // is valid while today is day 120 of that year and invalid from day 121.
                    result = seedCalendar.get(Calendar.YEAR) > today.get(Calendar.YEAR)
                            || (seedCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                            && seedCalendar.get(Calendar.DAY_OF_YEAR) >= today.get(Calendar.DAY_OF_YEAR));
                }
            }
        } catch (ParseException ignored) {
        }

        return result;
    }

    private void updateUserInteraction() {
        UserInteractionsRepositoryImpl repository = new UserInteractionsRepositoryImpl(context);

        // The favorite cache is reloaded only when expired. Both results are just logged, and
        // nothing waits for them.
        if (repository.isCacheExpired()) {
            GeneralLog.d(HomeFragment.TAG, "Loading favorite cache");
            repository.loadCache(
                    result -> GeneralLog.d(HomeFragment.TAG, "Favorite cache loaded"),
                    error -> GeneralLog.e(HomeFragment.TAG, "Could not retrieve favorite cache", error));
        }
    }

    private static void parseRecentTracks(List<TrackPlayed> recentTracks, GenericCallback<List<TrackVO>> callback) {
        // Mapping runs in the background. A mapping failure is logged and delivered as an empty
        // list through onSuccess, so callers never see an error.
        BackgroundUtil.executeLongTaskInBackground(() -> {
            List<TrackVO> resultList;
            try {
                resultList = new TrackPlayedMapper().reverseMap(recentTracks);
                BackgroundUtil.runOnUiThread(() -> callback.onSuccess(resultList));
            } catch (Exception e) {
                GeneralLog.e(e);
                BackgroundUtil.runOnUiThread(() -> callback.onSuccess(Collections.emptyList()));
            }
        });
    }

    private static void parseRecommendations(Recommendations recommendations, GenericCallback<RecommendationsVO> callbackSuccess) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            RecommendationsVO recommendationsVO = null;
            try {
                // A status of "error", or any exception (including a null status), delivers null
                // through onSuccess. requestRecommendationsOnline turns that null into an error.
                if (!recommendations.getStatus().equals("error")) {
                    List<TrackVO> recommendedTracks = new RecommendedTracksMapper().reverseMap(recommendations.getRecommendedTracks());
                    List<ArtistVO> artists = new RecommendedArtistsMapper().reverseMap(recommendations.getArtists());
                    recommendationsVO = new RecommendationsVO(recommendedTracks, artists);
                    RecommendationsVO finalRecommendationsVO = recommendationsVO;
                    BackgroundUtil.runOnUiThread(() -> callbackSuccess.onSuccess(finalRecommendationsVO));
                } else {
                    BackgroundUtil.runOnUiThread(() -> callbackSuccess.onSuccess(null));
                }
            } catch (Exception e) {
                BackgroundUtil.runOnUiThread(() -> callbackSuccess.onSuccess(null));
            }
        });
    }

    private void removeNullsAndPlay(TrackVO[] fetchedTracks, int position) {
        TrackVO selected = null;
        // A position beyond the array, or a single whose fetch failed, leaves selected null, so
        // playback starts at index 0.
        if (position < fetchedTracks.length) {
            selected = fetchedTracks[position];
        }

        ArrayList<TrackVO> availableTracks = new ArrayList<>(Arrays.asList(fetchedTracks));
        // Removing nulls shifts indexes. For example, [t1,null,t3] with position 2 becomes
        // [t1,t3], and t3's new index is 1.
        Util.removeNulls(availableTracks);
        int selectedNewIndex = 0;
        try {
            if (selected != null) {
                selectedNewIndex = Util.findPosition(selected, availableTracks);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            GeneralLog.e(e);
        }
        // Singles are played in order with entity type "unknown".
        playTracks(availableTracks, selectedNewIndex, "unknown");
    }

    private void requestAddonsRecommendationsOnline(String key, GenericCallback<List<AddonContentGroupVO>> callbackSuccess, ErrorCallback callbackError) {
        addonRepository.getAddonContentById(key, new BaseRepository.OnCallbackRepository<List<AddonContentGroupVO>>() {
            @Override
            public void onSuccess(List<AddonContentGroupVO> addonContentGroupVO) {
                // Stores the result under the request key, so later requestAddonsRecommendations
                // calls with that key answer from memory.
                Cache.getInstance().addonContentRecommendations.put(key, addonContentGroupVO);
                callbackSuccess.onSuccess(addonContentGroupVO);
            }

            @Override
            public void onError(Throwable throwable) {
                callbackError.onError(throwable);
            }
        });
    }

    private void requestAlbumTracks(@NonNull String id, @NonNull GenericCallback<List<TrackVO>> callbackSuccess, @Nullable ErrorCallback callbackError) {
        albumRepository.getAlbumTracks(id, new BaseRepository.OnCallbackRepository<List<TrackVO>>() {
            @Override
            public void onSuccess(List<TrackVO> trackVOList) {
                callbackSuccess.onSuccess(trackVOList);
            }

            @Override
            public void onError(Throwable error) {
                // The error callback is optional here; playAlbum passes null, so its fetch
                // failures are silent.
                if (callbackError != null) {
                    callbackError.onError(error);
                }
            }
        });
    }

    private void requestAppTopsOnline(GenericCallback<GetAppTopsVO> callbackSuccess, ErrorCallback callbackError) {
        GetAppTopsTask task = new GetAppTopsTask(context);
        // The country code is sent as both the ct and lang parameters.
        task.setCt(country);
        task.setLang(country);
        task.setCategory(category);
        task.setOnRequestSuccess(getAppTopsVO -> {
            // A missing banner list is replaced with an empty one, so the advertisement insertion
            // and later readers can work with it.
            if (getAppTopsVO.getBanners() == null) {
                getAppTopsVO.setBanners(new ArrayList<>());
            }
            if (hasToShowAdvertisementBanners()) {
                addAdvertisementBanners(getAppTopsVO);
            }
            // Cached after the ads are inserted, so cache hits return the banner list with its
            // advertisements.
            Cache.getInstance().getAppTopsVO = getAppTopsVO;
            callbackSuccess.onSuccess(getAppTopsVO);

            InteractionsManager.getInstance(context).addInteractionAttribute(
                    InteractionsManager.Interaction.StartUp,
                    InteractionsManager.Attribute.StartUpCache,
                    false);
        });
        task.setOnRequestFailed(throwable -> {
            callbackError.onError(throwable);
            // Failure ends the StartUp interaction, whereas success only records that the cache
            // was not used.
            InteractionsManager.getInstance(context).endInteraction(InteractionsManager.Interaction.StartUp);
        });
        sendRequest(task);
    }

    private void requestRecentlyListenedOnline(GenericCallback<List<TrackVO>> callbackSuccess, ErrorCallback callbackError) {
        LatestPlayedTask task = new LatestPlayedTask(context, getUserId(), 25);
        task.setOnRequestSuccess(response -> parseRecentTracks(response, trackVOList -> {
            Cache.getInstance().recentlyListened = trackVOList;
            callbackSuccess.onSuccess(trackVOList);
        }));
        task.setOnRequestFailed(callbackError::onError);
        sendRequest(task);
    }

    private void requestRecommendationsOnline(GenericCallback<RecommendationsVO> callbackSuccess, ErrorCallback callbackError) {
        getSeed(seed -> {
            // A null seed ends the request with an error. Note that getSeedFromStorage can yield
            // an empty, non-null seed.
            if (seed != null) {
                RecommendationsTask task = new RecommendationsTask(context, seed);
                // the response is cached until the next midnight
                Calendar midnight = Calendar.getInstance();
                Calendar now = Calendar.getInstance();
                // The midnight instant is computed by adding a day, then subtracting the current
                // hour, minute and second; milliseconds are left as they are. For example, at
                // 22:30:15 this lands at about 00:00:00 the next day, so the TTL is about
                // 1h29m45s.
                midnight.add(Calendar.DAY_OF_YEAR, 1);
                midnight.add(Calendar.HOUR_OF_DAY, -midnight.get(Calendar.HOUR_OF_DAY));
                midnight.add(Calendar.MINUTE, -midnight.get(Calendar.MINUTE));
                midnight.add(Calendar.SECOND, -midnight.get(Calendar.SECOND));
                long ttl = midnight.getTimeInMillis() - now.getTimeInMillis();
                // The task is cached by the request manager with that TTL, and getSeed clears this
                // cache entry once the seed expires.
                task.setCache(true);
                task.setExpiration(ttl);
                task.setOnRequestSuccess(recommendations -> parseRecommendations(recommendations, response -> {
                    if (response != null) {
                        Cache.getInstance().recommendations = response;
                        callbackSuccess.onSuccess(response);
                    } else {
                        callbackError.onError(new Exception("Couldn't parse recommendations"));
                    }
                }));
                task.setOnRequestFailed(callbackError::onError);
                sendRequest(task);
            } else {
                callbackError.onError(new Exception("No recommendations seed to inject"));
            }
        });
    }

    private void requestTopDjsFromApa(GenericCallback<List<DJ>> callbackSuccess) {
        // The ordered DJ list for this country is cached before it is passed on.
        Util.getOrderedTopDjs(country, djs -> {
            Cache.getInstance().djs = djs;
            callbackSuccess.onSuccess(djs);
        });
    }

    private void requestTopRadiosOnline(GenericCallback<List<TopRadios>> callbackSuccess, ErrorCallback callbackError) {
        // The radios for this country are cached before they are passed on.
        TopRadiosTask task = new TopRadiosTask(context, country);
        task.setOnRequestSuccess(radios -> {
            Cache.getInstance().topRadios = radios;
            callbackSuccess.onSuccess(radios);
        });
        task.setOnRequestFailed(callbackError::onError);
        sendRequest(task);
    }

    private void requestTracks(PlaylistVO playlist, GenericCallback<List<TrackVO>> callbackSuccess) {
        // On success only the fetched playlist's track list is forwarded to the callback.
        playlistsRepository.getTracksByPlaylistId(playlist, new PlaylistDataRepository.OnPlaylistCallback() {
            @Override
            public void onSuccessPlaylist(PlaylistVO playlistVO) {
                callbackSuccess.onSuccess(playlistVO.getTrackList());
            }

            @Override
            public void onError(Throwable response) {

            }
        });
    }

    private void saveSeedInPreferences(String seedGenerated) {
        // Must use the same pattern that isStoredSeedValid parses, or stored seeds will be treated
        // as invalid. The false flag is passed through unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
        userDataPersistentUtility.saveSeedInPreferences(seedGenerated, currentDateandTime, false);
    }

    private void saveWidget(String type, WidgetInfo widgetInfo, final ICallBack<Void> callback) {
        // Copies the id, image and title from the widget info into a typed WidgetItem and saves it
        // through the widget manager.
        WidgetItem widgetItem = new WidgetItem(type, widgetInfo.getWidgetId(), widgetInfo.getWidgetImage(), widgetInfo.getWidgetTitle());
        widgetManager.saveWidgetItem(widgetItem, callback);
    }

    private void saveWidgetItem(String widgetType, WidgetInfo widgetInfo) {
        // Skips null items, and skips items whose id matches the stored widget, so an unchanged
        // top item neither rewrites storage nor refreshes the widget.
        if (widgetInfo == null || isSameWidgetId(widgetType, widgetInfo.getWidgetId())) {
            return;
        }
        GeneralLog.i("HomeModel", "updating");

        saveWidget(widgetType, widgetInfo, (param) -> {
            int widgetId = -1;

            // After the save, "RADIO" and "LIST_RADIO" refresh widget 10, "PLAYLIST" widget 9,
            // "ALBUM" widget 8 and "SINGLE" widget 11. Any other type refreshes nothing.
            switch (widgetType) {
                case "LIST_RADIO":
                case "RADIO":
                    widgetId = 10;
                    break;
                case "PLAYLIST":
                    widgetId = 9;
                    break;
                case "ALBUM":
                    widgetId = 8;
                    break;
                case "SINGLE":
                    widgetId = 11;
                    break;
            }
            if (widgetId != -1) {
                WidgetUtil.updateWidget(context, widgetId);
            }
        });
    }

    private void setPlaylistTypeInTracks(List<TrackVO> list, int type) {
        // Sets the type on each TrackVO in place, so any other list holding the same objects sees
        // the change.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setPlaylistType(type);
        }
    }

    private void playPlaylist(int playlistId, String title, String image) {
        // Builds a PlaylistVO from only the id, cover and title, then goes through
        // play(PlaylistVO), which applies the preview guard and fetches the tracks.
        PlaylistVO playlistVO = new PlaylistVO();
        playlistVO.setId(playlistId);
        playlistVO.setPathCover(image);
        playlistVO.setTitle(title);
        play(playlistVO);
    }

    /**
     * Source-only int constants for the three home variants, checked by the IntDef annotation on
     * the private constructor's type parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {HomeType.NATIVE, HomeType.COUNTRY, HomeType.GENRE})
    public @interface HomeType {
        int NATIVE = 0;
        int COUNTRY = 1;
        int GENRE = 2;
    }

    /**
     * A lazily created, process-wide holder for home data, with public mutable fields that any
     * instance reads and writes. clearCache empties it and drops the instance.
     */
    public static class Cache {

        @Nullable
        public static Cache instance;

        // Home
        @Nullable
        public GetAppTopsVO getAppTopsVO;
        @Nullable
        public List<DJ> djs;
        @Nullable
        public List<TopRadios> topRadios;

        @Nullable
        public List<GroupPodCast> podcasts;

        // Addons
        @NonNull
        public Map<String, List<AddonContentGroupVO>> addonContentRecommendations = new HashMap<>();

        // Player
        @Nullable
        public RecommendationsVO recommendations;
        @Nullable
        public List<TrackVO> recentlyListened;

        @NonNull
        public static Cache getInstance() {
            // Creates the holder on first use, so this method never returns null.
            if (Cache.instance == null) {
                Cache.instance = new Cache();
            }
            return Cache.instance;
        }

        /**
         * The private constructor means only getInstance creates a Cache.
         */
        private Cache() {
        }
    }

    /**
     * A mutable counter shared by the lambdas in playSingles, since a lambda cannot modify a
     * captured local int.
     */
    public static class RequestCountHelper {
        public int requestCount;

        public RequestCountHelper(int requestCount) {
            this.requestCount = requestCount;
        }
    }
}
