/*
 * Extends MediaDownloader's service-level controls with per-episode operations keyed by Episode:
 * queue check, start with a listener, cancel, removal and listing active episodes.
 */
package com.alrarix.playermanager.offline;

import androidx.annotation.NonNull;

import com.alrarix.models.Episode;

import java.util.List;

public interface EpisodeDownloader extends MediaDownloader {
    boolean isAlreadyEnqueued(@NonNull final Episode episode);

    void cancelDownload(@NonNull final Episode episode);

    void downloadEpisode(@NonNull final Episode episode, @NonNull DownloadListener downloadListener);

    void removeDownload(@NonNull final Episode episode);

    List<Episode> getActiveEpisodes();
}
