/*
 * Receives the 0-based position of the episode row the user tapped.
 */
package com.alrarix.podcast.view

interface PodcastEpisodesReproductionListener  {
    fun onPlayEpisode(position: Int)
}
