/*
 * Pairs a download's URI with the listener that receives its progress and outcome callbacks.
 */
package com.alrarix.playermanager.offline;

import android.net.Uri;

import androidx.annotation.NonNull;

public class CustomDownload {

    @NonNull Uri uri;
    @NonNull DownloadListener listener;

    public CustomDownload(@NonNull Uri uri, @NonNull DownloadListener listener) {
        this.uri = uri;
        this.listener = listener;
    }
}
