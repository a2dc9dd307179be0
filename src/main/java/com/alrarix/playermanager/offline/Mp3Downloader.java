/*
 * Downloads tracks through the shared MP3 DownloadManager and turns manager events into per-track
 * DownloadListener calls. downloadTrack resolves a URI, wraps track and listener in a
 * TrackDownload, moves it into activeDownloads and prepares a DownloadHelper whose request goes to
 * the inherited addDownload. The listener registered in start() maps each manager event back to an
 * active entry by URI and removes it on stop, removal, completion or failure. cancelDownload,
 * removeDownload and stopDownloads drop entries themselves and report onDownloadCanceled, so later
 * manager events for those entries are ignored. start() has to run before any manager event
 * reaches a track listener.
 */
package com.alrarix.playermanager.offline;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.utils.StreamingUrlProvider;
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

public class Mp3Downloader extends AbstractDownloader implements TrackDownloader {
    private static final String TAG = "Mp3Downloader";

    /**
     * When null, URLs are resolved with UrlUtils.formatURL; otherwise the provider maps the
     * streaming URL first.
     */
    @Nullable
    private final StreamingUrlProvider urlProvider;
    /**
     * downloadTrack adds and then polls within one synchronized call, so entries pass through here
     * on their way to activeDownloads.
     */
    private final ConcurrentLinkedQueue<TrackDownload> enqueuedDownloads = new ConcurrentLinkedQueue<>();
    /**
     * Holds each track from its request until the manager reports a terminal state or it is
     * cancelled; the manager listener only reports tracks found here.
     */
    private final ConcurrentLinkedQueue<TrackDownload> activeDownloads = new ConcurrentLinkedQueue<>();
    /**
     * Set once start has registered the manager listener; read by isServiceBound.
     */
    private boolean isDownloadManagerReady;
    private OnServiceConnectedListener onServiceConnectedListener;

    public Mp3Downloader(
            @NonNull final Context context,
            @Nullable final StreamingUrlProvider urlProvider) {
        super(context, Mp3DownloadService.class);
        this.urlProvider = urlProvider;
    }

    /**
     * Find in the given downloads queue
     *
     * @param id trackVO ID we are looking for
     * @return {@code TrackDownload} if found, {@code null} otherwise
     */
    @Nullable
    private static synchronized TrackDownload findDownloadByPhonogramId(
            int id,
            ConcurrentLinkedQueue<TrackDownload> trackDownloads) {
        // Linear scan returning the first match; static synchronized locks the class rather than
        // this instance, and ConcurrentLinkedQueue iteration tolerates concurrent changes.
        for (TrackDownload download : trackDownloads) {
            if (id == download.trackVO.getPhonogramId()) {
                return download;
            }
        }
        return null;
    }

    /**
     * Matches by Uri.equals; the manager's request URI comes from MediaItem.fromUri(download.uri)
     * in requestDownload, so a Download maps back to its TrackDownload here.
     */
    @Nullable
    private static synchronized TrackDownload findDownloadByUri(
            Uri uri,
            ConcurrentLinkedQueue<TrackDownload> trackDownloads) {
        for (TrackDownload download : trackDownloads) {
            if (uri.equals(download.uri)) {
                return download;
            }
        }
        return null;
    }

