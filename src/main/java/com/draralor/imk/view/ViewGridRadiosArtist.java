/*
 * Shows artist radios in a grid. onCreateView starts the load itself with request code 112, so
 * setFirstRequest has nothing to do. The answer comes back through setContent, which turns each
 * string map into a Radio, converts the radios to ribbon elements and gives them to a grid
 * adapter. The grid's column count comes from UtilsLayout.spandGrid. A null or empty answer shows
 * the empty-state layout instead.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.adapters.radios.AdapterGridRadiosArtist;
import com.draralor.imk.analitcs.ClaromusicaAnalytics;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerFreeHome;
import com.draralor.imk.controller.ControllerRadio;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.UtilsLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewGridRadiosArtist extends ViewCommon {
    private RecyclerView mRecyclerView;

    private AdapterGridRadiosArtist mAdapterGridRadiosArtist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.radios_music_recycler, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_radios_music);

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);

        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        // The cast means this view must be hosted by ResponsiveUIActivity. The bar's back button
        // is removed before the toolbar layout is applied.
        UtilsLayout.setLayoutParamsToolbar(getActivity(),rootView);

        retrieveContent(this);

        return rootView;
    }

    @Override
    public void setFirstRequest() {}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The analytics event is sent each time the page becomes visible to the user, not only the
        // first time.
        if(isVisibleToUser) {
            GeneralLog.e("RADIOS","ARTIST");
            cA = ClaromusicaAnalytics.getInstance(getActivity());
            cA.sendEvent("Radios","Click Categor\u00eda","Radios de Artista");
        }
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int code, View view) {

        GeneralLog.d("ViewGridRadiosArtist", "on setContent");
        GeneralLog.d("ViewGridRadiosArtist", "values: " + values);

        // Any exception, including a JSON error in a single radio, is only printed. The grid then
        // keeps whatever adapter it had before.
        try {
            if (values != null && values.size() > 0) {
                ((LinearLayout) rootView.findViewById(R.id.layout_empty)).setVisibility(View.INVISIBLE);

                ArrayList<HashMap<String, String>> listRadios = values.get(0);
                // The adapter shows the artists as ribbon elements, built as the home's artist
                // ribbon builds them from the same answer.
                ArrayList<Radio> radios = new ArrayList<>();
                for (HashMap<String, String> radio : listRadios) {
                    // Each map is wrapped in a JSONObject and turned back into text so that
                    // Radio.fromJson can read it as a JSON answer.
                    radios.add(Radio.fromJson(new JSONObject(radio).toString()));
                }
                String ribbonTitle = ApaManager.getInstance().getMetadata().getString("ribbon_radios_artista");

                // Only the list at index 1 of the converted result goes to the adapter.
                mAdapterGridRadiosArtist = new AdapterGridRadiosArtist(ControllerFreeHome.parseFromRadiosModelToRibbonModel(radios, ribbonTitle).get(1), ViewGridRadiosArtist.this, context, null);

                mRecyclerView.setAdapter(mAdapterGridRadiosArtist);
                mRecyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));
            } else {
                ((LinearLayout) rootView.findViewById(R.id.layout_empty)).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
     * Builds its own ControllerRadio instead of using the primary controller, and sends an empty
     * parameter map to the country's artist-radio URL. Code 112 tags the request, but setContent
     * does not check it.
     */
    public void retrieveContent(ViewGridRadiosArtist gridRadiosArtist) {
        ControllerRadio controller = new ControllerRadio(context, this);
        String URL;

        HashMap<String, String> params = new HashMap<>();

        URL = Request_URLs.REQUEST_URL_RADIO_ARTIST_NEW(Store.getCountryCode(context));


        controller.loadContent(this, params, URL, 112, null, false, null, null, null);
    }

}
