/*
 * Declares the contract for a paged list of an artist's albums. The Model loads a first batch,
 * loads further batches given how many albums are already loaded, and reports whether more remain;
 * the View shows the list, appends ranges and toggles a loading state; the Presenter reacts to
 * reaching the bottom, album clicks and destruction.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.AlbumVO;

import java.util.List;

public interface ArtistAlbumsMVP {

    interface View extends FullScreenRecyclerMVP.View {

        /**
         * positionStart and amount describe the range just appended, so only the new rows need
         * refreshing.
         */
        void notifyAlbumsAdded(int positionStart, int amount);

        void setAlbumsLoading(boolean loading);

        void showAlbums(List<AlbumVO> albums, boolean canRequestMoreAlbums);
    }

    interface Model extends BaseMVP.Model {

        boolean canRequestMoreAlbums();

        void requestStartingAlbums(GenericCallback<List<AlbumVO>> listener, ErrorCallback errorCallback);

        void requestMoreAlbums(int albumsLoaded, GenericCallback<List<AlbumVO>> listener, ErrorCallback errorCallback);

        void play(AlbumVO album);

        void download(AlbumVO album);

        void removeDownloads(AlbumVO album);

        /**
         * Download state arrives asynchronously as an Integer through the callback, unlike
         * ArtistTracksMVP.Model, which returns it directly.
         */
        void getDownloadState(AlbumVO album, GenericCallback<Integer> listener);

        void clearCache();

        void cancelPendingDownloads(AlbumVO album);
    }

    interface Presenter {
        void onViewCreated();

        void onAlbumsScrolledToBottom(int loadedAlbums);

        void onAlbumClick(AlbumVO album, List<AlbumVO> albums, int position);

        void onDestroy(boolean changingConfiguration);
    }
}
