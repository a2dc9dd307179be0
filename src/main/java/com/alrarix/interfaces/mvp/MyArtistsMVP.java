/*
 * Defines the saved artists screen: the Presenter loads artists through the Model with success and
 * error callbacks, supports swipe refresh and sends analytics when an artist is tapped.
 */
package com.alrarix.interfaces.mvp;


import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.ArtistVO;

import java.util.List;

public interface MyArtistsMVP {
	interface Model extends BaseMVP.Model {
		void sendArtistAnalytics(ArtistVO artist);

		void requestArtists(GenericCallback<List<ArtistVO>> callback, ErrorCallback errorCallback);

		/**
		 * As with albums, local and API caches are cleared separately.
		 */
		void clearCache();

		void clearApiCache();
	}

    interface Presenter {

        void loadData();

        void onSwipeRefresh();

        void onDestroy(boolean isChangingConfigurations);

        void onArtistClick(ArtistVO selectedItem, List<ArtistVO> items, int position);
    }

    /**
     * Reuses the full-screen list View for the not-found message and the inner loading indicator.
     */
    interface View extends FullScreenRecyclerMVP.View {

        void setRefreshing(boolean refreshing);

        void showArtists(List<ArtistVO> downloadArtists);
    }
}
