/*
 * Shows search results for a query passed in the arguments, as a single list of one kind: artists,
 * albums or tracks. setFirstRequest picks the ControllerSearch call from the "type" argument (3, 2
 * or 0). setContent takes results by request id (43, 41 or 42). The first page builds the matching
 * adapter through setArtists, setAlbums or setMusics, and later pages are appended to that
 * adapter. Each tab's TabInfo ties together the item layout, the map keys shown and the
 * SocialSearchTask URL used to load more. While resumed, the fragment listens on the BusProvider
 * bus for play start and stop events for the track adapter.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.tasks.SocialSearchTask;
import com.draralor.imk.ListAdapterAlbuns;
import com.draralor.imk.ListAdapterArtist;
import com.draralor.imk.ListAdapterMusicas;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerSearch;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * Suppresses the lint warning for inflating with a null parent in onCreateView.
 */
@SuppressLint("InflateParams")
public class ViewSearchDetail extends ViewCommon {

    /**
     * Each list starts empty in onViewCreated and is replaced by the first page handed to the
     * matching setter.
     */
    protected ArrayList<HashMap<String, String>> valuesArtists, valuesMusics, valuesAlbums;
    protected ListAdapterArtist adapterArtists;
    protected ListAdapterAlbuns adapterAlbums;
    /**
     * Stays null until the first track page arrives; the play event handlers use it.
     */
    public ListAdapterMusicas adapterMusics;

    public String query;
    /**
     * Selects the request in setFirstRequest; any value other than 3, 2 or 0 sends no request.
     */
    protected int searchType;

    private MenuItem menuItemSearch;

    /**
     * This is static, so every instance shares one position.
     */
    public static int pagerPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied.
        rootView = inflater.inflate(R.layout.search_detail, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        // Arguments are required; without them getArguments() returns null and this line throws.
        query = getArguments().getString("query");
        searchType = getArguments().getInt("type");
        initController();
        valuesArtists = new ArrayList<>();
        valuesMusics = new ArrayList<>();
        valuesAlbums = new ArrayList<>();

        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, "\"" + query + "\"");

        String section_title = getArguments().getString("section_title");

