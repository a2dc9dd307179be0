/*
 * Callbacks reporting one download's lifecycle: start, completion, cancellation, or failure with
 * its cause.
 */
package com.alrarix.playermanager.offline;

import androidx.annotation.NonNull;

public interface DownloadListener {
    void onDownloadCompleted();

    void onDownloadStarted();

    void onDownloadCanceled();

    void onDownloadFailed(@NonNull final Throwable throwable);
}
