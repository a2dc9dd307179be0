/*
 * Declares the view, model and presenter contracts for a predictive search screen. The presenter
 * takes search-box text as a SearchView.OnQueryTextListener and asks the model for results through
 * callbacks. It then hands the view those results, the model's section order, and flags for the
 * cache and for search-box focus. The model also holds a cached query and results, the last saved
 * query and the genre list, which can fill the view when there is nothing to show.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.Genre;
import com.alrarix.models.NewSearchPredictiveResults;

import java.util.List;
import java.util.Set;

public interface NewSearchPredictiveMVP {

    interface View extends BaseSearchMVP.View {

        boolean didChangeConfigurations();

        void setQuery(@NonNull String query, boolean submit);

        /**
         * fromCache tells the view whether these results are the cached ones. keepSearchViewFocus
         * decides whether the search box keeps focus. sectionOrder has the same type as
         * Model.getSectionOrder.
         */
        void showResults(@NonNull NewSearchPredictiveResults results, @NonNull Set<String> sectionOrder,
                         boolean fromCache, boolean keepSearchViewFocus);

        void setCancelButtonVisible(boolean visible);

        void clearSearchViewFocus();

        void clearResults();

        void restoreRecycler();

        void showInternalLoading();

        void hideInternalLoading();

        boolean isFromBackNavigation();

        @Nullable
        String getDeeplinkQuery();

        void showSearchDetail(int section, @NonNull String query);

        void showEmptySearchView();

        void showGenres(Genre[] genres);

        void showNoResultsFoundView();

        void showSearchHistory(List<Object> list, boolean forceClearAllRow, boolean animate);

    }

    interface Model extends BaseSearchMVP.Model {

        /**
         * Returns nothing, so the outcome comes back only through callback or errorCallback.
         * Callers must not expect results to exist when the call returns.
         */
        void requestSearch(String query, GenericCallback<NewSearchPredictiveResults> callback,
                           ErrorCallback errorCallback);

        Set<String> getSectionOrder();

        @Nullable
        NewSearchPredictiveResults getCachedResults();

        @Nullable
        String getCachedQuery();

        void getGenres(@NonNull final GenericCallback<Genre[]> callback);

        @Override
        void clearCache();

        void saveLastQuery(String query);

        String getLastQuery();

        void sendSearchAnalytics(String label);

    }

    /**
     * Because the presenter is also an OnQueryTextListener, it can be registered on the SearchView
     * directly and must implement onQueryTextSubmit and onQueryTextChange.
     */
    interface Presenter extends BaseSearchMVP.Presenter, SearchView.OnQueryTextListener {

        void removePlaylist(int position);

        void onCancelButtonClick();

        void refreshSearch();

        void onClearSearchHistoryClick();

        void showSearchHistoryIfExists();

        /**
         * Every best-result handler takes the clicked item, the full list it was shown in and its
         * index in that list.
         */
        void onBestResultClick(Object holderItem, List<Object> allData, int index);

        void onBestResultShowMoreClick(Object holderItem, List<Object> allData, int index);

        void onBestResultAddClick(Object holderItem, List<Object> allData, int index);

        void onBestResultFavoriteClick(Object holderItem, List<Object> allData, int index);

        void onBestResultDownloadClick(Object holderItem, List<Object> allData, int index);

        void onBestResultPlayClick(Object holderItem, List<Object> allData, int index);

        void onBestResultShareClick(Object holderItem, List<Object> allData, int index);

        void onSectionShowMoreClick(int sectionId);

    }

}
