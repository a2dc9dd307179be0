package com.fenrofen.domain.repository.mymusic.podcasts

import com.alrarix.models.Podcast

interface PodcastsRepository {
    /**
     * May return null; the offline variant always returns a list.
     */
    suspend fun getPodcasts(orderBy: String?, order: String?): List<Podcast>?

    suspend fun getPodcastsOffline(orderBy: String?, order: String?): List<Podcast>

}
