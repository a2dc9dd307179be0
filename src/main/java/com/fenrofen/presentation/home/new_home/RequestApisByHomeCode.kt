/*
 * Calls the request that loads data for each home element's code, in list order.
 */
package com.fenrofen.presentation.home.new_home

import android.content.Context

import com.alrarix.models.HomeElement
import com.fenrofen.entity.common.HomeCodes

internal suspend fun HomeViewModel.requestApisByHomeCode(homeElements: List<HomeElement>, context: Context) {
    homeElements.forEach { element ->
        when (element.code) {
            HomeCodes.RECENTLY_LISTENED_TYPE -> useCase.requestRecentlyListened()
            HomeCodes.RADIOS_TYPE -> requestRadios()
            HomeCodes.DJS_TYPE -> requestTopDjs()
            HomeCodes.TOP_PODCASTS_TYPE -> requestTopPodcasts(context)
            // Receives the whole element list rather than just this element.
            HomeCodes.ADDONS_RECOMMENDATIONS_TYPE -> requestAddonsRecommendations(homeElements)
            HomeCodes.RECOMMENDED_PLAYLISTS_TYPE -> requestRecommendations()
            HomeCodes.GENRES_TYPE -> requestGenreButtons()
            HomeCodes.RECOMMENDED_ARTISTS_TYPE -> requestRecommendedArtists()
        }
    }
}
