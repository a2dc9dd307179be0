/*
 * Bundles one genre listing's page, genre, sort and language parameters with its genre and podcast
 * lists.
 */
package com.alrarix.models

import com.alrarix.podcast.model.GenrePodcast

data class PodcastByGenre(
    var page: Int,
    var statusList: Boolean,
    var genreNameParam: String,
    var genreKeyParam: String,
    var genreList: ArrayList<GenrePodcast>?,
    var podcastList: List<Podcast>?,
    var sortParam: String,
    var langParam: String,
    var position: Int
)
