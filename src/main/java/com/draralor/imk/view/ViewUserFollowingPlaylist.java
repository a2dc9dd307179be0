/*
 * Loads the playlists that the user saved in shared preferences follows and shows them in a grid,
 * or an empty-state message when there are none or the request fails. onCreateView inflates the
 * layout, loads the user and starts retrieveContent, and onResume starts it again, so a first
 * display sends two requests. retrieveContent queues a request whose success and refresh callbacks
 * both pass the mapped result to updateList. The options menu adds a search action and a genre
 * item that toggles the right navigation drawer.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SocialUserPlayListsFollowingTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.UserFollowingPlaylistAdapter;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.FollowingList;
import com.alrarix.models.mapper.FollowingMapper;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewUserFollowingPlaylist extends ViewCommon {

    /**
     * Holds the last non-empty result handed to the adapter; each non-empty response replaces it.
     */
    List<FollowingList> userFollowingPlaylist;
    private User user;
    private View emptyView;
    private RecyclerView recyclerView;
    private MenuItem menuItemSearch;
    private MenuItem menuItemGenre;
    List<FollowingList> refreshFollowingPlaylist;
    private TextView emptyText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initController();

        // The user must be loaded before retrieveContent runs, because the request reads
        // user.getUserId().
        this.user = User.loadSharedPreference(getActivity().getApplicationContext());

        rootView = inflater.inflate(R.layout.user_following_playlist_recycler, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerUserFollowingPlaylist);
        emptyView = rootView.findViewById(R.id.follow_empty_layout);

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();

        // Initial load; onResume issues another request right after this one.
        retrieveContent(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        retrieveContent(this);
    }

    /**
     * Callbacks act on the passed instance, so the loading indicator and adapter updates go to
     * that fragment.
     */
    public void retrieveContent(ViewUserFollowingPlaylist viewUserFollowingPlaylist) {
        viewUserFollowingPlaylist.showLoading();
        SocialUserPlayListsFollowingTask task = new SocialUserPlayListsFollowingTask(context);
        task.setIdUser(user.getUserId());
        task.setStart(0);
        // Only the first page is requested (offset 0, up to 50 entries), and nothing here asks for
        // more.
        task.setSize(50);

        // Success and refresh are handled the same way: the response's playlist list is
        // reverse-mapped to FollowingList and shown.
        task.setOnRequestSuccess(list -> updateList(new FollowingMapper().reverseMap(list.getPlaylistVOList()), viewUserFollowingPlaylist));
        task.setOnRequestRefresh(list -> updateList(new FollowingMapper().reverseMap(list.getPlaylistVOList()), viewUserFollowingPlaylist));
        // On failure the error is logged, the empty message is shown and loading is hidden at
        // once, whether or not earlier content was present.
        task.setOnRequestFailed(e -> {
            GeneralLog.e(e);
            setEmptyLayoutInView();
            viewUserFollowingPlaylist.hideLoadingImmediately();
        });
        RequestMusicManager.getInstance().addRequest(task);
    }

    private void updateList(List<FollowingList> childs, ViewUserFollowingPlaylist viewUserFollowingPlaylist) {
        // Responses can arrive after the fragment is detached; returning early avoids using
        // getActivity() and views that no longer apply.
        if (!isAdded()) {
            return;
        }
        if (childs.size() > 0) {
            userFollowingPlaylist = childs;

            UserFollowingPlaylistAdapter adapter = new UserFollowingPlaylistAdapter(userFollowingPlaylist, getActivity(), viewUserFollowingPlaylist);
            recyclerView.setAdapter(adapter);
            // A new adapter and layout manager are set on every non-empty update, and the span
            // count is recomputed from the current activity.
            recyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));
            emptyView.setVisibility(View.GONE);
        } else {
            // On an empty list the empty layout is shown, but any adapter set by an earlier update
            // stays on the RecyclerView.
            setEmptyLayoutInView();
        }
        // Runs for both the empty and the non-empty branch, so loading always ends once a response
        // is handled.
        viewUserFollowingPlaylist.hideLoadingImmediately();
    }


    void setEmptyLayoutInView() {
        emptyView.setVisibility(View.VISIBLE);
        // The text view is optional; when the layout lacks it, only the visibility changes.
        emptyText = emptyView.findViewById(R.id.no_result);
        if (emptyText != null) {
            // Offline mode picks a different metadata message, so the user can tell no follows
            // from no connection.
            if (Connectivity.isOfflineMode(getContext())) {
                emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_playlist_follow_offline"));
            } else {
                emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_playlist_follow"));
            }
        }
    }

    /**
     * This view has no pager or menu position, so these overrides return 0 or do nothing.
     */
    @Override
    public int getMenuItemPosition(boolean isLandscape) {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> dados, int mPream, View footerView) {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Each call builds a new controller bound to this view.
        return new ControllerUserPlaylist(getActivity().getApplicationContext(), this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // If the nav drawer is open, hide action items related to the content view
        if (!isAdded() || ((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
            return;
        }
        // Clearing first drops items left by other fragments before the home options menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.view_home_options_menu, menu);

        menuItemSearch = menu.findItem(R.id.search_lens);
        menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
        menuItemGenre = menu.findItem(R.id.imu_action_genre);
        if (menuItemGenre != null) {
            // Genre browsing is hidden offline; the item is only touched if the inflated menu
            // contains it.
            if (isOffline()) {
                menuItemGenre.setVisible(false);
            }
        }
        // Search is handled by a click listener on the action view; on phones the left drawer is
        // closed before switching to the search state, and tablets pass a null bundle instead.
        MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(view -> {
            ResponsiveUIActivity activity1 = (ResponsiveUIActivity) getActivity();
            if (MyApplication.isTablet()) {
                activity1.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
            } else {
                ((ResponsiveUIActivity) getActivity()).closeLeftNavigationDrawer();
                activity1.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The genre item toggles the right drawer, closing the left one first so both are never
        // open together.
        if (item.getItemId() == R.id.imu_action_genre) {
            ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
            if (activity.isNavigationDrawerRightOpen()) {
                activity.closeRightNavigationDrawer();
            } else {
                if (activity.isNavigationDrawerLeftOpen()) {
                    activity.closeLeftNavigationDrawer();
                }
                activity.openRightNavigationDrawer();
            }

            return true;
        }

        if (item.getItemId() == R.id.search_lens) {
            // Consumed here because the action view's click listener performs the search
            // navigation.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
