/*
 * Tracks podcast episode downloads and drives the podcast DownloadManager. downloadEpisode parses
 * the streaming URL, moves the request into activeDownloads and has DownloadHelper prepare it.
 * Once prepared, the request goes to addDownload with the episode title as its data. A
 * DownloadManager listener, registered in start, matches each state change to the tracked download
 * by URI, drops finished, failed or stopped ones from activeDownloads and forwards the event to
 * the episode's DownloadListener. Cancel, remove and stop edit the same two queues, so membership
 * in activeDownloads is what the asynchronous callbacks check.
 */
package com.alrarix.playermanager.offline;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.Episode;
import com.alrarix.playermanager.utils.Utils;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PodcastDownloader extends AbstractDownloader implements EpisodeDownloader {

    public static final String TAG = PodcastDownloader.class.getSimpleName();

    /**
     * Holds downloads recorded by downloadEpisode before they start. Cancel, remove and stop take
     * entries out of it, and isAlreadyEnqueued reads it.
     */
    private final ConcurrentLinkedQueue<EpisodeDownload> enqueuedDownloads = new ConcurrentLinkedQueue<>();
    /**
     * Holds downloads being prepared or run by the DownloadManager. Entries leave on completion,
     * failure, stop, cancel or removal, and the prepare and state callbacks ignore anything no
     * longer in it.
     */
    private final ConcurrentLinkedQueue<EpisodeDownload> activeDownloads = new ConcurrentLinkedQueue<>();

    /**
     * Set to true only in start, after the listener is attached; isServiceBound returns it.
     */
    private boolean isDownloadManagerReady;

    /**
     * Called from start only if it was set beforehand; a listener set later is not called by that
     * path.
     */
    private MediaDownloader.OnServiceConnectedListener onServiceConnectedListener;

    public PodcastDownloader(@NonNull final Context context) {
        super(context, PodcastDownloadService.class);
    }

    /**
     * Returns the first entry whose episode id matches, ignoring case, or null when none does; a
     * null idEpisode throws. Being static synchronized, it locks on the class rather than on the
     * instance.
     */
    private static synchronized EpisodeDownload findDownloadByIdEpisode(final String idEpisode, final ConcurrentLinkedQueue<EpisodeDownload> queue) {
        for (final EpisodeDownload d : queue) {
            if (idEpisode.equalsIgnoreCase(d.episode.getIdEpisode())) {
                return d;
            }
        }
        return null;
    }

    @androidx.annotation.Nullable
    private static synchronized EpisodeDownload findDownloadByUri(final Uri uri, final ConcurrentLinkedQueue<EpisodeDownload> queue) {
        for (final EpisodeDownload d : queue) {
            if (uri.equals(d.uri)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Prepares the media asynchronously, and the callback decides whether the request reaches the
     * DownloadManager. The helper is released on every path.
     */
    private void requestDownload(@NonNull final EpisodeDownload download) {
        final DownloadHelper downloadHelper = DownloadHelper.forMediaItem(mContext, MediaItem.fromUri(download.uri), new DefaultRenderersFactory(mContext), DataSourceUtil.buildHttpDataSourceFactory(mContext));
        downloadHelper.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepareError(DownloadHelper helper, IOException e) {
                // Preparation failed, so the entry stops being tracked and the IOException goes to
                // the caller's listener.
                activeDownloads.remove(download);
                download.listener.onDownloadFailed(e);
                downloadHelper.release();
            }

            @Override
            public void onPrepared(DownloadHelper downloadHelper) {
                // A cancel or stop during preparation already removed the entry, so the prepared
                // request is dropped instead of being added.
                if (!activeDownloads.contains(download)) {
                    GeneralLog.d(TAG, "Download canceled while preparing");
                    downloadHelper.release();
                    return;
                }
                // The title, or an empty string when it is null, becomes the request data, which
                // the state listener logs back with new String(data).
                final String episodeName = download.episode.getTitleEpisode() != null ? download.episode.getTitleEpisode() : "";
                final DownloadRequest downloadRequest = downloadHelper.getDownloadRequest(episodeName.getBytes());
                // When addDownload returns false, the entry is untracked and reported as failed
                // with a bare Exception.
                if (!addDownload(downloadRequest)) {
                    activeDownloads.remove(download);
                    download.listener.onDownloadFailed(new Exception());
                }
                downloadHelper.release();
            }
        });
    }

    /**
     * Looks in activeDownloads first and only then in enqueuedDownloads, so at most one entry is
     * cancelled. The manager is asked to remove the URI before the entry leaves its queue and the
     * listener gets onDownloadCanceled. An unknown id does nothing.
     */
    @Override
    public synchronized void cancelDownload(@NonNull final Episode episode) {
        GeneralLog.d(TAG, "cancelDownload " + episode.getIdEpisode());
        EpisodeDownload download = findDownloadByIdEpisode(episode.getIdEpisode(), activeDownloads);
        if (download != null) {
            GeneralLog.d(TAG, "Canceling active download");
            removeDownload(download.uri);
            activeDownloads.remove(download);
            download.listener.onDownloadCanceled();
        } else {
            download = findDownloadByIdEpisode(episode.getIdEpisode(), enqueuedDownloads);
            if (download != null) {
                GeneralLog.d(TAG, "Canceling enqueued download");
                removeDownload(download.uri);
                enqueuedDownloads.remove(download);
                download.listener.onDownloadCanceled();
            }
        }
    }

    @Override
    public synchronized void deleteAllDownloadsFromDisk() {
        removeAllDownloads();
    }

    /**
     * A URL that Uri.parse rejects is reported through onDownloadFailed and nothing is queued.
     * Otherwise the new entry is appended, the queue head is polled into activeDownloads and
     * preparation begins.
     */
    @Override
    public synchronized void downloadEpisode(@NonNull final Episode episode, @NonNull final DownloadListener listener) {
        Uri uri;
        try {
            uri = Uri.parse(episode.getUrlStreaming());
        } catch (Exception e) {
            GeneralLog.e(TAG, e);
            listener.onDownloadFailed(e);
            return;
        }

        enqueuedDownloads.add(new EpisodeDownload(uri, episode, listener));
        final EpisodeDownload download = enqueuedDownloads.poll();
        if (download != null) {
            activeDownloads.add(download);
            requestDownload(download);
        } else {
            // Not reached while the add above succeeds, because the queue then holds at least one
            // element when polled.
            throw new IllegalStateException("Couldn't retrieve downloads queue head");
        }

    }

    /**
     * Returns a new list in activeDownloads order, so callers can change it without touching the
     * queue.
     */
    @Override
    public List<Episode> getActiveEpisodes() {
        final List<Episode> items = new ArrayList<>();
        for (EpisodeDownload item : activeDownloads) {
            items.add(item.episode);
        }
        return items;
    }

    /**
     * Checks both queues with exact, case-sensitive id equality, unlike the case-insensitive
     * finders. It is not synchronized.
     */
    @Override
    public boolean isAlreadyEnqueued(@NonNull Episode episodeToValidate) {
        try {
            for (final EpisodeDownload download : activeDownloads) {
                if (download.episode.getIdEpisode().equals(episodeToValidate.getIdEpisode())) {
                    return true;
                }
            }
            for (final EpisodeDownload download : enqueuedDownloads) {
                if (download.episode.getIdEpisode().equals(episodeToValidate.getIdEpisode())) {
                    return true;
                }
            }
        } catch (ConcurrentModificationException e) {
            GeneralLog.e(e);
        }

        return false;
    }

    /**
     * Unlike cancelDownload, this always asks the manager to remove the parsed streaming URL, even
     * when neither queue holds the episode. Parse errors are only logged.
     */
    @Override
    public synchronized void removeDownload(@NonNull final Episode episode) {
        CustomDownload download = findDownloadByIdEpisode(episode.getIdEpisode(), activeDownloads);
        if (download != null) {
            GeneralLog.d("Canceling active download");
            activeDownloads.remove(download);
            download.listener.onDownloadCanceled();
        } else {
            download = findDownloadByIdEpisode(episode.getIdEpisode(), enqueuedDownloads);
            if (download != null) {
                GeneralLog.d("Canceling enqueued download");
                enqueuedDownloads.remove(download);
                download.listener.onDownloadCanceled();
            }
        }
        try {
            removeDownload(Uri.parse(episode.getUrlStreaming()));
        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }

    @Override
    public void start() {
        // Attaching the listener before setting the flag means isServiceBound turns true only once
        // state events can reach the queues.
        DownloadManagerUtil.getPodcastDownloadManager(mContext).addListener(getDownloadListener());
        isDownloadManagerReady = true;
        if (onServiceConnectedListener != null) {
            onServiceConnectedListener.onServiceConnected();
        }
    }

    /**
     * Every queued and active listener receives onDownloadCanceled before both queues are cleared,
     * so later manager events for those URIs find no entry and are ignored. The stop reason is
     * passed on only when the app is in the foreground or not background-restricted; otherwise
     * only local tracking changes.
     */
    @Override
    public synchronized void stopDownloads(final int stopReason) {
        for (EpisodeDownload download : enqueuedDownloads) {
            download.listener.onDownloadCanceled();
        }

        for (EpisodeDownload download : activeDownloads) {
            download.listener.onDownloadCanceled();
        }

        enqueuedDownloads.clear();
        activeDownloads.clear();
        if (Utils.isAppOnForeground(mContext) || !Utils.isBackgroundRestricted(mContext)) {
            setStopReason(null, stopReason);
        }
    }

    private DownloadManager.Listener getDownloadListener() {
        return new DownloadManager.Listener() {
            /**
             * This method will be called when a download's state changes.
             *
             * @param downloadManager The DownloadManager.
             * @param download        The updated download.
             * @param finalException  The reason why this state is {@link Download#STATE_FAILED} or null in other case.
             */
            @Override
            public void onDownloadChanged(DownloadManager downloadManager,
                                          Download download,
                                          @Nullable Exception finalException) {
                // Events for URIs not in activeDownloads, such as downloads already cancelled or
                // stopped here, are logged and ignored.
                final EpisodeDownload episodeDownload = findDownloadByUri(download.request.uri, activeDownloads);
                if (episodeDownload == null) {
                    GeneralLog.w(TAG, "Download not found in queue");
                    return;
                }
                // DOWNLOADING reports a start and keeps the entry. COMPLETED, FAILED, REMOVING and
                // STOPPED end tracking before the listener call, and any other state is ignored.
                switch (download.state) {
                    case Download.STATE_DOWNLOADING:
                        GeneralLog.d(TAG, "STATE_DOWNLOADING " + new String(download.request.data));
                        episodeDownload.listener.onDownloadStarted();
                        break;
                    case Download.STATE_COMPLETED:
                        GeneralLog.i(TAG, "STATE_COMPLETED " + new String(download.request.data));
                        activeDownloads.remove(episodeDownload);
                        episodeDownload.listener.onDownloadCompleted();
                        break;
                    case Download.STATE_FAILED:
                        GeneralLog.e(TAG, "STATE_FAILED " + new String(download.request.data));
                        activeDownloads.remove(episodeDownload);
                        // When the manager supplies no exception, one is built from the numeric
                        // failureReason, so the listener always gets a non-null cause.
                        episodeDownload.listener.onDownloadFailed(
                                finalException == null
                                        ? new Exception("Failure reason: " + download.failureReason)
                                        : finalException);
                        break;
                    case Download.STATE_REMOVING:
                    case Download.STATE_STOPPED:
                        GeneralLog.w(TAG, "STATE_STOPPED or STATE_REMOVING " + new String(download.request.data));
                        activeDownloads.remove(episodeDownload);
                        episodeDownload.listener.onDownloadCanceled();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onIdle(DownloadManager downloadManager) {
                DownloadManager.Listener.super.onIdle(downloadManager);
                GeneralLog.d(TAG, "service is idle, this mean it will stop periodic updates");

            }
        };
    }

    @Override
    public DownloadManager getDownloader(Context context) {
        return DownloadManagerUtil.getPodcastDownloadManager(context);
    }

    @Override
    public boolean isMediaEnqueued(Context context) {
        // True when the manager has any current download, including downloads not held in this
        // object's queues.
        return !getDownloader(context).getCurrentDownloads().isEmpty();
    }

    @Override
    public boolean isServiceBound() {
        return isDownloadManagerReady;
    }

    @Override
    public void setOnServiceConnectedListener(MediaDownloader.OnServiceConnectedListener onServiceConnectedListener) {
        this.onServiceConnectedListener = onServiceConnectedListener;
    }
}
