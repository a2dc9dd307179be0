/*
 * Shows the playlists screen as a three-tab pager: recommended (system) playlists filtered by
 * genre, the user's own playlists and the playlists the user follows. Offline, all three lists are
 * read from the local database before the tabs are built. Online, each tab is described by a
 * TabInfo carrying its request id and URL. Finished requests come back through setContent or
 * setNewContent by that id, which fill the lists and create one ListAdapterUserPlaylist per tab.
 * The chosen genre and the last selected tab are kept in DiskUtility storage, and download events
 * from the bus are forwarded to all three adapters while the fragment is resumed.
 */
package com.draralor.imk.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.tasks.SocialUserPlayListsFollowingTask;
import com.alrarix.managers.request.tasks.TopGetPlaylistsTopsTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.PlayListCoverUtil;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.ListAdapterUserPlaylist;
import com.draralor.imk.TabListAdapterUserPlaylist;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.GenreList;
import com.draralor.imk.model.Playlist;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.PagerSlidingTabStrip;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class ViewUserPlaylist extends ViewCommon {

    /**
     * Pager indexes. Offline the user's own tab is first (0) and online it is second (1); the
     * following tab is third (2) in both modes. onPrepareOptionsMenu compares getPagerPosition
     * against these.
     */
    private static final int TAB_POSITION_OFF_USER_PLAYLISTS = 0;
    private static final int TAB_POSITION_ON_USER_PLAYLISTS = 1;
    private static final int TAB_POSITION_OFF_FOLLOWED_PLAYLISTS = 2;

    /**
     * Rows for each tab, one string map per playlist. Null means that tab's list has not been
     * built yet, which is how the has* checks read it; an empty list means it was built with no
     * rows.
     */
    private ArrayList<HashMap<String, String>> valuesPlaylistSystem;
    public ArrayList<HashMap<String, String>> valuesPlaylistFollow;
    public ArrayList<HashMap<String, String>> valuesPlaylistUser;
    /**
     * Parallel lists filled only by setNewContent; newValuesPlaylistSystem and
     * newValuesPlaylistFollow have their own null checks through hasNewPlaylistSystem and
     * hasNewPlaylistFollow.
     */
    private ArrayList<HashMap<String, String>> newValuesPlaylistSystem;
    public ArrayList<HashMap<String, String>> newValuesPlaylistFollow;
    public ArrayList<HashMap<String, String>> newValuesPlaylistUser;
    /**
     * One adapter per tab, created by setPlaylistSystem, setListFollowingPlaylist and
     * setListUserPlaylist; each stays null until its tab is built.
     */
    private ListAdapterUserPlaylist adapterPlaylist;
    private ListAdapterUserPlaylist adapterFollowPlaylist;
    private ListAdapterUserPlaylist adapterUserPlaylist;
    private User user;
    private String genreName;
    private DataHelper dataHelper;
    /**
     * Tab index read from storage in onCreateView and used as the first page shown when setTabs
     * builds the pager.
     */
    private int savedPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the inherited field in which setTabs later looks up the pager and the tab
        // strip.
        rootView = inflater.inflate(R.layout.minhas_playlists, container, false);
        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_PLAYLISTS");
        // getTabUserPlaylist later reads controller for the country code and token.
        initController();

        dataHelper = DataHelper.getInstance();
        // user supplies the id sent in the following-tab request and the id compared in
        // setListUserPlaylist when moving the history playlist.
        user = User.loadSharedPreference(getActivity().getApplicationContext());

        ResponsiveUIActivity mainActivity = (ResponsiveUIActivity) getActivity();
        mainActivity.modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_tips_listas"));
        // Defaults to the first tab (0) when nothing was stored; saveTab writes this key on every
        // page change.
        savedPos = DiskUtility.getInstance().getValueDataStorage(getContext(), "pagerPositionUserPlaylists", 0);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation the lists come back from onSaveInstanceState, so lists that had loaded
        // are non-null and the has* checks treat them as built.
        if (savedInstanceState != null) {
            valuesPlaylistSystem = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("playlistSystem");
            valuesPlaylistFollow = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("playlistFollow");
            valuesPlaylistUser = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("playlistUser");
        }

        // Offline only, this fills the three lists before the tabs are built, so the tab builders
        // find them.
        loadPlaylistsDatas();

        configurateTabs();
        // Online, the genre is reset to the general category each time the view is created; that
        // stores the choice and points request 13 at the general list.
        if (!isOffline())
            changeGenreCategory("general", ApaManager.getInstance().getMetadata().getString("title_novidades_geral"));

        setPagerPosition();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as Serializable, which both ArrayList and HashMap implement.
        outState.putSerializable("playlistSystem", valuesPlaylistSystem);
        outState.putSerializable("playlistFollow", valuesPlaylistFollow);
        outState.putSerializable("playlistUser", valuesPlaylistUser);
    }

    /**
     * Reads the stored genre name, marks it selected in the activity's genre drawer and installs
     * the click handler; onResume calls it only when online.
     */
    private void configureGenreFilter() {
        //Select Genre
        genreName = DiskUtility.getInstance().getValueDataStorage(context, "genreNameList");

        // With nothing stored yet, the selection falls back to the name "general".
        if (genreName == null) {
            genreName = "general";
        }

        ResponsiveUIActivity mainActivity = (ResponsiveUIActivity) getActivity();

        mainActivity.setSelectedGenre(genreName);
        // Each tap on a genre closes the right drawer and switches the category, which reloads the
        // recommended tab.
        mainActivity.setGenreFilterClick((parent, view, position, id) -> {
            mainActivity.closeRightNavigationDrawer();
            GenreList.Genre genre = mainActivity.getGenreFilterPosition(position);
            changeGenreCategory(genre.getGenreAlias(), genre.getGenreName());
        });
    }

    /**
     * genreCode goes into the request and is stored under genreAliasList, which
     * getCurrentGenreCategory reads back; genreValue is the display name, shown as subtitle and
     * stored under genreNameList. For example, ("general", title) makes getTabPlaylists build its
     * URL for the general list.
     */
    public void changeGenreCategory(String genreCode, String genreValue) {

        genreName = genreValue;
        ResponsiveUIActivity mainActivity = (ResponsiveUIActivity) getActivity();
        mainActivity.setSubtitle(genreName);

        DiskUtility.getInstance().setValueDataStorage(getActivity(), "genreAliasList", genreCode);
        DiskUtility.getInstance().setValueDataStorage(getActivity(), "genreNameList", genreValue);

        // Clearing the list makes hasPlaylistSystem false, so the next request 13 result builds a
        // new list and adapter instead of being appended as a further page.
        valuesPlaylistSystem = null;
        TopGetPlaylistsTopsTask tasks = new TopGetPlaylistsTopsTask(context, genreCode);
        TabListAdapterUserPlaylist tabListAdapterUserPlaylist = (TabListAdapterUserPlaylist) mPager.getAdapter();
        // Gives the pager adapter the new URL for request 13, and the notify lets its pages
        // redraw.
        tabListAdapterUserPlaylist.updateRequest(13, tasks.getUrl());
        mPager.getAdapter().notifyDataSetChanged();

        // Offline no request will answer, so the loading view is hidden here.
        if (isOffline()) {
            hideLoadingImmediately();
        }

    }

    /**
     * Online this does nothing; the lists stay null or as restored and fill in as requests return.
     */
    private void loadPlaylistsDatas() {
        if (isOffline()) {
            valuesPlaylistSystem = getOffLineValuesWithFormattedFirstAndSecondName(dataHelper.dtSelectDefault(mQuery.QR_SELECT_OFFLINE_SYSTEM_OR_FREE_PLAYLISTS(), false));
            // A null query result becomes an empty list, so the tab counts as built and shows its
            // empty view.
            valuesPlaylistSystem = valuesPlaylistSystem == null ? new ArrayList<>() : valuesPlaylistSystem;

            // The same query serves the user's own tab (false) and the following tab (true), going
            // by which list each result is stored in.
            valuesPlaylistUser = getOffLineValuesWithFormattedFirstAndSecondName(dataHelper.dtSelectDefault(mQuery.QR_SELECT_OFFLINE_USER_PLAYLISTS(getActivity().getApplicationContext(), false), false));
            valuesPlaylistUser = valuesPlaylistUser == null ? new ArrayList<>() : valuesPlaylistUser;

            valuesPlaylistFollow = getOffLineValuesWithFormattedFirstAndSecondName(dataHelper.dtSelectDefault(mQuery.QR_SELECT_OFFLINE_USER_PLAYLISTS(getActivity().getApplicationContext(), true), false));
            valuesPlaylistFollow = valuesPlaylistFollow == null ? new ArrayList<>() : valuesPlaylistFollow;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ResponsiveUIActivity mainActivity = (ResponsiveUIActivity) getActivity();
        mainActivity.removeBarBackButton();
        mainActivity.genreList.disableSubHeader();

        // Registered here and unregistered in onPause, so the download handlers below run only
        // while the fragment is resumed.
        BusProvider.getInstance().register(this);

        // The genre filter is set up only online; offline the recommended tab comes from the
        // database.
        if (!isOffline()) {
            configureGenreFilter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    private void configurateTabs() {
        try {
            // runOnUiThread runs setTabs at once when already on the main thread and otherwise
            // posts it; an exception thrown here is only logged with its message.
            getActivity().runOnUiThread(() -> setTabs());
        } catch (Exception e) {
            GeneralLog.i("fenrofen", e.getMessage());
        }
    }

    private void openAlertNewUserPlaylist() {
        // Stops when UserUtils.userHasCompleteDataWithDialog reports incomplete data, passing 93
        // through as it stands; otherwise shows the new-playlist alert with no playlist preset.
        if (!UserUtils.userHasCompleteDataWithDialog(this, 93)) return;
        ViewAlert vA = new ViewAlert(this, R.layout.alert_new_playlist, false);
        vA.setNewPlaylist(null);
        vA.show();
    }

    /**
     * Handles a finished request by id, with result.get(0) as its rows. Request 13 builds the
     * recommended tab or appends a further page; 35 builds the user's tab; 34 appends a newly
     * created playlist; 1013 builds the following tab; 1014 and 1015 apply a follow or unfollow.
     * Loading is hidden at the end for every id.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> result, int idRequest, View view) {
        ArrayList<HashMap<String, String>> array_pricipal;
        ArrayList<HashMap<String, String>> array_tmp = null;
        boolean isControllerRegistedAndSucess = true;
        // Any open alert is closed first, whatever the request.
        if (vAlert != null)
            vAlert.close();

        // Makes result.get(0) safe: an empty outer list becomes [[]], so array_pricipal is an
        // empty row list; a null result gives a fresh empty list instead.
        if (result != null && result.isEmpty()) {
            result.add(new ArrayList<HashMap<String, String>>());
        }

        array_pricipal = result != null ? result.get(0) : new ArrayList<HashMap<String, String>>();
        switch (idRequest) {
            case 13:
                // When the list already exists, this result is a further page for the load-more
                // adapter. Rows are appended with loading cleared, and an empty page removes the
                // footer. When the list does not exist yet, this is the first page and builds the
                // tab.
                if (hasPlaylistSystem()) {
                    if (!array_pricipal.isEmpty()) {
                        adapterPlaylist.loading = false;
                        adapterPlaylist.updateView(array_pricipal, true);
                    } else {
                        adapterPlaylist.removeFooter();
                    }
                } else {
                    valuesPlaylistSystem = array_pricipal;
                    setPlaylistSystem(view, valuesPlaylistSystem);
                }
                break;
            case 35:
                // A single row whose response is USER_DOSENT_HAVE_PLAYLIST is swapped for an empty
                // list, so the tab shows its empty view rather than that row.
                isControllerRegistedAndSucess = !(array_pricipal.size() == 1 && array_pricipal.get(0).containsKey("response") && (array_pricipal.get(0).get("response").equals("USER_DOSENT_HAVE_PLAYLIST")));
                if (isControllerRegistedAndSucess) {
                    array_tmp = array_pricipal;
                } else {
                    array_tmp = new ArrayList<HashMap<String, String>>();
                }
                valuesPlaylistUser = array_tmp;
                setListUserPlaylist(view, valuesPlaylistUser);
                break;
            case 34:
                if (result != null && result.size() > 0) {
                    // Runs on the main thread because it changes the list behind
                    // adapterUserPlaylist and then notifies it.
                    getActivity().runOnUiThread(() -> {
                        ArrayList<HashMap<String, String>> resultMethod = result.get(0);
                        // The first returned row is the new playlist. It gets zero tracks, owner
                        // true and user type 2 before being appended, and only when the user's
                        // list has been built.
                        if (resultMethod != null && resultMethod.size() > 0 && hasPlaylistUser()) {
                            resultMethod.get(0).put("numTracks", "0");
                            resultMethod.get(0).put("owner", "true");
                            resultMethod.get(0).put("playlistType", "user");
                            resultMethod.get(0).put("playlist_type", String.valueOf(2));
                            valuesPlaylistUser.add(resultMethod.get(0));

                            // Size 1 means the list was empty before this add, so the list view
                            // and the tabs are set up again to replace the empty view.
                            if (valuesPlaylistUser.size() == 1) {
                                setListUserPlaylist(view, valuesPlaylistUser);
                                setTabs();
                            }

                            adapterUserPlaylist.notifyDataSetChanged();
                        }
                    });
                }
                break;

            case 1013:
                // Each followed id is also added to the static ViewUsersPerfil.followingPlaylist,
                // which is shared with that screen.
                valuesPlaylistFollow = array_pricipal;
                if (!valuesPlaylistFollow.isEmpty()) {
                    for (int i = 0; i < valuesPlaylistFollow.size(); i++) {
                        ViewUsersPerfil.followingPlaylist.add(valuesPlaylistFollow.get(i).get("id"));
                    }
                }
                setListFollowingPlaylist(view, valuesPlaylistFollow);
                break;
            case 1014:
                //Mark the playlist as followed and add it to the following list
                isControllerRegistedAndSucess = (result != null && result.size() > 0 && (result.get(0).size() > 0 && result.get(0).get(0).containsKey("success")));

                if (isControllerRegistedAndSucess && result != null && result.size() > 0) {
                    String idPlaylist = result.get(0).get(0).get("idPlaylist");
                    int idP = Integer.parseInt(idPlaylist);
                    HashMap<String, String> playlist = adapterPlaylist.getItemById(idP);

                    // The same map object is flagged and added to the following list, so both tabs
                    // share it. title is copied from Title because the following tab reads key
                    // title while the recommended tab reads Title.
                    if (playlist != null) {
                        playlist.put("isFollowing", "true");
                        playlist.put("id", idPlaylist);
                        playlist.put("title", playlist.get("Title"));
                        adapterPlaylist.notifyDataSetChanged();

                        if (hasPlaylistFollow()) {
                            valuesPlaylistFollow.add(playlist);
                            // If the following tab was never built, it is built now from the
                            // updated list; otherwise it is only refreshed.
                            if (adapterFollowPlaylist == null) {
                                setListFollowingPlaylist(view, valuesPlaylistFollow);
                            }

                            getActivity().runOnUiThread(() -> adapterFollowPlaylist.notifyDataSetChanged());
                        }
                    }
                }
                break;
            case 1015:
                //Remove when playlist is unfollow
                isControllerRegistedAndSucess = (result != null && Util.isNotEmpty(result.get(0)) && result.get(0).get(0) != null && result.get(0).get(0).containsKey("success"));

                if (isControllerRegistedAndSucess && result != null && result.size() > 0) {
                    int idPlaylist = Integer.parseInt(result.get(0).get(0).get("idPlaylist"));
                    // Ids are compared as trimmed text, e.g. idPlaylist 42 matches a stored " 42
                    // ". Only the first matching row is flagged as not followed.
                    if (hasPlaylistSystem()) {
                        for (HashMap<String, String> pl : valuesPlaylistSystem) {
                            String idPll = Util._get(pl, Playlist.fieldsPlaylistId);
                            if (Util.isNotEmpty(idPll) && Util.equals(idPll.trim(), String.valueOf(idPlaylist))) {
                                pl.put("isFollowing", "false");
                                break;
                            }
                        }
                    }
                    if (adapterPlaylist != null) {
                        getActivity().runOnUiThread(() -> adapterPlaylist.notifyDataSetChanged());
                    }

                    if (hasPlaylistFollow()) {
                        // The remove inside the for-each is followed at once by break, so
                        // iteration never continues over the changed list.
                        for (HashMap<String, String> pl : valuesPlaylistFollow) {
                            String idPll = Util._get(pl, Playlist.fieldsPlaylistId);
                            if (Util.isNotEmpty(idPll) && Util.equals(idPll.trim(), String.valueOf(idPlaylist))) {
                                valuesPlaylistFollow.remove(pl);
                                break;
                            }
                        }
                    }

                    // Builds the following tab if it does not exist yet; otherwise the next block
                    // refreshes it.
                    if (adapterFollowPlaylist == null) {
                        setListFollowingPlaylist(view, valuesPlaylistFollow);
                    }

                    if (adapterFollowPlaylist != null) {
                        getActivity().runOnUiThread(() -> adapterFollowPlaylist.notifyDataSetChanged());
                    }
                }
                break;
        }

        // Runs for every id, including ids no case handles.
        hideLoadingImmediately();
    }

    @Override
    /*
     *Metodo para setear retorno de otros controladores
     */
    public void setNewContent(ArrayList<ArrayList<HashMap<String, String>>> result, int idRequest, View view) {
        super.setNewContent(result, idRequest, view);
        ArrayList<HashMap<String, String>> array_pricipal;
        ArrayList<HashMap<String, String>> array_tmp = null;
        boolean isControllerRegistedAndSucess = true;
        if (vAlert != null)
            vAlert.close();

        if (result != null && result.isEmpty()) {
            result.add(new ArrayList<HashMap<String, String>>());
        }

        array_pricipal = result != null ? result.get(0) : new ArrayList<HashMap<String, String>>();
        switch (idRequest) {
            case 13:
                // An existing newValuesPlaylistSystem means this is a further page, appended
                // through adapterPlaylist as in setContent.
                if (hasNewPlaylistSystem()) {
                    if (!array_pricipal.isEmpty()) {
                        adapterPlaylist.loading = false;
                        adapterPlaylist.updateView(array_pricipal, true);

                    } else {
                        adapterPlaylist.removeFooter();
                    }
                } else {
                    newValuesPlaylistSystem = array_pricipal;
                    setPlaylistSystem(view, newValuesPlaylistSystem);
                }
                break;
            case 35:
                // The same USER_DOSENT_HAVE_PLAYLIST single-row reply is turned into an empty
                // list.
                isControllerRegistedAndSucess = !(array_pricipal.size() == 1 && array_pricipal.get(0).containsKey("response") && (array_pricipal.get(0).get("response").equals("USER_DOSENT_HAVE_PLAYLIST")));
                if (isControllerRegistedAndSucess) {
                    array_tmp = array_pricipal;
                } else {
                    array_tmp = new ArrayList<HashMap<String, String>>();
                }
                newValuesPlaylistUser = array_tmp;
                setListUserPlaylist(view, newValuesPlaylistUser);
                break;
            case 34:

                if (result != null && result.size() > 0) {
                    getActivity().runOnUiThread(() -> {
                        ArrayList<HashMap<String, String>> resultMethod = result.get(0);
                        // Unlike setContent, this path does not check hasPlaylistUser before
                        // appending to newValuesPlaylistUser.
                        if (resultMethod != null && resultMethod.size() > 0) {
                            resultMethod.get(0).put("numTracks", "0");
                            resultMethod.get(0).put("owner", "true");
                            resultMethod.get(0).put("playlistType", "user");
                            resultMethod.get(0).put("playlist_type", String.valueOf(2));
                            newValuesPlaylistUser.add(resultMethod.get(0));
                            if (newValuesPlaylistUser.size() == 1) {
                                setListUserPlaylist(view, newValuesPlaylistUser);
                                setTabs();
                            }

                            adapterUserPlaylist.notifyDataSetChanged();
                        }
                    });
                }
                break;

            case 1013:
                // Followed ids are again added to ViewUsersPerfil.followingPlaylist.
                newValuesPlaylistFollow = array_pricipal;
                if (!newValuesPlaylistFollow.isEmpty()) {
                    for (int i = 0; i < newValuesPlaylistFollow.size(); i++) {
                        ViewUsersPerfil.followingPlaylist.add(newValuesPlaylistFollow.get(i).get("id"));
                    }
                }
                setListFollowingPlaylist(view, newValuesPlaylistFollow);
                break;
            case 1014:
                //Mark the playlist as followed and add it to the following list
                isControllerRegistedAndSucess = (result != null && result.size() > 0 && (result.get(0).size() > 0 && result.get(0).get(0).containsKey("success")));

                if (isControllerRegistedAndSucess && result != null && result.size() > 0) {
                    String idPlaylist = result.get(0).get(0).get("idPlaylist");
                    int idP = Integer.parseInt(idPlaylist);
                    HashMap<String, String> playlist = adapterPlaylist.getItemById(idP);
                    // As in setContent, the shared row is flagged as followed and given id and
                    // title keys for the following tab.
                    if (playlist != null) {
                        playlist.put("isFollowing", "true");
                        playlist.put("id", idPlaylist);
                        playlist.put("title", playlist.get("Title"));
                        adapterPlaylist.notifyDataSetChanged();

                        if (hasNewPlaylistFollow()) {
                            newValuesPlaylistFollow.add(playlist);
                            if (adapterFollowPlaylist == null) {
                                setListFollowingPlaylist(view, newValuesPlaylistFollow);
                            }

                            getActivity().runOnUiThread(() -> adapterFollowPlaylist.notifyDataSetChanged());
                        }
                    }
                }
                break;
            case 1015:
                //Remove when playlist is unfollow
                isControllerRegistedAndSucess = (result != null && Util.isNotEmpty(result.get(0)) && result.get(0).get(0) != null && result.get(0).get(0).containsKey("success"));

                if (isControllerRegistedAndSucess && result != null && result.size() > 0) {
                    int idPlaylist = Integer.parseInt(result.get(0).get(0).get("idPlaylist"));
                    // Flags the first row in newValuesPlaylistSystem whose trimmed id matches as
                    // not followed.
                    if (hasNewPlaylistSystem()) {
                        for (HashMap<String, String> pl : newValuesPlaylistSystem) {
                            String idPll = Util._get(pl, Playlist.fieldsPlaylistId);
                            if (Util.isNotEmpty(idPll) && Util.equals(idPll.trim(), String.valueOf(idPlaylist))) {
                                pl.put("isFollowing", "false");
                                break;
                            }
                        }
                    }
                    if (adapterPlaylist != null) {
                        getActivity().runOnUiThread(() -> adapterPlaylist.notifyDataSetChanged());
                    }

                    // Removes the first matching row and stops iterating straight after the
                    // removal.
                    if (hasNewPlaylistFollow()) {
                        for (HashMap<String, String> pl : newValuesPlaylistFollow) {
                            String idPll = Util._get(pl, Playlist.fieldsPlaylistId);
                            if (Util.isNotEmpty(idPll) && Util.equals(idPll.trim(), String.valueOf(idPlaylist))) {
                                newValuesPlaylistFollow.remove(pl);
                                break;
                            }
                        }
                    }

                    if (adapterFollowPlaylist == null) {
                        setListFollowingPlaylist(view, newValuesPlaylistFollow);
                    }

                    if (adapterFollowPlaylist != null) {
                        getActivity().runOnUiThread(() -> adapterFollowPlaylist.notifyDataSetChanged());
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the whole pager each call, with fresh TabInfo objects and a new adapter on the
     * child fragment manager.
     */
    private void setTabs() {
        // Returns when the fragment is not attached, since getChildFragmentManager and the views
        // below need an attached fragment.
        if (!isAdded()) {
            return;
        }

        ArrayList<String> titleList = new ArrayList<String>();
        ArrayList<TabInfo> infoList = new ArrayList<TabInfo>();
        // Offline order is user, recommended, following; online it is recommended, user,
        // following, each with a title from the metadata.
        if (isOffline()) {
            infoList.add(getTabUserPlaylist());
            infoList.add(getTabPlaylists());
            infoList.add(getTabFollowingPlaylist());
        } else {
            titleList.add(ApaManager.getInstance().getMetadata().getString("tab_recomendadas"));
            infoList.add(getTabPlaylists());
            titleList.add(ApaManager.getInstance().getMetadata().getString("tab_minhas_playlists"));
            infoList.add(getTabUserPlaylist());
            titleList.add(ApaManager.getInstance().getMetadata().getString("seguindo"));
            infoList.add(getTabFollowingPlaylist());
        }

        TabListAdapterUserPlaylist adapter = new TabListAdapterUserPlaylist(getChildFragmentManager(), infoList, this);

        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager_offline_listas);
        // A limit of 3 keeps every page alive around any selected one, so pages are not destroyed
        // while swiping.
        pager.setOffscreenPageLimit(3);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        // 5 dp is converted to pixels for the current screen density.
        tabs.setIndicatorHeight(Util.getPixelsFromDP(5, context));
        tabs.setShouldExpand(true);

        ClickAnalitcs[] clicks = new ClickAnalitcs[3];
        clicks[TAB_POSITION_OFF_USER_PLAYLISTS] = ClickAnalitcs.PLAYLIST_TAB_CLAROMUSICA;
        clicks[TAB_POSITION_ON_USER_PLAYLISTS] = ClickAnalitcs.PLAYLIST_TAB_MIAS;
        clicks[TAB_POSITION_OFF_FOLLOWED_PLAYLISTS] = ClickAnalitcs.PLAYLIST_TAB_SIGUIENDO;

        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        // The saved tab is restored before the listener is added, so this restore does not call
        // saveTab.
        pager.setCurrentItem(savedPos);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each selection is stored so the next onCreateView opens the same tab.
                saveTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabs.updateActivateTab(savedPos);
    }

    /**
     * Stored under pagerPositionUserPlaylists, the key onCreateView reads into savedPos.
     */
    public void saveTab(int numTab) {
        DiskUtility.getInstance().setValueDataStorage(getContext(), "pagerPositionUserPlaylists", Integer.valueOf(numTab));
    }

    public void setNewPlaylistItemVisibility(boolean isVisible) {
        // The menu items are null until onCreateOptionsMenu has run.
        if (menuItemNewPlaylist != null)
            menuItemNewPlaylist.setVisible(isVisible);
    }

    public void setGenreItemVisibility(boolean isVisible) {
        if (menuItemGenre != null)
            menuItemGenre.setVisible(isVisible);
    }

    /**
     * Does nothing when view is null or valuesPlaylistUser is null. A null list falls back to
     * valuesPlaylistUser. The adapter is created only when the list view has no children yet, so a
     * later call on a filled list view keeps the existing adapter.
     */
    public void setListUserPlaylist(View view, ArrayList<HashMap<String, String>> list) {
        if (view == null)
            return;

        ListView listview;

        if (!hasPlaylistUser()) {
            return;
        }

        listview = (ListView) view.findViewById(R.id.listView1);
        View viewLoading = view.findViewById(R.id.lnt_aguarde);
        // The loading view is hidden even when no adapter ends up being created below.
        viewLoading.setVisibility(View.GONE);

        if (list == null) {
            list = valuesPlaylistUser;
        }

        if (listview != null && listview.getChildCount() == 0 && list != null) {

            TabInfo tabInfo = getTabUserPlaylist();
            int size = list.size();
            // Move the user's own history playlist to the top
            for (int i = 0; i < size; i++) {
                HashMap<String, String> entry = list.get(i);
                if (PlayListCoverUtil.isHistoryPlaylist(entry.get("title"))) {
                    if (entry.get("user_id").equals(this.user.getUserId())) {
                        list.remove(i);
                        list.add(0, entry);
                        break;
                    }
                }
            }
            tabInfo.items = list;
            // The user is loaded again from shared preferences for the id given to the adapter.
            User user = User.loadSharedPreference(getActivity().getApplicationContext());

            adapterUserPlaylist = new ListAdapterUserPlaylist(this, getActivity().getLayoutInflater(), tabInfo, listview, true, user.getUserId());

            listview.setAdapter(adapterUserPlaylist);
            LinearLayout ln = (LinearLayout) view.findViewById(R.id.empty_list_layout);
            // The list view shows the empty layout whenever the adapter has no rows.
            listview.setEmptyView(ln);
        }

    }

    /**
     * Same pattern as setListUserPlaylist for the following tab: nothing happens when view or
     * valuesPlaylistFollow is null, and the adapter is created only for a list view with no
     * children.
     */
    public void setListFollowingPlaylist(View view, ArrayList<HashMap<String, String>> list) {
        if (view == null)
            return;

        ListView listview;

        if (!hasPlaylistFollow()) {
            return;
        }

        listview = (ListView) view.findViewById(R.id.listView1);
        View viewLoading = view.findViewById(R.id.lnt_aguarde);
        viewLoading.setVisibility(View.GONE);

        if (list == null) {
            list = valuesPlaylistFollow;
        }

        if (listview != null && listview.getChildCount() == 0 && list != null) {

            TabInfo tabInfo = getTabFollowingPlaylist();
            tabInfo.items = list;
            // The adapter gets false, an empty user id and 2 as passed values, unlike the user
            // tab's true and real user id.
            adapterFollowPlaylist = new ListAdapterUserPlaylist(this, getActivity().getLayoutInflater(), tabInfo, listview, false, "", 2);

            listview.setAdapter(adapterFollowPlaylist);
            LinearLayout ln = (LinearLayout) view.findViewById(R.id.empty_list_layout);
            listview.setEmptyView(ln);
        }

    }

    /**
     * Unlike the other two builders, this does not check the list view's children, so each call
     * replaces adapterPlaylist; that is how a new genre's first page replaces the old list.
     */
    public void setPlaylistSystem(View view, ArrayList<HashMap<String, String>> list) {
        if (view == null)
            return;

        ListView listview;

        if (!hasPlaylistSystem()) {
            return;
        }

        listview = (ListView) view.findViewById(R.id.listView1);
        View viewLoading = view.findViewById(R.id.lnt_aguarde);
        viewLoading.setVisibility(View.GONE);

        if (list == null) {
            list = valuesPlaylistSystem;
        }

        if (listview != null && list != null) {

            TabInfo tabInfo = getTabPlaylists();
            tabInfo.items = list;

            adapterPlaylist = new ListAdapterUserPlaylist(this, getActivity().getLayoutInflater(), tabInfo, listview, false, "", 1);

            // Online, load-more is turned on; its further pages arrive as request 13 and are
            // appended in setContent while the list exists.
            if (!isOffline())
                adapterPlaylist.setDoLoadMore(true, listview, getActivity().getApplicationContext());

            listview.setAdapter(adapterPlaylist);
            LinearLayout ln = (LinearLayout) view.findViewById(R.id.empty_list_layout);
            listview.setEmptyView(ln);
        }
    }

    /**
     * Builds the user's own tab. key_tags are paired by index with key_values, so the view tag
     * title shows the row value Title and numTracks shows numTracks. The URL uses the controller's
     * country code and token with ControllerUserPlaylist's order constants, and request id 35 is
     * the id setContent handles for this tab.
     */
    private TabInfo getTabUserPlaylist() {

        TabInfo tabInfo = new TabInfo();

        tabInfo.layout = R.layout.imu_content_list;
        tabInfo.layout_item = R.layout.item_list_playlist;
        tabInfo.tag_image = "covers";

        tabInfo.id_request = 35;

        String[] tag = {"title", "numTracks"};
        String[] value = {"Title", "numTracks"};

        tabInfo.key_id = "Id";
        tabInfo.key_tags = tag;
        tabInfo.key_values = value;
        tabInfo.type_item = 1;
        tabInfo.userPlaylist = true;

        tabInfo.url_request = Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(controller.getCountryCode(), controller.getToken(), ControllerUserPlaylist.PLAYLIST_ORDER_TYPE, ControllerUserPlaylist.PLAYLIST_ORDER);
        tabInfo.clickAnalitcs = ClickAnalitcs.PLAYLIST_CLICK_MIAS;

        return tabInfo;
    }

    /**
     * Requests the first 50 followed playlists (start 0, size 50) for the current user's id. Rows
     * are keyed with lowercase id and title, and request id 1013 matches the setContent case.
     */
    private TabInfo getTabFollowingPlaylist() {

        TabInfo tabInfo = new TabInfo();

        tabInfo.layout = R.layout.imu_content_list;
        tabInfo.layout_item = R.layout.item_list_playlist;
        tabInfo.tag_image = "covers";

        tabInfo.id_request = 1013;

        String[] tag = {"title", "numTracks", "first_name", "sec_name"};
        String[] value = {"title", "numTracks", "user_first_name", "user_last_name"};

        tabInfo.key_id = "id";
        tabInfo.key_tags = tag;
        tabInfo.key_values = value;
        tabInfo.type_item = 1;
        tabInfo.userPlaylist = true;

        // context is the inherited field, used here to build the request URL.
        SocialUserPlayListsFollowingTask tasks = new SocialUserPlayListsFollowingTask(context);
        tasks.setIdUser(user.getUserId());
        tasks.setStart(0);
        tasks.setSize(50);
        tabInfo.url_request = tasks.getUrl();
        tabInfo.clickAnalitcs = ClickAnalitcs.PLAYLIST_CLICK_SIGUIENDO;

        return tabInfo;
    }

    /**
     * Recommended tab: its URL is built for the genre alias from getCurrentGenreCategory, and
     * covers are read from pathCover.
     */
    private TabInfo getTabPlaylists() {

        TabInfo tabInfo = new TabInfo();

        tabInfo.layout = R.layout.imu_content_list;
        tabInfo.layout_item = R.layout.item_list_playlist;
        tabInfo.tag_image = "pathCover";

        tabInfo.id_request = 13;

        String[] tag = {"title", "numTracks", "first_name"};
        String[] value = {"Title", "numTracks", "user_first_name"};
        tabInfo.key_tags = tag;
        tabInfo.key_values = value;
        tabInfo.key_id = "Id";

        tabInfo.type_item = 1;
        tabInfo.url_request = new TopGetPlaylistsTopsTask(context, getCurrentGenreCategory()).getUrl();
        tabInfo.clickAnalitcs = ClickAnalitcs.PLAYLIST_CLICK_CLAROMUSICA;

        return tabInfo;
    }

    @Override
    public void setFirstRequest() {
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Each call returns a new controller bound to this view.
        return new ControllerUserPlaylist(getActivity().getApplicationContext(), this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this pair of codes rebuilds all tabs from the current lists.
        if (requestCode == 999 && resultCode == 1) {
            setTabs();
        }
    }

    /**
     * For request 34, an error text equal to PLAYLIST_ALREADY_EXIST, trimmed and ignoring case,
     * shows a toast and re-enables the alert's confirm button while leaving it open. Any other
     * error, for any id, closes the alert.
     */
    public void treatError(String errorID, int idR) {
        switch (idR) {
            case 34:
                if (errorID.trim().equalsIgnoreCase("PLAYLIST_ALREADY_EXIST")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("PLAYLIST_ALREADY_EXIST"));
                    if (vAlert != null) {
                        vAlert.enableConfirm();
                    }
                } else {
                    if (vAlert != null)
                        vAlert.close();
                }
                break;
            default:
                if (vAlert != null)
                    vAlert.close();
                break;
        }
    }

    /**
     * Each event is passed to all three adapters, any of which may still be null if its tab was
     * never built.
     */
    @Subscribe
    public void startDownload(StartDownload event) {
        startDownloadReceiver(adapterPlaylist, event);
        startDownloadReceiver(adapterFollowPlaylist, event);
        startDownloadReceiver(adapterUserPlaylist, event);
    }

    @Subscribe
    public void finishDownload(FinishDownload event) {
        finishDownloadReceiver(adapterPlaylist, event);
        finishDownloadReceiver(adapterFollowPlaylist, event);
        finishDownloadReceiver(adapterUserPlaylist, event);
    }

    @Subscribe
    public void freeDownload(FreeDownload event) {
        freeDownloadReceiver(adapterPlaylist, event);
        freeDownloadReceiver(adapterFollowPlaylist, event);
        freeDownloadReceiver(adapterUserPlaylist, event);
    }

    /**
     * Fills name keys in place for offline rows and returns the same list, or null when given
     * null. user_name is split on single spaces: "A B C" gives user_first_name "A" and, unless
     * isSystemPlaylist matches the row's playlist_type, user_last_name "B C". An empty or missing
     * user_name leaves the row unchanged.
     */
    private ArrayList<HashMap<String, String>> getOffLineValuesWithFormattedFirstAndSecondName(ArrayList<HashMap<String, String>> list) {
        if (list == null)
            return list;

        for (HashMap<String, String> item : list) {
            String[] splitName = null;
            StringBuilder sb = new StringBuilder();
            String name = item.get("user_name");
            if (name != null && !name.isEmpty()) {
                splitName = name.split(" ");
            }
            if (splitName != null && splitName.length > 0) {
                item.put("user_first_name", splitName[0]);
                if (splitName.length > 1) {
                    for (int i = 1; i < splitName.length; i++) {
                        sb.append(splitName[i]).append(" ");
                    }
                    // sb ends with a trailing space, which trim removes before storing.
                    if (!sb.toString().isEmpty() && !ListAdapterPlaylists.isSystemPlaylist(null, Util.getIntValue(item.get("playlist_type")))) {
                        item.put("user_last_name", sb.toString().trim());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Set in onCreateOptionsMenu and toggled by onPrepareOptionsMenu through the visibility
     * setters.
     */
    private MenuItem menuItemNewPlaylist;
    private MenuItem menuItemGenre;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clears items added earlier to this menu, so only this screen's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.view_user_playlist_options_menu, menu);

        // set the menu text programmatically.
        MenuItem dashboardItem = menu.findItem(R.id.imu_action_genre);
        dashboardItem.setTitle(ApaManager.getInstance().getMetadata().getString("user_playlist_filter"));

        menuItemNewPlaylist = menu.findItem(R.id.imu_action_new_playlist);
        menuItemGenre = menu.findItem(R.id.imu_action_genre);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The genre item toggles the right drawer, first closing the left one so both are never
        // open together.
        if (itemId == R.id.imu_action_genre) {
            ResponsiveUIActivity mainActivity = (ResponsiveUIActivity) getActivity();
            if (mainActivity.isNavigationDrawerRightOpen())
                mainActivity.closeRightNavigationDrawer();
            else {
                if (mainActivity.isNavigationDrawerLeftOpen()) mainActivity.closeLeftNavigationDrawer();
                mainActivity.openRightNavigationDrawer();
            }
        } else if (itemId == R.id.imu_action_new_playlist) {
            openAlertNewUserPlaylist();
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks the genre and new-playlist items as handled here.
        return (true);
    }

    @Override
    public int getMenuItemPosition(boolean isReloadEvent) {
        return 3;
    }

    @Override
    public int getPagerPosition() {
        return pagerPosition;
    }

    /**
     * Static, so it is shared by every instance of this class. It is written by
     * setPagerPosition(int) and read by onPrepareOptionsMenu, separately from the stored savedPos.
     */
    public static int pagerPosition = 0;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        ResponsiveUIActivity mainActivity = (ResponsiveUIActivity) getActivity();
        // The subtitle is cleared first and set again only when the genre item ends up visible.
        mainActivity.setSubtitle(null);
        // Both items are hidden when the activity is gone, the left drawer is open, the following
        // tab is selected, or the app is offline.
        boolean hideMenuItens = (getActivity() == null ||
                ((ResponsiveUIActivity) getActivity()).isNavigationDrawerLeftOpen() ||
                getPagerPosition() == TAB_POSITION_OFF_FOLLOWED_PLAYLISTS ||
                isOffline());

        if (hideMenuItens) {
            setGenreItemVisibility(false);
            setNewPlaylistItemVisibility(false);
        } else
            //user playlists tab (off-line or on-line position)
            if ((isOffline() && getPagerPosition() == TAB_POSITION_OFF_USER_PLAYLISTS)
                    || (!isOffline() && getPagerPosition() == TAB_POSITION_ON_USER_PLAYLISTS)) {
                setNewPlaylistItemVisibility(true);
                setGenreItemVisibility(false);
            } else {
                setNewPlaylistItemVisibility(false);
                setGenreItemVisibility(true);
                ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
                activity.setSubtitle(genreName);
            }
    }

    @Override
    public void setPagerPosition(int value) {
        pagerPosition = value;
    }

    /**
     * These checks only test for null, so an empty list still counts as present.
     */
    public boolean hasPlaylistSystem() {
        return valuesPlaylistSystem != null;
    }

    public boolean hasNewPlaylistSystem() {
        return newValuesPlaylistSystem != null;
    }

    public boolean hasPlaylistFollow() {
        return valuesPlaylistFollow != null;
    }

    public boolean hasNewPlaylistFollow() {
        return newValuesPlaylistFollow != null;
    }

    public boolean hasPlaylistUser() {
        return valuesPlaylistUser != null;
    }

    /**
     * Returns the stored genre alias, or "general" when none has been stored.
     */
    public String getCurrentGenreCategory() {
        String genreCode = DiskUtility.getInstance().getValueDataStorage(context, "genreAliasList");
        return (genreCode == null) ? "general" : genreCode;
    }
}
