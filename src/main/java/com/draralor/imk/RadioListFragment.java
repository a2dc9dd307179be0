/*
 * Lists radio stations in an endless list. The tab's title id picks both the request and how its
 * response is parsed. updateBundle supplies the title id and the RadioFilter. onCreateView builds
 * the adapter and a MyEndlessRequest holding the filter, then starts the list, whose loader calls
 * requestContent and later updateContent with the response. While resumed, the fragment listens on
 * the event bus and refreshes the adapter on play or radio updates. Opening the filter screen
 * cancels the current request so late responses are dropped.
 */
package com.draralor.imk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.imk.activities.FilterGeolocationActivity;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.adapters.radios.AdpterRadios;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.beans.Mobzilla.StationsRequest;
import com.draralor.imk.beans.Radio;
import com.draralor.imk.beans.RadioFilter;
import com.draralor.imk.customviews.endlessList.AutoLoadingList;
import com.draralor.imk.customviews.endlessList.EndlessRequest;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.UpdateRadio;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.RequestMobzillaURLs;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.ServiceRequests;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;

public class RadioListFragment extends BaseRadioListFragment {

    private AdpterRadios adapter;

    private RadioFilter radioFilter;

    /**
     * Title string resource id from the bundle. It decides the options menu, the request URL, the
     * service call and the parsing.
     */
    private int tittleId;

    public static final int RESULT_CODE_FILTER_GEOLOCATION = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        UtilsLayout.setLayoutParamsToolbar(getActivity(), rootView);

        setHasOptionsMenu(isMusicOrTalkFragment()); // Adiciona menu se for de musica ou de radios faladas

