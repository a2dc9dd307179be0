/*
 * Gives one track's download state by checking, in order, its stored download error, the player's
 * in-progress ids, the enqueued table and the downloaded table; the first match wins.
 */
package com.alrarix.managers.player;

import com.alrarix.databasemanager.downloads.DownloadErrorEntity;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.DownloadStateProvider;
import com.alrarix.models.TrackVO;

public class TrackDownloadStateProvider implements DownloadStateProvider<TrackVO> {

    @Override
    public int getDownloadState(TrackVO track) {
        int phonogramId = track.getPhonogramId();

        DownloadErrorEntity trackError = DbInterfaceImpl.getInstance()
                .getDownloadError(phonogramId);

        // Reaching the retry limit clears the error and re-enqueues the track, so this call has a
        // side effect. It reports 2 even when the error message is a takedown, because this check
        // comes first.
        if (trackError != null && trackError.getRetryCount() >= DbInterfaceImpl.getInstance().getDownloadErrorMaxRetries()) {
            reDownloadTrack(track);
            return 2;
        }
        else if (trackError != null && ("phonogram_takedown".equals(trackError.getMessage()) || "corrupted_key_error".equals(trackError.getMessage())) ) {
            return 5;
        }
        else if (PlayerMusicManager.getInstance().getDownloadingIds().contains((long) phonogramId)) {
            return 3;

        } else if (DbInterfaceImpl.getInstance().getEnqueuedTrackById(track.getPhonogramId()) != null) {
            return 2;

        } else if (DbInterfaceImpl.getInstance().getDownloadedTrackById(track.getPhonogramId()) != null) {
            return 1;
        }
        return 0;
    }

    /**
     * Removes the download error of the track from the DB and enqueues a new download
     */
    private void reDownloadTrack(TrackVO mediaTrackVO) {
        // The error row is removed first so that later state checks no longer find it and do not
        // start another re-download.
        DbInterfaceImpl.getInstance().removeErrorTrack(mediaTrackVO.getPhonogramId());
        PlayerMusicManager playerMusicManager = PlayerMusicManager.getInstance();
        playerMusicManager.downloadErrorTrack(mediaTrackVO);
    }

}
