/*
 * Emits navigation to the podcast detail screen. It passes the whole Podcast as a Parcelable under
 * the Podcast.ID key, along with cachePSort set to true.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.os.Bundle

import com.alrarix.models.Podcast
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeInteraction>.topPodcastClick(podcast: Podcast) {
    val bundle = Bundle().apply {
        putParcelable(Podcast.ID, podcast)
        putBoolean("cachePSort", true)
    }
     HomeInteraction.NavigateTo(
        RootNavigation.PODCAST_DETAIL,
        bundle
    ).also {
         emit(it)
     }
}
