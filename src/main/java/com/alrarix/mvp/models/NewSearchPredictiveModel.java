/*
 * Serves predictive search results across all result types: online with a delayed send, or from
 * the local database when offline. The last query and results are cached in a static Cache. One
 * NewSearchPredictiveTask is built in the constructor with per-type limits from the search
 * configuration and reused for every query. Each online requestSearch cancels pending requests,
 * rebinds the task's query and callbacks, and sends it only if no newer query arrives within 500
 * ms. Each online search is tracked as a SearchEvent interaction that ends on success or failure.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.NewSearchPredictiveMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.NewSearchPredictiveTask;
import com.alrarix.models.Genre;
import com.alrarix.models.NewSearchPredictiveResults;
import com.alrarix.models.ParamComerciales;
import com.alrarix.models.SearchConfig;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.repository.GenreRepositoryImpl;
import com.alrarix.repository.interfaces.GenreRepository;
import com.alrarix.utils.BackgroundUtil;

import java.util.ArrayList;
import java.util.Set;

public class NewSearchPredictiveModel extends BaseSearchModel implements NewSearchPredictiveMVP.Model {
    
    private final Context context;
    private final DbInterface dbInterface;
    /**
     * Shared by every online search; each call overwrites its query and callbacks before sending.
     */
    private final NewSearchPredictiveTask searchTask;
    
    private String lastQuery;
    /**
     * Newest query waiting out the delay; cancelPendingRequests clears it so a scheduled send is
     * skipped.
     */
    private String enqueuedQuery;
    public final GenreRepositoryImpl mGenreRepository;
    
    public NewSearchPredictiveModel(Context context) {
        super(context);
        
        this.context = context;
        dbInterface = DbInterfaceImpl.getInstance();
        searchTask = new NewSearchPredictiveTask(context);
        
        SearchConfig searchConfig = ApaManager.getInstance().getMetadata().getSearchConfig();
        // A missing config falls back to a default SearchConfig so the limits below can still be
        // read.
        if (searchConfig == null) searchConfig = new SearchConfig();
        
        ParamComerciales paramComerciales = ApaManager.getInstance().getMetadata().getParamComerciales();
        // Radios are asked for only when the commercial params exist and their show-radios value
        // parses as true; otherwise the radio limit is 0.
        boolean showRadiosMenu = paramComerciales != null && Boolean.parseBoolean(paramComerciales.getShowRadiosMenu());
        
        searchTask.setMaxResultsUsers(searchConfig.getMaxUsers());
        searchTask.setMaxResultsRadios(showRadiosMenu ? searchConfig.getMaxRadios() : 0);
        searchTask.setMaxResultsAlbums(searchConfig.getMaxAlbums());
        searchTask.setMaxResultsArtist(searchConfig.getMaxArtists());
        searchTask.setMaxResultsTracks(searchConfig.getMaxTracks());
        searchTask.setMaxResultsPlaylist(searchConfig.getMaxPlaylists());
        
        mGenreRepository = new GenreRepositoryImpl(context, RequestMusicManager.getInstance());
    }
    
    private static void endInteraction(Context context) {
        // Marks the interaction as not served from cache before ending it.
        InteractionsManager.getInstance(context).addInteractionAttribute(InteractionsManager.Interaction.SearchEvent, InteractionsManager.Attribute.UsedCache, Boolean.FALSE);
        InteractionsManager.getInstance(context).endInteraction(InteractionsManager.Interaction.SearchEvent);
    }

    private boolean isValidNewSearch(NewSearchPredictiveResults newSearchPredictiveResults) {
        // True when any of playlists, albums, artists, podcasts or tracks is non-empty; users and
        // radios are not checked.
        return newSearchPredictiveResults.getPlaylists().size() > 0
                || newSearchPredictiveResults.getAlbums().size() > 0
                || newSearchPredictiveResults.getArtists().size() > 0
                || newSearchPredictiveResults.getPodcasts().size() > 0
                || newSearchPredictiveResults.getTracks().size() > 0;
    }
    
    // Sends the request after a short delay, only if no newer query was enqueued meanwhile
    private void sendRequestDelayed(final String query, final NewSearchPredictiveTask searchTask) {
        // Example: "ab" then "abc" within 500 ms sets enqueuedQuery to "abc", so the "ab" run
        // fails the check and only "abc" is sent.
        enqueuedQuery = query;
        BackgroundUtil.runOnUiThread(() -> {
            // Compared by string equality, so the same query entered twice within the delay lets
            // both scheduled runs send.
            if (query.equals(enqueuedQuery)) {
                sendRequest(searchTask);
            }
        }, 500L);
    }
    
    private static void startOrReplaceInteraction(Context context) {
        InteractionsManager.getInstance(context).startOrReplaceInteraction(InteractionsManager.Interaction.SearchEvent);
    }
    
    @Override
    public void cancelPendingRequests() {
        super.cancelPendingRequests();
        // Clearing enqueuedQuery makes any scheduled send see a mismatch and skip.
        enqueuedQuery = null;
    }
    
    @Override
    public void clearCache() {
        Cache cache = Cache.instance;
        if (cache == null) return;
        
        cache.query = null;
        cache.results = null;
        
        Cache.instance = null;
    }
    
    @Nullable
    @Override
    public String getCachedQuery() {
        // getInstance creates an empty holder if none exists, so the cached query and results come
        // back null rather than failing.
        return Cache.getInstance().query;
    }
    
    @Nullable
    @Override
    public NewSearchPredictiveResults getCachedResults() {
        return Cache.getInstance().results;
    }

    @Override
    public void getGenres(@NonNull final GenericCallback<Genre[]> genresCallback) {
        mGenreRepository.getGenres(false, new GenreRepository.GenresCallback() {
            @Override
            public void onError(final Throwable throwable) {
                // A genre failure is reported as success with an empty array, so the caller never
                // gets an error here.
                genresCallback.onSuccess(new Genre[0]);
            }

            @Override
            public void onSuccess(final Genre[] genres) {
                ArrayList<Genre> genreList = new ArrayList<>();
                for(Genre genre : genres){
                    // Drops genres whose alias is exactly "general"; a null alias is kept.
                    if(!"general".equals(genre.getGenreAlias())){
                        genreList.add(genre);
                    }
                }
                genresCallback.onSuccess(genreList.toArray(new Genre[0]));
            }
        });
    }
    
    @Override
    public String getLastQuery() {
        return lastQuery;
    }
    
    @Override
    public Set<String> getSectionOrder() {
        // Reads the config directly, without the default fallback the constructor uses.
        return ApaManager.getInstance().getMetadata().getSearchConfig().getSearchPriority();
    }
    
    @Override
    public void requestSearch(String query, GenericCallback<NewSearchPredictiveResults> successCallback, ErrorCallback errorCallback) {
        // Offline searches use neither the delay nor an interaction; only non-empty results are
        // cached and passed on.
        if (isOffline()) {
            dbInterface.getSearch(query, ApaManager.getInstance().getMetadata().getSearchConfig(),
                    results -> {
                        if (isValidNewSearch(results)) {
                            Cache.getInstance().query = query;
                            Cache.getInstance().results = results;

                            successCallback.onSuccess(results);
                        } else {
                            // Empty offline results are reported as a plain Exception without a
                            // message.
                            errorCallback.onError(new Exception());
                        }
                    }

            );
        } else {
            // Starting or replacing first means an unfinished earlier search's interaction is
            // replaced by this one.
            startOrReplaceInteraction(context);
            // Cancels earlier sends and clears enqueuedQuery before the new query is queued.
            cancelPendingRequests();
            searchTask.setQuery(query);
            searchTask.setOnRequestSuccess(results -> {
                Cache.getInstance().query = query;
                Cache.getInstance().results = results;
                
                successCallback.onSuccess(results);
                endInteraction(context);
            });
            searchTask.setOnRequestFailed(e -> {
                errorCallback.onError(e);
                endInteraction(context);
            });
            // The request goes out only after the delay, and only if this is still the newest
            // query.
            sendRequestDelayed(query, searchTask);
        }
    }
    
    @Override
    public void saveLastQuery(String query) {
        lastQuery = query;
    }
    
    @Override
    public void sendSearchAnalytics(String query) {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_BUSCA_CLICK", "ANALYTICS_KEY_SEARCH", query);
    }
    
    /**
     * Process-wide holder of the last predictive query and results, shared by all instances;
     * clearCache resets it.
     */
    public static class Cache {
    
        @Nullable
        public static Cache instance;
    
        @Nullable
        public String query;
    
        @Nullable
        public NewSearchPredictiveResults results;

        private Cache() {
    
        }
        
        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }
        
    }
    
}
