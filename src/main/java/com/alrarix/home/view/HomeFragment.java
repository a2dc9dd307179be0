/*
 * The home screen of the app's MVP layer: onCreate picks a HomeModel from the optional genre or
 * country arguments, registers on the event bus and creates the HomePresenter. onViewCreated then
 * configures the recycler before handing control to the presenter, which calls back into this view
 * to install the section adapter, show dialogs or navigate. Navigation mostly works by putting a
 * Bundle on a ResponsiveUIState and passing it to the host ResponsiveUIActivity. Three pieces of
 * pending work are held outside the call flow and applied in onResume: an onboarding flag set by a
 * bus event, the static idAddon, and a playlist value kept in disk storage.
 */
package com.alrarix.home.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.home.HomeAdapter;
import com.alrarix.adapters.home.HomeSectionAdapter;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.events.RateUsEvent;
import com.alrarix.events.RecentlyPlayedEvent;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.fragments.BackgroundRestrictedDialogFragment;
import com.alrarix.fragments.FreeAccountDialogFragment;
import com.alrarix.fragments.HeaderEnrichmentGenericDialogFragment;
import com.alrarix.fragments.HeaderEnrichmentMergeDialogFragment;
import com.alrarix.fragments.HomeAbstractDialogFragment;
import com.alrarix.fragments.MsisdnDialogFragment;
import com.alrarix.fragments.PasswordRecoveryDialogFragment;
import com.alrarix.fragments.PinCodeDialog;
import com.alrarix.fragments.RateUsDialogFragment;
import com.alrarix.fragments.RecoverStateRecyclerViewFragment;
import com.alrarix.fragments.RegisterDialogFragment;
import com.alrarix.fragments.SubscriptionDialogFragment;
import com.alrarix.fragments.UnlimitedAccountDialogFragment;
import com.alrarix.headerenrichment.view.HeaderEnrichmentActivity;
import com.alrarix.home.contract.HomeMVP;
import com.alrarix.home.model.HomeModel;
import com.alrarix.home.presenter.HomePresenter;
import com.alrarix.interfaces.ResponsiveUICallback;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AbstractAddonContentGroup;
import com.alrarix.models.AddonContentGroupVO;
import com.alrarix.models.DJ;
import com.alrarix.models.GenreButton;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.MenuItem;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.StoreUrl;
import com.alrarix.models.exceptions.AdException;
import com.alrarix.models.newHome.HomeSection;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.recommendation.model.Genre;
import com.alrarix.utils.UserDataPersistentUtility;
import com.alrarix.utils.activity.ActivityUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.customviews.dialogs.DialogStartTutorial;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.UpsellComesOnboarding;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Event;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alrarix.utils.rateus.RateUsHelper;

public class HomeFragment extends RecoverStateRecyclerViewFragment implements HomeMVP.View {

    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * BUNDLE_COUNTRY and BUNDLE_GENRE are argument keys read in onCreate, and openGenre writes
     * BUNDLE_GENRE for the next home screen; BUNDLE_PLAYLIST is a key in disk storage, not in the
     * arguments.
     */
    public static final String BUNDLE_COUNTRY = "home_country";
    public static final String BUNDLE_GENRE = "home_genre";
    public static final String BUNDLE_PLAYLIST = "home_playlist";
    public static final int PLAY_RECOMMENDATIONS = 1;
    public static final int PLAY_TOP_PLAYLIST = 2;
    public static final String SETUP_ACCOUNT_DIALOG = "SETUP_ACCOUNT_DIALOG";
    public static final String NEW_ONBOARDING_DIALOG = "NEW_ONBOARDING";

    private RecyclerView recycler;
    private HomeMVP.Presenter presenter;
    /**
     * Set only from the BUNDLE_COUNTRY argument; it stays null when that argument is absent, which
     * makes onCreate fall through to a model built without a country.
     */
    private StoreUrl country = null;
    private Fragment fragment;
    /**
     * Static and public, so it is shared by every instance. When onResume finds it non-empty, it
     * opens the addon list for that id and resets the field, so a given id is acted on only once.
     */
    public static String idAddon = "";
    /**
     * Set by the UpsellComesOnboarding bus event and read and cleared in onResume, so the
     * presenter's dialog check runs once for each event.
     */
    private boolean showDialogFromOnboarding;
    private AddonContentGroupVO addonContentGroupVO;

