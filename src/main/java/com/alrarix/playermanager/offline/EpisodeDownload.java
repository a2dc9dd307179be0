/*
 * Pairs a download URI and listener, held by the base class, with the episode being fetched.
 */
package com.alrarix.playermanager.offline;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.alrarix.models.Episode;

class EpisodeDownload extends CustomDownload {
    @NonNull
    final Episode episode;

    public EpisodeDownload(
            @NonNull final Uri uri,
            @NonNull final Episode episode,
            @NonNull final DownloadListener listener) {
        super(uri, listener);
        this.episode = episode;
    }
}
