/*
 * Builds the predictive search screen. Typed text of two or more characters waits 500 ms on a
 * Timer thread, and then three requests go out from the UI thread: autocomplete as 420, station
 * search as 421 and live station search as 423. setContent stores each response in its own field
 * and calls searchResult, which rebuilds the whole sectioned list from whatever has arrived, so
 * the list is redrawn once per response. Shorter text shows the stored search history instead, and
 * submitting or tapping a history entry switches to the legacy search state through
 * goSearchLegacy. Radio item listeners store the radio in mRadio and query the favorites
 * controller, and a 117 response sets its favorite flag and opens its options alert. While
 * resumed, the fragment listens on the event bus to refresh adapters, and pagerPosition,
 * alreadyGetArguments and search are static, so every instance shares them.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoritesRadiosTask;
import com.alrarix.managers.request.tasks.SocialSearchTask;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.ListAdapter;
import com.draralor.imk.ListAdapterUser;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.AlbunsSearchAdapter;
import com.draralor.imk.adapters.ArtistSearchAdapter;
import com.draralor.imk.adapters.MusicSearchPredictiveAdapter;
import com.draralor.imk.adapters.MusicsSearchAdapter;
import com.draralor.imk.adapters.RadioLiveSearchAdapter;
import com.draralor.imk.adapters.RadioSearchAdapter;
import com.draralor.imk.adapters.SectionsListAdapter;
import com.draralor.imk.adapters.radios.AdpterRadios;
import com.draralor.imk.adapters.sections.Section;
import com.draralor.imk.adapters.sections.SectionFactory;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.ControllerSearch;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.events.UpdateRadio;
import com.draralor.imk.helpers.HistorySearchHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.RadioSearch;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.RequestMobzillaURLs;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Esta clase se encarga de construir una vista con el comportamiento y elementos propios
 * de una vista de búsqueda
 *
 */

public class ViewSearchNew extends AbstractFragment implements  SearchView.OnQueryTextListener{

	/**
	 * Log tag: the fully qualified class name.
	 */
	static final String TAG = ViewSearchNew.class.getName();


    /**
     * Keys passed to JSON.getDatasByTag to pull one group out of a response. TAG_RADIOS_SEARCH
     * ("result") is the key read from both station responses, 421 and 423.
     */
    protected static final String TAG_MUSIC_PREDICTIVE = "musicPredictive";
    protected static final String TAG_ALBUMS = "albums";
    protected static final String TAG_ARTISTS = "artists";
    protected static final String TAG_MUSICS = "musics";
    protected static final String TAG_PLAYLISTS = "playlists";
    protected static final String TAG_USERS = "users";
    protected static final String TAG_RADIOS_SEARCH = "result";

    /**
     * Keys looked for in the first map of each autocomplete group to find the best result: its
     * type name and its data, which is held as a JSON object string.
     */
    protected static final String TAG_BEST_RESULT_TYPE = "type";
    protected static final String TAG_BEST_RESULT_DATA = "data";

    /**
     * Values the best-result type can take; getAdapterByTag treats each as a synonym of the
     * matching list tag, so "album" builds the same adapter as "albums".
     */
    protected static final String TAG_TYPE_ARTIST = "artist";
    protected static final String TAG_TYPE_ALBUM = "album";
    protected static final String TAG_TYPE_PHONOGRAM = "phonogram";


    /**
     * Static, so it is shared by all instances. The first instance sets it to 1 in onCreate and
     * later instances leave bundleListening null; nothing in this class sets it back to 0.
     */
    protected static int alreadyGetArguments = 0;
    /**
     * Static pager position returned and set through the overrides below, shared by all instances.
     */
    protected static int pagerPosition = 0;

    @Override
    public int getPagerPosition() {
        return pagerPosition;
    }

    @Override
    public void setPagerPosition(int pPagerPosition) {
        pagerPosition = pPagerPosition;
    }

    protected SearchView searchView;
    protected MenuItem searchMenuItem;
    /**
     * searchQuery is the trimmed text that the last timer task sent, while searchWrite is the
     * untrimmed text, at least two characters long, that scheduled a search. Both are saved in
     * onSaveInstanceState.
     */
    protected String searchQuery;
    protected String searchWrite;

    /**
     * Arguments of the first instance only, held so that onCreateOptionsMenu can submit their
     * "searchTrack" once and then blank it.
     */
    protected Bundle bundleListening;

    protected View emptyView;
    protected View clearHistory;
    protected ListView history_list_view;
    protected View layoutSearch;
    protected View layoutHistory;
    protected ListView listSearch;
    protected Context context;
    protected TextView buscaEmptyTitle;
    protected TextView buscaEmptySubtitle;

    public static int getAlreadyGetArguments() {
        return alreadyGetArguments;
    }

    public static void setAlreadyGetArguments(int pAlreadyGetArguments) {
        alreadyGetArguments = pAlreadyGetArguments;
    }

    /**
     * Predictive-search switch read from the metadata search config in onViewCreated; it is passed
     * to the radio adapters.
     */
    protected boolean isNewSearchPredective;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // controller sends the search requests; secondaryController is cast to ControllerFavorites
        // when a radio item is clicked.
        controller = new ControllerSearch( this.getContext(), this );
        secondaryController = new ControllerFavorites(getContext(), this);
        // Only while the shared flag is 0 are the arguments captured, so a later instance falls
        // back to its own getArguments() in onCreateOptionsMenu.
        if(getAlreadyGetArguments() == 0){
            //get initial search
            bundleListening = this.getArguments();
            setAlreadyGetArguments(1);
        }

