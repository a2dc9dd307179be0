package com.alrarix.interfaces;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.customviews.DownloadIconView;

/**
 * Tells how far an item (track, list of tracks, album, playlist, episode) is downloaded, as one
 * of the codes 0 not downloaded, 1 downloaded, 2 waiting in the queue, 3 downloading and 4
 * partly downloaded; and turns a code into the download icon's state, the label shown beside it
 * and a name for the log.
 */
public interface DownloadStateProvider<T> {

    int getDownloadState(T item);

    static int toDownloadIconViewState(int state) {
        switch (state) {
            case 1:
                return DownloadIconView.STATE_COMPLETE;
            case 2:
                return DownloadIconView.STATE_QUEUED;
            case 3:
                return DownloadIconView.STATE_DOWNLOADING;
            case 4:
                return DownloadIconView.STATE_INCOMPLETE;
            default:
                return DownloadIconView.STATE_TO_DOWNLOAD;
        }
    }

    /**
     * The label of the download button: downloaded, downloading (also while queued), or download
     * for the rest.
     */
    static String toApaText(int state) {
        switch (state) {
            case 1:
                return ApaManager.getInstance().getMetadata().getString("downloaded_text");
            case 2:
            case 3:
                return ApaManager.getInstance().getMetadata().getString("downloading_text");
            default:
                return ApaManager.getInstance().getMetadata().getString("download_text");
        }
    }

    static String toString(int state) {
        switch (state) {
            case 0:
                return "NOT_DOWNLOADED";
            case 1:
                return "DOWNLOADED";
            case 2:
                return "ENQUEUED";
            case 3:
                return "DOWNLOADING";
            case 4:
                return "PARTIALLY_DOWNLOADED";
            default:
                return "UNKNOWN(" + state + ")";
        }
    }
}