    /**
     * Registered as a field initializer, because registerForActivityResult must be called before
     * the fragment reaches the created state; checkPermissionNotification launches it later from
     * onViewCreated.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartUp interaction is started every time a home fragment is created, including the
        // genre and country variants.
        InteractionsManager.getInstance(getContext()).startInteraction(InteractionsManager.Interaction.StartUp);

        fragment = this;
        Genre genre = null;

        // The arguments are optional; a plain home screen has none, and then both country and
        // genre stay null.
        if(getArguments() != null) {
            if (getArguments().containsKey(BUNDLE_COUNTRY)) {
                country = getArguments().getParcelable(BUNDLE_COUNTRY);
            }
            if (getArguments().containsKey(BUNDLE_GENRE)) {
                genre = getArguments().getParcelable(BUNDLE_GENRE);
            }
        }

        // Genre takes precedence over country. With both arguments present the genre constructor
        // is used, with only a country the country one is used, and with neither the default model
        // is built.
        final HomeModel homeModel = genre != null ? new HomeModel(getContext(), genre) :
                country != null ? new HomeModel(getContext(), country) : new HomeModel(getContext());
        // Registration here is paired with the unregister at the start of onDestroy, so the two
        // @Subscribe handlers receive events over the whole fragment lifetime, even while no view
        // exists.
        BusProvider.getInstance().register(this);
        presenter = new HomePresenter(this, homeModel);
    }


    /**
     * Only delegates to the superclass, adding the AndroidX and JetBrains nullability annotations
     * to the return value.
     */
    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public ResponsiveUIActivity getResponsiveUI() {
        return super.getResponsiveUI();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is stored in the inherited rootView field as well as returned. It is
        // not attached here because the fragment manager attaches it to the container itself.
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 901 is the request code that showHeaderEnrichmentMergeDialog uses to start
        // HeaderEnrichmentActivity. Results for any other code, such as the 1000 used by the
        // subscription invite, only go to super.
        if (requestCode == 901) {
            presenter.onEvaluateMergeHeaderEnrichment(resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        // Tells the presenter whether the host activity is being recreated for a configuration
        // change, so it can tell a rotation apart from a final teardown; a detached fragment
        // reports false.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RateUsEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread whatever thread posts it, as the
        // review flow and dialogs require.
        showRateUsAlert();
    }


    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(getContext()).sendScreen("ANALYTICS_KEY_ACTION_HOME");
        // uiCallback is inherited and may be null. Every toolbar and navigation call in this class
        // is guarded the same way, so a fragment without a callback host simply skips those
        // updates.
        if (uiCallback != null) {
            uiCallback.showBackNavigation(presenter.hasToShowBackNavigation());
            uiCallback.hideToolbarIcons(1);
            uiCallback.showToolbarIcons();
        }

        // The flag is cleared before posting, so a second onResume before the posted task runs
        // does not queue a second dialog check.
        if (showDialogFromOnboarding) {
            showDialogFromOnboarding = false;
            //post() needed in order to show dialog after onResume block
            new Handler().post(() -> presenter.validateDialogToShow());
        }

        // The playlist request is consumed on read: the value is fetched with a default of -1 and
        // then removed from storage. For example, a stored 2 reaches the presenter on this resume,
        // and every later resume passes -1 until something stores a new value.
        AbstractsDisk disk = new UserDataPersistentUtility(context);
        int playListToPlay = disk.getValueDataStorage(context, BUNDLE_PLAYLIST,-1);
        disk.removeValueDataStorage(context, BUNDLE_PLAYLIST);
        this.presenter.setPlaylistToPlay(playListToPlay);


         ((ResponsiveUIActivity) getActivity()).showHeader();
        // The static idAddon is set by code elsewhere, before this fragment resumes. Opening the
        // addon screen and then clearing the field means returning to home later does not reopen
        // it.
        if (!idAddon.equals("")) {
            showAddonListScreen(idAddon);
            idAddon = "";
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // recycler must be assigned before presenter.onViewCreated below, because presenter
        // callbacks such as setHomeSectionOrder and updateSectionAdapter use it directly.
        recycler = view.findViewById(R.id.recycler);

        // The notification permission is checked every time the view is created; the system dialog
        // appears only while notifications are disabled.
        checkPermissionNotification();


        final LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getContext());
        recyclerLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recycler.setLayoutManager(recyclerLayoutManager);
        AbstractFragment.removeRecyclerItemAnimator(recycler);

        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A view is last when its adapter position equals itemCount - 1. For five items,
                // only position 4 matches. With no adapter the count is taken as 0, so the
                // comparison is against -1, which is RecyclerView.NO_POSITION; a view without a
                // position then also counts as last.
                final boolean isLast = parent.getChildAdapterPosition(view) == ((parent.getAdapter() != null) ? parent.getAdapter().getItemCount() : 0) - 1;
                final boolean isInvisible = view.getVisibility() != View.VISIBLE;
                // Every row except the last gets the imu_normalSize_15dp dimension as bottom
                // spacing. Hidden rows get none, so a collapsed section leaves no empty gap.
                outRect.bottom = isLast || isInvisible ? 0 : getResources().getDimensionPixelSize(R.dimen.imu_normalSize_15dp);
            }
        });

        // Removes any scroll listeners added before, so exactly one copy of the listener below
        // stays attached to this recycler.
        recycler.clearOnScrollListeners();
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // SETTLING is the state after the finger lifts while the list is still gliding.
                // Stopping at that point removes fling momentum, so the list moves only while it
                // is being dragged.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerView.stopScroll();
                }
            }
        });
        // Clears the toolbar title; when uiCallback is null, setTitle does nothing.
        setTitle("");

        // Called last so the presenter starts loading only after the recycler has its layout
        // manager, item decoration and scroll listener.
        presenter.onViewCreated();
    }


    private void checkPermissionNotification(){
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); on older
        // versions notifications need no runtime grant, so nothing is requested.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // Skipping the request when notifications are already enabled avoids showing the
            // system prompt to users who already allow them.
            if(!NotificationManagerCompat.from(getContext()).areNotificationsEnabled())
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    private SparseArray<AdView> getAdViewMap(@NonNull List<GetAppTopsVO.BannersBean> banners) {
        final SparseArray<AdView> adViewMap = new SparseArray<>();
        for (int i = 0; i < banners.size(); i++) {
            final GetAppTopsVO.BannersBean banner = banners.get(i);

            if ("advertisement".equals(banner.getEntidade())) {
                final int adWidth = Math.round(getResources().getDimension(R.dimen.width_banner_home) /
                        getResources().getDisplayMetrics().density);

                AdView adView = new AdView(getContext());
                adView.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                );
                adView.setAdSize(new AdSize(adWidth - 20, 140));
                adView.setAdUnitId(banner.getAdKey());

                final int mappedPosition = i;
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        super.onAdFailedToLoad(error);

                        adViewMap.remove(mappedPosition);
                        notifySectionChanged(1);

                        AdException adException = new AdException();
                        adException.setErrorCode(error.getCode());
                        adException.setId(banner.getAdKey());
                        adException.setWidth(adWidth - 20);
                        GeneralLog.logException(adException);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        notifySectionChanged(1);
                    }
                });

                adView.loadAd(new AdRequest.Builder().build());
                adViewMap.put(i, adView);
            }
        }

        return adViewMap;
    }

    private String getApaString(@NonNull final String apaKey) {
        return ApaManager.getInstance().getMetadata().getString(apaKey);
    }

    private void notifySectionChanged(int section) {
        if (recycler.getAdapter() instanceof HomeAdapter) {
            ((HomeAdapter) recycler.getAdapter()).notifySectionChanged(section);
        }
    }

    /**
     * Uses the Play In-App Review API in two asynchronous steps: requestReviewFlow fetches a
     * ReviewInfo, and only on success is launchReviewFlow called with it on the inherited
     * activity. A successful request is logged as RATE_NOW and a failed one as RATE_LATER, and
     * nothing is shown to the user when the request fails.
     */
    private void showNativeRateUsAlert() {
        ReviewManager manager = ReviewManagerFactory.create(getContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                AnalyticsManager.getInstance(getContext()).sendEvent("ANALYTICS_CATEGORY_RATE_APP",
                        "ANALYTICS_KEY_TAG_ACTION_CLICK",
                        "ANALYTICS_LABEL_RATE_NOW");
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                // Runs whatever the outcome of the review flow. The reminder timestamp is set only
                // when RateUsHelper.getInstance() returns non-null.
                flow.addOnCompleteListener(completeTask -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    if (RateUsHelper.getInstance() != null) {
                        RateUsHelper.getInstance().setRemindMeLaterTimestamp(System.currentTimeMillis());
                    }
                });
            } else {
                AnalyticsManager.getInstance(getContext()).sendEvent("ANALYTICS_CATEGORY_RATE_APP",
                        "ANALYTICS_KEY_TAG_ACTION_CLICK",
                        "ANALYTICS_LABEL_RATE_LATER");
                // There was some problem, continue regardless of the result.
            }
        });
    }

    @Override
    public void restoreRecycler() {
        // Delegates to the inherited restoreLastPositionRecyclerview, so the presenter can restore
        // the saved scroll position after it has refilled the list.
        restoreLastPositionRecyclerview();
    }

    @Override
    public void showAlbumDetail(String albumId) {
        // All detail navigation follows this pattern: build a Bundle, attach it to a
        // ResponsiveUIState and pass that state to the host activity. When the fragment is
        // detached or hosted elsewhere, the instanceof check fails and nothing happens.
        if (getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("albumId", albumId);
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
        }
    }

    @Override
    public void showPlaylistDetail(String playlistId) {
        if (getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("plId", playlistId);
            ((ResponsiveUIActivity) getActivity())
                    .alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));
        }
    }

    @Override
    public void showPodcastDetail(Podcast podcast) {
        if (getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            // The podcast is stored under the key returned by Podcast.getID(). cachePSort is set
            // to true for every podcast opened from home.
            bundle.putParcelable(Podcast.getID(), podcast);
            bundle.putBoolean("cachePSort", true);
            ((ResponsiveUIActivity) getActivity())
                    .alteraEstadoEExecuta(ResponsiveUIState.PODCAST_DETAIL.setBundle(bundle));
        }
    }

    @Override
    public void showDjDetail(DJ dj) {
        if (getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            // The same user id is stored under both user_id and idPerfil. owner false and isDJ
            // true open the profile as another user's DJ page.
            bundle.putString("user_id", dj.getUserId());
            bundle.putString("idPerfil", dj.getUserId());
            bundle.putBoolean("owner", false);
            bundle.putBoolean("isDJ", true);
            bundle.putString("name", dj.getName());
            // The photo field is passed through ApaManager.getAssetUrl, and the result is what the
            // detail screen receives as djURLImage.
            bundle.putString("djURLImage", ApaManager.getInstance().getAssetUrl(dj.getShortUserPhoto()));
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.DJ_DETAIL.setBundle(bundle));
        }
    }

    @Override
    public void showRadioGenre(String idGenre, String name) {

        // A JSON failure while reading the radios metadata is logged and swallowed, so the tap
        // leaves the screen unchanged.
        try {
            showRadioGenreFromApa(idGenre, name);
        } catch (JSONException e) {
            GeneralLog.e(HomeFragment.class.getSimpleName(), e);
        }
    }

    /**
     * Searches the radios in metadata order for one whose id string equals idGenre; the first
     * match wins, and the break stops the search there.
     */
    private void showRadioGenreFromApa(String idGenre, String name) throws JSONException {
        // The metadata's radios block, as parsed into Radio objects.
        Radio[] radios = ApaManager.getInstance().getMetadata().getRadios();
        Bundle bundle = null;

        for (Radio radio : radios) {
            if (idGenre.equals(radio.getRadioIdString())) {
                bundle = new Bundle();
                bundle.putString("GENRE_URL_STREAMING", radio.getUrlStream());
                bundle.putString("GENRE_RADIO_NAME", radio.getRadioNameLabel());
                bundle.putString("GENRE_RADIO_N", radio.getRadioName());
                break;
            }
        }

        // If no radio matched, bundle is still null and no navigation happens; an unknown genre id
        // therefore fails silently.
        if (bundle != null && getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.RADIO_GENRE_DETAIL.setBundle(bundle));
        }
    }

    @Override
    public void showRateUsAlert() {
        // Both the RateUsEvent handler and the presenter reach the native Play review flow through
        // this method.
        showNativeRateUsAlert();
    }

    private void showOldRateUsAlert() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        if (fragmentManager.getFragments().size() <= 0) {
            return;
        }

        int fragmentSize = fragmentManager.getFragments().size() - 1;
        if (fragmentManager.getFragments().get(fragmentSize) instanceof RateUsDialogFragment) {
            return;
        }

        RateUsDialogFragment dialogFragment = new RateUsDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.setCallback(willEvaluate -> {
            if (willEvaluate) {
                AnalyticsManager.getInstance(getContext()).sendEvent("ANALYTICS_CATEGORY_RATE_APP",
                        "ANALYTICS_KEY_TAG_ACTION_CLICK",
                        "ANALYTICS_LABEL_RATE_NOW");
                if (RateUsHelper.getInstance() != null) {
                    RateUsHelper.getInstance().setUserAlreadyRated(true);
                    Util.openAppStore(getActivity());
                }
            } else {
                AnalyticsManager.getInstance(getContext()).sendEvent("ANALYTICS_CATEGORY_RATE_APP",
                        "ANALYTICS_KEY_TAG_ACTION_CLICK",
                        "ANALYTICS_LABEL_RATE_LATER");
                if (RateUsHelper.getInstance() != null) {
                    RateUsHelper.getInstance().setRemindMeLaterTimestamp(System.currentTimeMillis());
                }
            }
        });
        dialogFragment.show(fragmentManager, RateUsDialogFragment.class.getSimpleName());
    }

    @Override
    public void showStartTutorialDialog() {
        // showDialogFragment is inherited and takes a tag and a dialog class. The other callers
        // here check the returned dialog for null before wiring a listener.
        showDialogFragment(DialogStartTutorial.TAG, DialogStartTutorial.class);
    }

    @Override
    public void showPremiumAccountDialog() {
        HomeAbstractDialogFragment dialog = showDialogFragment(UnlimitedAccountDialogFragment.TAG,
                UnlimitedAccountDialogFragment.class);
        if (dialog != null) {
            // Both account-type dialogs, premium here and free below, report their button to the
            // same presenter method.
            dialog.setButtonListener(() -> presenter.onAcceptTypeAccountClick());
        }
    }

    @Override
    public void showFreeAccountDialog() {
        HomeAbstractDialogFragment dialog = showDialogFragment(FreeAccountDialogFragment.TAG,
                FreeAccountDialogFragment.class);
        if (dialog != null) {
            dialog.setButtonListener(() -> presenter.onAcceptTypeAccountClick());
        }
    }

    @Override
    public void showUpsellOnboarding() {
        // Opening the upsell onboarding is handed to the host through uiCallback; the
        // UpsellComesOnboarding event later sets showDialogFromOnboarding.
        if (uiCallback != null) {
            uiCallback.openUpsellOnboarding();
        }
    }

    @Override
    public void showPinCodeDialog(Bundle bundle) {
        // The pin code path reuses UnlimitedAccountDialogFragment and differs from
        // showPremiumAccountDialog only by the arguments bundle set on the returned dialog.
        UnlimitedAccountDialogFragment dialog = showDialogFragment(UnlimitedAccountDialogFragment.TAG,
                UnlimitedAccountDialogFragment.class);
        if (dialog != null) {
            dialog.setArguments(bundle);
            dialog.setButtonListener(() -> presenter.onAcceptTypeAccountClick());
        }
    }

    @Override
    public void showDialogSubscription() {
        SubscriptionDialogFragment dialog = showDialogFragment(SubscriptionDialogFragment.TAG, SubscriptionDialogFragment.class);
        if (dialog != null) {
            // Both buttons notify the presenter through onAcceptSubscribeDialog. Invite also opens
            // ProfileMenuActivity with GOTO 16 under request code 1000, a code that
            // onActivityResult passes only to super.
            dialog.setCallback(new SubscriptionDialogFragment.SubscriptionDialogCallback() {
                @Override
                public void clickAccept() {
                    dismissSubscribeDialog();
                }

                @Override
                public void clickInvite() {
                    dismissSubscribeDialog();

                    Intent intent = new Intent(getActivity(), ProfileMenuActivity.class);
                    intent.putExtra(ProfileMenuActivity.GOTO, 16);
                    startActivityForResult(intent, 1000);
                }

                private void dismissSubscribeDialog() {
                    presenter.onAcceptSubscribeDialog();
                }
            });
        }
    }

    @Override
    public void showPasswordRecoveryDialog() {
        showDialogFragment(PasswordRecoveryDialogFragment.TAG, PasswordRecoveryDialogFragment.class);
    }

    @Override
    public void showMsisdnDialog() {
        showDialogFragment(MsisdnDialogFragment.TAG, MsisdnDialogFragment.class);
    }

    @Override
    public void showRegisterDialog() {
        HomeAbstractDialogFragment dialog = showDialogFragment(RegisterDialogFragment.TAG,
                RegisterDialogFragment.class);
        if (dialog != null) {
            dialog.setButtonListener(() -> presenter.onUnderstoodRegisterClick());
        }
    }

    @Override
    public void showPinCodeSubscriptionDialog() {
        PinCodeDialog dialog = showDialogFragment(PinCodeDialog.TAG, PinCodeDialog.class);
        // The order matters: the pin code key is removed and this dialog dismissed before the
        // presenter picks the next dialog, so the next check does not find the pin code state
        // again.
        dialog.setButtonListener(() -> {
            // Remove pin code
            presenter.removePincodeKey();
            dialog.dismiss();
            presenter.validateDialogToShow();
        });
    }

    @Override
    public void showProvisionPackErrorDialog(String provisionPackMsg){
        // Shown through the application-wide ResponsiveUIActivity reference rather than this
        // fragment's activity, with the message text supplied by the presenter.
        DialogCustom.simpleDialog(MyApplication.getResponsiveUIActivityReference(), provisionPackMsg, null);
    }

    @Override
    public void showBackgroundRestrictedDialog() {
        showDialogFragment(BackgroundRestrictedDialogFragment.TAG, BackgroundRestrictedDialogFragment.class);
    }

    @Override
    public void showHeaderEnrichmentMergeDialog() {
        HomeAbstractDialogFragment dialog = showDialogFragment(HeaderEnrichmentMergeDialogFragment.TAG, HeaderEnrichmentMergeDialogFragment.class);
        if (dialog != null) {
            dialog.setButtonListener(() -> {
                // Request code 901 routes the result back through onActivityResult to
                // presenter.onEvaluateMergeHeaderEnrichment.
                startActivityForResult(new Intent(this.context, HeaderEnrichmentActivity.class), 901);
            });
        }
    }

    @Override
    public void showHeaderEnrichmentMergeResultDialog(int status) {
        HeaderEnrichmentGenericDialogFragment dialog = showDialogFragment(HeaderEnrichmentGenericDialogFragment.TAG, HeaderEnrichmentGenericDialogFragment.class);
        if (dialog != null) {
            // status selects which result the generic dialog shows; updateMergeAccount passes 1.
            // Its button hands control back to the presenter so that it can show any further
            // pending dialog.
            dialog.setType(status);
            dialog.setButtonListener(() -> presenter.validateDialogToShow());
        }
    }

    @Subscribe
    public void updateRecently(RecentlyPlayedEvent event) {
        presenter.updateRecentlyListened();
    }

    @Override
    public void updateSectionAdapter(String section) {

        // The adapter is cast to HomeSectionAdapter, the only adapter type that
        // setHomeSectionOrder installs. Sections are keyed by a String here, and calls made before
        // any adapter is set are ignored.
        if(recycler.getAdapter() != null){
            ((HomeSectionAdapter)recycler.getAdapter()).notifySectionChanged(section);
        }
    }

    @Override
    public void execChangeScreen(MenuItem menuItem) {
        if (uiCallback != null) {
            // The menu item's gotoX value is passed to the host, which decides the target screen.
            uiCallback.redirectMenuItem(menuItem.getGotoX());
        }
    }

    @Nullable
    @Override
    public String getAdUnitId() {
        // The ad unit id comes from the presenter and may be null, as the annotation allows.
        return presenter.getAdUnitId();
    }

    @Override
    public void tofinish() {
        // Ends the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void updateMergeAccount() {
        // The success dialog with status 1 is shown only after the host refreshes the merged
        // accounts, and only when uiCallback is present.
        if (uiCallback != null) {
            uiCallback.refreshMergeAccounts();
            showHeaderEnrichmentMergeResultDialog(1);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recycler;
    }

    @Override
    public void setHomeSectionOrder(List<HomeSection> sectionList, boolean isGenresLayout, boolean isFromCountry) {
        // Each call builds a new adapter and replaces the previous one, so a reordered list
        // rebinds all rows. The presenter is passed in so that rows can report clicks.
        // requireContext throws if the fragment is detached.
        HomeSectionAdapter homeSectionAdapter = new HomeSectionAdapter(sectionList, isGenresLayout, isFromCountry, presenter, requireContext());
        recycler.setAdapter(homeSectionAdapter);
    }

    @Override
    public void openGenre(GenreButton genreButton) {
        if (uiCallback != null) {
            Bundle bundle = new Bundle();
            // Reopens HOME with a Genre under BUNDLE_GENRE, so the new fragment's onCreate takes
            // the genre branch when it builds its HomeModel. The third Genre argument is left
            // empty.
            bundle.putParcelable(BUNDLE_GENRE,
                    new Genre(genreButton.getAlias(), genreButton.getName(), ""));
            uiCallback.alteraEstadoEExecuta(
                    ResponsiveUIState.HOME.setBundle(bundle));
        }
    }

    @Override
    public void setTitle(String title) {
        if (uiCallback != null) {
            uiCallback.setToolbarTitle(title);
        }
    }

    @Override
    public void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task. Any failure to start it,
            // such as no app handling the URL, is logged instead of crashing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
    }

    @Override
    public void showArtistEvent(Event event) {
        if (getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            // The artist screen receives only event.getEventDetail() under EVENT_KEY, while
            // showEventDetail below puts the whole Event under the same key.
            bundle.putSerializable("EVENT_KEY", event.getEventDetail());
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.ARTISTA_DETAIL.setBundle(bundle));
        }
    }

    @Override
    public void showEventDetail(Event event) {
        if (getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("EVENT_KEY", event);
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.EVENT_DETAIL.setBundle(bundle));
        }
    }

    @Override
    public void showFavoriteSongs() {
        if (getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.MY_FAVORITE_SONGS);
        }
    }

    @Override
    public void showTopPlaylistScreen(@Nullable List<PlaylistVO> playlistVOS) {
        if (getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value; with a null list the state gets an empty bundle.
            if (playlistVOS != null) {
                bundle.putSerializable("playlists", new ArrayList<>(playlistVOS));
            }
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.TOP_PLAYLISTS.setBundle(bundle));
        }
    }

    @Override
    public void showArtistTopActivity() {
        // The "home" argument passed here identifies the screen the artist recommendations are
        // opened from.
        ActivityUtils.showRecommendationArtist(getActivity(), "home");
    }

    @Override
    public void showAddonListScreen(@NotNull String id_addons) {
        if (getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            // Reached both from presenter callbacks and from onResume when the static idAddon is
            // set. The toolbar logo is hidden before the state changes.
            bundle.putString("addonId", id_addons);
            ((ResponsiveUIActivity) getActivity()).showToolbarLogo(false);
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.ADDON_HOME.setBundle(bundle));
        }
    }

    @Override
    public void showAddonHomeDetails(AbstractAddonContentGroup abstractAddonContentGroup, ArrayList<AbstractAddonContentGroup> abstractAddonContentGroups) {
        if (getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            // The selected group and its recommendations are passed as Parcelables under
            // nodeDetails and addonsRecommendations.
            bundle.putParcelable("nodeDetails", abstractAddonContentGroup);
            bundle.putParcelableArrayList("addonsRecommendations", abstractAddonContentGroups);
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.ADDON_DETAILS.setBundle(bundle));
        }
    }

    @Override
    public void showAddonsServicesList() {
        if (getActivity() instanceof ResponsiveUIActivity) {
            // The services list needs no parameters, so an empty Bundle is attached.
            Bundle bundle = new Bundle();
            ((ResponsiveUIActivity) getActivity()).showToolbarLogo(false);
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.ADDON_LIST_HOME.setBundle(bundle));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpsellComesOnboarding upsellComesOnboarding){
        // Only sets the flag; the dialog check waits for the next onResume, which posts it.
        showDialogFromOnboarding = true;
    }

    @Override
    public void showPlaylistDetail(String altPlId, int type) {
        if (getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("plId", altPlId);
            // Same as the single-argument overload, with an extra type value that the playlist
            // screen receives under the type key.
            bundle.putInt("type", type);
            ((ResponsiveUIActivity) getActivity())
                    .alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));
        }
    }
}
