/*
 * Builds the home screen for users without a plan as one vertical RecyclerView. Index 0 is a top
 * menu, index 1 is a banner pager, and the rows after that come in pairs of a title row and a
 * content row. Controllers answer asynchronously through setContentInView, keyed by a method id.
 * The base ribbon reply rebuilds HomeAdapter over the shared ribbons list, and on the unfiltered
 * home it starts a chain: artist radios lead to genre radios, then to a top-40 request, while
 * events load alongside. Each later result is spliced into ribbons after an anchor title and shown
 * by notifying the adapter. A genre filter decides which ribbons are requested and how back,
 * banners and that chain behave. The filter is picked from a popup, persisted in storage, and
 * restored from arguments or saved state.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.support.v7.content.res.AppCompatResources;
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
import com.alrarix.managers.request.tasks.FavoritesRadiosTask;
import com.alrarix.models.Radio;
import com.alrarix.models.TopRadios;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.BannerAdapter;
import com.draralor.imk.adapters.EventAdapterHome;
import com.draralor.imk.adapters.RibbonAdapter;
import com.draralor.imk.adapters.radios.AdapterGridRadiosArtist;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.beans.Mobzilla.StationsRequest;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerEvents;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.ControllerFreeHome;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Event;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.ShowUpsellScreenImpl;
import com.draralor.imk.utils.GeoLocationUtils;
import com.draralor.imk.utils.NetDialogUtils;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.WhatsNewUtils;
import com.draralor.imk.utils.pageindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on state declared in a superclass: filter, ribbons, ribbonsBanners, rootView, context,
 * activity, controller, secondaryController, vAlert, adapterBanners and pagerBanner. It also uses
 * inherited helpers such as showLoading, orderRadios, setupAds and getIndexFromPosition. filter
 * must be non-null once onCreateView has run, because many paths call filter.isEmpty() on it.
 */
