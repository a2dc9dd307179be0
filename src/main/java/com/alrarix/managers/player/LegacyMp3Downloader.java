/*
 * Queues track downloads for the player library's IMPlayer and runs at most two at a time.
 * download adds to the enqueued list, and maybeStartNextDownload moves entries into the active
 * list and calls player.download. The ActivityListener callbacks match results back by phonogram
 * id, notify the caller's DownloadListener, drop the entry from the active list and start the next
 * one. start must run before the first download, because it creates the player and registers the
 * listener. isServiceBound follows the player's onReady and onDisconected callbacks, and download,
 * cancelDownload, removeDownload, stopDownloads and maybeStartNextDownload are synchronized on
 * this instance.
 */
package com.alrarix.managers.player;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.offline.DownloadListener;
import com.alrarix.playermanager.offline.LegacyDownloadManager;
import com.alrarix.playermanager.offline.MediaDownloader;
import com.alrarix.playermanager.offline.TrackDownloader;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.Utils;
import com.alrarix.utils.BackgroundUtil;
import com.jalterio.android.libimusicaplayer.ActivityListener;
import com.jalterio.android.libimusicaplayer.DownloadConfig;
import com.jalterio.android.libimusicaplayer.IMKException;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.jalterio.android.libimusicaplayer.IMPlayerListener;
import com.jalterio.android.libimusicaplayer.MusicInfo;
import com.jalterio.android.libimusicaplayer.MusicMetrics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LegacyMp3Downloader implements TrackDownloader {
    /**
     * Cap on the size of the active list; maybeStartNextDownload refills it up to this size.
     */
    private static final int MAX_SIMULTANEOUS_DOWNLOADS = 2;

    private final String TAG = getClass().getSimpleName();
    /**
     * Downloads handed to the player that are still waiting for a completion or error callback.
     */
    private final LinkedList<Download> activeDownloads;
    /**
     * First-in, first-out queue: poll takes the oldest entry first.
     */
    private final LinkedList<Download> enqueuedDownloads;
    private final Context context;
    private final LegacyDownloadManager legacyDownloadManager;
    private final ConfigPlayer configPlayer;
    private IMPlayer player;
    private MediaDownloader.OnServiceConnectedListener onServiceConnectedListener;
    /**
     * Set by the player's onReady and cleared by onDisconected.
     */
    private boolean isServiceBound;

    public LegacyMp3Downloader(Context context, ConfigPlayer configPlayer, LegacyDownloadManager legacyDownloadManager) {
        this.context = context;
        this.legacyDownloadManager = legacyDownloadManager;
        this.activeDownloads = new LinkedList<>();
        this.enqueuedDownloads = new LinkedList<>();
        this.configPlayer = configPlayer;
    }

    /**
     * Linear search that returns the first entry with a matching id, or null.
     */
    private static Download findDownloadByPhonogramId(int phonogramId, List<Download> downloadList) {
        for (Download download : downloadList)
            if (phonogramId == download.trackVO.getPhonogramId())
                return download;

        return null;
    }

    private ActivityListener getActivityListener() {
        return new ActivityListener() {
            @Override
            public void bm_onStart(MusicMetrics mp) {
                // Do nothing
            }

            @Override
            public void onCompletePlay() {
                // Do nothing
            }

            @Override
            public void onError(IMKException e) {
                // Errors for ids not in the active list, such as downloads already canceled, are
                // ignored.
                Download download = findDownloadByPhonogramId(e.getIdPhonogram().intValue(), activeDownloads);
                if (download != null) {
                    download.listener.onDownloadFailed(e);
                    activeDownloads.remove(download);
                    maybeStartNextDownload();
                }
            }

            @Override
            public void onFinishBuffering() {
                // Do nothing
            }

            @Override
            public void onFinishDownload() {
                // Do nothing
            }

            @Override
            public void onFinishSave(MusicInfo musicInfo) {
                // Do nothing
            }

            @Override
            public void onFinishSaveStorage(MusicInfo musicInfo) {
                // Completion is signalled on save to storage. The track gets an empty license key
                // array and the streaming URL as its origin, then its listener is notified on the
                // UI thread.
                Download download = findDownloadByPhonogramId(musicInfo.getPhonogramId().intValue(), activeDownloads);
                if (download != null) {
                    download.trackVO.setOfflineLicenseKeys(new byte[0]);
                    download.trackVO.setOriginDownloadUri(musicInfo.getStreamingURL());
                    BackgroundUtil.runOnUiThread(() -> download.listener.onDownloadCompleted());
                    // Removing the entry before refilling frees the slot that
                    // maybeStartNextDownload checks.
                    activeDownloads.remove(download);
                    maybeStartNextDownload();
                }
            }

            @Override
            public void onIniting() {
                // Do nothing
            }

            @Override
            public void onPreperedPlay() {
                // Do nothing
            }

            @Override
            public void onPreperedSave(MusicInfo musicInfo) {
                // Do nothing
            }

            @Override
            public void onProgressBuffering(int progress) {
                // Do nothing
            }

            @Override
            public void onProgressSave(MusicInfo musicInfo) {
                // Do nothing
            }

            @Override
            public void onStartBuffering() {
                // Do nothing
            }

            @Override
            public void onStartDownload() {
                // Do nothing
            }

            @Override
            public void onStartPlay() {
                // Do nothing
            }

            @Override
            public void onStartSave(MusicInfo musicInfo) {
                // Do nothing
            }

            @Override
            public void onStartSaveStorage(MusicInfo musicInfo) {
                // Do nothing
            }

            @Override
            public void onStopPlay() {
                // Do nothing
            }

            @Override
            public void onThirtySecondPlay(MusicInfo musicInfo) {
                // Do nothing
            }
        };
    }

    /**
     * Keeps starting queued downloads until two are active or the queue is empty. Example: with
     * one active and three queued, one more starts and two stay queued.
     */
    private synchronized void maybeStartNextDownload() {
        while (activeDownloads.size() < MAX_SIMULTANEOUS_DOWNLOADS && !enqueuedDownloads.isEmpty()) {
            // When the app is in the background and background work is restricted, every queued
            // and active download is canceled instead of started.
            if (!Utils.isAppOnForeground(context) && Utils.isBackgroundRestricted(context)) {
                GeneralLog.e(TAG, "Downloads stopped due background restrictions");
                stopDownloads();
                return;
            }
            Download download = enqueuedDownloads.poll();
            TrackVO trackVO = download.trackVO;

            // The entry joins the active list and its listener hears onDownloadStarted before the
            // player is asked to fetch it.
            activeDownloads.add(download);
            download.listener.onDownloadStarted();
            String groupId = "";
            // A track with playlist id 0 gets an empty group id. Otherwise the group id reads like
            // "id=12&position=3" for playlist 12, position 3.
            if (trackVO.getPlaylistId() != 0) {
                groupId = "id=" + String.valueOf(trackVO.getPlaylistId()) + "&position=" + String.valueOf(trackVO.getPosition());
            }

            // player is created only by start(), so start must have run before anything is
            // dequeued.
            player.download(trackVO.getPhonogramId(), 0, groupId, "10");
        }
    }

    @Override
    public synchronized void cancelDownload(int phonogramId) {
        // Active entries are searched before queued ones; an id found in neither list is ignored
        // and no listener is called.
        Download download = findDownloadByPhonogramId(phonogramId, activeDownloads);
        if (download != null) {
            download.listener.onDownloadCanceled();
            activeDownloads.remove(download);
        } else {
            download = findDownloadByPhonogramId(phonogramId, enqueuedDownloads);
            if (download != null) {
                download.listener.onDownloadCanceled();
                enqueuedDownloads.remove(download);
            }
        }
    }

    @Override
    public synchronized void deleteAllDownloadsFromDisk() {
        legacyDownloadManager.deleteAll();
    }

    @Override
    public synchronized void download(TrackVO trackVO, DownloadListener downloadListener) {
        // Duplicates are not checked here; isAlreadyEnqueued can be used first to avoid queuing
        // the same track twice.
        enqueuedDownloads.add(new Download(trackVO, downloadListener));
        maybeStartNextDownload();
    }

    @Override
    public synchronized List<Long> getActiveDownloadIds() {
        // Only active downloads are reported, with each int id widened to long.
        List<Long> activePhonogramIds = new ArrayList<>();
        for (Download download : activeDownloads) {
            activePhonogramIds.add((long) download.trackVO.getPhonogramId());
        }
        return activePhonogramIds;
    }

    @Override
    public synchronized List<Integer> getPhonogramIdsByAlbumId(String albumId) {
        List<Integer> phonogramIds = new ArrayList<>();
        for (Download download : activeDownloads) {
            if (download.trackVO.getAlbumId().equals(albumId))
                phonogramIds.add(download.trackVO.getPhonogramId());
        }

        for (Download download : enqueuedDownloads) {
            if (download.trackVO.getAlbumId().equals(albumId))
                phonogramIds.add(download.trackVO.getPhonogramId());
        }
        return phonogramIds;
    }

    @Override
    public synchronized List<Integer> getPhonogramIdsByPlaylistId(int playlistId) {
        List<Integer> phonogramIds = new ArrayList<>();
        for (Download download : activeDownloads) {
            if (download.trackVO.getPlaylistId() == playlistId)
                phonogramIds.add(download.trackVO.getPhonogramId());
        }

        for (Download download : enqueuedDownloads) {
            if (download.trackVO.getPlaylistId() == playlistId)
                phonogramIds.add(download.trackVO.getPhonogramId());
        }
        return phonogramIds;
    }

    @Override
    public boolean isAlreadyEnqueued(TrackVO trackVO) {
        for (Download activeDownload : activeDownloads)
            if (activeDownload.trackVO.getPhonogramId() == trackVO.getPhonogramId())
                return true;

        for (Download enqueuedDownload : enqueuedDownloads)
            if (enqueuedDownload.trackVO.getPhonogramId() == trackVO.getPhonogramId())
                return true;

        return false;
    }

    @Override
    public synchronized boolean isDownloading() {
        return !activeDownloads.isEmpty();
    }

    @Override
    public boolean isServiceBound() {
        return isServiceBound;
    }

    @Override
    public synchronized void removeDownload(TrackVO trackVO) {
        // Cancels first, so the track is out of both lists before its stored file and register are
        // deleted.
        cancelDownload(trackVO.getPhonogramId());
        if (legacyDownloadManager.exists(trackVO.getPhonogramId()))
            legacyDownloadManager.delete(trackVO.getPhonogramId());
    }

    @Override
    public void setOnServiceConnectedListener(MediaDownloader.OnServiceConnectedListener listener) {
        onServiceConnectedListener = listener;
    }

    @Override
    public void start() {
        // The config's hashCode is used as the key under which the activity listener is
        // registered.
        DownloadConfig downloadConfig = DownloadConfigUtil.getDownloadConfig(context);

        player = IMPlayer.Instance(context);
        player.setDownloadConfig(downloadConfig);
        player.addActivityListener(downloadConfig.hashCode(), getActivityListener());

        // onReady marks the service bound and notifies the listener from
        // setOnServiceConnectedListener, if one is set; a listener set after onReady is not called
        // for that connection.
        player.initialize(downloadConfig, new IMPlayerListener() {
            @Override
            public void onDisconected() {
                isServiceBound = false;
            }

            @Override
            public void onError(Exception e) {
                GeneralLog.e(TAG, e);
            }

            @Override
            public void onReady() {
                isServiceBound = true;
                if (onServiceConnectedListener != null)
                    onServiceConnectedListener.onServiceConnected();
            }
        });
    }

    @Override
    public synchronized void stopDownloads() {
        // Every queued and active listener gets onDownloadCanceled before both lists are cleared;
        // the player itself is not called.
        for (Download download : enqueuedDownloads)
            download.listener.onDownloadCanceled();

        for (Download download : activeDownloads)
            download.listener.onDownloadCanceled();

        enqueuedDownloads.clear();
        activeDownloads.clear();
    }

    /**
     * Pairs a track with the listener that receives its start, completion, failure and cancel
     * callbacks.
     */
    public static class Download {
        private final TrackVO trackVO;
        private final DownloadListener listener;

        public Download(TrackVO trackVO, DownloadListener listener) {
            this.trackVO = trackVO;
            this.listener = listener;
        }
    }
}