    /**
     * Preparation runs asynchronously, so by the time a callback arrives the track may already
     * have been cancelled.
     */
    private void requestDownload(@NonNull TrackDownload download) {
        // A fresh HTTP source factory from DataSourceUtil is used only to inspect the media and
        // build the request.
        DownloadHelper downloadHelper = DownloadHelper.forMediaItem(
                mContext,
                MediaItem.fromUri(download.uri),
                new DefaultRenderersFactory(mContext),
                DataSourceUtil.buildHttpDataSourceFactory(mContext));
        downloadHelper.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepared(DownloadHelper helper) {
                // Cancellation removes the entry from activeDownloads, so a missing entry means
                // the request must not be submitted.
                if (!activeDownloads.contains(download)) {
                    GeneralLog.d(TAG, "Download canceled while preparing");
                    downloadHelper.release();
                    return;
                }
                // The track name, or empty text when it is null, becomes the request's custom
                // data; the manager listener decodes it back for its log lines.
                String trackName = download.trackVO.getName();
                if (trackName == null) {
                    trackName = "";
                }
                DownloadRequest downloadRequest = helper.getDownloadRequest(trackName.getBytes());
                downloadRequest = downloadRequest.copyWithKeySetId(new byte[0]);
                // If the inherited addDownload rejects the request, the track is dropped and
                // reported as failed with a bare Exception.
                if (!addDownload(downloadRequest)) {
                    activeDownloads.remove(download);
                    download.listener.onDownloadFailed(new Exception());
                }
                // The helper is released on every path through both callbacks.
                downloadHelper.release();
            }

            @Override
            public void onPrepareError(DownloadHelper helper, IOException e) {
                // A preparation error ends the track here, before it ever reaches the manager.
                activeDownloads.remove(download);
                download.listener.onDownloadFailed(e);
                downloadHelper.release();
            }
        });
    }

    /**
     * Looks in activeDownloads first, then in enqueuedDownloads; an unknown id does nothing. Once
     * the entry is gone, a later STATE_REMOVING event for that URI finds nothing and is only
     * logged.
     */
    @Override
    public synchronized void cancelDownload(int phonogramId) {
        GeneralLog.d(TAG, "cancelDownload " + phonogramId);

        CustomDownload download = findDownloadByPhonogramId(phonogramId, activeDownloads);
        if (download == null) { // was not found in activeDownloads we may look in enqueued
            download = findDownloadByPhonogramId(phonogramId, enqueuedDownloads);
            if (download != null) {
                GeneralLog.d(TAG, "Canceling enqueued download");
                removeDownload(download.uri);
                enqueuedDownloads.remove(download);
                download.listener.onDownloadCanceled();
            }
        } else { // was found
            GeneralLog.d(TAG, "Canceling active download");
            removeDownload(download.uri);
            activeDownloads.remove(download);
            download.listener.onDownloadCanceled();
        }
    }

    /**
     * Delegates to the inherited removeAllDownloads without touching the in-memory queues or
     * calling any listener.
     */
    @Override
    public synchronized void deleteAllDownloadsFromDisk() {
        removeAllDownloads();
    }

    /**
     * If URI resolution throws, the error goes to the listener and nothing is queued.
     */
    @Override
    public synchronized void downloadTrack(@NonNull final TrackVO trackVO, @NonNull final DownloadListener downloadListener) {
        Uri uri;
        try {
            if (urlProvider == null) {
                uri = UrlUtils.formatURL(trackVO.getUrlStreaming());
            } else {
                uri = Uri.parse(urlProvider.getStreamingUrl(trackVO.getUrlStreaming()));
            }
            GeneralLog.d(TAG, "downloadTrack uri: " + uri.toString());
        } catch (Exception exception) {
            GeneralLog.e(TAG, exception);
            downloadListener.onDownloadFailed(exception);
            return;
        }
        // Only this method adds to the queue, and the add and poll run under its lock, so the
        // polled head is the entry just added.
        enqueuedDownloads.add(new TrackDownload(uri, trackVO, downloadListener));

        TrackDownload download = enqueuedDownloads.poll();
        if (download == null) {
            throw new IllegalStateException("Couldn't retrieve downloads queue head");
        }
        activeDownloads.add(download);
        requestDownload(download);
    }

    /**
     * Counts active entries only; each int phonogram id is widened to long, so 42 becomes 42L.
     */
    @Override
    public synchronized List<Long> getActiveDownloadIds() {
        List<Long> active = new ArrayList<>();
        for (TrackDownload download : activeDownloads) {
            active.add((long) download.trackVO.getPhonogramId());
        }
        return active;
    }

    /**
     * A null or empty album id yields the shared immutable empty list, so callers must not add to
     * it; active entries come before enqueued ones in the result.
     */
    @Override
    public synchronized List<Integer> getPhonogramIdsByAlbumId(String albumId) {
        if (albumId == null || albumId.isEmpty()) {
            return Collections.emptyList();
        }

        List<Integer> ids = new ArrayList<>();
        for (TrackDownload download : activeDownloads) {
            if (albumId.equals(download.trackVO.getAlbumId())) {
                ids.add(download.trackVO.getPhonogramId());
            }
        }
        for (TrackDownload download : enqueuedDownloads) {
            if (albumId.equals(download.trackVO.getAlbumId())) {
                ids.add(download.trackVO.getPhonogramId());
            }
        }
        return ids;
    }

    /**
     * There is no guard value here: every track whose playlist id equals the argument exactly is
     * returned, active entries first.
     */
    @Override
    public synchronized List<Integer> getPhonogramIdsByPlaylistId(int playlistId) {
        List<Integer> ids = new ArrayList<>();
        for (TrackDownload download : activeDownloads) {
            if (download.trackVO.getPlaylistId() == playlistId) {
                ids.add(download.trackVO.getPhonogramId());
            }
        }
        for (TrackDownload download : enqueuedDownloads) {
            if (download.trackVO.getPlaylistId() == playlistId) {
                ids.add(download.trackVO.getPhonogramId());
            }
        }
        return ids;
    }

    /**
     * Not synchronized, so it reads the queues without this object's lock and can miss a change
     * made at the same moment; a phonogram id match in either queue counts.
     */
    @Override
    public boolean isAlreadyEnqueued(@NonNull final TrackVO trackVO) {
        try {
            for (TrackDownload download : activeDownloads) {
                if (download.trackVO.getPhonogramId() == trackVO.getPhonogramId()) {
                    return true;
                }
            }
            for (TrackDownload download : enqueuedDownloads) {
                if (download.trackVO.getPhonogramId() == trackVO.getPhonogramId()) {
                    return true;
                }
            }
        } catch (ConcurrentModificationException exception) {
            GeneralLog.e(exception);
        }
        return false;
    }

    /**
     * Unlike cancelDownload, the entry is dropped and its listener notified before the manager
     * removal. The stored origin URI is then removed too, which covers a track that already
     * completed and left activeDownloads.
     */
    @Override
    public synchronized void removeDownload(@NonNull final TrackVO trackVO) {
        CustomDownload download = findDownloadByPhonogramId(trackVO.getPhonogramId(), activeDownloads);
        if (download != null) {
            GeneralLog.d("Canceling active download");
            activeDownloads.remove(download);
            download.listener.onDownloadCanceled();
            removeDownload(download.uri);
        } else {
            download = findDownloadByPhonogramId(trackVO.getPhonogramId(), enqueuedDownloads);
            if (download != null) {
                GeneralLog.d("Canceling enqueued download");
                enqueuedDownloads.remove(download);
                download.listener.onDownloadCanceled();
            }
        }
        // Any exception from parsing or removing the origin URI is logged and ignored, so the
        // in-memory cleanup above still stands.
        try {
            final Uri uri = Uri.parse(trackVO.getOriginDownloadUri());
            removeDownload(uri);
        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }

    /**
     * Each call registers another listener on the MP3 manager, so a second call would deliver
     * every event twice; the connected callback fires only if a listener was set beforehand.
     */
    @Override
    public void start() {
        DownloadManagerUtil.getMp3DownloadManager(mContext).addListener(getDownloadListener());
        isDownloadManagerReady = true;
        if (onServiceConnectedListener != null) {
            onServiceConnectedListener.onServiceConnected();
        }
    }

    /**
     * Every queued or active listener gets onDownloadCanceled and both queues are cleared before
     * the manager is told, so its later STATE_STOPPED events find no entry.
     */
    @Override
    public synchronized void stopDownloads(final int reason) {
        for (TrackDownload download : enqueuedDownloads) {
            download.listener.onDownloadCanceled();
        }

        for (TrackDownload download : activeDownloads) {
            download.listener.onDownloadCanceled();
        }
        enqueuedDownloads.clear();
        activeDownloads.clear();

        // The stop reason reaches the manager only when the app is in the foreground or not
        // background restricted; otherwise only the in-memory state is cleared.
        if (Utils.isAppOnForeground(mContext) ||
                !Utils.isBackgroundRestricted(mContext)) {
            setStopReason(null, reason);
        }
    }

    /**
     * Adapter from manager events to per-track callbacks, registered by start.
     */
    private DownloadManager.Listener getDownloadListener() {
        return new DownloadManager.Listener() {
            @Override
            public void onDownloadChanged(
                    DownloadManager downloadManager,
                    Download download,
                    @Nullable Exception finalException) {
                TrackDownload trackDownload = findDownloadByUri(download.request.uri, activeDownloads);
                // Downloads not started through this instance, and entries already cancelled and
                // removed from activeDownloads, are ignored here.
                if (trackDownload == null) {
                    GeneralLog.w(TAG, "Download not found in queue");
                    return;
                }

                // States not listed, such as queued or restarting, keep the entry and call
                // nothing.
                switch (download.state) {
                    case Download.STATE_STOPPED:
                    case Download.STATE_REMOVING:
                        GeneralLog.w(TAG, "STATE_STOPPED or STATE_REMOVING " + new String(download.request.data));
                        activeDownloads.remove(trackDownload);
                        trackDownload.listener.onDownloadCanceled();
                        break;
                    case Download.STATE_COMPLETED:
                        GeneralLog.i(TAG, "STATE_COMPLETED " + new String(download.request.data));
                        activeDownloads.remove(trackDownload);
                        // The TrackVO is updated before the listener runs, so the listener sees
                        // the origin URI that removeDownload uses later.
                        trackDownload.trackVO.setOriginDownloadUri(trackDownload.uri.toString());
                        trackDownload.trackVO.setOfflineLicenseKeys(new byte[0]);
                        trackDownload.listener.onDownloadCompleted();
                        break;
                    case Download.STATE_FAILED:
                        GeneralLog.e(TAG, "STATE_FAILED " + new String(download.request.data));
                        activeDownloads.remove(trackDownload);
                        // The manager may report a failure without an exception; one carrying the
                        // integer failure reason is built instead.
                        if (finalException == null) {
                            finalException = new Exception("Failure reason: " + download.failureReason);
                        }
                        trackDownload.listener.onDownloadFailed(finalException);
                        break;
                    case Download.STATE_DOWNLOADING:
                        GeneralLog.d(TAG, "STATE_DOWNLOADING " + new String(download.request.data));
                        // The entry stays active; only the terminal states above remove it.
                        trackDownload.listener.onDownloadStarted();
                        break;
                }
            }

            @Override
            public void onIdle(final DownloadManager downloadManager) {
                DownloadManager.Listener.super.onIdle(downloadManager);
                GeneralLog.d(TAG, "service is idle, this mean it will stop periodic updates");
            }
        };
    }

    /**
     * Returns the same MP3 manager that start listens to.
     */
    @Override
    public DownloadManager getDownloader(final Context context) {
        return DownloadManagerUtil.getMp3DownloadManager(context);
    }

    /**
     * Asks the manager rather than the local queues, so unfinished downloads the manager restored
     * also count.
     */
    @Override
    public boolean isMediaEnqueued(Context context) {
        return !getDownloader(context).getCurrentDownloads().isEmpty();
    }

    @Override
    public boolean isServiceBound() {
        return isDownloadManagerReady;
    }

    @Override
    public void setOnServiceConnectedListener(OnServiceConnectedListener l) {
        onServiceConnectedListener = l;
    }
}