@Instrumented
public class ViewFreeHome extends ViewHomeParent {
    private static String TAG = ViewFreeHome.class.getName();
    /**
     * The same object as this. It is kept as a field so HomeAdapter receives the fragment as its
     * ViewCommon and setFinalRibbons can call hideLoadingImmediately through it.
     */
    private ViewFreeHome viewNewHome = this;
    /**
     * Static so getResponsiveUIActivityReference works without an instance. Being weak, it lets
     * the activity be collected once destroyed, after which the getter returns null. It is
     * replaced on every onCreateView.
     */
    private static WeakReference<ResponsiveUIActivity> responsiveUIActivityReference;
    /**
     * Index of the banner page last shown. It is put back onto the pager whenever the banner row
     * binds, and it is saved across recreation. Picking a genre resets it to 0, so the new banner
     * set starts at its first page.
     */
    private int currentPagerPosition = 0;
    private RecyclerView recyclerView;
    /**
     * Parsed event list. The event ribbon row holds only a marker element, so EventAdapterHome
     * reads the real items from here when that row binds.
     */
    private List<Event> events;
    /**
     * When this holds a non-empty locality, station lists are narrowed to that city through
     * GeoLocationUtils.getStationsByCity before they become ribbons.
     */
    private Address addressFound = null;
    /**
     * Both flags start true and are flipped to false the first time their ribbon is added, and no
     * code in this class sets them back. So one fragment instance adds the news ribbon and the top
     * radios ribbon at most once each, and later replies add none.
     */
    private boolean canPaintNewstation = true;
    private boolean canPaintstation = true;
    /**
     * Label of the last genre picked in the popup. It is persisted under "filterFreeUserSelect"
     * and handed to the popup adapter so that entry can be marked.
     */
    private String itemSelected = "";
    /**
     * Radio from the last ribbon item tap. The favorite-status reply (117) and the follow and
     * unfollow replies (115, 116) all act on it, so it must be set before any of them arrives.
     */
    private Radio mRadio;
    /**
     * Gate for setContentArtist: a reply is processed only while control is below 2, and every
     * call adds 1. onPause, resetFilter and choosing an empty filter set it back to 1. Example:
     * after a reset control is 1, so the first artist reply is parsed and control becomes 2. A
     * second reply then only refreshes the list, and control becomes 3.
     */
    private int control = 1;
    /**
     * Taken from the top menu holder on bind, so the popup's dismiss listener can give the button
     * back its normal colors.
     */
    private Button buttonGeneros;
    /**
     * Genre names, in the same order as list. They are saved and restored with the instance state
     * and copied into listFiltersContent when the genres button is tapped.
     */
    private ArrayList<String> filterTitles;
    private HomeAdapter homeAdapter;
    /**
     * Genre objects from the filter list reply. A popup tap position indexes straight into this
     * list to get the alias, so its order must match filterTitles and listFiltersContent.
     */
    private ArrayList<ViewHomeParent.GenreList.Genre> list;
    private String[] listFiltersContent;
    /**
     * The genre popup currently in use. A new one is built on every tap of the genres button, and
     * closePopUp dismisses it when new ribbons arrive.
     */
    private PopupWindow popupWindow;
    /**
     * Kept so that rebinding the banner row removes the previous listener before adding a new one,
     * leaving exactly one listener on the pager.
     */
    private ViewPager.OnPageChangeListener bannerPageChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        GeneralLog.d(TAG, "idioma: " + DiskUtility.getInstance().getLanguage());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_HOME");
        rootView = inflater.inflate(R.layout.new_home, container, false);
        // The filter is resolved in layers. First comes the stored value, or "" when that is null
        // or empty. A "genreAlias" argument replaces it when the bundle has one. Finally the value
        // in savedInstanceState, further down, wins over both. Example: stored "rock", argument
        // "jazz" and no saved state give "jazz".
        String lastFilterSaved = DiskUtility.getInstance().getValueDataStorage(context, "filterFreeUser");
        itemSelected = DiskUtility.getInstance().getValueDataStorage(getContext(), "filterFreeUserSelect", "");
        filter = TextUtils.isEmpty(lastFilterSaved) ? "" : lastFilterSaved;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            filter = bundle.getString("genreAlias", filter);
            // Writes the resolved value back into the arguments, so a later recreation of the view
            // reads the same alias even when the caller passed none.
            bundle.putString("genreAlias", filter);
        }
        responsiveUIActivityReference = new WeakReference<>((ResponsiveUIActivity) getActivity());
        initController();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerContainer);
        // Applies the app fonts to every text view in the inflated layout.
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        getActivity().setTitle(null);
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(true, null);
        // European-flavor builds put the metadata title "title_inicio" in the toolbar and show the
        // music id button. onResume repeats this toolbar setup, so it is restored when the user
        // comes back to the screen.
        if(Util.isEuropeanFlavor()) {
            ((ResponsiveUIActivity) getActivity()).modificarToolbar(true, ApaManager.getInstance().getMetadata().getString("title_inicio"));
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
        }

        // Values written by onSaveInstanceState take precedence over both storage and arguments,
        // including the filter titles, so the genre popup works before the filter list is fetched
        // again.
        if (savedInstanceState != null) {
            filter = savedInstanceState.getString("filter");
            currentPagerPosition = savedInstanceState.getInt("currentPagerPosition");
            filterTitles = savedInstanceState.getStringArrayList("filterTitles");
        }

        // A ControllerFavorites instance, used when a ribbon item is tapped to ask whether that
        // radio is a favorite.
        secondaryController = getSecondaryController();
        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From here on, context is the one of the created view.
        context = view.getContext();
        if (activity == null) return;
    }

    @Override
    public void setContentInView(Object content, int methodId, String errorCode) {
        // Dispatches each controller reply by methodId. Null or empty content hides the loading
        // indicator right away but still reaches the switch. Handlers such as setRibbonsInView,
        // setContentGenres, setEvents and setListGenresInView test for null themselves.
        super.setContentInView(content, methodId, errorCode);
        if (content == null || content == "") {
            GeneralLog.d(TAG, "PINTAR LISTA VACIA");
            hideLoadingImmediately();
        }
        switch (methodId) {
            // Base ribbons. initRequest runs only after non-null content, because the follow-up
            // handlers splice into the ribbons list and rely on the adapter that setRibbonsInView
            // has just built.
            case 2:
                setRibbonsInView(content);
                if (content != null)
                    initRequest();
                break;

            case 4:
                setMusicAndTalksInView(content);
                break;

            case 1:
                setListGenresInView(content);
                break;

            case 5:
                setContentGenres(content);
                break;

            case 6:
                setContentArtist(content);
                break;

            case 7:
                setEvents(content);
                break;

            case 8:
                // The content is cast without a check, so replies with this id must carry a List
                // of TopRadios.
                setTopRadios((List<TopRadios>) content);
                break;

            // Follow and unfollow replies. parseFollowingResult settles the alert first. Then the
            // cache RequestMusicManager holds for a FavoritesRadiosTask is cleared, so a later
            // favorites request is not answered from it.
            case 115:
                GeneralLog.d(TAG, mRadio.getRadioId() + " :::::SEGUIR:::::::::::: " + ((BaseRequest) content).getResponse());
                parseFollowingResult(((BaseRequest) content).getResponse());
                RequestMusicManager.getInstance().clearCache(new FavoritesRadiosTask(getContext()));
                break;

            case 116:
                GeneralLog.d(TAG, "NO SEGUIR::::::::::::" + ((BaseRequest) content).getResponse());
                parseFollowingResult(((BaseRequest) content).getResponse());
                RequestMusicManager.getInstance().clearCache(new FavoritesRadiosTask(getContext()));
                break;

            // Favorite-status reply for mRadio, started by a tap on a ribbon item.
            case 117:
                setFavoriteRadioMusic(content);
                break;
        }
    }

    /**
     * Starts the follow-ups that only the unfiltered home shows. Artist radios need the commercial
     * parameter showRadiosMenu to read as "true"; Boolean.valueOf ignores case and gives false for
     * null. Events need the current store country to be enabled in metadata.
     */
    private void initRequest() {
        if (filter.isEmpty()){
            if (Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getShowRadiosMenu()))
                ((ControllerFreeHome) controller).loadRadiosArtist();
            if (ApaManager.getInstance().getMetadata().isCountryEventosEnabled(Store.getCountryCode(context)))
                ((ControllerFreeHome) controller).loadEvents();
        }
    }

    /**
     * homeAdapter holds the same list object as ribbons, so inserts into ribbons only need a
     * notify. The adapter must already exist, which the base reply guarantees through
     * setFinalRibbons.
     */
    private void updateRibbons() {
        homeAdapter.notifyDataSetChanged();
    }

    /**
     * Appends an events section as a title row plus a content row. The content row carries only a
     * marker element whose ribbonType is "event", and onBindViewHolder binds EventAdapterHome to
     * the events field when it sees that type. Adding both rows together keeps the even-title,
     * odd-content layout that getItemViewType derives from index parity.
     */
    private void setEvents(Object content) {
        if (content != null) {
            try {
                // The content's string form must be a JSON array. On a JSONException nothing is
                // added and the list stays as it was.
                events = ControllerEvents.parseEvents(new JSONArray(content.toString()));
                // An empty event list adds no section at all, not even its title.
                if (!events.isEmpty()) {
                    List<RibbonElement> ribbonEventsTitle = new ArrayList<>();
                    String titleEvents = ApaManager.getInstance().getMetadata().getString("menu_events");
                    ribbonEventsTitle.add(new RibbonElement(titleEvents));
                    List<RibbonElement> eventsList = new ArrayList<>();
                    RibbonElement ribbonElement = new RibbonElement();
                    /**
                     * Propiedad llamada ribbonType para identificar ribbon dentro del recycler
                     */
                    ribbonElement.setRibbonType("event");
                    eventsList.add(ribbonElement);
                    ribbons.add((ArrayList<RibbonElement>) ribbonEventsTitle);
                    ribbons.add((ArrayList<RibbonElement>) eventsList);
                    updateRibbons();
                }
            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        }
    }

    /**
     * Starts from not-favorite and switches to favorite only when the reply's isFavorite text
     * parses as true. So a null reply still opens the options alert, showing the radio as not a
     * favorite.
     */
    void setFavoriteRadioMusic(Object content) {
        GeneralLog.d(TAG, "setFavoriteRadioMusic");
        hideLoadingImmediately();
        mRadio.setFavorite(false);
        if (content != null) {
            GeneralLog.d(TAG, "isFavorite[" + ((BaseRequest) content).getIsFavorite());
            if (Boolean.parseBoolean(((BaseRequest) content).getIsFavorite()))
                mRadio.setFavorite(true);
        }
        openAlertMaisOpcoesRadio(mRadio);
    }

    /**
     * A reply of "fail" turns the favorite icons off, and any other reply leaves them as they are.
     * The finally block closes vAlert in every case, including a null response, where equals
     * throws and the exception is only logged.
     */
    void parseFollowingResult(String response) {
        GeneralLog.d(TAG, "parseFollowingResult");
        try {
            if (response.equals("fail"))
                vAlert.setFavIcons(false);
        } catch (Exception e) {
            GeneralLog.e(TAG, e.getMessage());
        } finally {
            vAlert.close();
        }
    }

    /**
     * Parses a JSON array of genres with Gson and rebuilds list and filterTitles so that index i
     * in both refers to the same genre. If fromJson throws, both fields keep their earlier
     * contents, because they are reassigned only after it returns. A null result leaves both
     * fields empty, and the genres button then shows its placeholder instead of a popup.
     */
    void setListGenresInView(Object content) {
        GeneralLog.d(TAG, "setListGenresInView");
        if (content != null) {
            try {
                Gson gson = new Gson();
                ViewHomeParent.GenreList.Genre[] navItems = gson.fromJson(content.toString(), ViewHomeParent.GenreList.Genre[].class);
                list = new ArrayList<>();
                filterTitles = new ArrayList<>();
                if (navItems != null) {
                    for (ViewHomeParent.GenreList.Genre item : navItems) {
                        list.add(item);
                    }

                    if (!list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            filterTitles.add(list.get(i).getGenreName());
                        }
                    } else {
                        GeneralLog.d(TAG, "Lista generos: VACIA");
                    }
                }
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        }
    }

    /**
     * Rebuilds the whole list from a ribbon reply. Any open genre popup is closed first, and
     * nothing more happens when the fragment is detached or the content is null. With a filter,
     * the banner row is taken from index 1 of the parsed ribbons; without one, setupAds prepares
     * the banners. setFinalRibbons then builds a fresh adapter over the new list, so sections
     * spliced into the previous list are dropped.
     */
    void setRibbonsInView(Object content) {
        GeneralLog.d(TAG, "setGenresInView");
        // Looked up again from rootView so the adapter goes onto the list inside the current view.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerContainer);
        closePopUp();
        if (!isAdded() || content == null) return;
        ribbons = ControllerFreeHome.parseElementsFromJson(content.toString(), filter);
        if (ribbons != null) {
            if (filter.isEmpty()) {
                setupAds();
            } else {
                ribbonsBanners = (ArrayList) ribbons.get(1);
            }
        }
        setFinalRibbons();
    }

    /**
     * Converts each TopRadios into a StationsRequest.Station so the station-to-ribbon conversion
     * can be reused; dial becomes frequency and country becomes country code. It shares
     * canPaintstation with the music stations in setMusicAndTalksInView. Whichever of the two
     * replies first brings stations adds the top radios ribbon, and the later one adds none.
     */
    private void setTopRadios(List<TopRadios> content) {
        if (content == null || content.size() == 0) return;
        ArrayList<StationsRequest.Station> stations = new ArrayList<>();
        for (int i = 0; i < content.size(); i++) {
            StationsRequest.Station s = new StationsRequest.Station();
            s.setStationId(content.get(i).getStationId());
            s.setRadioName(content.get(i).getName());
            s.setRadioImageUrl(content.get(i).getImageUrl());
            s.setStreamingUrl(content.get(i).getStreamingURL());
            s.setEncoding(content.get(i).getEncoding());
            s.setFrequency(content.get(i).getDial());
            s.setBand(content.get(i).getBand());
            s.setCity(content.get(i).getCity());
            s.setCountryCode(content.get(i).getCountry());
            stations.add(s);
        }

        if (!stations.isEmpty()) {
            GeneralLog.d(TAG, "talkStations:: " + stations.size());
            // With a known locality, only stations of that city go into the ribbon; otherwise the
            // whole list does. Both branches take the title from the metadata key
            // "ribbon_top_radios_title".
            if (addressFound != null && !TextUtils.isEmpty(addressFound.getLocality()) && canPaintstation) {
                List<ArrayList<RibbonElement>> top = ControllerFreeHome.parseFromStationModelToRibbonModel(GeoLocationUtils.getStationsByCity(addressFound.getLocality(), stations), ApaManager.getInstance().getMetadata().getString("ribbon_top_radios_title"));
                canPaintstation = !canPaintstation;
                addTopRadios(top);
            } else {
                if (canPaintstation) {
                    List<ArrayList<RibbonElement>> ribbonElementsTop = ControllerFreeHome.parseFromStationModelToRibbonModel(stations, ApaManager.getInstance().getMetadata().getString("ribbon_top_radios_title"));
                    canPaintstation = !canPaintstation;
                    addTopRadios(ribbonElementsTop);
                }
            }
        }
    }

    /**
     * Handles a combined reply. Talk stations become a ribbon titled by "menu_noticias", sorted by
     * orderRadios and guarded by canPaintNewstation. Music stations become the top radios ribbon,
     * guarded by canPaintstation. Each list is skipped when null, and a known locality narrows it
     * to that city first.
     */
    void setMusicAndTalksInView(Object content) {
        GeneralLog.d(TAG, "setMusicAndTalksInView");
        if (content != null) {
            StationsRequest stationsRequest = (StationsRequest) ControllerFreeHome.parseRadioResponse(content.toString(), StationsRequest.class);
            ArrayList<StationsRequest.Station> musicStations = stationsRequest.getMusicStations();
            ArrayList<StationsRequest.Station> talkStations = stationsRequest.getTalkStations();
            if (talkStations != null) {
                GeneralLog.d(TAG, "talkStations:: " + talkStations.size());
                // The city branch sorts only the stations left after narrowing, so the ribbon
                // shows that city's talk stations in orderRadios order.
                if (addressFound != null && !TextUtils.isEmpty(addressFound.getLocality()) && canPaintNewstation) {
                    ArrayList<StationsRequest.Station> stationsByCity = GeoLocationUtils.getStationsByCity(addressFound.getLocality(), talkStations);
                    orderRadios(stationsByCity);
                    List<ArrayList<RibbonElement>> newRadios = ControllerFreeHome.parseFromStationModelToRibbonModel(stationsByCity, ApaManager.getInstance().getMetadata().getString("menu_noticias"));
                    canPaintNewstation = !canPaintNewstation;
                    addRadioNews(newRadios);
                } else {
                    if (canPaintNewstation) {
                        orderRadios(talkStations);
                        List<ArrayList<RibbonElement>> ribbonElementsTop = ControllerFreeHome.parseFromStationModelToRibbonModel(talkStations, ApaManager.getInstance().getMetadata().getString("menu_noticias"));
                        canPaintNewstation = !canPaintNewstation;
                        addRadioNews(ribbonElementsTop);
                    }
                }
            }


            // Music stations go in unsorted. They share the anchor used by addRadioNews, so their
            // final place depends on which of the two is inserted later.
            if (musicStations != null) {
                GeneralLog.d(TAG, "musicStations:: " + musicStations.size());
                if (addressFound != null && !TextUtils.isEmpty(addressFound.getLocality()) && canPaintstation) {
                    List<ArrayList<RibbonElement>> topRadios = ControllerFreeHome.parseFromStationModelToRibbonModel(GeoLocationUtils.getStationsByCity(addressFound.getLocality(), musicStations), ApaManager.getInstance().getMetadata().getString("ribbon_top_radios_title"));
                    canPaintstation = !canPaintstation;
                    addTopRadios(topRadios);

                } else {
                    if (canPaintstation) {
                        List<ArrayList<RibbonElement>> top = ControllerFreeHome.parseFromStationModelToRibbonModel(musicStations, ApaManager.getInstance().getMetadata().getString("ribbon_top_radios_title"));
                        canPaintstation = !canPaintstation;
                        addTopRadios(top);
                    }
                }
            }

        }
    }

    /**
     * Genre radios. A non-empty array is inserted after the artist section, and only then is the
     * top-40 request sent for the store country. That request therefore depends on this reply
     * having items.
     */
    void setContentGenres(Object content) {
        GeneralLog.d(TAG, "setContentGenres");
        if (content != null) {
            Gson gson = GsonSingleton.getInstanceGson();
            Radio[] radiosArray = gson.fromJson(content.toString(), Radio[].class);
            // Gson returns null for empty input, which ends the handler here.
            if (radiosArray == null) return;
            ArrayList<Radio> radioGenres = new ArrayList<>(Arrays.asList(radiosArray));
            if (!radioGenres.isEmpty()) {
                GeneralLog.d(TAG, "radioGenres:: " + radioGenres.size());
                List<ArrayList<RibbonElement>> ribbonElementsGenres = ControllerFreeHome.parseFromRadiosModelToRibbonModel(radioGenres, ApaManager.getInstance().getMetadata().getString("ribbon_radios_generos"));
                addRadioGenres(ribbonElementsGenres);
                ((ControllerFreeHome) controller).loadTop40Radios(Store.getCountryCode(context));
            }
        }
    }


    /**
     * Runs only while control is below 2 (see control); any other call just refreshes the list.
     * The genre request sits in finally, so genre radios are requested after the first artist
     * reply whether or not it held items. control rises by one on every call, processed or not.
     */
    void setContentArtist(Object content) {
        GeneralLog.d(TAG, "setContentArtist");
        if (content != null && control < 2) {
            try {
                // An error reply is a JSON object with an "error" key. It refreshes the list here
                // and then makes the array parse below throw, which is only logged. A normal array
                // reply makes this JSONObject constructor throw instead, and that is also only
                // logged.
                JSONObject json = new JSONObject(content.toString());
                if (json.has("error")) {
                    GeneralLog.d("Error in response", json);
                    updateRibbons();
                }
            } catch (JSONException e) {
                GeneralLog.e(e);
            }

            try {
                Gson gson = GsonSingleton.getInstanceGson();
                Radio[] radiosArray = gson.fromJson(content.toString(), Radio[].class);
                List<Radio> radiosArrayC = Arrays.asList(radiosArray);
                ArrayList<Radio> radioArtists = new ArrayList<>(radiosArrayC);
                if (!radioArtists.isEmpty()) {
                    GeneralLog.d(TAG, "radioArtistas:: " + radioArtists.size());
                    List<ArrayList<RibbonElement>> ribbonElementsArtists = ControllerFreeHome.parseFromRadiosModelToRibbonModel(radioArtists, ApaManager.getInstance().getMetadata().getString("ribbon_radios_artista"));
                    addRadioArtist(ribbonElementsArtists);
                }
            } catch (Exception e) {
                GeneralLog.e(e);
            } finally {
                ((ControllerFreeHome) controller).loadRadiosGenres();
            }
        } else {
            updateRibbons();

        }

        control += 1;

    }

    /**
     * Inserts the artist section right after the section titled by
     * "ribbon_home_escuta_gratis_sem_plano". getIndexFromPosition gives that section's title row,
     * and adding 2 skips the title and its content row so the pairs stay aligned. Example: anchor
     * title at 4 and its content at 5 put the new rows from index 6 on. Without the anchor, the
     * rows go at the end.
     */
    private void addRadioArtist(List<ArrayList<RibbonElement>> ribbonElementsArtists) {
        int position = getIndexFromPosition(ribbons, ApaManager.getInstance().getMetadata().getString("ribbon_home_escuta_gratis_sem_plano"));
        if (position > -1) {
            ribbons.addAll(position + 2, ribbonElementsArtists);
        } else {
            ribbons.addAll(ribbonElementsArtists);
        }

        updateRibbons();
    }


    /**
     * Same placement rule, anchored on the artist section, so genres come after artists when both
     * are present.
     */
    private void addRadioGenres(List<ArrayList<RibbonElement>> ribbonElementsGenres) {
        int position = getIndexFromPosition(ribbons, ApaManager.getInstance().getMetadata().getString("ribbon_radios_artista"));
        if (position > -1) {
            ribbons.addAll(position + 2, ribbonElementsGenres);
        } else {
            ribbons.addAll(ribbonElementsGenres);
        }
        updateRibbons();
    }

    /**
     * Anchored on the genre section, like addTopRadios. Both insert at the same index, so
     * whichever is added later sits directly after genres and pushes the earlier one down by its
     * row count.
     */
    private void addRadioNews(List<ArrayList<RibbonElement>> newRadios) {
        int position = getIndexFromPosition(ribbons, ApaManager.getInstance().getMetadata().getString("ribbon_radios_generos"));
        if (position > -1) {
            ribbons.addAll(position + 2, newRadios);

        } else {
            ribbons.addAll(newRadios);

        }
        updateRibbons();
    }


    /**
     * Same anchor and index rule as addRadioNews; their relative order follows the order the
     * replies arrive in.
     */
    private void addTopRadios(List<ArrayList<RibbonElement>> top) {
        int position = getIndexFromPosition(ribbons, ApaManager.getInstance().getMetadata().getString("ribbon_radios_generos"));
        if (position > -1) {
            ribbons.addAll(position + 2, top);

        } else {
            ribbons.addAll(top);

        }

        updateRibbons();
    }


    /**
     * Dismisses the popup only while it is showing; otherwise it only logs.
     */
    void closePopUp() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                GeneralLog.d("popUpWindow", "showing");
                popupWindow.dismiss();
            } else {
                GeneralLog.d("popUpWindow", "not showing");
            }
        }
    }

    /**
     * Restores the sub-header and toolbar each time the screen returns, may show what's-new or an
     * upsell, and takes focus so the view's key listener receives the back key.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ResponsiveUIActivity) getActivity()).genreList.enableSubHeader();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(true, null);
        if(Util.isEuropeanFlavor()){
            ((ResponsiveUIActivity) getActivity()).modificarToolbar(true, ApaManager.getInstance().getMetadata().getString("title_inicio"));
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
        }
        GeneralLog.d(TAG, "filter onResume " + filter);
        showWhatsNewOrUpsell();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            // On a filtered home, back clears the filter and reloads the unfiltered ribbons
            // instead of leaving the screen. On the unfiltered home the activity navigates back.
            // Both cases consume the key-down; other keys and key-up events are passed on.
            getView().setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (!filter.isEmpty()) {
                                resetFilter();
                            } else {
                                ((ResponsiveUIActivity) getActivity()).backNavagation();
                            }
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the next artist reply be processed after the screen comes back.
        control = 1;
    }

    /**
     * What's-new wins over the upsell; its activity gets 3 for anonymous users and 1 otherwise.
     * The upsell flag is cleared only when the screen list is non-null, so a null result leaves it
     * set and the check runs again on the next resume. The list goes to the plans state as a JSON
     * string under "screenToShow".
     */
    private void showWhatsNewOrUpsell() {
        if (WhatsNewUtils.isShowWhatsNew()) {
            WhatsNewUtils.startWhatsNewActivity(getActivity(), LoginRegisterReq.isAnonymous(MyApplication.getAppContext()) ? 3 : 1);
        } else if (MyApplication.isEventUpsell) {
            JSONArray urls = ShowUpsellScreenImpl.getInstance(context).atEventOneHome();
            if (urls != null) {
                MyApplication.isEventUpsell = false;
                Bundle bundle = new Bundle();
                bundle.putString("screenToShow", urls.toString());
                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLANOS.setBundle(bundle));
            }
        }
    }

    /**
     * Keys match the ones read back in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filter", filter);
        outState.putInt("currentPagerPosition", currentPagerPosition);
        outState.putStringArrayList("filterTitles", filterTitles);

    }

    /**
     * The menu is cleared before inflating, so items from earlier inflations do not pile up. The
     * search item works through its action view's click listener, which closes the left drawer and
     * switches to search; onOptionsItemSelected only consumes that item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Evitar que se vuelva a generar el menu cuando el menu izquierdo esta abierto
        if (isAdded() && !((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
            menu.clear();
            menuInflater.inflate(R.menu.view_home_options_menu, menu);

            MenuItem item = menu.findItem(R.id.search_lens);
            item.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
            MenuItemCompat.getActionView(item).setOnClickListener((View.OnClickListener) v -> {
                ((ResponsiveUIActivity) getActivity()).closeLeftNavigationDrawer();
                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
            });
        }
    }

    /**
     * The genre action toggles the right drawer. When it is open it is closed; otherwise the left
     * drawer is closed first so only one drawer is open, and then the right one opens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.imu_action_genre) {
            ResponsiveUIActivity responsiveUI = (ResponsiveUIActivity) getActivity();

            if (responsiveUI.isNavigationDrawerRightOpen())
                responsiveUI.closeRightNavigationDrawer();
            else {
                if (responsiveUI.isNavigationDrawerLeftOpen())
                    responsiveUI.closeLeftNavigationDrawer();
                responsiveUI.openRightNavigationDrawer();
            }
            return true;
        } else if (item.getItemId() == R.id.search_lens) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * First load. When the application-wide reset flag is set, the filter is cleared, which itself
     * requests unfiltered ribbons, and the flag is cleared so the reset happens once. Otherwise
     * ribbons are requested for the current filter. The filter list is requested in both cases.
     */
    @Override
    public void setFirstRequest() {
        showLoading();
        if (MyApplication.isResetFilterHome()) {
            resetFilter();
            MyApplication.setResetFilterHome(false);
        } else {
            ((ControllerFreeHome) controller).loadRetriveRibbons(filter);
        }
        ((ControllerFreeHome) controller).loadListFilters();

    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Builds a new controller bound to this fragment on every call.
        return new ControllerFreeHome(getContext(), this);
    }

    @Override
    public ControllerCommon getSecondaryController() {
        // Bound to the application context instead of the activity.
        return new ControllerFavorites(getActivity().getApplicationContext(), this);
    }

    /**
     * The superclass handles the content first. For type 102, every map with a non-empty
     * "shortUrl" sends a registration request built from that URL with reply type 105, using a new
     * ControllerShare each time. A 105 reply is only logged, and any other type hides the loading
     * indicator.
     */
    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> content, int type, View view, HashMap<String, String> params) {
        super.setContentAlertMenu(content, type, view, params);
        switch (type) {
            case 102:
                GeneralLog.d("ViewNewHome", "ViewNewHome.setContentAlertMenu()");
                if (content != null && !content.isEmpty()) {
                    for (int i = 0; i < content.size(); i++) {
                        ArrayList<HashMap<String, String>> itemList = content.get(i);
                        if (itemList != null && !itemList.isEmpty()) {
                            for (int j = 0; j < itemList.size(); j++) {
                                HashMap<String, String> itemHash = itemList.get(j);
                                if (itemHash != null && !itemHash.isEmpty()) {
                                    String uri = itemHash.get("shortUrl");
                                    if (uri != null && !uri.isEmpty()) {
                                        ControllerShare controllerShare = new ControllerShare(getContext(), this);
                                        controllerShare.loadContent(this, null, Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(uri), 105, null, true, params, null, null);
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
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int type, View view) {

    }

    /**
     * Called with the banner page index. Only RibbonElement entries change the activity's menu
     * background, to that element's image.
     */
    public void setBackground(int position, List<Object> objects) {
        if (objects.get(position) instanceof RibbonElement) {
            RibbonElement ribbon = (RibbonElement) objects.get(position);
            if (ribbon != null) {
                ((ResponsiveUIActivity) getActivity()).setMenuBackground(ribbon.getImageUrl());
                ((ResponsiveUIActivity) getActivity()).loadMenuBackground();
            }
        }
    }

    /**
     * Always 0; the banner page is tracked in currentPagerPosition instead.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int pagerPosition) {
    }

    /**
     * Always 0, whatever isFlipped is.
     */
    @Override
    public int getMenuItemPosition(boolean isFlipped) {
        return 0;
    }

    /* getters setters */
    public int getCurrentPagerPosition() {
        return currentPagerPosition;
    }

    public void setCurrentPagerPosition(int currentPagerPosition) {
        this.currentPagerPosition = currentPagerPosition;
    }


    /**
     * Null when no view has been created yet or the activity has already been collected.
     */
    public static ResponsiveUIActivity getResponsiveUIActivityReference() {
        return responsiveUIActivityReference != null ? responsiveUIActivityReference.get() : null;
    }

    /**
     * Builds a new popup that lists listFiltersContent, so callers must fill that array first. A
     * tap turns the row position into a genre alias through list. It resets the banner page,
     * stores the alias, requests ribbons for it, and stores the tapped label. Choosing an empty
     * alias also resets control, so the artist chain can run again on the reloaded home.
     */
    private PopupWindow popupWindowMenuFilters() {
        // initialize a pop up window type
        PopupWindow popupWindow = new PopupWindow(context);

        // the drop down list is a list view
        ListView listViewSort = new ListView(context);
        // set our adapter and pass our pop up window contents
        listViewSort.setAdapter(new AdapterPopupWindow(context).setListAdapter(listFiltersContent, itemSelected, false));
        // se divider
        listViewSort.setDivider(null);

        // set the item click listener
        listViewSort.setOnItemClickListener((parent, view, position, id) -> {
            setCurrentPagerPosition(0);
            filter = list.get(position).getGenreAlias();
            if (filter.isEmpty()) control = 1;
            DiskUtility.getInstance().setValueDataStorage(context, "filterFreeUser", filter);
            showLoading();
            closePopUp();
            ((ControllerFreeHome) controller).loadRetriveRibbons(filter);
            ClickAnalitcs.CLICK_GENRE_FREE.addLabelParams("Generos-"+list.get(position).getGenreAlias()).doAnalitics(context);
            ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), list.get(position).getGenreAlias());

            itemSelected = parent.getItemAtPosition(position).toString();
            DiskUtility.getInstance().setValueDataStorage(getContext(), "filterFreeUserSelect", itemSelected);

        });

        // some other visual settings
        popupWindow.setFocusable(true);

        // Removes the pressed style the genres button gets on tap, in non-European builds only.
        popupWindow.setOnDismissListener(() -> {
            if (!Util.isEuropeanFlavor()) {
                this.buttonGeneros.setTextColor(ContextCompat.getColor(context, R.color.text_item_off));
                this.buttonGeneros.setBackgroundResource(R.drawable.medium_item_menu);
            }
        });

        // set the list view as pop up window content
        popupWindow.setWidth(Util.getPixelsFromDP(200, context));
        // The width set above is 200 dp converted to pixels; the height follows the list content.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(listViewSort);
        // European builds use their own popup background.
        if (Util.isEuropeanFlavor())
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(MyApplication.getAppContext(), R.drawable.background_popup_genres));

        return popupWindow;
    }

    /**
     * Adapter over the fragment's ribbons list, sharing the list object, so inserts made by the
     * fragment show after notifyDataSetChanged. Each row is a list of RibbonElement, and the first
     * element of a row decides its view type.
     */
    class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type ids. The top menu and banner ids equal their fixed positions, 0 and 1.
         */
        private final int TOP_MENU_POSITION = 0;
        private final int BANNER_POSITION = 1;
        private final int TITLE_POSITION = 2;
        private final int RIBBON_POSITION = 3;
        private final int RIBBON_RADIOS_ARTIST = 5;
        private final int RIBBON_EVENTS = 6;
        /**
         * This initial value is replaced by the constructor's argument.
         */
        private List<ArrayList<RibbonElement>> ribbonsData = new ArrayList<>();
        private Context context;
        private ViewCommon viewCommon;

        public HomeAdapter(List<ArrayList<RibbonElement>> list, Context context, ViewCommon viewCommon) {
            this.ribbonsData = list;
            this.context = context;
            this.viewCommon = viewCommon;
        }

        /**
         * Positions 0 and 1 are the top menu and the banner. From 2 on, even positions are titles
         * and odd ones are content, and the first element's title picks the content type. Example:
         * rows 6 and 7 whose first element has the "ribbon_radios_artista" title give
         * TITLE_POSITION for 6 and RIBBON_RADIOS_ARTIST for 7. A row 9 with any other title gives
         * RIBBON_POSITION. Every row from 2 on needs a first element with a non-null title.
         */
        @Override
        public int getItemViewType(int position) {
            final int itemCount = getItemCount();

            // Revisa posiciones del top_menu y banner
            if (position <= 1) {
                if (position == 0)
                    return (TOP_MENU_POSITION);
                else
                    return (BANNER_POSITION);
            }

            // Revisa si es un titulo
            if (ribbonsData.get(position).get(0).getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("ribbon_radios_artista")))
                return position % 2 != 0 ? RIBBON_RADIOS_ARTIST : TITLE_POSITION;
            else if (ribbonsData.get(position).get(0).getRibbonTitle().equals(ApaManager.getInstance().getMetadata().getString("title_events")))
                return position % 2 != 0 ? RIBBON_EVENTS : TITLE_POSITION;
            else
                return (position % 2 != 0 ? RIBBON_POSITION : TITLE_POSITION);
        }

        /**
         * Inflates the layout for a view type. Plain and artist ribbons share one layout and
         * differ only in their holder and in how onBindViewHolder fills them. Top menu labels come
         * from metadata here, once per holder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            if (!Util.isEuropeanFlavor()) {
                TextViewFunctions.setFontView(getActivity(), parent);
            }

            switch (viewType) {
                case TOP_MENU_POSITION:
                    View viewTopMenu = inflater.inflate(R.layout.top_menu_new_inicio, parent, false);
                    Button buttonListas = (Button) viewTopMenu.findViewById(R.id.button_new_inicio_listas);
                    Button buttonGenres = (Button) viewTopMenu.findViewById(R.id.button_new_inicio_generos);
                    Button buttonDJ = (Button) viewTopMenu.findViewById(R.id.button_new_inicio_dj);
                    Button buttonMiMusica = (Button) viewTopMenu.findViewById(R.id.button_new_inicio_mi_musica);
                    Button buttonPodcast = (Button) viewTopMenu.findViewById(R.id.button_new_inicio_podcast);
                    Button buttonRadio = (Button) viewTopMenu.findViewById(R.id.button_new_inicio_radio);
                    buttonListas.setText(ApaManager.getInstance().getMetadata().getString("top_menu_playlist"));
                    buttonGenres.setText(ApaManager.getInstance().getMetadata().getString("top_menu_genres"));
                    buttonRadio.setText(ApaManager.getInstance().getMetadata().getString("top_menu_radio"));
                    buttonPodcast.setText(ApaManager.getInstance().getMetadata().getString("title_podcasts"));
                    buttonMiMusica.setText(ApaManager.getInstance().getMetadata().getString("top_menu_mi_musica"));
                    buttonDJ.setText(ApaManager.getInstance().getMetadata().getString("title_djs"));
                    viewHolder = new ViewHolderTopMenu(viewTopMenu);
                    break;

                case BANNER_POSITION:
                    View viewBanner = inflater.inflate(R.layout.banner_layout_new_home, parent, false);
                    viewHolder = new ViewHolderBanner(viewBanner);
                    break;

                case TITLE_POSITION:
                    View viewTitle = inflater.inflate(R.layout.new_home_ribbon_titles, parent, false);
                    viewHolder = new ViewHolderTitle(viewTitle);
                    break;

                case RIBBON_POSITION:
                    View ribbon = inflater.inflate(R.layout.ribbon_home, parent, false);
                    viewHolder = new ViewHolder(ribbon);
                    break;

                case RIBBON_RADIOS_ARTIST:
                    View ribbonArtist = inflater.inflate(R.layout.ribbon_home, parent, false);
                    viewHolder = new ViewHolderRadiosArtist(ribbonArtist);
                    break;

            }
            return viewHolder;
        }


        /**
         * item is the row's element list, read before the switch for every type, including the top
         * menu.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holderNew, int i) {
            List<RibbonElement> item = ribbonsData.get(i);
            final boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
            switch (getItemViewType(i)) {
                //-- top menu -------
                case TOP_MENU_POSITION:
                    ViewHolderTopMenu holder = (ViewHolderTopMenu) holderNew;
                    Button buttonListas = holder.buttonListas;
                    // Stored in the fragment field so the popup's dismiss listener can restyle
                    // this button.
                    buttonGeneros = holder.buttonGeneros;
                    Button buttonRadios = holder.buttonRadios;
                    Button buttonPodcast = holder.buttonPodcast;
                    Button buttonDJ = holder.buttonDJ;
                    Button buttonMiMusica = holder.buttonMiMusica;
                    // The radios button is shown when the commercial parameter reads "true".
                    // Tablets also get a left icon, loaded through Resources from Lollipop on and
                    // through AppCompatResources below it; phones get no icon.
                    if (Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getShowRadiosMenu())) {
                        buttonRadios.setVisibility(View.VISIBLE);
                        buttonRadios.setVisibility(View.VISIBLE);
                        buttonRadios.setCompoundDrawablesWithIntrinsicBounds(isTablet ? (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(R.drawable.icon_radios) : AppCompatResources.getDrawable(context, R.drawable.icon_radios)) : null, null, null, null);
                    }
                    if (Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getShowDJButton())) {
                        buttonDJ.setVisibility(View.VISIBLE);
                    } else {
                        buttonDJ.setVisibility(View.GONE);
                    }
                    // The podcast button is hidden whatever the metadata says.
                    buttonPodcast.setVisibility(View.GONE);
                    buttonListas.setOnClickListener(v -> {
                        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST);
                        ClickAnalitcs.CLICK_PLAYLIST_FREE.doAnalitics(context);
                    });

                    // Copies filterTitles into listFiltersContent and opens the popup. When no
                    // titles are loaded yet, the array holds a single "Cargando..." placeholder
                    // and no popup opens.
                    buttonGeneros.setOnClickListener(v -> {
                        ClickAnalitcs.CLICK_GENRE_FREE.addLabelParams("Generos").doAnalitics(context);
                        if (!Util.isEuropeanFlavor()) {
                            buttonGeneros.setTextColor(ContextCompat.getColor(context, R.color.text_item_pressed));
                            buttonGeneros.setBackgroundResource(R.drawable.middle_item_pressed);
                        }
                        listFiltersContent = new String[filterTitles == null ? 0 : filterTitles.size()];
                        if (filterTitles != null && filterTitles.size() > 0) {
                            filterTitles.toArray(listFiltersContent);
                            popupWindow = popupWindowMenuFilters();
                            popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                            // On API 24 and later the popup is placed from the button's window
                            // coordinates, at its left edge and just below it. Example: a button
                            // at x 40, y 300 and 120 pixels tall puts the popup's top-left corner
                            // at (40, 420). Older versions anchor it as a drop-down.
                            if (Build.VERSION.SDK_INT >= 24){
                                int[] loc_int = new int[2];
                                v.getLocationInWindow(loc_int);
                                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, loc_int[0], loc_int[1] + v.getHeight());
                            } else {
                                popupWindow.showAsDropDown(v, 0, 0);
                            }
                        } else {
                            listFiltersContent = new String[1];
                            listFiltersContent[0] = "Cargando...";
                        }
                    });

                    // Sets the pager page shared through MyApplication to 0 before switching to
                    // radios; the downloads button below does the same.
                    buttonRadios.setOnClickListener(v -> {
                        MyApplication.setPagerPage(0);
                        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.RADIO);
                        ClickAnalitcs.CLICK_RADIOS.doAnalitics(context);
                    });

                    // Preview subscriptions log a different analytics event; the destination is
                    // the same either way.
                    buttonDJ.setOnClickListener(v -> {
                        if (MySubscription.isPreview(context))
                            ClickAnalitcs.LEFT_MENU_DJS_FREE.doAnalitics(context);
                        else
                            ClickAnalitcs.LEFT_MENU_DJS.doAnalitics(context);
                        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.DJ_PROFILES);
                    });

                    buttonMiMusica.setOnClickListener(v -> {
                        MyApplication.setPagerPage(0);
                        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.DOWNLOADS);
                        if (MySubscription.isPreview(context))
                            ClickAnalitcs.LEFT_MENU_DOWNLOADS_FREE_TOP.doAnalitics(context);
                        else
                            ClickAnalitcs.LEFT_MENU_DOWNLOADS_TOP.doAnalitics(context);
                    });
                    break;

                //-- banner -------
                case BANNER_POSITION:
                    // A new BannerAdapter over ribbonsBanners is made on every bind, using the
                    // current filter.
                    ViewHolderBanner holderBanner = (ViewHolderBanner) holderNew;
                    adapterBanners = new BannerAdapter(context, ribbonsBanners, filter, viewCommon);
                    GeneralLog.d("banner count", String.valueOf(item.size()));
                    pagerBanner = holderBanner.banners;

                    View view;
                    int screenWidth = 0;
                    if ((view = getView()) != null) {
                        // Right padding equals the view width minus the banner width, with
                        // clipping off, so part of the next page shows in that space. Example: a
                        // 1080 px wide view and a 900 px banner dimension give 180 px of padding.
                        // This step is skipped when the fragment has no view.
                        screenWidth = (int) (view.getWidth() - context.getResources().getDimension(R.dimen.width_banner_home));
                        pagerBanner.setClipToPadding(false);
                        pagerBanner.setPadding(0, 0, screenWidth, 0);
                        pagerBanner.setPageMargin(0);
                    }
                    // An empty banner row hides the pager.
                    if (item.isEmpty()) {
                        pagerBanner.setVisibility(View.GONE);
                    } else {
                        pagerBanner.setAdapter(adapterBanners);
                        // Filtered homes use a 165 dp tall pager with a page indicator attached.
                        if (!filter.isEmpty()) {
                            ViewGroup.LayoutParams params = pagerBanner.getLayoutParams();

                            int altura;
                            altura = Util.getPixelsFromDP(165, context);
                            params.height = altura;
                            holderBanner.circlePageIndicator.setViewPager(pagerBanner);

                        }
                        // Restores the stored page, then swaps the listener. Each page change
                        // updates the menu background and the stored page index.
                        pagerBanner.setCurrentItem(getCurrentPagerPosition());
                        if (bannerPageChangeListener != null)
                            pagerBanner.removeOnPageChangeListener(bannerPageChangeListener);
                        bannerPageChangeListener = new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                setBackground(position, ribbonsBanners);
                                setCurrentPagerPosition(position);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        };
                        pagerBanner.addOnPageChangeListener(bannerPageChangeListener);
                    }
                    break;

                //-- Title -------
                case TITLE_POSITION:
                    ViewHolderTitle holderTitle = (ViewHolderTitle) holderNew;
                    holderTitle.ribbonTitle.setText(item.get(0).getRibbonTitle());
                    break;

                // Plain ribbons scroll horizontally. A row whose first element is the "event"
                // marker shows the events field through EventAdapterHome; any other row uses
                // RibbonAdapter over its own elements.
                case RIBBON_POSITION:

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setAutoMeasureEnabled(true);

                    ViewHolder holder1 = (ViewHolder) holderNew;
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    if (item.get(0).getRibbonType().equals("event")){
                        EventAdapterHome eventAdapterBaner = new EventAdapterHome(context, ViewFreeHome.this, events);
                        holder1.ribbon.setAdapter(eventAdapterBaner);
                        RecyclerView recyclerViewn = holder1.ribbon;
                        recyclerViewn.setLayoutManager(linearLayoutManager);
                        recyclerViewn.setAdapter(eventAdapterBaner);
                    }else{

                    RibbonAdapter ribbonAdapter = new RibbonAdapter(item, context, viewCommon, filter);
                    holder1.ribbon.setAdapter(ribbonAdapter);
                    RecyclerView recyclerView1 = holder1.ribbon;
                    recyclerView1.setLayoutManager(linearLayoutManager);
                    recyclerView1.setAdapter(ribbonAdapter);

                    // A tapped item is treated as a Radio. Loading is shown and the favorites
                    // controller is asked about that radio. Its reply returns as 117 and opens the
                    // options alert through setFavoriteRadioMusic.
                    ribbonAdapter.setOnItemClickListener(item1 -> {
                        mRadio = (Radio) item1;
                        if (mRadio != null && String.valueOf(mRadio.getRadioId()) != null) {
                            showLoading();
                            ((ControllerFavorites) secondaryController).isFavoriteRadio(mRadio.getRadioId());

                        }
                    });
                    }
                    break;

                // Artist rows use AdapterGridRadiosArtist in a horizontal list; an empty row binds
                // nothing.
                case RIBBON_RADIOS_ARTIST:
                    ViewHolderRadiosArtist holder5 = (ViewHolderRadiosArtist) holderNew;
                    if (item.size() > 0) {
                        AdapterGridRadiosArtist adapterRadiosArtist = new AdapterGridRadiosArtist(item, viewCommon, context, filter);
                        RecyclerView recyclerView = holder5.topUsers;
                        LinearLayoutManager linearLayoutManager5 = new LinearLayoutManager(context);
                        linearLayoutManager5.setOrientation(LinearLayoutManager.HORIZONTAL);
                        linearLayoutManager5.setAutoMeasureEnabled(true);
                        recyclerView.setLayoutManager(linearLayoutManager5);
                        recyclerView.setAdapter(adapterRadiosArtist);
                    }
                    break;

                // Rows typed RIBBON_EVENTS bind the events field to EventAdapterHome in a
                // horizontal list, but only when the row has elements.
                case RIBBON_EVENTS:
                    ViewHolderEvents holderEvents = (ViewHolderEvents) holderNew;
                    if (item.size() > 0) {
                        EventAdapterHome eventAdapterHome = new EventAdapterHome(context, ViewFreeHome.this, events);
                        RecyclerView recyclerViewEvents = holderEvents.events;
                        LinearLayoutManager linearLayoutManagerEvents = new LinearLayoutManager(context);
                        linearLayoutManagerEvents.setOrientation(LinearLayoutManager.HORIZONTAL);
                        linearLayoutManagerEvents.setAutoMeasureEnabled(true);
                        recyclerViewEvents.setLayoutManager(linearLayoutManagerEvents);
                        recyclerViewEvents.setAdapter(eventAdapterHome);
                    }
                    break;


            }
        }

        @Override
        public int getItemCount() {
            return ribbonsData.size();
        }

        /**
         * Sets the pager's page margins once per holder, chosen by orientation, the tablet flag,
         * the bucket from Util.getDensityName and the exact densityDpi. Negative margins make
         * neighbouring pages overlap the current one, and an offscreen limit of 2 keeps those
         * neighbours built.
         */
        class ViewHolderBanner extends RecyclerView.ViewHolder {

            public ViewPager banners;
            public CirclePageIndicator circlePageIndicator;
            /**
             * Field initializers run after super(view) and before the constructor body, so
             * isTablet is already set for the portrait check below.
             */
            public boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

            public ViewHolderBanner(View view) {
                super(view);
                this.banners = (ViewPager) view.findViewById(R.id.newHomeBanner);
                this.circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.newHomeBannerPageIndicator);
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                GeneralLog.d("Density", String.valueOf(displayMetrics.densityDpi));
                int densityName = Util.getDensityName(context);
                // The landscape branch covers phones and tablets alike. Combinations not listed
                // keep the default margin but still get the offscreen limit of 2.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    switch (densityName) {
                        case 1:
                            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV) {
                                this.banners.setPageMargin(Util.getDPFromPixels(-385, context));
                            } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
                                if (isXLarge()) {
                                    this.banners.setPageMargin(Util.getDPFromPixels(-895, context));
                                } else {
                                    this.banners.setPageMargin(Util.getDPFromPixels(-325, context));

                                }
                            }

                            break;
                        case 2:
                            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
                                this.banners.setPageMargin(Util.getDPFromPixels(-940, context));
                            } else {
                                this.banners.setPageMargin(Util.getDPFromPixels(-300, context));
                            }
                            break;
                        case 3:
                        case 4:
                        case 5:
                            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                                this.banners.setPageMargin(Util.getDPFromPixels(-1060, context));
                            }
                            break;
                    }
                    this.banners.setOffscreenPageLimit(2);

                } else if (isTablet && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                    // Portrait tablets use their own margin table.
                    switch (densityName) {
                        case 1:

                            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV) {
                                this.banners.setPageMargin(Util.getDPFromPixels(-325, context));
                            } else if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
                                this.banners.setPageMargin(Util.getDPFromPixels(-100, context));
                            }

                            break;
                        case 2:
                            this.banners.setPageMargin(Util.getDPFromPixels(-190, context));
                            break;
                        case 3:
                        case 4:
                        case 5:

                            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                                this.banners.setPageMargin(Util.getDPFromPixels(-720, context));
                            } else {
                                this.banners.setPageMargin(Util.getDPFromPixels(-700, context));
                            }
                            break;
                    }
                    this.banners.setOffscreenPageLimit(2);
                } else {
                    // Non-tablet devices outside landscape. Only the unfiltered home gets
                    // overlapping pages; a filtered home keeps the default margin and an offscreen
                    // limit of 1.
                    GeneralLog.d("running", "smartphone");
                    if (filter.isEmpty()) {
                        switch (densityName) {
                            case 1:
                                this.banners.setPageMargin(Util.getDPFromPixels(-15, context));
                                break;

                            case 2:
                                this.banners.setPageMargin(Util.getDPFromPixels(-90, context));
                                break;

                            case 3:
                                this.banners.setPageMargin(Util.getDPFromPixels(-160, context));
                                break;

                            case 4:
                                this.banners.setPageMargin(Util.getDPFromPixels(-380, context));
                                break;

                            case 5:
                                this.banners.setPageMargin(Util.getDPFromPixels(-650, context));
                                break;
                        }

                        this.banners.setOffscreenPageLimit(2);
                    } else {
                        this.banners.setOffscreenPageLimit(1);
                    }
                }
            }
        }

        /**
         * European builds give the title the title typeface.
         */
        class ViewHolderTitle extends RecyclerView.ViewHolder {

            public TextView ribbonTitle;

            public ViewHolderTitle(View view) {
                super(view);
                this.ribbonTitle = (TextView) view.findViewById(R.id.ribbon_title);
                if (Util.isEuropeanFlavor()) {
                    TextViewFunctions.setTypeFaceTitle(getContext(), ribbonTitle);
                }
            }
        }

        class ViewHolderTopMenu extends RecyclerView.ViewHolder {
            Button buttonListas, buttonGeneros, buttonRadios, buttonPodcast, buttonDJ, buttonMiMusica;

            public ViewHolderTopMenu(View view) {
                super(view);
                this.buttonListas = (Button) view.findViewById(R.id.button_new_inicio_listas);
                this.buttonGeneros = (Button) view.findViewById(R.id.button_new_inicio_generos);
                this.buttonRadios = (Button) view.findViewById(R.id.button_new_inicio_radio);
                this.buttonPodcast = (Button) view.findViewById(R.id.button_new_inicio_podcast);
                this.buttonDJ = (Button) view.findViewById(R.id.button_new_inicio_dj);
                this.buttonMiMusica = (Button) view.findViewById(R.id.button_new_inicio_mi_musica);

            }
        }

        /**
         * The holders for plain, artist and event rows all look up the same row_recycler id and
         * differ only in type.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            public RecyclerView ribbon;

            public ViewHolder(View view) {
                super(view);
                this.ribbon = (RecyclerView) view.findViewById(R.id.row_recycler);
            }
        }

        class ViewHolderRadiosArtist extends RecyclerView.ViewHolder {

            public RecyclerView topUsers;

            public ViewHolderRadiosArtist(View view) {
                super(view);
                this.topUsers = (RecyclerView) view.findViewById(R.id.row_recycler);
            }
        }

        class ViewHolderEvents extends RecyclerView.ViewHolder {

            public RecyclerView events;

            public ViewHolderEvents(View view) {
                super(view);
                this.events = (RecyclerView) view.findViewById(R.id.row_recycler);
            }
        }
    }

    /**
     * Builds a fresh adapter over the current ribbons list with a vertical layout manager. It then
     * sets the menu background from the banner image, calls loadRadio and hides loading. Net users
     * see the purchase dialog once, because "showAlertNet" is recorded afterwards and later calls
     * skip it. The method expects ribbonsBanners to hold at least one entry and ribbons to have a
     * banner row at index 1.
     */
    public void setFinalRibbons() {
        homeAdapter = new HomeAdapter(ribbons, getContext(), viewNewHome);
        LinearLayoutManager llw = new LinearLayoutManager(context.getApplicationContext());
        llw.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(homeAdapter);
        llw.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(llw);
        String urlBackground = null;

        Object objectBanner = ribbonsBanners.get(0);

        if (objectBanner != null && objectBanner instanceof RibbonElement) {
            // The check reads the first banner entry, while the URL is taken from the first
            // element of the banner row in ribbons. The background is applied only while the
            // fragment is visible.
            if (!((RibbonElement) ribbonsBanners.get(0)).getImageUrl().isEmpty())
                urlBackground = ribbons.get(1).get(0).getImageUrl();

            if (this.isVisible() && urlBackground != null) {
                ((ResponsiveUIActivity) getActivity()).setMenuBackground(urlBackground);
                ((ResponsiveUIActivity) getActivity()).loadMenuBackground();
            }
        }

        loadRadio();
        viewNewHome.hideLoadingImmediately();
        if (!DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "showAlertNet") && LoginRegisterReq.isNetUser(MyApplication.getAppContext())){
            NetDialogUtils.startPurchaseDialog(getActivity());
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(),"showAlertNet", true);
        }
        hideLoadingImmediately();
    }

    /**
     * Clears the stored and current filter, resets control so the artist chain can run again, and
     * requests unfiltered ribbons; their reply then calls initRequest.
     */
    private void resetFilter() {
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "filterFreeUser", "");
        filter = "";
        control = 1;
        ((ControllerFreeHome) controller).loadRetriveRibbons(filter);
    }
}
