/*
 * Gives one combined download state for a list of tracks. A null or empty list gives 0, and any
 * track in the player's downloading ids gives 3. Otherwise database counts of downloaded and
 * enqueued tracks choose among 1, 2, 4 and 0. The instance lock makes calls run one at a time.
 */
package com.alrarix.managers.player;

import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.DownloadStateProvider;
import com.alrarix.models.TrackVO;

import java.util.List;

public class TrackListDownloadStateProvider implements DownloadStateProvider<List<TrackVO>> {

    private static final String TAG = TrackListDownloadStateProvider.class.getName();

    @Override
    public synchronized int getDownloadState(@Nullable List<TrackVO> tracks) {
        if(tracks == null || tracks.isEmpty()) {
            return logAndReturn(0);
        }
        if (isDownloading(tracks)) {
            return logAndReturn(3);
        }

        // The downloaded count is taken once and reused for both the full and the partial check.
        // Enqueued tracks are counted only when not every track is stored.
        int downloaded = countDownloaded(tracks);
        if (downloaded == tracks.size()) {
            // all downloaded
            return logAndReturn(1);

        } else if (countEnqueued(tracks) > 0) {
            // at least one is enqueued
            return logAndReturn(2);

        } else if (downloaded > 0) {
            // some have downloaded
            return logAndReturn(4);
        }

        // Reached when nothing is stored or enqueued; for example, 3 tracks with 0 stored and 0
        // enqueued.
        return logAndReturn(0);
    }

    /**
     * Any downloading id, narrowed to int, that matches a track's phonogram id counts as
     * downloading.
     */
    private static boolean isDownloading(List<TrackVO> tracks) {
        List<Long> downloadingIds = PlayerMusicManager.getInstance().getDownloadingIds();

        for (Long downloadingId : downloadingIds) {
            int phonogramId = downloadingId.intValue();
            for (TrackVO trackVO : tracks) {
                if (phonogramId == trackVO.getPhonogramId()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int countDownloaded(List<TrackVO> tracks) {
        return DbInterfaceImpl.getInstance().countDownloaded(tracks);
    }

    private static int countEnqueued(List<TrackVO> tracks) {
        return DbInterfaceImpl.getInstance().countEnqueued(tracks);
    }

    private static int logAndReturn(int state) {
        GeneralLog.d(TAG, DownloadStateProvider.toString(state));
        return state;
    }
}
