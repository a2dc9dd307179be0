package com.fenrofen.domain.home.deeplink

import com.alrarix.models.Podcast
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding podcast
 */
interface DeepLinkPodcastUseCase {
    /**
     * The podcast id may be null; doRequest requires it non-null.
     */
    suspend fun handleDeepLink(podcastId: String?) : Flow<StatusDeeplink>
    /**
     * A single id yields a nullable list of podcasts.
     */
    suspend fun doRequest(podcastId: String) : List<Podcast>?
}
