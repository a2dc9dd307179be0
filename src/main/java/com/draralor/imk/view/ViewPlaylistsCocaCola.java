/*
 * A screen that shows promotional playlists in a grid and leaves as soon as the user no longer has
 * a promo plan. The data does not come through the controller and setContent. Instead,
 * retrieveContent queues a promosPlaylistTask on RequestMusicManager, and both its success and
 * refresh callbacks feed setPromoData, while a failure shows the empty view. onResume repeats the
 * plan check each time the screen returns. The options menu offers a search action.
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
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.promosPlaylistTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.PromoPlaylistAdapter;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerHome;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ViewPlaylistsCocaCola extends ViewCommon {

    private RecyclerView recyclerView;
    private View emptyView;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        initController();
        rootView = inflater.inflate(R.layout.free_playlist_recycler, container, false);
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_promo"));
        getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("okpromo"));
        emptyView = rootView.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerFreePlaylist);
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        // Runs on every view creation, so returning to this fragment reloads the list.
        retrieveContent();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One screen analytics event is sent per view creation.
        sendAnalitcs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a plan that lapses while the user is away closes the screen
        // when they return.
        isPromoAvailable();
    }

    private void isPromoAvailable() {
        if (!MySubscription.isPlanPromo(getContext())) {
            // Hosts other than ResponsiveUIActivity are finished instead of being sent to HOME.
            if (getActivity() instanceof ResponsiveUIActivity) {
                ((ResponsiveUIActivity) getActivity()).reloadMenuLeft();
                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.HOME);
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public int getMenuItemPosition(boolean flag) {
        // This screen keeps no pager or menu position, so both getters return fixed values and
        // setPagerPosition ignores its input.
        return 0;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {
    }

    @Override
    public void setFirstRequest() {
    }

    public void retrieveContent() {
        showLoading();
        promosPlaylistTask promosPlaylistTask = new promosPlaylistTask(getContext());
        promosPlaylistTask.setOnRequestSuccess(this::setPromoData);
        // A refreshed response re-renders the whole grid with a new adapter, just like the first
        // one.
        promosPlaylistTask.setOnRequestRefresh(this::setPromoData);
        promosPlaylistTask.setOnRequestFailed(e -> {
            GeneralLog.e(e);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            hideLoadingImmediately();
        });
        RequestMusicManager.getInstance().addRequest(promosPlaylistTask);
    }

    private void setPromoData(JSONObject promoPlaylistResponse){
        // Callbacks may arrive after the fragment is detached. This guard returns before any view
        // work, and in that case loading is not hidden.
        if(!isAdded()){
            return;
        }
        List<RibbonElement> promoPlaylist = ControllerHome.getPromosPlaylist(promoPlaylistResponse, context);
        if (promoPlaylist!=null && !promoPlaylist.isEmpty()) {
            if (emptyView != null) {
                emptyView.setVisibility(View.INVISIBLE);
            }
            PromoPlaylistAdapter promoPlaylistAdapter = new PromoPlaylistAdapter(promoPlaylist, getActivity(), this);
            recyclerView.setAdapter(promoPlaylistAdapter);
            // The span count comes from UtilsLayout.spandGrid for the current activity.
            recyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));
            ((ResponsiveUIActivity) getActivity()).setMenuBackground(promoPlaylist.get(0).getImageUrl());
            ((ResponsiveUIActivity) getActivity()).loadMenuBackground();
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        // Loading is hidden in both branches.
        hideLoadingImmediately();
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> jsonResponse, int responseCapture, View containerView) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.view_home_options_menu, menu);
        final MenuItem item = menu.findItem(R.id.search_lens);
        item.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
        MenuItemCompat.getActionView(item).setOnClickListener(view -> {
            ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
            // Tablets open SEARCH with its bundle cleared. Phones close the left drawer first.
            if (MyApplication.isTablet()) {
                activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
            } else {
                ((ResponsiveUIActivity) getActivity()).closeLeftNavigationDrawer();
                activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
            }
        });
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerUserPlaylist(getActivity().getApplicationContext(), this);
    }

    public void sendAnalitcs() {
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_CONECTAPAS");
    }

}
