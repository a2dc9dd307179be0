/*
 * Shows a grid of music radio stations for a country, state and city, and handles the favorite and
 * follow actions on those stations. refreshContent records the filter, then asks ControllerRadio
 * for stations, and the reply comes back through setContentInView with requestNumber 114.
 * populateRecycler then picks one of four outcomes: show the grid, show it with the chosen city's
 * stations first, reload country-wide, or show a not-found dialog. The dialog's confirm button
 * triggers a reload from the saved filter history. Tapping a station asks ControllerFavorites
 * whether it is a favorite (reply 117), which opens the options alert, and replies 115 and 116
 * close that alert.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.adapters.radios.AdapterGridRadiosMusic;
import com.draralor.imk.analitcs.ClaromusicaAnalytics;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.beans.Mobzilla.StationsRequest;
import com.draralor.imk.beans.Mobzilla.StationsRequest.Station;
import com.alrarix.models.Radio;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.ControllerFreeHome;
import com.draralor.imk.controller.ControllerRadio;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.interfaces.RadioControlCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewGridRadiosMusic extends ViewCommon implements IViewModelGridRadios {

    /**
     * Log tag for the GeneralLog calls below.
     */
    private static final String TAG = ViewGridRadiosMusic.class.getSimpleName();
    private RecyclerView mRecyclerView;
    /**
     * Set in onAttach and passed to UtilsLayout.spandGrid to get the grid's column count.
     */
    private Activity mActivity;
    /**
     * Created in onCreate, and recreated by refreshContent if a load call throws.
     */
    private ControllerRadio mControllerRadio;
    /**
     * Stations currently shown, saved in onSaveInstanceState; populateRecycler may reorder this
     * list in place.
     */
    private ArrayList<Station> musicStations;
    private AdapterGridRadiosMusic mAdapterGridRadiosMusic;
    /**
     * When true, onCreateView skips its initial load from the app-wide radio filter.
     */
    private boolean requestFlag;
    /**
     * Read by showAlertRadiosNotFound: when false, no dialog is shown and a country-wide reload
     * starts instead.
     */
    public static boolean showDialog = true;
    /**
     * History of at most two filter maps with keys country, state and city, kept so the current
     * and previous request can be compared.
     */
    private ArrayList<HashMap> filterControl = new ArrayList<>();
    /**
     * Button labels (pais, ciudad) read at each request, kept as a two-entry history in the same
     * way as filterControl.
     */
    private List<Map> buttonFilterControl = new ArrayList<>();
    /**
     * Set when a small result triggers a country-wide reload; the next non-empty result clears it
     * and puts the city's stations first.
     */
    private boolean showCityFirst;
    /**
     * Station last tapped, read when the favorite and follow replies arrive.
     */
    private Radio mRadio;
    private RadioControlCallback radioControlCallback;
    /**
     * Only stored and returned by setRegion and getRegion in this class.
     */
    private String countryCodeFromGPS;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The host activity must implement RadioControlCallback; otherwise attaching fails at once
        // with a message naming the activity.
        try {
            radioControlCallback = (RadioControlCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RadioControlCallback");
        }
    }

    public void setRegion(String region) {
        countryCodeFromGPS = region;
    }

    public String getRegion() {
        return countryCodeFromGPS;
    }

    /**
     * Needs countryButton and cityButton in the host activity's layout, because their current
     * labels are recorded before the load starts. State and city may be null or empty, meaning the
     * whole country.
     */
    public void refreshContent(String country, String state, String city) {
        Map<String, String> filter = new HashMap<>();
        Map<String, String> buttonFilter = new HashMap<>();

        Button countryButton = (Button) getActivity().findViewById(R.id.countryButton);
        Button cityButton = (Button) getActivity().findViewById(R.id.cityButton);
        buttonFilter.put("pais", countryButton.getText().toString());
        buttonFilter.put("ciudad", cityButton.getText().toString());

        // Example: requests A, B, C leave the history as [A], then [A, B], then [B, C], so index 1
        // is always the newest entry once two exist.
        if (filterControl.size() < 2) {
            filter.put("country", country);
            filter.put("state", state);
            filter.put("city", city);
            filterControl.add((HashMap) filter);
        } else {

            // Keeps the newer entry, which becomes index 0, and drops the older one before the new
            // filter is appended.
            HashMap feline = filterControl.get(1);
            filterControl.clear();
            filterControl.add(feline);

            filter.put("country", country);
            filter.put("state", state);
            filter.put("city", city);
            filterControl.add((HashMap) filter);
        }
        // Same two-slot rotation, applied to the button labels.
        if (buttonFilterControl.size() < 2) {
            buttonFilterControl.add(buttonFilter);
        } else {

            HashMap btnFilter = (HashMap) buttonFilterControl.get(1);
            buttonFilterControl.clear();
            buttonFilterControl.add(btnFilter);

            buttonFilterControl.add(buttonFilter);
        }
        showLoading();
        try {

            // The stations arrive asynchronously through setContentInView; loading stays visible
            // until setContentRadiosMusicView hides it.
            mControllerRadio.loadRadios(this, country, state, city);

        } catch (Exception e) {

            // If the call throws, for example because mControllerRadio is still null before
            // onCreate, a new controller is built and the load is retried once. A second failure
            // propagates.
            e.printStackTrace();
            mControllerRadio = new ControllerRadio(context, this);
            mControllerRadio.loadRadios(this, country, state, city);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshContent relies on this controller, so loads issued before onCreate go through its
        // catch path.
        mControllerRadio = new ControllerRadio(context, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreateView rebuild the grid after recreation without a new request.
        outState.putParcelableArrayList("musicStations", musicStations);
        outState.putSerializable("filterControl", filterControl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.radios_music_recycler, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_radios_music);

        // A ControllerFavorites, cast as such by the item click listeners in populateRecycler.
        secondaryController = getSecondaryController();

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        UtilsLayout.setLayoutParamsToolbar(getActivity(), rootView);
        // A restored non-empty list goes through the same size rules as a fresh result, so 1 to 5
        // saved stations still trigger a country-wide reload.
        if (savedInstanceState != null) {
            musicStations = savedInstanceState.getParcelableArrayList("musicStations");
            filterControl = (ArrayList) savedInstanceState.getSerializable("filterControl");
            if (musicStations != null && !musicStations.isEmpty()) {
                populateRecycler(musicStations);
                return rootView;
            }
        }


        // Without a stored app-wide filter, the grid stays empty until refreshContent is called
        // from outside.
        if (!isRequestFlag()) {
            if (MyApplication.getRadioFilter() != null) {
                refreshContent(MyApplication.getRadioFilter().getCountryCode(), MyApplication.getRadioFilter().getStateCode(), MyApplication.getRadioFilter().city);
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends one analytics event each time this page becomes visible to the user.
        if (isVisibleToUser) {
            GeneralLog.e("RADIOS", "MUSIC");
            //Send analytics
            cA = ClaromusicaAnalytics.getInstance(getActivity());
            cA.sendEvent("Radios", "Click Categoría", "Estaciones de Música");
        }
    }

    /**
     * The pager and content hooks are fixed at 0 or do nothing in this view.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Returns a new controller on every call, separate from mControllerRadio.
        return new ControllerRadio(context, this);
    }

    @Override
    public ControllerCommon getSecondaryController() {
        return new ControllerFavorites(getActivity().getApplicationContext(), this);
    }

    @Override
    public int getMenuItemPosition(boolean screenBigger) {
        return 0;
    }

    @Override
    public void setPagerPosition(int page) {
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> pageContent, int page, View v) {

    }

    @Override
    public void setErrorInView(BaseRequest obj, int requestNumber, String message) {
        super.setErrorInView(obj, requestNumber, message);
    }

    @Override
    public void setContentInView(Object obj, int requestNumber, String message) {
        super.setContentInView(obj, requestNumber, message);
        GeneralLog.d(TAG, "radio request music: " + message);
        // Codes 115 and 116 both end in parseFollowingResult; the 115 log line reads mRadio, so a
        // station must already have been tapped.
        switch (requestNumber) {
            case 114:
                setContentRadiosMusicView(obj);
                break;
            case 115:
                GeneralLog.d(mRadio.getRadioId() + " :::::SEGUIR:::::::::::: " + ((BaseRequest) obj).getResponse());
                parseFollowingResult(((BaseRequest) obj).getResponse());
                break;
            case 116:
                GeneralLog.d(TAG, "NO SEGUIR::::::::::::" + ((BaseRequest) obj).getResponse());
                parseFollowingResult(((BaseRequest) obj).getResponse());
                break;
            case 117:
                setFavoriteRadioMusic(obj);
                break;
        }
    }

    /**
     * Favorite is reset to false and set to true only when isFavorite parses as true
     * (Boolean.parseBoolean ignores case). A null response therefore leaves it false, and the
     * options alert opens in every case.
     */
    void setFavoriteRadioMusic(Object obj) {
        GeneralLog.d(TAG, "setFavoriteRadioMusic");
        hideLoadingImmediately();
        mRadio.setFavorite(false);
        if (obj != null) {
            GeneralLog.d(TAG, "isFavorite[" + ((BaseRequest) obj).getIsFavorite());
            if (Boolean.parseBoolean((((BaseRequest) obj).getIsFavorite())))
                mRadio.setFavorite(true);

        }

        openAlertMaisOpcoesRadio(mRadio);
    }

    /**
     * A "fail" result resets the favorite icons. The finally block closes vAlert in every case,
     * including when a null result throws and is logged.
     */
    void parseFollowingResult(String result) {
        GeneralLog.d(TAG, "parseFollowingResult");
        try {
            if (result.equals("fail")) {
                //set false icons fon the views
                vAlert.setFavIcons(false);
            }
        } catch (Exception e) {
            GeneralLog.e(TAG, e.getMessage());
        } finally {
            vAlert.close();
        }
    }

    //This method parse the response getted of a category radio request
    void setContentRadiosMusicView(Object response) {
        try {
            GeneralLog.d("ViewGridRadiosMusic", "on ViewGridRadiosMusic.setContent()");
            if (response != null) {

                mControllerRadio.setPagerPosition(0);
                // Parses the response text as StationsRequest; any other result leaves the grid as
                // it is. The finally block hides the loading indicator on every path.
                Object stationsResponse = ControllerFreeHome.parseRadioResponse(response.toString(), StationsRequest.class);
                if (stationsResponse instanceof StationsRequest) {
                    musicStations = ((StationsRequest) stationsResponse).getMusicStations();
                    populateRecycler(musicStations);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            hideLoadingImmediately();
        }
    }

    private void populateRecycler(ArrayList<Station> musicStations) {
        // Sets the shared TotalRadiosMusic count to the size of the new list before any branch
        // runs.
        this.musicStations = musicStations;

        if (this.musicStations != null) {
            ViewGridRadios.TotalRadiosMusic = this.musicStations.size();
            // Six stations is the threshold. A result of 1 to 5 stations triggers a country-wide
            // reload instead of showing the grid, with showCityFirst set so the next non-empty
            // result takes the city branch below.
            if (this.musicStations.size() >= 6 || (showCityFirst && this.musicStations.size() > 0)) {

                // Trace: a city search returns 3 stations, so the else-if branch reloads the
                // country and filterControl becomes [city filter, country filter]. The country
                // reply of 40 stations then lands here, so index 0 still holds the city that was
                // asked for.
                if (showCityFirst) {
                    showCityFirst = false;
                    String city = "";
                    if (filterControl != null && !filterControl.isEmpty()) {
                        // If the city filter is empty, the first station's city is used to pick
                        // which stations go first.
                        if (!TextUtils.isEmpty((CharSequence) filterControl.get(0).get("city")))
                            city = filterControl.get(0).get("city").toString();
                        else
                            city = this.musicStations.get(0).getCity();
                    } else
                        city = this.musicStations.get(0).getCity();


                    ArrayList<Station> cityMusicList = new ArrayList<>();
                    // Removing in place shifts the next element into index i, so i-- keeps it from
                    // being skipped.
                    for (int i = 0; i < this.musicStations.size(); i++) {
                        Station station = this.musicStations.get(i);

                        if (station.getCity().equals(city)) {
                            cityMusicList.add(station);
                            this.musicStations.remove(i);
                            i--;
                        }
                    }
                    // Example: [A(x), B(y), C(x)] with city x becomes [A, C] plus [B], giving [A,
                    // C, B]; city stations keep their relative order.
                    this.musicStations.addAll(0, cityMusicList);

                    // The adapter and grid layout manager are rebuilt on every result, not reused.
                    mAdapterGridRadiosMusic = new AdapterGridRadiosMusic(this.musicStations, ViewGridRadiosMusic.this, context);
                    mRecyclerView.setAdapter(mAdapterGridRadiosMusic);
                    GridLayoutManager layoutManager = new GridLayoutManager(context, UtilsLayout.spandGrid(mActivity));
                    layoutManager.setAutoMeasureEnabled(true);
                    mRecyclerView.setLayoutManager(layoutManager);

                    mAdapterGridRadiosMusic.setOnItemClickListener(new AdapterGridRadiosMusic.OnItemClickListener() {
                        @Override
                        public void onItemRadioSelected(Object obj) {
                            // Tapping a station shows loading and asks ControllerFavorites about
                            // it. The reply (117) goes to setFavoriteRadioMusic, which opens the
                            // options alert.
                            mRadio = (Radio) obj;
                            if (mRadio != null && String.valueOf(mRadio.getRadioId()) != null) {
                                showLoading();
                                ((ControllerFavorites) secondaryController).isFavoriteRadio(mRadio.getRadioId());
                            }
                        }
                    });
                    mAdapterGridRadiosMusic.setData(this.musicStations);
                    mAdapterGridRadiosMusic.notifyDataSetChanged();
                } else {
                    // Six or more stations with no city preference are shown in server order, with
                    // the same adapter and click setup.
                    mAdapterGridRadiosMusic = new AdapterGridRadiosMusic(this.musicStations, ViewGridRadiosMusic.this, context);
                    mRecyclerView.setAdapter(mAdapterGridRadiosMusic);

                    GridLayoutManager layoutManager = new GridLayoutManager(context, UtilsLayout.spandGrid(mActivity));
                    layoutManager.setAutoMeasureEnabled(true);
                    mRecyclerView.setLayoutManager(layoutManager);

                    mAdapterGridRadiosMusic.setOnItemClickListener(new AdapterGridRadiosMusic.OnItemClickListener() {
                        @Override
                        public void onItemRadioSelected(Object obj) {
                            mRadio = (Radio) obj;
                            if (mRadio != null && String.valueOf(mRadio.getRadioId()) != null) {
                                showLoading();
                                ((ControllerFavorites) secondaryController).isFavoriteRadio(mRadio.getRadioId());
                            }
                        }
                    });
                    mAdapterGridRadiosMusic.setData(this.musicStations);
                    mAdapterGridRadiosMusic.notifyDataSetChanged();
                }
            } else if (this.musicStations.size() > 0 && this.musicStations.size() < 6) {

                // Reloads with the country stored at filterControl index 0 and an empty state and
                // city.
                String country = filterControl.get(0).get("country").toString();
                showCityFirst = true;
                refreshContent(country, "", "");
            } else {
                // An empty adapter clears any previously shown grid before the not-found alert.
                GeneralLog.d("ViewGridRadiosMusic", "No radio content empty array list");
                mAdapterGridRadiosMusic = new AdapterGridRadiosMusic(this.musicStations, ViewGridRadiosMusic.this, context);
                mRecyclerView.setAdapter(mAdapterGridRadiosMusic);
                mAdapterGridRadiosMusic.setData(this.musicStations);
                mAdapterGridRadiosMusic.notifyDataSetChanged();
                showAlertRadiosNotFound();

            }
        } else {
            // A null list is replaced by an empty one, and both shared station counts are reset to
            // zero.
            GeneralLog.d("ViewGridRadiosMusic", "No radio content");
            this.musicStations = new ArrayList<>();
            mAdapterGridRadiosMusic = new AdapterGridRadiosMusic(this.musicStations, ViewGridRadiosMusic.this, context);
            mRecyclerView.setAdapter(mAdapterGridRadiosMusic);
            mAdapterGridRadiosMusic.setData(this.musicStations);
            mAdapterGridRadiosMusic.notifyDataSetChanged();
            ViewGridRadios.TotalRadiosSpoken = 0;
            ViewGridRadios.TotalRadiosMusic = 0;
            showAlertRadiosNotFound();

        }
    }

    @Override
    public IControllerCommonListener getListener() {
        return mControllerRadio;
    }

    /**
     * Listen click / more button on a recycler item of the adapter.
     *
     * @param radio the radio to open the more options Alert for
     */
    @Override
    public void openMasopcioneS(Radio radio) {
        if (radio != null) {
            openAlertMaisOpcoesRadio(radio);
        }
    }

    public AdapterGridRadiosMusic getAdapterGridRadiosMusic() {
        return mAdapterGridRadiosMusic;
    }

    public int getStationsSize() {
        // Returns 0 before any result has arrived.
        return musicStations == null ? 0 : musicStations.size();
    }

    public boolean isRequestFlag() {
        return requestFlag;
    }

    public void setRequestFlag(boolean requestFlag) {
        this.requestFlag = requestFlag;
    }

    private void showAlertRadiosNotFound() {
        GeneralLog.d(TAG, "showAlertRadiosNotFound");
        final View alert_radio_not_found = getActivity().getLayoutInflater().inflate(R.layout.alert_radios_filter_not_found, null);
        // Requires at least one recorded filter; its country is captured for the reload paths
        // below.
        final String country = (String) filterControl.get(0).get("country");

        ViewGridRadios.ReloadSpokenRadios = true;

        if (alert_radio_not_found != null) {
            final DialogCustom dialogCustom = new DialogCustom(getActivity(), alert_radio_not_found, false);
            // The dialog cannot be cancelled by touching outside it, so the confirm button is the
            // way out.
            if (showDialog) {
                dialogCustom.show();
                ViewGridRadiosSpoken.showDialog = false;
            } else {
                refreshContent(country, null, null);
            }

            dialogCustom.setCanceledOnTouchOutside(false);


            final Button btn_confirm = (Button) alert_radio_not_found.findViewById(R.id.btn_alert_confirm);
            btn_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewGridRadiosSpoken.showDialog = true;
                    dialogCustom.hide();

                    String countryName = "";

                    Button cityButton = (Button) getActivity().findViewById(R.id.cityButton);
                    Button countryButton = (Button) getActivity().findViewById(R.id.countryButton);
                    try {
                        // Restores the button labels recorded at the earliest kept request. The
                        // city button is disabled when both labels equal the defaults (the
                        // city_button resource and "País").
                        Map maps = buttonFilterControl.get(0);
                        String city = maps.get("ciudad").toString();
                        countryName = maps.get("pais").toString();
                        if (city.equals(getActivity().getResources().getString(R.string.city_button)) && countryName.equals("País")) {
                            cityButton.setEnabled(false);
                            cityButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                        countryButton.setText(countryName);
                        cityButton.setText(getActivity().getResources().getString(R.string.city_button));

                        GeneralLog.d(TAG, "country : " + country);

                        // Reloads the captured country only when inRegion is set and two filters
                        // are recorded; otherwise it uses the subscriber's stored country code
                        // from Store.
                        if (ViewGridRadios.inRegion) {
                            if (filterControl.size() > 1) {
                                GeneralLog.d(TAG, "inRegion : " + ViewGridRadios.inRegion);
                                refreshContent(country, null, null);
                            } else {
                                GeneralLog.d(TAG, "inRegion : " + ViewGridRadios.inRegion);
                                GeneralLog.d(TAG, "LOAD RADIOS FROM SUSCRIPTOR ORIGINAL COUNTRY");
                                refreshContent(Store.getCountryCode(getActivity().getApplicationContext()), null, null);
                            }
                        } else {
                            GeneralLog.d(TAG, "inRegion : " + ViewGridRadios.inRegion);
                            GeneralLog.d(TAG, "LOAD RADIOS FROM SUSCRIPTOR ORIGINAL COUNTRY");
                            refreshContent(Store.getCountryCode(getActivity().getApplicationContext()), null, null);
                        }
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                        countryName = "";
                    }

                    // The parent fragment's city list is refreshed with the restored country name,
                    // which may be empty.
                    if (radioControlCallback != null)
                        radioControlCallback.updateCities(getParentFragment(), countryName);
                }

            });
        }


    }
}
