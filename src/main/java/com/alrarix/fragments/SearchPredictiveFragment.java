/*
 * Runs a predictive search screen: each text change starts one search request for the new text and
 * cancels the pending one. Results are shown as a list of sections, ordered by the configured
 * search priority. When the text is empty, the screen shows recent search history instead. The
 * query, the results and an open more-options dialog are saved with the instance state and
 * restored when the view is recreated. A query and results can also arrive through arguments, as
 * JSON in onCreate or as a serializable on back navigation; shouldShowPreviousSearch replays them
 * once. Each section adapter records taps into the history helper and, when one of its item menus
 * opens, closes the menus of the other stored adapters. Download events from the event bus are
 * forwarded to whichever sections adapter is currently shown.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.interfaces.ISearchPredictiveCallback;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.SearchPredictiveHistory;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SearchPredictiveTask;
import com.alrarix.managers.request.tasks.SocialSearchTask;
import com.alrarix.models.Radio;
import com.alrarix.models.SearchConfig;
import com.alrarix.models.SearchPredictiveResults;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.ListAdapter;
import com.draralor.imk.ListAdapterRecentsSearch;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.ColorableTitlesAdapter;
import com.draralor.imk.adapters.PlaylistSearchPredictiveAdapter;
import com.draralor.imk.adapters.RadioSearchAdapter;
import com.draralor.imk.adapters.SectionsListAdapter;
import com.draralor.imk.adapters.sections.Section;
import com.draralor.imk.adapters.sections.SectionFactory;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewAlertMoreOption;
import com.draralor.imk.view.ViewSearchNew;
import com.draralor.imk.view.ViewUsersPerfil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fields such as searchView, listSearch, sectionsListAdapter, currentText, searchQuery, mRadio and
 * the layout views are inherited rather than declared here, so their setup partly happens in the
 * base class.
 */
@Instrumented
public class SearchPredictiveFragment extends ViewSearchNew implements ISearchPredictiveCallback {

    /**
     * Also used as the request tag, so cancelPendingRequests(TAG) reaches exactly the tasks
     * launched by launchSearchTask; changing it changes which requests get cancelled.
     */
    private static final String TAG = "SearchPredictiveFragment";

    /**
     * Applied by getSection to the header title and header action of every section, in sp units.
     */
    private static final float SECTION_HEADER_TEXT_SIZE_SP = 20.0f;
    private static final float SECTION_ACTION_TEXT_SIZE_SP = 16.0f;

    /**
     * Adapters are kept in fields so closeAllMenusExceptFor can reach them; each render replaces
     * them, so they refer to the adapters of the most recent render.
     */
    private ListAdapter artistAdapter;
    private ListAdapter albumAdapter;
    private PlaylistSearchPredictiveAdapter playlistAdapter;
    private ListAdapter tracksAdapter;
    private ListAdapter bestResultAdapter;

    /**
     * Results currently on screen. They are null after the text is cleared or a request fails.
     * hasSearchResult, onSaveInstanceState, showSearchDetail and getSearchResults all read them.
     */
    private SearchPredictiveResults searchResults;
    private TextView viewCancel;

    /**
     * One-shot pair filled from arguments or back navigation; shouldShowPreviousSearch consumes it
     * at the end of onViewCreated and resets both to null.
     */
    private String previousResultQuery;
    private SearchPredictiveResults previousSearchResults;

    /**
     * Clearing the text reaches onQueryTextChange with an empty string, which drops the results
     * and shows the history; an empty query is not submitted.
     */
    private View.OnClickListener cancelListener = view -> searchView.setQuery("", true);
    private SearchPredictiveHistory searchHelper;
    /**
     * Passed to RadioSearchAdapter; the constructor sets the same true value as the initializer.
     */
    protected boolean isNewSearchPredective = true;

    public SearchPredictiveFragment() {
        this.isNewSearchPredective = true;
    }

    /**
     * Builds the album adapter through the overridden getAdapterByTag, so its titles are
     * recolored. The section is added only when the list is non-null and the adapter has rows.
     * History taps are recorded with type 0, and the header action opens the detail screen with
     * type 2.
     */
    public void addSectionAlbums(SearchPredictiveResults dataSearch) {
        ArrayList<HashMap<String, String>> albunsReceived = dataSearch.getAlbums();

        albumAdapter = getAdapterByTag("albums", albunsReceived, saveHistoryClick);
        if (albunsReceived != null && albumAdapter.getCount() > 0) {
            albumAdapter.setHistoryClickListener(predectiveHash -> searchHelper.addToHistory(0, predectiveHash));
            albumAdapter.setOnItemMenuOpenListener(() -> closeAllMenusExceptFor(albumAdapter));

            Section section = getSection(Section.SectionType.ALBUM, albumAdapter, showMoreOnClickListener(2));
            sectionsListAdapter.addSection(section);
        }
    }

