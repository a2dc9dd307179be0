/*
 * Sends download commands (add, pause, resume, remove, set stop reason) to a DownloadService
 * subclass through ExoPlayer's static DownloadService.send* helpers. Each command first tries a
 * plain service start. If that throws IllegalStateException, it retries as a foreground start on
 * Android 12 (API 31) and later. If that is also refused, or the device is older, it runs the same
 * operation directly on the DownloadManager from the subclass's getDownloader. Subclasses supply
 * both that DownloadManager and the service class the intents target.
 */
package com.alrarix.playermanager.offline;

import android.app.ForegroundServiceStartNotAllowedException;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class AbstractDownloader {

    /**
     * Taken from the runtime class, so log lines carry the concrete subclass's name rather than
     * AbstractDownloader.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Service class that every send* intent is addressed to.
     */
    private final Class<? extends AbstractDownloadService> clazz;
    protected @NonNull final Context mContext;

    /**
     * Source retention means these constants exist only as an annotation on int parameters in
     * source. DownloadManager stores the value as a download's stop reason, and 0 means the
     * download may run.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StopReasons {
        /** Reason for a download task not having stopped. */
        int STOP_REASON_NONE = 0;
        /** Reason for a download task in the {@link Download#STATE_STOPPED} state that is due to an
         * unknown reason. */
        int STOP_REASON_UNKNOWN = -1;
        /**
         * Passed through setStopReason, for example from stopDownloads, to mark downloads halted
         * by a logout. Being nonzero, it keeps those downloads stopped until the reason returns to
         * STOP_REASON_NONE.
         */
        int STOP_REASON_LOGOUT = 1;
    }

    public AbstractDownloader(@NonNull final Context context, final Class<? extends AbstractDownloadService> clazz) {
        mContext = context;
        this.clazz = clazz;
    }

    /**
     * In-process DownloadManager used as the last fallback when the service cannot be started for
     * a command.
     */
    public abstract DownloadManager getDownloader(final Context context);

    public boolean addDownload(@NonNull final DownloadRequest downloadRequest) {
        try {
            // With foreground=false the service is started with Context.startService, which
            // Android 8 and later refuse with IllegalStateException while the app is in the
            // background.
            DownloadService.sendAddDownload(mContext, clazz, downloadRequest, false);
            return true;
        } catch (IllegalStateException e) {
            GeneralLog.e(TAG, "failed starting download service, trying foreground");
            // ForegroundServiceStartNotAllowedException exists only from API 31, so the foreground
            // retry and its catch sit behind this check. On older versions control goes straight
            // to the direct DownloadManager call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    // With foreground=true the service is started as a foreground service, which
                    // must then post its notification promptly.
                    DownloadService.sendAddDownload(mContext, clazz, downloadRequest, true);
                    return true;
                } catch (ForegroundServiceStartNotAllowedException ee) {
                    GeneralLog.e(TAG, "failed starting download service in foreground also.");
                }
            }
            // Last resort: applies the request to the DownloadManager directly, bypassing the
            // service.
            getDownloader(mContext).addDownload(downloadRequest);
            return true;
        }
    }

    public boolean pauseDownloads() {
        try {
            DownloadService.sendPauseDownloads(mContext, clazz, false);
            return true;
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    DownloadService.sendPauseDownloads(mContext, clazz, true);
                    return true;
                } catch (ForegroundServiceStartNotAllowedException ee) {
                    GeneralLog.e(TAG, "failed starting download service in foreground also.");
                }
            }
            getDownloader(mContext).pauseDownloads();
            return true;
        }
    }

    public boolean removeAllDownloads() {
        try {
            DownloadService.sendRemoveAllDownloads(mContext, clazz, false);
            return true;
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    DownloadService.sendRemoveAllDownloads(mContext, clazz, true);
                    return true;
                } catch (ForegroundServiceStartNotAllowedException ee) {
                    GeneralLog.e(TAG, "failed starting download service in foreground also.");
                }
            }
            getDownloader(mContext).removeAllDownloads();
            return true;
        }
    }

    public boolean removeDownload(@NonNull final Uri uri) {
        try {
            // The download id is the URI string, the same id DownloadHelper assigns to requests
            // built from MediaItem.fromUri in DashDownloader.
            DownloadService.sendRemoveDownload(mContext, clazz, uri.toString(), false);
            return true;
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    DownloadService.sendRemoveDownload(mContext, clazz, uri.toString(), true);
                    return true;
                } catch (ForegroundServiceStartNotAllowedException ee) {
                    GeneralLog.e(TAG, "failed starting download service in foreground also.");
                }
            }
            getDownloader(mContext).removeDownload(uri.toString());
            return true;
        }
    }

    public boolean resumeDownloads() {
        try {
            DownloadService.sendResumeDownloads(mContext, clazz, false);
            return true;
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    DownloadService.sendResumeDownloads(mContext, clazz, true);
                    return true;
                } catch (ForegroundServiceStartNotAllowedException ee) {
                    GeneralLog.e(TAG, "failed starting download service in foreground also.");
                }
            }
            getDownloader(mContext).resumeDownloads();
            return true;
        }
    }

    public boolean setStopReason(@Nullable final Uri uri, @StopReasons int reason) {
        try {
            // A null URI becomes a null id, which DownloadManager applies to every download
            // instead of a single one.
            DownloadService.sendSetStopReason(mContext, clazz, uri == null ? null : uri.toString(), reason, false);
            return true;
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    DownloadService.sendSetStopReason(mContext, clazz, uri == null ? null : uri.toString(), reason, true);
                    return true;
                } catch (ForegroundServiceStartNotAllowedException ee) {
                    GeneralLog.e(TAG, "failed starting download service in foreground also.");
                }
            }
            getDownloader(mContext).setStopReason(uri == null ? null : uri.toString(), reason);
            return true;
        }
    }

    /**
     * Same fallback chain as addDownload(DownloadRequest), but the request is added with the given
     * stop reason. A nonzero reason stores the new download as stopped instead of queuing it.
     */
    public boolean addDownload(@NonNull final DownloadRequest downloadRequest, @StopReasons int stopReason) {
        try {
            DownloadService.sendAddDownload(mContext, clazz, downloadRequest, stopReason, false);
            return true;
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    DownloadService.sendAddDownload(mContext, clazz, downloadRequest, stopReason, true);
                    return true;
                } catch (ForegroundServiceStartNotAllowedException ee) {
                    GeneralLog.e(TAG, "failed starting download service in foreground also.");
                }
            }
            getDownloader(mContext).addDownload(downloadRequest, stopReason);
            return true;
        }
    }
}
