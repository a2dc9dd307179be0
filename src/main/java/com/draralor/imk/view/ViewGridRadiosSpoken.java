/*
 * Loads talk radio stations for a country, state and city filter and shows them in a grid, with a
 * favorites check when a station is tapped. refreshContent records the last two filters and button
 * labels, shows loading and asks ControllerRadio for stations. Results come back through
 * setContentInView by request code: the station list goes to populateRecycler, favorite and follow
 * answers go to the alert handlers. populateRecycler picks its behaviour by list size and shares
 * counters and flags with ViewGridRadios. The host activity must implement RadioControlCallback
 * and hold countryButton and cityButton.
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
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses context, rootView, secondaryController, vAlert and cA, none of which are declared here, so
 * they come from ViewCommon.
 */
public class ViewGridRadiosSpoken extends ViewCommon {

    private static String TAG = ViewGridRadiosSpoken.class.getSimpleName();

    /**
     * Rebuilt on each populate that shows stations, so it stays null until the first such load.
     */
    private AdapterGridRadiosMusic mAdapterGridRadiosSpoken;
    private RecyclerView mRecyclerView;
    /**
     * Last tapped station, set by the item click listener; the 115, 116 and 117 handlers read it,
     * so those responses assume a tap came first.
     */
    private Radio mRadio;
    private ControllerRadio mControllerRadio;
    private Activity mActivity;
    private RadioControlCallback radioControlCallback;
    /**
     * The list is reordered in place by populateRecycler, kept across recreation by
     * onSaveInstanceState and read back in onCreateView.
     */
    private ArrayList<StationsRequest.Station> talkStations;
    //para checar los controles de país y ciudad.
    private ArrayList<HashMap> filterControl = new ArrayList<>();
    /**
     * Uses the same two-slot scheme as filterControl, holding the button labels under the keys
     * "pais" and "ciudad" as they stood before each request.
     */
    private List<Map> buttonFilterControl = new ArrayList<>();
    private String countryCodeFromGPS;
    /**
     * When true, onCreateView skips the automatic first load from the global radio filter.
     */
    private boolean requestFlag;
    /**
     * Set after a load returns one to five stations, so the next load with six or more moves one
     * city's stations to the front, then it is cleared.
     */
    private boolean showCityFirst;
    /**
     * Static, so every instance shares it; when false, the not-found dialog is skipped and a
     * country-only reload is issued instead.
     */
    public static boolean showDialog = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Casting here makes a host without RadioControlCallback fail at attach time with a clear
        // message.
        try {
            radioControlCallback = (RadioControlCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RadioControlCallback");
        }
    }

    /**
     * Only stored and returned by getRegion; nothing else in this class reads it.
     */
    public void setRegion(String countryCode) {
        countryCodeFromGPS = countryCode;
    }

    public String getRegion() {
        return countryCodeFromGPS;
    }