    /**
     * Same pattern as albums, without a click option. History taps are recorded with type 1, and
     * the header action opens the detail screen with type 3.
     */
    public void addSectionArtists(SearchPredictiveResults dataSearch) {
        artistAdapter = getAdapterByTag("artists", dataSearch.getArtists(), null);
        if (artistAdapter != null && artistAdapter.getCount() > 0) {
            artistAdapter.setHistoryClickListener(predectiveHash -> searchHelper.addToHistory(1, predectiveHash));
            artistAdapter.setOnItemMenuOpenListener(() -> closeAllMenusExceptFor(artistAdapter));

            Section section = getSection(Section.SectionType.ARTIST, artistAdapter, showMoreOnClickListener(3));
            sectionsListAdapter.addSection(section);
        }
    }

    /**
     * Adds nothing when the results carry no best-result type (-1), or when that type is not among
     * the configured priority sections. Rows use the same TabInfo as the recent-history section,
     * and there is no header action.
     */
    public void addSectionBestResult(SearchPredictiveResults dataSearch) {
        if (dataSearch.getBestResultType() == -1) {
            return;
        }
        if (!dataSearch.isBestResultTypeInSections(ApaManager.getInstance().getMetadata().getSearchConfig().getSearchPriority())) {
            return;
        }
        ArrayList<HashMap<String, String>> bestList = dataSearch.getBestResult();
        bestResultAdapter = new ListAdapterRecentsSearch(this, activity.getLayoutInflater(), getRecentsTab(bestList), listSearch);
        if (bestList != null && bestResultAdapter.getCount() > 0) {
            bestResultAdapter.setHistoryClickListener(predictHash -> {
                // The history entry uses the results' own best-result type, not a fixed code, so
                // the recorded type follows whatever kind of item won.
                searchHelper.addToHistory(dataSearch.getBestResultType(), predictHash);
            });
            bestResultAdapter.setOnItemMenuOpenListener(() -> closeAllMenusExceptFor(bestResultAdapter));
            Section section = getSection(Section.SectionType.BEST_RESULT, bestResultAdapter);
            sectionsListAdapter.addSection(section);
        }
    }

    /**
     * Maps one priority rule to its section builder; "featurings" and unknown rules add nothing.
     * Each builder appends, so the call order decides the on-screen section order. A null rule
     * throws NullPointerException from the string switch.
     */
    public void addSectionByType(String type, SearchPredictiveResults dataSearch) {
        switch(type) {
            case "albums":
                addSectionAlbums(dataSearch);
                break;
            case "artists":
                addSectionArtists(dataSearch);
                break;
            case "bestresults":
                addSectionBestResult(dataSearch);
                break;
            case "tracks":
                addSectionTracks(dataSearch);
                break;
            case "radios":
                addSectionRadios(dataSearch);
                break;
            case "playlists":
                addSectionPlaylists(dataSearch);
                break;
            case "users":
                addSectionUsers(dataSearch);
                break;
            case "featurings":
            default:
                break;
        }
    }

    /**
     * Built directly rather than through getAdapterByTag, so the predictive title and subtitle
     * colors are set here by hand. History taps are recorded with type 3, and the header action
     * opens the detail screen with type 1.
     */
    public void addSectionPlaylists(SearchPredictiveResults dataSearch) {
        ArrayList<HashMap<String, String>> playlists = dataSearch.getPlaylists();

        playlistAdapter = new PlaylistSearchPredictiveAdapter(this, activity.getLayoutInflater(), getTabPlaylist(playlists), listSearch, false, "", ViewUsersPerfil.followingPlaylist);
        playlistAdapter.setSubtitleColorResource(R.color.color_list_item_subtitle_predictive);
        playlistAdapter.setTitleColorResource(R.color.item_list_title_predictive);

        if(playlists != null && playlistAdapter.getCount() > 0) {
            playlistAdapter.setHistoryClickListener(predictHash -> searchHelper.addToHistory(3, predictHash));
            playlistAdapter.setOnItemMenuOpenListener(() -> closeAllMenusExceptFor(playlistAdapter));
            Section section = getSection(Section.SectionType.PLAYLIST, playlistAdapter, showMoreOnClickListener(1));
            sectionsListAdapter.addSection(section);
        }
    }

