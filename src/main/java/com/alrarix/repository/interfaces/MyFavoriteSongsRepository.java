/*
 * Contract for loading favorite tracks with separate success and error callbacks. It also declares
 * its own cancelPendingRequests without extending BaseRepository. requestProfileTracks reports a
 * single Integer instead of a list. A downloadAll flag with a getter and setter accompanies the
 * bulk-download controls.
 */
package com.alrarix.repository.interfaces;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.TrackVO;

import java.util.List;

public interface MyFavoriteSongsRepository {

    void requestTracks(GenericCallback<List<TrackVO>> onGetTracks, ErrorCallback onError);

    void requestProfileTracks(GenericCallback<Integer> onGetTracks, ErrorCallback onError);

    void requestMyTracks(GenericCallback<List<TrackVO>> onGetTracks, ErrorCallback onError);

    void cancelPendingRequests();

    void downloadAllTracks();

    void cancelAllTracksDownload();

    boolean isEnqueueing();

    boolean isDownloadAll();

    void setDownloadAll(boolean downloadAll);
}
