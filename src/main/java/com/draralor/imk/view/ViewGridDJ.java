/*
 * Shows the DJ list from the shared metadata singleton as a grid screen. onCreate reads the list
 * once, then onCreateView inflates the layout, sends a screen analytics event, builds the grid
 * adapter and sets up the host activity's toolbar, music id button and back navigation. The
 * options menu puts in a search action only while the left drawer is closed, and the genre item
 * toggles the right drawer. The host activity is cast to ResponsiveUIActivity throughout, so any
 * other host throws ClassCastException.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.DJ;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.DJGridAdapter;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerRadio;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewGridDJ extends ViewCommon {


    View empty_view;
    RecyclerView mRecyclerView;
    private List<DJ> djList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read once per fragment creation; loadAdapter reuses this same list each time the view is
        // rebuilt, so later metadata changes appear only after the fragment is recreated.
        djList = ApaManager.getInstance().getMetadata().getDjList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.radios_genre_detail_recycler, root, false);
        // The flag decides below whether the activity shows or hides the music id button.
        boolean musicIdEnabled = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_genre_detail);
        empty_view = rootView.findViewById(R.id.empty_view);
        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_DJS");
        // Must run after mRecyclerView is found, since loadAdapter sets its layout manager and
        // adapter.
        loadAdapter();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, "DJ's");
        if (musicIdEnabled) ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
        else ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        hideLoadingImmediately();
    }

    public void loadAdapter() {
        DJGridAdapter adapter = new DJGridAdapter(djList, this);
        // The span count comes from UtilsLayout.spandGrid for the current activity, and context is
        // the field inherited from ViewCommon.
        GridLayoutManager mGridlayoutManager = new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity()));
        mGridlayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mGridlayoutManager);
        mRecyclerView.setAdapter(adapter);
        hideLoadingImmediately();
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> items, int status_code, View rootView) {

    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setPagerPosition(int pagerPosition) {
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public int getMenuItemPosition(boolean musicIdEnabled) {
        return 0;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Builds a new controller on every call rather than keeping one.
        return new ControllerRadio(getActivity().getApplicationContext(), this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // When the fragment is not added or the left drawer is open, the menu stays as the
        // superclass left it.
        if (isAdded() && !((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
            //side menu is not open
            menu.clear();
            inflater.inflate(R.menu.view_home_options_menu, menu);
            MenuItem menuItemLens = menu.findItem(R.id.search_lens);
            menuItemLens.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
            //Click Search menu
            ViewGridDJ me = this;
            // The click is handled on the action view, so onOptionsItemSelected never does the
            // search itself. Tablets open SEARCH with its bundle reset to null. Phones close the
            // left drawer first and open SEARCH with its bundle unchanged.
            MenuItemCompat.getActionView(menuItemLens).setOnClickListener(view -> {
                final ResponsiveUIActivity activity = (ResponsiveUIActivity) me.getActivity();
                if (MyApplication.isTablet()) {
                    activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
                } else {
                    ((ResponsiveUIActivity) me.getActivity()).closeLeftNavigationDrawer();
                    activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.imu_action_genre) {
            //Click Chooser menu (right drawer)
            ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
            if (activity.isNavigationDrawerRightOpen()) {
                activity.closeRightNavigationDrawer();
            } else {
                // The left drawer is closed before the right one opens, so both are never open at
                // once.
                if (activity.isNavigationDrawerLeftOpen()) activity.closeLeftNavigationDrawer();
                activity.openRightNavigationDrawer();
            }
            return true;
        } else if (item.getItemId() == R.id.search_lens) {
            // Consumed without action because the action view's listener above handles search
            // clicks.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