    /**
     * History taps are recorded with type 4, and the header action opens the detail screen with
     * type 21. Both listeners are attached before the count check, and the adapter stays local, so
     * closeAllMenusExceptFor never reaches it.
     */
    public void addSectionRadios(SearchPredictiveResults dataSearch) {
        ArrayList<HashMap<String, String>> radios = dataSearch.getRadios();

        RadioSearchAdapter adapter = new RadioSearchAdapter(this, activity.getLayoutInflater(), getTabRadios(radios), listSearch, onClickRadio, isNewSearchPredective);
        adapter.setHistoryClickListener(rHash -> searchHelper.addToHistory(4, rHash));
        adapter.setOnItemClickListener(selectedRadio -> {
            // The tapped radio is kept in mRadio while the favorites controller is asked about its
            // id, with the loading indicator shown meanwhile.
            mRadio = (Radio) selectedRadio;
            if (mRadio != null) {
                // The cast holds because onCreate stores the ControllerFavorites returned by
                // getSecondaryController.
                showLoading();
                ((ControllerFavorites) secondaryController).isFavoriteRadio(mRadio.getRadioId());
            }

        });
        if (radios != null && adapter.getCount() > 0) {

            Section section = getSection(Section.SectionType.RADIO, adapter, showMoreOnClickListener(21));
            sectionsListAdapter.addSection(section);
        }
    }

    /**
     * Tapping an item's options view hides the keyboard. History taps are recorded with type 2,
     * and the header action opens the detail screen with type 0.
     */
    public void addSectionTracks(SearchPredictiveResults dataSearch) {
        tracksAdapter = getAdapterByTag("musicPredictive", dataSearch.getTracks(), view -> Util.hideKeyboard(view));
        if (tracksAdapter != null && tracksAdapter.getCount() > 0) {
            tracksAdapter.setHistoryClickListener(predectiveHash -> searchHelper.addToHistory(2, predectiveHash));
            tracksAdapter.setOnItemMenuOpenListener(() -> closeAllMenusExceptFor(tracksAdapter));
            Section section = getSection(Section.SectionType.MUSIC, tracksAdapter, showMoreOnClickListener(0));
            sectionsListAdapter.addSection(section);
        }
    }

    /**
     * History taps are recorded with type 6, and the header action opens the detail screen with
     * type 5; the adapter is held only in a local variable.
     */
    public void addSectionUsers(SearchPredictiveResults dataSearch) {
        ArrayList<HashMap<String, String>> users = dataSearch.getUsers();
        ListAdapter usersAdapter = getAdapterByTag("users", users, null);
        if (users != null && usersAdapter.getCount() > 0) {
            usersAdapter.setHistoryClickListener(predectiveHash -> searchHelper.addToHistory(6, predectiveHash));
            usersAdapter.setOnItemMenuOpenListener(() -> closeAllMenusExceptFor(usersAdapter));
            Section section = getSection(Section.SectionType.USER, usersAdapter, showMoreOnClickListener(5));
            sectionsListAdapter.addSection(section);
        }
    }

    /**
     * Delegates to the base factory and may return null. Adapters that support colorable titles
     * get the predictive title and subtitle colors; any other adapter is returned unchanged.
     */
    @Nullable
    @Override
    public ListAdapter getAdapterByTag(String tag, ArrayList<HashMap<String, String>> aLitems, View.OnClickListener clickOpcoes) {
        ListAdapter adapter = super.getAdapterByTag(tag, aLitems, clickOpcoes);

        if (adapter instanceof ColorableTitlesAdapter) {
            ColorableTitlesAdapter colorableTitlesAdapter = ((ColorableTitlesAdapter) adapter);
            colorableTitlesAdapter.setTitleColorResource(R.color.item_list_title_predictive);
            colorableTitlesAdapter.setSubtitleColorResource(R.color.color_list_item_subtitle_predictive);
        }

        return adapter;
    }

    /**
     * These TabInfo overrides swap only the row layout, plus the image key for tracks; keys, ids
     * and request data still come from the base tab.
     */
    @Override
    public TabInfo getTabAlbuns(ArrayList<HashMap<String, String>> itemsAlbuns) {
        TabInfo t = super.getTabAlbuns(itemsAlbuns);
        t.layout_item = R.layout.item_list_album_search_predictive;
        return t;
    }

