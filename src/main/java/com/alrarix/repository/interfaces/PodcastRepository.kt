/*
 * Declares podcast lookups: by id, paged queries, detail, the offline list, and by id with
 * episodes, all answered through OnPodcastCallback. Only the paginated requests have a cancel
 * method.
 */
package com.alrarix.repository.interfaces

import android.content.Context

import com.alrarix.models.Podcast

interface PodcastRepository : BaseRepository {

    fun findPodcastById(id: String, callback: OnPodcastCallback<List<Podcast>>)

    /**
     * Pages default to 0 with up to 50 items; findPodcastByDetails takes exactly the same
     * parameters.
     */
    fun findPodcastByPagination(
        context: Context,
        langParam: String,
        pageParam: Int = 0,
        maxCountParam: Int = 50,
        sortParam: String,
        genreParam: String,
        callback: OnPodcastCallback<List<Podcast>>
    )

    fun findPodcastByDetails(
        context: Context,
        langParam: String,
        pageParam: Int = 0,
        maxCountParam: Int = 50,
        sortParam: String,
        genreParam: String,
        callback: OnPodcastCallback<List<Podcast>>
    )

    fun getPodcastDetail(podcast: Podcast, callback: OnPodcastCallback<Podcast>)

    fun getPodcastOffline(callback: OnPodcastCallback<List<Podcast>>)

    fun findPodcastByIdWithEpisodes(id: String, isOffline: Boolean = false, callback: OnPodcastCallback<Podcast>)

    fun cancelRequestPagination()
}
