/*
 * Runs a search screen fragment that shows the stored search history until at least two characters
 * are typed, then shows grouped results for albums, musics, artists and playlists. Each query
 * change cancels any pending search and schedules a new one 500 ms later on a Timer thread; that
 * task queries ControllerSearchOffline and posts the results to the UI thread, where searchResult
 * builds one section per non-empty type into a fresh SectionsListAdapter. Submitting the query
 * hands it to the activity's legacy offline search state and records it in history. The shared
 * state is searchQuery (last query run) and searchWrite (last query scheduled), compared to drop
 * stale results, plus musicAdapterList, which receives play events from the bus while the fragment
 * is resumed.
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

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.tasks.SocialSearchTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.ListAdapter;
import com.draralor.imk.ListAdapterUserPlaylist;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.AlbunsSearchAdapter;
import com.draralor.imk.adapters.ArtistSearchAdapter;
import com.draralor.imk.adapters.MusicsSearchAdapter;
import com.draralor.imk.adapters.SectionsListAdapter;
import com.draralor.imk.adapters.sections.Section;
import com.draralor.imk.adapters.sections.SectionFactory;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerSearchOffline;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.events.UpdateRadio;
import com.draralor.imk.helpers.HistorySearchHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class ViewSearchNewOffline extends ViewCommon implements SearchView.OnQueryTextListener {

	/**
	 * These tags are the type strings passed to searchResult and getAdapterByTag; searchResult
	 * matches them case-sensitively with contentEquals, getAdapterByTag with equalsIgnoreCase.
	 */
	private static final String TAG_PLAYLISTS = "playlists";
    private static final String TAG_MUSICS = "musics";
    private static final String TAG_ALBUMS = "albums";
    private static final String TAG_ARTISTS = "artists";
    /**
     * Static, so the value is shared by every instance of this fragment through getPagerPosition
     * and setPagerPosition.
     */
    protected static int pagerPosition;
    /**
     * Static flag set when a search is scheduled; the scroll listener from searchResult consumes
     * it so the keyboard is hidden only on the first scroll-state change after a new search.
     */
    private static boolean search = false;
    /**
     * Trimmed query most recently run by the timer task; compared with searchWrite to discard
     * results that no longer match the text.
     */
    String searchQuery;
    /**
     * Restored from saved state; when false, onCreateOptionsMenu clears the SearchView focus so
     * the keyboard does not reopen.
     */
    private boolean hasFocusSearch = true;
    private DataHelper dataHelper;
    private Context context;
    SectionsListAdapter sectionsListAdapter;
    /**
     * Music adapters of the results currently shown; recreated when a musics result arrives and
     * used to forward play and stop events.
     */
    private ArrayList<MusicsSearchAdapter> musicAdapterList;
    ListView listSearch;
    private ArrayAdapter<String> adapter_history;
    private ArrayList<String> list_history;
    private View layoutHistory;
    private View layoutSearch;
    private View emptyView;
    private ListView history_list_view;
    private View clearHistory;
    /**
     * Raw text from every onQueryTextChange call, including texts too short to search;
     * saveHistoryClick stores it in history.
     */
    private String currentText;
    private SearchView searchView;
    private MenuItem searchMenuItem;
    private MenuItem searchOffline;
    private MenuItem searchOnline;
    /**
     * Last text of two or more characters that was scheduled for search; saved across recreation
     * and put back into the SearchView.
     */
    private String searchWrite;
    /**
     * Runs the delayed search tasks; it is cancelled and replaced on query changes, because a
     * cancelled Timer cannot schedule again.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which is where the SearchView and its query
        // listener are set up.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_new, container, false);
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, "");
        getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
        TextView offline_title = (TextView) rootView.findViewById(R.id.busca_empty_title);
        TextView offline_subtitle = (TextView) rootView.findViewById(R.id.busca_empty_subtitle);
        TextView offline_textClearHistory = (TextView) rootView.findViewById(R.id.clearHistoryText);
        offline_title.setText(ApaManager.getInstance().getMetadata().getString("busca_empty_title"));
        offline_subtitle.setText(ApaManager.getInstance().getMetadata().getString("busca_empty_subtitle"));
        offline_textClearHistory.setText(ApaManager.getInstance().getMetadata().getString("limpar"));
        // Created together with the view and cancelled in onDestroyView.
        timer = new Timer("SearchEditText");
        initController();
        // The application context is kept for history storage, adapters and the controller.
        context = getActivity().getApplicationContext();
        this.dataHelper = DataHelper.getInstance();
        layoutHistory = rootView.findViewById(R.id.layoutHistory);
        layoutSearch = rootView.findViewById(R.id.layoutSearch);
        // This list is the backing list of adapter_history, so clearing it and notifying the
        // adapter empties the visible history.
        list_history = HistorySearchHelper.getHistory(context);
        adapter_history = new ArrayAdapter<>(context,
                R.layout.item_list_search_history, list_history);
        emptyView = rootView.findViewById(R.id.emptySearchHistory);
        history_list_view = (ListView) rootView.findViewById(R.id.listHistory);
        history_list_view.setAdapter(adapter_history);
        // Re-reads the stored history and takes the entry at the clicked position, so the stored
        // order must match the order displayed.
        history_list_view.setOnItemClickListener((parent, view, position, id) -> {
            Util.hideKeyboard(view);
            goSearchLegacy(HistorySearchHelper.getHistory(context).get(position));
        });
        clearHistory = rootView.findViewById(R.id.clearHistory);
        // Clears both the stored history and the in-memory list, then shows the same empty state
        // as the initial empty branch below.
        clearHistory.setOnClickListener(v -> {
            HistorySearchHelper.clearHistory(context);
            list_history.clear();
            adapter_history.notifyDataSetChanged();
            clearHistory.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            history_list_view.setVisibility(View.GONE);
        });

        // Exactly one of emptyView and the history list is visible; the clear button appears only
        // when there are entries.
        if (list_history.isEmpty()) {
            clearHistory.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            history_list_view.setVisibility(View.GONE);
        } else {
            clearHistory.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            history_list_view.setVisibility(View.VISIBLE);
        }
        listSearch = (ListView) rootView.findViewById(R.id.listSearch);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the values written by onSaveInstanceState so the menu setup can put back the
        // typed text and focus state.
        if (savedInstanceState != null) {
            searchWrite = savedInstanceState.getString("searchWrite");
            searchQuery = savedInstanceState.getString("searchQuery");
            hasFocusSearch  = savedInstanceState.getBoolean("hasFocus");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("searchWrite", searchWrite);
        outState.putString("searchQuery", searchQuery);
        // When the SearchView does not exist yet, focus is recorded as true so the field is
        // focused again after recreation.
        outState.putBoolean("hasFocus", searchView == null || searchView.hasFocus());
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        // Paired with unregister in onPause, so the @Subscribe handlers below run only while the
        // fragment is resumed.
        BusProvider.getInstance().register(this);
        // Refreshes the result adapters so play-state changes that happened while paused are
        // shown.
        if (sectionsListAdapter != null) sectionsListAdapter.notifyDataSetChanged();
        if (musicAdapterList != null) {
            for (MusicsSearchAdapter musicAdapter : musicAdapterList) {
                musicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Passes the query in a bundle under "query" to the activity's SEARCH_LEGACY_OFFLINE state,
     * then adds it to the stored history.
     */
    protected void goSearchLegacy(String query) {
        Bundle bundle = new Bundle();
        bundle.putString("query", query);
        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH_LEGACY_OFFLINE
                .setBundle(bundle));
        HistorySearchHelper.putOnHistory(context, query);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping focus when stopped keeps the keyboard from staying open over other screens.
        if (searchView != null) searchView.clearFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer thread so no pending search task runs after the view is gone.
        timer.cancel();
    }

    /**
     * Left empty: results reach this screen through the timer task and searchResult.
     */
    @Override
    public void setFirstRequest() {
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> list,
            int maxData, View currentSection) {
    }

    /**
     * Called on the UI thread once per result type by the timer task; each non-empty type becomes
     * one offline section appended to sectionsListAdapter, which must already be set.
     */
    public void searchResult(String type, ArrayList<HashMap<String, String>> items) {
        // Skips the results when the text has changed since the task ran, e.g. task ran "rock" but
        // searchWrite is now "rocks".
        if (isSameSearchAutoComplete()) {
            // The timer task delivers albums before musics, so the list is reset here before
            // getAdapterByTag adds the new music adapter for this search.
            if (musicAdapterList == null || type.contentEquals(TAG_MUSICS)) {
                musicAdapterList = new ArrayList<>();
            }
            if (type.contentEquals(TAG_PLAYLISTS)) {
                // Each of the four branches follows this pattern: a null adapter (fragment
                // detached) or one with zero rows adds no section.
                ListAdapter adapter = getAdapterByTag(TAG_PLAYLISTS, items, saveHistoryClick);
                if (adapter != null && adapter.getCount() > 0) {
                    Section section = SectionFactory
                            .buildSection(Section.SectionType.PLAYLIST,
                                    getActivity(), context, searchQuery, adapter)
                            .setIsOffline(true);
                    sectionsListAdapter.addSection(section);
                }
            }

            if (type.contentEquals(TAG_MUSICS)) {
                ListAdapter adapter = getAdapterByTag(TAG_MUSICS, items, saveHistoryClick);
                if (adapter != null && adapter.getCount() > 0) {
                    Section section = SectionFactory
                            .buildSection(Section.SectionType.MUSIC,
                                    getActivity(), context, searchQuery, adapter)
                            .setIsOffline(true);
                    sectionsListAdapter.addSection(section);
                }
            }

            if (type.contentEquals(TAG_ARTISTS)) {
                ListAdapter adapter = getAdapterByTag(TAG_ARTISTS, items, saveHistoryClick);
                if (adapter != null && adapter.getCount() > 0) {
                    Section section = SectionFactory
                            .buildSection(Section.SectionType.ARTIST,
                                    getActivity(), context, searchQuery, adapter)
                            .setIsOffline(true);
                    sectionsListAdapter.addSection(section);
                }
            }

            if (type.contentEquals(TAG_ALBUMS)) {
                ListAdapter adapter = getAdapterByTag(TAG_ALBUMS, items, saveHistoryClick);
                if (adapter != null && adapter.getCount() > 0) {
                    Section section = SectionFactory
                            .buildSection(Section.SectionType.ALBUM,
                                    getActivity(), context, searchQuery, adapter)
                            .setIsOffline(true);
                    sectionsListAdapter.addSection(section);
                }
            }
        }

        // Replaced on each call; it hides the keyboard once, on the first scroll-state change
        // after a search was scheduled.
        listSearch.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (search) {
                    hideKeyboard(getActivity());
                    search = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    /**
     * Returns null when the fragment is not attached or the tag matches none of the four types;
     * for musics it also appends the adapter to musicAdapterList, which searchResult makes
     * non-null first.
     */
    private ListAdapter getAdapterByTag(String tag, ArrayList<HashMap<String, String>> items,
            final View.OnClickListener onClick) {
        // The adapters need the activity's layout inflater, so nothing is built while detached.
        if (isAdded()) {
            if (tag.equalsIgnoreCase(TAG_PLAYLISTS)) {
                // The playlist adapter is built without the history-saving click listener, unlike
                // the other three.
                return new ListAdapterUserPlaylist(this, activity.getLayoutInflater(),
                        getTabPlaylist(items), listSearch, false, "", 1);

            } else if (tag.equalsIgnoreCase(TAG_ALBUMS)) {
                return new AlbunsSearchAdapter(this, activity.getLayoutInflater(),
                        getTabAlbuns(items),
                        listSearch, onClick);

            } else if (tag.equalsIgnoreCase(TAG_ARTISTS)) {
                return new ArtistSearchAdapter(this, activity.getLayoutInflater(),
                        getTabArtistas(items),
                        listSearch, onClick);

            } else if (tag.equalsIgnoreCase(TAG_MUSICS)) {
                MusicsSearchAdapter musicsSearchAdapter = new MusicsSearchAdapter(this,
                        activity.getLayoutInflater(), getTabMusicas(items),
                        listSearch, onClick);
                musicAdapterList.add(musicsSearchAdapter);
                return musicsSearchAdapter;
            }
        }
        return null;
    }

    /**
     * Both fields must be non-null; searchWrite is trimmed to match the trimmed searchQuery, e.g.
     * typed " rock " gives "rock" on both sides.
     */
    private boolean isSameSearchAutoComplete() {
        return searchQuery.equals(searchWrite.trim());
    }

    /**
     * Stores the typed text only when it has more than two characters: "ab" is not saved, "abc"
     * is.
     */
    private final View.OnClickListener saveHistoryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentText != null && currentText.length() > 2) {
                Util.hideKeyboard(v);
                HistorySearchHelper.putOnHistory(context, currentText);
            }
        }
    };

    /*
     * Retorna as informações de playlists
     */
    private TabInfo getTabPlaylist(ArrayList<HashMap<String, String>> items) {
        // Fills the TabInfo for playlist rows.
        TabInfo info = new TabInfo();
        info.items = items;
        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_playlist;
        info.tag_image = "covers";
        info.userPlaylist = true;
        // Keys pair by index with valores: the row slot "first_name" shows the item value
        // "user_first_name", "sec_name" shows "user_last_name".
        String[] chaves = new String[]{"title", "numTracks", "first_name", "sec_name"};
        String[] valores = new String[]{"title", "numTracks", "user_first_name",
                "user_last_name"};
        info.key_tags = chaves;
        info.key_values = valores;
        info.key_id = "id";
        info.type_item = 1;
        info.id_request = 4004;
        SocialSearchTask socialTask = new SocialSearchTask(context,
                SocialSearchTask.Type.PLAYLIST);
        // Only the request URL is taken from the SocialSearchTask.
        info.url_request = socialTask.getUrl();
        return info;
    }

    /*
     * Retorna as informações de musicas
     */
    private TabInfo getTabMusicas(ArrayList<HashMap<String, String>> items) {
        // Fills the TabInfo for music rows, without an image tag.
        TabInfo info = new TabInfo();
        info.items = items;
        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_tracks_artist;
        info.tag_image = null;
        String[] chaves = new String[]{"title", "subtitle", "subtitle2"};
        // Index pairing: "title" shows "name", "subtitle" shows "artistName", "subtitle2" shows
        // "albumName".
        String[] valores = new String[]{"name", "artistName", "albumName"};
        info.key_tags = chaves;
        info.key_values = valores;
        // Music items are identified by "phonogramId".
        info.key_id = "phonogramId";
        info.type_item = 0;
        info.id_request = 42;
        SocialSearchTask socialTask = new SocialSearchTask(context,
                SocialSearchTask.Type.MUSIC);
        info.url_request = socialTask.getUrl();
        return info;
    }

    /*
     * Retorna as informações de albuns
     */
    private TabInfo getTabAlbuns(ArrayList<HashMap<String, String>> items) {
        // Fills the TabInfo for album rows, with the cover read from "albumCover".
        TabInfo info = new TabInfo();
        info.items = items;
        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_album;
        info.tag_image = "albumCover";
        String[] chaves = new String[]{"title", "subtitle"};
        // Index pairing: "title" shows "albumName", "subtitle" shows "artistName".
        String[] valores = new String[]{"albumName", "artistName"};
        info.key_tags = chaves;
        info.key_values = valores;
        info.key_id = "albumId";
        info.type_item = 2;
        info.id_request = 41;
        SocialSearchTask socialTask = new SocialSearchTask(context,
                SocialSearchTask.Type.ALBUM);
        info.url_request = socialTask.getUrl();
        return info;
    }

    /*
     * Retorna as informações de artistas
     */
    private TabInfo getTabArtistas(ArrayList<HashMap<String, String>> items) {
        // Fills the TabInfo for artist rows.
        TabInfo info = new TabInfo();
        info.items = items;
        info.layout = R.layout.imu_content_list;
        // The row layout depends on isOffline(), unlike the other three builders, which use a
        // fixed layout.
        if (isOffline()) {
            info.layout_item = R.layout.item_list_artist_off;
        } else {
            info.layout_item = R.layout.item_list_artist;
        }
        info.tag_image = "picture";
        String[] chaves = new String[]{"title"};
        String[] valores = new String[]{"name"};
        info.key_tags = chaves;
        info.key_values = valores;
        info.key_id = "artistId";
        info.type_item = 3;
        info.id_request = 43;
        SocialSearchTask socialTask = new SocialSearchTask(context,
                SocialSearchTask.Type.ARTIST);
        info.url_request = socialTask.getUrl();
        return info;
    }


    @Override
    public ControllerCommon getPrimaryController() {
        // Returns a new controller on every call; the timer task calls it once per search.
        return new ControllerSearchOffline(activity.getApplicationContext(), this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isAdded()) {
            // The menu is replaced only while the left navigation drawer is closed; otherwise the
            // menu built by super is left in place.
            if (!((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
                menu.clear();
                inflater.inflate(R.menu.view_search_options_menu, menu);
                searchOffline = menu.findItem(R.id.imu_action_search_offline);
                searchOnline = menu.findItem(R.id.imu_action_search);
                searchOnline.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
                // Exactly one of the two search items is visible, chosen by offline mode, and the
                // visible one supplies the SearchView.
                if (Connectivity.isOfflineMode(context)) {
                    searchOffline.setVisible(true);
                    searchOnline.setVisible(false);
                    searchMenuItem = searchOffline;
                } else {
                    searchOffline.setVisible(false);
                    searchOnline.setVisible(true);
                    searchMenuItem = searchOnline;
                }
                searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
                if (searchView != null) {
                    searchView.setQueryHint(ApaManager.getInstance().getMetadata()
                            .getString("message_hint_busca_offline"));
                    // Not iconified, so the text field is shown expanded right away.
                    searchView.setIconified(false);
                    searchView.setOnQueryTextListener(this);
                    if (Util.isNotEmpty(searchWrite)) {
                        // Passing false restores the text without submitting it, so
                        // onQueryTextSubmit is not triggered.
                        searchView.setQuery(searchWrite, false);
                    }
                    if (!hasFocusSearch) {
                        searchView.clearFocus();
                    }

                    // Recolours the text and hint and replaces the plate background, looking the
                    // views up by id inside the SearchView layout.
                    SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchView
                            .findViewById(com.facebook.R.id.search_src_text);
                    searchText.setTextColor(ContextCompat
                            .getColor(getContext(), R.color.search_text));
                    searchText.setHintTextColor(ContextCompat
                            .getColor(getContext(), R.color.search_text));
                    LinearLayout searchEditPlate = (LinearLayout) searchView
                            .findViewById(com.facebook.R.id.search_plate);
                    searchEditPlate
                            .setBackgroundResource(com.facebook.R.drawable.abc_textfield_search_default_mtrl_alpha);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The search item is consumed here; any other item goes to the superclass.
        if (itemId == R.id.imu_action_search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each task captures the text it was built for; run() happens on the timer thread, and its
     * result is applied on the UI thread.
     */
    private synchronized TimerTask getTimerTask(final String s) {
        return new TimerTask() {
            @Override
            public void run() {
                try {
                    // Set on the timer thread before querying, so isSameSearchAutoComplete
                    // compares the query that produced these results.
                    searchQuery = s.trim();

                    // The new adapter is only assigned and filled on the UI thread, then set on
                    // listSearch in one step.
                    final SectionsListAdapter newAdapter = new SectionsListAdapter(getActivity());
                    final ControllerSearchOffline controller = (ControllerSearchOffline) getPrimaryController();

                    // Each controller search returns a list of lists, and only its first element
                    // is used.
                    final ArrayList<HashMap<String, String>> albums = controller.searchAlbums(
                            searchQuery).get(0);

                    final ArrayList<HashMap<String, String>> musics = controller.searchMusicas(
                            searchQuery).get(0);

                    final ArrayList<HashMap<String, String>> artists = controller.searchArtists(
                            searchQuery).get(0);

                    final ArrayList<HashMap<String, String>> items = controller.searchPlaylists(
                            searchQuery).get(0);
                    // Sections are added in this order: albums, musics, artists, playlists.
                    getActivity().runOnUiThread(() -> {
                        sectionsListAdapter = newAdapter;
                        searchResult(TAG_ALBUMS, albums);
                        searchResult(TAG_MUSICS, musics);
                        searchResult(TAG_ARTISTS, artists);
                        searchResult(TAG_PLAYLISTS, items);
                        listSearch.setAdapter(sectionsListAdapter);
                        sectionsListAdapter.notifyDataSetChanged();
                    });
                } catch (Exception e) {
                    GeneralLog.e(e);
                }
            }
        };
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Stored even for short text so saveHistoryClick can use the latest value.
        currentText = query;
        // Debounce: typing "r", "o", "c" within 500 ms cancels each earlier task and replaces the
        // timer, so only "roc" is searched, 500 ms after the last key.
        if (timerTask != null) {
            timerTask.cancel();
            timer.purge();
            timer.cancel();
            timer = new Timer("NewTimer");
        }
        // Two characters is the minimum: "r" shows the history, "ro" schedules a search.
        if ((query != null) && (query.length() >= 2)) {
            layoutHistory.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.VISIBLE);
            timerTask = getTimerTask(query);
            this.searchWrite = query;
            search = true;
            // Setting search here lets the scroll listener hide the keyboard when the user starts
            // scrolling the new results.
            timer.schedule(timerTask, 500);
        } else {
            layoutHistory.setVisibility(View.VISIBLE);
            layoutSearch.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting bypasses the timer and opens the legacy offline search directly.
        Util.hideKeyboard(getActivity(), searchView);
        goSearchLegacy(query);
        return true;
    }

    @Override
    public int getMenuItemPosition(boolean checkUpdate) {
        // Always reports menu position 0.
        return 0;
    }

    @Override
    public int getPagerPosition() {
        return pagerPosition;
    }

    @Override
    public void setPagerPosition(int pagerPosition) {
        ViewSearchNewOffline.pagerPosition = pagerPosition;
    }

    @Subscribe
    public void startPlay(StartPlay evento) {
        if (sectionsListAdapter != null) {
            getActivity().runOnUiThread(() -> sectionsListAdapter.notifyDataSetChanged());
        }
        if (musicAdapterList != null) {
            for (MusicsSearchAdapter musicAdapter : musicAdapterList) {
                startPlayReceiver(musicAdapter, evento);
            }
        }
    }

    @Subscribe
    public void stopPlay(StopPlay event) {
        if (musicAdapterList != null) {
            for (MusicsSearchAdapter musicAdapter : musicAdapterList) {
                stopPlay(musicAdapter, event);
            }
        }
    }

    @Subscribe
    public void updateRadio(UpdateRadio event) {
        if (sectionsListAdapter != null) {
            getActivity().runOnUiThread(() -> sectionsListAdapter.notifyDataSetChanged());
        }
    }

}
