/*
 * Shows a podcast list driven by the view model's status flow: a centred loader while loading, an
 * empty view when the list is empty, and animated rows otherwise. The view model is started when
 * the composable enters composition and its bus is unregistered when it leaves. Tapping a row
 * first notifies the view model, then onItemClick packs the podcast into a Bundle and passes it to
 * the navigateTo callback.
 */
package com.fenrofen.presentation.mymusic.podcasts

import android.os.Bundle
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alrarix.models.Podcast
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.ui.view.CMLoader
import com.fenrofen.ui.view.CmEmptyView
import com.fenrofen.ui.view.CmSearchPodcastItem
import com.draralor.imk.lib.R

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PodcastSection(
    imageManager: ImageManagerRepository,
    isOffline: Boolean,
    lazyListState: LazyListState = rememberLazyListState(),
    navigateTo: (RootNavigation, Bundle) -> Unit,
    viewModel: MyMusicPodcastsViewModel
) {
    // Keyed on Unit, so init runs once each time the section enters composition, not on every
    // recomposition, and unregisterBus always pairs with it on disposal.
    DisposableEffect(Unit) {
        viewModel.init()
        onDispose {
            viewModel.unregisterBus()
        }
    }
    // Starts as Loading until the flow emits, so the loader is shown first.
    val status by viewModel.status.collectAsState(initial = Status.Loading)
    // Any status other than Success or Loading renders nothing.
    when (val currentStatus = status) {
        is Status.Success -> {
            val podcast = (status as Status.Success<List<Podcast>>).data
            if (podcast.isEmpty()) {
                // The tag differs only by isOffline, which lets the offline empty state be told
                // apart from the plain one.
                CmEmptyView(
                    text = viewModel.getViewEmpty(),
                    tag = if (isOffline) "empty but offline" else "empty",
                    icon = R.drawable.menu_podcast
                )
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    state = lazyListState
                ) {
                    // Rows are keyed by showId so each keeps its identity when the list changes,
                    // which lets animateItemPlacement animate moves over 300 ms; LazyColumn
                    // requires keys to be unique, so two podcasts with the same showId would make
                    // it throw.
                    items(
                        count = podcast.size,
                        key = { index -> // Ensure keys match the content
                            podcast[index].showId
                        },
                        itemContent = { index ->
                            val podcastList = podcast[index]
                            CmSearchPodcastItem(
                                modifier = Modifier.animateItemPlacement(
                                    animationSpec = tween(300)
                                ),
                                title = podcastList.title,
                                subtitle = podcastList.author,
                                image = podcastList.imageUrl,
                                1,
                                onItemClick = {
                                    viewModel.onPodcastSelected(podcastList)
                                    onItemClick(podcastList, navigateTo)
                                },
                                imageManager = imageManager
                            )
                        }
                    )
                }

            }
        }

        is Status.Loading -> {
            Box(
                Modifier
                    .fillMaxSize()
                    .height(20.dp), contentAlignment = Alignment.Center
            ) {
                CMLoader()
            }
        }

        else -> {

        }
    }
}

/**
 * Stores the whole podcast under Podcast.ID and sets cachePSort to true, then navigates to
 * PODCAST_DETAIL with that bundle.
 */
fun onItemClick(podcast: Podcast, navigateTo: (RootNavigation, Bundle) -> Unit) {
    val bundle = Bundle()
    bundle.putParcelable(Podcast.ID, podcast)
    bundle.putBoolean("cachePSort", true)
    navigateTo(RootNavigation.PODCAST_DETAIL, bundle)
}
