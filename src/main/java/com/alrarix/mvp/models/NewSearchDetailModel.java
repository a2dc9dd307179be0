/*
 * Runs a search for one result type and query, online or from the local database when offline, and
 * caches the last result. A static Cache keeps query, type and results across model instances. The
 * constructor clears the Cache when the type or query differs, and requestSearch returns cached
 * results before any lookup. The online path asks the predictive task for the selected type only,
 * sized by the search configuration. The offline path accepts database results only when at least
 * one list is non-empty.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.NewSearchDetailMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.tasks.NewSearchPredictiveTask;
import com.alrarix.models.NewSearchPredictiveResults;

public class NewSearchDetailModel extends BaseSearchModel implements NewSearchDetailMVP.Model {

    /**
     * Process-wide holder; clearCache drops it by nulling instance, so the next getInstance starts
     * empty.
     */
    public static class Cache {
    
        @Nullable
        public static Cache instance;
        
        @Nullable
        public String query;
        /**
         * Starts at 0 in a new holder, so a fresh holder already matches type 0.
         */
        public int searchType;
        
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
    
    private final Context context;
    private final int searchType;
    private final String query;

    /**
     * Used only by the offline lookup.
     */
    private DbInterface dbInterface;

    public NewSearchDetailModel(final Context context, final int type, final @NonNull String query) {
        super(context);

        this.context = context;
        searchType = type;
        this.query = query;
        dbInterface = DbInterfaceImpl.getInstance();

        clearCacheIfNecessary();
    }

    private void clearCacheIfNecessary() {
        Cache cache = Cache.instance;
        if (cache == null) return;

        String cachedQuery = cache.query;
        boolean cachedTypeNotEqual = cache.searchType != searchType;
        // A null cached query never counts as a mismatch, so then only the type decides. Example:
        // a holder with type 3 and null query is kept for a type-3 model.
        boolean cachedQueryNotEqual = cachedQuery != null && !cachedQuery.equals(query);
        if (cachedTypeNotEqual || cachedQueryNotEqual) {
            clearCache();
        }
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
    
    private void requestSearchOffline(final GenericCallback<NewSearchPredictiveResults> successCallback, final ErrorCallback errorCallback) {
    dbInterface.getSearchByType(query, searchType, ApaManager.getInstance().getMetadata().getSearchConfig(),
            results -> {
                if (isValidNewSearch(results)) {
                    Cache.getInstance().query = query;
                    Cache.getInstance().results = results;
                    Cache.getInstance().searchType = searchType;

                    successCallback.onSuccess(results);
                } else {
                    // Empty offline results are reported as a plain Exception without a message.
                    errorCallback.onError(new Exception());
                }
            }
    );
}
    
    private void requestSearchOnline(final GenericCallback<NewSearchPredictiveResults> successCallback, final ErrorCallback errorCallback) {
        NewSearchPredictiveTask searchTask = new NewSearchPredictiveTask(context);
        searchTask.setQuery(query);
        // The see-all size goes only to the list matching searchType; best results and every other
        // list get 0. Example: searchType 2 sets only the album limit.
        int searchTypeMaxResults = ApaManager.getInstance().getMetadata().getSearchConfig().getSeeAllSearch();
        searchTask.setMaxBestResults(0);
        searchTask.setMaxResultsUsers(searchType == 5 ? searchTypeMaxResults : 0);  //users
        searchTask.setMaxResultsRadios(searchType == 21 ? searchTypeMaxResults : 0);  //radios
        searchTask.setMaxResultsAlbums(searchType == 2 ? searchTypeMaxResults : 0);  //albums
        searchTask.setMaxResultsArtist(searchType == 3 ? searchTypeMaxResults : 0);  //artist
        searchTask.setMaxResultsTracks(searchType == 0 ? searchTypeMaxResults : 0);  //tracks
        searchTask.setMaxResultsPlaylist(searchType == 1 ? searchTypeMaxResults : 0);  //playlist

        searchTask.setOnRequestSuccess(results -> {
            // Query, results and type are stored together so a later model with the same type and
            // query reuses them.
            Cache.getInstance().query = query;
            Cache.getInstance().results = results;
            Cache.getInstance().searchType = searchType;

            successCallback.onSuccess(results);
        });
        searchTask.setOnRequestFailed(errorCallback::onError);
        sendRequest(searchTask);
    }
    
    @Override
    public void clearCache() {
        Cache cache = Cache.instance;
        if (cache == null) return;
        
        // searchType is left as it is; dropping instance is what makes the next holder start at 0.
        cache.results = null;
        cache.query = null;
        
        Cache.instance = null;
    }

    @NonNull
    @Override
    public String getSearchTerm() {
        // Example: query abc with type 2 gives the quoted "abc", the search_term_in text and the
        // albums tab text, separated by spaces.
        return "\"" + query + "\" " + getApaText("search_term_in") + " " + getSearchTypeString();

    }
    
    @Override
    public int getSearchType() {
        return searchType;
    }
    
    @Override
    @NonNull
    public String getSearchTypeString() {
        switch (searchType) {
            case 0: return getApaText("tab_musicas");  //tracks
            case 1: return  getApaText("tab_playlist");  //playlist
            case 2: return  getApaText("tab_albuns");  //albums
            case 3: return getApaText("tab_artistas");  //artist
            case 5: return getApaText("tab_users");  //users
            case 23: return getApaText("tab_podcasts");  //podcasts
            case 21: return getApaText("imu_tab_radios_title");  //radios
        }
        // Unknown type codes give an empty label.
        return "";
    }

    @Override
    public void requestSearch(GenericCallback<NewSearchPredictiveResults> successCallback, ErrorCallback errorCallback) {
        NewSearchPredictiveResults results = Cache.getInstance().results;
        // Cached results are returned without a new lookup and without checking the offline state.
        if (results != null) {
            successCallback.onSuccess(results);
        } else if (isOffline()) {
            requestSearchOffline(successCallback, errorCallback);
        } else {
            requestSearchOnline(successCallback, errorCallback);
        }
    }
    
}
