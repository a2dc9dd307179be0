/*
 * Downloads DASH tracks for offline play in stages. downloadTrack builds the track's URI, moves a
 * TrackDownload from the enqueued queue to the active queue, and fetches an offline license
 * through LicenseDownloader. On success, requestDownload prepares a DownloadHelper and hands the
 * request, carrying the license key set, to the service via AbstractDownloader.addDownload. A
 * DownloadManager listener registered by start then maps state changes, matched by URI against the
 * active queue, to the caller's DownloadListener. Being in activeDownloads is the cancellation
 * signal: cancel, remove and stop drop entries, and the license callbacks and onPrepared check
 * contains() first.
 */
package com.alrarix.playermanager.offline;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.TrackVO;
import com.alrarix.models.exceptions.PhonogramTakedownException;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.UrlUtils;
import com.alrarix.playermanager.utils.Utils;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DashDownloader extends AbstractDownloader implements TrackDownloader  {

    private static final String TAG = "DashDownloader";
    private final ConfigPlayer configPlayer;
    private final LicenseDownloader licenseDownloader;
    /**
     * Requests accepted by downloadTrack but not yet started. downloadTrack adds and then polls
     * within one synchronized call, so the entry it adds leaves again unless older entries are
     * waiting ahead of it.
     */
    private final ConcurrentLinkedQueue<TrackDownload> enqueuedDownloads;
    /**
     * Downloads from the start of the license fetch until a terminal state. Removing an entry
     * tells pending license and DownloadHelper callbacks that the download was canceled.
     */
    private final ConcurrentLinkedQueue<TrackDownload> activeDownloads;
    private MediaDownloader.OnServiceConnectedListener onServiceConnectedListener;
    /**
     * Set once start has registered the DownloadManager listener, and reported by isServiceBound.
     */
    private boolean isDownloadManagerReady;
    /** What the downloads' notification opens (AbstractDownloadService.contentIntent), set by the last downloader built. */
    public static PendingIntent notificationPendingIntent;

    public DashDownloader(
            @NonNull final Context context,
            @NonNull final ConfigPlayer configPlayer
    ) {
        super(context, DashDownloadService.class);
        this.configPlayer = configPlayer;
        this.enqueuedDownloads = new ConcurrentLinkedQueue<>();
        this.activeDownloads = new ConcurrentLinkedQueue<>();
        licenseDownloader = new LicenseDownloader(context, configPlayer);
        notificationPendingIntent = AbstractDownloadService.contentIntent(context);
    }

    /**
     * Static synchronized methods lock DashDownloader.class, not the instance lock the instance
     * methods hold. ConcurrentLinkedQueue iterators are weakly consistent, so a scan running
     * beside adds or removes never throws but may not see them. Returns the first match, or null.
     */
    private static synchronized TrackDownload findDownloadByPhonogramId(int phonogramId, ConcurrentLinkedQueue<TrackDownload> downloads) {
        for (TrackDownload download : downloads) {
            if (phonogramId == download.trackVO.getPhonogramId()) return download;
        }
        return null;
    }

    @Nullable
    private static synchronized TrackDownload findDownloadByUri(Uri uri, ConcurrentLinkedQueue<TrackDownload> downloads) {
        for (TrackDownload requestedDownload : downloads) {
            if (uri.equals(requestedDownload.uri)) return requestedDownload;
        }
        return null;
    }

    /**
     * Resolves the DASH manifest and builds the DownloadRequest asynchronously. Its callbacks run
     * later, outside this object's lock.
     */
    private void requestDownload(@NonNull TrackDownload download) {
        final DownloadHelper downloadHelper = DownloadHelper.forMediaItem(mContext, MediaItem.fromUri(download.uri),
                new DefaultRenderersFactory(mContext),
                DataSourceUtil.buildHttpDataSourceFactory(mContext));

        downloadHelper.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepared(@NonNull DownloadHelper helper) {
                // Losing the entry from activeDownloads means it was canceled during preparation,
                // so nothing is sent to the service.
                if (!activeDownloads.contains(download)) {
                    GeneralLog.d(TAG, "Download canceled while preparing");
                    downloadHelper.release();
                    return;
                }
                // The track name, or an empty string when null, becomes the request's custom data.
                // The listener decodes it with new String only for log messages.
                final String trackKey = download.trackVO.getName() != null ? download.trackVO.getName() : "";
                final DownloadRequest downloadRequest = downloadHelper.getDownloadRequest(trackKey.getBytes())
                        .copyWithKeySetId(download.trackVO.getOfflineLicenseKeys());
                if (!addDownload(downloadRequest)) {
                    activeDownloads.remove(download);
                    download.listener.onDownloadFailed(new Exception());
                }
                // The helper is released on every path, whether the request was sent or abandoned.
                downloadHelper.release();
            }

            @Override
            public void onPrepareError(@NonNull DownloadHelper helper, @NonNull IOException e) {
                activeDownloads.remove(download);
                download.listener.onDownloadFailed(e);
                downloadHelper.release();
            }
        });
    }


    @Override
    public synchronized void cancelDownload(int phonogramId) {
        GeneralLog.d(TAG, "cancelDownload " + phonogramId);
        final CustomDownload activeDownload = findDownloadByPhonogramId(phonogramId, activeDownloads);
        if (activeDownload == null) {
            final CustomDownload enqueuedDownload = findDownloadByPhonogramId(phonogramId, enqueuedDownloads);
            if (enqueuedDownload != null) {
                GeneralLog.d(TAG, "Canceling enqueued download");
                removeDownload(enqueuedDownload.uri);
                enqueuedDownloads.remove(enqueuedDownload);
                enqueuedDownload.listener.onDownloadCanceled();
            }
        } else {
            GeneralLog.d(TAG, "Canceling active download");
            removeDownload(activeDownload.uri);
            activeDownloads.remove(activeDownload);
            activeDownload.listener.onDownloadCanceled();
        }
    }

    @Override
    public synchronized void deleteAllDownloadsFromDisk() {
        // Sends remove-all to the service only. The in-memory queues and their listeners are left
        // untouched.
        removeAllDownloads();
    }

    @Override
    public synchronized void downloadTrack(@NonNull TrackVO track, @NonNull final DownloadListener listener) {
        final Uri uri;
        try {
            // The URI combines the configured DASH URL with parameters built by
            // UrlUtils.getQueryParameters from the phonogram id. If formatting fails, the listener
            // is told and nothing is queued.
            uri = UrlUtils.formatURL(
                    configPlayer.getUrlDash(),
                    UrlUtils.getQueryParameters(String.valueOf(track.getPhonogramId()), configPlayer)
            );
        } catch (Exception e) {
            GeneralLog.e(TAG, e);
            listener.onDownloadFailed(e);
            return;
        }
        enqueuedDownloads.add(new TrackDownload(uri, track, listener));
        // poll takes the oldest entry, which is the one just added when the queue was empty, and
        // the entry then moves to activeDownloads.
        final TrackDownload download = enqueuedDownloads.poll();
        if (download == null)
            throw new IllegalStateException("Couldn't retrieve downloads queue head");
        final Uri requestedUri = download.uri;
        activeDownloads.add(download);
        // Both callbacks check activeDownloads before acting, because cancelDownload,
        // removeDownload or stopDownloads may have dropped the entry while the license was in
        // flight.
        licenseDownloader.downloadOfflineLicense(
                String.valueOf(download.trackVO.getPhonogramId()),
                requestedUri,
                bs -> {
                    if (activeDownloads.contains(download)) {
                        download.trackVO.setOfflineLicenseKeys(bs);
                        requestDownload(download);
                    } else {
                        GeneralLog.d(TAG, "Download canceled while obtaining license");
                    }
                },
                e -> {
                    if (activeDownloads.contains(download)) {
                        // Errors that Utils.isDownloadPermissionError accepts are wrapped in
                        // PhonogramTakedownException with the phonogram id. Other errors reach the
                        // listener unchanged.
                        final Throwable exception = Utils.isDownloadPermissionError(e) ?
                                new PhonogramTakedownException(e, download.trackVO.getPhonogramId()) : e;
                        download.listener.onDownloadFailed(exception);
                        activeDownloads.remove(download);
                    } else {
                        GeneralLog.d("Download canceled while obtaining license");
                    }
                }
        );
    }

    @Override
    public synchronized List<Long> getActiveDownloadIds() {
        List<Long> ids = new ArrayList<>();
        for (TrackDownload requestedDownload : activeDownloads) {
            ids.add((long) requestedDownload.trackVO.getPhonogramId());
        }
        return ids;
    }

    @Override
    public synchronized List<Integer> getPhonogramIdsByAlbumId(String albumId) {
        // A null or empty album id yields an immutable empty list. Matches from activeDownloads
        // come before those from enqueuedDownloads.
        if (albumId != null && !albumId.isEmpty()) {
            final List<Integer> idsList = new ArrayList<>();
            for (TrackDownload download : activeDownloads) {
                if (albumId.equals(download.trackVO.getAlbumId())) {
                    idsList.add(download.trackVO.getPhonogramId());
                }
            }
            for (TrackDownload download : enqueuedDownloads) {
                if (albumId.equals(download.trackVO.getAlbumId())) {
                    idsList.add(download.trackVO.getPhonogramId());
                }
            }
            return idsList;
        }
        return Collections.emptyList();
    }

    @Override
    public synchronized List<Integer> getPhonogramIdsByPlaylistId(int playListId) {
        // Playlist ids are compared as ints. Active matches come first, followed by enqueued ones.
        final List<Integer> idsList = new ArrayList<>();

        for (TrackDownload download : activeDownloads) {
            if (download.trackVO.getPlaylistId() == playListId) {
                idsList.add(download.trackVO.getPhonogramId());
            }
        }
        for (TrackDownload download : enqueuedDownloads) {
            if (download.trackVO.getPlaylistId() == playListId) {
                idsList.add(download.trackVO.getPhonogramId());
            }
        }

        return idsList;
    }

    @Override
    public boolean isAlreadyEnqueued(@NonNull TrackVO track) {
        try{
            for (TrackDownload download : activeDownloads) {
                if (download.trackVO.getPhonogramId() == track.getPhonogramId()) {
                    return true;
                }
            }

            for (TrackDownload download : enqueuedDownloads) {
                if (download.trackVO.getPhonogramId() == track.getPhonogramId()) {
                    return true;
                }
            }
        }catch (ConcurrentModificationException e){
            GeneralLog.e(e);
        }
        return false;
    }

    @Override
    public synchronized void removeDownload(@NonNull TrackVO track) {
        final CustomDownload activeDownload = findDownloadByPhonogramId(track.getPhonogramId(), activeDownloads);
        if (activeDownload != null) {
            GeneralLog.d("Canceling active download");
            removeDownload(activeDownload.uri);
            activeDownloads.remove(activeDownload);
            activeDownload.listener.onDownloadCanceled();
        } else {
            final CustomDownload enqueuedDownload = findDownloadByPhonogramId(track.getPhonogramId(), enqueuedDownloads);
            if (enqueuedDownload != null) {
                GeneralLog.d("Canceling enqueued download");
                enqueuedDownloads.remove(enqueuedDownload);
                enqueuedDownload.listener.onDownloadCanceled();
            }
        }
        try {
            removeDownload(Uri.parse(track.getOriginDownloadUri()));
        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }

    @Override
    public void start() {
        // Registers the state listener on the DASH DownloadManager. isServiceBound turns true only
        // after this point.
        DownloadManagerUtil.getDashDownloadManager(mContext).addListener(getDownloadListener());
        isDownloadManagerReady = true;
        // A listener set through setOnServiceConnectedListener after start has run is never
        // called.
        if (onServiceConnectedListener != null) onServiceConnectedListener.onServiceConnected();
    }

    @Override
    public synchronized void stopDownloads(@StopReasons int reason) {
        // Listeners are told first, then both queues are cleared, so late license callbacks and
        // onPrepared find no entry and stay silent.
        for (TrackDownload download : enqueuedDownloads) download.listener.onDownloadCanceled();
        for (TrackDownload download : activeDownloads) download.listener.onDownloadCanceled();
        enqueuedDownloads.clear();
        activeDownloads.clear();

        // The stop reason is sent with a null id, so it covers all downloads, and only when the
        // app is in the foreground or not background-restricted. Otherwise only the in-memory
        // queues are cleared.
        if (Utils.isAppOnForeground(mContext) || !Utils.isBackgroundRestricted(mContext))
            setStopReason(null, reason);
    }

    /**
     * Builds a new listener on each call; start registers one such instance.
     */
    private DownloadManager.Listener getDownloadListener() {
        return new DownloadManager.Listener() {
            @Override
            public void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
                // Events are matched by request URI. Events for downloads absent from
                // activeDownloads, such as ones already canceled or finished, are only logged.
                TrackDownload requestedDownload = findDownloadByUri(download.request.uri, activeDownloads);
                if (requestedDownload != null) {
                    switch (download.state) {
                        case Download.STATE_DOWNLOADING:
                            GeneralLog.d(TAG, "STATE_DOWNLOADING " + new String(download.request.data));
                            requestedDownload.listener.onDownloadStarted();
                            break;
                        case Download.STATE_REMOVING:
                        // The caller sees both removal and stop as a cancellation.
                        case Download.STATE_STOPPED:
                            GeneralLog.w(TAG, "STATE_STOPPED or STATE_REMOVING " + new String(download.request.data));
                            activeDownloads.remove(requestedDownload);
                            requestedDownload.listener.onDownloadCanceled();
                            break;
                        case Download.STATE_FAILED:
                            GeneralLog.e(TAG, "STATE_FAILED " + new String(download.request.data));
                            activeDownloads.remove(requestedDownload);
                            Throwable exception = finalException;
                            // DownloadManager may report a failure without an exception, so a
                            // generic one carrying the numeric failure reason is built instead.
                            if (exception == null) {
                                exception = new Exception("Failure reason: " + download.failureReason);
                            }
                            requestedDownload.listener.onDownloadFailed(exception);
                            break;
                        case Download.STATE_COMPLETED:
                            GeneralLog.i(TAG, "STATE_COMPLETED " + new String(download.request.data));
                            activeDownloads.remove(requestedDownload);
                            // Recording the URI on the track lets removeDownload(TrackVO) delete
                            // the stored copy later.
                            requestedDownload.trackVO.setOriginDownloadUri(requestedDownload.uri.toString());
                            requestedDownload.listener.onDownloadCompleted();
                            break;
                        case Download.STATE_QUEUED:
                        // A queued download has not started yet, so nothing is reported.
                        default:
                            break;
                    }
                } else {
                    GeneralLog.w(TAG, "Download not found in queue");
                }

            }

            @Override
            public void onIdle(final DownloadManager downloadManager) {
                DownloadManager.Listener.super.onIdle(downloadManager);
                GeneralLog.d(TAG, "service is idle, this mean it will stop periodic updates");
            }
        };
    }

    @Override
    public DownloadManager getDownloader(final Context context) {
        return DownloadManagerUtil.getDashDownloadManager(context);
    }

    @Override
    public boolean isMediaEnqueued(Context context) {
        // True while the manager reports any current download, whether or not this object's queues
        // hold it.
        return !getDownloader(context).getCurrentDownloads().isEmpty();
    }

    @Override
    public boolean isServiceBound() {
        // True once start has run. It reflects listener registration rather than an actual service
        // binding.
        return isDownloadManagerReady;
    }

    @Override
    public void setOnServiceConnectedListener(final MediaDownloader.OnServiceConnectedListener listener) {
        onServiceConnectedListener = listener;
    }
}