        TextView section_text = (TextView) rootView.findViewById(R.id.section_text);
        // A missing section title shows as empty text.
        section_text.setText(section_title == null ? "" : section_title);
        viewToolbarFill();
    }

    /**
     * Phones always show the filler view. Tablets show it only in portrait, and in landscape it
     * keeps its layout visibility.
     */
    public void viewToolbarFill() {
        boolean viewToolbarFill = context.getResources().getBoolean(R.bool.isTablet);
        int orientation = activity.getResources().getConfiguration().orientation;
        View view_fill_Toolbar = rootView.findViewById(R.id.view_fill_toolbar);
        if (viewToolbarFill) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                view_fill_Toolbar.setVisibility(View.VISIBLE);
            }
        } else {
            view_fill_Toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        // Registered on resume and unregistered in onPause, so the @Subscribe handlers run only
        // while the fragment is resumed.
        BusProvider.getInstance().register(this);
    }

    //***************INICIANDO MENU TOOLBAR**********//
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is left untouched while the fragment is not added or either drawer is open.
        if (!this.isAdded() || ((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen())
            return;
        if (((ResponsiveUIActivity) activity).isOpenDrawer()) {
            return;
        }
        // Clearing first stops items from earlier menus from piling up before this menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.view_home_options_menu, menu);
        menuItemSearch = menu.findItem(R.id.search_lens);
        menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
        //instancia - search da action bar
        View searchLens = MenuItemCompat.getActionView(menuItemSearch);
        // Makes the toolbar transparent first, then switches the activity to the SEARCH state.
        searchLens.setOnClickListener(v -> {
            ((ResponsiveUIActivity) getActivity()).setTransparentToolbar();
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }
    //***************FINALIZANDO MENU TOOLBAR**********//

    /*****Set views contents ********/
    public void setArtists(View serverResponse, ArrayList<HashMap<String, String>> values) {
        // The adapter is built only when listSearch has no children yet. A null serverResponse,
        // null values or a missing listSearch leaves everything unchanged, and valuesArtists is
        // replaced even when the list already has children.
        if (serverResponse != null) {
            if (values != null) {
                valuesArtists = values;
                ListView listSearch = (ListView) serverResponse.findViewById(R.id.listSearch);
                if (listSearch != null) {
                    if (listSearch.getChildCount() == 0) {
                        TabInfo tab = getTabArtistas();
                        tab.items = valuesArtists;
                        adapterArtists = new ListAdapterArtist(this, getActivity().getLayoutInflater(), tab, listSearch);
                        adapterArtists.setDoLoadMore(true, listSearch, getActivity());
                        listSearch.setAdapter(adapterArtists);
                    }
                }
            }
        }
    }

    /**
     * Same rules as setArtists, for albums.
     */
    public void setAlbums(View serverResponse, ArrayList<HashMap<String, String>> values) {
        if (serverResponse != null) {
            if (values != null) {
                valuesAlbums = values;
                ListView listSearch = (ListView) serverResponse.findViewById(R.id.listSearch);
                if (listSearch != null) {
                    if (listSearch.getChildCount() == 0) {
                        TabInfo tab = getTabAlbums();
                        tab.items = valuesAlbums;
                        adapterAlbums = new ListAdapterAlbuns(this, getActivity().getLayoutInflater(), tab, listSearch);
                        adapterAlbums.setDoLoadMore(true, listSearch, getActivity());
                        listSearch.setAdapter(adapterAlbums);
                    }
                }
            }
        }
    }

    /**
     * Same rules as setArtists, for tracks; this adapter is the one the play events update.
     */
    public void setMusics(View serverResponse, ArrayList<HashMap<String, String>> values) {
        if (serverResponse != null) {
            if (values != null) {
                valuesMusics = values;
                ListView listSearch = (ListView) serverResponse.findViewById(R.id.listSearch);
                if (listSearch != null) {
                    if (listSearch.getChildCount() == 0) {
                        TabInfo tab = getTabMusics();
                        tab.items = valuesMusics;
                        adapterMusics = new ListAdapterMusicas(this, getActivity().getLayoutInflater(), tab, listSearch);
                        adapterMusics.setDoLoadMore(true, listSearch, getActivity());
                        listSearch.setAdapter(adapterMusics);
                    }
                }
            }
        }
    }

    /*****T A B    A R T I S T A S*****/
    protected TabInfo getTabArtistas() {
        // type_item 3 and id_request 43 match case 3 in setFirstRequest and case 43 in setContent.
        // key_tags and key_values pair by position, so the "title" view shows the map's "name".
        TabInfo tab = new TabInfo();
        tab.items = valuesArtists;
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_artist;
        tab.tag_image = "picture";
        tab.key_tags = new String[]{"title"};
        tab.key_values = new String[]{"name"};
        tab.key_id = "artistId";
        tab.type_item = 3;
        tab.id_request = 43;
        tab.url_request = new SocialSearchTask(context, SocialSearchTask.Type.ARTIST).getUrl();
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_ARTISTAS;
        return tab;
    }

    /*****T A B    A L B U M S*****/
    protected TabInfo getTabAlbums() {
        // Uses the pair 2/41. "title" shows "albumName" and "subtitle" shows "artistName";
        // "albumCover" is the image key.
        TabInfo tab = new TabInfo();
        tab.items = valuesAlbums;
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_album;
        tab.tag_image = "albumCover";
        tab.key_tags = new String[]{"title", "subtitle"};
        tab.key_values = new String[]{"albumName", "artistName"};
        tab.key_id = "albumId";
        tab.type_item = 2;
        tab.id_request = 41;
        tab.url_request = new SocialSearchTask(context, SocialSearchTask.Type.ALBUM).getUrl();
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_ALBUNS;
        return tab;
    }

    /*****T A B     M U S I C A S*****/
    protected TabInfo getTabMusics() {
        // Uses the pair 0/42 and has no image key. It shows the track name, artist and album in
        // three text views.
        TabInfo tab = new TabInfo();
        tab.items = valuesMusics;
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_tracks_artist;
        tab.tag_image = null;
        tab.key_tags = new String[]{"title", "subtitle", "subtitle2"};
        tab.key_values = new String[]{"name", "artistName", "albumName"};
        tab.key_id = "phonogramId";
        tab.type_item = 0;
        tab.id_request = 42;
        tab.url_request = new SocialSearchTask(context, SocialSearchTask.Type.MUSIC).getUrl();
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_MUSICAS;
        return tab;
    }

    @Override
    public int getMenuItemPosition(boolean isRemoveMyPlaylist) {
        return 0;
    }

    @Override
    public void setFirstRequest() {

        // The lnt_aguarde view is passed as serverResponse; setContent later looks up listSearch
        // and the loading view inside whatever view it receives.
        View serverResponse = rootView.findViewById(R.id.lnt_aguarde);
        switch (this.searchType) {
            case 3:
                ((ControllerSearch) controller).listSearchArtist(rootView, query, serverResponse);
                break;
            case 2:
                ((ControllerSearch) controller).listSearchAlbum(rootView, query, serverResponse);
                break;
            case 0:
                ((ControllerSearch) controller).listSearchMusic(rootView, query, serverResponse);
                break;
        }
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idRequest, View serverResponse) {
        // A null result returns early, so the loading indicator is not hidden.
        if (values == null) return;
        if (serverResponse != null) {
            View lntLoad = serverResponse.findViewById(R.id.lnt_aguarde);
            if (lntLoad != null) lntLoad.setVisibility(View.GONE);
        }
        // With an adapter already present, its loading flag is cleared first. A non-empty first
        // list is then appended, while an empty one removes the footer and ends paging. Without an
        // adapter, an empty outer list becomes null, which the setter ignores.
        switch (idRequest) {
            /*****T A B    A R T I S T A S*****/
            case 43:
                if (values == null) return;
                if (adapterArtists != null) {
                    //stop loading
                    adapterArtists.loading = false;
                    if (values.size() > 0 && values.get(0).size() > 0) adapterArtists.updateView(values.get(0), true);
                    else adapterArtists.removeFooter();
                } else setArtists(serverResponse, values.isEmpty() ? null : values.get(0));

                break;
            /*****T A B    A L B U M S*****/
            case 41:
                if (values == null) return;
                if (adapterAlbums != null) {
                    //stop loading
                    adapterAlbums.loading = false;
                    if (values.size() > 0 && values.get(0).size() > 0) adapterAlbums.updateView(values.get(0), true);
                    else adapterAlbums.removeFooter();
                } else setAlbums(serverResponse, values.isEmpty() ? null : values.get(0));

                break;
            /*****T A B     M U S I C A S*****/
            case 42:
                if (values == null) return;
                if (adapterMusics != null) {
                    //stop loading
                    adapterMusics.loading = false;
                    if (values.size() > 0 && values.get(0).size() > 0) adapterMusics.updateView(values.get(0), true);
                    else adapterMusics.removeFooter();
                } else setMusics(serverResponse, values.isEmpty() ? null : values.get(0));

                break;
        }
        // Runs for every id that reaches here, including ids no case handles.
        hideLoadingWithDelay();
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Each call builds a new ControllerSearch on the application context.
        return new ControllerSearch(getActivity().getApplicationContext(), this);
    }

    @Override
    public void load(View serverResponse, int httpStatusCode) {
    }

    @Override
    public int getPagerPosition() {
        return pagerPosition;
    }

    @Override
    public void setPagerPosition(int pagerPosition) {
        // Writes the static field, so the position is shared by all instances.
        ViewSearchDetail.pagerPosition = pagerPosition;
    }

    @Subscribe
    public void startPlay(StartPlay event) {
        // Forwarded only once a track adapter exists.
        if (adapterMusics != null) startPlayReceiver(adapterMusics, event);
    }

    @Subscribe
    public void stopPlay(StopPlay event) {
        // Passes adapterMusics as it is, even when it is still null.
        stopPlay(adapterMusics, event);
    }

}