    @Override
    public TabInfo getTabArtistas(ArrayList<HashMap<String, String>> itemsAlbuns) {
        TabInfo t = super.getTabArtistas(itemsAlbuns);
        t.layout_item = R.layout.item_list_artist_predictivesearch;
        return t;
    }

    @Override
    public TabInfo getTabMusicas(ArrayList<HashMap<String, String>> itemsAlbuns) {
        TabInfo t = super.getTabMusicas(itemsAlbuns);
        t.layout_item = R.layout.item_list_tracks_artist_predictive;
        // Names the item field that holds the image shown on each track row.
        t.tag_image = "albumCover";
        return t;
    }

    @Override
    public TabInfo getTabRadios(ArrayList<HashMap<String, String>> itemsAlbuns) {
        TabInfo t = super.getTabRadios(itemsAlbuns);
        // Radio rows reuse the track row layout.
        t.layout_item = R.layout.item_list_tracks_artist_predictive;
        return t;
    }

    @Override
    public TabInfo getTabPlaylist(ArrayList<HashMap<String, String>> itemsAlbuns){
        TabInfo t = super.getTabPlaylist(itemsAlbuns);

        t.layout_item = R.layout.item_list_playlist_predective;
        return t;
    }

    @Override
    public boolean hasSearchResult() {
        // False for null and for empty results, so an empty response counts as no result when
        // showHistory picks a layout.
        return  searchResults != null && !searchResults.isEmpty();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes, so searchResults and
        // the adapters survive activity recreation.
        setRetainInstance(true);
        searchHelper = new SearchPredictiveHistory(getContext());
        if (this.getArguments() != null) {
            // Each argument key is removed after it is read, so a later recreation does not replay
            // the same query or results.
            if (this.getArguments().containsKey("searchQueryKey")) {
                String keyValue = getArguments().getString("searchQueryKey");
                previousResultQuery = keyValue;
                this.getArguments().remove("searchQueryKey");
            }

            if (this.getArguments().containsKey("searchResultsKey")) {
                String keyValue = getArguments().getString("searchResultsKey");
                // Decoded with Gson from the JSON form that getSearchResults produces. A null
                // string yields null, and malformed JSON throws.
                previousSearchResults = new Gson().fromJson(keyValue, SearchPredictiveResults.class);
                this.getArguments().remove("searchResultsKey");
            }
        }
        // Must run before any radio tap, because those handlers cast this controller to
        // ControllerFavorites.
        secondaryController = getSecondaryController();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // These keys are read back in onViewCreated; the results are stored as a Serializable, not
        // as JSON.
        savedInstanceState.putString("searchWrite", currentText);
        savedInstanceState.putSerializable("searchPredictiveResults", searchResults);


        // The alert's values, style and layout id are saved only while a more-options alert is
        // showing, so onViewCreated can rebuild and reopen it.
        if (vAlert != null
                && vAlert instanceof ViewAlertMoreOption
                && vAlert.isShowing()) {
            ViewAlertMoreOption viewAlertMoreOption = (ViewAlertMoreOption) vAlert;
            HashMap<String, String> values = viewAlertMoreOption.getValues();
            int style = viewAlertMoreOption.getStyle();
            int idLayout = viewAlertMoreOption.getIdLayout();

            savedInstanceState.putSerializable("moreOptionsAlertValues", values);
            savedInstanceState.putInt("moreOptionsAlertStyle", style);
            savedInstanceState.putInt("moreOptionsAlertIdLayout", idLayout);
        }
    }

    @Override
    public void onResume() {
        // Every cast below throws ClassCastException if the host activity is not a
        // ResponsiveUIActivity.
        super.onResume();
        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(true, ApaManager.getInstance().getMetadata().getString("Tittle"));
        ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
        // Focus is dropped on each resume, so the search field does not come back focused.
        if (searchView.hasFocus()) {
            searchView.clearFocus();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.search_predictive, container, false);
        // Inflated without attaching; onViewCreated then looks up the search view, the cancel
        // label and the list inside it.
        return rootView;
    }

