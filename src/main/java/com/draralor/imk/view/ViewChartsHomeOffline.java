/*
 * Offline home screen for charts, showing a grid of the followed playlists stored in the local
 * database. onCreateView loads that list, or restores it from saved state. onResume hands the list
 * to the adapter and attaches a fresh grid layout whose first cell is wider than the rest. The
 * other ViewCommon hooks do nothing here.
 */
package com.draralor.imk.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.adapters.charts.ChartsAdapterOffline;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.PlaylistChart;
import com.draralor.imk.services.UtilsLayout;
import com.draralor.imk.sql.DataHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewChartsHomeOffline extends ViewCommon {

    private RecyclerView mRecyclerView;
    private ChartsAdapterOffline mChartsAdapter;
    private GridLayoutManager mLayoutManager;
    private ArrayList<PlaylistChart> mArrayListPlaylistCharts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.charts_home, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerChartsHome);

        // Created with no data; onResume supplies the playlists.
        mChartsAdapter = new ChartsAdapterOffline(null, this);
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet); // true in tablet
        Configuration config = activity.getResources().getConfiguration();
        int orientation = config.orientation; // 1 = portrait, 2 = landscape
        View dummyToolbar = rootView.findViewById(R.id.dummy_toolbar);

        // The dummy toolbar is hidden only on a tablet in landscape (orientation 2); phones and
        // portrait tablets keep it visible.
        if (isTablet) {
            if (orientation ==2) {
                dummyToolbar.setVisibility(View.GONE);
            } else {
                dummyToolbar.setVisibility(View.VISIBLE);
            }
        }
        else {
            dummyToolbar.setVisibility(View.VISIBLE);
        }

        // Saved state takes priority over the database, so after recreation the list is the one
        // stored in onSaveInstanceState rather than a new query.
        if(savedInstanceState != null){
            mArrayListPlaylistCharts = (ArrayList<PlaylistChart>)savedInstanceState.getSerializable("ChartPlaylist");
        } else {
            mArrayListPlaylistCharts = DataHelper.getInstance().getFollowingPlaylistCharts(true);

        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        (((ResponsiveUIActivity) getActivity())).removeBarBackButton();
        String title = context.getResources().getString(R.string.menu_charts);
        (((ResponsiveUIActivity) getActivity())).modificarToolbar(false, title);

        // Runs on every resume, so the adapter data and the grid layout manager are set again each
        // time the screen returns.
        mChartsAdapter.setData(mArrayListPlaylistCharts);
        mChartsAdapter.notifyDataSetChanged();

        mLayoutManager = new GridLayoutManager(getContext(), UtilsLayout.spandGrid(MyApplication.currentActivity()));
        mLayoutManager.setAutoMeasureEnabled(true);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(final int position) {
                int spam =1;
                // Position 0 spans 6 columns on a landscape tablet, 4 on a portrait tablet and 3
                // on a phone; every other item spans 1.
                if(position == 0){
                        spam = MyApplication.isTablet() ? (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 6 : 4) : 3;
                }else{
                	spam = 1;
                }
                return spam;
           }
        });

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mChartsAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Same key that onCreateView restores from.
        bundle.putSerializable("ChartPlaylist", mArrayListPlaylistCharts);
	}

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> arrayListsList, int offset, final View content) {

    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public int getMenuItemPosition(boolean primaryMenu) {
        return 0;
    }
}
