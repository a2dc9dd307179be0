/*
 * Runs the predictive search screen as the view half of an MVP pair: onCreate builds a presenter
 * over a model, onViewCreated hands the presenter the SearchView's query listener, and the
 * presenter calls back into the show, update and navigation methods here. Search results become a
 * list of SearchSection objects, one per non-empty result kind, and a single vertical RecyclerView
 * renders them through a SearchSectionAdapter. Each section builds its own adapter lazily, wiring
 * its clicks straight to presenter methods. The `sections` field is the shared state: event bus
 * handlers, the menu coordinator and the update methods walk it to refresh or reconfigure the
 * current adapters. The fragment is registered on the event bus from onCreate to onDestroy.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.AlbumAdapter;
import com.alrarix.adapters.ArtistAdapter;
import com.alrarix.adapters.GenresAdapter;
import com.alrarix.adapters.MenuOptions;
import com.alrarix.adapters.MenuOptionsAbstractAdapter;
import com.alrarix.adapters.PlaylistAdapter;
import com.alrarix.adapters.RadioSearchAdapter;
import com.alrarix.adapters.SearchAlbumAdapter;
import com.alrarix.adapters.SearchMultiTypeAdapter;
import com.alrarix.adapters.SearchPodcastAdapter;
import com.alrarix.adapters.SearchSectionAdapter;
import com.alrarix.adapters.SearchTrackAdapter;
import com.alrarix.adapters.TrackAdapter;
import com.alrarix.adapters.UserSearchAdapter;
import com.alrarix.adapters.decorations.MarginDecoration;
import com.alrarix.dialogs.RoamingDialog;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.SearchSection;
import com.alrarix.interfaces.mvp.NewSearchPredictiveMVP;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.Genre;
import com.alrarix.models.NewSearchPredictiveResults;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.mvp.models.NewSearchPredictiveModel;
import com.alrarix.presenter.NewSearchPredictivePresenter;
import com.alrarix.utils.AlertZeroConfig;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.DeletePlaylistFromDialog;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.events.UpdateRadioPlaying;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * The fragment is both the MVP view and the menu-open listener that every menu-capable section
 * adapter reports to, so it can keep at most one item menu open across all sections.
 */