        startListView();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is inflated only while the fragment is attached and the left navigation drawer
        // is closed.
        if (isAdded() && !((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
            inflater.inflate(R.menu.radios_options_menu, menu);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the options-menu flag before the view goes away; onCreateView sets it again for
        // music and talk tabs.
        setHasOptionsMenu(false);
        super.onDestroyView();
    }

    public void startListView() {
        // Each call starts from an empty adapter and a fresh request whose cancel flag is false,
        // replacing any earlier request.
        adapter = new AdpterRadios(getApplicationContext(), new ArrayList<>(), mActivity);

        radioRequest = new MyEndlessRequest();

        // The request keeps the filter reference as it is now; assigning the fragment's
        // radioFilter later does not reach this request.
        radioRequest.setFilter(radioFilter);

        start(0, false, true, adapter, radioRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The filter item opens the filter screen. Every item, including this one, is still
            // passed to the parent handler.
            case R.id.menu_radiofilter:
                startFilterActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Retorna se o Fragment é de musicas ou radios habladas
     */
    private boolean isMusicOrTalkFragment() {
        return tittleId == R.string.imu_tab_radios_musicas || tittleId == R.string.imu_tab_radios_habladas;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so bus events reach this fragment only
        // while it is resumed.
        BusProvider.getInstance().register(this);

        // Events sent while paused are not received, so the rows are redrawn on return.
        if (mActivity != null && adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void updateBundle(Bundle bundle) {
        // Missing keys give 0 and null. getUrl reads radioFilter directly, so the filter must be
        // present.
        tittleId = bundle.getInt("EXTRA_ID_TITLE_RADIO");
        radioFilter = bundle.getParcelable("EXTRA_RADIO_FILTER");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Inicia a Activity de filtro para radios
     */
    private void startFilterActivity()
    {
        // Marks the running request cancelled so updateContent drops any response that arrives
        // after the filter screen opens. Only startListView creates a new, uncancelled request.
        radioRequest.cancel = true;
        // Cria intent
        Intent intent = new Intent(mActivity, FilterGeolocationActivity.class);

        // Inicia tela de Filtro e espera um resultado
        getParentFragment().startActivityForResult(intent, RESULT_CODE_FILTER_GEOLOCATION);

        ScreenAnalitcs.sendScreenEnhanced(context, "Radio Seleciona");
    }

    MyEndlessRequest radioRequest;

    @Subscribe
    public void startPlay(StartPlay event) {
        if (adapter != null) {
            // The refresh is posted to the UI thread because greenrobot EventBus by default
            // delivers on the thread that posted the event.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Subscribe
    public void updateRadio(UpdateRadio event) {
        if (adapter != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private class MyEndlessRequest implements EndlessRequest {

        /**
         * Separate from the fragment's own radioFilter field, and set only through setFilter.
         */
        protected RadioFilter radioFilter;

        public boolean cancel = false;

        @Override
        public void requestContent(int listViewPosition) {

            showLoading();

            // Music and talk tabs get a StationsRequest through the filtered call, and other tabs
            // get a Radio array. These types must match the casts in parseRequest.
            if(isMusicOrTalkFragment()){
                ServiceRequests.getRadiosWithFilter(mActivity.getApplicationContext(), lisvView.getHttpOnPostExecute(this), StationsRequest.class, getUrl());
            }else{
                ServiceRequests.getRadiosFromType(mActivity.getApplicationContext(), lisvView.getHttpOnPostExecute(this), Radio[].class, getUrl());
            }

        }

        @Override
        public AutoLoadingList.OnSuccessReturnCode updateContent(Object object) {

            // Loading is hidden before the cancel check, so the indicator also goes away for
            // dropped responses.
            hideLoadingImmediately();

            if(cancel) return AutoLoadingList.OnSuccessReturnCode.OK;

            // Example: an artists tab that receives a Radio[] of 3 gets a list of 3, appends it
            // and returns OK. An empty array returns EMPTY_LIST and adds nothing.
            ArrayList radios = parseRequest(object);

            if (radios.size() == 0) {
                return AutoLoadingList.OnSuccessReturnCode.EMPTY_LIST;
            } else {
                lisvView.addAll(radios);
                return AutoLoadingList.OnSuccessReturnCode.OK;
            }
        }

        public ArrayList<?> parseRequest(Object object){

            ArrayList<?> radios = null;

            // Music and talk tabs take music or talk stations from the same StationsRequest. Genre
            // and artist tabs copy the Radio[] into a new ArrayList.
            if (tittleId == R.string.imu_tab_radios_musicas) {
                StationsRequest station = (StationsRequest) object;
                radios = station.getMusicStations();
            } else if (tittleId == R.string.imu_tab_radios_habladas) {
                StationsRequest station = (StationsRequest) object;
                radios = station.getTalkStations();
            } else if (tittleId == R.string.imu_tab_radios_generos) {
                radios = new ArrayList(Arrays.asList((Radio[]) object));
            } else if (tittleId == R.string.imu_tab_radios_artistas) {
                radios = new ArrayList(Arrays.asList((Radio[]) object));
            }

            return radios;
        }

        public void setFilter(RadioFilter radioFilter) {
            this.radioFilter = radioFilter;
        }

        private String getUrl() {
            // Music and talk use the geo filter with trimmed country, state and city. Genre and
            // artist use only the country code, untrimmed. Any other title id yields null.
            if (tittleId == R.string.imu_tab_radios_musicas) {
                return RequestMobzillaURLs.REQUEST_URL_GEO_FILTER(radioFilter.getCountryCode().trim(), radioFilter.getStateCode().trim(), radioFilter.getCity().trim());
            } else if (tittleId == R.string.imu_tab_radios_habladas) {
                return RequestMobzillaURLs.REQUEST_URL_GEO_FILTER(radioFilter.getCountryCode().trim(), radioFilter.getStateCode().trim(), radioFilter.getCity().trim());
            } else if (tittleId == R.string.imu_tab_radios_generos) {
                return Request_URLs.REQUEST_URL_RADIO_TOP(radioFilter.getCountryCode());
            } else if (tittleId == R.string.imu_tab_radios_artistas) {
                return Request_URLs.REQUEST_URL_RADIO_ARTIST_NEW(radioFilter.getCountryCode());
            } else {
                return null;
            }

        }
    }

}
