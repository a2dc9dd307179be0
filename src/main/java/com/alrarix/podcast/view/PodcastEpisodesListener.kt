/*
 * Callbacks for selecting, playing or tapping the download icon of an episode, plus a nullable
 * seek-progress query.
 */
package com.alrarix.podcast.view

import com.alrarix.models.Episode

interface PodcastEpisodesListener {
    fun onEpisodeSelected(position: Int, episode: Episode)
    fun onPlayEpisode(position: Int)
    fun onDownloadIconClick(
        episode: Episode,
        episodes: List<Episode>,
        position: Int,
        state: Int,
    )

    fun getSeekProgress(): Long?
}
