/*
 * Runs ExoPlayer's download service in the foreground, with one lazily built DownloadManager that
 * stores media in the shared download cache and persists pending actions to a file in the download
 * directory. Clients bind through LocalBinder to reach the running instance and request a DASH
 * download. A DashDownloadHelper then prepares the manifest, every track of every period is
 * selected, and the resulting action is sent back to this service class through startWithAction.
 * Preparation errors go to the caller's DownloadListener, while download progress reaches
 * DownloadManager listeners added beforehand.
 */
package com.alrarix.playermanager.offline;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.example.playermanager.R;
import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.offline.TrackKey;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.offline.DashDownloadHelper;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A foreground service for managing downloads. This service maintains a instance from ExoPlayer
 * {@link DownloadService} class.
 */

public class PlayerDownloadService extends DownloadService {
    private static final String TAG = "PlayerDownloadService";

    private static final String CHANNEL_ID = "download_channel";

    /**
     * JOB_ID identifies the PlatformScheduler job, and FOREGROUND_NOTIFICATION_ID is the
     * notification id given to the base service, so both can be 1 without clashing.
     */
    private static final int JOB_ID = 1;
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    // Maximum number of media downloads executed in parallel. This value is used in this class and
    // in TrackDownloader.
    public static final int MAX_SIMULTANEOUS_DOWNLOADS = 2;

    /**
     * Name of the file, inside the download directory, where the DownloadManager records pending
     * actions so they survive a restart.
     */
    public static final String DOWNLOAD_ACTION_FILE = "actions";

    /**
     * Starts null and is built once by initDownloadManager, so read it through getDownloadManager
     * rather than directly.
     */
    private DownloadManager downloadManager;

    /**
     * Lets clients bound in the same process call this instance's public methods directly.
     */
    public class LocalBinder extends Binder {
        public PlayerDownloadService getService() {
            return PlayerDownloadService.this;
        }
    }

    public PlayerDownloadService() {
        // Arguments are the notification id, a 1000 ms refresh interval for the foreground
        // notification, the channel id, and the app name as the channel name.
        super(FOREGROUND_NOTIFICATION_ID, 1000L, CHANNEL_ID, R.string.app_name);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public Notification getForegroundNotification(DownloadManager.TaskState[] taskStates) {
        // taskStates is ignored, so the notification shows the same icon and title whatever the
        // download progress.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_noti)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(null)
                .build();
        return notification;
    }

    public void stopDownloads() {
        getDownloadManager().stopDownloads();
        // Stops the manager's tasks first, then removes the foreground notification.
        stopForeground(true);
    }

    public void downloadDash(Uri uri, DownloadListener listener) {
        downloadDash(uri, listener, false);
    }

    public void downloadDashInForeground(Uri uri, DownloadListener listener) {
        downloadDash(uri, listener, true);
    }

    public void addDownloadListener(DownloadManager.Listener listener) {
        // Builds the manager if needed, so listeners can be attached before any download has
        // started.
        initDownloadManager();
        downloadManager.addListener(listener);
    }

    private void downloadDash(final Uri uri, final DownloadListener listener, final boolean foreground) {
        DownloadHelper downloadHelper = getDownloadHelper(uri);
        downloadHelper.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepared(DownloadHelper helper) {
                // One TrackKey per period, group and track index selects every track. For example,
                // one period with groups of 3 and 1 tracks yields (0,0,0), (0,0,1), (0,0,2) and
                // (0,1,0).
                List<TrackKey> trackKeys = new ArrayList<>();
                for (int i = 0; i < downloadHelper.getPeriodCount(); i++) {
                    TrackGroupArray trackGroups = downloadHelper.getTrackGroups(i);
                    for (int j = 0; j < trackGroups.length; j++) {
                        TrackGroup trackGroup = trackGroups.get(j);
                        for (int k = 0; k < trackGroup.length; k++) {
                            trackKeys.add(new TrackKey(i, j, k));
                        }
                    }
                }
                // null is passed as the action's custom data.
                DownloadAction downloadAction = downloadHelper.getDownloadAction(
                        null,
                        trackKeys
                );
                // The action goes to this service class as a start request, and the foreground
                // flag decides whether the service is started in the foreground.
                DownloadService.startWithAction(
                        PlayerDownloadService.this,
                        PlayerDownloadService.class,
                        downloadAction,
                        foreground
                );
            }

            @Override
            public void onPrepareError(DownloadHelper helper, IOException e) {
                // Only preparation failures are reported here, and success is not signalled to
                // this listener.
                listener.onDownloadFailed(e);
            }
        });
    }

    private DownloadHelper getDownloadHelper(Uri uri) {
        // The manifest is fetched through the cache-backed data source factory.
        return new DashDownloadHelper(uri, DataSourceUtil.buildCacheDataSourceFactory(this));
    }

    /**
     * synchronized so that callers on different threads cannot each create a DownloadManager.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            DownloaderConstructorHelper helper = new DownloaderConstructorHelper(
                    DataSourceUtil.getDownloadCache(this),
                    DataSourceUtil.buildHttpDataSourceFactory(this)
            );
            downloadManager = new DownloadManager(
                    helper,
                    MAX_SIMULTANEOUS_DOWNLOADS,
                    5, // minimum retry count
                    new File(DataSourceUtil.getDownloadDirectory(this), DOWNLOAD_ACTION_FILE)
            );
        }
    }

    @Override
    public DownloadManager getDownloadManager() {
        initDownloadManager();
        return this.downloadManager;
    }

    @Nullable
    @Override
    public Scheduler getScheduler() {
        // PlatformScheduler relies on JobScheduler from API 21, and on older versions null means
        // no scheduler is used.
        return Util.SDK_INT >= 21 ? new PlatformScheduler(this, JOB_ID) : null;
    }
}
