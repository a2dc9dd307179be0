/*
 * Defines the saved albums screen: the Presenter loads albums from the Model, supports swipe
 * refresh, playback and analytics on taps, and answers which albums contain a given track.
 * Clearing caches and deleting every downloaded album are also Model operations, and deletion
 * reports completion through a CompleteCallback.
 */
package com.alrarix.interfaces.mvp;


import androidx.annotation.NonNull;

import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;

import java.util.List;

public interface MyAlbumsMVP {

	interface Model extends BaseMVP.Model {
		void sendAlbumAnalytics(AlbumVO album);

		void play(@NonNull AlbumVO album);

		void requestAlbums(GenericCallback<List<AlbumVO>> genericCallback, ErrorCallback errorCallback);

		/**
		 * Two cache clears are kept separate, one for local data and one for the API layer.
		 */
		void clearCache();

		void clearApiCache();

		void deleteAllDownloadedAlbums(CompleteCallback completeCallback);

		/**
		 * Returns the ids of albums holding the track; the Presenter's getAlbumsIds exposes the
		 * same lookup.
		 */
		List<Integer> getAlbumsIdsByTrackId(int trackId);
	}

    interface Presenter {

        void onViewCreated();

        void onSwipeRefresh();

        /**
         * The flag tells the Presenter whether the destroy is only a configuration change.
         */
        void onDestroy(boolean isChangingConfigurations);

        void onAlbumClick(AlbumVO selectedItem, List<AlbumVO> items, int position);

        void onAlbumLongClick(AlbumVO selectedItem, List<AlbumVO> items, int position);

        List<Integer> getAlbumsIds(int trackId);

        void onDeleteAllDownloadedAlbumsEvent();
    }

    /**
     * This View declares its own loading and empty-result methods instead of extending
     * FullScreenRecyclerMVP.View.
     */
    interface View extends BaseMVP.View {

        void hideInternalLoading();

        void setEmptyResultsText(String text);

        void setEmptyResultsVisible(boolean emptyResultsVisible);

        void setRefreshing(boolean refreshing);

        void showAlbums(List<AlbumVO> downloadAlbums);

        void showInternalLoading();
    }
}
