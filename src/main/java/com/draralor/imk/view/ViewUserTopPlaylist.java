/*
 * Shows a paged grid of top user playlists for one genre filter, keeping the chosen genre alias
 * and display name in DiskUtility storage so that getFilter reads them back. onCreateView restores
 * or resets the filter, inflates the layout and calls retrieveContent. That method requests the
 * first block and, on success, builds the adapter and adds a scroll listener that asks for more
 * pages of LIMIT items as the user nears the end. The fields start, pageTask and isRequestFlag
 * coordinate paging across these callbacks. Picking a genre in the activity's right drawer resets
 * them and calls retrieveContent again.
 */
package com.draralor.imk.view;

import android.os.Bundle;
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
import com.alrarix.managers.request.tasks.TopGetPlaylistsTopsTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.adapters.TopUserPlaylistAdapter;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerHome;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.GenreList;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.services.UtilsLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewUserTopPlaylist extends ViewCommon {
    /**
     * Page size for every scroll-triggered request; a response shorter than this marks the end of
     * the list.
     */
    private final int LIMIT = 50;
    /**
     * Once true, the scroll listener sends no more page requests; only a genre pick clears it
     * again.
     */
    private boolean isRequestFlag;
    /**
     * The page request in flight, or null when none is; callbacks compare against it so a response
     * from a superseded request is dropped.
     */
    private TopGetPlaylistsTopsTask pageTask;
    /**
     * start is both the limit of the first request and the offset of the next page, and it moves
     * ahead by LIMIT each time a page task is built; with visibleThreshold 2 a page is wanted once
     * the last fully visible item is within two positions of the end.
     */
    int lastVisibleItem, totalItemCount, visibleThreshold = 2, start = 50;
    /**
     * Last alias passed to setFilter, or empty when that was null; page requests use it, while the
     * first request reads the stored value through getFilter.
     */
    String filter;
    /**
     * Items on screen: restored from saved state, replaced on each first load and extended in
     * place by each page.
     */
    List<RibbonElement> topUserPlaylist;
    final String TAG = ViewUserTopPlaylist.class.getSimpleName();
    /**
     * Self reference handed to retrieveContent and the adapter and used inside the lambdas and
     * listeners.
     */
    ViewUserTopPlaylist viewUserTopPlaylist = this;

    public ViewUserTopPlaylist() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which installs the genre menu item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // On restore the saved filter and list are reused; on a fresh start the stored alias and
        // name are reset to general, so a new instance opens on the general filter.
        if (savedInstanceState != null) {
            setFilter(savedInstanceState.getString("filter"));
            // Cast back to ArrayList because onSaveInstanceState stored the list as a
            // Serializable; it is replaced when the request started below succeeds.
            topUserPlaylist = (ArrayList<RibbonElement>) savedInstanceState.getSerializable("refreshTopUserPlaylist");
        } else {
            setFilter("general");
            setName("general");
        }
        initController();
        // rootView must exist before retrieveContent, which looks up the recycler inside it.
        rootView = inflater.inflate(R.layout.top_user_playlist_recycler, container, false);
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        // Starts the first request; configureGenreFilter then wires the drawer so that later genre
        // picks reload through the same method.
        retrieveContent(this);
        configureGenreFilter();
        return rootView;
    }

    /**
     * Guarda el filtro seleccionado y la lista mostrada
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("filter", getFilter());
        // The list must be Serializable for this cast to succeed; onCreateView reads it back under
        // the same key.
        outState.putSerializable("refreshTopUserPlaylist", (Serializable) topUserPlaylist);
    }

    /**
     * Retrieve the content to be shown on the view user playlist fragment
     */
    public void retrieveContent(final ViewUserTopPlaylist viewUserTopPlaylist) {
        // Clearing views and scroll listeners and nulling pageTask lets a reload start fresh: old
        // listeners stop paging, and callbacks of an older page request fail their pageTask check
        // and return.
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerUserTopPlaylist);
        recyclerView.removeAllViews();
        recyclerView.clearOnScrollListeners();
        pageTask = null;
        viewUserTopPlaylist.showLoading();
        // Writes the current filter field back to storage so getFilter agrees with it; a null
        // field is stored as an empty string, which getFilter reports as general.
        setFilter(filter);
        GeneralLog.d(TAG, "Filtro al regresar de detalle en listas: " + getFilter());
        final TopGetPlaylistsTopsTask task = new TopGetPlaylistsTopsTask(context, getFilter());
        // The first request asks for start items: 50 after a genre pick, where start is reset to
        // LIMIT, or 150 if start has reached 150 through paging.
        task.setLimit(start);
        task.setOnRequestSuccess(s -> {
            try {
                // Responses can arrive after the fragment is detached, when getActivity returns
                // null, so the result is ignored then.
                if (!isAdded()) return;
                JSONObject jsonObject = new JSONObject(s);
                topUserPlaylist = ControllerUserPlaylist.getUserTopPlaylist(jsonObject);
                TopUserPlaylistAdapter adapter = new TopUserPlaylistAdapter(topUserPlaylist, getActivity(), viewUserTopPlaylist);
                recyclerView.setAdapter(adapter);
                // The span count comes from UtilsLayout.spandGrid for the current activity.
                recyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));
                if (recyclerView.getAdapter() != null) {

                    // The listener is added only after a successful load, so no paging happens
                    // while the first request is pending.
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                            GeneralLog.d(TAG, "FILTRO: " + getFilter());
                            GeneralLog.d(TAG, "contador manager " + recyclerView.getLayoutManager().getItemCount());
                            GeneralLog.d(TAG, "start " + start);
                            super.onScrolled(recyclerView, dx, dy);
                            if (recyclerView.getLayoutManager().getItemCount() > 0) {
                                // Example: with 50 items and position 48 the last one fully
                                // visible, 50 <= 48 + 2 holds and the next page is requested.
                                totalItemCount = recyclerView.getAdapter().getItemCount();
                                lastVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                                GeneralLog.d(TAG, totalItemCount + ":::" + (lastVisibleItem + visibleThreshold));
                                // The pageTask == null check keeps one page request in flight at a
                                // time, even though onScrolled fires many times.
                                if (pageTask == null && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                    totalItemCount = 0;
                                    lastVisibleItem = 0;
                                    GeneralLog.d(TAG, "fin de lista ");
                                    TopGetPlaylistsTopsTask task = new TopGetPlaylistsTopsTask(context, filter);
                                    // The page uses the current start, and start moves ahead by
                                    // LIMIT before any response: from 50 it requests LIMIT items
                                    // at offset 50 and start becomes 100.
                                    task.setStart(start);
                                    task.setLimit(LIMIT);
                                    start = start + LIMIT;
                                    // Fewer than LIMIT items in the grid means the first load
                                    // already came back short, so the flag is set and no request
                                    // is sent.
                                    if (recyclerView.getLayoutManager().getItemCount() < LIMIT) {
                                        setRequestFlag(true);
                                    }
                                    if (!isRequestFlag()) {
                                        viewUserTopPlaylist.showLoading();
                                        // Set before sending so that further scroll events skip
                                        // the trigger until this request ends.
                                        pageTask = task;
                                        task.setOnRequestSuccess(s1 -> {
                                            // A response for a task that is no longer pageTask
                                            // belongs to an earlier load and is discarded;
                                            // clearing pageTask afterwards allows the next page.
                                            if (pageTask != task) return;
                                            pageTask = null;
                                            try {
                                                JSONObject jsonObject1 = new JSONObject(s1);
                                                viewUserTopPlaylist.hideLoadingImmediately();
                                                GeneralLog.d(TAG, task.getUrl());

                                                // Page responses are parsed with
                                                // ControllerHome.getPlaylist, while the first load
                                                // uses ControllerUserPlaylist.getUserTopPlaylist.
                                                List<RibbonElement> topUserPlaylist1 = ControllerHome.getPlaylist(jsonObject1, context);
                                                GeneralLog.d(TAG, "elementos respuesta " + topUserPlaylist1.size());
                                                if (!topUserPlaylist1.isEmpty()) {
                                                    for (int i = 0; i < topUserPlaylist1.size(); i++) {
                                                        // New items are appended to the shown list and the
                                                        // adapter is told to redraw; an empty page changes
                                                        // nothing on screen.
                                                        topUserPlaylist.add(topUserPlaylist1.get(i));
                                                    }
                                                    recyclerView.getAdapter().notifyDataSetChanged();
                                                }
                                                // A short page, for example 30 items against a LIMIT
                                                // of 50, is taken as the end of the data and stops
                                                // further paging.
                                                if (topUserPlaylist1.size() < LIMIT) {
                                                    setRequestFlag(true);
                                                }
                                            } catch (JSONException e) {
                                                GeneralLog.e(e);
                                                viewUserTopPlaylist.hideLoadingImmediately();
                                            }
                                        });
                                        task.setOnRequestFailed(error -> {
                                            // On failure the loader is hidden and pageTask is
                                            // released so that a later scroll can try again.
                                            if (pageTask != task) return;
                                            pageTask = null;
                                            viewUserTopPlaylist.hideLoadingImmediately();
                                        });
                                        RequestMusicManager.getInstance().addRequest(task);
                                    }
                                }
                            }
                        }
                    });
                }

                // Hides the loader shown at the start of retrieveContent once the grid is in
                // place.
                viewUserTopPlaylist.hideLoadingImmediately();

            } catch (JSONException e) {
                GeneralLog.e(e);
                viewUserTopPlaylist.hideLoadingImmediately();
            }
        });
        // The task's refresh callback is handled like the first success: the list, adapter and
        // scroll listener are rebuilt from the new response.
        task.setOnRequestRefresh(s -> {
            try {
                if (!isAdded()) return;
                JSONObject jsonObject = new JSONObject(s);
                topUserPlaylist = ControllerUserPlaylist.getUserTopPlaylist(jsonObject);
                TopUserPlaylistAdapter adapter = new TopUserPlaylistAdapter(topUserPlaylist, getActivity(), viewUserTopPlaylist);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));
                if (recyclerView.getAdapter() != null) {

                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                            GeneralLog.d(TAG, "FILTRO: " + getFilter());
                            GeneralLog.d(TAG, "contador manager " + recyclerView.getLayoutManager().getItemCount());
                            GeneralLog.d(TAG, "start " + start);
                            super.onScrolled(recyclerView, dx, dy);
                            if (recyclerView.getLayoutManager().getItemCount() > 0) {
                                totalItemCount = recyclerView.getAdapter().getItemCount();
                                lastVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                                GeneralLog.d(TAG, totalItemCount + ":::" + (lastVisibleItem + visibleThreshold));
                                // Same trigger as in the success listener: pageTask must be null
                                // and the end must be within visibleThreshold items.
                                if (pageTask == null && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                    totalItemCount = 0;
                                    lastVisibleItem = 0;
                                    GeneralLog.d(TAG, "fin de lista ");
                                    TopGetPlaylistsTopsTask task = new TopGetPlaylistsTopsTask(context, filter);
                                    task.setStart(start);
                                    task.setLimit(LIMIT);
                                    start = start + LIMIT;
                                    if (recyclerView.getLayoutManager().getItemCount() < LIMIT) {
                                        setRequestFlag(true);
                                    }
                                    if (!isRequestFlag()) {
                                        viewUserTopPlaylist.showLoading();
                                        pageTask = task;
                                        task.setOnRequestSuccess(s1 -> {
                                            // Same stale-response check as in the success path.
                                            if (pageTask != task) return;
                                            pageTask = null;
                                            try {
                                                JSONObject jsonObject1 = new JSONObject(s1);
                                                viewUserTopPlaylist.hideLoadingImmediately();
                                                GeneralLog.d(TAG, task.getUrl());

                                                List<RibbonElement> topUserPlaylist1 = ControllerHome.getPlaylist(jsonObject1, context);
                                                GeneralLog.d(TAG, "elementos respuesta " + topUserPlaylist1.size());
                                                if (!topUserPlaylist1.isEmpty()) {
                                                    for (int i = 0; i < topUserPlaylist1.size(); i++) {
                                                        topUserPlaylist.add(topUserPlaylist1.get(i));
                                                    }
                                                    recyclerView.getAdapter().notifyDataSetChanged();
                                                }
                                                if (topUserPlaylist1.size() < LIMIT) {
                                                    setRequestFlag(true);
                                                }
                                            } catch (JSONException e) {
                                                GeneralLog.e(e);
                                                viewUserTopPlaylist.hideLoadingImmediately();
                                            }
                                        });
                                        task.setOnRequestFailed(error -> {
                                            if (pageTask != task) return;
                                            pageTask = null;
                                            viewUserTopPlaylist.hideLoadingImmediately();
                                        });
                                        RequestMusicManager.getInstance().addRequest(task);
                                    }
                                }
                            }
                        }
                    });
                }

                viewUserTopPlaylist.hideLoadingImmediately();

            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        });
        // A failed first load is logged and the loading indicator is hidden.
        task.setOnRequestFailed(error -> {
            GeneralLog.e("ViewUserTopPlaylist", "onErrorHandler() " + error.toString());
            viewUserTopPlaylist.hideLoadingImmediately();
        });
        // Queues the first request with the shared RequestMusicManager; its outcome reaches the
        // handlers set above.
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Builds a new ControllerUserPlaylist on the application context, bound to this view, on
        // each call.
        return new ControllerUserPlaylist(getActivity().getApplicationContext(), this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items that other screens may have added, so only this menu's items
        // remain.
        menu.clear();
        inflater.inflate(R.menu.view_user_playlist_options_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.imu_action_genre);
        // The genre item's title comes from the metadata key user_playlist_filter, and the new
        // playlist action is hidden on this screen.
        String filterTitle = ApaManager.getInstance().getMetadata().getString("user_playlist_filter");
        menuItem.setTitle(filterTitle);
        MenuItem newItem = menu.findItem(R.id.imu_action_new_playlist);
        newItem.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.imu_action_genre) {
            ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
            // Toggles the right drawer, which holds the genre list; the left drawer is closed
            // first so the two are not open together.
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
        // Other items are left to the parent class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Implements the actions that needs to be done when an Item is selected
     */
    private void configureGenreFilter() {
        // genreNameList holds the display name saved by setName; when none is stored the activity
        // is told that general is selected.
        String genreAliasList = DiskUtility.getInstance().getValueDataStorage(context, "genreNameList");
        if (genreAliasList == null) {
            genreAliasList = "general";
        }

        ResponsiveUIActivity activity = ((ResponsiveUIActivity) getActivity());
        activity.setSelectedGenre(genreAliasList);
        // Each pick stores the new alias and name, resets start to LIMIT and clears the flag so
        // paging restarts after the first 50 items, then reloads.
        activity.setGenreFilterClick((parent, view2, position, id) -> {
            activity.closeRightNavigationDrawer();
            GenreList.Genre genreAlias = activity.getGenreFilterPosition(position);
            setFilter(genreAlias.getGenreAlias());
            setName(genreAlias.getGenreName());
            setStart(LIMIT);
            setRequestFlag(false);
            retrieveContent(viewUserTopPlaylist);
        });
    }

    public void setRequestFlag(boolean requestFlag) {
        isRequestFlag = requestFlag;
    }

    public boolean isRequestFlag() {
        return isRequestFlag;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Reads the alias from storage rather than from the filter field, falling back to general when
     * nothing or an empty string is stored.
     */
    public String getFilter() {
        String aliasGet = DiskUtility.getInstance().getValueDataStorage(MyApplication.getAppContext(), "genreAliasList");
        if (aliasGet != null && !aliasGet.isEmpty()) return aliasGet;
        return "general";
    }

    /**
     * Updates both storage and the field; null becomes an empty string, which getFilter later
     * reports as general.
     */
    public void setFilter(String aliasSet) {
        if (aliasSet != null) {
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "genreAliasList", aliasSet);
            this.filter = aliasSet;
        } else {
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "genreAliasList", "");
            this.filter = "";
        }
    }

    /**
     * A null name leaves the stored name unchanged.
     */
    public void setName(String nameSet) {
        if (nameSet != null) {
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "genreNameList", nameSet);
        }
    }

    /**
     * Pager hooks from ViewCommon have no use here: the position is fixed at 0 and the setter does
     * nothing.
     */
    @Override
    public void setPagerPosition(int i) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    /**
     * Content is loaded by retrieveContent, not through this hook.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int carouselType, View rootView) {

    }

    /**
     * No separate first-request step is needed; onCreateView starts the load.
     */
    @Override
    public void setFirstRequest() {

    }

    /**
     * This view reports 0 whatever calculatePosition is.
     */
    @Override
    public int getMenuItemPosition(boolean calculatePosition) {
        return 0;
    }
}
