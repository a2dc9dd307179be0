/*
 * Declares suspend podcast list lookups; both the general and the offline variant take nullable
 * orderBy and order strings.
 */
package com.fenrofen.domain.repository.mymusic.podcasts

import com.alrarix.models.Podcast

interface PodcastsRepository {
    suspend fun getPodcasts(orderBy: String?, order: String?): List<Podcast>

    suspend fun getPodcastsOffline(orderBy: String?, order: String?): List<Podcast>

}
