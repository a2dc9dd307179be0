/*
 * Works out a playlist's download state from the downloads database and the player's in-progress
 * download ids, and delivers it through a callback rather than a return value. The stored playlist
 * is fetched first, and the in-progress checks run before any counting, so a playlist that is both
 * partly stored and still downloading reports 3 or 2 rather than 1 or 4. Playlists without loaded
 * tracks are judged against the declared track total; playlists with loaded tracks are judged by
 * distinct phonogram ids. Each result is logged before it is delivered.
 */
package com.alrarix.managers.player;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.DownloadStateProvider;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.draralor.imk.utils.Util;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlaylistDownloadStateProvider implements DownloadStateProvider<PlaylistVO> {

    private static final String TAG = PlaylistDownloadStateProvider.class.getName();
    private final DbInterface downloadsDb = DbInterfaceImpl.getInstance();

    @Override
    public int getDownloadState(PlaylistVO playlist) {
        return 0;
    }

    /**
     * A phonogram listed twice is counted once; for example, ids 1, 1, 2, 3 give 3.
     */
    private static int countDifferentPhonograms(List<TrackVO> tracks) {
        Set<Integer> phonogramSet = new HashSet<>();

        for (TrackVO mediaTrackVO : tracks) {
            phonogramSet.add(mediaTrackVO.getPhonogramId());
        }

        return phonogramSet.size();
    }

    /**
     * True if any id in the player's downloading list matches a phonogram in the given tracks.
     * Each id is narrowed from long to int before the comparison.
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

    /**
     * True when an id the player links to this playlist also appears in the player's global
     * downloading list, meaning the two lists overlap.
     */
    private static boolean isDownloadingByIds(PlaylistVO playlist) {
        List<Integer> downloadingIds = PlayerMusicManager.getInstance().getDownloadingIdsByPlaylistId(playlist.getId());
        List<Long> enqueuedIds = PlayerMusicManager.getInstance().getDownloadingIds();
        for (Long enqueuedId : enqueuedIds) {
            int phonogramId = enqueuedId.intValue();
            for (Integer downloadingId : downloadingIds) {
                if (phonogramId == downloadingId) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void logAndResponse(GenericCallback<Integer> callback, int state) {
        GeneralLog.d(TAG, DownloadStateProvider.toString(state));
        callback.onSuccess(state);
    }

    /**
     * True when the player holds any downloading id for this playlist, without checking the global
     * list. Both branches test it only after the stricter downloading check fails, so it yields
     * state 2 and never masks 3.
     */
    private static boolean isDownloadingOrEnqueued(@NonNull PlaylistVO playlist) {
        List<Integer> downloadingIds = PlayerMusicManager.getInstance()
                .getDownloadingIdsByPlaylistId(playlist.getId());

        return downloadingIds.size() > 0;
    }

    public synchronized void getDownloadStateCallback(PlaylistVO playlist, GenericCallback<Integer> response) {
        if (playlist == null) {
            logAndResponse(response, 0);
            return;
        }
        synchronized (downloadsDb) {
            downloadsDb.getDownloadedPlaylist(playlist.getId(), result -> {
                    // No stored playlist means nothing of it was downloaded.
                    if (result == null) {
                        logAndResponse(response, 0);
                        return;
                    }

                    // Playlist without loaded tracks
                    if (playlist.getTrackList() == null || !Util.isNotEmpty(playlist.getTrackList())) {

                        if (isDownloadingByIds(playlist)) {
                            logAndResponse(response, 3);

                        } else if (isDownloadingOrEnqueued(playlist)) {
                            logAndResponse(response, 2);

                        } else {
                            List<Integer> takedownPhonograms = downloadsDb.getTakedownPhonogramsByPlaylist(playlist.getId());
                            // No tracks are loaded, so the total comes from getNumTracks, and
                            // taken-down phonograms count as done. For example, 10 tracks with 8
                            // stored and 2 taken down give 1; 8 stored with none taken down give
                            // 4.
                            if (Util.isNotEmpty(result.getTrackList()) && (result.getTrackList().size() + takedownPhonograms.size() >= playlist.getNumTracks())) {
                                logAndResponse(response, 1);

                            } else if (Util.isNotEmpty(result.getTrackList())) {
                                logAndResponse(response, 4);

                            } else {
                                logAndResponse(response, 0);
                            }
                        }

                    } else {
                        if (isDownloading(playlist.getTrackList())) {
                            logAndResponse(response, 3);

                        } else if (isDownloadingOrEnqueued(playlist)) {
                            logAndResponse(response, 2);

                        } else if (Util.isNotEmpty(result.getTrackList())) {
                            List<TrackVO> dbTracks = result.getTrackList();
                            List<TrackVO> playlistTracks = playlist.getTrackList();

                            int totalPhonograms = countDifferentPhonograms(playlistTracks);
                            // The playlist is complete if the stored count equals the loaded
                            // count, or if it repeats phonograms and the stored count equals the
                            // distinct count. For example, phonograms 1, 1, 2, 3, 4 give 4
                            // distinct, so 4 stored tracks report 1.
                            if ((playlistTracks.size() > totalPhonograms && totalPhonograms == dbTracks.size()) || dbTracks.size() == playlistTracks.size()) {
                                logAndResponse(response, 1);

                            } else {
                                List<Integer> takedownPhonograms = downloadsDb.getTakedownPhonogramsByPlaylist(playlist.getId());
                                // Taken-down phonograms can fill the gap. With 4 distinct
                                // phonograms, 3 stored plus 1 taken down report 1, while 2 stored
                                // with none taken down report 4.
                                if (dbTracks.size() + takedownPhonograms.size() >= totalPhonograms) {
                                    logAndResponse(response, 1);

                                } else {
                                    logAndResponse(response, 4);
                                }
                            }

                        } else {
                            logAndResponse(response, 0);
                        }
                    }

            });
        }
    }
}