    /**
     * Both filter buttons must be present in the activity layout, because their text is read right
     * away.
     */
    public void refreshContent(String countryCode, String stateCode, String cityCode) {

        //HashMap para el controlador de pais y ciudad
        HashMap filterMap = new HashMap();
        Map buttonMap = new HashMap();
        //Buscar controles.
        Button countryButton = (Button) getActivity().findViewById(R.id.countryButton);
        Button cityButton = (Button) getActivity().findViewById(R.id.cityButton);
        //insertar valores en el map para los textos de los botones
        buttonMap.put("pais", countryButton.getText().toString());
        buttonMap.put("ciudad", cityButton.getText().toString());
        //Mantener unicamente dos entradas de pais y ciudad anterior y actual.
        if (filterControl.size() < 2) {
            //EL valor anterior
            filterMap.put("country", countryCode);
            // Until two entries exist, each call just appends, so index 0 holds the first filter
            // ever given.
            filterMap.put("state", stateCode);
            filterMap.put("city", cityCode);

            //Agregar el primer valor anterior.
            filterControl.add(filterMap);
        } else {
            // Rotation keeps the previous filter at index 0 and the current one at index 1. For
            // example, calls with MX, AR and CO give [MX], then [MX, AR], then [AR, CO].
            HashMap previousMap = filterControl.get(1);

            filterControl.clear();

            //Guardar el primer valor anterior
            filterControl.add(previousMap);

            //El valor actual.
            filterMap.put("country", countryCode);
            filterMap.put("state", stateCode);
            filterMap.put("city", cityCode);

            filterControl.add(filterMap);
        }

        //insertar estado anterior de los textos de los botones
        if (buttonFilterControl.size() < 2) {
            buttonFilterControl.add(buttonMap);
        } else {
            //texto de ciudad y pais anterior.
            HashMap oldbutton = (HashMap) buttonFilterControl.get(1);

            // Clearing and re-adding keeps the list at two entries, with the older labels at index
            // 0.
            buttonFilterControl.clear();

            //Guardar el primer estado anterior
            buttonFilterControl.add(oldbutton);
            //El valor actual.
            buttonFilterControl.add(buttonMap);
        }


        // Logs the labels at index 0, the previous state once two refreshes have happened.
        GeneralLog.d(TAG, buttonFilterControl.get(0).get("pais") + "," + buttonFilterControl.get(0).get("ciudad"));

        // The loading state is ended by the finally block in setContentRadiosSpokenView when the
        // answer arrives.
        showLoading();
        try {
            // If this throws, for example because the controller is still null when this runs
            // before onCreate, a new controller is made and the request is retried once; a second
            // failure propagates.
            mControllerRadio.loadRadios(this, countryCode, stateCode, cityCode);

        } catch (Exception ex) {
            ex.printStackTrace();
            mControllerRadio = new ControllerRadio(context, this);
            mControllerRadio.loadRadios(this, countryCode, stateCode, cityCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is created here, so a refreshContent call before onCreate takes the retry
        // path.
        mControllerRadio = new ControllerRadio(context, this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the stations and filterControl are saved; buttonFilterControl starts empty again
        // after recreation.
        outState.putParcelableArrayList("talkStations", talkStations);
        outState.putSerializable("filterControl", filterControl);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.radios_music_recycler, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_radios_music);

        secondaryController = getSecondaryController();

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();

        UtilsLayout.setLayoutParamsToolbar(getActivity(), rootView);

        // A restored non-empty list is shown again without a network request, though
        // populateRecycler still applies its size rules to it.
        if (savedInstanceState != null) {
            talkStations = savedInstanceState.getParcelableArrayList("talkStations");
            filterControl = (ArrayList<HashMap>) savedInstanceState.getSerializable("filterControl");

            if (talkStations != null && !talkStations.isEmpty()) {
                populateRecycler(talkStations);
                return rootView;
            }
        }

        // The first load runs only when no caller has set the request flag and a global filter
        // exists.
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
        // Analytics and logging fire each time the tab becomes visible.
        if (isVisibleToUser) {
            GeneralLog.e("RADIOS", "SPOKEN");
            cA = ClaromusicaAnalytics.getInstance(getActivity());
            cA.sendEvent("Radios", "Click Categor\u00eda", "Estaciones Habladas");
        }
    }


    @Override
    public void setFirstRequest() {
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Returns a new controller on each call, separate from mControllerRadio.
        return new ControllerRadio(context, this);
    }

    @Override
    public ControllerCommon getSecondaryController() {
        // onCreateView stores the result in secondaryController, and the click listeners cast it
        // back to ControllerFavorites.
        return new ControllerFavorites(getActivity().getApplicationContext(), this);
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> mModel, int requestCode, View root) {

    }


    @Override
    public void setContentInView(Object result, int requestCode, String tag) {
        super.setContentInView(result, requestCode, tag);

        GeneralLog.d(TAG, "radio request spoken: " + tag);

        // 114 is the station list, 115 and 116 are follow and unfollow answers, and 117 is the
        // favorite check started by a tap.
        switch (requestCode) {
            case 114:
                setContentRadiosSpokenView(result);
                break;
            case 115:
                // Reads mRadio for logging, so it fails if no station was tapped before this
                // response arrived.
                GeneralLog.d(TAG, mRadio.getRadioId() + " :::::SEGUIR:::::::::::: " + ((BaseRequest) result).getResponse());
                parseFollowingResult(((BaseRequest) result).getResponse());
                break;
            case 116:
                GeneralLog.d(TAG, "NO SEGUIR::::::::::::" + ((BaseRequest) result).getResponse());
                parseFollowingResult(((BaseRequest) result).getResponse());
                break;
            case 117:
                setFavoriteRadioSpoken(result);
                break;

        }

    }

    void setFavoriteRadioSpoken(Object result) {
        GeneralLog.d(TAG, "setFavoriteRadioSpoken");
        hideLoadingImmediately();

        // Resetting to false first means a null result, or any value that Boolean.parseBoolean
        // does not read as true, leaves the station not favorite.
        mRadio.setFavorite(false);

        if (result != null) {
            GeneralLog.d(TAG, "isFavorite[" + ((BaseRequest) result).getIsFavorite());

            if (Boolean.parseBoolean(((BaseRequest) result).getIsFavorite())) {
                mRadio.setFavorite(true);
            }
        }

        // The options alert always opens, with the favorite flag set just above.
        openAlertMaisOpcoesRadio(mRadio);
    }

    void parseFollowingResult(String result) {
        GeneralLog.d(TAG, "parseFollowingResult");
        try {
            // A null result throws here; the catch only logs it, and the finally block still
            // closes the alert.
            if (result.equals("fail")) {
                vAlert.setFavIcons(false);
            }

        } catch (Exception e) {
            GeneralLog.e(TAG, e.getMessage());
        } finally {
            // Closing in finally means the alert closes on success, on "fail" and on any
            // exception.
            vAlert.close();
        }

    }

    void setContentRadiosSpokenView(Object result) {

        GeneralLog.d(TAG, "setContentRadiosSpokenView on ViewGridRadiosSpoken.setContent()");

        try {

            // A null result shows nothing, but loading is still hidden by the finally block.
            if (result != null) {

                ControllerRadio controller = new ControllerRadio(context, this);
                controller.setPagerPosition(0);
                // Any parse result that is not a StationsRequest is ignored.
                Object aux_obj = ControllerFreeHome.parseRadioResponse(result.toString(), StationsRequest.class);

                if (aux_obj instanceof StationsRequest) {
                    StationsRequest stationsRequest = (StationsRequest) aux_obj;
                    //show radios en el arraylist de stations
                    populateRecycler(stationsRequest.getTalkStations());

                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            hideLoadingImmediately();
        }
    }

    /**
     * The size of the list picks the behaviour: six or more fills the grid, one to five clears it
     * and arms city-first, empty shows the not-found alert, and null may reload or clear depending
     * on the shared flags.
     */
    private void populateRecycler(ArrayList<StationsRequest.Station> stations) {

        talkStations = stations;

        if (talkStations != null) {
            // The shared count is set before branching; the one-to-five and null paths later reset
            // it to 0.
            ViewGridRadios.TotalRadiosSpoken = talkStations.size();
            if (talkStations.size() >= 6) {
                if (showCityFirst) {

                    // Loading is shown while the list is reordered and the adapter is rebuilt.
                    showLoading();

                    showCityFirst = false;

                    String cityFilter = "";

                    if (filterControl != null && !filterControl.isEmpty()) {

                        // The city comes from filterControl index 0 when that entry is non-empty,
                        // otherwise from the first station. Index 0 is the previous filter once
                        // two refreshes have happened.
                        if (filterControl.get(0).get("city") != null && !TextUtils.isEmpty(filterControl.get(0).get("city").toString())) {

                            cityFilter = filterControl.get(0).get("city").toString();
                        } else {

                            cityFilter = talkStations.get(0).getCity();
                        }
                    } else {

                        cityFilter = talkStations.get(0).getCity();
                    }

                    ArrayList<StationsRequest.Station> cityRadioArray = new ArrayList<>();

                    // Matching stations are pulled out in place, and i-- keeps the element that
                    // shifts down from being skipped. For example, [A(x), B(y), C(x)] with city x
                    // leaves [B], then insertion at the front gives [A, C, B], keeping relative
                    // order.
                    for (int i = 0; i < talkStations.size(); i++) {

                        StationsRequest.Station radioComparler = talkStations.get(i);
                        if (radioComparler.getCity().equals(cityFilter)) {

                            cityRadioArray.add(radioComparler);
                            talkStations.remove(i);
                            i--;
                        }
                    }

                    talkStations.addAll(0, cityRadioArray);

                    // The adapter wraps the same list object that talkStations refers to.
                    mAdapterGridRadiosSpoken = new AdapterGridRadiosMusic(talkStations, this, context);
                    mRecyclerView.setAdapter(mAdapterGridRadiosSpoken);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(mActivity)));

                    // A tap stores the station and asks the favorites controller about it; the
                    // answer comes back as request 117 and opens the options alert.
                    mAdapterGridRadiosSpoken.setOnItemClickListener(new AdapterGridRadiosMusic.OnItemClickListener() {
                        @Override
                        public void onItemRadioSelected(Object object) {

                            mRadio = (Radio) object;

                            if (mRadio != null && String.valueOf(mRadio.getRadioId()) != null) {
                                ((ControllerFavorites) secondaryController).isFavoriteRadio(mRadio.getRadioId());
                            }
                        }
                    });

                } else {

                    // With six or more stations and city-first not armed, the order is left as
                    // received.
                    mAdapterGridRadiosSpoken = new AdapterGridRadiosMusic(talkStations, this, context);
                    mRecyclerView.setAdapter(mAdapterGridRadiosSpoken);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(mActivity)));

                    mAdapterGridRadiosSpoken.setOnItemClickListener(new AdapterGridRadiosMusic.OnItemClickListener() {
                        @Override
                        public void onItemRadioSelected(Object object) {

                            mRadio = (Radio) object;

                            // Unlike the city-first branch, this listener shows loading before the
                            // favorites request; setFavoriteRadioSpoken hides it again.
                            if (mRadio != null && String.valueOf(mRadio.getRadioId()) != null) {
                                showLoading();
                                ((ControllerFavorites) secondaryController).isFavoriteRadio(mRadio.getRadioId());
                            }
                        }
                    });

                }
            } else if (talkStations.size() > 0 && talkStations.size() < 6) {

                GeneralLog.d("ViewGridRadiosSpoken", "Radios Spoken > 0 <6");

                // Arms the reordering for the next load that returns six or more stations.
                showCityFirst = true;

                // The current grid is emptied unless a reload of spoken radios is pending.
                if (!ViewGridRadios.ReloadSpokenRadios) {
                    if (mAdapterGridRadiosSpoken != null && mAdapterGridRadiosSpoken.getItemCount() > 0) {
                        mAdapterGridRadiosSpoken.getData().clear();
                        mAdapterGridRadiosSpoken.notifyDataSetChanged();
                    }

                }
                ViewGridRadios.TotalRadiosSpoken = 0;

            } else {

                GeneralLog.d("ViewGridRadiosSpoken", "No radio content empty array list");

                // An empty list gets a new empty adapter before the not-found alert is shown.
                mAdapterGridRadiosSpoken = new AdapterGridRadiosMusic(talkStations, this, context);
                mRecyclerView.setAdapter(mAdapterGridRadiosSpoken);
                mAdapterGridRadiosSpoken.setData(talkStations);
                mAdapterGridRadiosSpoken.notifyDataSetChanged();

                showAlertRadiosNotFound();

            }

        } else {

            //Limpiar el listado de radios spoken al mostrar el nuevo listado.
            if (ViewGridRadios.ReloadSpokenRadios) {
                // A null list with a pending reload asks again with country only, taken from
                // filterControl index 0, so that list must not be empty here.
                GeneralLog.d("ViewGridRadiosSpoken", "RELOAD STATTIONS");
                showCityFirst = false;
                refreshContent(filterControl.get(0).get("country").toString(), "", "");
                ViewGridRadios.ReloadSpokenRadios = false;
            }
            //Limpiar el listado de radios spoken al mostrar la lista mayor a 6 radios musicales.
            if (ViewGridRadios.TotalRadiosMusic > 6) {

                GeneralLog.d("ViewGridRadiosSpoken", "No radio content null arraylist");

                // When the music tab has more than six stations, the spoken grid is emptied. A
                // prior count above six swaps in a new empty adapter; otherwise the current data
                // is cleared.
                if (ViewGridRadios.TotalRadiosSpoken > 6) {

                    talkStations = new ArrayList<>();

                    mAdapterGridRadiosSpoken = new AdapterGridRadiosMusic(talkStations, this, context);
                    mAdapterGridRadiosSpoken.setData(talkStations);
                    mAdapterGridRadiosSpoken.notifyDataSetChanged();

                    mRecyclerView.setAdapter(mAdapterGridRadiosSpoken);
                    ViewGridRadios.TotalRadiosSpoken = 0;

                } else {

                    if (mAdapterGridRadiosSpoken != null && mAdapterGridRadiosSpoken.getItemCount() > 0) {
                        mAdapterGridRadiosSpoken.getData().clear();
                        mAdapterGridRadiosSpoken.notifyDataSetChanged();
                    }
                    ViewGridRadios.TotalRadiosSpoken = 0;
                }
            }
        }


    }

