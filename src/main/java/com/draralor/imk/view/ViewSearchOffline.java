/*
 * Fragment that shows offline search results for a query passed in its arguments, split into four
 * tabs: tracks, albums, artists and playlists. onResume schedules a SetTabsTask two seconds later,
 * which resets the four result lists and builds the tab adapter on the UI thread. load maps each
 * tab's request id (41 albums, 42 tracks, 43 artists, 4004 playlists) to the matching
 * ControllerSearchOffline call. setContent takes a result for one of those ids and either creates
 * the tab's adapter through the matching setX method or updates the existing one. Event bus
 * subscriptions are registered in onResume and dropped in onPause, and they forward download and
 * playback events to the adapters.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.tasks.SocialSearchTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.ListAdapterAlbuns;
import com.draralor.imk.ListAdapterArtist;
import com.draralor.imk.ListAdapterMusicas;
import com.draralor.imk.ListAdapterUserPlaylist;
import com.draralor.imk.TabListAdapterSearchOffline;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerSearchOffline;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;

public class ViewSearchOffline extends ViewCommon {

    private ListAdapterMusicas adapterMusics;
    private ListAdapterArtist adapterArtists;
    private ListAdapterAlbuns adapterAlbuns;
    private ListAdapterUserPlaylist adapterPlaylists;

    /**
     * Static, so the selected tab position is shared by every instance of this view and outlives a
     * single fragment instance.
     */
    protected static int pagerPosition;
    private TextView emptyText;

    /**
     * Read from the "query" argument in onCreateView, then used in the title, the analytics screen
     * name and every search request.
     */
    public String query = null;

    /**
     * Rows shown in each tab. An empty list means that tab has not received its first page yet,
     * and setContent relies on this to choose between creating an adapter and updating one.
     */
    public ArrayList<HashMap<String, String>> valuesMusicas;
    public ArrayList<HashMap<String, String>> valuesAlbuns;
    public ArrayList<HashMap<String, String>> valuesArtistas;
    public ArrayList<HashMap<String, String>> valuesPlaylists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.search, container, false);

        initController();

        // Requires arguments holding "query". Without a Bundle, getArguments() returns null and
        // this line throws.
        query = getArguments().getString("query");
        // For the query abc, the title becomes the "title_view_search" metadata text followed by a
        // space and "abc" in double quotes.
        getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("title_view_search") + " \"" + query + "\"");

        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_BUSCA_RESULTS/" + query);

        // Starting with empty lists lets setContent call size() safely even if a result arrives
        // before setTabs runs.
        valuesMusicas = new ArrayList<>();
        valuesAlbuns = new ArrayList<>();
        valuesArtistas = new ArrayList<>();
        valuesPlaylists = new ArrayList<>();


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((ResponsiveUIActivity)getActivity()).setNavigationModeBack();
        ((ResponsiveUIActivity)getActivity()).setColorToolbar();
        ((ResponsiveUIActivity)getActivity()).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_view_search") + " \"" + query + "\"");
        // A new Timer is made on each resume, and the task cancels it after firing once, so each
        // resume rebuilds the tabs after 2000 ms.
        Timer t = new Timer();
        t.schedule(new SetTabsTask(this, t), 2000);
        // Paired with unregister in onPause, so no bus events reach the adapters while the
        // fragment is paused.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void load(View rootView, int id) {
        // The ids match the id_request values set in the getTab methods. Any other id is ignored.
        switch (id) {
            case 41:
                requestAlbuns(rootView);
                break;
            case 42:
                requestMusicas(rootView);
                break;
            case 43:
                requestArtistas(rootView);
                break;
            case 4004:
                requestPlaylist(rootView);
                break;
        }
    }

    /**
     * Each request helper looks up the tab's waiting layout and passes it, with the root view and
     * the query, to the controller. The controller is cast to ControllerSearchOffline, the type
     * getPrimaryController builds.
     */
    private void requestMusicas(View rootView) {
        View layout = rootView
                .findViewById(R.id.lnt_aguarde);
        ((ControllerSearchOffline) controller).listSearchMusic(rootView,
                query, layout);
    }

    private void requestAlbuns(View rootView) {
        View layout = rootView
                .findViewById(R.id.lnt_aguarde);
        ((ControllerSearchOffline) controller).listSearchAlbum(rootView,
                query, layout);
    }

    private void requestArtistas(View rootView) {
        View layout = rootView
                .findViewById(R.id.lnt_aguarde);
        ((ControllerSearchOffline) controller).listSearchArtist(rootView,
                query, layout);
    }

    private void requestPlaylist(View rootView) {
        View layout = rootView
                .findViewById(R.id.lnt_aguarde);
        ((ControllerSearchOffline) controller).listSearchPlaylist(rootView,
                query, layout);
    }

    private void requestUser(View rootView) {
        View layout = rootView
                .findViewById(R.id.lnt_aguarde);
        ((ControllerSearchOffline) controller).listSearchUser(rootView,
                query, layout);
    }

    private void requestRadios(View rootView) {
        View layout = rootView
                .findViewById(R.id.lnt_aguarde);
        ((ControllerSearchOffline) controller).listSearchRadio(rootView,
                query, layout);
    }

    private void requestRadiosLive(View rootView) {
        View layout = rootView
                .findViewById(R.id.lnt_aguarde);
        ((ControllerSearchOffline) controller).listSearchRadioLive(rootView,
                query, layout);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> object,
                              int id, View rootView) {
        // A null result returns at once, leaving the waiting layout and the loading indicator as
        // they are.
        if (object == null) {
            return;
        }
        // Hides the tab's waiting layout before the result is shown.
        if (rootView != null) {
            View layout = rootView.findViewById(R.id.lnt_aguarde);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }

        switch (id) {

            // If albums are already shown, this is a later page: the loading flag is cleared, and
            // either the first inner list goes to updateView or, when it is empty, the footer is
            // removed. Example: [[a,b]] with no albums shown calls setAlbuns, [[c]] next calls
            // updateView, and [[]] after that calls removeFooter.
            case 41:
                if (object != null)
                    if (valuesAlbuns.size() > 0) {
                        adapterAlbuns.loading = false;
                        if (object.size() > 0 && object.get(0).size() > 0)
                            adapterAlbuns.updateView(object.get(0), Boolean.TRUE);
                        else
                            adapterAlbuns.removeFooter();
                    } else
                        setAlbuns(rootView, object.size() > 0 ? object.get(0) : null);
                break;
            case 42:
                // Same first-page versus later-page choice as albums, applied to the track list
                // and its adapter.
                if (object != null)
                    if (valuesMusicas.size() > 0) {
                        adapterMusics.loading = false;
                        if (object.size() > 0 && object.get(0).size() > 0)
                            adapterMusics.updateView(object.get(0), Boolean.TRUE);
                        else
                            adapterMusics.removeFooter();
                    } else
                        setMusicas(rootView, object.size() > 0 ? object.get(0) : null);
                break;
            case 43:
                // Same choice again, applied to artists.
                if (object != null)
                    if (valuesArtistas.size() > 0) {
                        adapterArtists.loading = false;
                        if (object.size() > 0 && object.get(0).size() > 0)
                            adapterArtists
                                    .updateView(object.get(0), Boolean.TRUE);
                        else
                            adapterArtists.removeFooter();
                    } else
                        setArtistas(rootView, object.size() > 0 ? object.get(0) : null);
                break;
            case 4004:
                if (object != null) {
                    // Adds an empty inner list when the outer list is empty, so get(0) below
                    // cannot fail. This changes the caller's list.
                    if (object.size() == 0)
                        object.add(new ArrayList<HashMap<String, String>>());

                    if (valuesPlaylists.size() > 0) {
                        adapterPlaylists.loading = false;
                        if (object.get(0).size() > 0) {
                            adapterPlaylists.updateView(object.get(0),
                                    Boolean.TRUE);
                        } else
                            adapterPlaylists.removeFooter();
                    } else
                        setPlaylist(rootView, object.get(0));
                }
            break;
        }

        // Runs for every non-null result, whichever id it had.
        hideLoadingWithDelay();

    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Builds a new controller on each call, bound to the application context rather than to
        // the activity.
        return new ControllerSearchOffline(getActivity().getApplicationContext(), this);
    }

    /**
     * Stores the data only when it is non-empty. The adapter is created only while the ListView
     * has no child views, so a list that is already filled is not rebound. The empty view is then
     * shown or hidden based on the stored list, not on the data argument.
     */
    public void setMusicas(View view,
                           ArrayList<HashMap<String, String>> data) {
        if (view != null) {
            if (data != null && data.size() > 0) {
                valuesMusicas = data;
                ListView list = (ListView) view.findViewById(R.id.listView1);
                if (list != null) {
                    if (list.getChildCount() == 0) {
                        TabInfo tab = getTabMusicas();
                        // The adapter's tab and valuesMusicas now hold the same list object.
                        tab.items = valuesMusicas;
                        adapterMusics = new ListAdapterMusicas(this,
                                getActivity().getLayoutInflater(), tab, list);

                        list.setAdapter(adapterMusics);
                    }
                }
            }
            if (valuesMusicas == null || valuesMusicas.size() == 0) {
                changeEmptyViewVisibility(view, true);
                emptyText = (TextView) view.findViewById(R.id.no_result);
                emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_music_offline"));
            } else {
                changeEmptyViewVisibility(view, false);
            }
        }
    }

    /**
     * Same pattern as setMusicas, applied to albums, with its own "no result" text key.
     */
    public void setAlbuns(View view,
                          ArrayList<HashMap<String, String>> data) {
        if (view != null) {
            if (data != null && data.size() > 0) {
                valuesAlbuns = data;
                ListView list = (ListView) view.findViewById(R.id.listView1);
                if (list != null) {
                    if (list.getChildCount() == 0) {
                        TabInfo tab = getTabAlbuns();
                        tab.items = valuesAlbuns;
                        adapterAlbuns = new ListAdapterAlbuns(this,
                                getActivity().getLayoutInflater(), tab, list);
                        list.setAdapter(adapterAlbuns);
                    }
                }
            }
            if (valuesAlbuns == null || valuesAlbuns.size() == 0) {
                changeEmptyViewVisibility(view, true);
                emptyText = (TextView) view.findViewById(R.id.no_result);
                emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_album_offline"));
            } else {
                changeEmptyViewVisibility(view, false);
            }
        }
    }

    /**
     * Same pattern as setMusicas, applied to artists.
     */
    public void setArtistas(View view,
                            ArrayList<HashMap<String, String>> data) {
        if (view != null) {
            if (data != null && data.size() > 0) {
                valuesArtistas = data;
                ListView list = (ListView) view.findViewById(R.id.listView1);
                if (list != null) {
                    if (list.getChildCount() == 0) {
                        TabInfo tab = getTabArtistas();
                        tab.items = valuesArtistas;
                        adapterArtists = new ListAdapterArtist(this,
                                getActivity().getLayoutInflater(), tab, list);
                        list.setAdapter(adapterArtists);
                    }
                }
            }
            if (valuesArtistas == null || valuesArtistas.size() == 0) {
                changeEmptyViewVisibility(view, true);
                emptyText = (TextView) view.findViewById(R.id.no_result);
                emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_artist_offline"));
            } else {
                changeEmptyViewVisibility(view, false);
            }
        }
    }

    /**
     * Same pattern as the other setters, but any exception is caught and logged, so a failure here
     * leaves the tab as it was.
     */
    public void setPlaylist(View view, ArrayList<HashMap<String, String>> data) {
        try {
            if (view != null) {
                if (data != null && data.size() > 0) {
                    valuesPlaylists = data;
                    ListView list = (ListView) view.findViewById(R.id.listView1);
                    if (list != null) {
                        if (list.getChildCount() == 0) {
                            TabInfo tab = getTabPlaylist();
                            tab.items = valuesPlaylists;
                            adapterPlaylists = new ListAdapterUserPlaylist(this,
                                    getActivity().getLayoutInflater(), tab, list, false, "", 1);
                            list.setAdapter(adapterPlaylists);
                        }
                    }
                }
                if (valuesPlaylists == null || valuesPlaylists.size() == 0) {
                    changeEmptyViewVisibility(view, true);
                    emptyText = (TextView) view.findViewById(R.id.no_result);
                    emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_search_playlist_offline"));
                } else {
                    changeEmptyViewVisibility(view, false);
                }
            }
        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }

    @Override
    public void setFirstRequest() {

    }

    /**
     * Resets all four lists, so the next setContent for each id goes down the first-page branch
     * and creates a new adapter.
     */
    final void setTabs() {

        // Init
        valuesAlbuns = new ArrayList<>();
        valuesArtistas = new ArrayList<>();
        valuesMusicas = new ArrayList<>();
        valuesPlaylists = new ArrayList<>();

        // Setup
        TabListAdapterSearchOffline tabAdapter;
        // Titles and tabs are filled in the same order, so index i of one matches index i of the
        // other: tracks, albums, artists, playlists.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<TabInfo> tabs = new ArrayList<>();
        tabs.add(getTabMusicas());
        tabs.add(getTabAlbuns());
        tabs.add(getTabArtistas());
        tabs.add(getTabPlaylist());

        titles.add(ApaManager.getInstance().getMetadata().getString("tab_musicas"));
        titles.add(ApaManager.getInstance().getMetadata().getString("tab_albuns"));
        titles.add(ApaManager.getInstance().getMetadata().getString("tab_artistas"));
        titles.add(ApaManager.getInstance().getMetadata().getString("tab_playlist"));

        tabAdapter = new TabListAdapterSearchOffline(getChildFragmentManager(), titles, tabs, this);

        // Set
        setContentTabs(tabs, titles, tabAdapter);
        // The no-argument setPagerPosition is the inherited one, not the int overload defined
        // below.
        setPagerPosition();
    }

    /**
     * key_tags and key_values are filled index by index, so "title" pairs with "name", "subtitle"
     * with "artistName" and "subtitle2" with "albumName".
     */
    private TabInfo getTabMusicas() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<>();
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_tracks_artist;
        tab.tag_image = null;
        String[] tag = new String[3];
        tag[0] = "title";
        tag[1] = "subtitle";
        tag[2] = "subtitle2";
        tab.key_tags = tag;
        String[] values = new String[3];
        values[0] = "name";
        values[1] = "artistName";
        values[2] = "albumName";
        tab.key_values = values;
        tab.key_id = "phonogramId";
        tab.type_item = 0;
        // Must equal the case in load and setContent that handles tracks.
        tab.id_request = 42;
        // Each tab takes its request URL from a SocialSearchTask of the matching type.
        tab.url_request = new SocialSearchTask(context, SocialSearchTask.Type.MUSIC).getUrl();
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_MUSICAS;
        return tab;
    }

    /**
     * Two tag/value pairs, title to albumName and subtitle to artistName, with "albumCover" used
     * as the image key.
     */
    private TabInfo getTabAlbuns() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<>();
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_album;
        tab.tag_image = "albumCover";
        String[] tag = new String[2];
        tag[0] = "title";
        tag[1] = "subtitle";
        tab.key_tags = tag;
        String[] values = new String[2];
        values[0] = "albumName";
        values[1] = "artistName";
        tab.key_values = values;
        tab.key_id = "albumId";
        tab.type_item = 2;
        tab.id_request = 41;
        tab.url_request = new SocialSearchTask(context, SocialSearchTask.Type.ALBUM).getUrl();
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_ALBUNS;
        return tab;
    }

    private TabInfo getTabArtistas() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<>();
        tab.layout = R.layout.imu_content_list;
        // The artist row layout is chosen when the tab is built, so it follows the offline state
        // at that moment.
        if (isOffline()) {
            tab.layout_item = R.layout.item_list_artist_off;
        } else {
            tab.layout_item = R.layout.item_list_artist;
        }
        tab.tag_image = "picture";
        String[] tag = new String[1];
        tag[0] = "title";
        tab.key_tags = tag;
        String[] values = new String[1];
        values[0] = "name";
        tab.key_values = values;
        tab.key_id = "artistId";
        tab.type_item = 3;
        tab.id_request = 43;
        tab.url_request = new SocialSearchTask(context, SocialSearchTask.Type.ARTIST).getUrl();
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_ARTISTAS;
        return tab;
    }

    /**
     * The only tab with userPlaylist set. It maps four tags to playlist title, track count and the
     * user's first and last name.
     */
    private TabInfo getTabPlaylist() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<>();
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_playlist;
        tab.tag_image = "covers";
        tab.userPlaylist = true;
        String[] tag = new String[4];
        tag[0] = "title";
        tag[1] = "numTracks";
        tag[2] = "first_name";
        tag[3] = "sec_name";
        tab.key_tags = tag;
        String[] values = new String[4];
        values[0] = "title";
        values[1] = "numTracks";
        values[2] = "user_first_name";
        values[3] = "user_last_name";
        tab.key_values = values;
        tab.key_id = "id";
        tab.type_item = 1;
        tab.id_request = 4004;
        tab.url_request = new SocialSearchTask(context, SocialSearchTask.Type.PLAYLIST).getUrl();
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_PLAYLISTS;
        return tab;
    }

    /**
     * Forwards the event to the track, album and playlist adapters. The artist adapter is not
     * passed.
     */
    @Subscribe
    public void startDownload(StartDownload event) {
        startDownloadReceiver(adapterMusics, event);
        startDownloadReceiver(adapterAlbuns, event);
        startDownloadReceiver(adapterPlaylists, event);
    }

    @Subscribe
    public void finishDownload(FinishDownload event) {
        finishDownloadReceiver(adapterMusics, event);
        finishDownloadReceiver(adapterAlbuns, event);
        finishDownloadReceiver(adapterPlaylists, event);
    }

    /**
     * Only the track adapter receives playback start and stop events.
     */
    @Subscribe
    public void startPlay(StartPlay event) {
        startPlayReceiver(adapterMusics, event);
    }

    @Subscribe
    public void stopPlay(StopPlay event) {
        stopPlay(adapterMusics, event);
    }

    /**
     * Only the track adapter is told about a deleted phonogram.
     */
    @Subscribe
    public void deletePhonogram(DeletePhonogram event) {
        deletePhonogramReceiver(adapterMusics, event);
    }

    /**
     * Forwarded to the same three adapters as the download start and finish events.
     */
    @Subscribe
    public void freeDownload(FreeDownload event) {
        freeDownloadReceiver(adapterMusics, event);
        freeDownloadReceiver(adapterAlbuns, event);
        freeDownloadReceiver(adapterPlaylists, event);
    }

    @Override
    public int getPagerPosition() {
        return pagerPosition;
    }

    /**
     * Writes the static field, so the value is visible to every instance of this view.
     */
    @Override
    public void setPagerPosition(int pagerPosition) {
        ViewSearchOffline.pagerPosition = pagerPosition;
    }

    @Override
    public int getMenuItemPosition(boolean isDrawer) {
        // Returns -1 whether or not isDrawer is set.
        return -1;
    }

}
