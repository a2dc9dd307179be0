/*
 * Presents the home screen: it turns clicks from the home carousels into analytics calls on the
 * model, followed by navigation on the view or playback through the model. On creation it shows
 * any pending start-up dialogs and loads the home sections; a failed load offers a retry that
 * first fetches the apa metadata again. Start-up dialogs run as a chain: validateDialogToShow
 * shows the first pending dialog, and the accept or skip handlers clear their flag and call it
 * again, so the next pending dialog follows. The data request methods wrap model calls, and many
 * of them turn a failure into an empty result so the carousel callback still runs. Apart from the
 * view and model references it holds no state.
 */
package com.alrarix.home.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.home.contract.HomeMVP;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.TutorialManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.tasks.LoginWithRecoveryTokenTask;
import com.alrarix.models.AbstractAddonContentGroup;
import com.alrarix.models.AddonContentGroupVO;
import com.alrarix.models.AddonsConfig;
import com.alrarix.models.AddonsConfigService;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.DJ;
import com.alrarix.models.GenreButton;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.HomeElement;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.RecommendationsVO;
import com.alrarix.models.TopRadios;
import com.alrarix.models.TrackVO;
import com.alrarix.models.newHome.HomeSection;
import com.alrarix.models.util.PlaylistModelUtil;
import com.alrarix.mvp.models.BaseLoginModel;
import com.alrarix.profile.model.MetadataPlaylist;
import com.alrarix.profile.model.MetadataPlaylistMapper;
import com.alrarix.profile.model.MetadataRadio;
import com.alrarix.profile.model.MetadataRadioParser;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.service.MusicPlayerServiceCommands;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Event;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class HomePresenter implements HomeMVP.Presenter {

    /**
     * The view gets every display, navigation and dialog call; the model owns data requests,
     * playback, analytics and the stored flags that decide which dialogs appear.
     */
    private final HomeMVP.View view;
    private final HomeMVP.Model model;

    /**
     * Section key passed to view.updateSectionAdapter when the recently listened list has to be
     * redrawn.
     */
    private final String SECTION_USER = "USER";

    public HomePresenter(HomeMVP.View view, HomeMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated() {
        // The pack error is cleared before the dialog is built, so it appears once even if the
        // view is created again.
        if (model.hasToShowProvisionalPackError()) {
            model.clearPackError();
            view.showProvisionPackErrorDialog(model.getProvisionalPackMsg());
        }
        if (hasToShowTitle()) {
            model.getTitleName(view::setTitle);
        }
        if (model.hasToShowDialogs()) {
            // A Handler built without a Looper binds to the calling thread's Looper, so this must
            // run on a thread that has one. Posting defers the dialog chain until after
            // onViewCreated returns and the section request below has started.
            Handler handler = new Handler();
            handler.post(this::validateDialogToShow);
        }
        // A success hands the section order to the view; an error opens a retry dialog that
        // reloads apa before asking for the sections again.
        model.getHomeSections(this::onHomeSectionRetrieved, this::onHomeSectionError);
    }

    @Override
    public boolean hasToShowBackNavigation() {
        return model.hasToShowBackButton();
    }

    @Override
    public void onRadioClick(TopRadios radio, List<TopRadios> radios, int position) {
        // The ribbon label is the analytics category; the radio starts playing at once, with no
        // detail screen.
        model.sendCarouselAnalytics("ribbon_top_radios_title", radio.getName(), position);
        model.play(radio);
    }

    @Override
    public void onRadioThreeDotClick(TopRadios radioVO, List<TopRadios> radios, int position) {
        // The menu dialog gets whatever model.getRadio returns for the clicked radio.
        view.showRadioMenuDialog(model.getRadio(radioVO));
    }

    @Override
    public void onDjClick(DJ dJ, List<DJ> djList, int position) {
        model.sendCarouselAnalytics("menu_djs", dJ.getName(), position);
        view.showDjDetail(dJ);
    }

    @Override
    public void onTrackClick(TrackVO trackVO, List<TrackVO> trackVOList, int position) {
        // The analytics label is "title-artist", and the adapter position is sent with it.
        model.sendCarouselAnalytics("tab_top_musicas", trackVO.getTitle() + "-" + trackVO.getArtistNameAsString(), position);
        // A preview user whose first free play is allowed gets first-play analytics and playback
        // with the flag true. Otherwise playback runs with false, except for a preview user whose
        // player already holds the top tracks (type 79); in that case the click does nothing.
        // Example: preview, canPlayFirstFree false, current playlist type 79, so nothing happens.
        if (model.isPreview() && model.canPlayFirstFree(trackVO.getPhonogramId(), true)) {
            model.sendFirstPlayAnalytics(trackVO);
            model.playTopTracks(trackVOList, position, true);
        } else {
            if (!model.isPreview() || !isAlreadyPlayingTopTracks()) {
                model.playTopTracks(trackVOList, position, false);
            }
        }
    }

    /**
     * Reads the player singleton's current playlist and returns false when there is none.
     */
    private static boolean isAlreadyPlayingTopTracks() {
        PlaylistVO playlist = PlayerMusicManager.getInstance().getPlaylist();
        // 79 is the playlist type of the top tracks
        return playlist != null && playlist.getPlaylistType() == 79;
    }

    @Override
    public void setPlaylistToPlay(final int idPlaylist) {
        // Id 2 reloads the app tops and plays the first top playlist; id 1 plays the first
        // recommended playlist; any other id is ignored. In both branches nothing plays when the
        // list is null or empty.
        switch (idPlaylist) {
            case 2:
                requestAppTops((appTops) -> {
                    List<PlaylistVO> topPlaylists = model.getTopPlaylists();
                    if (topPlaylists != null && !topPlaylists.isEmpty()) {
                        // The Handler is created inside the callback, so it binds to that thread's
                        // Looper, and playback runs as a later message there, not inside the
                        // request callback.
                        Handler handler = new Handler();
                        handler.post(() -> playPlaylist(topPlaylists.get(0)));
                    }
                });

                break;
            case 1:
                model.requestRecommendedPlaylists((playlistVO) -> {
                    if (playlistVO != null && !playlistVO.isEmpty()) {
                        Handler handler = new Handler();
                        handler.post(() -> playPlaylist(playlistVO.get(0)));
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public void requestAppTops(GenericCallback<GetAppTopsVO> callback) {
        // On success the caller's callback runs first. Widgets are refreshed with playlists,
        // singles and releases only on the native home, and the user-login service command is sent
        // after every successful load.
        model.requestAppTops((appTops) -> {
            callback.onSuccess(appTops);
            if (hasToUpdateWidget()) {
                model.updateWidgetPlaylist(appTops.getTopPlaylists());
                model.updateWidgetSingle(appTops.getSingles());
                model.updateWidgetAlbum(appTops.getReleases());
            }
            // The player service receives the application context, not an Activity, so the command
            // does not depend on this screen staying alive.
            MusicPlayerServiceCommands.userLogin(MyApplication.getAppContext());
        }, (error) -> view.showRetryDialog(() -> requestAppTops(callback), view::goBackNavigation));
    }

    @Override
    public void removePincodeKey() {
        model.removePincodeKey();
    }

    @Override
    public void restoreRecycler() {
        view.restoreRecycler();
    }

    /**
     * Title and widget updates depend on the same flag in opposite ways: the title shows only when
     * not on the native home, and widgets update only on it.
     */
    private boolean hasToShowTitle() {
        return !model.isNativeHome();
    }

    private void saveUserData() {
        // Loading is hidden in both outcomes. A failure offers a retry that saves again;
        // cancelling the retry still updates the merge account view, as a success does.
        model.saveUserSession(success -> {
            view.hideLoadingImmediately();
            if (success) {
                view.updateMergeAccount();
            } else {
                view.showRetryDialog(this::saveUserData, view::updateMergeAccount);
            }
        });
    }

    private boolean hasToUpdateWidget() {
        return model.isNativeHome();
    }

    @Override
    public void onEvaluateMergeHeaderEnrichment(int requestCode, Intent data) {
        // The result is read only when requestCode equals Activity.RESULT_OK and the new
        // onboarding is off; then data must be non-null because its "mergeResult" extra is read.
        // Every other case continues the dialog chain.
        if (requestCode == Activity.RESULT_OK && !model.useNewOnboarding()) {
            if (data.getBooleanExtra("mergeResult", false)) {
                // A successful merge shows loading, clears the header enrichment cache and saves
                // the session; saveUserData hides the loading again.
                view.showLoading();
                model.clearCacheHESuccess();
                saveUserData();
            } else {
                // A failed merge shows the merge result dialog with code 2 and does not continue
                // the dialog chain here.
                view.showHeaderEnrichmentMergeResultDialog(2);
            }
        } else {
            validateDialogToShow();
        }
    }

    @Override
    public void playPlaylist(final PlaylistVO playlistVO) {
        model.play(playlistVO);
    }

    @Override
    public void setAddonsRecommentations(@NonNull final HomeElement homeElement) {
        model.setAddonsRecommentations(homeElement);
    }

    @Override
    public void onAddonRecommendationClick(AbstractAddonContentGroup abstractAddonContentGroup, List<AbstractAddonContentGroup> addonList, int position) {
        model.sendCarouselAnalytics(abstractAddonContentGroup.getProveedor_code(), abstractAddonContentGroup.getTittle(), position);
        view.showAddonHomeDetails(abstractAddonContentGroup, (ArrayList) addonList);
    }

    @Override
    public void validateDialogToShow() {
        if (model.comesFromNewOnboarding()) {
            // A preview user with a payment on record has the onboarding flag removed before the
            // recursive call; without that removal the call would take this branch again and never
            // end. The recursion then falls through to the later checks, and the removal after
            // this block runs once more when it returns.
            if (model.isPreview()) {
                if (model.hasPaymentItunes()) {
                    model.removeFlagNewOnboarding();
                    validateDialogToShow();
                } else {
                    view.showUpsellOnboarding();
                }
            } else {
                // A non-preview user coming from onboarding gets the subscription dialog, and the
                // login/register cache entry is dropped.
                view.showDialogSubscription();
                model.deleteMemCache(BaseLoginModel.LOGIN_REGISTER_CACHE_KEY);
            }
            model.removeFlagNewOnboarding();
        } else if (model.hasToShowTutorialDialog()) {

            // The tutorial manager receives both the show callback and the skip handler; skipping
            // marks the tutorial as seen and continues the chain.
            TutorialManager.getInstance().startTutorial(view::showStartTutorialDialog, this::onSkipTutorialClick);
        } else if (model.hasToShowPinCodeDialog()) {
            Bundle bundle = new Bundle();
            // The "isPinCode" flag tells the dialog to open in pin code mode.
            bundle.putBoolean("isPinCode", true);
            view.showPinCodeDialog(bundle);
        } else if (model.hasToShowPinCodeSubscriptionDialog()) {
            view.showPinCodeSubscriptionDialog();
        } else if (model.hasToShowHeaderEnrichmentDialog() && !model.isMergeAccountEnabled()) {
            // Both forms set the "provisionKey" cache entry and delete the stored login status
            // before the dialog opens.
            model.addMemCache("provisionKey", true);
            model.deleteLoginHEStatus();
            view.showMsisdnDialog();
        } else if (model.hasToShowTypeAccountDialog()) {
            if (model.isPreview()) {
                view.showFreeAccountDialog();
            } else {
                view.showPremiumAccountDialog();
            }
        } else if (!model.useNewOnboarding() && model.hasToShowHeaderEnrichmentDialog() &&
                model.isMergeAccountEnabled()) {
            model.addMemCache("provisionKey", true);
            model.deleteLoginHEStatus();
            view.showHeaderEnrichmentMergeDialog();
        } else if (model.hasToShowRegisterDialog()) {
            // Each of the next three branches clears or records its own flag before opening the
            // dialog, so it shows once. The subscription dialog is cleared later, in
            // onAcceptSubscribeDialog.
            model.deleteSuccessRegisterKey();
            view.showRegisterDialog();
        } else if (model.hasToShowPasswordRecoveryDialog()) {
            model.deleteMemCache(LoginWithRecoveryTokenTask.TAG);
            view.showPasswordRecoveryDialog();
        } else if (model.hasToShowBackgroundRestrictedDialog()) {
            // The key is stored as true in data storage before the dialog opens.
            model.setValueDataStorage("KEY_SHOW_BACKGROUND_RESTRICTED_DIALOG", true);
            view.showBackgroundRestrictedDialog();
        } else if (model.hasToShowSubscriptionDialog()) {
            view.showDialogSubscription();
        } else if (model.hasToShowRateUsAlert()) {
            view.showRateUsAlert();
        }
    }

    /**
     * Requests the addon recommendations of every addon element in the list.
     * @param homeElements is the list of all elements coming from homeSection
     * @param callback receives the filter id of each element paired with its recommendations,
     * or with an empty list when the element has no filter id or the request fails.
     */
    @Override
    public void requestAddons(List<HomeElement> homeElements, GenericCallback<Pair<String, List<AddonContentGroupVO>>> callback) {
        // Only elements of type 20 are handled. The callback fires once for each of them: right
        // away for an element without a filter id, later for the others as each request ends.
        // Results may therefore come back in a different order, and the filter id in each pair
        // lets the caller match them.
        List<HomeElement> homeElementsList = model.getElementsByType(20, homeElements);
        for (HomeElement homeElement : homeElementsList) {
            if (homeElement != null && homeElement.getFilterId() != null && !homeElement.getFilterId().isEmpty()) {
                requestAddonsRecommendations(homeElement.getFilterId(), callback);
            } else {
                callback.onSuccess(new Pair<>(homeElement.getFilterId(), Collections.emptyList()));
            }
        }
    }

    @Override
    public void onRecommendedPlaylistsClick(final PlaylistVO playlistVO, final List<PlaylistVO> playlistVOS, final int position) {
        // Click opens the detail screen, and long click plays the playlist directly.
        model.sendCarouselAnalytics("ANALYTICS_ACTION_LIST_FOR_YOU", playlistVO.getTitle(), position);
        view.showPlaylistDetail(playlistVO);
    }

    @Override
    public void onRecommendedPlaylistsLongClick(final PlaylistVO playlistVO, final List<PlaylistVO> playlistVOS, final int position) {
        model.play(playlistVO);
    }

    @Override
    public void onRecommendationClick(Object item, List<Object> items, int position) {
        // Artists open their detail screen and tracks start playback. Items of any other type are
        // ignored.
        if (item instanceof ArtistVO) {
            ArtistVO artistVO = (ArtistVO) item;
            model.sendCarouselAnalytics("title_for_you", artistVO.getName(), position);
            view.showArtistDetail(artistVO);
        } else if (item instanceof TrackVO) {
            // A preview user who is already playing the recommended tracks gets no response to a
            // track click.
            if (model.isPreview() && model.isPlayingRecommendedTracks()) {
                return;
            }
            TrackVO trackVO = (TrackVO) item;
            // The mixed item list is cast to tracks, and the playback index is looked up again in
            // that list with findPosition. Analytics still gets the adapter position.
            List<TrackVO> trackVOList = Util.castList(items, false, TrackVO.class);
            int trackPosition = Util.findPosition(trackVO, trackVOList);
            model.sendCarouselAnalytics("title_for_you", trackVO.getTitle() + "-" + trackVO.getArtistNameAsString(), position);
            model.playRecommendedTracks(trackVO, trackVOList, trackPosition);
        }
    }

    @Override
    public void onRecommendationEmptyClick() {
        view.showArtistTopActivity();
    }

    @Override
    public void onViewMoreRecommendationAddonClickListener(HomeElement homeElement, List<HomeElement> homeElements, int position) {
        AddonsConfig config = ApaManager.getInstance().getMetadata().getAddonsConfig();
        // Requires a target on the element and an enabled addons config; otherwise nothing happens
        // and no analytics are sent.
        if (homeElement.getTarget() != null && config != null && config.getEnabled()) {
            model.sendViewMoreAnalytics(homeElement.getTitle());
            for (Map.Entry<String, AddonsConfigService> entry : config.getMapService().entrySet()) {
                // Keys are matched without regard to case, and the config's own key is passed on.
                // Example: target "music" with key "Music" opens showAddonListScreen("Music").
                // When no key matches, the full services list is shown.
                if (entry.getKey().equalsIgnoreCase(homeElement.getTarget())) {
                    view.showAddonListScreen(entry.getKey());
                    return;
                }
            }
            view.showAddonsServicesList();
        }
    }

    @Override
    public void onAcceptTypeAccountClick() {
        // Each accept or skip handler records its dialog as handled and then calls
        // validateDialogToShow to show the next pending dialog.
        model.saveUserSeenTypeAccountDialog();
        validateDialogToShow();
    }

    @Override
    public void onAcceptSubscribeDialog() {
        // Deleting this cache entry stops the subscription dialog from coming back when the chain
        // runs again.
        model.deleteMemCache("dialog_subscription");
        validateDialogToShow();
    }

    @Override
    public void onUnderstoodRegisterClick() {
        validateDialogToShow();
    }

    @Override
    public void onSkipTutorialClick() {
        model.saveUserSeenTutorialDialog();
        validateDialogToShow();
    }

    @Override
    public void requestRecommendedPlaylists(final GenericCallback<ArrayList<PlaylistVO>> callback) {
        model.requestRecommendedPlaylists(callback);
    }

    @Override
    public void requestRecommendations(GenericCallback<RecommendationsVO> callback) {
        // A failure delivers an empty RecommendationsVO, so the callback always runs and there is
        // no error path.
        model.requestRecommendations(callback, (error) -> callback.onSuccess(new RecommendationsVO()));
    }

    @Override
    public void requestTopRadios(GenericCallback<List<TopRadios>> callback) {
        // On the native home the widget gets the radios before the caller does; a failure delivers
        // an empty list.
        model.requestTopRadios((radios) -> {
            if (hasToUpdateWidget())
                model.updateWidgetRadio(radios);
            callback.onSuccess(radios);
        }, (error) -> callback.onSuccess(Collections.emptyList()));
    }

    @Override
    public void requestRecentlyListened(GenericCallback<List<EntityInfo>> callback, ErrorCallback errorCallback) {
        model.requestRecentlyListened(callback, errorCallback);
    }

    @Override
    public void requestTopDjs(GenericCallback<List<DJ>> callback) {
        model.requestTopDjs(callback);
    }

    @Override
    public boolean hasOnBoarding() {
        return model.hasToShowOnBoarding();
    }

    @Override
    public void requestGenreButtons(final RequestTask.OnRequestListenerSuccess<List<GenreButton>> onSuccess, final RequestTask.OnRequestListenerFailed<Throwable> onFailed) {
        model.requestGenreButtons(onSuccess, onFailed);
    }

    @Override
    public void onHighlightClick(GetAppTopsVO.HighlightsBean.HighlightsType highlightsType, List<GetAppTopsVO.HighlightsBean.HighlightsType> list, int position) {
        // The category is the model's highlights title, not a fixed key. The type is matched
        // case-sensitively against "Playlist" and "Album", and other types only send analytics.
        model.sendCarouselAnalytics(model.getHighlightsTitle(), highlightsType.getTitle(), position);
        if (highlightsType.getType().equals("Playlist")) {
            view.showPlaylistDetail(highlightsType.getId());
        } else if (highlightsType.getType().equals("Album")) {
            view.showAlbumDetail(highlightsType.getId());
        }

    }

    @Override
    public void onHighlightLongClick(GetAppTopsVO.HighlightsBean.HighlightsType highlightsType, List<GetAppTopsVO.HighlightsBean.HighlightsType> list, int position) {
        // Long click on any carousel item plays the item through the model and sends no analytics.
        model.play(highlightsType);
    }

    @Override
    public void onAlbumClick(GetAppTopsVO.TopAlbumsBean topAlbumsBean, List<GetAppTopsVO.TopAlbumsBean> list, int position) {
        // The label is the album name, followed by "-" and the first artist when the artist list
        // is not empty. Example: "X" with artists [A, B] gives "X-A", and "X" with no artists
        // gives "X".
        model.sendCarouselAnalytics("tab_top_albums",
                topAlbumsBean.getAlbumNome_original() + (Util.isNotEmpty(topAlbumsBean.getArtist()) ? "-" + topAlbumsBean.getArtist().get(0).getArtistName() : ""),
                position);
        // The numeric album id is converted to a String for the detail screen.
        view.showAlbumDetail(String.valueOf(topAlbumsBean.getAlbumId()));
    }

    @Override
    public void onAlbumLongClick(GetAppTopsVO.TopAlbumsBean topAlbumsBean, List<GetAppTopsVO.TopAlbumsBean> list, int position) {
        model.play(topAlbumsBean);
    }

    @Override
    public void onReleaseClick(GetAppTopsVO.ReleasesBean releasesBean, List<GetAppTopsVO.ReleasesBean> list, int position) {
        model.sendCarouselAnalytics("tab_lancamentos",
                releasesBean.getAlbumNome_original() + (Util.isNotEmpty(releasesBean.getArtist()) ? "-" + releasesBean.getArtist().get(0).getArtistName() : ""),
                position);
        view.showAlbumDetail(String.valueOf(releasesBean.getAlbumId()));
    }

    @Override
    public void onReleaseLongClick(GetAppTopsVO.ReleasesBean releasesBean, List<GetAppTopsVO.ReleasesBean> list, int position) {
        model.play(releasesBean);
    }

    @Override
    public void onSingleClick(GetAppTopsVO.SinglesBean singlesBean, List<GetAppTopsVO.SinglesBean> list, int position) {
        model.sendCarouselAnalytics("tab_singles",
                singlesBean.getAlbumNome_original() + (Util.isNotEmpty(singlesBean.getArtist()) ? "-" + singlesBean.getArtist().get(0).getArtistName() : ""),
                position);
        // A preview user is sent to the album detail; other users play the singles list from the
        // clicked position.
        if (model.isPreview()) {
            view.showAlbumDetail(String.valueOf(singlesBean.getAlbumId()));
        } else {
            model.playSingles(list, position);
        }
    }

    @Override
    public void onMoodClick(GetAppTopsVO.MoodsBean moodsBean, List<GetAppTopsVO.MoodsBean> list, int position) {
        model.sendCarouselAnalytics("moods", moodsBean.getTitle(), position);
        // The mood opens as a playlist detail, using its numeric id as a String.
        view.showPlaylistDetail(String.valueOf(moodsBean.getId()));
    }

    @Override
    public void onMoodLongClick(GetAppTopsVO.MoodsBean moodsBean, List<GetAppTopsVO.MoodsBean> list, int position) {
        model.play(moodsBean);
    }

    @Override
    public void onHintClick(GetAppTopsVO.HintsBean hintsBean, List<GetAppTopsVO.HintsBean> list, int position) {
        model.sendCarouselAnalytics("tab_claro_recomienda",
                hintsBean.getAlbumNome_original() + (Util.isNotEmpty(hintsBean.getArtist()) ? "-" + hintsBean.getArtist().get(0).getArtistName() : ""),
                position);
        view.showAlbumDetail(String.valueOf(hintsBean.getAlbumId()));
    }

    @Override
    public void onHintLongClick(GetAppTopsVO.HintsBean hintsBean, List<GetAppTopsVO.HintsBean> list, int position) {
        model.play(hintsBean);
    }

    @Override
    public void onPlaylistClick(PlaylistVO playlistVO, List<PlaylistVO> list, int position) {
        model.sendCarouselAnalytics("tab_home_escuta_gratis", playlistVO.getTitle(), position);
        view.showPlaylistDetail(playlistVO);
    }

    @Override
    public void onPlaylistLongClick(PlaylistVO playlistVO, List<PlaylistVO> list, int position) {
        model.play(playlistVO);
    }

    @Override
    public void onTopPlaylistClick(PlaylistVO playlistVO, List<PlaylistVO> list, int position) {
        model.sendCarouselAnalytics("carrousel_top_playlists_title", playlistVO.getTitle(), position);
        view.showPlaylistDetail(playlistVO);
    }

    @Override
    public void onTopPlaylistLongClick(PlaylistVO playlistVO, List<PlaylistVO> list, int position) {
        model.play(playlistVO);
    }

    @Override
    public void onDestroy(boolean wasChangingConfigurations) {
        // Pending requests are always cancelled; the cache is cleared only when the screen is not
        // being recreated for a configuration change, so a rotation keeps cached data.
        model.cancelPendingRequests();
        if (!wasChangingConfigurations) {
            model.clearCache();
        }
    }

    private void requestAddonsRecommendations(String filterID, GenericCallback<Pair<String, List<AddonContentGroupVO>>> callback) {
        // Both outcomes are delivered through the success callback, paired with the filter id; an
        // error becomes an empty list, so requestAddons receives one answer per element.
        model.requestAddonsRecommendations(filterID, (result) -> {
            callback.onSuccess(new Pair<>(filterID, result));
        }, (error) -> {
            callback.onSuccess(new Pair<>(filterID, Collections.emptyList()));
        });
    }

    @Override
    public void requestAddonsRecommendations(final String filterId, final GenericCallback<List<AddonContentGroupVO>> successCallback, final ErrorCallback errorCallback) {
        // This public overload passes the raw callbacks through, so errors reach errorCallback
        // here.
        model.requestAddonsRecommendations(filterId, successCallback, errorCallback);
    }

    private void onHomeSectionError(Throwable throwable) {
        // Retry reloads apa and then the sections; cancel closes the view.
        view.showRetryDialog(this::getApa, view::tofinish);
    }

    private void getApa() {
        // A failure of either the apa request or the section request comes back here, so the retry
        // dialog repeats until a load succeeds or the user cancels.
        model.requestApa((apa) -> model.getHomeSections(this::onHomeSectionRetrieved, this::onHomeSectionError), this::onHomeSectionError);
    }

    private void onHomeSectionRetrieved(List<HomeSection> homeSection) {
        // The view also gets the model's genre and countries flags along with the section order.
        view.setHomeSectionOrder(homeSection, model.isFromGenre(), model.isFromCountries());
    }

    @NonNull
    @Override
    public HomeElement getElementByType(int type, List<HomeElement> elements) {
        // Linear scan that returns the first element whose code equals type.
        for (HomeElement homeElement : elements) {
            if (homeElement.getCode() == type) return homeElement;
        }
        return null;
    }

    @Override
    public boolean hasElement(int type, List<HomeElement> elements) {
        return model.hasElement(type, elements);
    }

    @Override
    public void onButtonGroupClick(HomeElement.Option option, List<HomeElement.Option> options, int position) {
        // Category analytics are sent for every option before any navigation.
        model.sendCategoryAnalytics(option);
        // Option 7 opens the top playlists and option 55 the addon list of its service. Every
        // other option goes through execChangeScreen with its menu item.
        if (option.getGoTo() == 7) {
            view.showTopPlaylistScreen(model.getTopPlaylists());
        } else if (option.getGoTo() == 55) {
            view.showAddonListScreen(option.getService());
        } else {
            view.execChangeScreen(option.toMenuItem());
        }
    }

    @Override
    public void getHomeElements(@NonNull HomeSection homeSection, GenericCallback<List<HomeElement>> callback) {
        // Every error offers a retry of the same request with the same section and callback, and
        // cancel delivers an empty list.
        model.getHomeElements(homeSection, callback, (error) -> view.showRetryDialog(() -> getHomeElements(homeSection, callback), () -> callback.onSuccess(Collections.emptyList())));
    }

    /**
     * @return the title sent with the banner analytics: album and artist names, either of them,
     * or the banner title; null when the banner has none of them.
     */
    @Nullable
    private static String getBannerMetricTitle(@NonNull GetAppTopsVO.BannersBean bannersBean) {
        // The album comes first when both names exist. Example: album "A" and artist "B" give
        // "A-B".
        if (bannersBean.getArtistaNome_original() != null && bannersBean.getAlbumNome_original() != null) {
            return bannersBean.getAlbumNome_original() + "-" + bannersBean.getArtistaNome_original();
        } else if (bannersBean.getArtistaNome_original() != null) {
            return bannersBean.getArtistaNome_original();
        } else if (bannersBean.getAlbumNome_original() != null) {
            return bannersBean.getAlbumNome_original();
        } else if (bannersBean.getTitle() != null) {
            return bannersBean.getTitle();
        }
        return null;
    }

    @Override
    public void updateRecentlyListened() {
        // Asks the view to refresh the user section, which holds the recently listened items.
        view.updateSectionAdapter(SECTION_USER);
    }

    @Override
    public void onBannerClick(GetAppTopsVO.BannersBean banner, List<GetAppTopsVO.BannersBean> listBeans, int position) {
        // Entity names are matched exactly and case-sensitively; an unmatched name does no
        // navigation.
        switch (banner.getEntidade()) {
            case "artista":
                ArtistVO artistVO = new ArtistVO();
                artistVO.setArtistId(banner.getId());
                view.showArtistDetail(artistVO);
                break;
            case "playlist":
                view.showPlaylistDetail(banner.getId());
                break;
            case "album":
                view.showAlbumDetail(String.valueOf(banner.getAlbumId()));
                break;
            case "radioStation":
                // The radio is fetched by id and played when it arrives; a failure shows the apa
                // "radio_erro_not_found" text as a toast.
                model.requestRadio(banner.getId(), model::play, (apaErrorVO) -> view.openToast(model.getApaText("radio_erro_not_found")));
                break;
            case "radioGenre":
                view.showRadioGenre(banner.getId(), banner.getTitle());
                break;
            case "link":
                view.openUrl(banner.getUrl());
            default:
                //Do Nothing
        }
        // Analytics are sent after the switch for every banner type, including unmatched ones, and
        // are skipped only when the banner yields no title.
        String bannerTitle = getBannerMetricTitle(banner);
        if (bannerTitle != null) {
            model.sendCarouselAnalytics("ANALYTICS_KEY_START_FEATURED", bannerTitle, position);
        }
    }

    @Override
    public void onBannerLongClick(GetAppTopsVO.BannersBean banner, List<GetAppTopsVO.BannersBean> listBeans, int position) {
        switch (banner.getEntidade()) {
            case "album":
                // Albums play by their numeric id; playlists play by id and title with an empty
                // image argument; other types do nothing.
                model.playAlbum(banner.getAlbumId());
                break;
            case "playlist":
                model.playPlaylist(banner.getId(), banner.getTitle(), "");
            default:
                break;
        }
    }

    @Nullable
    @Override
    public String getAdUnitId() {
        return model.getAdUnitId();
    }

    @Override
    public void onGenreButtonClick(final GenreButton genreButtonVO, final List<GenreButton> radios, final int position) {
        view.openGenre(genreButtonVO);
    }

    @Override
    public void onEventClick(Event event, List<Event> list, int position) {
        model.sendCarouselAnalytics("eventos", event.getHeadline(), position);
        // Analytics are sent before the detail request, so they are recorded even when the request
        // fails.
        model.requestEventDetail(event, (detail) -> {
            // The detail is stored on the event before either screen opens. An empty entity id
            // opens the generic event screen, and any other id opens the artist event screen.
            event.setEventDetail(detail);
            if (Util.isEmpty(detail.getEntityID())) {
                view.showEventDetail(event);
            } else {
                view.showArtistEvent(event);
            }
        }, (error) -> view.openToast(model.getApaText("alert_verify_connection")));
    }

    @Override
    public void onRecentRadioThreeDotClick(EntityInfo entityInfo, List<EntityInfo> list, int position) {
        // The entry must be a MetadataRadio, or the cast throws ClassCastException; the parser
        // maps it back to the radio object the menu dialog takes.
        view.showRadioMenuDialog(new MetadataRadioParser().reverseMap((MetadataRadio) entityInfo));
    }

    @Override
    public void onRecentItemLongClick(EntityInfo entityInfo, List<EntityInfo> list, int position) {
        switch (entityInfo.getEntityType()) {
            case "playlist":
                if (entityInfo instanceof MetadataPlaylist) {
                    // Any exception while mapping or playing the stored playlist falls back to
                    // playing by id, title and image. Entries that are not MetadataPlaylist go
                    // straight to that fallback.
                    try {
                        MetadataPlaylist metadataPlaylist = (MetadataPlaylist) entityInfo;
                        MetadataPlaylistMapper metadataPlaylistMapper = new MetadataPlaylistMapper();
                        model.play(metadataPlaylistMapper.reverseMap(metadataPlaylist));
                    } catch (Exception e) {
                        model.playPlaylist(entityInfo.getId(), entityInfo.getTitle(), entityInfo.getImage());
                    }
                } else {
                    model.playPlaylist(entityInfo.getId(), entityInfo.getTitle(), entityInfo.getImage());
                }
                break;
            case "album":
                // The id must parse as an int, or Integer.parseInt throws NumberFormatException.
                model.playAlbum(Integer.parseInt(entityInfo.getId()));
                break;
            case "artist":
                ArtistVO artistVO = new ArtistVO(entityInfo.getId(), entityInfo.getTitle(), entityInfo.getImage());
                view.showArtistDetail(artistVO);
                break;
            case "radio":
                MetadataRadioParser parser = new MetadataRadioParser();
                model.play(parser.reverseMap((MetadataRadio) entityInfo));
                break;
            case "favorite_list":
                // The favorites list is fetched and then played, not opened.
                model.requestAndPlayFavoriteSongs();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecentItemClick(EntityInfo entityInfo, List<EntityInfo> list, int position) {
        // The label is "title-subtitle" and is sent for every entry, including types that fall to
        // the default branch.
        model.sendCarouselAnalytics("text_just_listened", entityInfo.getTitle() + "-" + entityInfo.getSubtitle(), position);
        switch (entityInfo.getEntityType()) {
            case "playlist":
                // Unlike the long click, this cast has no instanceof check. Detail mode 4 is
                // passed when the stored playlist type equals the name PlaylistModelUtil returns
                // for type 4; otherwise 0 is passed.
                MetadataPlaylist metadataPlaylist = (MetadataPlaylist) entityInfo;
                view.showPlaylistDetail(entityInfo.getId(),
                        PlaylistModelUtil.getTypePlaylist(4)
                                .equals(metadataPlaylist.getPlaylistType())
                                ? 4 : 0);
                break;
            case "album":
                view.showAlbumDetail(entityInfo.getId());
                break;
            case "artist":
                ArtistVO artistVO = new ArtistVO(entityInfo.getId(), entityInfo.getTitle(), entityInfo.getImage());
                view.showArtistDetail(artistVO);
                break;
            case "radio":
                MetadataRadioParser parser = new MetadataRadioParser();
                model.play(parser.reverseMap((MetadataRadio) entityInfo));
                break;
            case "favorite_list":
                view.showFavoriteSongs();
                break;
            default:
                break;
        }
    }

    @Override
    public AddonsConfigService getAddonConfigService(String service) {
        return model.getAddonConfigService(service);
    }

    @Override
    public void onTopPodcastClick(Podcast podcast, List<Podcast> list, int position) {
        // Podcasts send analytics through their own model method instead of sendCarouselAnalytics.
        model.sendCarouselPodastAnalytics("title_podcast", podcast.getTitle(), position);
        view.showPodcastDetail(podcast);
    }

    @Override
    public void requestTopPodcasts(GenericCallback<List<Podcast>> callback) {
        // Only the single top podcast id is requested. The callback gets the podcasts of the first
        // result, or an empty list when the result is empty or the request fails.
        List<String> podcastIds = Collections.singletonList(model.getTopPodcastId());
        model.getPodcast(podcastIds, (result) -> {
            if (!result.isEmpty()) {
                callback.onSuccess(result.get(0).getPodcasts());
            } else {
                callback.onSuccess(Collections.emptyList());
            }
        }, (error) -> {
            callback.onSuccess(Collections.emptyList());
        });
    }

    @Override
    public void updateLoginMethod(String userType) {
        model.updateLoginMethod(userType);
    }
}