    @Override
    public int getPagerPosition() {
        // Always 0, and setPagerPosition ignores its argument.
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public int getMenuItemPosition(boolean isPrimary) {
        return 0;
    }

    public boolean isRequestFlag() {
        return requestFlag;
    }

    public void setRequestFlag(boolean requestFlag) {
        this.requestFlag = requestFlag;
    }

    public AdapterGridRadiosMusic getAdapterGridRadiosSpoken() {
        return mAdapterGridRadiosSpoken;
    }

    public int getStationsSize() {
        // Returns 0 for a null list.
        return talkStations == null ? 0 : talkStations.size();
    }

    private void showAlertRadiosNotFound() {

        GeneralLog.d(TAG, "showAlertRadiosNotFound");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_radios_filter_not_found, null);

        // Country comes from filterControl index 0, so the not-found alert depends on at least one
        // earlier refreshContent.
        final String country = (String) filterControl.get(0).get("country");

        if (dialogView != null) {

            final DialogCustom dialogCustom = new DialogCustom(getActivity(), dialogView, false);
            // Checks this class's showDialog flag, but the flag that gets set belongs to
            // ViewGridRadiosMusic.
            if (showDialog) {
                dialogCustom.show();
                ViewGridRadiosMusic.showDialog = false;
            } else {
                refreshContent(country, null, null);
            }

            // The dialog can only be left through its confirm button.
            dialogCustom.setCanceledOnTouchOutside(false);

            Button btn = (Button) dialogView.findViewById(R.id.btn_alert_confirm);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ViewGridRadiosMusic.showDialog = true;

                    // The confirm action restores the previous labels, resets the city label,
                    // reloads by country and tells the host activity to update its cities.
                    dialogCustom.hide();

                    Button cityButton = (Button) getActivity().findViewById(R.id.cityButton);
                    Button countryButton = (Button) getActivity().findViewById(R.id.countryButton);

                    String cityPrev;
                    String countryPrev = "";

                    try {
                        // Throws IndexOutOfBoundsException when no labels were recorded yet; it is
                        // caught below, and countryPrev then stays empty.
                        cityPrev = buttonFilterControl.get(0).get("ciudad").toString();
                        countryPrev = buttonFilterControl.get(0).get("pais").toString();

                        // When the previous labels were the defaults, the city button is disabled
                        // and its arrow removed.
                        if (cityPrev.equals(getActivity().getResources().getString(R.string.city_button)) && countryPrev.equals("País")) {

                            cityButton.setEnabled(false);

                            //quitar imagen de flecha.
                            cityButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        }

                        //Cambiar a valores previos en textos de botones.
                        countryButton.setText(countryPrev);
                        cityButton.setText(getActivity().getResources().getString(R.string.city_button));

                        //MANDAR REDIRECT A PAIS SELECCIONADA.
                        refreshContent(country, null, null);

                    } catch (IndexOutOfBoundsException ioobe) {
                        ioobe.printStackTrace();
                    }


                    // Runs even if the label lookup failed, in which case it passes an empty
                    // country label.
                    if (radioControlCallback != null) {
                        radioControlCallback.updateCities(getParentFragment(), countryPrev);
                    }

                }
            });

        }
    }
}