        // Needed for onCreateOptionsMenu to be called, since the search field lives in the options
        // menu.
        setHasOptionsMenu(true);
        ControllerUpsellMapping.getInstance().atScreenSearchResult(getActivity(), null);
	}

	/**
	 * Static flag set when a search is scheduled or the search text gains focus. The list's scroll
	 * listener hides the keyboard on the first scroll-state change after that and resets the flag.
	 */
	public static boolean search = false;

	@Override
	public void onPause() {
		super.onPause();
        // Pairs with the register call in onResume, so bus events reach this fragment only between
        // onResume and onPause.
        BusProvider.getInstance().unregister(this);
	}


    /**
     * Receives the three responses scheduled by getTimerTask. Each one replaces only its own field
     * and then rebuilds the full list. Example with MAX_SIZE_RESULTS 4: a 421 response of 10
     * stations keeps entries 0 to 3, copied into a new ArrayList because subList is only a view of
     * the original.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> pContent, int pIdRequest, View pContainer) {
        // Responses that arrive after the fragment is detached are dropped, because searchResult
        // needs the activity and views.
        if(!isAdded()){
            return;
        }
        switch (pIdRequest) {
            case 420:
                this.searchResult = pContent;
                searchResult();
                break;
            case 421:
                GeneralLog.d("ReqMobzillaResult",pContent.toString());
                // Station lists are cut to at most MAX_SIZE_RESULTS entries; an empty list is kept
                // as is.
                listRadiosSearch =  JSON.getDatasByTag(TAG_RADIOS_SEARCH,pContent);
                if(!listRadiosSearch.isEmpty()){
                    int size = Math.min(MAX_SIZE_RESULTS,listRadiosSearch.size());
                    listRadiosSearch = new ArrayList<HashMap<String, String>> ( listRadiosSearch.subList(0,size) );
                    GeneralLog.d("ReqMobzillaResult4",listRadiosSearch.toString());
                }
            searchResult();
            break;
            case 423:
                GeneralLog.d("ReqMobzillaResult",pContent.toString());
                listRadiosLiveSearch =  JSON.getDatasByTag(TAG_RADIOS_SEARCH,pContent);
                if(!listRadiosLiveSearch.isEmpty()){
                    int size = Math.min(MAX_SIZE_RESULTS,listRadiosLiveSearch.size());
                    listRadiosLiveSearch = new ArrayList<HashMap<String, String>> ( listRadiosLiveSearch.subList(0,size) );
                    GeneralLog.d("ReqMobzillaResult4",listRadiosLiveSearch.toString());
                }
                searchResult();
                break;
        }
    }

    /**
     * Handles the share-related answers 100, 101, 102 and 104. Every map in every group that has a
     * non-empty "shortUrl" starts its own deep-link registration request with id 105, so two maps
     * with URLs send two requests. The 105 answer is only logged, and any other id just hides the
     * loading indicator.
     */
    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> pContent, int pIdRequest, View pContainer, HashMap<String, String> pMap) {
        super.setContentAlertMenu( pContent, pIdRequest, pContainer, pMap );
        switch (pIdRequest) {
            case 100:
            case 101:
            case 102:
            case 104:

                GeneralLog.d("ViewSearchNew", "ViewSearchNew.setContentAlertMenu()");

                // Null or empty groups and maps are skipped one level at a time, so a partially
                // empty response still registers the URLs it does hold.
                if(pContent != null && !pContent.isEmpty()) {
                    for(int i1 = 0; i1 < pContent.size(); i1++) {
                        ArrayList<HashMap<String, String>> lPartialContent = pContent.get(i1);
                        if(lPartialContent != null && !lPartialContent.isEmpty()) {
                            for(int i2 = 0; i2 < lPartialContent.size(); i2++ ) {
                                HashMap<String, String> lPartialPartialContent = lPartialContent.get(i2);
                                if(lPartialPartialContent != null && !lPartialPartialContent.isEmpty()) {
                                    String lUrlForFacebookDeepLink = lPartialPartialContent.get("shortUrl");
                                    if(lUrlForFacebookDeepLink != null && !lUrlForFacebookDeepLink.isEmpty() ) {

                                        ControllerShare controller = new ControllerShare(getContext(), this );

                                        // The request carries pMap through, so the 105 answer
                                        // arrives with the same map as the original alert.
                                        controller.loadContent(
                                            this,
                                            null,
                                            Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK( lUrlForFacebookDeepLink ),
                                            105,
                                            null,
                                            true,
                                            pMap,
                                            null,
                                            null
                                        );
                                    }
                                }
                            }
                        }
                    }
                }


                break;
            case 105:

                GeneralLog.d("ViewSearch", "Deeplink Registered !!");

                break;
            default:
                hideLoadingImmediately();

                break;
        }
    }


    /**
     * Maximum number of entries kept from each station response.
     */
    int MAX_SIZE_RESULTS = 4;

    /**
     * Raw autocomplete response as groups of maps. It is null before the first response, after
     * each new query is scheduled, and when nothing was restored; hasSearchResult and searchResult
     * test that null.
     */
    protected ArrayList<ArrayList<HashMap<String, String>>> searchResult;
    protected SectionsListAdapter sectionsListAdapter;
    /**
     * Music adapters, the predictive one included, that are notified on play and stop events.
     * searchResult recreates this list before getAdapterByTag adds to it.
     */
    public ArrayList<MusicsSearchAdapter> musicAdapterList;

    protected ArrayList<HashMap<String, String>> listRadiosSearch;
    protected ArrayList<HashMap<String, String>> listRadiosLiveSearch;

    /**
     * Save Instance State Here
     */
    @Override
    public void onSaveInstanceState(Bundle pOutState) {
        super.onSaveInstanceState(pOutState);
        pOutState.putString("searchWrite", searchWrite);
        pOutState.putString("searchQuery", searchQuery);
        pOutState.putSerializable("searchResult", searchResult);
        // Focus is saved as true when the SearchView does not exist yet, so a restored screen does
        // not clear focus in onCreateOptionsMenu.
        pOutState.putBoolean("hasFocus", searchView == null || searchView.hasFocus());
    }


    @Override
    public void setContentInView(Object pContent, int pIdRequest, String pExtra) {
        super.setContentInView(pContent, pIdRequest, pExtra);
        switch (pIdRequest) {
            case 115: {
                // 115 reads mRadio for logging, so mRadio must have been set by a radio item
                // listener before this answer arrives.
                int radioId = mRadio.getRadioId();
                BaseRequest request = (BaseRequest) pContent;
                GeneralLog.d(TAG, radioId + " :::::SEGUIR:::::::::::: " + request.getResponse());
                parseFollowingResult(request.getResponse());
                RequestMusicManager.getInstance().clearCache(new FavoritesRadiosTask(getContext()));
                break;
            }
            case 116: {
                BaseRequest request = (BaseRequest) pContent;
                GeneralLog.d(TAG, "NO SEGUIR::::::::::::" + request.getResponse());
                parseFollowingResult(request.getResponse());
                RequestMusicManager.getInstance().clearCache(new FavoritesRadiosTask(getContext()));
                break;
            }
            case 117:
                setFavoriteRadioMusic(pContent);
                break;
        }
    }


    /**
     * Saves the current text to history only when it is longer than two characters. Example: "ab"
     * already triggers a search but is not saved, while "abc" is saved and hides the keyboard.
     */
    protected final View.OnClickListener saveHistoryClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(currentText!=null && currentText.length() > 2){
                Util.hideKeyboard(view);
                HistorySearchHelper.putOnHistory(context,currentText);
            }
        }
    };



    /**
     *  @return ListAdapter of the type given by the tag, or null for an unknown tag
     */
    @Nullable
    protected ListAdapter getAdapterByTag(String tag, ArrayList<HashMap<String, String>> arrayList, View.OnClickListener onClickListener) {

        if (TAG_ALBUMS.equalsIgnoreCase(tag) || TAG_TYPE_ALBUM.equalsIgnoreCase(tag)) {

            return new AlbunsSearchAdapter(this, activity.getLayoutInflater(), getTabAlbuns(arrayList), listSearch, onClickListener);

        } else if (TAG_ARTISTS.equalsIgnoreCase(tag) || TAG_TYPE_ARTIST.equalsIgnoreCase(tag)) {

            return new ArtistSearchAdapter(this, activity.getLayoutInflater(), getTabArtistas(arrayList), listSearch, onClickListener);

        } else if (TAG_MUSICS.equalsIgnoreCase(tag) || TAG_TYPE_PHONOGRAM.equalsIgnoreCase(tag)) {

            MusicsSearchAdapter musicAdapter = new MusicsSearchAdapter(this, activity.getLayoutInflater(), getTabMusicas(arrayList), listSearch, onClickListener);
            musicAdapterList.add(musicAdapter);
            return musicAdapter;

        } else if (TAG_MUSIC_PREDICTIVE.equalsIgnoreCase(tag)) {

            MusicSearchPredictiveAdapter musicPredictiveAdapter = new MusicSearchPredictiveAdapter(this, activity.getLayoutInflater(), getTabMusicas(arrayList), listSearch, onClickListener);
            musicAdapterList.add(musicPredictiveAdapter);
            return musicPredictiveAdapter;

        } else if (TAG_USERS.equalsIgnoreCase(tag)) {

            return new ListAdapterUser(this, activity.getLayoutInflater(), getTabUser(arrayList), listSearch);

        }
        return null;
    }



    /**
     * Describes a playlist tab. key_tags and key_values pair by index, so the view tag
     * "first_name" shows the item's "user_first_name"; the request URL comes from the playlist
     * search task.
     */
    protected  TabInfo getTabPlaylist(ArrayList<HashMap<String, String>> items) {
        TabInfo playlists = new TabInfo();
        playlists.items = items;
        playlists.layout = R.layout.imu_content_list_search;
        playlists.layout_item = R.layout.item_list_playlist;
        playlists.tag_image = "covers";
        playlists.userPlaylist = true;
        playlists.key_tags = new String[]{"title",
                "numTracks",
                "first_name", "sec_name"};
        playlists.key_values = new String[]{"title",
                "numTracks",
                "user_first_name", "user_last_name"};
        playlists.key_id = "id";
        playlists.type_item = 1;
        playlists.id_request = 4004;
        playlists.url_request = new SocialSearchTask(this.context, SocialSearchTask.Type.PLAYLIST).getUrl();
        return playlists;
    }

    /**
     * Describes a user tab: the "title" view shows "name", the image is read from "picture", and
     * items are identified by "user_id".
     */
    protected TabInfo getTabUser(ArrayList<HashMap<String, String>> items) {
        TabInfo users = new TabInfo();
        users.items = items;
        users.layout = R.layout.imu_content_list_search;
        users.layout_item = R.layout.item_list_user_predictive;
        users.tag_image = "picture";
        users.key_tags = new String[]{"title"};
        users.key_values = new String[]{"name"};
        users.key_id = "user_id";
        users.type_item = 5;
        users.id_request = 4005;
        users.url_request = new SocialSearchTask(this.context, SocialSearchTask.Type.USER).getUrl();
        return users;
    }



    /**
     * Items pass through Util._filter keyed on "artistId", which is also the item id; the "title"
     * view shows "name".
     */
    protected TabInfo getTabArtistas(ArrayList<HashMap<String, String>> items) {
        TabInfo artists = new TabInfo();
        artists.items = Util._filter(items, "artistId");
        artists.layout = R.layout.imu_content_list_search;
        artists.layout_item = R.layout.item_list_artist_newsearch;
        artists.tag_image = "picture";
        artists.key_tags = new String[]{"title"};
        artists.key_values = new String[]{"name"};
        artists.key_id = "artistId";
        artists.type_item = 3;
        artists.id_request = 43;
        artists.url_request = new SocialSearchTask(this.context, SocialSearchTask.Type.ARTIST).getUrl();
        return artists;
    }

    /**
     * Album tab: items pass through Util._filter on "albumId", and title and subtitle show album
     * name and artist name.
     */
    protected TabInfo getTabAlbuns(ArrayList<HashMap<String, String>> items) {
        TabInfo albuns = new TabInfo();
        albuns.items = Util._filter(items, "albumId");
        albuns.layout = R.layout.imu_content_list_search;
        albuns.layout_item = R.layout.item_list_album_newsearch;
        albuns.tag_image = "albumCover";
        albuns.key_tags = new String[]{"title", "subtitle"};
        albuns.key_values = new String[]{"albumName", "artistName"};
        albuns.key_id = "albumId";
        albuns.type_item = 2;
        albuns.id_request = 41;
        albuns.url_request = new SocialSearchTask(this.context, SocialSearchTask.Type.ALBUM).getUrl();
        return albuns;
    }

    /**
     * Music tab with no image key: items pass through Util._filter on "phonogramId", and three
     * text views show track, artist and album names.
     */
    protected TabInfo getTabMusicas(ArrayList<HashMap<String, String>> items) {
        TabInfo musics = new TabInfo();
        musics.items = Util._filter(items, "phonogramId");
        musics.layout = R.layout.imu_content_list_search;
        musics.layout_item = R.layout.item_list_tracks_artist;
        musics.tag_image = null;
        musics.key_tags = new String[]{"title", "subtitle", "subtitle2"};
        musics.key_values = new String[]{"name", "artistName", "albumName"};
        musics.key_id = "phonogramId";
        musics.type_item = 0;
        musics.id_request = 42;
        musics.url_request = new SocialSearchTask(this.context, SocialSearchTask.Type.MUSIC).getUrl();
        return musics;
    }

    /**
     * Station tab. Its request URL is built from searchQuery as it is when the tab is built, so a
     * later query does not change an existing tab.
     */
    protected TabInfo getTabRadios(ArrayList<HashMap<String, String>> items) {
        TabInfo musicas = new TabInfo();
        musicas.items = Util._filter(items, "station_id");
        musicas.layout = R.layout.imu_content_list_search;
        musicas.layout_item = R.layout.item_list_tracks_artist_predictive;
        musicas.tag_image = null;
        musicas.key_tags = new String[]{"title", "subtitle", "subtitle2"};
        musicas.key_values = new String[]{"name", "artistName", "albumName"};
        musicas.key_id = "station_id";
        musicas.type_item = 0;
        musicas.id_request = 4006;
        musicas.url_request = RequestMobzillaURLs.REQUEST_URL_SEARCH_STATIONS(searchQuery );
        return musicas;
    }

    /**
     * Live-station tab, built the same way as the station tab but with the radio item layout and
     * the live-search URL.
     */
    protected TabInfo getTabRadiosLive(ArrayList<HashMap<String, String>> items) {
        TabInfo radiosLive = new TabInfo();
        radiosLive.items = Util._filter(items, "station_id");
        radiosLive.layout = R.layout.imu_content_list_search;
        radiosLive.layout_item = R.layout.item_list_radio;
        radiosLive.tag_image = null;
        radiosLive.key_tags = new String[]{"title", "subtitle", "subtitle2"};
        radiosLive.key_values = new String[]{"name", "artistName", "albumName"};
        radiosLive.key_id = "station_id";
        radiosLive.type_item = 0;
        radiosLive.id_request = 4007;
        radiosLive.url_request = RequestMobzillaURLs.REQUEST_URL_SEARCH_LIVE(searchQuery);
        return radiosLive;
    }

    @Nullable
    protected String getBestResultType (ArrayList<ArrayList<HashMap<String, String>>> searchResultData ){
        String bestResultData = null;
        for(ArrayList<HashMap<String, String>> permission: searchResultData){
            HashMap<String, String> permissionFirst = permission.get(0);
            if(permissionFirst.containsKey(TAG_BEST_RESULT_TYPE)){
                bestResultData = permissionFirst.get(TAG_BEST_RESULT_TYPE);
                return bestResultData.trim();
            }
        }
        return bestResultData;
    }

    @Nullable
    protected ArrayList<HashMap<String, String>> getBestResultDatas(ArrayList<ArrayList<HashMap<String, String>>> searchResultData ){
        for(ArrayList<HashMap<String, String>> permission: searchResultData){
            HashMap<String, String> permissionFirst = permission.get(0);
            if(permissionFirst.containsKey(TAG_BEST_RESULT_DATA)){
                ArrayList<HashMap<String, String>> bestResultData = new ArrayList<>();
                try {
                    HashMap<String, String> bestResultData1 = new HashMap<>();
                    JSONObject  jsonObject = new JSONObject(permissionFirst.get(TAG_BEST_RESULT_DATA));
                    Iterator<?> keys = jsonObject.keys();

                    while( keys.hasNext() ) {
                        String key = (String)keys.next();
                        String value = jsonObject.optString(key);
                        bestResultData1.put(key, value);
                    }
                    bestResultData.add(bestResultData1);
                    return bestResultData;
                }catch (JSONException e){
                    GeneralLog.e(e);
                }
            }
        }
        return null;
    }
    /**
     * Opens the legacy search screen for the given query and stores it in the history
     *
     * @param query query to search
     */
    protected void goSearchLegacy(String query) {
        Bundle bundle = new Bundle();
        bundle.putString("query", query);

        if (Util.isValidMail(query)) {
            bundle.putBoolean("isSearchByEmail", true);
        } else {
            bundle.putBoolean("isSearchByEmail", false);
        }

        // Resets the legacy screen's own static pager position, so it opens on its first page.
        ViewSearch.pagerPosition = 0;
        ((ResponsiveUIActivity)getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH_LEGACY.setBundle(bundle));
        DiskUtility.getInstance().setValueDataStorage(getActivity(), "searchTerm", query);


        HistorySearchHelper.putOnHistory(context,query);

    }

    /**
     * Restored from saved state; when it is false, onCreateOptionsMenu clears focus from the new
     * SearchView.
     */
    protected boolean hasFocusSearch = true;




    /**
     * @return True if there is a search result
     */
    public boolean hasSearchResult() {
        return searchResult != null;
    }

    /**
     * Requires searchQuery to be non-null, since equals is called on it.
     */
    protected boolean isSameSearchAutoComplete() {
        return searchQuery.equals(searchWrite);
    }






    protected  String currentText;
    /**
     * Debounces typing. Any pending task is cancelled first, whatever the length. Example: typing
     * "be" schedules a search for 500 ms later, typing "bea" within that time cancels it and
     * schedules "bea", and deleting back to "b" cancels the pending search and shows the history.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        currentText = query;

        if(timerTask!=null){
            timerTask.cancel();
            // purge removes the cancelled tasks from the timer's queue so they do not pile up
            // during fast typing.
            timer.purge();
        }
        if( query != null && query.length() >= 2 ) {

            View layoutHistory = rootView.findViewById(R.id.layoutHistory);
            layoutHistory.setVisibility(View.GONE);
            View layoutSearch = rootView.findViewById(R.id.layoutSearch);
            layoutSearch.setVisibility(View.VISIBLE);

            // A fresh task is needed each time, because Timer.schedule throws
            // IllegalStateException for a task that was already scheduled or cancelled.
            timerTask = getTimerTask(query);

            searchWrite = query;
            search = true;
            timer.schedule(timerTask,500);
        } else {
            // Text shorter than two characters, null included, shows the history, but the last
            // built result list stays attached to listSearch.
            View layoutHistory = rootView.findViewById(R.id.layoutHistory);
            layoutHistory.setVisibility(View.VISIBLE);
            View layoutSearch = rootView.findViewById(R.id.layoutSearch);
            layoutSearch.setVisibility(View.GONE);
        }

        return true;
    }

    protected  Timer timer ;
    protected TimerTask timerTask;

    /**
     * run() executes on the timer's thread, where the query is trimmed and the URLs are built. The
     * loads are posted to the UI thread, where the three result fields are cleared before the
     * requests go out. Any exception is caught and logged, including one from getActivity()
     * returning null after the fragment detaches.
     */
    protected TimerTask getTimerTask(String query) {
        return new TimerTask() {
            @Override
            public void run() {
                try {
                    searchQuery = query.trim();
                    String url = new SocialSearchTask(context, SocialSearchTask.Type.AUTO_COMPLETE).getUrl();
                    String urlMobzillaRadios = RequestMobzillaURLs.REQUEST_URL_SEARCH_STATIONS(searchQuery);
                    String urlMobzillaRadiosLive = RequestMobzillaURLs.REQUEST_URL_SEARCH_LIVE(searchQuery);
                    GeneralLog.d(TAG, "radio en vivo autocomplete: "+urlMobzillaRadios);
                    GeneralLog.d(TAG, "query " +searchQuery);
                    GeneralLog.d("URLReq", url);
                    GeneralLog.d("URLReqMob", urlMobzillaRadios);
                    GeneralLog.d("URLReqMobLive", urlMobzillaRadiosLive);
                    GeneralLog.e("fenroFenOnChangeTimer", "Enviando: " + query);
                    getActivity().runOnUiThread(() -> {
                        HashMap<String, String> par;
                        par = ((ControllerSearch) controller).getDefaultParameters();
                        // The autocomplete request sends the URL-encoded query as "term" on top of
                        // the controller's default parameters, while the two station URLs embed
                        // the query themselves.
                        par.put("term", ControllerCommon.urlEncodeParam(searchQuery));

                        listRadiosSearch = null;
                        listRadiosLiveSearch = null;
                        searchResult = null;
                        // The ids 420, 421 and 423 select the branch in setContent that stores
                        // each response.
                        controller.loadContent(ViewSearchNew.this, par, url, 420, null, true, null, null, null);
                        controller.loadContent(ViewSearchNew.this, null, urlMobzillaRadios, 421, null, true, null, null, null);
                        controller.loadContent(ViewSearchNew.this, null, urlMobzillaRadiosLive, 423, null, true, null, null, null);

                    });
                } catch (Exception e) {
                    GeneralLog.e(e);
                }
            }
        };
    }

    /**
     * Returning true marks the submit as handled. The keyboard is hidden before the state change
     * and the analytics event is sent after it.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        Util.hideKeyboard(getActivity(), searchView );

        goSearchLegacy(query);

        ClickAnalitcs.SEARCH_CLICK.addActionParams("Search").addLabelParams(query).doAnalitics(context);

        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if(searchView!=null)searchView.clearFocus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (!isAdded() || ((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) return;
        menu.clear();
        inflater.inflate(R.menu.view_search_options_menu, menu);

        searchMenuItem = menu.findItem(R.id.imu_action_search);
        searchMenuItem.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));

        View actionView = MenuItemCompat.getActionView(searchMenuItem);
        searchView = actionView.findViewById(R.id.search_view);
        searchView.setQuery(currentText,false);
        // Clears the search term that goSearchLegacy stored, so only a view created before the
        // next menu build restores it.
        DiskUtility.getInstance().setValueDataStorage(getActivity(), "searchTerm", "");
        if (searchView != null) {

            searchView.setQueryHint(ApaManager.getInstance().getMetadata().getString("message_hint_busca"));
            searchView.setQuery("", false);
            searchView.setIconified(false);


            // After this point, setQuery calls pass through onQueryTextChange, so restoring
            // searchWrite of two or more characters schedules a new search.
            searchView.setOnQueryTextListener(this);

            if (Util.isNotEmpty(searchWrite)) {
                searchView.setQuery(searchWrite, false);
            }

            if (!hasFocusSearch) {
                searchView.clearFocus();

            }

            // The text field and its backing plate are looked up by the support library ids
            // reached through that R class, to set the text colours and the background.
            int id = com.facebook.R.id.search_src_text;
            SearchView.SearchAutoComplete searchText = searchView.findViewById(id);

            searchText.setTextColor(
                    ContextCompat.getColor( getContext(), R.color.search_text )
            );
            searchText.setHintTextColor(
                    ContextCompat.getColor( getContext(), R.color.search_text )
            );

            // Gaining focus in the text field sets the shared search flag, so the next scroll
            // hides the keyboard.
            searchText.setOnFocusChangeListener((view, hasFocus) -> {
                if (view instanceof SearchView.SearchAutoComplete && hasFocus) {
                    ViewSearchNew.search = hasFocus;
                }
            });

            LinearLayout searchEditFrame = searchView.findViewById(com.facebook.R.id.search_plate);
            searchEditFrame.setBackgroundResource(com.facebook.R.drawable.abc_textfield_search_default_mtrl_alpha);

            // Arguments captured by the first instance win; otherwise this instance's own
            // arguments are checked. Either way, searchTrack is submitted, which calls
            // onQueryTextSubmit, and is then blanked so the next menu build does not submit it
            // again.
            if(bundleListening!=null){

                String searchTrack = bundleListening.getString("searchTrack");
                if(searchTrack!=null && !searchTrack.isEmpty()){

                    searchView.setQuery(searchTrack,true);
                    bundleListening.putString("searchTrack", "");

                }

            } else if(getArguments()!=null){
                String searchTrack = getArguments().getString("searchTrack");
                if(searchTrack!=null && !searchTrack.isEmpty()){
                    if(searchTrack != null && !searchTrack.isEmpty()) {
                        searchView.setQuery(searchTrack, true);
                        getArguments().putString("searchTrack", "");
                    }
                }
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.imu_action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * A "fail" response turns the favorite icons off. The alert is closed in the finally block in
     * every case, including a null response, whose exception is caught and logged.
     */
    void parseFollowingResult(String response) {
        GeneralLog.d(TAG, "parseFollowingResult");
        
        try {
            if (response.equals("fail")) {
                vAlert.setFavIcons(false);
            }

        } catch (Exception e) {
            GeneralLog.e(TAG, e.getMessage());

        } finally {
            vAlert.close();
        }
    }

    /**
     * Rebuilds the sectioned list from scratch on each call. Preview subscribers see the live and
     * station sections first, and others see them after the best, music, artist and album
     * sections. Radio sections are built only inside the searchResult null check. Example: if 421
     * arrives before 420, the list stays empty until the autocomplete response comes in.
     */
    public void searchResult(){

        sectionsListAdapter = new SectionsListAdapter(getActivity());

        if (searchResult != null) {

            // Music adapters from an earlier build are dropped here, so play and stop events reach
            // only the current ones.
            musicAdapterList = new ArrayList<MusicsSearchAdapter>();

            ArrayList<HashMap<String, String>> mainResult = JSON.getDatasByTag(TAG_BEST_RESULT_DATA, searchResult);
            ArrayList<HashMap<String, String>> resulMusics = JSON.getDatasByTag(TAG_MUSICS, searchResult);
            ArrayList<HashMap<String, String>> resultAlbums = JSON.getDatasByTag(TAG_ALBUMS, searchResult);
            ArrayList<HashMap<String, String>> resultArtists = JSON.getDatasByTag(TAG_ARTISTS, searchResult);
            
            if(MySubscription.isPreview(context)){
                if(listRadiosLiveSearch != null && listRadiosLiveSearch.size() > 0){
                    RadioLiveSearchAdapter radioLiveSearchAdapter = new RadioLiveSearchAdapter(this, getActivity().getLayoutInflater(), getTabRadiosLive(listRadiosLiveSearch),
                            listSearch, onClickRadio,isNewSearchPredective);
                    // Stores the clicked radio in mRadio, which the 115 and 117 handlers read, and
                    // asks the favorites controller for its status.
                    radioLiveSearchAdapter.setOnItemClickListener(item -> {
		        mRadio = (Radio) item;
		        if (mRadio != null) {
		            showLoading();
		            ( (ControllerFavorites)secondaryController ).isFavoriteRadio( mRadio.getRadioId() );
		        }
		    });
                    // A section is added only when its adapter has rows, so empty groups leave no
                    // empty header.
                    if(radioLiveSearchAdapter.getCount() > 0) {
                        Section lSection = SectionFactory.buildSection( Section.SectionType.RADIO_LIVE, getActivity(), context, searchQuery, radioLiveSearchAdapter);
                        sectionsListAdapter.addSection( lSection );
                    }
                }

                if(listRadiosSearch != null && listRadiosSearch.size() > 0) {
                    RadioSearchAdapter radioSearchAdapter = new RadioSearchAdapter(this, getActivity().getLayoutInflater(), getTabRadios(listRadiosSearch), listSearch, onClickRadio,isNewSearchPredective);
                    radioSearchAdapter.setOnItemClickListener(item -> {
		        mRadio = (Radio) item;
		        if (mRadio != null) {
		            showLoading();
		            ( (ControllerFavorites)secondaryController ).isFavoriteRadio( mRadio.getRadioId() );
		        }
		    });
                    if(radioSearchAdapter.getCount() > 0) {
                        Section lSection = SectionFactory.buildSection( Section.SectionType.RADIO, getActivity(), context, searchQuery, radioSearchAdapter);
                        sectionsListAdapter.addSection( lSection );
                    }
                 }
                
            }

            // The best result appears only when its type maps to an adapter in getAdapterByTag;
            // other types add no main section.
            if(mainResult!=null && mainResult.size()>0) {
                String bestResultType = getBestResultType(searchResult);
                ArrayList<HashMap<String, String>> datas = getBestResultDatas(searchResult);
                ListAdapter mainAdapter =getAdapterByTag(bestResultType,datas ,saveHistoryClick);
                if(mainAdapter!=null && mainAdapter.getCount()> 0){
                    Section lSection = SectionFactory.buildSection(Section.SectionType.MAIN, getActivity(), context, searchQuery, mainAdapter );
                    sectionsListAdapter.addSection( lSection );
                }
            }

            if(resulMusics!=null && resulMusics.size()>0){
                ListAdapter musicAdapter = getAdapterByTag(TAG_MUSICS, resulMusics, saveHistoryClick);
                if(musicAdapter!=null && musicAdapter.getCount()> 0){
                    Section lSection = SectionFactory.buildSection(Section.SectionType.MUSIC, getActivity(), context, searchQuery, musicAdapter );
                    sectionsListAdapter.addSection( lSection );
                }
            }
            if(resultArtists!=null && resultArtists.size()>0){
                ListAdapter artistAdapter = getAdapterByTag(TAG_ARTISTS, resultArtists, saveHistoryClick);
                if(artistAdapter!=null && artistAdapter.getCount()> 0){
                    Section lSection = SectionFactory.buildSection(Section.SectionType.ARTIST, getActivity(), context, searchQuery, artistAdapter );
                    sectionsListAdapter.addSection( lSection );
                }
            }
            if(resultAlbums!=null && resultAlbums.size()>0){
                ListAdapter albumAdapter = getAdapterByTag(TAG_ALBUMS, resultAlbums, saveHistoryClick);
                if(albumAdapter!=null && albumAdapter.getCount()> 0){
                    Section lSection = SectionFactory.buildSection(Section.SectionType.ALBUM, getActivity(), context, searchQuery, albumAdapter );
                    sectionsListAdapter.addSection( lSection );
                }
            }

            if(!MySubscription.isPreview(context)){
                if(listRadiosLiveSearch != null && listRadiosLiveSearch.size() > 0){
                    RadioLiveSearchAdapter radioLiveSearchAdapter = new RadioLiveSearchAdapter(this, getActivity().getLayoutInflater(), getTabRadiosLive(listRadiosLiveSearch), listSearch, onClickRadio, isNewSearchPredective);
                    radioLiveSearchAdapter.setOnItemClickListener(item -> {
		        mRadio = (Radio) item;
		        if (mRadio != null) {
		            showLoading();
		            ( (ControllerFavorites)secondaryController ).isFavoriteRadio( mRadio.getRadioId() );
		        }
		    });
                    if(radioLiveSearchAdapter.getCount() > 0) {
                        Section lSection = SectionFactory.buildSection( Section.SectionType.RADIO_LIVE, getActivity(), context, searchQuery, radioLiveSearchAdapter);
                        sectionsListAdapter.addSection( lSection );
                    }
                }

                if(listRadiosSearch != null && listRadiosSearch.size() > 0) {
                    // This station adapter is built without the predictive flag.
                    RadioSearchAdapter radioSearchAdapter = new RadioSearchAdapter(this, getActivity().getLayoutInflater(), getTabRadios(listRadiosSearch), listSearch, onClickRadio);
                    radioSearchAdapter.setOnItemClickListener(item -> {
		        mRadio = (Radio) item;
		        if (mRadio != null) {
		            showLoading();
		            ( (ControllerFavorites)secondaryController ).isFavoriteRadio( mRadio.getRadioId() );
		        }
		    });
                    if(radioSearchAdapter.getCount() > 0) {
                        Section lSection = SectionFactory.buildSection( Section.SectionType.RADIO, getActivity(), context, searchQuery, radioSearchAdapter);
                        sectionsListAdapter.addSection( lSection );
                    }
                }
            }
        }

        // The adapter is attached even when searchResult is null, which shows an empty list.
        listSearch.setAdapter( sectionsListAdapter );
        sectionsListAdapter.notifyDataSetChanged();

        // The first scroll-state change after a search hides the keyboard once and resets the
        // shared flag.
        listSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (search) {
                    hideKeyboard(getActivity());
                    search = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

//*******************FAVORITE MUSIC*********************************************
    void setFavoriteRadioMusic(Object pContent) {

        GeneralLog.d(TAG, "setFavoriteRadioMusic");

        hideLoadingImmediately();
        mRadio.setFavorite( false );

		if(pContent != null) {
			BaseRequest jsonResult = (BaseRequest) pContent;


			GeneralLog.d(TAG,"isFavorite["+jsonResult.getIsFavorite());
			if (Boolean.parseBoolean(jsonResult.getIsFavorite())) {
				mRadio.setFavorite(true);
			}
		}
		openAlertMaisOpcoesRadio( mRadio );
    }

    /**
     * The adapter is backed by historyList, so clearing that list and notifying empties the view
     * in place. The visibility of the clear button, the empty view and the list is switched on
     * whether the history has entries.
     */
    protected void showHistory(){
        ArrayList<String> historyList = HistorySearchHelper.getHistory(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.item_list_search_history, historyList);
        history_list_view.setAdapter(adapter);
        history_list_view.setOnItemClickListener((parent, view1, i, id) -> {
            Util.hideKeyboard(view1);
            // Reads the history again and takes position i, so the helper must return entries in
            // the order they are displayed.
            goSearchLegacy(HistorySearchHelper.getHistory(ViewSearchNew.this.context).get(i));
        });

        clearHistory.setOnClickListener(
                (View view) -> {
                    // Clears both the stored history and the in-memory list backing the adapter
                    // before switching to the empty view.
                    HistorySearchHelper.clearHistory(this.context);
                    historyList.clear();
                    adapter.notifyDataSetChanged();
                    clearHistory.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    history_list_view.setVisibility(View.GONE);
                }
        );

        if(historyList.isEmpty()){
            clearHistory.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            history_list_view.setVisibility(View.GONE);
        } else {
            clearHistory.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            history_list_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, "");
        BusProvider.getInstance().register(this);
        if(sectionsListAdapter!=null){
            sectionsListAdapter.notifyDataSetChanged();
        }
        if(musicAdapterList != null){
            for(MusicsSearchAdapter adapter : musicAdapterList){
                adapter.notifyDataSetChanged();
            }
        }
    }





    /**
     * The radio whose favorite status or follow answer is awaited; it is set only by the radio
     * item listeners in searchResult.
     */
    protected Radio mRadio;

    /**
     * Saves the typed text to history, fetches the radio's stream info, and on success fills the
     * URL and encoding from result[0] before running the playback click listener with the same
     * view. A missing array, object or key fails inside the try, as does any request error, and
     * both show the not-found toast and hide loading.
     */
    protected RadioSearchAdapter.OnRadioSearchItemClickListener onClickRadio = new RadioSearchAdapter.OnRadioSearchItemClickListener() {

        @Override
        public void OnRadioSearchItemClick(View v, RadioSearch pRadioSearch) {
            GeneralLog.d("radio", pRadioSearch.toString());
            saveHistoryClick.onClick(v);
            showLoading();
            String url = pRadioSearch.getRadioURL();
            GeneralLog.d("radio", url);
            ControllerCommon.request(context, url, null, response -> {
                Radio radio = pRadioSearch.toRadio();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    JSONObject url1 = jsonArray.optJSONObject(0);
                    radio.setRadioUrl(url1.getString("url"));
                    radio.setEncoding(url1.getString("encoding"));
                } catch (Exception e) {
                    GeneralLog.e("ViewSearchNew","OnRadioSearchItemClick: "+e.toString());
                    Toast.makeText(context, ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"),
                            Toast.LENGTH_LONG).show();
                    hideLoadingImmediately();
                    return;
                }
                // Loading is hidden with a delay here, but at once on the failure paths.
                hideLoadingWithDelay();
                radiosOnClick(radio).onClick(v);

            }, error -> {

                Toast.makeText(context, ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"),
                        Toast.LENGTH_LONG).show();
                hideLoadingImmediately();
            });
        }

        protected View.OnClickListener radiosOnClick(Radio radio) {
            return AdpterRadios.newRadioOnClickListener((ResponsiveUIActivity) ViewSearchNew.this.getActivity(), radio);
        }
    };

    /**
     * Bus handler; the section adapter is redrawn on the UI thread, while each music adapter is
     * passed to startPlayReceiver on the posting thread.
     */
    @Subscribe
    public void startPlay(StartPlay play){
        if (this.sectionsListAdapter != null){
            getActivity().runOnUiThread(() -> sectionsListAdapter.notifyDataSetChanged());
        }
        if(musicAdapterList != null) {
            for (MusicsSearchAdapter adapter : musicAdapterList) {
                startPlayReceiver(adapter, play);
            }
        }
    }

    /**
     * Passes the stop event to each current music adapter.
     */
    @Subscribe
    public void stopPlay(StopPlay play){
        if(musicAdapterList != null) {
            for (MusicsSearchAdapter adapter : musicAdapterList) {
                stopPlay(adapter, play);
            }
        }
    }

    @Subscribe
    public void updateRadio(UpdateRadio event) {
        // A radio update redraws the section adapter on the UI thread.
        if(this.sectionsListAdapter != null){
            getActivity().runOnUiThread(() -> sectionsListAdapter.notifyDataSetChanged());
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because the query listener and onViewCreated look up the layouts
        // through it.
        rootView =  inflater.inflate(R.layout.search_new, container, false);
        return rootView;
	}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Title of the screen is set in here
        getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));


        //empty history text views in the layout of the search
        buscaEmptyTitle = rootView.findViewById(R.id.busca_empty_title);
        // Views are found before showHistory, which uses them.
        buscaEmptySubtitle = rootView.findViewById(R.id.busca_empty_subtitle);
        //Clear history button : views
        TextView clearHistoryText = rootView.findViewById(R.id.clearHistoryText);

        // on/off switch for the predictive search
        isNewSearchPredective = ApaManager.getInstance().getMetadata().getSearchConfig().isEnabled();


        // we assign the corresponding metadata values to the views
        buscaEmptyTitle.setText(ApaManager.getInstance().getMetadata().getString("busca_empty_title"));
        buscaEmptySubtitle.setText(ApaManager.getInstance().getMetadata().getString("busca_empty_subtitle"));
        clearHistoryText.setText(ApaManager.getInstance().getMetadata().getString("limpar"));


        // The timer's single background thread runs the debounced searches and is created with
        // each new view. The timer of a previous view is cancelled first.
        if (timer != null) {
            timer.cancel();
        }
        // Each view gets a fresh timer, so onQueryTextChange must not run before onViewCreated
        // creates it.
        timer = new Timer("SearchEditText");
        // The application context is used for history, requests and toasts, so they do not hold
        // this activity.
        context = getActivity().getApplicationContext();
        listSearch = rootView.findViewById(R.id.listSearch);
        //search history controls
        emptyView = rootView.findViewById(R.id.emptySearchHistory);
        history_list_view = rootView.findViewById(R.id.listHistory);
        clearHistory = rootView.findViewById(R.id.clearHistory);
        layoutSearch = rootView.findViewById(R.id.layoutSearch);
        layoutHistory = rootView.findViewById(R.id.layoutHistory);
        showHistory();

        //last search term stored on disk
        String lastTerm = DiskUtility.getInstance().getValueDataStorage(getActivity(), "searchTerm");

        // A term stored by goSearchLegacy becomes currentText, which saveHistoryClick and
        // onCreateOptionsMenu read.
        if (lastTerm != null) {

            currentText = lastTerm;
        }

        // Restores the text, the query, the raw result and the focus state written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            searchWrite = savedInstanceState.getString("searchWrite");
            searchQuery = savedInstanceState.getString("searchQuery");
            searchResult = (ArrayList<ArrayList<HashMap<String, String>>>) savedInstanceState.getSerializable("searchResult");
            hasFocusSearch = savedInstanceState.getBoolean("hasFocus");

        }

        View layoutSearch = rootView.findViewById(R.id.layoutSearch);
        View layoutHistory = rootView.findViewById(R.id.layoutHistory);
        // A restored result is rebuilt right away and shown instead of the history.
        if (hasSearchResult()){
            searchResult();
            layoutHistory.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.VISIBLE);
        } else {
            layoutHistory.setVisibility(View.VISIBLE);
            layoutSearch.setVisibility(View.GONE);
        }
    }


}
