/*
 * Defines a paged artist albums screen: the Presenter asks the Model for a first batch, then for
 * more when the list is scrolled to the bottom. It uses canRequestMoreAlbums to stop paging, and
 * new items go to the View as an appended range.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;

import java.util.List;

public interface NewArtistAlbumsMVP {

    interface Presenter {
        void onViewCreated();

        void onDestroy(boolean isFinishing);

        /**
         * The item count received here can serve as the totalAlbums argument of requestMoreAlbums.
         */
        void onScrolledToBottom(int totalItemCount);

        void onAlbumClick(AlbumVO album, List<AlbumVO> albums, int position);
    }

    interface Model extends BaseMVP.Model {
        void requestStartingAlbums(GenericCallback<List<AlbumVO>> callback, ErrorCallback errorCallback);

        /**
         * Takes how many albums are already loaded, so the next batch starts after them.
         */
        void requestMoreAlbums(int totalAlbums, GenericCallback<List<AlbumVO>> callback, ErrorCallback errorCallback);

        void clearCache();

        boolean canRequestMoreAlbums();
    }

    interface View extends BaseMVP.View {
        void showAlbums(List<AlbumVO> albums);

        /**
         * Takes a start index and a count, so only the appended range is refreshed.
         */
        void notifyAlbumsAdded(int startIndex, int count);

        void setAlbumsLoading(boolean loading);
    }
}