    @Override
	public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        // Saved instance state wins over back-navigation arguments. Both are applied before
        // currentText is written into the search view below.
        if (savedInstanceState != null) {
            currentText = savedInstanceState.getString("searchWrite");
            searchResults = (SearchPredictiveResults) savedInstanceState.getSerializable("searchPredictiveResults");
            Serializable viewAlertValues = savedInstanceState.getSerializable("moreOptionsAlertValues");
            if (viewAlertValues instanceof HashMap) {
                HashMap<String, String> maisOpcoesValues = (HashMap<String, String>) viewAlertValues;
                int style = savedInstanceState.getInt("moreOptionsAlertStyle");
                int idLayout = savedInstanceState.getInt("moreOptionsAlertIdLayout");
                // Rebuilt from the saved values, style and layout id, then shown again.
                vAlert = new ViewAlertMoreOption(this, style, idLayout, true, maisOpcoesValues);
                vAlert.setMaisOpcoes(maisOpcoesValues);
                vAlert.show();
            }
        } else if(this.getArguments() != null
                && this.getArguments().getBoolean("isFromBackNavigation", false)) {
            this.currentText = this.getArguments().getString("queryFromBackNavigation");
            this.searchResults = (SearchPredictiveResults) this.getArguments().getSerializable("searchResultsFromBackNavigation");
            // The back-navigation pair fills the one-shot previous fields only if onCreate did not
            // already fill them.
            if(previousSearchResults == null) {
                previousSearchResults = searchResults;
            }
            if(previousResultQuery == null) {
                previousResultQuery = currentText;
            }
            // Guarded because this view's search view is looked up only further down; the query is
            // set again there from currentText.
            if(this.searchView != null ) {
                this.searchView.setQuery(this.currentText, false);
            }
            // Reset so that a later view recreation does not restore the same back-navigation
            // state a second time.
            this.getArguments().putBoolean("isFromBackNavigation", false);
            this.getArguments().putString("queryFromBackNavigation", null);
            this.getArguments().putSerializable("searchResultsFromBackNavigation", null);
        }
		// Create and initialize components
		super.onViewCreated(rootView, savedInstanceState);
		this.rootView.setBackgroundResource(R.color.search_background_predictive);
        viewCancel = (TextView) rootView.findViewById(R.id.search_predictive_cancel);
        viewCancel.setText(ApaManager.getInstance().getMetadata().getString("gracenote_cancel"));
        viewCancel.setOnClickListener(this.cancelListener);

