/*
 * A fragment that builds a home screen as one vertical RecyclerView of ribbons: a top menu, a
 * banner pager, then alternating title and content rows. onViewCreated asks for the genre list and
 * then calls retrieveRibbons, which queues a DummyTask for the country and genre filter;
 * handleAppTopsResponse parses the reply into the inherited ribbons list, and setFinalRibbons
 * installs a new HomeAdapter over that same list. On the unfiltered home it also starts radio and
 * event loads; their replies come back through setContentInView and are spliced into ribbons
 * before updateRibbons refreshes the adapter. The canPaint flags are reset on each successful load
 * so each extra section is inserted at most once per load.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.managers.request.tasks.FavoritesRadiosTask;
import com.alrarix.models.ProvisionPackError;
import com.alrarix.models.Radio;
import com.alrarix.models.TopRadios;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.ListAdapter;
import com.draralor.imk.ListAdapterAlbuns;
import com.draralor.imk.ListAdapterMusicas;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.ListAdapterUser;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.BannerAdapter;
import com.draralor.imk.adapters.EventAdapterHome;
import com.draralor.imk.adapters.RibbonAdapter;
import com.draralor.imk.adapters.UsersAdapter;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.beans.Mobzilla.StationsRequest;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerEvents;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.ControllerFreeHome;
import com.draralor.imk.controller.ControllerHome;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Event;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.GeoLocationUtils;
import com.draralor.imk.utils.NativeHomeSingleton;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.WhatsNewUtils;
import com.draralor.imk.utils.pageindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;

@Instrumented
public class ViewHome extends ViewHomeParent {

    private static String TAG = ViewHome.class.getName();
    /**
     * Static, so isNativeHomeActive() can be read without an instance and the value from the most
     * recently created instance applies. It chooses the country-code source, the top-menu layout
     * and whether ads and What's New run.
     */
    private static boolean isNativeHomeActive; //This is useful for indicate if native layout is active.
    /**
     * Weak, so this static field does not keep the activity from being garbage collected; it is
     * refreshed on every onCreateView.
     */
    private static WeakReference<ResponsiveUIActivity> responsiveUIActivityReference;

    /**
     * Genre label shown as selected in the filter popup; it is persisted under
     * "filterPaidUserSelect" and passed to AdapterPopupWindow to mark the current item.
     */
    private String itemSelected = "";
    /**
     * When set and it has a locality, the station lists in setTopRadios and setMusicAndTalksInView
     * are narrowed to that city before they become ribbons.
     */
    private Address addressFound = null;

    // Recyler list
    private RecyclerView recyclerView;
    /**
     * Replaced by a new adapter on every setFinalRibbons; it stays null until the first load
     * finishes, which is why updateRibbons checks for null.
     */
    private HomeAdapter homeAdapter;
    /**
     * Always a ControllerFreeHome from getSecondaryController, which lets callRadiosService cast
     * it.
     */
    private ControllerCommon secondaryController;
    /**
     * Radio from the last click in a ribbon row. It is set by the RibbonAdapter click listener and
     * later read by setFavoriteRadioMusic and the follow response, so those replies rely on a
     * click having happened first.
     */
    private Radio mRadio;
    ControllerFavorites controllerFavorites;
    private ControllerEvents controllerEvents;

    // Flags
    private boolean canPaintMusic = true;
    /**
     * These flags are all set back to true by handleAppTopsResponse on each successful load, and
     * each one flips to false once its section has been inserted.
     */
    private boolean canPaintStations = true;
    private boolean canPaintLastRibbons = true;

    //Dialog listas y Get iNFO
    private PopupWindow popupWindow;

    //for pageIndicator
    private int currentPagerPosition = 0;
    /**
     * Genre display names from requestGenres, in the same order as list, so a popup row position
     * also indexes list. It is saved and restored with the instance state.
     */
    private ArrayList<String> filterTitles;
    /**
     * Kept as a field when the top menu is bound so the popup's dismiss listener can restyle the
     * same button.
     */
    private Button buttonGeneros;

    //feature metadata
    boolean hasNewExperience;
    /**
     * Read once in onCreate; it is true only when the commercial metadata value parses as "true",
     * ignoring case, and it decides whether the DJ button is shown.
     */
    boolean isDJsAvailable;
    /**
     * Rebuilt from filterTitles on each genre-button click and handed to the popup adapter as its
     * rows.
     */
    private String[] listFiltersContent;
    /**
     * Set on every retrieveRibbons call and reused for the events load and by EventAdapterHome.
     */
    private String countryCode;
    /**
     * Parsed in setEvents; the events row reads this list rather than the contents of its own
     * ribbon entry.
     */
    private List<Event> events;
    /**
     * Genres in server order; popup click positions index into it to get the alias sent to
     * retrieveRibbons.
     */
    private ArrayList<ViewHomeParent.GenreList.Genre> list;

    /**
     * Returns null when no fragment view has been created yet or when the activity has already
     * been collected.
     */
    public static ResponsiveUIActivity getResponsiveUIActivityReference() {
        return responsiveUIActivityReference != null ? responsiveUIActivityReference.get() : null;
    }

    public static boolean isNativeHomeActive() {
        return isNativeHomeActive;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // isNativeHomeActive is first taken from the arguments, where getBoolean gives false when
        // the key is missing, and then overridden by saved state on recreation, so the value saved
        // last wins. setHasOptionsMenu makes the framework call onCreateOptionsMenu for this
        // fragment.
        super.onCreate(savedInstanceState);
        GeneralLog.d(TAG, "idioma: " + DiskUtility.getInstance().getLanguage());
        hasNewExperience = Util.isNewFreeExperienceUser(context);
        // Boolean.valueOf(String) yields true only for "true", ignoring case, and a null value
        // gives false.
        isDJsAvailable = Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getShowDJButton());

        if (getArguments() != null) {

            isNativeHomeActive = getArguments()
                    .getBoolean("isNativeHomeActive");
            if (getArguments().containsKey("radio")) {
                loadRadio();
            }
            GeneralLog.d(TAG, "onCreateView: " + isNativeHomeActive);
        } else {
            isNativeHomeActive = false;
        }
        // Restored state takes precedence over the arguments, so a recreated fragment keeps the
        // mode it had when it was saved.
        if (savedInstanceState != null) {
            isNativeHomeActive = savedInstanceState
                    .getBoolean("isNativeHomeActive");
        }
        setHasOptionsMenu(true);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The filter is chosen in this order: a one-shot "genreAlias" argument, then
        // "lastKnownFilter", and without arguments the stored "filterPaidUser". For example,
        // arguments with genreAlias "rock" give filter "rock" and the argument is blanked; on the
        // next onCreateView the alias is empty and the "lastKnownFilter" that
        // handleAppTopsResponse stored ("rock") is used instead.
        String filterString = DiskUtility.getInstance().getValueDataStorage(getContext(), "filterPaidUser");
        itemSelected = DiskUtility.getInstance().getValueDataStorage(getContext(), "filterPaidUserSelect", "");

        Bundle bundle = getArguments();
        if (bundle != null) {
            filter = bundle.getString("genreAlias", "");
            // Blanking the alias makes it apply only once, so a later recreation falls back to
            // lastKnownFilter instead.
            bundle.putString("genreAlias", "");

            if (filter == null || filter.isEmpty()) {
                filter = bundle.getString("lastKnownFilter", "");
            }
        } else {
            filter = (filterString != null) ? filterString : "";
        }

        // The layout is inflated before the controllers are built so that rootView exists when
        // they and the later lookups need it.
        rootView = inflater.inflate(R.layout.new_home, container, false);

        initController();
        secondaryController = getSecondaryController();
        controllerFavorites = new ControllerFavorites(context, this);
        controllerEvents = new ControllerEvents(context, this);
        setFirstRequest();
        // Only located here; its adapter and layout manager are attached later by setFinalRibbons
        // once ribbons have arrived.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerContainer);
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        getActivity().setTitle(null);
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(true, null);
        // The European flavor replaces the empty title with the metadata title and shows the
        // music-id button; onResume repeats this so it holds after returning to the screen.
        if (Util.isEuropeanFlavor()) {
            ((ResponsiveUIActivity) getActivity()).modificarToolbar(true, ApaManager.getInstance().getMetadata().getString("title_inicio"));
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
        }
        GeneralLog.d("current home", " GENERAL");
        // Refreshed on each view creation so the static getter returns the current host activity.
        responsiveUIActivityReference = new WeakReference<>((ResponsiveUIActivity) getActivity());
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // filter, pager position and genre titles are read back in onViewCreated, while
        // isNativeHomeActive is read back earlier in onCreate.
        super.onSaveInstanceState(outState);
        outState.putString("filter", filter);
        outState.putInt("currentPagerPosition", currentPagerPosition);
        outState.putStringArrayList("filterTitles", filterTitles);
        outState.putBoolean("isNativeHomeActive", isNativeHomeActive);
    }


    /**
     * Reloads the unfiltered home. On success handleAppTopsResponse stores the empty filter, but
     * unlike resetFilter it leaves the lastKnownFilter argument as it is.
     */
    public void refreshHome() {
        retrieveRibbons("");
    }

    private void retrieveRibbons(String filter) {
        // The selected filter is persisted before the request is sent, with null stored as "". Any
        // open genre popup is dismissed, the country code comes from NativeHomeSingleton in native
        // mode or the Store otherwise, and an empty filter asks for the "general" category.
        // Success and refresh replies share the same handling, while a failure only hides the
        // loading view and offers a retry.
        showLoading();
        DiskUtility.getInstance().setValueDataStorage(getContext(), "filterPaidUserSelect", (filter != null) ? filter : "");
        // Dismiss du popupWindow
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                GeneralLog.d("popUpWindow", "showing");
                popupWindow.dismiss();
            } else {
                GeneralLog.d("popUpWindow", "not showing");
            }
        }
        GeneralLog.d("filter:", filter);
        showLoading();
        //pedir inicio dependiendo de si es el feature o no
        countryCode = (isNativeHomeActive) ? NativeHomeSingleton.getInstance().getCountryCode() : Store.getCountryCode(context);
        // For example, filter "" requests category "general", and filter "rock" requests category
        // "rock" for the same country code.
        String requestUrl = Request_URLs.REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(countryCode, Util.isEmpty(filter) ? "general" : filter);
        DummyTask dummyTask = new DummyTask(context, requestUrl);
        ViewHome viewHome = this;
        // viewHome is captured explicitly so each callback acts on the fragment that issued the
        // request.
        dummyTask.setOnRequestSuccess(response -> {
            GeneralLog.i("getAppTops", "onResponseData()");
            boolean isSuccess = response != null && !response.isEmpty() ? viewHome.handleAppTopsResponse(response, filter) : false;
            // Events are loaded only for the unfiltered home and only when the metadata enables
            // events for this country; their reply arrives later through setContentInView.
            if (filter.isEmpty() && ApaManager.getInstance().getMetadata().isCountryEventosEnabled(viewHome.countryCode)) {
                viewHome.controllerEvents.loadAllEvents(viewHome.countryCode);
            }
            viewHome.hideLoadingImmediately();
            if (!isSuccess) {
                GeneralLog.e("Response has errors");
                viewHome.showGenericError(filter);
            }
            // setFinalRibbons runs whether or not parsing succeeded, so the adapter is rebuilt
            // over whatever ribbons now holds.
            viewHome.setFinalRibbons();
        });
        // A refresh reply is handled exactly like a success. Each delivery rebuilds the adapter
        // and may start another events load, and because the canPaint flags were reset, the extra
        // sections can be inserted again into the new ribbons list.
        dummyTask.setOnRequestRefresh(response -> {
            GeneralLog.d("nueva respuesta", "true");
            boolean isSuccess = response != null && !response.isEmpty() ? viewHome.handleAppTopsResponse(response, filter) : false;
            if (filter.isEmpty() && ApaManager.getInstance().getMetadata().isCountryEventosEnabled(viewHome.countryCode)) {
                viewHome.controllerEvents.loadAllEvents(viewHome.countryCode);
            }
            viewHome.hideLoadingImmediately();
            if (!isSuccess) {
                GeneralLog.e("Response has errors");
                viewHome.showGenericError(filter);
            }
            viewHome.setFinalRibbons();
        });
        // On failure the adapter is left as it was and only the error dialog, with its retry
        // option, is offered.
        dummyTask.setOnRequestFailed(error -> {
            GeneralLog.e("DummyTask", "onErrorHandler: " + error.toString());
            viewHome.hideLoadingImmediately();
            viewHome.showGenericError(filter);
        });
        RequestMusicManager.getInstance().addRequest(dummyTask);
    }

    private boolean handleAppTopsResponse(String response, String filter) {
        // Returns true when the fragment is no longer attached, so the caller shows no error even
        // though nothing is parsed or painted.
        if (!isAdded()) {
            return true; // No crear vista si ya no existe.
        }
        // ribbons is replaced by the parsed list; an empty or null result returns false, which
        // leads the caller to show the error dialog.
        ribbons = ControllerHome.getAllRibbons(response, filter);
        if (ribbons == null || ribbons.isEmpty()) {
            GeneralLog.w("ribbons are empty or null");
            return false;
        }
        // Only a non-empty result commits the filter, resets the per-load paint flags and persists
        // the filter under "filterPaidUser".
        this.filter = filter;
        canPaintMusic = true;
        canPaintStations = true;
        canPaintLastRibbons = true;
        DiskUtility.getInstance().setValueDataStorage(getContext(), "filterPaidUser", filter);
        // The unfiltered home sets up ads (outside native mode) and requests radios. A filtered
        // home instead records the filter as lastKnownFilter and, for new-experience users outside
        // native mode, keeps row 1 as the banner list used by the pager.
        if (filter.isEmpty()) {
            if (!isNativeHomeActive) {
                setupAds();
            }
            callRadiosService();
        } else {
            if (getArguments() != null) {
                getArguments().putString("lastKnownFilter", filter);
            }
            if (hasNewExperience && !isNativeHomeActive) {
                // Row 1 is the banner row in HomeAdapter's position layout, with 0 for the top
                // menu and 1 for the banners.
                ribbonsBanners = (ArrayList) ribbons.get(1);
            }
        }

        String urlBitmap = null;

        // The first banner's image, when there is one, becomes the menu background, but the
        // activity is updated only while this fragment is visible.
        if (!ribbons.isEmpty() && !ribbons.get(1).isEmpty() && ribbons.get(1).get(0) != null) {
            if (!Util.isEmpty(ribbons.get(1).get(0).getImageUrl())) {
                urlBitmap = ribbons.get(1).get(0).getImageUrl();
            }
        }
        if (isVisible() && urlBitmap != null) {
            ((ResponsiveUIActivity) getActivity()).setMenuBackground(urlBitmap);
            ((ResponsiveUIActivity) getActivity()).loadMenuBackground();
        }
        return true;
    }


    private void callRadiosService() {
        // The country code follows the same native or Store choice as retrieveRibbons; the
        // resulting radio lists are delivered back through setContentInView.
        if (isNativeHomeActive()) {
            ((ControllerFreeHome) secondaryController).loadTop40Radios(NativeHomeSingleton.getInstance().getCountryCode());
        } else {
            ((ControllerFreeHome) secondaryController).loadTop40Radios(Store.getCountryCode(context));
        }
    }

    /* Set top radios */
    private void setTopRadios(Object object) {
        // The object must be a List of TopRadios. Each entry is copied field by field into a
        // Station, with dial mapped to frequency, so the shared station-to-ribbon converter can be
        // reused. topRadios starts as an empty list, so when neither branch below runs nothing is
        // inserted but the adapter is still notified.
        List<TopRadios> topRadiosList = (List<TopRadios>) object;
        List<ArrayList<RibbonElement>> topRadios = new ArrayList<>();

        if (topRadiosList != null && topRadiosList.size() != 0) {
            ArrayList<StationsRequest.Station> musicStations = new ArrayList<>();

            for (int i = 0; i < topRadiosList.size(); i++) {
                StationsRequest.Station mModels = new StationsRequest.Station();
                mModels.setStationId(topRadiosList.get(i).getStationId());
                mModels.setRadioName(topRadiosList.get(i).getName());
                mModels.setRadioImageUrl(topRadiosList.get(i).getImageUrl());
                mModels.setStreamingUrl(topRadiosList.get(i).getStreamingURL());
                mModels.setEncoding(topRadiosList.get(i).getEncoding());
                mModels.setFrequency(topRadiosList.get(i).getDial());
                mModels.setBand(topRadiosList.get(i).getBand());
                mModels.setCity(topRadiosList.get(i).getCity());
                mModels.setCountryCode(topRadiosList.get(i).getCountry());
                musicStations.add(mModels);
            }

            if (musicStations.size() != 0) {

                GeneralLog.d(TAG, "musicStations:: " + musicStations.size());
                // With a known locality, only stations matching that city are turned into the
                // top-radios ribbon.
                if (addressFound != null && !TextUtils.isEmpty(addressFound.getLocality()) && canPaintStations) {
                    topRadios = ControllerFreeHome.parseFromStationModelToRibbonModel(GeoLocationUtils.getStationsByCity(addressFound.getLocality(), musicStations), ApaManager.getInstance().getMetadata().getString("ribbon_top_radios_title"));
                    // The flag flips to false after the first paint, so top radios are added once
                    // per ribbons load. Because case 4 also checks canPaintStations, music
                    // stations are skipped once top radios have been painted.
                    canPaintStations = !canPaintStations;
                }
                else if (canPaintStations) {
                    topRadios = ControllerFreeHome.parseFromStationModelToRibbonModel(musicStations, ApaManager.getInstance().getMetadata().getString("ribbon_top_radios_title"));
                    canPaintStations = !canPaintStations;
                }
                addRadioRibbons(topRadios);
            }
        }
    }

    /**
     * Parses the reply text into a StationsRequest and turns its music stations into a ribbon
     * titled with the top-radios metadata string. It is reached only from structure 4 while
     * canPaintStations is still true, so it does nothing once top radios have been painted in the
     * current load.
     */
    private void setMusicAndTalksInView(Object object) {

        List<ArrayList<RibbonElement>> stationRibbon;
        ArrayList<StationsRequest.Station> musicStations = null;

        if (object != null) {
            GeneralLog.d(TAG, "setMusicAndTalksInView NOT NULL");
            //It is for piece the String and create a model with it
            StationsRequest mStationRequest = (StationsRequest) ControllerFreeHome.parseRadioResponse(object.toString(), StationsRequest.class);

            musicStations = mStationRequest.getMusicStations();


            if (musicStations != null) {
                if (addressFound != null && !TextUtils.isEmpty(addressFound.getLocality()) && canPaintMusic) {
                    stationRibbon = ControllerFreeHome.parseFromStationModelToRibbonModel(GeoLocationUtils.getStationsByCity(addressFound.getLocality(), musicStations), ApaManager.getInstance().getMetadata().getString("ribbon_top_radios_title"));
                    // Flips to false so music stations are added at most once per ribbons
                    // load.
                    canPaintMusic = !canPaintMusic;
                    addRadioRibbons(stationRibbon);
                } else if (canPaintMusic) {
                    // Only the list without a city filter is reordered by orderRadios before
                    // conversion.
                    orderRadios(musicStations);
                    stationRibbon = ControllerFreeHome.parseFromStationModelToRibbonModel(musicStations, ApaManager.getInstance().getMetadata().getString("ribbon_top_radios_title"));
                    addRadioRibbons(stationRibbon);
                    canPaintMusic = !canPaintMusic;
                }
            }
        }
    }

    private void addRadioRibbons(List<ArrayList<RibbonElement>> stationRibbon) {
        // New rows go two places past the moods title, that is after the moods title and its
        // content row. For example, with moods at 4 and its row at 5, the stations are inserted
        // from 6. Inserting title and row pairs at an even offset keeps the even-title, odd-row
        // order that getItemViewType depends on. When moods is not found, the rows are appended at
        // the end.
        int index = getIndexFromPosition(this.ribbons, ApaManager.getInstance().getMetadata().getString("moods"));
        if (index > -1) {
            index += 2;
            this.ribbons.addAll(index, stationRibbon);
        } else {
            this.ribbons.addAll(stationRibbon);
        }
        updateRibbons();
    }

    private void setFinalRibbons() {
        // A new adapter is built on each load and is given the ribbons list itself, not a copy, so
        // later inserts by addRadioRibbons or setEvents show up once the adapter is notified.
        homeAdapter = new HomeAdapter(ribbons, getActivity(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(homeAdapter);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        homeAdapter.notifyDataSetChanged();
    }

    private void updateRibbons() {
        // Before the first setFinalRibbons this does nothing; rows inserted meanwhile are still in
        // ribbons and appear when the adapter is created.
        if (homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    private void showGenericError(String filter) {
        ViewHome viewHome = this;
        // Cancel navigates back only when nothing is on screen, that is when there is no adapter
        // or it has no items; retry repeats retrieveRibbons with the same filter. A null dialog is
        // simply not shown.
        Dialog dialog = DialogCustom.dialogGenericError(getActivity(), () -> {
            GeneralLog.d("Ribbons for filter: " + filter + " canceled by user");
            if (viewHome.homeAdapter == null || viewHome.homeAdapter.getItemCount() <= 0) {
                ((ResponsiveUIActivity) viewHome.getActivity()).backNavagation();
            }
        }, () -> {
            GeneralLog.d("Retrieve again ribbons for filter: " + filter);
            viewHome.retrieveRibbons(filter);
        });

        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is taken from the view here, and setup stops early if there is no activity or
        // application context.
        context = view.getContext();

        Activity activity = getActivity();
        if (activity == null) return;

        Context applicationContext = activity.getApplicationContext();
        if (applicationContext == null) return;

        // The What's New screen is considered only outside native mode.
        if (!isNativeHomeActive) {
            if (WhatsNewUtils.isShowWhatsNew()) {
                WhatsNewUtils.startWhatsNewActivity(getActivity(), 0);
            }
        }

        // Saved state overrides the filter that onCreateView just chose, along with the pager
        // position and genre titles.
        if (savedInstanceState != null) {
            filter = savedInstanceState.getString("filter");
            currentPagerPosition = savedInstanceState.getInt("currentPagerPosition");
            filterTitles = savedInstanceState.getStringArrayList("filterTitles");
        }

        // Genres are requested before the ribbons; the two requests are independent, and the genre
        // button shows no popup until genre titles exist.
        requestGenres();

        // The application-wide reset flag is cleared right after use, so the reset happens once
        // and later views load their stored filter.
        if (MyApplication.isResetFilterHome()) {
            resetFilter();
            MyApplication.setResetFilterHome(false);
        } else {
            retrieveRibbons(filter);
        }

    }

    private void requestGenres() {
        // Always uses the Store country code, even in native mode. Each success replaces both list
        // and filterTitles, so they stay the same length and order; a null parse leaves both
        // empty, and a failure keeps the previous lists.
        String requestUrl = Request_URLs.REQUEST_URL_TOP_GENRES(Store.getCountryCode(context), true);
        DummyTask dummyTask = new DummyTask(context, requestUrl);
        ViewHome viewHome = this;
        dummyTask.setOnRequestSuccess(response -> {
            Gson gson = new Gson();
            GenreList.Genre[] array = gson.fromJson(response, GenreList.Genre[].class);
            viewHome.list = new ArrayList<>();
            viewHome.filterTitles = new ArrayList<>();
            if (array != null) {
                Collections.addAll(viewHome.list, array);
                if (!viewHome.list.isEmpty()) {
                    for (int p = 0; p < viewHome.list.size(); p++) {
                        viewHome.filterTitles.add(viewHome.list.get(p).getGenreName());
                    }
                } else {
                    GeneralLog.d("Lista generos:", "VACIA");
                }
            }
        });
        dummyTask.setOnRequestFailed(error -> {
            GeneralLog.d("Lista generos:", "error" + error.toString());
        });
        RequestMusicManager.getInstance().addRequest(dummyTask);
    }

    @Override
    public void onResume() {
        // Toolbar changes are repeated here because onResume also runs when returning to an
        // existing fragment; native mode switches the toolbar to back navigation.
        super.onResume();

        if (Util.isEuropeanFlavor()) {
            ((ResponsiveUIActivity) getActivity()).modificarToolbar(true, ApaManager.getInstance().getMetadata().getString("title_inicio"));
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
        }

        ((ResponsiveUIActivity) getActivity()).genreList.enableSubHeader();

        if (isNativeHomeActive) {
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();

        }
        // The view must be focusable and focused to receive key events. Back on key-down clears an
        // active filter first, and only on the unfiltered home navigates back; either way the key
        // is consumed.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            ViewHome viewHome = this;
            getView().setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (!viewHome.filter.isEmpty()) {
                                viewHome.resetFilter();
                            } else {
                                ((ResponsiveUIActivity) viewHome.getActivity()).backNavagation();
                            }
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            });
        }
        // A pending "SUBSCRIPTION_ALREADY_EXIST" record is cleared before its message is shown, so
        // the dialog appears once, and only when the message is non-empty.
        if ("SUBSCRIPTION_ALREADY_EXIST".equals(ProvisionPackError.getProvisionPackError(getContext()))) {
            ProvisionPackError.clearProvisionPackErrorRecord(getContext());
            String apaProvisionErrorMessage = ProvisionPackError.getAPAProvisionErrorMessage(getContext());
            if (!TextUtils.isEmpty(apaProvisionErrorMessage)) {
                DialogCustom.simpleDialog(MyApplication.getResponsiveUIActivityReference(), apaProvisionErrorMessage, null);
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

        // The menu is rebuilt only while attached and while the left drawer is closed; otherwise
        // whatever menu is already there stays as it is.
        super.onCreateOptionsMenu(menu, inflater);
        if (isAdded() && !((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
            menu.clear();
            inflater.inflate(R.menu.view_home_options_menu, menu);
            MenuItem item = menu.findItem(R.id.search_lens);
            item.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
            ViewHome viewHome = this;
            // The search icon's action view handles taps itself. Tablets switch to search with a
            // null bundle, while phones first close the left drawer.
            MenuItemCompat.getActionView(item).setOnClickListener(v -> {
                if (viewHome.getActivity() != null) {
                    ResponsiveUIActivity responsiveUIActivity = (ResponsiveUIActivity) viewHome.getActivity();
                    Bundle bundleSearch = null;
                    if (MyApplication.isTablet()) {
                        responsiveUIActivity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(bundleSearch));

                    } else {
                        ((ResponsiveUIActivity) viewHome.getActivity()).closeLeftNavigationDrawer();
                        responsiveUIActivity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
                    }
                }
            });
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The genre item toggles the right drawer, closing the left drawer before opening the
        // right one so only one is open at a time.
        if (item.getItemId() == R.id.imu_action_genre) {

            ResponsiveUIActivity responsiveUIActivity = ((ResponsiveUIActivity) getActivity());
            if (responsiveUIActivity.isNavigationDrawerRightOpen()) {
                responsiveUIActivity.closeRightNavigationDrawer();
            } else {
                if (responsiveUIActivity.isNavigationDrawerLeftOpen()) {
                    responsiveUIActivity.closeLeftNavigationDrawer();
                }
                responsiveUIActivity.openRightNavigationDrawer();
            }

            return true;
        } else if (item.getItemId() == R.id.search_lens) {

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentInView(Object object, int structure, String nextLink) {
        // Dispatches controller replies by structure code, after the parent has handled them.
        super.setContentInView(object, structure, nextLink);

        switch (structure) {
            case 117: //setFavoriteRadioMusic
                setFavoriteRadioMusic(object);
                break;
            case 116: // unfollow radio
                // Both follow responses update the alert's icons and then ask RequestMusicManager
                // to clear the cache for a FavoritesRadiosTask. Structure 115 also logs mRadio, so
                // a radio must have been clicked earlier.
                GeneralLog.d(TAG, "NO SEGUIR::::::::::::" + ((BaseRequest) object).getResponse());
                parseFollowingResult(((BaseRequest) object).getResponse());
                RequestMusicManager.getInstance().clearCache(new FavoritesRadiosTask(getContext()));
                break;
            case 115: // follow radio
                GeneralLog.d(TAG, "" + mRadio.getRadioId() + " :::::SEGUIR:::::::::::: " + ((BaseRequest) object).getResponse());
                parseFollowingResult(((BaseRequest) object).getResponse());
                RequestMusicManager.getInstance().clearCache(new FavoritesRadiosTask(getContext()));
                break;
            case 1: //setEvents
                // Events are added only once per ribbons load, so repeated event responses do not
                // insert duplicate sections.
                if (canPaintLastRibbons) {
                    setEvents(object);
                    canPaintLastRibbons = false;
                }
                break;
            case 8: //setTopRadios
                setTopRadios(object);
                break;
            case 4: // setMusicStations
                // Music stations are skipped once top radios have set canPaintStations to false in
                // this load.
                if (canPaintStations) {
                    setMusicAndTalksInView(object);
                }
                break;

            default:
                break;
        }

    }

    private void setEvents(Object object) {
        // Parses the reply as a JSON array of events. For a non-empty result it adds a title row
        // from the "menu_events" metadata string and a one-element row typed "event"; HomeAdapter
        // draws that row from the events field. The pair is inserted where the top-DJs title was,
        // pushing the DJ pair down, or appended when there is none. updateRibbons runs in finally,
        // so the adapter is notified even after a JSON error.
        if (object != null) {
            try {
                events = ControllerEvents.parseEvents(new JSONArray(object.toString()));
                if (!events.isEmpty()) {
                    List<RibbonElement> ribbonTitle = new ArrayList<>();
                    String eventsMetadata = ApaManager.getInstance().getMetadata().getString("menu_events");
                    ribbonTitle.add(new RibbonElement(eventsMetadata));
                    List<RibbonElement> ribbonEvent = new ArrayList<>();
                    RibbonElement ribbonElement = new RibbonElement();
                    ribbonElement.setRibbonType("event");
                    ribbonEvent.add(ribbonElement);
                    int index = getIndexFromPosition(this.ribbons, ApaManager.getInstance().getMetadata().getString("ribbon_top_djs"));
                    if (index > -1) {
                        // For example, with the DJ title at 6, the events title takes 6 and the
                        // events row 7, and the DJ title moves to 8, keeping the title and row
                        // alternation.
                        this.ribbons.add(index, (ArrayList<RibbonElement>) ribbonTitle);
                        this.ribbons.add(++index, (ArrayList<RibbonElement>) ribbonEvent);
                    } else {
                        this.ribbons.add((ArrayList<RibbonElement>) ribbonTitle);
                        this.ribbons.add((ArrayList<RibbonElement>) ribbonEvent);
                    }
                }
            } catch (JSONException e) {
                GeneralLog.e(e);
            } finally {
                updateRibbons();
            }
        }
    }


    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> arrTabContent, int structure, View vSquares, HashMap<String, String> map) {
        // Structure 102 registers a deeplink for every item in every row that has a non-empty
        // "shortUrl", using a new ControllerShare per item whose reply returns here as 105.
        // Structure 105 only logs, and any other code hides the loading view.
        super.setContentAlertMenu(arrTabContent, structure, vSquares, map);

        switch (structure) {
            case 102:
                if (arrTabContent != null && !arrTabContent.isEmpty()) {
                    for (int i = 0; i < arrTabContent.size(); i++) {
                        ArrayList<HashMap<String, String>> arrListRow = arrTabContent.get(i);
                        if (arrListRow != null && !arrListRow.isEmpty()) {
                            for (int j = 0; j < arrListRow.size(); j++) {

                                HashMap<String, String> hashMapItem = arrListRow.get(j);
                                if (hashMapItem != null && !hashMapItem.isEmpty()) {

                                    String shortUrl = hashMapItem.get("shortUrl");

                                    if (shortUrl != null && !shortUrl.isEmpty()) {

                                        ControllerShare controllerShare = new ControllerShare(getContext(), this);
                                        controllerShare.loadContent(this, null, Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortUrl),
                                                105, null, true, map, null, null);

                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 105:
                GeneralLog.d("ViewNewHome", "Deeplink Registered !!");
                break;
            default:
                hideLoadingImmediately();
                break;

        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Each call builds a new controller bound to the application context.
        return new ControllerHome(MyApplication.getAppContext(), this);
    }

    @Override
    public ControllerCommon getSecondaryController() {
        return new ControllerFreeHome(MyApplication.getAppContext(), this);
    }

    @Override
    public void setFirstRequest() {
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> arrTabContent, int structure, View vSquares) {
    }

    public void setBackground(int position, List<Object> allBanners) {
        // position is checked against the list size, so with three banners, positions 0 to 2 are
        // used and 3 is ignored. Entries that are not RibbonElements leave the background
        // unchanged.
        if (allBanners != null && position <= (allBanners.size() - 1)) {
            if (allBanners.get(position) instanceof RibbonElement) {
                RibbonElement ribbon = (RibbonElement) allBanners.get(position);
                if (ribbon != null) {
                    ((ResponsiveUIActivity) getActivity()).setMenuBackground(ribbon.getImageUrl());
                    ((ResponsiveUIActivity) getActivity()).loadMenuBackground();
                }
            }
        }

    }

    /**
     * The pager position is kept on the fragment so it survives adapter rebuilds and is restored
     * to the pager on each banner bind.
     */
    public int getCurrentPagerPosition() {
        return currentPagerPosition;
    }

    public void setCurrentPagerPosition(int currentPagerPosition) {
        this.currentPagerPosition = currentPagerPosition;
    }

    @Override
    public void setPagerPosition(int currentPagerPosition) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public int getMenuItemPosition(boolean down) {
        return 0;
    }

    /** The older home's tab pages (ListFragment, by the tab's type_item) fill their list with the tab's items. */
    private void setTabList(View view, Function<ListView, ListAdapter> adapter) {
        // The factory receives the found ListView so adapters can be built against it; a layout
        // without this id is left untouched.
        ListView listView = view.findViewById(R.id.listView1);
        if (listView != null)
            listView.setAdapter(adapter.apply(listView));
    }

    public void setTracks(View view, TabInfo tabInfo) {
        setTabList(view, list -> new ListAdapterMusicas(this, getLayoutInflater(), tabInfo, list));
    }

    public void setPlaylists(View view, TabInfo tabInfo) {
        // The system and free playlist variants differ only in the playlist type constant given to
        // ListAdapterPlaylists.
        setTabList(view, list -> new ListAdapterPlaylists(this, getLayoutInflater(), tabInfo, list, ListAdapterPlaylists.TYPE_PLAYLIST_SYSTEM));
    }

    public void setAlbum(View view, TabInfo tabInfo) {
        setTabList(view, list -> new ListAdapterAlbuns(this, getLayoutInflater(), tabInfo, list));
    }

    public void setUsers(View view, TabInfo tabInfo) {
        setTabList(view, list -> new ListAdapterUser(this, getLayoutInflater(), tabInfo, list));
    }

    public void setHints(View view, TabInfo tabInfo) {
        setTabList(view, list -> new ListAdapter(this, getLayoutInflater(), tabInfo, list));
    }

    /**
     * Top albums and singles reuse the album adapter, highlights reuse the hints adapter and moods
     * reuse the system-playlist adapter.
     */
    public void setTopAlbums(View view, TabInfo tabInfo) {
        setAlbum(view, tabInfo);
    }

    public void setHighlights(View view, TabInfo tabInfo) {
        setHints(view, tabInfo);
    }

    public void setSingles(View view, TabInfo tabInfo) {
        setAlbum(view, tabInfo);
    }

    public void setMoodsPlaylist(View view, TabInfo tabInfo) {
        setPlaylists(view, tabInfo);
    }

    public void setFreePlaylists(View view, TabInfo tabInfo) {
        setTabList(view, list -> new ListAdapterPlaylists(this, getLayoutInflater(), tabInfo, list, ListAdapterPlaylists.TYPE_PLAYLIST_FREE));
    }

    private PopupWindow popupWindowMenuFilters() {

        // Builds the genre popup from listFiltersContent, marking itemSelected. A row click resets
        // the banner pager to its first page and reloads ribbons for the genre alias at the same
        // position in list, which relies on list and filterTitles sharing one order;
        // retrieveRibbons also dismisses this popup through the popupWindow field. The popup is
        // 200dp wide and as tall as its content.
        PopupWindow popup = new PopupWindow(context);
        ListView listViewFilters = new ListView(context);
        AdapterPopupWindow popupWindowAdapter = new AdapterPopupWindow(context);
        listViewFilters.setAdapter(popupWindowAdapter.setListAdapter(listFiltersContent, itemSelected, false));

        ViewHome viewHome = this;
        listViewFilters.setOnItemClickListener((arg0, v, position, arg3) -> {

            viewHome.setCurrentPagerPosition(0);
            viewHome.retrieveRibbons(viewHome.list.get(position).getGenreAlias());
            //seccion analiticas
            ClickAnalitcs.CLICK_GENRE
                    .addLabelParams(viewHome.mApaManager.getMetadata().getString("ANALYTICS_KEY_GENEROS") + "-" + viewHome.list.get(position).getGenreAlias())
                    .doAnalitics(viewHome.context);
            ScreenAnalitcs.sendScreenEnhanced(viewHome.getActivity().getApplicationContext(), viewHome.list.get(position).getGenreAlias());
            //hasta aca seccion analiticas
            viewHome.itemSelected = arg0.getItemAtPosition(position).toString();

            DiskUtility.getInstance().setValueDataStorage(viewHome.getContext(), "filterPaidUserSelect", viewHome.itemSelected);

        });

        popup.setFocusable(true);
        popup.setOnDismissListener(() -> {
            // Outside the European flavor, dismissing the popup returns the genre button to its
            // idle colors, undoing the pressed style set on click.
            if (!Util.isEuropeanFlavor()) {
                viewHome.buttonGeneros.setTextColor(ContextCompat.getColor(viewHome.context, R.color.text_item_off));
                viewHome.buttonGeneros.setBackgroundResource(R.drawable.medium_item_menu);
            }
        });

        popup.setWidth(Util.getPixelsFromDP(200, context));
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setContentView(listViewFilters);

        if (Util.isEuropeanFlavor()) {
            popup.setBackgroundDrawable(ContextCompat.getDrawable(MyApplication.getAppContext(), R.drawable.background_popup_genres));
        }
        return popup;
    }

    private void resetFilter() {
        // Clears the stored filter, reloads the unfiltered home and blanks lastKnownFilter so a
        // later onCreateView does not bring back the old genre.
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "filterPaidUser", "");
        retrieveRibbons("");
        if (getArguments() != null) {
            getArguments().putString("lastKnownFilter", "");
        }
    }


    private void setFavoriteRadioMusic(Object object) {
        // Reached as structure 117 after a ribbon click asked whether mRadio is a favorite. The
        // favorite flag defaults to false and becomes true only when the reply's isFavorite parses
        // as "true"; the options alert then opens for that radio.
        GeneralLog.d(TAG, "setFavoriteRadioMusic");
        hideLoadingImmediately();
        mRadio.setFavorite(false);
        if (object != null) {
            GeneralLog.d(TAG, "isFavorite[" + ((BaseRequest) object).getIsFavorite());
            if (Boolean.parseBoolean((((BaseRequest) object).getIsFavorite()))) {
                mRadio.setFavorite(true);
            }
        }
        openAlertMaisOpcoesRadio(mRadio);
    }

    void parseFollowingResult(String jsonResult) {
        GeneralLog.d(TAG, "parseFollowingResult");
        try {
            // A reply of "fail" turns the favorite icons off. A null reply throws inside the try
            // and is logged, and the alert is closed in every case.
            if (jsonResult.equals("fail")) {
                vAlert.setFavIcons(false);
            }
        } catch (Exception e) {
            GeneralLog.e(TAG, e.getMessage());
        } finally {
            vAlert.close();
        }
    }


    /**
     * Maps the shared ribbons list to rows: entry 0 is the top menu, entry 1 the banner pager, and
     * from entry 2 onward even entries are titles and odd entries are horizontal content rows.
     */
    class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // Define view types
        private final int TOP_MENU_POSITION = 0;
        private final int BANNER_POSITION = 1;
        private final int TITLE_POSITION = 2;
        private final int RIBBON_POSITION = 3;

        private List<ArrayList<RibbonElement>> ribbonsData;
        private Context context;
        private ViewCommon viewCommon;

        public HomeAdapter(List<ArrayList<RibbonElement>> ribbonsData, Context context, ViewCommon viewCommon) {
            this.ribbonsData = ribbonsData;
            this.context = context;
            this.viewCommon = viewCommon;
        }

        @Override
        public int getItemViewType(int position) {
            int size = getItemCount();
            if (position > 1) {
                return (position % 2 != 0) ? RIBBON_POSITION : TITLE_POSITION;
            }
            return (position == TOP_MENU_POSITION) ? TOP_MENU_POSITION : BANNER_POSITION;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Outside the European flavor, fonts are applied to the whole parent group before each
            // row is inflated.
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View layout;
            if (!Util.isEuropeanFlavor()) {
                TextViewFunctions.setFontView(getActivity(), viewGroup);
            }
            switch (viewType) {
                case BANNER_POSITION:
                    layout = layoutInflater.inflate(R.layout.banner_layout_new_home, viewGroup, false);
                    return new HomeAdapter.ViewHolderBanner(layout);
                case RIBBON_POSITION:
                    layout = layoutInflater.inflate(R.layout.ribbon_home, viewGroup, false);
                    return new HomeAdapter.ViewHolder(layout);
                case TITLE_POSITION:
                    layout = layoutInflater.inflate(R.layout.new_home_ribbon_titles, viewGroup, false);
                    return new HomeAdapter.ViewHolderTitle(layout);
                case TOP_MENU_POSITION:
                    // Native mode uses a header layout with only a text field; otherwise the menu
                    // buttons get their labels from metadata at creation time.
                    if (isNativeHomeActive) {
                        layout = layoutInflater.inflate(R.layout.header_native_home, viewGroup, false);
                    } else {
                        layout = layoutInflater.inflate(R.layout.top_menu_new_inicio, viewGroup, false);
                        Button buttonListas = (Button) layout.findViewById(R.id.button_new_inicio_listas);
                        Button buttonGeneros = (Button) layout.findViewById(R.id.button_new_inicio_generos);
                        Button buttonDJ = (Button) layout.findViewById(R.id.button_new_inicio_dj);
                        Button buttonMiMusica = (Button) layout.findViewById(R.id.button_new_inicio_mi_musica);
                        Button buttonPodcast = (Button) layout.findViewById(R.id.button_new_inicio_podcast);
                        Button buttonRadio = (Button) layout.findViewById(R.id.button_new_inicio_radio);
                        buttonListas.setText(ApaManager.getInstance().getMetadata().getString("top_menu_playlist"));
                        buttonGeneros.setText(ApaManager.getInstance().getMetadata().getString("top_menu_genres"));
                        buttonRadio.setText(ApaManager.getInstance().getMetadata().getString("top_menu_radio"));
                        buttonPodcast.setText(ApaManager.getInstance().getMetadata().getString("title_podcasts"));
                        buttonMiMusica.setText(ApaManager.getInstance().getMetadata().getString("top_menu_mi_musica"));
                        buttonDJ.setText(ApaManager.getInstance().getMetadata().getString("title_djs"));
                    }


                    return new HomeAdapter.ViewHolderTopMenu(layout);
            }

            // Not reached for the four types that getItemViewType produces.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            // Every type reads its own entry, so the list must hold an entry, even a placeholder,
            // at positions 0 and 1.
            List<RibbonElement> ribbons = ribbonsData.get(position);
            switch (getItemViewType(position)) {

                case BANNER_POSITION:
                    ViewHolderBanner viewHolderBanner = (ViewHolderBanner) viewHolder;
                    // New-experience users outside native mode page through ribbonsBanners;
                    // everyone else pages through this row's own elements.
                    if (hasNewExperience && !isNativeHomeActive) {
                        adapterBanners = new BannerAdapter(context, ribbonsBanners, filter, viewCommon);
                    } else {
                        adapterBanners = new BannerAdapter(context, (List) ribbons, filter, viewCommon);
                    }
                    GeneralLog.d("banner count", String.valueOf(ribbons.size()));
                    pagerBanner = viewHolderBanner.banners;
                    View topView = getView();
                    if (topView != null) {
                        // The right padding equals the view width minus the banner width
                        // dimension, and with clipping off the next page shows in that gap. For
                        // example, a width of 1080 and a banner width of 900 give a padding of
                        // 180.
                        int width = topView.getWidth();
                        float height = context.getResources().getDimension(R.dimen.width_banner_home);
                        int pixelMargin = (int) (width - height);
                        pagerBanner.setClipToPadding(false);
                        pagerBanner.setPadding(0, 0, pixelMargin, 0);
                        pagerBanner.setPageMargin(0);

                    }

                    if (ribbons.isEmpty()) {
                        pagerBanner.setVisibility(View.GONE);
                    } else {

                        pagerBanner.setAdapter(adapterBanners);

                        // A filtered home gets a fixed 165dp pager and a circle indicator; the
                        // unfiltered home keeps the layout height.
                        if (!filter.isEmpty()) {
                            pagerBanner.getLayoutParams().height = Util.getPixelsFromDP(165, context);
                            viewHolderBanner.circlePageIndicator.setViewPager(pagerBanner);
                        }

                        pagerBanner.setCurrentItem(getCurrentPagerPosition());
                        // The previous listener is removed before a new one is added, so rebinding
                        // never stacks several listeners on one pager.
                        if (viewHolderBanner.pageChangeListener != null) {
                            pagerBanner.removeOnPageChangeListener(viewHolderBanner.pageChangeListener);
                        }
                        viewHolderBanner.pageChangeListener = new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Each page change updates the menu background from ribbonsBanners
                                // and stores the page, so a rebind returns to the same page.
                                setBackground(position, ribbonsBanners);
                                setCurrentPagerPosition(position);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        };
                        pagerBanner.addOnPageChangeListener(viewHolderBanner.pageChangeListener);
                    }

                    break;
                case TOP_MENU_POSITION:


                    // Native mode shows the country name and sends a screen analytics event on
                    // each bind of the header.
                    if (isNativeHomeActive) {
                        ((ViewHolderTopMenu) viewHolder).textHeader.setText(NativeHomeSingleton.getInstance().getCountryName());
                        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_PAIS_DETALHE" + NativeHomeSingleton.getInstance().getCountryName());

                    } else {
                        ViewHolderTopMenu viewHolderTopMenu = (ViewHolderTopMenu) viewHolder;

                        buttonGeneros = viewHolderTopMenu.buttonGeneros;

                        if (Util.isEuropeanFlavor()) {
                            buttonGeneros.setText(ApaManager.getInstance().getMetadata().getString("top_menu_genres"));

                            // In the European flavor the genre button looks selected only for a
                            // real genre, not for an empty filter or "general".
                            if (filter != null && !filter.isEmpty() && !filter.equals("general")) {
                                buttonGeneros.setTextColor(context.getResources().getColor(R.color.popup_genres_selected));
                            } else {
                                buttonGeneros.setTextColor(context.getResources().getColor(R.color.text_item_off));
                            }
                        }

                        // This code can only make the radios button visible; when the flag is not
                        // "true" its visibility is left as the layout sets it.
                        if (Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getShowRadiosMenu())) {
                            viewHolderTopMenu.buttonRadios.setVisibility(View.VISIBLE);
                        }

                        if (isDJsAvailable) {
                            viewHolderTopMenu.buttonDJ.setVisibility(View.VISIBLE);
                        } else {
                            viewHolderTopMenu.buttonDJ.setVisibility(View.GONE);
                        }

                        viewHolderTopMenu.buttonPodcast.setVisibility(View.GONE);

                        viewHolderTopMenu.buttonListas.setOnClickListener(view1 -> {
                            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST);
                            if (MySubscription.isPreview(context)) {
                                ClickAnalitcs.CLICK_PLAYLIST.doAnalitics(context);
                            }
                        });

                        buttonGeneros.setOnClickListener(view1 -> {

                            ClickAnalitcs.CLICK_GENRE.addLabelParams("ANALYTICS_KEY_GENEROS").doAnalitics(context);

                            // The array is sized to the genre titles so toArray fills it in place.
                            // The popup opens only when titles exist: on Android N and later it is
                            // placed at the button's window position plus its height, and on older
                            // versions it is shown as a dropdown.
                            listFiltersContent = new String[filterTitles != null ? filterTitles.size() : 0];
                            if (!Util.isEuropeanFlavor()) {
                                buttonGeneros.setTextColor(ContextCompat.getColor(context, R.color.text_item_pressed));
                                buttonGeneros.setBackgroundResource(R.drawable.middle_item_pressed);
                            }

                            if (filterTitles != null && filterTitles.size() > 0) {

                                filterTitles.toArray(listFiltersContent);
                                popupWindow = popupWindowMenuFilters();
                                popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    int[] location = new int[2];
                                    view1.getLocationInWindow(location);
                                    popupWindow.showAtLocation(view1, Gravity.NO_GRAVITY, location[0], location[1] + view1.getHeight());
                                } else {
                                    popupWindow.showAsDropDown(view1, 0, 0);
                                }
                            } else {
                                // Without titles no popup opens; the next click rebuilds the array
                                // from filterTitles first.
                                listFiltersContent = new String[1];
                                listFiltersContent[0] = "Cargando...";
                            }

                        });

                        // The radios and music buttons reset the shared pager page to 0 before
                        // switching state, so the target screen starts on its first page.
                        viewHolderTopMenu.buttonRadios.setOnClickListener(view1 -> {
                            MyApplication.setPagerPage(0);
                            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.RADIO);
                            ClickAnalitcs.LEFT_MENU_RADIOS.doAnalitics(context);
                        });

                        viewHolderTopMenu.buttonDJ.setOnClickListener(view1 -> {
                            if (MySubscription.isPreview(context)) {
                                ClickAnalitcs.LEFT_MENU_DJS_FREE.doAnalitics(context);
                            } else {
                                ClickAnalitcs.LEFT_MENU_DJS.doAnalitics(context);
                            }
                            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.DJ_PROFILES);
                        });

                        viewHolderTopMenu.buttonMiMusica.setOnClickListener(view1 -> {
                            MyApplication.setPagerPage(0);
                            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.DOWNLOADS);
                            if (MySubscription.isPreview(context)) {
                                ClickAnalitcs.LEFT_MENU_DOWNLOADS_FREE_TOP.doAnalitics(context);
                            } else {
                                ClickAnalitcs.LEFT_MENU_DOWNLOADS_TOP.doAnalitics(context);
                            }
                        });
                    }


                    break;
                case RIBBON_POSITION:

                    Context mcontext = context;
                    // A new horizontal layout manager is created on each bind. The first element's
                    // ribbon type chooses the adapter, so every content row must be non-empty.
                    LinearLayoutManager rowLayoutManager = new LinearLayoutManager(mcontext);
                    rowLayoutManager.setAutoMeasureEnabled(true);
                    rowLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    ViewHolder viewHolderRow = (HomeAdapter.ViewHolder) viewHolder;
                    viewHolderRow.ribbon.setLayoutManager(rowLayoutManager);

                    if (ribbons.get(0).getRibbonType().equals("dj")) {
                        // DJ rows show at most 20 entries through a subList view, so 35 DJs show
                        // as 20 and 12 show as 12.
                        int countDJs = (ribbons.size() < 20) ? ribbons.size() : 20;
                        ribbons = ribbons.subList(0, countDJs);
                        UsersAdapter myDataset = new UsersAdapter(ribbons, context, viewCommon);
                        viewHolderRow.ribbon.setAdapter(myDataset);
                    } else if (ribbons.get(0).getRibbonType().equals("event")) {
                        // The events row ignores its own placeholder entry and shows the
                        // fragment's events list for the current country.
                        EventAdapterHome adapter = new EventAdapterHome(context, ViewHome.this, events, countryCode);
                        viewHolderRow.ribbon.setAdapter(adapter);
                    } else {
                        RibbonAdapter myDataset = new RibbonAdapter(ribbons, context, viewCommon, filter);
                        viewHolderRow.ribbon.setAdapter(myDataset);
                        // A radio tap stores the radio, shows loading and asks for its favorite
                        // state; the reply comes back through setContentInView as structure 117.
                        myDataset.setOnItemClickListener(object -> {
                            mRadio = (Radio) object;
                            if (mRadio != null) {
                                showLoading();
                                controllerFavorites.isFavoriteRadio(mRadio.getRadioId());
                            }
                        });
                    }

                    break;
                case TITLE_POSITION:

                    ViewHolderTitle viewHolderTitle = (HomeAdapter.ViewHolderTitle) viewHolder;
                    // The title row displays the title of its first element.
                    viewHolderTitle.ribbonTitle.setText(ribbons.get(0).getRibbonTitle());
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the top-menu and banner entries.
            return ribbonsData.size();
        }

        /**
         * Computes a negative page margin, in pixels converted with Util.getDPFromPixels, from
         * orientation, the tablet flag, the density bucket and the exact densityDpi. Combinations
         * not matched leave the margin unchanged. The offscreen limit is 2 except on a phone in
         * portrait with a filter active, where it is 1.
         */
        class ViewHolderBanner extends RecyclerView.ViewHolder {

            public boolean isTablet;
            public ViewPager banners;
            public CirclePageIndicator circlePageIndicator;
            public ViewPager.OnPageChangeListener pageChangeListener;

            /**
             * Creates a new ViewHolder.
             *
             * @param itemView - Root {@link View} for this ViewHolder.
             */
            public ViewHolderBanner(View itemView) {
                super(itemView);

                isTablet = context.getResources().getBoolean(R.bool.isTablet);
                banners = (ViewPager) itemView.findViewById(R.id.newHomeBanner);
                circlePageIndicator = (CirclePageIndicator) itemView.findViewById(R.id.newHomeBannerPageIndicator);

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                GeneralLog.d("Density", String.valueOf(metrics.densityDpi));

                int pixels = 0;

                // Density buckets returned by Util.getDensityName: 1 to 5
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Landscape applies to phones and tablets alike.
                    switch (Util.getDensityName(context)) {
                        case 1:
                            switch (metrics.densityDpi) {
                                case DisplayMetrics.DENSITY_TV:
                                    pixels = -385;
                                    banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                                    break;
                                case DisplayMetrics.DENSITY_MEDIUM:
                                    // Medium density uses a separate margin when isXLarge reports
                                    // true.
                                    if (isXLarge()) {
                                        pixels = -895;
                                        banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                                    } else {
                                        pixels = -325;
                                        banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                                    }
                                    break;
                            }
                            break;
                        case 2:
                            switch (metrics.densityDpi) {
                                case DisplayMetrics.DENSITY_HIGH:
                                    pixels = -940;
                                    banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                                    break;
                                default:
                                    pixels = -300;
                                    banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                                    break;
                            }
                            break;
                        case 3:
                        case 4:
                        case 5:
                            if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                                pixels = -1060;
                                banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                            }
                            break;
                    }
                    banners.setOffscreenPageLimit(2);
                } else if (isTablet && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Portrait tablets use their own table, and buckets 3 to 5 always set a margin
                    // here, choosing between two values by XHIGH density.
                    switch (Util.getDensityName(context)) {
                        case 1:
                            switch (metrics.densityDpi) {
                                case DisplayMetrics.DENSITY_TV:
                                    pixels = -325;
                                    banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                                    break;
                                case DisplayMetrics.DENSITY_MEDIUM:
                                    pixels = -100;
                                    banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                                    break;
                            }
                            break;
                        case 2:
                            pixels = -190;
                            banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                            break;
                        case 3:
                        case 4:
                        case 5:
                            if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                                pixels = -720;
                            } else {
                                pixels = -700;
                            }
                            banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                            break;
                    }
                    banners.setOffscreenPageLimit(2);
                } else {
                    GeneralLog.d("running", "smartphone");

                    // On phones the margin depends on the filter value at the moment the holder is
                    // created, and only the unfiltered home gets a margin.
                    if (filter.isEmpty()) {
                        switch (Util.getDensityName(context)) {
                            case 1:
                                pixels = -15;
                                banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                                break;
                            case 2:
                                pixels = -90;
                                banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                                break;
                            case 3:
                                pixels = -160;
                                banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                                break;
                            case 4:
                                pixels = -380;
                                banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                                break;
                            case 5:
                                pixels = -650;
                                banners.setPageMargin(Util.getDPFromPixels(pixels, context));
                                break;
                        }
                        banners.setOffscreenPageLimit(2);
                    } else {
                        banners.setOffscreenPageLimit(1);

                    }
                }
            }
        }

        class ViewHolderTitle extends RecyclerView.ViewHolder {

            public TextView ribbonTitle;

            /**
             * Creates a new ViewHolder.
             *
             * @param itemView - Root {@link View} for this ViewHolder.
             */
            public ViewHolderTitle(View itemView) {
                super(itemView);
                ribbonTitle = (TextView) itemView.findViewById(R.id.ribbon_title);
                // The European flavor applies the title typeface to each title as it is created.
                if (Util.isEuropeanFlavor())
                    TextViewFunctions.setTypeFaceTitle(getContext(), ribbonTitle);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView ribbon;

            public ViewHolder(View itemView) {
                super(itemView);
                // Holds the nested horizontal list for a content row.
                ribbon = (RecyclerView) itemView.findViewById(R.id.row_recycler);
            }
        }

        class ViewHolderTopMenu extends RecyclerView.ViewHolder {
            TextView textHeader;
            Button buttonListas;
            Button buttonGeneros;
            Button buttonRadios;
            Button buttonPodcast;
            Button buttonDJ;
            Button buttonMiMusica;

            public ViewHolderTopMenu(View itemView) {
                super(itemView);
                // Native holders look up only the header text and leave the buttons null; other
                // holders do the opposite. Binding branches on the same static flag, so the right
                // fields exist as long as the mode does not change between creation and binding.
                if (isNativeHomeActive) {
                    textHeader = (TextView) itemView.findViewById(R.id.text_native_home);
                } else {
                    buttonListas = (Button) itemView.findViewById(R.id.button_new_inicio_listas);
                    buttonGeneros = (Button) itemView.findViewById(R.id.button_new_inicio_generos);
                    buttonRadios = (Button) itemView.findViewById(R.id.button_new_inicio_radio);
                    buttonPodcast = (Button) itemView.findViewById(R.id.button_new_inicio_podcast);
                    buttonDJ = (Button) itemView.findViewById(R.id.button_new_inicio_dj);
                    buttonMiMusica = (Button) itemView.findViewById(R.id.button_new_inicio_mi_musica);
                }

            }
        }
    }

}
