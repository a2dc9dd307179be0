/*
 * Shows the user's favorite songs, albums and artists as three tabs of one pager. setTabs builds a
 * TabInfo for each tab, with its list layout, the keys that map response fields to item views, and
 * a first-page request URL; it hands them to the shared tab code in ViewCommon. Responses return
 * through setContent, keyed by the tab's request id: 33 for songs, 31 for albums and 32 for
 * artists. The first response for a tab stores its list and builds that tab's adapter, and later
 * responses go to the existing adapter. The three lists survive state saves, and bus events reach
 * the adapters only between onResume and onPause.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.tasks.FavoritesListAlbumTask;
import com.alrarix.managers.request.tasks.FavoritesListArtistTask;
import com.alrarix.managers.request.tasks.FavoritesListMusicTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.ListAdapterAlbuns;
import com.draralor.imk.ListAdapterArtist;
import com.draralor.imk.ListAdapterMusicas;
import com.draralor.imk.TabListAdapterFavorites;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerFavorites;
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

import org.greenrobot.eventbus.Subscribe;

@SuppressLint("InflateParams")
public class ViewFavorites extends ViewCommon{

    private TabListAdapterFavorites adapter;
    /**
     * Static, so every instance shares one pager position, and it outlives a recreated fragment
     * for as long as the process lives.
     */
    public static int pagerPosition;
    /**
     * Each list stays null until its tab's first response arrives or a saved state restores it,
     * and hasArtist, hasAlbum and hasMusic test exactly that null.
     */
    private ArrayList<HashMap<String, String>> valuesArtist;
    private ArrayList<HashMap<String, String>> valuesAlbum;
    private ArrayList<HashMap<String, String>> valuesMusic;
    private ListAdapterMusicas adapterMusics;
    private ListAdapterAlbuns adapterAlbuns;
    private ListAdapterArtist adapterArtistas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.favoritos, null);

        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(),
                "ANALYTICS_KEY_FAVORITOS");

        initController();
        // The title comes from the metadata key "title_view_favoritos", not from Android string
        // resources.
        getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("title_view_favoritos"));

        return rootView;

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restoring the lists before the tabs are built makes the has checks report true for any
        // tab that had already loaded.
        if(savedInstanceState != null){
            valuesMusic =
                    (ArrayList<HashMap<String, String>>)
                            savedInstanceState.getSerializable("musicas");

            valuesAlbum =
                    (ArrayList<HashMap<String, String>>)
                            savedInstanceState.getSerializable("albuns");

            valuesArtist =
                    (ArrayList<HashMap<String, String>>)
                            savedInstanceState.getSerializable("artistas");
        }

        configurateTabs();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A tab that never loaded is saved as null, so after restore it still counts as not
        // loaded.
        outState.putSerializable("musicas", valuesMusic);
        outState.putSerializable("albuns", valuesAlbum);
        outState.putSerializable("artistas", valuesArtist);
    }

    private void configurateTabs(){
        try {
            final Activity activity = getActivity();
            if (activity != null) {
                // runOnUiThread runs setTabs at once when already on the main thread, and
                // otherwise posts it there.
                activity.runOnUiThread(() -> setTabs());
            }
        }catch (Exception e){
            // Any exception is logged and swallowed, so the tabs are then simply not built and
            // nothing is thrown to the caller.
            GeneralLog.e(e);
        }
    }


    /**
     * Both overrides are empty, so this screen sends no request of its own through these hooks.
     */
    @Override
    public void setFirstRequest(){}

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> responseList, int tabId, View view){
        // Normalising null or empty input to a list holding one empty page lets get(0) below
        // always succeed. For example, null becomes [[]], and response is then an empty list.
        if (responseList == null)
        {
            responseList = new ArrayList<ArrayList<HashMap<String, String>>>();
        }
        if (responseList.isEmpty())
        {
            responseList.add(new ArrayList<HashMap<String,String>>());
        }

        ArrayList<HashMap<String, String>> response = responseList.get(0);
        // The case values must match the id_request set in getTabMusicas (33), getTabAlbuns (31)
        // and getTabArtistas (32); any other tab id is ignored.
        switch (tabId) {
            case 33: {

                if (hasMusic()) {
                    // The loading flag is cleared before the page is handed over, whether or not
                    // the page has items.
                    adapterMusics.loading = false;

                    if (!response.isEmpty()) {
                        adapterMusics.updateView(response, true);
                    } else {
                        // An empty later page removes the footer instead of updating the adapter.
                        adapterMusics.removeFooter();
                    }
                } else {
                    // The list must be stored before setMusicas is called, because setMusicas
                    // returns at once while hasMusic is false.
                    valuesMusic = response;
                    setMusicas(view);
                }

                break;
            }
            case 31: {

                if (hasAlbum()) {
                    adapterAlbuns.loading = false;

                    if (!response.isEmpty()) {
                        adapterAlbuns.updateView(response, true);
                    } else {
                        adapterAlbuns.removeFooter();
                    }
                } else {
                    valuesAlbum = response;
                    setAlbuns(view);
                }

                break;
            }
            case 32: {
                if (hasArtist()) {
                    adapterArtistas.loading = false;

                    if (!response.isEmpty()) {
                        adapterArtistas.updateView(response, true);
                    } else {
                        adapterArtistas.removeFooter();
                    }
                } else {
                    valuesArtist = response;
                    setArtistas(view);
                }

                break;
            }
        }
    }

    /**
     * Only the pairs 33 with "PHONOGRAMS_NOT_FOUND", 31 with "ALBUM_NOT_FOUND" and 32 with
     * "ARTIST_NOT_FOUND" are handled, case-insensitively. Any other combination does nothing.
     * error must be non-null when tabId is 33, 31 or 32.
     */
    public void treatError(String error,  View view,int tabId){
        if((tabId == 33) &&
                (error.equalsIgnoreCase("PHONOGRAMS_NOT_FOUND"))){

            if (hasMusic()) {
                adapterMusics.removeFooter();
            } else {
                // With no list yet, the wait indicator is hidden and the empty layout is shown in
                // its place.
                view.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);
                view.findViewById(R.id.empty_list_layout).setVisibility(View.VISIBLE);
            }
        }
        else if((tabId == 31) &&
                (error.equalsIgnoreCase("ALBUM_NOT_FOUND"))){

            if (hasAlbum()) {
                adapterAlbuns.removeFooter();
            } else {
                view.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);
                view.findViewById(R.id.empty_list_layout).setVisibility(View.VISIBLE);
            }
        }
        else if((tabId == 32) &&
                (error.equalsIgnoreCase("ARTIST_NOT_FOUND"))){

            if (hasArtist()) {
                adapterArtistas.removeFooter();
            } else {
                view.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);
                view.findViewById(R.id.empty_list_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void load(View view, int tabId) {}

    @Override
    public ControllerCommon getPrimaryController() {
        // Each call builds a new controller bound to this fragment and the application context.
        return new ControllerFavorites(getActivity().getApplicationContext(), this);
    }

    public void setMusicas(View view){

        // This also returns when no music list has been stored yet, so setContent must set
        // valuesMusic first.
        if(view == null || !hasMusic()){
            return;
        }

        ListView listView = (ListView) view.findViewById(R.id.listView1);
        view.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);

        // The adapter is built only while the list view has no child views, so a list that is
        // already showing rows keeps its adapter.
        if((listView != null) && (listView.getChildCount() == 0)) {
            TabInfo musicTab = getTabMusicas();
            // A fresh TabInfo supplies the layouts and keys, and its empty items list is replaced
            // by the stored response.
            musicTab.items = valuesMusic;
            adapterMusics = new ListAdapterMusicas(this, getActivity().getLayoutInflater(), musicTab, listView);
            adapterMusics.setDoLoadMore(true, listView, getActivity().getApplicationContext());
            listView.setAdapter(adapterMusics);
            // The empty layout becomes the list's empty view, so it shows whenever the adapter has
            // no rows.
            listView.setEmptyView((LinearLayout) view.findViewById(R.id.empty_list_layout));
        }
    }

    public void setAlbuns(View view){

        if(view == null || !hasAlbum()){
            return;
        }

        // Built the same way as the music tab, except that setDoLoadMore receives the activity
        // rather than the application context.
        ListView listView = (ListView) view.findViewById(R.id.listView1);
        view.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);

        if ((listView != null) && (listView.getChildCount() == 0)) {
            TabInfo albumTab = getTabAlbuns();
            albumTab.items = valuesAlbum;
            adapterAlbuns = new ListAdapterAlbuns(this, getActivity().getLayoutInflater(), albumTab, listView);
            adapterAlbuns.setDoLoadMore(true, listView, getActivity());
            listView.setAdapter(adapterAlbuns);
            listView.setEmptyView((LinearLayout) view.findViewById(R.id.empty_list_layout));
        }
    }

    public void setArtistas(View view){

        if(view == null || !hasArtist()){
            return;
        }

        // Same flow as the album tab, using valuesArtist and ListAdapterArtist.
        ListView listView = (ListView) view.findViewById(R.id.listView1);
        view.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);

        if ((listView != null) && (listView.getChildCount() == 0)) {
            TabInfo artistTab = getTabArtistas();
            artistTab.items = valuesArtist;
            adapterArtistas = new ListAdapterArtist(this, getActivity().getLayoutInflater(), artistTab, listView);
            adapterArtistas.setDoLoadMore(true, listView, getActivity());
            listView.setAdapter(adapterArtistas);
            listView.setEmptyView((LinearLayout) view.findViewById(R.id.empty_list_layout));
        }
    }

    private void setTabs(){
        // tabsInfo, tags and clickAnalitcses must stay in the same order, index by index: 0 songs,
        // 1 albums, 2 artists.
        ArrayList<TabInfo> tabsInfo = new ArrayList<TabInfo>();

        tabsInfo.add(getTabMusicas());
        tabsInfo.add(getTabAlbuns());
        tabsInfo.add(getTabArtistas());

        ArrayList<String> tags = new ArrayList<String>();
        tags.add(ApaManager.getInstance().getMetadata().getString("tab_musicas"));
        tags.add(ApaManager.getInstance().getMetadata().getString("tab_albuns"));
        tags.add(ApaManager.getInstance().getMetadata().getString("tab_artistas"));

        adapter = new TabListAdapterFavorites(getChildFragmentManager(), tabsInfo, this);

        ClickAnalitcs[] clickAnalitcses = new ClickAnalitcs[3];
        clickAnalitcses[0] = ClickAnalitcs.FAVORITOS_TAB_MUSICAS;
        clickAnalitcses[1] = ClickAnalitcs.FAVORITOS_TAB_ALBUNS;
        clickAnalitcses[2] = ClickAnalitcs.FAVORITOS_TAB_ARTISTAS;

        setContentTabs(tabsInfo, tags, adapter, clickAnalitcses);

        setPagerPosition();

        hideLoadingImmediately();
    }

    /**
     * key_tags and key_values pair up by index, so the item view tagged "title" shows "name",
     * "subtitle" shows "artistName" and "subtitle2" shows "albumName". No image tag is set for
     * song items.
     */
    private TabInfo getTabMusicas(){
        TabInfo contentTab = new TabInfo();
        contentTab.items = new ArrayList<HashMap<String,String>>();
        contentTab.layout = R.layout.imu_content_list;
        contentTab.layout_item = R.layout.item_list_tracks_artist;
        contentTab.tag_image = null;
        contentTab.key_tags = new String[] {
                "title",
                "subtitle",
                "subtitle2"
        };
        contentTab.key_values = new String[] {
                "name",
                "artistName",
                "albumName"
        };
        contentTab.key_id = "phonogramId";
        contentTab.type_item = 0;
        contentTab.id_request = 33;

        FavoritesListMusicTask musicTask = new FavoritesListMusicTask(context);
        musicTask.setStart(0);
        musicTask.setSize(50);
        // The URL is taken once, for the first page: start 0 and size 50.
        contentTab.url_request = musicTask.getUrl();

        contentTab.clickAnalitcs = ClickAnalitcs.FAVORITOS_CLICK_MUSICAS;
        return contentTab;
    }

    private TabInfo getTabAlbuns(){
        TabInfo contentTab = new TabInfo();
        contentTab.items = new ArrayList<HashMap<String,String>>();
        contentTab.layout = R.layout.imu_content_list;
        contentTab.layout_item = R.layout.item_list_album;
        // Album rows show the "albumCover" field as their image and use "albumId" as the item id.
        contentTab.tag_image = "albumCover";
        contentTab.key_tags = new String[] {
                "title",
                "subtitle" };
        contentTab.key_values = new String[] {
                "albumName",
                "artistName" };
        contentTab.key_id = "albumId";
        contentTab.type_item = 2;
        contentTab.id_request = 31;

        FavoritesListAlbumTask musicTask = new FavoritesListAlbumTask(context);
        musicTask.setStart(0);
        musicTask.setSize(50);
        contentTab.url_request = musicTask.getUrl();

        contentTab.clickAnalitcs = ClickAnalitcs.FAVORITOS_CLICK_ALBUNS;
        return contentTab;
    }

    private TabInfo getTabArtistas(){
        TabInfo contentTab = new TabInfo();
        contentTab.items = new ArrayList<HashMap<String,String>>();
        contentTab.layout = R.layout.imu_content_list;
        contentTab.layout_item = R.layout.item_list_artist;
        // Artist rows fill only the title, from "name", and take their image from "picture".
        contentTab.tag_image = "picture";
        contentTab.key_tags = new String[] {
                "title"};
        contentTab.key_values = new String[] {
                "name"};
        contentTab.key_id = "artistId";
        contentTab.type_item = 3;
        contentTab.id_request = 32;

        FavoritesListArtistTask musicTask = new FavoritesListArtistTask(context);
        musicTask.setStart(0);
        musicTask.setSize(50);
        contentTab.url_request = musicTask.getUrl();

        contentTab.clickAnalitcs = ClickAnalitcs.FAVORITOS_CLICK_ARTISTAS;
        return contentTab;
    }

    /**
     * Download start and finish events go to the song and album adapters, while play, stop and
     * delete events go only to the song adapter. An adapter is still null until its tab's first
     * response has built it.
     */
    @Subscribe
    public void startDownload(StartDownload event){
        startDownloadReceiver(adapterMusics, event);
        startDownloadReceiver(adapterAlbuns, event);
    }

    @Subscribe
    public void finishDownload(FinishDownload event){
        finishDownloadReceiver(adapterMusics, event);
        finishDownloadReceiver(adapterAlbuns, event);
    }

    @Subscribe
    public void startPlay(StartPlay event){
        startPlayReceiver(adapterMusics, event);
    }

    @Subscribe
    public void stopPlay(StopPlay event){
        stopPlay(adapterMusics, event);
    }

    @Subscribe
    public void deletePhonogram(DeletePhonogram event){
        deletePhonogramReceiver(adapterMusics, event);
    }

    @Subscribe
    public void freeDownload(FreeDownload event){
        freeDownloadReceiver(adapterMusics, event);
        freeDownloadReceiver(adapterAlbuns, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause means the handlers above get events only
        // while the fragment is resumed.
        BusProvider.getInstance().register(this);
        ((ResponsiveUIActivity)getActivity()).removeBarBackButton();
    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getInstance().unregister(this);
    }

    @Override
    public int getPagerPosition(){
        return pagerPosition;
    }

    @Override
    public void setPagerPosition(int pagerPosition){

        ViewFavorites.pagerPosition = pagerPosition;
    }

    @Override
    public int getMenuItemPosition(boolean isTablet) {
        // The menu position is 4 whether or not the device is a tablet.
        return 4;
    }

    public boolean hasMusic(){
        return (valuesMusic != null);
    }

    public boolean hasAlbum(){
        return (valuesAlbum != null);
    }

    public boolean hasArtist(){
        return (valuesArtist != null);
    }
}