		searchView = (SearchView) rootView.findViewById(R.id.search_view);
        // The stored search term is blanked every time the view is created.
        DiskUtility.getInstance().setValueDataStorage(getActivity(), "searchTerm", "");
		// Get the search view, configure it
		if (searchView != null) {
			searchView.setIconified(true);
			// With iconifiedByDefault false, the text field stays expanded instead of collapsing
			// to an icon.
			searchView.setIconifiedByDefault(false);

			// The listener is registered first, so the text set below can reach onQueryTextChange;
			// restored non-empty text then starts a fresh request, and empty text shows the
			// history.
			searchView.setOnQueryTextListener(this);
			searchView.setQuery(currentText, false);

            searchView.setQueryHint(ApaManager.getInstance().getMetadata().getString("message_hint_busca"));


			// A non-empty inherited searchWrite replaces the text just restored from currentText.
			if (Util.isNotEmpty(searchWrite)) {
                searchView.setQuery(searchWrite, false);
            }

            if(!this.hasFocusSearch){
                searchView.clearFocus();
            }

            // Reaches the AppCompat internal text view by its id, since SearchView offers no
            // direct color setters.
            SearchView.SearchAutoComplete searchEditText = (SearchView.SearchAutoComplete) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
            searchEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.search_text));
            searchEditText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.search_text));
            // Gaining focus sets the static search flag, so the scroll listener installed in
            // onSearchSuccess hides the keyboard on the next scroll; losing focus leaves the flag
            // as it was.
            searchEditText.setOnFocusChangeListener((view, hasFocus) -> {
                if (view instanceof SearchView.SearchAutoComplete) {
                    if (hasFocus) {
                            search = hasFocus;
                    }
                }
            });

            LinearLayout searchEditFrame = (LinearLayout) searchView.findViewById(android.support.v7.appcompat.R.id.search_plate);
            searchEditFrame.setBackgroundResource(android.support.v7.appcompat.R.drawable.abc_textfield_search_default_mtrl_alpha);
            // setBackgroundColor replaces the drawable set on the line before, so the plate ends
            // up transparent.
            searchEditFrame.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

			// A track name from the Listening tab takes precedence over one passed in arguments. A
			// non-empty name is both typed in, which starts a search, and submitted, which logs
			// analytics and hides the keyboard.
			if (bundleListening != null) {
				// called from Listening tab, search for the given track name
				String songName = bundleListening.getString("searchTrack");
				if (songName != null && !songName.isEmpty()) {
                    searchView.setQuery(songName, true);
				}
			} else if (getArguments() != null) {
				String uriString = getArguments().getString("searchTrack");
				if (uriString != null && !uriString.isEmpty()) {
                    searchView.setQuery(uriString, true);
					// Clear the arguments in case it restores from background later
					getArguments().putString("searchTrack", "");
				}
			}
		}

        // Dividers are turned off for the section list.
        listSearch.setDivider(null);
        listSearch.setDividerHeight(0);

        // Runs last, once the search view and list are set up. Replayed results can replace
        // whatever the restored query text produced.
        shouldShowPreviousSearch();
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is replaced only while the fragment is attached and the left drawer is closed;
        // otherwise the existing menu is kept.
        if (isAdded() && !((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
            menu.clear();
            // Add the options related to the search menu
            inflater.inflate(R.menu.view_search_predictive_options_menu, menu);
        }
    }

    /**
     * Searching already happens on every text change, so submitting only sends an analytics event
     * with the query and hides the keyboard. Returning true marks the submit as handled, so
     * SearchView skips its default action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_BUSCA_CLICK", "ANALYTICS_KEY_SEARCH", query);
        Util.hideKeyboard(getActivity(), searchView);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing "ab" launches a request for "a" and then one for "ab"; launchSearchTask cancels
        // the "a" request if it is still pending.
        currentText = newText;
        // Arms the scroll listener so the first scroll after new results hides the keyboard.
        search = true;
        if(newText != null && newText.length() >= 1) {
            launchSearchTask(newText);
            viewCancel.setVisibility(View.VISIBLE);
        } else {
            // The empty branch clears the query and results and cancels any pending request before
            // showHistory, so a late response cannot come back for the cleared text.
            currentText = "";
            searchQuery = "";
            searchResults = null;

            // cancel current predictive search
            RequestMusicManager.getInstance().cancelPendingRequests(TAG);
            buscaEmptyTitle.setText(ApaManager.getInstance().getMetadata().getString("busca_empty_title"));
            buscaEmptySubtitle.setText(ApaManager.getInstance().getMetadata().getString("busca_empty_subtitle"));
            searchResults = null;
            viewCancel.setVisibility(View.GONE);
            showHistory();
        }
        return true;
    }

    @Override
    public void showHistory() {
        // Starts from a fresh sections adapter that holds only the Recent section; a later
        // onSearchSuccess call replaces it again.
        sectionsListAdapter = new SectionsListAdapter(getActivity());
        musicAdapterList = new ArrayList<>();

        ArrayList<HashMap<String, String>> history = searchHelper.getHistory();
        TabInfo recentsTabInfo = getRecentsTab(history);

        ListAdapter listAdapter = new ListAdapterRecentsSearch(this, activity.getLayoutInflater(), recentsTabInfo, listSearch);

        listAdapter.setRadiosListener(onClickRadio);//ouvinte para as rádios
        listAdapter.setOnRadioListener(selectedRadio -> {
            mRadio = (Radio) selectedRadio;
            if (mRadio != null) {
                showLoading();
                ((ControllerFavorites) secondaryController).isFavoriteRadio(mRadio.getRadioId());
            }

        });

        if(listAdapter.getCount() > 0) {
            // Tapping a recent entry records it again, with type 7.
            listAdapter.setHistoryClickListener(predectiveHash -> searchHelper.addToHistory(7, predectiveHash));

            // The header action wipes the stored history, then rebuilds this view so the section
            // disappears.
            Section section = getSection(Section.SectionType.RECENT, listAdapter, view -> {
                searchHelper.clearHistory();
                showHistory();
            });
            sectionsListAdapter.addSection(section);
        }

        listSearch.setAdapter(sectionsListAdapter);
        sectionsListAdapter.notifyDataSetChanged();
        // The empty-history layout shows only when there are neither results nor history entries;
        // otherwise the list layout is shown.
        if (!hasSearchResult() && history.isEmpty()) {
            layoutHistory.setVisibility(View.VISIBLE);
            layoutSearch.setVisibility(View.GONE);
        } else {
            layoutHistory.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.VISIBLE);
        }

        // With results present, the history adapter set above is replaced at once by the result
        // sections, so history alone is shown only when there are no results.
        if(hasSearchResult()) {
            onSearchSuccess(searchResults);
        }
    }

    /** Tab info shared by the recent history and the best result sections */
    private TabInfo getRecentsTab(ArrayList<HashMap<String, String>> items) {
        // Rows map albumName to the title and artistName to the subtitle, use albumCover as the
        // image and albumId as the id. The request id and URL come from an album search task.
        TabInfo result = new TabInfo();

        result.items = items;
        result.layout = R.layout.imu_content_list_search;
        result.layout_item = R.layout.item_list_album_newsearch;
        result.tag_image = "albumCover";

        String[] key_tags = {"title", "subtitle"};
        String[] key_values = {"albumName", "artistName"};

        result.key_tags = key_tags;
        result.key_values = key_values;
        result.key_id = "albumId";

        result.type_item = 2;

        result.id_request = 41;
        SocialSearchTask task = new SocialSearchTask(context, SocialSearchTask.Type.ALBUM);
        result.url_request = task.getUrl();
        return result;
    }

    /**
     * The section factory receives the current searchQuery. Every section hides its footer, uses
     * the shared header sizes and gets the given header action, which may be null.
     */
    private Section getSection(Section.SectionType type, ListAdapter adapter, @Nullable View.OnClickListener clickListener) {
        Section section = SectionFactory.buildSection(type,
                getActivity(),
                context,
                searchQuery,
                adapter);

        section.setHideFooter(true);
        section.setHeaderTextSizeSP(SECTION_HEADER_TEXT_SIZE_SP);
        section.setHeaderActionSizeSP(SECTION_ACTION_TEXT_SIZE_SP);
        section.setHeaderActionClickListener(clickListener);

        return section;
    }

    private Section getSection(Section.SectionType type, ListAdapter adapter) {
        // Used where a section has no header action, such as the best result.
        return getSection(type, adapter, null);
    }

    private void launchSearchTask(final String query) {
        // Stored before the task is built, so the section headers and showSearchDetail use this
        // query.
        this.searchQuery = query;
        SearchConfig searchConfig = ApaManager.getInstance().getMetadata().getSearchConfig();
        // Limits for each kind of result come from the search config. The success lambda's
        // parameter is the response and shadows the field; onSearchSuccess is what assigns the
        // field.
        SearchPredictiveTask task = new SearchPredictiveTask(getContext(), this, searchQuery);
        task.setTag(TAG);
        task.setMaxResultsUsers(searchConfig.getMaxUsers());
        task.setMaxResultsRadios(searchConfig.getMaxRadios());
        task.setMaxResultsAlbums(searchConfig.getMaxAlbums());
        task.setMaxResultsArtist(searchConfig.getMaxArtists());
        task.setMaxResultsPlaylist(searchConfig.getMaxPlaylists());
        task.setMaxResultsTracks(searchConfig.getMaxTracks());
        task.setOnRequestSuccess(searchResults -> onSearchSuccess(searchResults));
        task.setOnRequestFailed(throwable -> onSearchFail(throwable));

        // Pending requests with the same tag are cancelled before the new one is queued, so an
        // older, slower response does not overwrite the newer query.
        RequestMusicManager.getInstance().cancelPendingRequests(TAG);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so that none of them calls back into onSearchSuccess or
        // onSearchFail after the fragment is destroyed; the history helper is then closed.
        RequestMusicManager.getInstance().cancelPendingRequests(TAG);
        searchHelper.close();
     }

    private void onSearchFail(Throwable throwable) {
        GeneralLog.e(throwable);
        // Results are cleared and the empty state shows the no-result texts; the clear-history
        // button and history list are hidden, and the list loses its adapter.
        searchResults = null;
        layoutSearch.setVisibility(View.GONE);
        layoutHistory.setVisibility(View.VISIBLE);
        clearHistory.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        history_list_view.setVisibility(View.GONE);
        buscaEmptyTitle.setText(ApaManager.getInstance().getMetadata().getString("title_no_result_search"));
        buscaEmptySubtitle.setText(ApaManager.getInstance().getMetadata().getString("subtitle_no_result_search"));
        listSearch.setAdapter(null);

    }

    private void onSearchSuccess(SearchPredictiveResults data) {
        // Each render rebuilds the adapter and the music adapter list from scratch, so sections
        // never pile up across queries.
        sectionsListAdapter = new SectionsListAdapter(getActivity());
        musicAdapterList = new ArrayList<>();
        searchResults = data;

        // Sections appear in priority order, provided they have rows. With priority ["tracks",
        // "albums"], the tracks section comes first and the albums section second.
        for (String sectionRule: ApaManager.getInstance().getMetadata().getSearchConfig().getSearchPriority()) {
            GeneralLog.d(TAG, "Adding section: " + sectionRule, new Object[0]);
            addSectionByType(sectionRule, data);
        }

        listSearch.setAdapter(sectionsListAdapter);
        sectionsListAdapter.notifyDataSetChanged();


        layoutHistory.setVisibility(View.GONE);
        layoutSearch.setVisibility(View.VISIBLE);

        // Installed on each render, replacing the previous listener.
        listSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The static flag is consumed once: the first scroll state change after typing
                // clears it, focuses the list and hides the keyboard. Later scrolls do nothing
                // until the text changes or the field gains focus again.
                if(SearchPredictiveFragment.search) {
                    SearchPredictiveFragment.search = false;
                    view.requestFocus();
                    Util.hideKeyboard(view);
                }
            }


            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    private View.OnClickListener showMoreOnClickListener(int pos) {
        // The position is captured now, but searchQuery and searchResults are read when the header
        // action is clicked.
        return view -> showSearchDetail(pos);
    }

    private void showSearchDetail(int pos) {
        FragmentActivity activity = getActivity();
        // Nothing happens unless the host activity is a ResponsiveUIActivity. The bundle carries
        // the query, the section position as "type" and the serializable results.
        if (!(activity instanceof ResponsiveUIActivity)) {
            return;
        }

        Bundle extras = new Bundle();
        extras.putString("query", searchQuery);
        extras.putInt("type", pos);
        extras.putSerializable("searchPredictiveResults", searchResults);

        ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.SEARCH_DETAIL.setBundle(extras));
    }

    /**
     * Menus are compared by identity, and only the five stored adapters are reached; the adapter
     * whose menu just opened keeps its items open.
     */
    private void closeAllMenusExceptFor(ListAdapter adapter) {
        if (artistAdapter != null
                && artistAdapter != adapter) {
            artistAdapter.closeItems();
        }
        if (albumAdapter != null
                && albumAdapter != adapter) {
            albumAdapter.closeItems();
        }
        if (playlistAdapter != null
                && playlistAdapter != adapter) {
            playlistAdapter.closeItems();
        }
        if (tracksAdapter != null
                && tracksAdapter != adapter) {
            tracksAdapter.closeItems();
        }
        if (bestResultAdapter != null
                && bestResultAdapter != adapter) {
            bestResultAdapter.closeItems();
        }
    }

    //region Subscribes
    @Subscribe
    public void startDownload(StartDownload event) {
        // These handlers forward to the base receivers using the adapter shown at the moment of
        // the event; since each render replaces that adapter, events update the current list.
        startDownloadReceiver(sectionsListAdapter, event);
    }

    @Subscribe
    public void finishDownload(FinishDownload event) {
        finishDownloadReceiver(sectionsListAdapter, event);
    }

    @Subscribe
    public void freeDownload(FreeDownload event) {
        freeDownloadReceiver(sectionsListAdapter, event);
    }

    @Subscribe
    public void deletePhonogram(DeletePhonogram event) {
        deletePhonogramReceiver(sectionsListAdapter, event);
    }

    @Subscribe
    public void queuedDownload(QueueDownload event) {
        queueDownloadReceiver(sectionsListAdapter, event);
    }
    //endregion


    @Override
    public String getSearchQuery() {
        // Returns the live text, which is empty after clearing, rather than searchQuery, the last
        // query sent.
        return currentText;
    }

    @Override
    public String getSearchResults() {
        // Serialized with Gson into the form onCreate decodes from "searchResultsKey"; null
        // results give the string "null".
        return new Gson().toJson(searchResults, SearchPredictiveResults.class);
    }

    private void shouldShowPreviousSearch() {
        // With both a query and results, the query is put in the field unsubmitted and the stored
        // results are rendered directly. With only a query, it is submitted, which triggers a new
        // search. Either way, both fields are cleared afterwards.
        if(Util.isNotEmpty(previousResultQuery) && previousSearchResults != null) {
            searchView.setQuery(previousResultQuery, false);
            onSearchSuccess(previousSearchResults);
        } else if(Util.isNotEmpty(previousResultQuery)) {
            searchView.setQuery(previousResultQuery, true);
        }
        previousResultQuery = null;
        previousSearchResults = null;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> item, int idRequest, View positionView) {
        // nothing to do here
    }

    @Override
    public ControllerCommon getSecondaryController(){
        // A new controller is created on each call; onCreate stores one, and the radio handlers
        // cast it.
        return new ControllerFavorites(getContext(), this);
    }
}
