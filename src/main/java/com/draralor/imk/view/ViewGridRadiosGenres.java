/*
 * Shows genre radios in a grid and opens a genre detail when one is selected. onCreateView
 * requests the country's radio tops with code 113. The answer passes through setContent to
 * setGenresInView, which gives the first list of string maps to a grid adapter and registers the
 * selection listener. On selection, the listener fills a bundle with the streaming URL and the
 * names, then switches the activity state to the genre detail.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.radios.AdapterGridRadiosGenres;
import com.draralor.imk.analitcs.ClaromusicaAnalytics;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerRadio;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewGridRadiosGenres extends ViewCommon {

    private RecyclerView mRecyclerView;
    private AdapterGridRadiosGenres mAdapterGridRadiosGenres;
    /**
     * Set in onCreateView and again whenever the page becomes visible. The selection listener
     * reads it to send the screen event.
     */
    ClaromusicaAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.radios_music_recycler, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_radios_music);

        analytics = ClaromusicaAnalytics.getInstance(getActivity());

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        UtilsLayout.setLayoutParamsToolbar(getActivity(),rootView);

        retrieveContent();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            GeneralLog.e("RADIOS","GENRES");
            analytics = ClaromusicaAnalytics.getInstance(getActivity());
            analytics.sendEvent("Radios","Click Categor\u00eda","Radios de Genero");
        }
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }

    /**
     * Null or empty values show the empty-state layout; otherwise only values.get(0) is used. Any
     * exception is printed and leaves the grid as it was.
     */
    public void setGenresInView(ArrayList<ArrayList<HashMap<String, String>>> values) {

        try {
            if (values != null && values.size() > 0) {

                ArrayList<HashMap<String, String>> listRadios = values.get(0);

                mAdapterGridRadiosGenres = new AdapterGridRadiosGenres(listRadios, ViewGridRadiosGenres.this,context);

                mRecyclerView.setAdapter(mAdapterGridRadiosGenres);
                mRecyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));

                mAdapterGridRadiosGenres.setOnItemClickListener(new AdapterGridRadiosGenres.OnItemClickListener() {

                    // Plain clicks do nothing here; navigation happens in onItemSelected.
                    @Override
                    public void onItemClick(View view, int position) {

                    }

                    @Override
                    public void onItemSelected(String GENRE_URL_STREAMING, String GENRE_RADIO_NAME, String radioName) {

                        GeneralLog.d("GENRE:: ", GENRE_RADIO_NAME);

                        Bundle bundle = new Bundle();

                        // The radio named "DJs" ignores the URL it was given and streams from the
                        // country's DJ songs URL instead.
                        if (radioName.equals("DJs")) {
                            bundle.putString("GENRE_URL_STREAMING", Request_URLs.REQUEST_URL_DJ_SONGS(Store.getCountryCode(getActivity())));
                        } else {
                            bundle.putString("GENRE_URL_STREAMING", GENRE_URL_STREAMING);
                        }

                        // Both branches store the text of radioName: when the names differ
                        // radioName is stored, and when they are equal the stored text is the
                        // same. For example, "Rock" with "Rock" stores "Rock", while "Rock" with
                        // "Rock 80" stores "Rock 80".
                        if (!GENRE_RADIO_NAME.equals(radioName)) {
                            bundle.putString("GENRE_RADIO_NAME", radioName);
                        } else {
                            bundle.putString("GENRE_RADIO_NAME", GENRE_RADIO_NAME);
                        }

                        // This second key keeps GENRE_RADIO_NAME even when the shown name differs,
                        // and the screen event below uses the same value.
                        bundle.putString("GENRE_RADIO_N", GENRE_RADIO_NAME);

                        analytics.sendScreen("Radios/"+GENRE_RADIO_NAME);

                        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.RADIO_GENRE_DETAIL.setBundle(bundle));
                    }
                });

            } else {
                ((LinearLayout) rootView.findViewById(R.id.layout_empty)).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int code, View view) {
        GeneralLog.d("ViewGridRadiosGenres", "on setContent");
        GeneralLog.d("ViewGridRadiosGenres", "values: " + values);
        // Ignores code and view, so every answer goes to setGenresInView.
        setGenresInView(values);
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerRadio(context, this);
    }

    @Override
    public int getMenuItemPosition(boolean click) {
        return 0;
    }


    /**
     * Like the artist grid, builds its own ControllerRadio and sends an empty parameter map to the
     * tops URL, tagging the request with 113.
     */
    public void retrieveContent() {
        ControllerRadio controller = new ControllerRadio(context, this);
        String URL;

        HashMap<String, String> params = new HashMap<String, String>();

        URL = Request_URLs.REQUEST_URL_RADIO_TOPS(context, Store.getCountryCode(context));


        controller.loadContent(this, params, URL, 113, null, false, null, null, null);
    }

}