public class NewSearchPredictiveFragment
        extends RecoverStateRecyclerViewFragment
        implements NewSearchPredictiveMVP.View, MenuOptionsAbstractAdapter.MenuOpenListener {
    
    /**
     * Outer list holding one row per section; its adapter is replaced by each show method and set
     * to null by clearResults.
     */
    private RecyclerView sectionRecycler;
    
    private SearchView searchView;
    
    private View progressBar;
    
    private View emptySearchLayout;
    
    private TextView emptySearchTitle;
    
    private TextView emptySearchSubtitle;
    private View cancelButton;
    private View mainContent;
    /**
     * True when onCreate received a saved state, meaning this instance was recreated by the system
     * rather than opened fresh; the presenter reads it through didChangeConfigurations().
     */
    private boolean didChangeConfigurations;
    /**
     * One decoration instance shared by every section except the genre grid, which returns null;
     * it is built in onCreate so it exists before any section asks for it.
     */
    private RecyclerView.ItemDecoration sectionsDecoration;
    
    private NewSearchPredictiveMVP.Presenter presenter;
    
    /**
     * Sections currently shown. showResults swaps in a new list, showSearchHistory clears and
     * refills this one, and showGenres appends to it, so its contents depend on the order of those
     * calls.
     */
    private List<SearchSection> sections = new ArrayList<>();
    
    /**
     * Builds sections in the iteration order of availableSections, not in the order of the switch
     * cases. Keys not matched by any case are ignored, and a key whose result list is empty adds
     * nothing. Example: keys iterating as "tracks", "bestresults", "foo", with three tracks and a
     * best result whose type is among the keys, give [TrackSection, BestResultSection].
     */
    private List<SearchSection> getSections(
            NewSearchPredictiveResults results,
            Set<String> availableSections,
            boolean isFreeUserExperience,
            boolean isOfflineMode
    ) {
        List<SearchSection> sections = new ArrayList<>();
        
        for (String section : availableSections) {
            switch (section) {
                case "playlists":
                    if (!results.getPlaylists().isEmpty()) {
                        sections.add(new PlaylistSection(
                                results.getPlaylists(),
                                isFreeUserExperience,
                                isOfflineMode
                        ));
                    }
                    break;
                case "albums":
                    if (!results.getAlbums().isEmpty()) {
                        sections.add(new AlbumSection(
                                results.getAlbums(),
                                isFreeUserExperience,
                                isOfflineMode
                        ));
                    }
                    break;
                case "radios":
                    if (!results.getRadios().isEmpty()) {
                        sections.add(new RadioSection(results.getRadios()));
                    }
                    break;
                case "tracks":
                    if (!results.getTracks().isEmpty()) {
                        sections.add(new TrackSection(
                                results.getTracks(),
                                isFreeUserExperience,
                                isOfflineMode
                        ));
                    }
                    break;
                case "artists":
                    // Artists take no free-user flag; only the offline flag decides their menu.
                    if (!results.getArtists().isEmpty()) {
                        sections.add(new ArtistSection(
                                results.getArtists(),
                                isOfflineMode
                        ));
                    }
                    break;
                case "podcast":
                    if (!results.getPodcasts().isEmpty()) {
                        sections.add(new PodcastSection(
                                results.getPodcasts(),
                                isFreeUserExperience,
                                isOfflineMode
                        ));
                    }
                    break;
                case "users":
                    if (!results.getUsers().isEmpty()) {
                        sections.add(new UserSection(results.getUsers()));
                    }
                    break;
                // A best result is shown only if its list is non-empty and its result type is
                // among the available keys, so a best result of a kind the screen does not list is
                // dropped.
                case "bestresults":
                    if (!results.getBestResult().getResults().isEmpty()
                            && results.getBestResult().isResultTypeInSections(availableSections)) {
                        sections.add(new BestResultSection(
                                results.getBestResult().getResults(),
                                isFreeUserExperience,
                                isOfflineMode
                        ));
                    }
                    break;
            }
        }
        
        return sections;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Without this the host never calls onCreateOptionsMenu and onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true);
        
        // A non-null bundle only arrives when the fragment is being recreated from saved state.
        didChangeConfigurations = savedInstanceState != null;
        
        sectionsDecoration = new MarginDecoration(
                getContext(),
                R.dimen.imu_normalSize_8dp,
                R.dimen.imu_normalSize_0dp,
                1
        );
    
        // The presenter must exist before onCreateView and onViewCreated, which both hand work to
        // it.
        NewSearchPredictiveModel model = new NewSearchPredictiveModel(getContext());
        presenter = new NewSearchPredictivePresenter(this, model);
    
        // Paired with the unregister in onDestroy; the subscriber methods below receive download,
        // play and playlist events during that whole span, including while the view is not
        // attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.view_search_predictive_options_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The profile action is hidden on this screen; the null check covers a menu that does not
        // contain that item.
        MenuItem item = menu.findItem(R.id.action_profile);

        if (item != null)
            item.setVisible(false);
    }


    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.search_predictive_new, container, false);
        
        mainContent = rootView.findViewById(R.id.main_content);
        
        searchView = rootView.findViewById(R.id.search_view);
        // setIconifiedByDefault(false) keeps the field expanded, so the search box is always open
        // when the screen appears.
        searchView.setIconified(true);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(mApaManager.getMetadata().getString("message_hint_busca"));
        
        emptySearchLayout = rootView.findViewById(R.id.empty_search_layout);
        emptySearchTitle = rootView.findViewById(R.id.empty_search_title);
        emptySearchSubtitle = rootView.findViewById(R.id.empty_search_subtitle);
        
        progressBar = rootView.findViewById(R.id.lnt_aguarde);
    
        cancelButton = rootView.findViewById(R.id.search_predictive_cancel);
        // The lambda reads the presenter at click time, which is set before any click can happen
        // because onCreate runs first.
        cancelButton.setOnClickListener(view -> presenter.onCancelButtonClick());
        
        // Reaches the SearchView's inner text field through its framework id so the typed text and
        // the hint can both use the search_text color.
        SearchView.SearchAutoComplete autoComplete = searchView.findViewById(com.facebook.R.id.search_src_text);
        autoComplete.setTextColor(ContextCompat.getColor(getContext(), R.color.search_text));
        autoComplete.setHintTextColor(ContextCompat.getColor(getContext(), R.color.search_text));
        
        sectionRecycler = rootView.findViewById(R.id.section_recycler);
        sectionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // This decoration spaces the section rows of the outer list; the shared sectionsDecoration
        // is a separate object.
        sectionRecycler.addItemDecoration(new MarginDecoration(
                getContext(),
                R.dimen.imu_normalSize_0dp,
                R.dimen.imu_normalSize_15dp,
                1
        ));
        
        return rootView;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    
        setTitle("");
        // presenter.onViewCreated runs before the query listener is attached, so query text set
        // during that call does not reach the presenter as a text change.
        presenter.onViewCreated();
        searchView.setOnQueryTextListener(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Moves focus to the main content so the search field does not hold focus when the screen
        // resumes.
        clearSearchViewFocus();
        
        if (uiCallback != null) {
            // All toolbar icons are shown first, then hidden again with argument 2 when offline,
            // so the offline state wins on every resume.
            uiCallback.showToolbarIcons();
            
            if (isOffline()) {
                uiCallback.hideToolbarIcons(2);
            }
        }
    }
    
    @Override
    public void onDestroy() {
        
        if (getArguments() == null && !isStateSaved()) {
            setArguments(new Bundle());
        }
        
        // The flag goes into the arguments bundle, which is kept with the fragment's saved state.
        // A later instance built from that state therefore reports isFromBackNavigation() as true.
        // A bundle is created first so the put never meets null arguments. Once the state is saved
        // (the activity stopped) no bundle can be set, and a fragment recreated from that state
        // knows it from didChangeConfigurations.
        if (getArguments() != null)
            getArguments().putBoolean("isFromBackNavigation", true);
    
        // Unregistering first stops event handlers from touching the sections while the presenter
        // is being torn down.
        BusProvider.getInstance().unregister(this);
        // Tells the presenter whether this destroy is part of a configuration change, so it can
        // tell a rotation apart from the user leaving the screen; with no activity it counts as a
        // final destroy.
        boolean isChangingConfiguration = getActivity() != null
                && getActivity().isChangingConfigurations();
        presenter.onDestroy(isChangingConfiguration);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard so it does not stay open over the next screen.
        Util.hideKeyboard(getContext(), searchView);
    }
    
    @Override
    public void clearResults() {
        // The adapter is detached before the list is cleared so the recycler never draws from
        // sections that no longer exist.
        sectionRecycler.setAdapter(null);
        sections.clear();
    }

    @Override
    public void clearSearchViewFocus() {
        // Focus goes to the main content, taking it off the search field.
        mainContent.requestFocus();
    }
    
    @Override
    public boolean didChangeConfigurations() {
        return didChangeConfigurations;
    }
    
    @Override
    public void showEmptySearchView() {
        // Clearing first empties `sections`, so later event handlers and update calls have no
        // stale adapters to refresh while the empty layout is up.
        clearResults();
        sectionRecycler.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.VISIBLE);
        emptySearchTitle.setText(mApaManager.getMetadata().getString("busca_empty_title"));
        emptySearchSubtitle.setText(mApaManager.getMetadata().getString("busca_empty_subtitle"));
    }

    @Override
    public void showNoResultsFoundView() {
        clearResults();
        sectionRecycler.setVisibility(View.GONE);
        emptySearchLayout.setVisibility(View.VISIBLE);
        emptySearchTitle.setText(mApaManager.getMetadata().getString("title_no_result_search"));
        emptySearchSubtitle.setText(mApaManager.getMetadata().getString("subtitle_no_result_search"));
    }
    
    @Override
    public void showResults(
            @NonNull NewSearchPredictiveResults results,
            @NonNull Set<String> availableSections,
            boolean isFreeUserExperience,
            boolean freemiumOffline
    ) {
        sectionRecycler.setVisibility(View.VISIBLE);
        emptySearchLayout.setVisibility(View.GONE);
        // The field is pointed at a new list; the previous list object is left as it was.
        sections = getSections(
                results,
                availableSections,
                isFreeUserExperience,
                freemiumOffline
        );
        // A new outer adapter is built on every call, then restoreRecycler reapplies the last
        // saved scroll position to it.
        sectionRecycler.setAdapter(new SearchSectionAdapter(sections));
    
        restoreRecycler();
    }
    
    @Override
    public void showSearchHistory(List<Object> history, boolean isFreeUserExperience, boolean freemiumOffline) {
        sectionRecycler.setVisibility(View.VISIBLE);
        emptySearchLayout.setVisibility(View.GONE);
        // History becomes the only section; a later showGenres call appends the genre grid after
        // it.
        sections.clear();
        sections.add(new SearchHistorySection(
                history,
                isFreeUserExperience,
                freemiumOffline
        ));
        sectionRecycler.setAdapter(new SearchSectionAdapter(sections));
    
        restoreRecycler();
    }
    
    @Override
    public void showGenres(final Genre[] genres) {
        // A null or empty array leaves the screen exactly as it was, including any empty-state
        // layout.
        if (genres != null && genres.length > 0) {
            sectionRecycler.setVisibility(View.VISIBLE);
            emptySearchLayout.setVisibility(View.GONE);
            // Appends rather than replaces, so genres appear below whatever sections are already
            // listed; this::onSuccess is the callback a genre tap invokes.
            sections.add(new GenreSection(genres, this::onSuccess));
            sectionRecycler.setAdapter(new SearchSectionAdapter(sections));
            restoreRecycler();
        }
    }
    
    /**
     * Converts the tapped genre into the recommendation Genre model from its alias and name, with
     * an empty third argument, and hands it to the HOME state. Nothing happens when uiCallback is
     * null.
     */
    public void onSuccess(@NonNull final Genre genre) {
        if (uiCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("home_genre", new com.alrarix.recommendation.model.Genre(genre.getGenreAlias(), genre.getGenreName(), ""));
            uiCallback.alteraEstadoEExecuta(ResponsiveUIState.HOME.setBundle(bundle));
        }
    }
    
    @Override
    public void restoreRecycler() {
        restoreLastPositionRecyclerview();
    }
    
    @Override
    public void showSearchDetail(int resultType, @NonNull String query) {
        // Navigation happens only when the host is a ResponsiveUIActivity; under any other host
        // the call does nothing.
        if (getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", resultType);
            bundle.putString("query", query);
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(
                    ResponsiveUIState.SEARCH_DETAIL.setBundle(bundle)
            );
        }
    }

    @Override
    public void showDetailPodcast(Podcast podcast) {
        Bundle bundle = new Bundle();
        // The podcast is stored under the key Podcast.getID() returns. The bundle is built even
        // when uiCallback is null, in which case it is simply discarded.
        bundle.putParcelable(Podcast.getID(), podcast);
        bundle.putBoolean("cachePSort", true);
        if (uiCallback != null) {
            uiCallback.alteraEstadoEExecuta(ResponsiveUIState.PODCAST_DETAIL.setBundle(bundle));
        }
    }

    @Override
    public void showInternalLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInternalLoading() {
        progressBar.setVisibility(View.GONE);
    }
    
    /**
     * Walks the current sections once. Each history section posts a history reload, while any
     * album, track or playlist section sets a flag, so presenter.refreshSearch runs at most once.
     * Example: sections [BestResult, Track, Album] set the flag twice but call refreshSearch once.
     */
    @Override
    public void refreshSearch() {
        boolean shouldCallForRefresh = false;
        
        for (SearchSection section : sections) {
            if (section instanceof SearchHistorySection) {
                // Posting defers the presenter call until after this loop, so a callback that
                // rewrites `sections` does not run while the list is still being iterated.
                new Handler().post(() -> presenter.showSearchHistoryIfExists());
            } else if (section instanceof AlbumSection
                    || section instanceof TrackSection
                    || section instanceof PlaylistSection) {
                shouldCallForRefresh = true;
            }
        }
        
        if (shouldCallForRefresh) {
            presenter.refreshSearch();
        }
    }
    
    @Override
    public boolean isFromBackNavigation() {
        // Reads the flag onDestroy writes into the arguments; it is false when there are no
        // arguments or the key was never set.
        return getArguments() != null
                && getArguments().getBoolean("isFromBackNavigation", false);
    }
    
    @Nullable
    @Override
    public String getDeeplinkQuery() {
        // The query is consumed: the key is removed after reading, so a first call might return
        // "abc" and every later call returns null.
        String query = null;
        
        if (getArguments() != null) {
            query = getArguments().getString("searchTrack");
            getArguments().remove("searchTrack");
        }
        
        return query;
    }
    
    @Override
    public RecyclerView getRecyclerView() {
        return sectionRecycler;
    }
    
    /**
     * Every download event below funnels into onDownloadStateChange. MAIN_ORDERED queues delivery
     * on the main thread even when the event is posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startDownload(StartDownload event) {
        onDownloadStateChange(event.getPhonogramId().intValue());
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void queueDownload(QueueDownload event) {
        onDownloadStateChange(event.getId());
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void finishDownload(FinishDownload event) {
        onDownloadStateChange(event.getPhonogramId().intValue());
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void freeDownlad(FreeDownload funBridge) {
        onDownloadStateChange(funBridge.getId());
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void deleteDownload(DeletePhonogram event) {
        onDownloadStateChange(event.getPhonogram_id());
    }
    
    /**
     * MAIN, unlike the download handlers, delivers at once when the event is posted from the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void takeDown(TakeDownPhonogram takeDown) {
        onDownloadStateChange(takeDown.getPhonogramId().intValue());
    }
    
    /**
     * Redraws every section's adapter. Calling getAdapter creates an adapter for any section that
     * has not built one yet.
     */
    private void onDownloadStateChange(int phonogramId) {
        for (SearchSection section : sections) {
            section.getAdapter().notifyDataSetChanged();
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPlay(StartPlay event) {
        // The phonogram id of the started item is turned into a string and passed on as the
        // playing radio id.
        setPlayingRadioId(String.valueOf(event.getPhonogram_id()));
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRadioPlaying(UpdateRadioPlaying event) {
        setPlayingRadioId(event.getRadioId());
    }
    
    /**
     * Only RadioSearchAdapter and SearchMultiTypeAdapter show radios, and the second covers both
     * best result and history sections; other adapters are skipped.
     */
    @Override
    public void setPlayingRadioId(String playingRadioId) {
        for (SearchSection section : sections) {
            if (section.getAdapter() instanceof RadioSearchAdapter) {
                ((RadioSearchAdapter) section.getAdapter()).setPlayingRadioId(playingRadioId);
            } else if (section.getAdapter() instanceof SearchMultiTypeAdapter) {
                ((SearchMultiTypeAdapter) section.getAdapter()).setPlayingRadioId(playingRadioId);
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeletePlaylistFromDialog event) {
        // Playlist removal is left to the presenter, which decides how the sections change.
        presenter.removePlaylist(event.getPlaylistId());
    }

    @Override
    public void onMenuOpened(MenuOptionsAbstractAdapter adapter, int position) {
        // Closes the menu of every other menu-capable adapter. The comparison is by identity, so
        // the adapter that just opened its menu keeps it open.
        for (SearchSection section : sections) {
            RecyclerView.Adapter menuAdapter = section.getAdapter();

            if (menuAdapter instanceof MenuOptionsAbstractAdapter
                    && menuAdapter != adapter) {
                ((MenuOptionsAbstractAdapter) menuAdapter).closeMenu();
            }
        }
    }
    
    @Override
    public void setCancelButtonVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the button takes no space when hidden.
        cancelButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void updateRadio(Radio radio) {
        // Redraws every adapter that can show radios.
        for (SearchSection section : sections) {
            if (section.getAdapter() instanceof RadioSearchAdapter
                    || section.getAdapter() instanceof SearchMultiTypeAdapter) {
                section.getAdapter().notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void updateArtist(ArtistVO artistVO) {
        // Artist data is pushed into the artist list and the mixed best result or history lists;
        // other adapters are not touched.
        for (SearchSection section : sections) {
            if (section.getAdapter() instanceof ArtistAdapter) {
                ((ArtistAdapter) section.getAdapter()).update(artistVO);
            } else if (section.getAdapter() instanceof SearchMultiTypeAdapter) {
                ((SearchMultiTypeAdapter) section.getAdapter()).update(artistVO);
            }
        }
    }
    
    @Override
    public void updateArtists() {
        // Full redraw of every adapter that can show artists.
        for (SearchSection section : sections) {
            if (section.getAdapter() instanceof ArtistAdapter
                    || section.getAdapter() instanceof SearchMultiTypeAdapter) {
                section.getAdapter().notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void setQuery(@NonNull String query, boolean submit) {
        // With submit true the listener attached in onViewCreated receives a submit; with false
        // only the text changes.
        searchView.setQuery(query, submit);
    }

    @Override
    public boolean shouldShowRoamingAlert(String selectkey){
        // Needs an attached context, because requireContext throws when the fragment is detached.
        return AlertZeroConfig.Companion.shouldShowRoamingAlert(selectkey, requireContext());
    }

    @Override
    public void showPossiblePaymentAlert(
            @NonNull GenericCallback<Boolean> callback
    ) {
        // The callback goes to the dialog, which reports the user's choice back through it; the
        // dialog is tagged with its class name.
        RoamingDialog.Companion.newInstance("selectedRadioKey", callback).show(getParentFragmentManager(), RoamingDialog.class.getSimpleName());
    }
    
    /**
     * Each section stores its data and menu options at construction and builds its adapter on
     * first request. Because getAdapter caches the adapter, listeners are wired once and later
     * refreshes reuse the same adapter.
     */
    public class TrackSection implements SearchSection {
        
        private final List<TrackVO> tracks;
        
        private final boolean isOffline;
        private final MenuOptions menuOptions;
        
        private TrackAdapter adapter;
        
        public TrackSection(List<TrackVO> tracks, boolean isFreeUserExperience, boolean isOffline) {
            this.tracks = tracks;
            this.isOffline = isOffline;
            // Orientation is read when the section is built, so the menu reflects the orientation
            // at that moment until new sections are made.
            this.menuOptions = isOffline
                    ? MenuOptions.forOffline(isLandScape())
                    : MenuOptions.getTrackMenuOptions(isFreeUserExperience, isLandScape());
        }
        
        @Override
        public RecyclerView.LayoutManager getLayoutManager(Context context) {
            return SearchSection.super.getLayoutManager(context);
        }
        
        @Nullable
        @Override
        public RecyclerView.ItemDecoration getDecoration() {
            return sectionsDecoration;
        }
        
        @NonNull
        @Override
        public RecyclerView.Adapter getAdapter() {
            // The field is typed TrackAdapter but holds a SearchTrackAdapter; every click kind is
            // forwarded to a matching presenter method.
            if (adapter == null) {
                adapter = new SearchTrackAdapter(tracks, menuOptions, isOffline);
                adapter.setMenuOpenListener(getMenuOpenListener());
                adapter.setItemClickListener(presenter::onTrackClick);
                adapter.setAddIconClickListener(presenter::onTrackAddClick);
                adapter.setDownloadIconClickListener(presenter::onTrackDownloadClick);
                adapter.setPlayIconClickListener(presenter::onTrackPlayClick);
                adapter.setShowMoreIconClickListener(presenter::showTrackMenu);
            }
            
            return adapter;
        }
        
        @Nullable
        @Override
        public String getMainHeaderText() {
            return mApaManager.getMetadata().getString("tab_musicas");
        }
        
        @Nullable
        @Override
        public String getSecondaryHeaderText() {
            return mApaManager.getMetadata().getString("see_more");
        }
        
        @Override
        public void onSecondaryHeaderClick() {
            // Passes the fixed code 0 to the presenter; each section passes its own code.
            presenter.onSectionShowMoreClick(0);
        }
    }
    
    /**
     * Same shape as TrackSection, with album menu options and album click handlers.
     */
    public class AlbumSection implements SearchSection {
        
        private final List<AlbumVO> albums;
        
        private final boolean isOffline;
        private final MenuOptions menuOptions;
        
        private AlbumAdapter adapter;
        
        private AlbumSection(List<AlbumVO> albums, boolean isFreeUserExperience, boolean isOffline) {
            this.albums = albums;
            this.isOffline = isOffline;
            this.menuOptions = isOffline
                    ? MenuOptions.forOffline(isLandScape())
                    : MenuOptions.getAlbumMenuOptions(isFreeUserExperience, isLandScape());
        }
        
        @Override
        public RecyclerView.LayoutManager getLayoutManager(Context context) {
            return SearchSection.super.getLayoutManager(context);
        }
        
        @Nullable
        @Override
        public RecyclerView.ItemDecoration getDecoration() {
            return sectionsDecoration;
        }
        
        @NonNull
        @Override
        public RecyclerView.Adapter getAdapter() {
            // Album adapters get no separate menu handler; the show-more icon goes to
            // onAlbumShowMoreClick.
            if (adapter == null) {
                adapter = new SearchAlbumAdapter(albums, menuOptions, isOffline);
                adapter.setMenuOpenListener(getMenuOpenListener());
                adapter.setItemClickListener(presenter::onAlbumClick);
                adapter.setPlayIconClickListener(presenter::onAlbumPlayClick);
                adapter.setDownloadIconClickListener(presenter::onAlbumDownloadClick);
                adapter.setAddIconClickListener(presenter::onAlbumAddClick);
                adapter.setShowMoreIconClickListener(presenter::onAlbumShowMoreClick);
            }
            
            return adapter;
        }
        
        @Nullable
        @Override
        public String getMainHeaderText() {
            return mApaManager.getMetadata().getString("tab_albuns");
        }
        
        @Nullable
        @Override
        public String getSecondaryHeaderText() {
            return mApaManager.getMetadata().getString("see_more");
        }
        
        @Override
        public void onSecondaryHeaderClick() {
            // Passes the fixed code 2.
            presenter.onSectionShowMoreClick(2);
        }
    }
    
    /**
     * Playlist section; unlike tracks and albums it wires no add-icon listener.
     */
    public class PlaylistSection implements SearchSection {
        
        private final List<PlaylistVO> playlists;
        private final MenuOptions menuOptions;
        
        private PlaylistAdapter adapter;
        private boolean isOffline;
        
        public PlaylistSection(List<PlaylistVO> playlists, boolean isFreeUserExperience, boolean isOffline) {
            this.playlists = playlists;
            this.isOffline = isOffline;
            this.menuOptions = isOffline
                    ? MenuOptions.forOffline(isLandScape())
                    : MenuOptions.getPlaylistMenuOptions(isFreeUserExperience, isLandScape());
        }
        
        @Override
        public RecyclerView.LayoutManager getLayoutManager(Context context) {
            return SearchSection.super.getLayoutManager(context);
        }
        
        @Nullable
        @Override
        public RecyclerView.ItemDecoration getDecoration() {
            return sectionsDecoration;
        }
        
        @NonNull
        @Override
        public RecyclerView.Adapter getAdapter() {
            // The plain PlaylistAdapter is used here, with no search-specific subclass.
            if (adapter == null) {
                adapter = new PlaylistAdapter(playlists, menuOptions, isOffline);
                adapter.setMenuOpenListener(getMenuOpenListener());
                adapter.setItemClickListener(presenter::onPlaylistClick);
                adapter.setPlayIconClickListener(presenter::onPlaylistPlayClick);
                adapter.setDownloadIconClickListener(presenter::onPlaylistDownloadClick);
                adapter.setShowMoreIconClickListener(presenter::onPlaylistShowMoreClick);
            }
            
            return adapter;
        }
        
        @Nullable
        @Override
        public String getMainHeaderText() {
            return mApaManager.getMetadata().getString("tab_playlist");
        }
        
        @Nullable
        @Override
        public String getSecondaryHeaderText() {
            return mApaManager.getMetadata().getString("see_more");
        }
        
        @Override
        public void onSecondaryHeaderClick() {
            // Passes the fixed code 1.
            presenter.onSectionShowMoreClick(1);
        }
    }
    
    public class ArtistSection implements SearchSection {
        
        private final List<ArtistVO> artists;
        
        private final MenuOptions menuOptions;
        
        private ArtistAdapter adapter;
        
        public ArtistSection(List<ArtistVO> artists, boolean isOffline) {
            this.artists = artists;
            // Offline, artists get an empty menu rather than an offline menu.
            this.menuOptions = isOffline
                    ? MenuOptions.getEmpty()
                    : MenuOptions.getArtistMenuOptions(isLandScape());
        }
        
        @Override
        public RecyclerView.LayoutManager getLayoutManager(Context context) {
            return SearchSection.super.getLayoutManager(context);
        }
        
        @Nullable
        @Override
        public RecyclerView.ItemDecoration getDecoration() {
            return sectionsDecoration;
        }
        
        @NonNull
        @Override
        public RecyclerView.Adapter getAdapter() {
            if (adapter == null) {
                // The third constructor argument is always false, whatever the offline flag.
                adapter = new ArtistAdapter(artists, menuOptions, false);
                adapter.setMenuOpenListener(getMenuOpenListener());
                adapter.setItemClickListener(presenter::onArtistClick);
                adapter.setFavoriteIconClickListener(presenter::onArtistFavoriteClick);
                adapter.setShareIconClickListener(presenter::onArtistShareClick);
            }
            
            return adapter;
        }
        
        @Nullable
        @Override
        public String getMainHeaderText() {
            return mApaManager.getMetadata().getString("tab_artistas");
        }
        
        @Nullable
        @Override
        public String getSecondaryHeaderText() {
            return mApaManager.getMetadata().getString("see_more");
        }
        
        @Override
        public void onSecondaryHeaderClick() {
            // Passes the fixed code 3.
            presenter.onSectionShowMoreClick(3);
        }
    }
    
    /**
     * Radio section with no menu options or menu-open listener, so onMenuOpened never closes it.
     */
    public class RadioSection implements SearchSection {
        
        private final List<Radio> radios;
        
        private RadioSearchAdapter adapter;
        
        private RadioSection(List<Radio> radios) {
            this.radios = radios;
        }
        
        @Override
        public RecyclerView.LayoutManager getLayoutManager(Context context) {
            return SearchSection.super.getLayoutManager(context);
        }
        
        @Nullable
        @Override
        public RecyclerView.ItemDecoration getDecoration() {
            return sectionsDecoration;
        }
        
        @NonNull
        @Override
        public RecyclerView.Adapter getAdapter() {
            if (adapter == null) {
                // presenter::onRadioBinded is handed to the adapter's constructor as its bind
                // callback.
                adapter = new RadioSearchAdapter(radios, presenter::onRadioBinded);
                adapter.setItemClickListener(presenter::onRadioClick);
                adapter.setThreeDotClickListener(presenter::onRadioMenuClick);
            }
            
            return adapter;
        }
        
        @Nullable
        @Override
        public String getMainHeaderText() {
            return mApaManager.getMetadata().getString("radios");
        }
        
        @Nullable
        @Override
        public String getSecondaryHeaderText() {
            return mApaManager.getMetadata().getString("see_more");
        }
        
        @Override
        public void onSecondaryHeaderClick() {
            // Passes the fixed code 21.
            presenter.onSectionShowMoreClick(21);
        }
    }
    
    /**
     * User section: only item clicks are wired.
     */
    public class UserSection implements SearchSection {
        
        private final List<UserVO> users;
        
        private UserSearchAdapter adapter;
        
        private UserSection(List<UserVO> users) {
            this.users = users;
        }
        
        @Override
        public RecyclerView.LayoutManager getLayoutManager(Context context) {
            return SearchSection.super.getLayoutManager(context);
        }
        
        @Nullable
        @Override
        public RecyclerView.ItemDecoration getDecoration() {
            return sectionsDecoration;
        }
        
        @NonNull
        @Override
        public RecyclerView.Adapter getAdapter() {
            if (adapter == null) {
                adapter = new UserSearchAdapter(users);
                adapter.setItemClickListener(presenter::onUserClick);
            }
            
            return adapter;
        }
        
        @Nullable
        @Override
        public String getMainHeaderText() {
            return mApaManager.getMetadata().getString("tab_users");
        }
        
        @Nullable
        @Override
        public String getSecondaryHeaderText() {
            return mApaManager.getMetadata().getString("see_more");
        }
        
        @Override
        public void onSecondaryHeaderClick() {
            // Passes the fixed code 5.
            presenter.onSectionShowMoreClick(5);
        }
    }
    
    /**
     * Shows a mixed list of result kinds in one adapter. Menu options for each kind are chosen
     * when the adapter is first built, using the same offline and free-user rules as the
     * single-kind sections. SearchHistorySection extends it.
     */
    public class BestResultSection implements SearchSection {
        
        private final List<Object> bestResults;
        private final boolean isFreeUserExperience;
        
        private final boolean isOffline;
        
        private SearchMultiTypeAdapter adapter;
        
        private BestResultSection(List<Object> bestResults, boolean isFreeUserExperience, boolean isOffline) {
            this.bestResults = bestResults;
            this.isFreeUserExperience = isFreeUserExperience;
            this.isOffline = isOffline;
        }
        
        @Override
        public RecyclerView.LayoutManager getLayoutManager(Context context) {
            return SearchSection.super.getLayoutManager(context);
        }
        
        @Nullable
        @Override
        public RecyclerView.ItemDecoration getDecoration() {
            return sectionsDecoration;
        }
        
        @NonNull
        @Override
        public RecyclerView.Adapter getAdapter() {
            // This adapter needs both the per-kind listeners (radio, user, podcast) and the shared
            // item and icon listeners, which the presenter routes by the tapped item's kind.
            if (adapter == null) {
                adapter = new SearchMultiTypeAdapter(bestResults, isOffline);
                adapter.setMenuOpenListener(getMenuOpenListener());
                adapter.setAlbumMenuOptions(isOffline
                        ? MenuOptions.forOffline(isLandScape())
                        : MenuOptions.getAlbumMenuOptions(isFreeUserExperience, isLandScape()));
                adapter.setArtistMenuOptions(isOffline
                        ? MenuOptions.getEmpty()
                        : MenuOptions.getArtistMenuOptions(isLandScape()));
                adapter.setPlaylistMenuOptions(isOffline
                        ? MenuOptions.forOffline(isLandScape())
                        : MenuOptions.getPlaylistMenuOptions(isFreeUserExperience, isLandScape()));
                adapter.setTrackMenuOptions(isOffline
                        ? MenuOptions.forOffline(isLandScape())
                        : MenuOptions.getTrackMenuOptions(isFreeUserExperience, isLandScape()));
                adapter.setRadioClickListener(presenter::onRadioClick);
                adapter.setRadioThreeDotClickListener(presenter::onRadioMenuClick);
                adapter.setRadioBindListener(presenter::onRadioBinded);
                adapter.setUserClickListener(presenter::onUserClick);
                adapter.setPodcastClickListener(presenter::onPodcastClick);

                adapter.setItemClickListener(presenter::onBestResultClick);
                adapter.setAddIconClickListener(presenter::onBestResultAddClick);
                adapter.setDownloadIconClickListener(presenter::onBestResultDownloadClick);
                adapter.setShowMoreIconClickListener(presenter::onBestResultShowMoreClick);
                adapter.setFavoriteIconClickListener(presenter::onBestResultFavoriteClick);
                adapter.setPlayIconClickListener(presenter::onBestResultPlayClick);
                adapter.setShareIconClickListener(presenter::onBestResultShareClick);
            }
            
            return adapter;
        }
        
        @Nullable
        @Override
        public String getMainHeaderText() {
            return mApaManager.getMetadata().getString("main_result");
        }
        
        @Nullable
        @Override
        public String getSecondaryHeaderText() {
            // A null secondary header, paired with the empty click handler below, means this
            // section has no see-more action.
            return null;
        }
        
        @Override
        public void onSecondaryHeaderClick() {
        
        }
    }
    
    /**
     * Genre grid; the only section with its own layout manager and no decoration.
     */
    public class GenreSection implements SearchSection {
        
        private final Genre[] genres;
        private final GenericCallback<Genre> callback;
        private GenresAdapter adapter;
        
        private GenreSection(Genre[] genres, GenericCallback<Genre> callback) {
            this.genres = genres;
            this.callback = callback;
        }
        
        @Override
        public RecyclerView.LayoutManager getLayoutManager(@NonNull final Context context) {
            // The span count comes from an integer resource, so it can differ between resource
            // configurations such as screen sizes.
            return new GridLayoutManager(context, context.getResources().getInteger(R.integer.genreSpanCount), RecyclerView.VERTICAL, false);
        }
        
        @Nullable
        @Override
        public RecyclerView.ItemDecoration getDecoration() {
            return null;
        }
        
        @NonNull
        @Override
        public RecyclerView.Adapter getAdapter() {
            if (adapter == null) {
                // Taps go to the callback passed in, which is the fragment's onSuccess.
                adapter = new GenresAdapter(genres, callback);
            }
            return adapter;
        }
        
        @Nullable
        @Override
        public String getMainHeaderText() {
            return mApaManager.getMetadata().getString("most_searched_genders");
        }
        
        @Nullable
        @Override
        public String getSecondaryHeaderText() {
            return null;
        }
        
        @Override
        public void onSecondaryHeaderClick() {
        
        }
    }
    
    /**
     * Reuses the whole best result adapter setup and only changes the header texts and the
     * secondary action, which clears the history through the presenter.
     */
    public class SearchHistorySection extends BestResultSection {
        
        private SearchHistorySection(
                List<Object> bestResults,
                boolean isFreeUserExperience,
                boolean freemiumOffline
        ) {
            super(bestResults, isFreeUserExperience, freemiumOffline);
        }
        
        @Nullable
        @Override
        public String getMainHeaderText() {
            return mApaManager.getMetadata().getString("recent_recent");
        }
        
        @Nullable
        @Override
        public String getSecondaryHeaderText() {
            return mApaManager.getMetadata().getString("limpar");
        }
        
        @Override
        public void onSecondaryHeaderClick() {
            presenter.onClearSearchHistoryClick();
        }
    }
    
    /**
     * Podcast section; when online it uses the album menu options.
     */
    public class PodcastSection implements SearchSection {
    
        private final List<Podcast> podcasts;
        private final boolean isOffline;
        private final MenuOptions menuOptions;
        
        private SearchPodcastAdapter adapter;
        
        private PodcastSection(List<Podcast> podcasts, boolean isFreeUserExperience, boolean isOffline) {
            this.podcasts = podcasts;
            this.isOffline = isOffline;
            this.menuOptions = isOffline
                    ? MenuOptions.forOffline(isLandScape())
                    : MenuOptions.getAlbumMenuOptions(isFreeUserExperience, isLandScape());
        }
    
        @Override
        public RecyclerView.LayoutManager getLayoutManager(Context context) {
            return SearchSection.super.getLayoutManager(context);
        }
    
        @Nullable
        @Override
        public RecyclerView.ItemDecoration getDecoration() {
            return sectionsDecoration;
        }
    
        @NonNull
        @Override
        public RecyclerView.Adapter getAdapter() {
            if (adapter == null) {
                // Menu options go to the adapter, but only item clicks are wired, and no menu-open
                // listener is set.
                adapter = new SearchPodcastAdapter(podcasts, menuOptions);
                adapter.setItemClickListener(presenter::onPodcastClick);
            }
        
            return adapter;
        }
    
        @Nullable
        @Override
        public String getMainHeaderText() {
            return mApaManager.getMetadata().getString("tab_podcasts");
        }
    
        @Nullable
        @Override
        public String getSecondaryHeaderText() {
            return mApaManager.getMetadata().getString("see_more");
        }
    
        @Override
        public void onSecondaryHeaderClick() {
            // Passes the fixed code 23.
            presenter.onSectionShowMoreClick(23);
        }
    }

    /**
     * Returns the fragment itself, so every section adapter reports menu openings to onMenuOpened.
     */
    private MenuOptionsAbstractAdapter.MenuOpenListener getMenuOpenListener() {
        return this;
    }
}
