/*
 * Builds the home screen of the free tier as one vertical RecyclerView of ribbons for the current
 * genre filter. setFirstRequest asks the controller for the genre list, and answers come back
 * through setContentInView, keyed by request id. setListGenresInView requests the ribbons for the
 * filter. When the "radiosMenu" flag is set and the filter is "general", the handlers then chain
 * artist radios, genre radios, a location lookup and music and talk stations, each appending rows
 * to the shared ribbons list. Every branch of that chain ends in setFinalRibbons, which wraps the
 * list in a new HomeAdapter and draws it.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.utils.GeneralLog;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.BannerAdapter;
import com.draralor.imk.adapters.RibbonAdapter;
import com.draralor.imk.adapters.TopUsersAdapter;
import com.draralor.imk.adapters.radios.AdapterGridRadiosArtist;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.beans.Mobzilla.StationsRequest;
import com.draralor.imk.beans.Radio;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.ControllerListExec;
import com.draralor.imk.controller.ControllerNewFreeHome;
import com.draralor.imk.controller.ControllerParamsComerciales;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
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
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewNewFreeHome extends ViewCommon {

    private static String TAG = ViewNewFreeHome.class.getName();
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    private PopupWindow popupWindow;
    private Button buttonGeneros;

    /**
     * Alias of the genre whose ribbons are shown. It is read by the banner, the ribbon adapters
     * and the chain in setRibbonsInView, and it is persisted under "filterFreeUser" whenever the
     * user picks a genre.
     */
    private String filter;

    private MenuItem menuItemSearch;
    private MenuItem menuItemGenre;

    /**
     * Explicit reference to this fragment, so inner classes and setFinalRibbons can hand it to the
     * HomeAdapter as its ViewCommon.
     */
    private ViewNewFreeHome viewNewHome = this;
    private String nameGenre = "";
    private final String DEFAULT_FILTER = "general";
    private String filtro_guardado;//aqui se guardara el filtro del usuario free
    /**
     * Genres parsed from the filter response, in the same order as filterTitles. The popup
     * resolves a clicked row by index into this list, so both lists must be built together.
     */
    private ArrayList<genreList.Genre> list;
    /**
     * Names shown in the genre popup, copied from filterTitles each time the genres button is
     * pressed.
     */
    private String[] listFiltersContent;

    private RelativeLayout parentRecycler;
    /**
     * Total vertical scroll in pixels, summed from onScrolled deltas and reset to 0 in onResume.
     * The toolbar fade is measured against it.
     */
    private int scrollY = 0;
    /**
     * Kept so setFinalRibbons can remove the previous listener before adding a new one. Otherwise
     * every rebuild would add another listener, and scrollY would grow once per listener for each
     * scroll.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Banner page to restore when the banner row is bound. It is reset to 0 when a new genre is
     * picked and saved across instance-state restores.
     */
    private int currentPagerPosition = 0;
    /**
     * Display names of the genres, saved in the instance state so the popup can still be filled
     * after re-creation.
     */
    private ArrayList<String> filterTitles;

    /**
     * Rows of the home list, one ArrayList per row. setRibbonsInView replaces it and the chained
     * handlers append to it, and HomeAdapter uses this same list object as its data.
     */
    private List<ArrayList<RibbonElement>> ribbons = new ArrayList<>();
    private ArrayList<Radio> radioArtistas = new ArrayList<>();
    private ArrayList<Radio> radioGenres = new ArrayList<>();

    /**
     * Static weak handle to the hosting activity, set in onCreateView so
     * getResponsiveUIActivityReference can reach it without holding it alive.
     */
    private static WeakReference<ResponsiveUIActivity> responsiveUIActivityReference;
    /**
     * Radio last tapped in a ribbon. setFavoriteRadioMusic and the follow handlers read it after
     * the favourites query returns.
     */
    private com.alrarix.models.Radio mRadio;

    /**
     * Result of the location lookup in setContentGenres. setMusicAndTalksInView uses its locality
     * to narrow stations to one city.
     */
    private Address addressFound = null;
    /**
     * Counter gating setContentArtist: only a call made while it is below 2 parses artists. Each
     * call adds 1. onPause, resetFilter and picking "general" in the popup set it back to 1.
     */
    private int control = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScreenAnalitcs.sendScreenEnhanced(context, "Inicio");
        rootView = inflater.inflate(R.layout.new_home, container, false);
        // The filter stored from an earlier session, or empty when none was saved.
        filtro_guardado = DiskUtility.getInstance().getValueDataStorage(context, "filterFreeUser");
        // Filter precedence, from lowest to highest: "general", the stored filter, a non-empty
        // "genreAlias" argument, and then the saved instance state below. For example, stored
        // "rock" plus argument "jazz" gives "jazz", unless a restored state overrides it.
        filter = (!TextUtils.isEmpty(filtro_guardado)) ? filtro_guardado : DEFAULT_FILTER;

        if (getArguments() != null) {
            try {
                filter = (!TextUtils.isEmpty(getArguments().getString("genreAlias")))
                        ? getArguments().getString("genreAlias") : filter;
            } catch (NullPointerException e) {
                e.printStackTrace();
                filter = DEFAULT_FILTER;
            }

            // Clears the alias after reading it, so a later re-creation with the same arguments
            // falls back to the stored filter instead of re-applying this alias.
            getArguments().putString("genreAlias", "");
        }

        // Refreshed on every view creation, so the static handle follows the current activity
        // instance.
        responsiveUIActivityReference = new WeakReference<>((ResponsiveUIActivity) getActivity());

        // Inherited setup. It must run before controller is cast and used by the request handlers.
        initController();

        parentRecycler = (RelativeLayout) rootView.findViewById(R.id.parentRecycler);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerContainer);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);


        ((ResponsiveUIActivity) getActivity()).setTitle(null);
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();

        // The restored state wins over both the stored and the argument filter, together with the
        // banner page and the genre titles.
        if (savedInstanceState != null) {
            filter = savedInstanceState.getString("filter");
            currentPagerPosition = savedInstanceState.getInt("currentPagerPosition");
            filterTitles = savedInstanceState.getStringArrayList("filterTitles");
        }
        // Kept in the field so the ribbon click listener can cast it to ControllerFavorites for
        // the favourite check.
        secondaryController = getSecondaryController();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-reads the context from the created view, so later calls such as new
        // ControllerParamsComerciales(context) use this view's context.
        context = view.getContext();
        if (activity == null) {
        }
    }


    /**
     * Routes every response by request id. 1 goes to the genre list, 2 to the ribbons, 6 to artist
     * radios, 5 to genre radios, 4 to music and talk stations, 117 to the favourite check, and 115
     * and 116 to follow and unfollow results. Any other id is ignored after the inherited
     * handling.
     */
    @Override
    public void setContentInView(Object result, int requestId, String carouselName) {
        super.setContentInView(result, requestId, carouselName);
        // An empty result only hides the spinner here; the switch below still runs, so each
        // handler must cope with null itself.
        if (result == null || "".equals(result)) {
            GeneralLog.d(TAG, "PINTAR LISTA VACIA", new Object[0]);
            hideLoadingImmediately();
        }

        switch (requestId) {
            case 1:
                setListGenresInView(result);
                break;
            case 2:
                setRibbonsInView(result);
                break;
            case 4:
                setMusicAndTalksInView(result);
                break;
            case 5:
                setContentGenres(result);
                break;
            case 6:
                setContentArtist(result);
                break;
            case 117:
                setFavoriteRadioMusic(result);
                break;
            case 115:
                GeneralLog.d(TAG, mRadio.getRadioId() + " :::::SEGUIR:::::::::::: " + ((BaseRequest) result).getResponse(), new Object[0]);
                parseFollowingResult(((BaseRequest) result).getResponse());
                break;
            case 116:
                GeneralLog.d(TAG, "NO SEGUIR::::::::::::" + ((BaseRequest) result).getResponse(), new Object[0]);
                parseFollowingResult(((BaseRequest) result).getResponse());
                break;
        }
    }


    /**
     * Finishes the favourite check started from a ribbon tap and opens the options alert for
     * mRadio. The radio's favourite flag is set from the answer.
     */
    void setFavoriteRadioMusic(Object result) {
        GeneralLog.d(TAG, "setFavoriteRadioMusic", new Object[0]);
        hideLoadingImmediately();
        // Defaults to not favourite, so a null result or a missing flag still opens the alert,
        // with the favourite option off.
        mRadio.setFavorite(false);
        if (result != null) {
            GeneralLog.d(TAG, "isFavorite[" + ((BaseRequest) result).getIsFavorite(), new Object[0]);
            // Boolean.parseBoolean returns true only for "true", in any case, so null or any other
            // text leaves the radio marked as not favourite.
            if (Boolean.parseBoolean(((BaseRequest) result).getIsFavorite())) {
                mRadio.setFavorite(true);
            }
        }
        openAlertMaisOpcoesRadio(mRadio);
    }


    /**
     * Handles the reply to following or unfollowing a radio. Only the exact text "fail" switches
     * the alert's favourite icons off.
     */
    void parseFollowingResult(String response) {
        GeneralLog.d(TAG, "parseFollowingResult", new Object[0]);
        try {
            // A null response throws here. The catch logs it and the finally still closes the
            // alert.
            if (response.equals("fail")) {
                vAlert.setFavIcons(false);
            }
        } catch (Exception e) {
            GeneralLog.e(TAG, e.getMessage(), new Object[0]);
        } finally {
            // Runs on success, on "fail" and on error alike, so the options alert is always
            // dismissed.
            vAlert.close();
        }
    }


    /**
     * Plays a Radio passed in the "radio" argument and expands the player. setFinalRibbons calls
     * it after each rebuild of the list.
     */
    void loadRadio() {
        if (getArguments() != null) {
            GeneralLog.d(TAG, "loadRadio", new Object[0]);
            Radio radio = (Radio) getArguments().getSerializable("radio");
            if (radio != null) {
                ControllerListExec.getInstance().playRTSP(radio);
                ControllerListExec.getInstance().expandPlayer();
                // Nulls the argument after use, so a later rebuild of the list does not start the
                // same radio again.
                getArguments().putSerializable("radio", null);
            }
        }
    }


    /**
     * Parses the genre list with Gson and fills list and filterTitles. It then asks for the
     * ribbons of the current filter, or of "general" when the application flag requests a reset.
     */
    void setListGenresInView(Object result) {
        GeneralLog.d(TAG, "setListGenresInView", new Object[0]);
        if (result != null) {
            try {

                Gson gson = new Gson();
                String json = result.toString();
                genreList.Genre[] genero = gson.fromJson(json, genreList.Genre[].class);

                // Both lists are rebuilt from scratch on every response, so titles from an older
                // response never linger.
                list = new ArrayList<>();
                filterTitles = new ArrayList<>();

                if (genero != null) {
                    for (genreList.Genre obj :
                            genero) {
                        list.add(obj);
                    }

                    if (!list.isEmpty()) {


                        // Titles are added in list order, so index i in filterTitles names the
                        // genre at index i in list.
                        for (int position = 0; position < list.size(); position++) {
                            filterTitles.add(list.get(position).getGenreName());
                        }
                        // The reset flag is cleared right after use, so only the first genre
                        // response after it is set forces "general". resetFilter issues its own
                        // ribbon request, so none is made in this branch.
                        if (MyApplication.isResetFilterHome()) {
                            resetFilter();

                            MyApplication.setResetFilterHome(false);
                        } else {
                            ((ControllerNewFreeHome) controller).loadRetriveRibbons(filter);
                        }


                    } else {
                        GeneralLog.d(TAG, "Lista generos: VACIA", new Object[0]);
                    }
                }

            } catch (Exception e) {
                // A parse failure still requests ribbons with the current filter, so the screen is
                // not left without content.
                e.printStackTrace();
                ((ControllerNewFreeHome) controller).loadRetriveRibbons(filter);
            }

        }
    }


    /**
     * Replaces ribbons with the rows parsed for the current filter, then either ends the list or
     * starts the radios chain.
     */
    void setRibbonsInView(Object result) {
        GeneralLog.d(TAG, "setGenresInView", new Object[0]);
        // Looks the RecyclerView up again from rootView, so setFinalRibbons draws into the view
        // that is currently inflated.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerContainer);
        // Any open genre popup is dismissed once new ribbons arrive.
        closePopUp();
        if (isAdded() && result != null) {
            // Only runs while the fragment is attached, so context and resources are available. A
            // detached fragment drops the result without hiding the spinner.
            ribbons = ((ControllerNewFreeHome) controller).parseElementsFromJson(result.toString(), filter);

            if (ribbons != null) {
                //llamar el servicio de comerciales
                new ControllerParamsComerciales(context).callParamsService();

                // With the "radiosMenu" flag on and the filter "general", loadRadiosArtist starts
                // the artist, genres, location and stations chain, which ends in setFinalRibbons.
                // In every other case the list is drawn at once.
                if (Boolean.valueOf(DiskUtility.getInstance().getBooleanValueDataStorage(context, "radiosMenu"))) {
                    if (filter.equals("general")) {
                        ((ControllerNewFreeHome) controller).loadRadiosArtist();
                    } else {
                        setFinalRibbons();
                    }
                } else {
                    setFinalRibbons();
                }


            } else {
                hideLoadingImmediately();
            }

        }
    }


    /**
     * Last link of the radios chain. It appends talk stations and then music stations as ribbons
     * and draws the list, or draws it unchanged when the result is null.
     */
    void setMusicAndTalksInView(Object result) {
        GeneralLog.d(TAG, "setMusicAndTalksInView", new Object[0]);
        if (result != null) {
            StationsRequest request = (StationsRequest) ((ControllerNewFreeHome) controller).parseRadioResponse(result.toString(), StationsRequest.class);
            ArrayList musicStationsAll = request.getMusicStations();
            ArrayList talkStationsAll = request.getTalkStations();

            if (talkStationsAll != null) {
                GeneralLog.d(TAG, "talkStations:: " + talkStationsAll.size(), new Object[0]);

                // When a city is known, only that city's stations are kept. Without an address or
                // locality, all stations are used.
                ArrayList talkStations = (addressFound != null && !TextUtils.isEmpty(addressFound.getLocality())) ? GeoLocationUtils.getStationsByCity(addressFound.getLocality(), talkStationsAll) : talkStationsAll;

                // Talk stations are appended before music stations. Each addAll shifts every later
                // row, which changes which positions become title rows, ribbons, or the fixed
                // position 5.
                List<ArrayList<RibbonElement>> ribbonNoticias = ((ControllerNewFreeHome) controller).parseFromStationModelToRibbonModel(talkStations, context.getResources().getString(R.string.menu_noticias));
                ribbons.addAll(ribbonNoticias);

            }
            if (musicStationsAll != null) {
                GeneralLog.d(TAG, "musicStations:: " + musicStationsAll.size(), new Object[0]);
                ArrayList musicStations = (addressFound != null && !TextUtils.isEmpty(addressFound.getLocality())) ? GeoLocationUtils.getStationsByCity(addressFound.getLocality(), musicStationsAll) : musicStationsAll;


                // Music stations go under the top radios title, after the news rows added above.
                List<ArrayList<RibbonElement>> ribbonTop = ((ControllerNewFreeHome) controller).parseFromStationModelToRibbonModel(musicStations, context.getResources().getString(R.string.ribbon_top_radios_title));
                ribbons.addAll(ribbonTop);


            }


            setFinalRibbons();

        } else {
            // A null result still ends the chain, so the list built so far is shown.
            setFinalRibbons();
        }
    }


    /**
     * Third step of the chain. It appends genre radios, then looks up the device location to
     * request music and talk stations for that country.
     */
    void setContentGenres(Object result) {

        showLoading();
        GeneralLog.d(TAG, "setMusicAndTalksInView", new Object[0]);

        if (result != null) {
            Gson gson1 = GsonSingleton.getInstanceGson();
            String json1 = result.toString();
            // Parses a JSON array of Radio with the shared Gson instance.
            Radio[] radiosGenres = gson1.fromJson(json1, Radio[].class);

            // Replaces radioGenres, so only the latest response is kept. The rows themselves are
            // appended to ribbons below.
            radioGenres = new ArrayList<>(Arrays.asList(radiosGenres));
            if (!radioGenres.isEmpty()) {

                GeneralLog.d(TAG, "radioGenres:: " + radioGenres.size(), new Object[0]);
                List<ArrayList<RibbonElement>> ribbonArtistas = ((ControllerNewFreeHome) controller).parseFromRadiosModelToRibbonModel(radioGenres, context.getResources().getString(R.string.ribbon_radios_generos));
                ribbons.addAll(ribbonArtistas);

                // The location answer arrives later through the callback. The stations request is
                // issued from there, so setFinalRibbons runs only after setMusicAndTalksInView.
                new GeoLocationUtils().requestLocation(MyApplication.getAppContext(), new GeoLocationUtils.CallbackLocationListener<Address>() {
                    @Override
                    public void onAddressFound(Address address) {
                        addressFound = address;
                        // A missing address or country code still requests stations, passing
                        // nulls, so the chain always reaches setMusicAndTalksInView.
                        if (addressFound != null && !StringUtils.isEmpty(addressFound.getCountryCode())) {
                            ((ControllerNewFreeHome) controller).loadRadiosMusicAndTalk(addressFound.getCountryCode(), "", "");
                        } else {
                            ((ControllerNewFreeHome) controller).loadRadiosMusicAndTalk(null, null, null);
                        }

                    }
                });
            } else {

                setFinalRibbons();
            }

        } else {
            setFinalRibbons();
        }
    }


    /**
     * Second step of the chain. It appends artist radios and requests genre radios, or draws the
     * list when there is nothing to add.
     */
    void setContentArtist(Object result) {

        GeneralLog.d(TAG, "setContentArtist", new Object[0]);

        // Because control grows on every call, only the first call after a reset parses artists.
        // Any later call, or a null result, draws the list straight away.
        if (result != null && control < 2) {

            try {
                // An object carrying an "error" key draws the list at once. A normal array
                // response cannot be read as a JSONObject, and its JSONException is swallowed
                // here.
                JSONObject jsonObj = new JSONObject(result.toString());
                if (jsonObj.has("error")) {
                    GeneralLog.d("Error in response", jsonObj);
                    setFinalRibbons();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An object response cannot be read as a Radio array by Gson. That exception is caught
            // below and nothing more is requested.
            try {

                Gson gson1 = GsonSingleton.getInstanceGson();
                String json1 = result.toString();
                Radio[] radiosArtistas = gson1.fromJson(json1, Radio[].class);

                radioArtistas = new ArrayList<>(Arrays.asList(radiosArtistas));
                // Rows are added under the artist radios title, and the genre radios request
                // continues the chain.
                if (!radioArtistas.isEmpty()) {

                    GeneralLog.d(TAG, "radioArtistas:: " + radioArtistas.size(), new Object[0]);


                    List<ArrayList<RibbonElement>> ribbonArtistas = ((ControllerNewFreeHome) controller).parseFromRadiosModelToRibbonModel(radioArtistas, context.getResources().getString(R.string.ribbon_radios_artista));
                    ribbons.addAll(ribbonArtistas);
                    ((ControllerNewFreeHome) controller).loadRadiosGenres();


                } else {


                    setFinalRibbons();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        } else {
            setFinalRibbons();
        }

        // Runs on every path, including the error and empty cases, so the gate above closes after
        // one call.
        control++;
    }

    /**
     * Dismisses the genre popup if it is showing. A missing or hidden popup is only logged.
     */
    void closePopUp() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                GeneralLog.d("popUpWindow", "showing", new Object[0]);
                popupWindow.dismiss();
            } else {
                GeneralLog.d("popUpWindow", "not showing", new Object[0]);
            }
        }
    }

    /**
     * Each time the screen returns, the fade offset restarts at the top, the activity toolbar is
     * reset for this screen, and the commercial parameters are fetched again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The list is at its top when the fragment resumes, so the accumulated offset must restart
        // with it.
        scrollY = 0;

        ((ResponsiveUIActivity) getActivity()).genreList.enableSubHeader();
        ((ResponsiveUIActivity) getActivity()).setTransparentToolbar();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(true, null);

        GeneralLog.d(TAG, "filter onResume " + filter, new Object[0]);

        // Its success listener decides whether the what's-new screen or an upsell screen is shown.
        updateCallComerciales();

    }

    /**
     * Setting control back to 1 lets the next artist response be parsed after the screen returns.
     */
    @Override
    public void onPause() {
        super.onPause();

        control = 1;

    }

    /**
     * Calls the commercial parameters service. On success it opens either the what's-new activity
     * or, on a pending upsell event, the plans screen.
     */
    private void updateCallComerciales() {
        ControllerParamsComerciales controllerParamsComerciales = new ControllerParamsComerciales(context);
        controllerParamsComerciales.callParamsService();

        // The what's-new activity takes precedence. The upsell is only checked when what's-new is
        // not due.
        controllerParamsComerciales.setSuccessListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Passes 3 for anonymous users and 1 for others.
                if (WhatsNewUtils.isShowWhatsNew()) {
                    WhatsNewUtils.startWhatsNewActivity(getActivity(), ((LoginRegisterReq.isAnonymous(MyApplication.getAppContext())) ? 3 : 1));
                } else {
                    // The plans screen opens only when atEventOneHome returns a screen list, which
                    // is passed in the bundle as JSON text.
                    if (MyApplication.isEventUpsell) {
                        JSONArray jsonArray = ShowUpsellScreenImpl.getInstance(context).atEventOneHome();
                        if (jsonArray != null) {
                            // The event flag is cleared before navigating, so the same event opens
                            // the plans screen only once.
                            MyApplication.isEventUpsell = false;
                            Bundle bundle = new Bundle();
                            bundle.putString("screenToShow", jsonArray.toString());
                            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLANOS.setBundle(bundle));
                        }
                    }
                }
            }
        });
    }

    //Guardar los datos
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the three values that onCreateView reads back when savedInstanceState is not
        // null.
        super.onSaveInstanceState(outState);
        outState.putString("filter", filter);
        outState.putInt("currentPagerPosition", currentPagerPosition);
        outState.putStringArrayList("filterTitles", filterTitles);

    }

    /**
     * Builds the home menu only while the left drawer is closed; otherwise the menu is left
     * untouched. The genre item is hidden offline.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isAdded()) {
            if (!((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
                // Clears existing items before inflating, so repeated calls do not add duplicate
                // items.
                menu.clear();
                inflater.inflate(R.menu.view_home_options_menu, menu);
                menuItemSearch = menu.findItem(R.id.search_lens);
                menuItemGenre = menu.findItem(R.id.imu_action_genre);
                // Checked against null because the inflated menu may not contain the genre item.
                if (menuItemGenre != null && isOffline()) {
                    menuItemGenre.setVisible(false);
                }


                //EL ICONO DE LUPA CIERRA EL NavigationDrawerLeft Y ABRE LA BUSQUEDA.
                MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ResponsiveUIActivity) getActivity()).closeLeftNavigationDrawer();
                        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
                    }
                });
            }
        }
    }

    /**
     * The genre item toggles the right drawer, closing the left one first when it is open. The
     * search item is consumed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returned = false;
        // Only one drawer is open at a time: the left drawer is closed before the right one opens.
        if (item.getItemId() == R.id.imu_action_genre) {
            ResponsiveUIActivity activity = (ResponsiveUIActivity) this.getActivity();
            if (activity.isNavigationDrawerRightOpen()) {
                activity.closeRightNavigationDrawer();
            } else {
                if (activity.isNavigationDrawerLeftOpen()) {
                    activity.closeLeftNavigationDrawer();
                }
                activity.openRightNavigationDrawer();
            }
            returned = true;
        } else if (item.getItemId() == R.id.search_lens) {
            //EL CLIC SOBRE LA LUPA SE ATIENDE EN EL LISTENER DE SU VISTA DE ACCION.
            returned = true;
        } else {
            returned = super.onOptionsItemSelected(item);
        }
        return returned;
    }

    /**
     * Left empty: this screen draws through setContentInView rather than grid content.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> gridInfo, int index, View rootview) {

    }

    /**
     * Starts the load: the spinner stays until one of the handlers reaches setFinalRibbons or
     * hides it on empty data.
     */
    @Override
    public void setFirstRequest() {
        showLoading();
        ((ControllerNewFreeHome) controller).loadListFilters();
    }

    /**
     * Fixed at 0: the banner page is tracked separately in currentPagerPosition.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    /**
     * Does nothing; see getCurrentPagerPosition and setCurrentPagerPosition for the banner page.
     */
    @Override
    public void setPagerPosition(int position) {
        return;
    }

    @Override
    public int getMenuItemPosition(boolean optional) {
        return 0;
    }

    /**
     * Returns a new controller on each call, bound to this view for callbacks.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerNewFreeHome(getContext(), this);
    }

    /**
     * Favourites controller built on the application context. onCreateView keeps it in
     * secondaryController.
     */
    @Override
    public ControllerCommon getSecondaryController() {
        return new ControllerFavorites(getActivity().getApplicationContext(), this);
    }

    /**
     * For id 102, registers a deeplink for each map in the nested lists that has a non-empty
     * "shortUrl". Id 105 is that registration's reply and only logs. Every other id hides the
     * spinner.
     */
    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> arrayLists, int caseid, View rootView, HashMap<String, String> pArguments) {
        super.setContentAlertMenu(arrayLists, caseid, rootView, pArguments);
        switch (caseid) {
            case 102:
                GeneralLog.d("ViewNewHome", "ViewNewHome.setContentAlertMenu()", new Object[0]);
                // Null or empty outer lists, inner lists and maps are skipped one level at a time,
                // so partial data never throws here.
                if (arrayLists != null && !arrayLists.isEmpty()) {
                    HashMap<String, String> map;
                    for (int i = 0; i < arrayLists.size(); i++) {
                        ArrayList<HashMap<String, String>> list = arrayLists.get(i);
                        if (list != null && !list.isEmpty()) {
                            for (int j = 0; j < list.size(); j++) {
                                map = list.get(j);
                                if (map != null && !map.isEmpty()) {
                                    String shortUrl = map.get("shortUrl");
                                    if (shortUrl != null && !shortUrl.isEmpty()) {
                                        // One share request is sent per short URL found, and each
                                        // reply comes back here with id 105.
                                        new ControllerShare(getContext(), this).loadContent(this, null, Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortUrl), 105, null, true, pArguments, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            case 105:
                GeneralLog.d("ViewNewHome", "Deeplink Registered !!", new Object[0]);
                break;


            // Id 105 leaves the spinner as it is, since it only logs the registration.
            default:
                hideLoadingImmediately();
                break;

        }
    }

    //SE EJECUTA AL MOMENTO DE SCROLLEAR LAS IMÁGENES DEL BANNER PRINCIPAL Y ASIGNA UNA IMÁGEN
    //BASE AL MENÚ (ResponsiveUIActivity) EJEMPLO.
    public void setBackground(int pos, List<RibbonElement> list) {
        // Throws if pos is outside list. The banner passes the selected page of the same list it
        // shows, which keeps pos in range.
        RibbonElement elementAtPos = null;
        elementAtPos = list.get(pos);

        ((ResponsiveUIActivity) getActivity()).setMenuBackground(elementAtPos.getImageUrl());
        ((ResponsiveUIActivity) getActivity()).loadMenuBackground();
    }

    /**
     * Page the banner restores on bind. It is updated whenever the user swipes the banner.
     */
    public int getCurrentPagerPosition() {
        return currentPagerPosition;
    }

    public void setCurrentPagerPosition(int currentPagerPosition) {
        this.currentPagerPosition = currentPagerPosition;
    }

    /**
     * Returns null before the first onCreateView, or once the activity has been collected.
     */
    public static ResponsiveUIActivity getResponsiveUIActivityReference() {
        return responsiveUIActivityReference != null ? responsiveUIActivityReference.get() : null;
    }


    /**
     * Builds a 200 dp wide, focusable popup that lists listFiltersContent. Picking a row switches
     * the filter and reloads the ribbons.
     */
    private PopupWindow popupWindowMenuFilters() {
        // initialize a pop up window type
        final PopupWindow popupWindow = new PopupWindow(context);
        int width;
        int height;
        final ListView listView = new ListView(context);


        // set our adapter and pass our pop up window contents
        listView.setAdapter(new AdapterPopupWindow(context).setListAdapter(listFiltersContent, false));



        // set the item click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The new genre has its own banner, so the restored page goes back to the first.
                setCurrentPagerPosition(0);


                // position indexes list directly, which holds only because listFiltersContent was
                // copied from filterTitles in the same order as list.
                filter = list.get(position).getGenreAlias();
                // Choosing "general" reopens the control gate, so the artist step of the radios
                // chain can run again.
                if (filter.equals("general"))
                    control = 1;

                // Persisted so the next onCreateView starts with this genre.
                DiskUtility.getInstance().setValueDataStorage(context, "filterFreeUser", filter);


                showLoading();
                closePopUp();
                ((ControllerNewFreeHome) controller).loadRetriveRibbons(filter);
                ClickAnalitcs.CLICK_GENRE_FREE.addLabelParams("Generos-" + list.get(position).getGenreAlias()).doAnalitics(context);

                ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), list.get(position).getGenreAlias());

            }
        });

        // some other visual settings for popup window
        popupWindow.setFocusable(true);
        // Undoes the white-on-black style the genres button gets when the popup opens.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                buttonGeneros.setBackgroundResource(R.drawable.medium_item_menu);


                buttonGeneros.setTextColor(Color.WHITE);

            }
        });

        // The width is given in dp and converted to pixels; the height wraps the list.
        width = Util.getPixelsFromDP(200, context);
        height = WindowManager.LayoutParams.WRAP_CONTENT;

        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setContentView(listView);
        return popupWindow;
    }


    //RECYCLER VIEW ADAPTER
    class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * View types, named after the row position they usually fill. The values also serve as
         * positions: TOP_MENU_POSITION is 0 and BANNER_POSITION is 1.
         */
        private final int TOP_MENU_POSITION = 0;
        private final int BANNER_POSITION = 1;
        private final int TITLE_POSITION = 2;
        private final int RIBBON_POSITION = 3;
        private final int RIBBON_TOP_USERS = 4;
        private final int RIBBON_RADIOS_ARTIST = 5;

        /**
         * Holds the same list object passed in the constructor, so rows appended to ribbons later
         * show up in getItemCount.
         */
        private List<ArrayList<RibbonElement>> ribbonsData = new ArrayList<>();

        private Context context;
        private ViewCommon viewCommon;


        public HomeAdapter(List<ArrayList<RibbonElement>> ribbons, Context context, ViewCommon viewCommon) {
            ribbonsData = ribbons;
            this.context = context;
            this.viewCommon = viewCommon;
        }

        /**
         * Position 0 is the top menu and position 1 the banner. From position 2, the last row is
         * top users when the row before it is titled with tab_top_users. Otherwise position 5 is
         * the artist grid, even positions are titles and odd positions are ribbons.
         */
        @Override
        public int getItemViewType(int position) {

            int totalItems = getItemCount();
            int type = BANNER_POSITION;
            // Worked example with 8 rows: 2, 4 and 6 are titles, 3 is a ribbon and 5 is the artist
            // grid. Row 7 is top users if row 6's first element has the top users title, and a
            // ribbon otherwise.
            if (position > 1) {
                type = (position == (getItemCount() - 1) &&

                        ribbonsData.get(ribbonsData.size() - 2).
                                get(0).getRibbonTitle().
                                equals(getString(R.string.tab_top_users))) ? RIBBON_TOP_USERS :
                        (position == 5) ? RIBBON_RADIOS_ARTIST : (((position % 2) == 0) ? TITLE_POSITION : RIBBON_POSITION);
            } else {
                // Only positions 0 and 1 reach here: 0 maps to the top menu and 1 to the banner.
                type = (position == TOP_MENU_POSITION) ? TOP_MENU_POSITION : BANNER_POSITION;
            }
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // Applies the app font to the RecyclerView before a row is inflated into it.
            TextViewFunctions.setFontView(getActivity(), parent);

            switch (viewType) {
                case TOP_MENU_POSITION:
                    View topMenuLayout = inflater.inflate(R.layout.top_menu_new_inicio, parent, false);
                    viewHolder = new ViewHolderTopMenu(topMenuLayout);
                    break;
                case BANNER_POSITION:
                    View firstLayout = inflater.inflate(R.layout.banner_layout_new_home, parent, false);
                    viewHolder = new ViewHolderBanner(firstLayout);
                    break;
                case TITLE_POSITION:
                    View secondLayout = inflater.inflate(R.layout.new_home_ribbon_titles, parent, false);
                    viewHolder = new ViewHolderTitle(secondLayout);
                    break;
                case RIBBON_POSITION:
                    View thirdLayout = inflater.inflate(R.layout.ribbon_home, parent, false);
                    viewHolder = new ViewHolder(thirdLayout);
                    break;
                case RIBBON_TOP_USERS:
                    View lastLayout = inflater.inflate(R.layout.ribbon_home_top_users, parent, false);
                    viewHolder = new ViewHolderTopUsers(lastLayout);
                    break;
                case RIBBON_RADIOS_ARTIST:
                    View artistlayout = inflater.inflate(R.layout.ribbon_home_top_users, parent, false);
                    viewHolder = new ViewHolderRadiosArtist(artistlayout);
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every row, including the top menu, has its own ribbon list at the same index. The
            // banner reads its pages from the list at index 1.
            final ArrayList<RibbonElement> currentRibbonList = ribbonsData.get(position);
            boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

            switch (getItemViewType(position)) {
                case TOP_MENU_POSITION:
                    ViewHolderTopMenu viewHolderTopMenu = (ViewHolderTopMenu) holder;

                    final Button buttonListas = viewHolderTopMenu.buttonListas;
                    // Stored in the field, so the popup's dismiss listener can restore this
                    // button's style.
                    buttonGeneros = viewHolderTopMenu.buttonGeneros;
                    final Button buttonRadios = viewHolderTopMenu.buttonRadios;
                    final Button buttonPodcast = viewHolderTopMenu.buttonPodcast;
                    final Button buttonDJ = viewHolderTopMenu.buttonDJ;
                    final Button buttonMiMusica = viewHolderTopMenu.buttonMiMusica;

                    // Radios are shown only when the stored flag is set. On tablets the button
                    // gets the radios icon on its left; on phones it gets no icon.
                    if(DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "hasToShowRadios")){
                        Drawable drawableLeft;

                        buttonRadios.setVisibility(View.VISIBLE);
                        Boolean isPreview = MySubscription.isPreview(getActivity());
                        buttonRadios.setVisibility(View.VISIBLE);
                        if(isTablet){
                            drawableLeft = getResources().getDrawable(R.drawable.icon_radios);
                            if(isPreview){
                                getResources().getDrawable(R.drawable.ojito_menu);
                            }
                        }else if(isPreview){
                            getResources().getDrawable(R.drawable.ojito_menu);
                            drawableLeft = null;
                        }else{
                            drawableLeft = null;
                        }

                        buttonRadios.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    }
                    // The DJ button is shown or hidden on each bind, following the stored flag.
                    if(DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "isShowingDJs")) {
                        buttonDJ.setVisibility(View.VISIBLE);
                    }else{
                        buttonDJ.setVisibility(View.GONE);
                    }

                    // The podcast button is always hidden here.
                    buttonPodcast.setVisibility(View.GONE);

                    buttonListas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buttonListas.setTextColor(Color.BLACK);

                            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST);
                            ClickAnalitcs.CLICK_PLAYLIST_FREE.doAnalitics(context);
                        }
                    });

                    buttonGeneros.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ClickAnalitcs.CLICK_GENRE_FREE.addLabelParams("Generos").doAnalitics(context);
                            buttonGeneros.setTextColor(Color.BLACK);
                            buttonGeneros.setBackgroundColor(Color.WHITE);
                            //BUTTON GENEROS
                            listFiltersContent = new String[filterTitles == null ? 0 : filterTitles.size()];

                            // With titles, the popup drops down under the button. Without them,
                            // only a placeholder array is built and no popup opens until the genre
                            // list has loaded.
                            if (filterTitles != null && filterTitles.size() > 0) {

                                filterTitles.toArray(listFiltersContent);
                                popupWindow = popupWindowMenuFilters();
                                popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                                popupWindow.showAsDropDown(view, -5, 0);
                            } else {
                                listFiltersContent = new String[1];
                                listFiltersContent[0] = "Cargando...";
                            }

                        }
                    });

                    buttonRadios.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buttonRadios.setTextColor(Color.BLACK);

                            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.RADIO);
                            ClickAnalitcs.CLICK_RADIOS.doAnalitics(context);
                        }
                    });

                    buttonPodcast.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buttonPodcast.setTextColor(Color.BLACK);
                            // Shows a toast only in debuggable builds; otherwise the click just
                            // recolours the button.
                            if (MyApplication.isDebuggable()) {

                                Toast.makeText(context, "Podcast", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    buttonDJ.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buttonDJ.setTextColor(Color.BLACK);
                            Bundle bundle = new Bundle();
                            // Opens the genre detail screen with the DJ songs URL for the store's
                            // country.
                            bundle.putString("GENRE_URL_STREAMING", Request_URLs.REQUEST_URL_DJ_SONGS(Store.getCountryCode(getActivity())));
                            bundle.putString("GENRE_RADIO_NAME", "DJs");
                            bundle.putString("GENRE_RADIO_N", "DJs");

                            // Analytics are chosen by subscription. Preview without charts logs
                            // the free event, charts logs the charts event, and any other user
                            // logs the default event.
                            if(MySubscription.isPreview(context) && !MySubscription.isCharts(context)){
                                ClickAnalitcs.LEFT_MENU_DJS_FREE.doAnalitics(context);
                            }
                            else if(MySubscription.isCharts(context)){
                                ClickAnalitcs.LEFT_MENU_DJS_CHARTS.doAnalitics(context);
                            }else{
                                ClickAnalitcs.LEFT_MENU_DJS.doAnalitics(context);
                            }

                            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.RADIO_GENRE_DETAIL.setBundle(bundle));
                        }
                    });

                    buttonMiMusica.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buttonMiMusica.setTextColor(Color.BLACK);
                            Bundle bundle = new Bundle();
                            // Opens downloads at tab 0, and logs analytics with the same three-way
                            // subscription split as the DJ button.
                            bundle.putInt("position", 0);
                            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.DOWNLOADS.setBundle(bundle));

                            if(MySubscription.isPreview(context) && !MySubscription.isCharts(context)){
                                ClickAnalitcs.LEFT_MENU_DOWNLOADS_FREE_TOP.doAnalitics(context);
                            }
                            else if(MySubscription.isCharts(context)){
                                ClickAnalitcs.LEFT_MENU_DOWNLOADS_CHARTS_TOP.doAnalitics(context);
                            }else{
                                ClickAnalitcs.LEFT_MENU_DOWNLOADS_TOP.doAnalitics(context);
                            }
                        }
                    });

                    break;

                case BANNER_POSITION:
                    ViewHolderBanner viewHolderBanner = (ViewHolderBanner) holder;
                    // Each bind creates a new BannerAdapter over the row's elements and the
                    // current filter.
                    BannerAdapter bannerAdapter = new BannerAdapter(context, (List) currentRibbonList, filter, viewCommon);
                    final int count = currentRibbonList.size();
                    GeneralLog.d("banner count", String.valueOf(count), new Object[0]);

                    // A single element without an image URL hides the pager entirely. In that case
                    // no adapter or page listener is attached.
                    if (count == 1 && currentRibbonList.get(0).getImageUrl().isEmpty()) {
                        viewHolderBanner.banners.setVisibility(View.GONE);
                    } else {
                        viewHolderBanner.banners.setAdapter(bannerAdapter);
                        // For filters other than "general", the banner gets a fixed height of 165
                        // dp and a page indicator.
                        if (!filter.equals("general")) {
                            viewHolderBanner.banners.getLayoutParams().height = Util.getPixelsFromDP(165, context);
                            viewHolderBanner.circlePageIndicator.setViewPager(viewHolderBanner.banners);
                        }

                        // Reopens the page the user last saw, for example after re-creation or a
                        // rebuild of the list.
                        viewHolderBanner.banners.setCurrentItem(getCurrentPagerPosition());
                        // Holders are reused, so the old listener is removed before a new one is
                        // added; otherwise each bind would stack another listener.
                        if (viewHolderBanner.pageChangeListener != null) {
                            viewHolderBanner.banners.removeOnPageChangeListener(viewHolderBanner.pageChangeListener);
                        }
                        viewHolderBanner.pageChangeListener = new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                setBackground(position, currentRibbonList);
                                setCurrentPagerPosition(position);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }

                        };
                        viewHolderBanner.banners.addOnPageChangeListener(viewHolderBanner.pageChangeListener);

                    }
                    break;

                case TITLE_POSITION:
                    ViewHolderTitle viewHolderTitle = (ViewHolderTitle) holder;
                    // Title rows carry their text in the first element's ribbon title.
                    viewHolderTitle.ribbonTitle.setText(currentRibbonList.get(0).getRibbonTitle());
                    break;
                case RIBBON_POSITION:
                    ViewHolder viewHolder = (ViewHolder) holder;
                    // Each bind creates a new horizontal RibbonAdapter over the row's elements.
                    RibbonAdapter ribbonAdapter = new RibbonAdapter(currentRibbonList, context, viewCommon, filter);
                    RecyclerView ribbon = viewHolder.ribbon;
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    linearLayoutManager.setAutoMeasureEnabled(true);
                    ribbon.setLayoutManager(linearLayoutManager);
                    ribbon.setAdapter(ribbonAdapter);



                    // A tapped radio is stored in mRadio and a favourite check is sent.
                    // setFavoriteRadioMusic later opens the options alert for it.
                    ribbonAdapter.setOnItemClickListener(new RibbonAdapter.OnItemClickListener() {
                        @Override
                        public void onItemRadioSelected(Object response) {

                            mRadio = (com.alrarix.models.Radio) response;
                            // String.valueOf never returns null, so this check only depends on
                            // mRadio being present.
                            if (mRadio != null && String.valueOf(mRadio.getRadioId()) != null) {
                                showLoading();
                                ((ControllerFavorites) secondaryController).isFavoriteRadio(mRadio.getRadioId());
                            }
                        }
                    });

                    break;
                case RIBBON_TOP_USERS:
                    ViewHolderTopUsers viewHolderTopUsers = (ViewHolderTopUsers) holder;
                    TopUsersAdapter topUsersAdapter = new TopUsersAdapter(currentRibbonList, context, viewCommon);
                    RecyclerView topUsers = viewHolderTopUsers.topUsers;
                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
                    linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                    linearLayoutManager1.setAutoMeasureEnabled(true);
                    topUsers.setLayoutManager(linearLayoutManager1);
                    topUsers.setAdapter(topUsersAdapter);

                    break;
                case RIBBON_RADIOS_ARTIST:
                    ViewHolderRadiosArtist artist= (ViewHolderRadiosArtist) holder;
                    // Reuses the top users layout and its RecyclerView. An empty list leaves the
                    // row without an adapter.
                    if(currentRibbonList.size()>0) {
                        AdapterGridRadiosArtist artistaAdapter = new AdapterGridRadiosArtist(currentRibbonList, viewCommon, context, filter);
                        RecyclerView radiosArtist = artist.topUsers;
                        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
                        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                        linearLayoutManager2.setAutoMeasureEnabled(true);
                        radiosArtist.setLayoutManager(linearLayoutManager2);
                        radiosArtist.setAdapter(artistaAdapter);
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // One row per ribbon list, so getItemViewType and onBindViewHolder index the same
            // list.
            return ribbonsData.size();
        }

        /**
         * Holds the top users RecyclerView, which the artist row reuses.
         */
        class ViewHolderRadiosArtist extends RecyclerView.ViewHolder{
            public RecyclerView topUsers;
            public ViewHolderRadiosArtist(View itemView) {
                super(itemView);
                topUsers = (RecyclerView) itemView.findViewById(R.id.row_recycler_top_users);
            }
        }

        class ViewHolderTopUsers extends RecyclerView.ViewHolder {
            public RecyclerView topUsers;

            public ViewHolderTopUsers(View itemView) {
                super(itemView);

                topUsers = (RecyclerView) itemView.findViewById(R.id.row_recycler_top_users);
            }
        }

        /**
         * Holds the banner pager, its indicator and its page listener. The constructor picks the
         * page margin from orientation, tablet flag, density bucket and exact densityDpi.
         */
        class ViewHolderBanner extends RecyclerView.ViewHolder {
            public ViewPager banners;
            public CirclePageIndicator circlePageIndicator;
            public ViewPager.OnPageChangeListener pageChangeListener;
            /**
             * Read from resources when the holder is created, so it reflects the current
             * configuration.
             */
            public boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

            public ViewHolderBanner(View itemView) {
                super(itemView);

                banners = (ViewPager) itemView.findViewById(R.id.newHomeBanner);
                circlePageIndicator = (CirclePageIndicator) itemView.findViewById(R.id.newHomeBannerPageIndicator);
                DisplayMetrics dMetrics = getResources().getDisplayMetrics();
                GeneralLog.d("Density", String.valueOf(dMetrics.densityDpi), new Object[0]);

                // Util.getDensityName: 1 a 5, de menor a mayor densidad
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // In landscape, the margin depends on the bucket and the exact dpi.
                    // Combinations not listed keep the pager's default margin.
                    switch (Util.getDensityName(context)) {
                        case 1:
                            switch (dMetrics.densityDpi){
                                case DisplayMetrics.DENSITY_MEDIUM:
                                    if(isXLarge()) {
                                        banners.setPageMargin(Util.getDPFromPixels(-895, context));
                                    }else{
                                        banners.setPageMargin(Util.getDPFromPixels(-325, context));
                                    }
                                    break;

                                case DisplayMetrics.DENSITY_TV:
                                    banners.setPageMargin(Util.getDPFromPixels(-385, context));
                                    break;

                                default:
                                    break;
                            }
                            break;
                        case 2:
                            switch (dMetrics.densityDpi){
                                case DisplayMetrics.DENSITY_HIGH:
                                    banners.setPageMargin(Util.getDPFromPixels(-940, context));
                                    break;
                                default:
                                    banners.setPageMargin(Util.getDPFromPixels(-300, context));
                                    break;
                            }
                            break;
                        case 3:
                        case 4:
                        case 5:
                            switch (dMetrics.densityDpi){
                                case DisplayMetrics.DENSITY_XHIGH:
                                    banners.setPageMargin(Util.getDPFromPixels(-1060, context));
                                    break;

                                default:
                                    break;
                            }
                            break;
                    }

                    // Every landscape banner keeps two pages on each side loaded, so the
                    // neighbouring pages are ready.
                    banners.setOffscreenPageLimit(2);
                }
                else if(isTablet && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                    // Tablets in portrait follow the same bucket and dpi scheme with their own
                    // margins.
                    switch (Util.getDensityName(context)) {
                        case 1:
                            switch (dMetrics.densityDpi){
                                case DisplayMetrics.DENSITY_MEDIUM:
                                    banners.setPageMargin(Util.getDPFromPixels(-100, context));
                                    break;
                                case DisplayMetrics.DENSITY_TV:
                                    banners.setPageMargin(Util.getDPFromPixels(-325, context));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            banners.setPageMargin(Util.getDPFromPixels(-190, context));
                            break;
                        case 3:
                        case 4:
                        case 5:
                            switch (dMetrics.densityDpi){
                                case DisplayMetrics.DENSITY_XHIGH:
                                    banners.setPageMargin(Util.getDPFromPixels(-720, context));
                                    break;

                                default:
                                    banners.setPageMargin(Util.getDPFromPixels(-700, context));
                                    break;
                            }
                            break;

                    }

                    banners.setOffscreenPageLimit(2);
                }
                else {
                    GeneralLog.d("running", "smartphone", new Object[0]);

                    // On phones in portrait, only the "general" banner gets a per-bucket margin
                    // and two offscreen pages. Other filters keep one offscreen page and the
                    // default margin. filter is read when the holder is built, so a later filter
                    // change takes effect on the next adapter.
                    if (filter.equals("general")) {
                        switch (Util.getDensityName(context)) {

                            case 1:
                                banners.setPageMargin(Util.getDPFromPixels(-15, context));
                                break;
                            case 2:
                                banners.setPageMargin(Util.getDPFromPixels(-90, context));
                                break;
                            case 3:
                                banners.setPageMargin(Util.getDPFromPixels(-160, context));
                                break;
                            case 4:
                                banners.setPageMargin(Util.getDPFromPixels(-380, context));
                                break;
                            case 5:
                                banners.setPageMargin(Util.getDPFromPixels(-650, context));
                                break;
                            default:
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

            public ViewHolderTitle(View itemView) {
                super(itemView);
                ribbonTitle = (TextView) itemView.findViewById(R.id.ribbon_title);
            }
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            public RecyclerView ribbon;

            public ViewHolder(View itemView) {
                super(itemView);

                ribbon = (RecyclerView) itemView.findViewById(R.id.row_recycler);
            }
        }


        /**
         * Holds the six top menu buttons, looked up once per inflated row.
         */
        class ViewHolderTopMenu extends RecyclerView.ViewHolder {
            Button buttonListas;
            Button buttonGeneros;
            Button buttonRadios;
            Button buttonPodcast;
            Button buttonDJ;
            Button buttonMiMusica;

            public ViewHolderTopMenu(View itemView) {
                super(itemView);
                buttonListas = (Button) itemView.findViewById(R.id.button_new_inicio_listas);
                buttonGeneros = (Button) itemView.findViewById(R.id.button_new_inicio_generos);
                buttonRadios = (Button) itemView.findViewById(R.id.button_new_inicio_radio);
                buttonPodcast = (Button) itemView.findViewById(R.id.button_new_inicio_podcast);
                buttonDJ = (Button) itemView.findViewById(R.id.button_new_inicio_dj);
                buttonMiMusica = (Button) itemView.findViewById(R.id.button_new_inicio_mi_musica);
            }
        }


    }


    /**
     * Gson target for the genre list. Gson fills genreAlias and genreName from the JSON keys of
     * the same names.
     */
    public class genreList {
        public class Genre {
            /**
             * Alias sent to the ribbons request and stored as the filter; genreName is only shown.
             */
            private String genreAlias;
            private String genreName;

            public void setGenreAlias(String genreAlias) {
                this.genreAlias = genreAlias;
            }

            public void setGenreName(String genreName) {
                this.genreName = genreName;
            }

            public String getGenreAlias() {
                return genreAlias;
            }

            public String getGenreName() {
                return genreName;
            }

        }
    }


    /**
     * Forces "general" in storage and in the field, reopens the control gate, and requests its
     * ribbons.
     */
    private void resetFilter(){
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "filterFreeUser", "general");
        filter = "general";
        control = 1;
        ((ControllerNewFreeHome) controller).loadRetriveRibbons(filter);
    }


    public void setFinalRibbons() {
        // The adapter gets the same ribbons list object, not a copy, so rows appended afterwards
        // are read from it.
        homeAdapter = new HomeAdapter(ribbons, getContext(), viewNewHome);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(homeAdapter);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        // Removes the listener from the previous build before adding the new one.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int height = recyclerView.getHeight();
                //El valor de la coordenada Y cambio, por lo tanto el valor de scrollY debe cambiar.
                scrollY += dy;

                // Only scrolling below the top fades the toolbar. The visible height and offset
                // are passed so the activity can scale the effect.
                if (scrollY > 0) {
                    ((ResponsiveUIActivity) getActivity()).degradateToolbar(height, scrollY);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);


        // The menu background comes from the first banner element, row 1, when it has an image
        // URL.
        String firstBackground = null;
        if (!ribbons.get(1).get(0).getImageUrl().isEmpty()) {
            firstBackground = ribbons.get(1).get(0).getImageUrl();
        }

        // Only a visible fragment changes the activity's menu background.
        if (isVisible() && firstBackground != null) {
            ((ResponsiveUIActivity) getActivity()).setMenuBackground(firstBackground);
            ((ResponsiveUIActivity) getActivity()).loadMenuBackground();
        }


        GeneralLog.d(TAG, "recycler size: " + String.valueOf(homeAdapter.getItemCount()), new Object[0]);
        GeneralLog.d(TAG, "ribbons size: " + String.valueOf(ribbons.size()), new Object[0]);
        // Plays a radio passed in the arguments, now that the list is drawn.
        loadRadio();
        viewNewHome.hideLoadingImmediately();


        // For users of that type, the purchase dialog shows once. The stored "showAlertNet" flag
        // keeps it from showing again.
        if(!DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "showAlertNet") && LoginRegisterReq.isNetUser(MyApplication.getAppContext())){
            NetDialogUtils.startPurchaseDialog(getActivity());
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(),"showAlertNet", true);
        }

        // Hides the spinner again, so it is off whatever the calls above have done.
        hideLoadingImmediately();
    }
}
