/*
 * Declares the contract for a home screen split into the three model-view-presenter roles, with
 * View, Presenter and Model nested in one interface. The View offers navigation, dialog and
 * list-refresh operations. The Presenter takes lifecycle and item-click events from the View and
 * asks for section data. The Model supplies data loading, playback, caching, analytics, widget
 * updates and a set of synchronous hasToShow flags. Data requests such as requestAppTops return
 * void and hand their results to GenericCallback, ErrorCallback or RequestTask listeners, while
 * lookups such as getAddonConfigService and getTopPlaylists return values directly.
 */
package com.alrarix.home.contract;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.AbstractAddonContentGroup;
import com.alrarix.models.AddonContentGroupVO;
import com.alrarix.models.AddonsConfigService;
import com.alrarix.models.DJ;
import com.alrarix.models.GenreButton;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.GroupPodCast;
import com.alrarix.models.HomeElement;
import com.alrarix.models.MenuItem;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.RecommendationsVO;
import com.alrarix.models.TopRadios;
import com.alrarix.models.TrackVO;
import com.alrarix.models.newHome.HomeSection;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.model.Event;
import com.draralor.imk.model.EventDetail;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public interface HomeMVP {
    /**
     * Extends BaseMVP.View, so an implementation must also meet that base contract in addition to
     * the screen operations declared here.
     */
    interface View extends BaseMVP.View {
        void openGenre(GenreButton genre);

        void updateSectionAdapter(String sectionId);

        /**
         * Receives the ordered sections together with two flags, one for whether any section has
         * elements and one for a provisional pack, so the view gets all of these in a single call.
         */
        void setHomeSectionOrder(List<HomeSection> sections, boolean hasSectionWithElements, boolean hasProvisionalPack);

        void showMsisdnDialog();

        void showRateUsAlert();

        void showRegisterDialog();

        void showStartTutorialDialog();

        void openUrl(String openUrl);

        void showEventDetail(Event event);

        void showDialogSubscription();

        void showPremiumAccountDialog();

        void showFreeAccountDialog();

        void showPasswordRecoveryDialog();

        void restoreRecycler();

        void tofinish();

        /**
         * May return null, so callers must handle the case where no ad unit id exists; the
         * Presenter and the Model declare the same nullable accessor.
         */
        @Nullable
        String getAdUnitId();

        void showAlbumDetail(String albumId);

        void showArtistEvent(Event event);

        void showArtistTopActivity();

        void showPlaylistDetail(String playlistId);

        /**
         * Overload of the single-argument form above that also passes an int fromPosition; Java
         * picks the form by the number of arguments.
         */
        void showPlaylistDetail(String playlistId, int fromPosition);

        void showDjDetail(DJ dj);

        void showPodcastDetail(Podcast podcast);

        void execChangeScreen(MenuItem menuItem);

        /**
         * The list is nullable, which matches Model.getTopPlaylists, also declared nullable with
         * the same element type.
         */
        void showTopPlaylistScreen(@Nullable List<PlaylistVO> playlistVOTops);

        void showPinCodeDialog(Bundle args);

        void showFavoriteSongs();

        void showRadioGenre(String id, String name);

        void updateMergeAccount();

        void showUpsellOnboarding();

        /**
         * The service id is annotated not-null, unlike most String parameters in this contract.
         */
        void showAddonListScreen(@NotNull String serviceId);

        void showAddonsServicesList();

        /**
         * Takes the chosen item together with the whole group list, typed as the concrete
         * ArrayList rather than List.
         */
        void showAddonHomeDetails(AbstractAddonContentGroup item, ArrayList<AbstractAddonContentGroup> addonContentGroups);

        void showBackgroundRestrictedDialog();

        @Override
        void setTitle(String title);

        void showPinCodeSubscriptionDialog();

        void showProvisionPackErrorDialog(String error);

        void showHeaderEnrichmentMergeDialog();

        /**
         * Receives an int code for the outcome of the header enrichment merge.
         */
        void showHeaderEnrichmentMergeResultDialog(int code);
    }

    /**
     * Unlike View and Model, the Presenter extends no base interface, so its lifecycle entry
     * points are onViewCreated and onDestroy below.
     */
    interface Presenter {

        void onViewCreated();

        void validateDialogToShow();

        void onUnderstoodRegisterClick();

        void onAcceptSubscribeDialog();

        void onSkipTutorialClick();

        void onAcceptTypeAccountClick();

        /**
         * Takes a finishing flag, so teardown can differ depending on whether the screen is
         * finishing.
         */
        void onDestroy(boolean isFinishing);

        void removePincodeKey();

        void updateLoginMethod(String idCustomer);

        /**
         * Most click handlers from here on take the clicked item, the list it was shown in and an
         * int position.
         */
        void onRecentItemClick(EntityInfo item, List<EntityInfo> list, int position);

        void onRecentItemLongClick(EntityInfo item, List<EntityInfo> list, int position);

        void onRecentRadioThreeDotClick(EntityInfo item, List<EntityInfo> list, int position);

        void onRadioClick(TopRadios item, List<TopRadios> list, int position);

        void onRadioThreeDotClick(TopRadios item, List<TopRadios> list, int position);

        void onTopPlaylistClick(PlaylistVO item, List<PlaylistVO> list, int position);

        void onTopPlaylistLongClick(PlaylistVO item, List<PlaylistVO> list, int position);

        void onAlbumClick(GetAppTopsVO.TopAlbumsBean item, List<GetAppTopsVO.TopAlbumsBean> list, int position);

        void onAlbumLongClick(GetAppTopsVO.TopAlbumsBean item, List<GetAppTopsVO.TopAlbumsBean> list, int position);

        void onSingleClick(GetAppTopsVO.SinglesBean item, List<GetAppTopsVO.SinglesBean> list, int position);

        void onReleaseClick(GetAppTopsVO.ReleasesBean item, List<GetAppTopsVO.ReleasesBean> list, int position);

        void onReleaseLongClick(GetAppTopsVO.ReleasesBean item, List<GetAppTopsVO.ReleasesBean> list, int position);

        void onEventClick(Event item, List<Event> list, int position);

        void onTrackClick(TrackVO item, List<TrackVO> list, int position);

        void onPlaylistClick(PlaylistVO item, List<PlaylistVO> list, int position);

        void onPlaylistLongClick(PlaylistVO item, List<PlaylistVO> list, int position);

        void onHintClick(GetAppTopsVO.HintsBean item, List<GetAppTopsVO.HintsBean> list, int position);

        void onHintLongClick(GetAppTopsVO.HintsBean item, List<GetAppTopsVO.HintsBean> list, int position);

        void onMoodClick(GetAppTopsVO.MoodsBean item, List<GetAppTopsVO.MoodsBean> list, int position);

        void onMoodLongClick(GetAppTopsVO.MoodsBean item, List<GetAppTopsVO.MoodsBean> list, int position);

        void onHighlightClick(GetAppTopsVO.HighlightsBean.HighlightsType item, List<GetAppTopsVO.HighlightsBean.HighlightsType> view, int position);

        void onHighlightLongClick(GetAppTopsVO.HighlightsBean.HighlightsType item, List<GetAppTopsVO.HighlightsBean.HighlightsType> list, int position);

        void onBannerClick(GetAppTopsVO.BannersBean item, List<GetAppTopsVO.BannersBean> list, int position);

        void onBannerLongClick(GetAppTopsVO.BannersBean item, List<GetAppTopsVO.BannersBean> list, int position);

        void onTopPodcastClick(Podcast item, List<Podcast> view, int position);

        void onDjClick(DJ item, List<DJ> view, int position);

        /**
         * Takes only a success callback, whereas Model.requestTopRadios also takes an
         * ErrorCallback, so this signature gives failures no path back to the caller.
         */
        void requestTopRadios(GenericCallback<List<TopRadios>> cb);

        void requestTopPodcasts(GenericCallback<List<Podcast>> cb);

        void requestTopDjs(GenericCallback<List<DJ>> cb);

        void requestAppTops(GenericCallback<GetAppTopsVO> cb);

        /**
         * Unlike the other Presenter request methods around it, this one takes an ErrorCallback as
         * well, matching the Model signature.
         */
        void requestRecentlyListened(GenericCallback<List<EntityInfo>> cb, ErrorCallback error);

        void updateRecentlyListened();

        /**
         * Genre buttons use RequestTask listener types rather than GenericCallback, and the
         * failure listener is typed on Throwable.
         */
        void requestGenreButtons(RequestTask.OnRequestListenerSuccess<List<GenreButton>> success,
                                 RequestTask.OnRequestListenerFailed<Throwable> failed);

        void onGenreButtonClick(GenreButton genre, List<GenreButton> list, int position);

        void onButtonGroupClick(HomeElement.Option item, List<HomeElement.Option> list, int position);

        /**
         * Items are typed as Object, so one recommendation list can hold items of different types,
         * and a handler must check what it received.
         */
        void onRecommendationClick(Object item, List<Object> list, int position);

        /**
         * The only click handler that takes no arguments, for the case where there are no
         * recommendations to pick.
         */
        void onRecommendationEmptyClick();

        void requestRecommendations(GenericCallback<RecommendationsVO> genericCallback);

        void requestRecommendedPlaylists(GenericCallback<ArrayList<PlaylistVO>> genericCallback);

        void onRecommendedPlaylistsClick(PlaylistVO item, List<PlaylistVO> list, int position);

        void onRecommendedPlaylistsLongClick(PlaylistVO item, List<PlaylistVO> list, int position);

        /**
         * The callback receives a kotlin Pair that joins a String with a list of addon content
         * groups, so a single callback can carry several tagged results.
         */
        void requestAddons(List<HomeElement> homeElements, GenericCallback<Pair<String, List<AddonContentGroupVO>>> callback);

        AddonsConfigService getAddonConfigService(String sectionId);

        void requestAddonsRecommendations(String sectionId, GenericCallback<List<AddonContentGroupVO>> function1, ErrorCallback errorCallback);

        void onEvaluateMergeHeaderEnrichment(int requestCode, Intent intent);

        @Nullable
        void getHomeElements(@NotNull HomeSection section,
                             GenericCallback<List<HomeElement>> callback);

        /**
         * Both this and getElementByType below match home elements on an int code;
         * getElementByType is annotated not-null, so it must return an element.
         */
        boolean hasElement(int requestCode, List<HomeElement> homeElements);
        /**
         * Paired with Model.getAddonsRecommentations and Model.setAddonsRecommentations, which let
         * a HomeElement be stored and read back later.
         */
        void setAddonsRecommentations(@NotNull HomeElement localAddonRecommentation);

        @NotNull
        HomeElement getElementByType(int requestCode, List<HomeElement> homeElements);
        @Nullable
        String getAdUnitId();

        boolean hasOnBoarding();

        boolean hasToShowBackNavigation();

        void onAddonRecommendationClick(AbstractAddonContentGroup item, List<AbstractAddonContentGroup> list, int position);

        void onViewMoreRecommendationAddonClickListener(HomeElement homeElement, List<HomeElement> elements, int position);
        /**
         * Playlist playback is exposed in two ways: by value here, or by index through
         * setPlaylistToPlay.
         */
        void playPlaylist(PlaylistVO vo);

        void setPlaylistToPlay(int position);

        /**
         * Declared on both Presenter and View, so the presenter can take part in restoring the
         * list as well as the view.
         */
        void restoreRecycler();
    }

    /**
     * Extends BaseMVP.Model; the hasToShow methods below are plain boolean getters, so the
     * presenter can check them one after another without callbacks.
     */
    interface Model extends BaseMVP.Model {
        void sendFirstPlayAnalytics(TrackVO track);

        void getHomeSections(GenericCallback<List<HomeSection>> cb, ErrorCallback error);

        void saveUserSeenTypeAccountDialog();

        void saveUserSeenTutorialDialog();

        boolean hasToShowTutorialDialog();

        boolean hasToShowTypeAccountDialog();

        boolean hasToShowSubscriptionDialog();

        /**
         * The memory cache stores a boolean under a key, while getMemCache returns a String for a
         * key, so a caller reading a value back gets a String.
         */
        void addMemCache(String key, boolean value);

        void deleteMemCache(String key);

        boolean hasToShowDialogs();

        boolean hasToShowPinCodeDialog();

        boolean hasToShowPinCodeSubscriptionDialog();

        boolean hasToShowRateUsAlert();

        boolean hasToShowHeaderEnrichmentDialog();

        boolean hasToShowPasswordRecoveryDialog();

        boolean hasToShowOnBoarding();

        boolean hasToShowBackButton();

        boolean hasToShowRegisterDialog();

        boolean hasToShowProvisionalPackError();

        boolean isMergeAccountEnabled();

        boolean hasPaymentItunes();

        String getMemCache(String key);

        /**
         * One of several play overloads keyed on the argument type (Radio, PlaylistVO, album,
         * hint, release, mood, highlight and TopRadios beans); Java chooses the overload from the
         * declared type at compile time.
         */
        void play(Radio radio);

        void play(PlaylistVO playlist);

        /**
         * Converts a TopRadios to a Radio synchronously, whereas requestRadio fetches a Radio by
         * channel id through callbacks.
         */
        Radio getRadio(TopRadios topRadios);

        void requestTopRadios(GenericCallback<List<TopRadios>> cb, ErrorCallback error);

        void requestRadio(String channelId, GenericCallback<Radio> cb, ErrorCallback error);

        void play(GetAppTopsVO.TopAlbumsBean album);

        /**
         * Takes only a position and no list, so the list it indexes must be held elsewhere.
         */
        void playAlbum(int position);

        void playSingles(List<GetAppTopsVO.SinglesBean> list, int position);

        /**
         * Besides the tracks and the start index, takes a String token.
         */
        void playTracks(List<TrackVO> list, int position, String token);

        /**
         * The boolean isFreeCount goes with the tracks and index; playRecommendedTracks is a
         * separate entry point for recommended tracks.
         */
        void playTopTracks(List<TrackVO> list, int position, boolean isFreeCount);

        void playPlaylist(String playlistId, String ownerCustomerId, String title);

        void play(GetAppTopsVO.HintsBean entity);

        void play(GetAppTopsVO.ReleasesBean release);

        void play(GetAppTopsVO.MoodsBean mood);

        void getTitleName(GenericCallback<String> cb);

        void play(GetAppTopsVO.HighlightsBean.HighlightsType highlight);

        /**
         * Has no ErrorCallback, unlike requestTopRadios and most other Model request methods.
         */
        void requestTopDjs(GenericCallback<List<DJ>> cb);

        /**
         * The Model form takes an ErrorCallback, which the Presenter form of getHomeElements does
         * not.
         */
        void getHomeElements(HomeSection section, GenericCallback<List<HomeElement>> cb, ErrorCallback error);

        void requestEventDetail(Event item, GenericCallback<EventDetail> cb, ErrorCallback error);

        boolean isFromCountries();

        void requestApa(GenericCallback<String> cb, ErrorCallback error);

        void updateLoginMethod(String idCustomer);

        /**
         * Looks up podcast groups for a list of ids; saveCachePodcast takes the same GroupPodCast
         * list type, so a result can be passed straight back for caching.
         */
        void getPodcast(List<String> ids, GenericCallback<List<GroupPodCast>> cb, ErrorCallback error);

        void saveCachePodcast(List<GroupPodCast> podcasts);

        String getTopPodcastId();

        @Nullable
        String getHighlightsTitle();

        void requestAppTops(GenericCallback<GetAppTopsVO> cb, ErrorCallback error);

        void requestRecentlyListened(GenericCallback<List<EntityInfo>> cb, ErrorCallback error);

        @Nullable
        String getAdUnitId();

        void setValueDataStorage(String key, boolean value);

        void clearCache();

        /**
         * The widget update methods here and below take the same top lists that the app tops and
         * top radio requests produce.
         */
        void updateWidgetAlbum(List<GetAppTopsVO.ReleasesBean> releases);

        void updateWidgetSingle(List<GetAppTopsVO.SinglesBean> singles);

        void requestGenreButtons(RequestTask.OnRequestListenerSuccess<List<GenreButton>> success,
                                 RequestTask.OnRequestListenerFailed<Throwable> failed);

        void sendCategoryAnalytics(HomeElement.Option genre);

        /**
         * Carousel analytics take the carousel name, the item and its position;
         * sendCarouselPodastAnalytics has the same parameters.
         */
        void sendCarouselAnalytics(String carousel, String carouselItem, int position);

        void sendCarouselPodastAnalytics(String carousel, String carouselItem, int position);

        void requestRecommendations(GenericCallback<RecommendationsVO> cb, ErrorCallback errorCallback);

        void updateWidgetPlaylist(List<PlaylistVO> topPlaylist);

        void playRecommendedTracks(TrackVO trackVO, List<TrackVO> trackVOS, int position);

        void sendViewMoreAnalytics(String item);

        void removePincodeKey();

        boolean isFromGenre();

        void updateWidgetRadio(List<TopRadios> topRadios);

        void requestAndPlayFavoriteSongs();

        void play(TopRadios topRadios);

        boolean comesFromNewOnboarding();

        void clearCacheHESuccess();

        boolean useNewOnboarding();

        boolean hasToShowBackgroundRestrictedDialog();

        void deleteSuccessRegisterKey();

        void saveUserSession(GenericCallback<Boolean> genericCallback);

        String getProvisionalPackMsg();

        void clearPackError();

        void requestRecommendedPlaylists(GenericCallback<ArrayList<PlaylistVO>> cb);

        HomeElement getAddonsRecommentations();

        void setAddonsRecommentations(HomeElement localAddonRecommentation);

        AddonsConfigService getAddonConfigService(String sectionId);

        void requestAddonsRecommendations(String sectionId, GenericCallback<List<AddonContentGroupVO>> function1, ErrorCallback errorCallback);

        void deleteLoginHEStatus();

        /**
         * Returns every element matching the int code, whereas the Presenter's getElementByType
         * returns a single element.
         */
        List<HomeElement> getElementsByType(int typeAddonRecommentation, List<HomeElement> homeElements);

        boolean hasElement(int requestCode, List<HomeElement> homeElements);

        /**
         * Nullable, so callers such as showTopPlaylistScreen must handle the case where no top
         * playlists exist.
         */
        @Nullable
        List<PlaylistVO> getTopPlaylists();

        boolean isPlayingRecommendedTracks();

        boolean isNativeHome();

        void removeFlagNewOnboarding();
    }

}
