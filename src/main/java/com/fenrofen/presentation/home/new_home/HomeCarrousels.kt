/*
 * Composable rows for the home screen, each of which checks one section's data and, if it passes,
 * draws the matching carousel. Click and long-click callbacks go to HomeViewModel methods, and
 * every row passes the view model's imageManagerRepo. Some rows take their list as a parameter.
 * Others read observable state from the view model through remember plus derivedStateOf, so they
 * recompose when that state changes. When a check fails, a row emits nothing, so an empty section
 * takes no space. A thin wrapper for a two-button retry dialog ends the file.
 */
package com.fenrofen.presentation.home.new_home

import android.app.Activity
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.alrarix.models.GetAppTopsVO.BannersBean
import com.alrarix.models.GetAppTopsVO.HighlightsBean
import com.alrarix.models.GetAppTopsVO.HintsBean
import com.alrarix.models.GetAppTopsVO.MoodsBean
import com.alrarix.models.GetAppTopsVO.ReleasesBean
import com.alrarix.models.GetAppTopsVO.SinglesBean
import com.alrarix.models.GetAppTopsVO.TopAlbumsBean
import com.alrarix.models.HomeElement.Option
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.alrarix.models.newHome.RecommendationType
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.ui.view.CmAddonsCarousel
import com.fenrofen.ui.view.CmAlbumsCarousel
import com.fenrofen.ui.view.CmBannerCarousel
import com.fenrofen.ui.view.CmBeansCarousel
import com.fenrofen.ui.view.CmButtonGroupCarousel
import com.fenrofen.ui.view.CmDialogTwoActions
import com.fenrofen.ui.view.CmDjsCarousel
import com.fenrofen.ui.view.CmEventsCarousel
import com.fenrofen.ui.view.CmExclusiveContentCarousel
import com.fenrofen.ui.view.CmHighlightsCarousel
import com.fenrofen.ui.view.CmHintsCarousel
import com.fenrofen.ui.view.CmMoodsCarousel
import com.fenrofen.ui.view.CmPlaylistCarousel
import com.fenrofen.ui.view.CmRadiosCarousel
import com.fenrofen.ui.view.CmRecentlyListenedSongsCarousel
import com.fenrofen.ui.view.CmReleaseCarousel
import com.fenrofen.ui.view.CmSelectArtistXS
import com.fenrofen.ui.view.CmSimplifiedGenreBannerCarousel
import com.fenrofen.ui.view.CmTopPlaylistCarousel
import com.fenrofen.ui.view.CmTopPodcastsCarousel
import com.fenrofen.ui.view.CmTracksCarousel
import com.fenrofen.ui.view.RecommendedArtistsCarousel
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.model.Event
import kotlin.reflect.KFunction2

/**
 * Public string constant, exposed to test code through VisibleForTesting.
 */
@VisibleForTesting
const val RetryDialogTag = "RetryDialog"

/**
 * Picks at most one of two banner carousels for the same banner list, or draws nothing if neither
 * check passes.
 */
@Composable
fun BannersRow(
    window: CmWindow,
    banners: List<BannersBean>?,
    viewModel: HomeViewModel,
) {
    when {
        // The full banner carousel needs both a non-genre home and banners that pass the home
        // check. The `banners!!` below relies on isValidBannersHome having rejected null.
        !viewModel.isGenreHome && viewModel.isValidBannersHome(banners) -> {
            CmBannerCarousel(
                window = window,
                banners = banners!!,
                onClick = viewModel::onBannerClick,
                onLongClick = viewModel::onBannerLongClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }

        // This branch runs whenever the first one did not, whatever isGenreHome is. For example,
        // on a non-genre home whose banners fail the home check but pass the genre check, the
        // simplified carousel is still shown.
        viewModel.isValidBannersGenres(banners) -> {
            CmSimplifiedGenreBannerCarousel(
                banners = banners!!,
                onBannerClick = viewModel::onBannerClick,
                onLongClick = viewModel::onBannerLongClick,
                imageManager = viewModel.imageManagerRepo,
                window = window,
            )
        }
    }
}

/**
 * Genre buttons come from view-model state, not from a parameter. A tapped button is mapped back
 * to its GenreItem and position before onClick is called.
 */
@Composable
fun GenresRow(window: CmWindow, viewModel: HomeViewModel, sectionTitle: String?, onClick: KFunction2<GenreItem, Int, Unit>) {
    // derivedStateOf reads genreButtons.value inside a snapshot, so this row recomposes when that
    // state changes. The remember has no keys, so the derived state keeps reading the view model
    // passed on first composition.
    val genres by remember { derivedStateOf { viewModel.genreButtons.value } }

    with(genres) {
        if(isValidList()) {
            // Titles are built from the same list in the same order as genres. This keeps a button
            // index equal to the genre's index.
            val titles = this.map { genre -> genre.name }
            // The carousel reports only an index, which is turned back into an item here. With
            // genres [Rock, Jazz], tapping button 1 calls onClick(Jazz, 1). Keying on onClick and
            // genres rebuilds the lambda when either changes, so a stale list is never indexed.
            val onBtnClick = remember(onClick, genres) {
                { index: Int ->
                    onClick(genres[index], index)
                }
            }

            CmButtonGroupCarousel(
                window = window,
                sectionTitle = sectionTitle,
                buttonNames = titles,
                onClick = onBtnClick
            )
        }
    }
}

/**
 * Like GenresRow, but the options arrive as a non-null parameter. The Activity is passed through
 * to each click.
 */
@Composable
fun ButtonsRow(window: CmWindow, sectionTitle: String?, options: List<Option>, onClick: (Option, Activity, Int) -> Unit, activity: Activity) {
    with(options){
        if (isValidList()) {
            val titles = map { option -> option.title}
            // Not wrapped in remember, so a new lambda is made on every recomposition. It resolves
            // the index against the options list it closes over.
            val onBtnClick = { index: Int ->
                onClick(options[index], activity, index)
            }

            CmButtonGroupCarousel(
                window = window,
                sectionTitle = sectionTitle,
                buttonNames = titles,
                onClick = onBtnClick
            )
        }
    }
}

@Composable
fun AddonsRow(window: CmWindow, sectionTitle: String?, options: List<Option>?, viewModel: HomeViewModel) {
    with(options) {
        if(isValidList()) {
            // The `this!!` here, and in the rows that follow, counts on isValidList having failed
            // for a null receiver inside the `with` block.
            CmAddonsCarousel(
                window = window,
                sectionTitle = sectionTitle,
                options = this!!,
                onGetCoverPhoto = viewModel::onLoadImageAddon,
                onAddonClick = viewModel::onAddonServiceClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun SinglesRow(window: CmWindow, sectionTitle: String?, singles: List<SinglesBean>?, viewModel: HomeViewModel) {
    with(singles) {
        if(isValidList()) {
            // Singles get only a click handler; unlike most carousels here, no long-click is
            // wired.
            CmBeansCarousel(
                window = window,
                sectionTitle = sectionTitle,
                beans = this!!,
                onClick = viewModel::onSingleClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun TopPlaylistsRow(window: CmWindow, sectionTitle: String?, playlists: List<PlaylistVO>?, viewModel: HomeViewModel) {
    with(playlists) {
        if (isValidList()) {
            // Shares PlayListsRow's input type but uses the top-playlist view-model handlers and
            // carousel.
            CmTopPlaylistCarousel(
                window = window,
                sectionTitle = sectionTitle,
                playlists = this!!,
                onClick = viewModel::onTopPlaylistClick,
                onLongClick = viewModel::onTopPlaylistLongClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun PlayListsRow(window: CmWindow, sectionTitle: String?, playlists: List<PlaylistVO>?, viewModel: HomeViewModel) {
    with(playlists) {
        if (isValidList()) {
            // Same PlaylistVO input as TopPlaylistsRow, but it routes to onPlayListClick and
            // onPlaylistLongClick.
            CmPlaylistCarousel(
                window = window,
                sectionTitle = sectionTitle,
                playlists = this!!,
                onClick = viewModel::onPlayListClick,
                onLongClick = viewModel::onPlaylistLongClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun AlbumsRow(window: CmWindow, sectionTitle: String?, albums: List<TopAlbumsBean>?, viewModel: HomeViewModel) {
    with(albums) {
        if (isValidList()) {
            CmAlbumsCarousel(
                window = window,
                sectionTitle = sectionTitle,
                albums = this!!,
                onClick = viewModel::onAlbumClick,
                onLongClick = viewModel::onAlbumLongClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun HintsRow(window: CmWindow, sectionTitle: String?, hints: List<HintsBean>?, viewModel: HomeViewModel) {
    with(hints) {
        if (isValidList()) {
            CmHintsCarousel(
                window = window,
                sectionTitle = sectionTitle,
                hints = this!!,
                onClick = viewModel::onHintClick,
                onLongClick = viewModel::onHintLongClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun HighlightsRow(window: CmWindow, highlights: HighlightsBean?, viewModel: HomeViewModel) {
    with(highlights) {
        // Both checks are needed: the bean itself may be null, and its list is then checked. The
        // section title comes from the bean's own title, not from a parameter.
        if (this!=null && list.isValidList()) {
            CmHighlightsCarousel(
                window = window,
                sectionTitle = title,
                highlights = list,
                onClick = viewModel::onHighlightClick,
                onLongClick = viewModel::onHighlightLongClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun ReleasesRow(window: CmWindow, sectionTitle: String?, releases: List<ReleasesBean>?, viewModel: HomeViewModel) {
    with(releases) {
        if (isValidList()) {
            CmReleaseCarousel(
                window = window,
                sectionTitle = sectionTitle,
                releases = this!!,
                onClick = viewModel::onReleaseClick,
                onLongClick = viewModel::onReleaseLongClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun MoodsRow(window: CmWindow, sectionTitle: String?, moods: List<MoodsBean>?, viewModel: HomeViewModel) {
    with(moods) {
        if (isValidList()) {
            CmMoodsCarousel(
                window = window,
                sectionTitle = sectionTitle,
                moods = this!!,
                onClick = viewModel::onMoodClick,
                onLongClick = viewModel::onMoodLongClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun TracksRow(window: CmWindow, sectionTitle: String?, tracks: List<TrackVO>?, viewModel: HomeViewModel) {
    with(tracks) {
        if (isValidList()) {
            // The click lambda passes the whole tracks list plus the position, not just the tapped
            // track, so the view model can see the track's neighbours. The overflow icon goes to
            // showMoreIconClick.
            CmTracksCarousel(
                window = window,
                sectionTitle = sectionTitle,
                tracks = this!!,
                onClick = { track: TrackVO, index: Int -> viewModel.onTrackClick(track, tracks!!, index) },
                onOptionClick = viewModel::showMoreIconClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun EventsRow(window: CmWindow, sectionTitle: String?, events: List<Event>?, viewModel: HomeViewModel) {
    with(events) {
        if (isValidList()) {
            // Events get a click handler only, with no long-click.
            CmEventsCarousel(
                window = window,
                sectionTitle = sectionTitle,
                events = this!!,
                onClick = viewModel::onEventClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

/**
 * The only state-driven row whose sectionTitle is non-nullable. The artist list is read from
 * recommendedArtists state and passed on without `!!`.
 */
@Composable
fun RecommendedArtistsRow(window: CmWindow, viewModel: HomeViewModel, sectionTitle: String) {
    val artistRecommendations by remember { derivedStateOf { viewModel.recommendedArtists.value } }

    with(artistRecommendations) {
        if (isValidList()) {
            RecommendedArtistsCarousel(
                window = window,
                sectionTitle = sectionTitle,
                artists = this,
                onArtistClick = viewModel::onRecommendedArtistClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun DjsRow(window: CmWindow, sectionTitle: String?, viewModel: HomeViewModel) {
    // Djs share onLoadImageAddon with AddonsRow for cover photos, next to the usual
    // imageManagerRepo.
    val djs by remember { derivedStateOf { viewModel.djs.value } }
    with(djs) {
        if (isValidList()) {
            CmDjsCarousel(
                window = window,
                sectionTitle = sectionTitle,
                onGetCoverPhoto = viewModel::onLoadImageAddon,
                onClick = viewModel::onDjClick,
                djs = this,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

/**
 * One recommendation state can produce two kinds of content. Its type decides whether a playlist
 * carousel or an artist picker appears.
 */
@Composable
fun RecommendedPlayListRow(window: CmWindow, sectionTitle: String?, viewModel: HomeViewModel) {
    val homeRecommendations by remember { derivedStateOf {viewModel.homeRecommendations.value} }

    // Type and list are both checked. A Playlist-type recommendation with an empty or invalid
    // playlist list shows nothing.
    if (homeRecommendations.type == RecommendationType.Playlist && homeRecommendations.playlists.isValidList()) {
        CmPlaylistCarousel(
            window = window,
            sectionTitle = sectionTitle,
            playlists = homeRecommendations.playlists,
            onClick = viewModel::onRecommendedPlaylistsClick,
            onLongClick = viewModel::onRecommendedPlaylistsLongClick,
            imageManager = viewModel.imageManagerRepo,
        )
    }

    // A separate if rather than else. Since type holds one value, at most one of the two blocks
    // draws. This block ignores the window and sectionTitle parameters, using
    // placeHolderArtistTitle and handing the whole view model to CmSelectArtistXS.
    if (homeRecommendations.type == RecommendationType.Artist && homeRecommendations.artistsImageUrls.isValidList()) {
        CmSelectArtistXS(
            sectionTitle = viewModel.placeHolderArtistTitle,
            onClick = viewModel::onShowTopArtistsClick,
            urlImages = homeRecommendations.artistsImageUrls,
            viewModel = viewModel,
        )
    }
}

@Composable
fun RadiosRow(window: CmWindow, sectionTitle: String?, viewModel: HomeViewModel) {
    // Radios state is observed the same way as genres. The carousel gets a click handler only.
    val radios by remember { derivedStateOf {viewModel.radios.value} }

    with(radios) {
        if (isValidList()) {
            CmRadiosCarousel(
                window = window,
                sectionTitle = sectionTitle,
                radios = this,
                onClick = viewModel::onRadioClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun TopPodcastsRow(window: CmWindow, sectionTitle: String?, viewModel: HomeViewModel) {
    // Top podcasts follow the radios pattern: state read through derivedStateOf, click only.
    val topPodcasts by remember { derivedStateOf {viewModel.topPodcasts.value} }

    with(topPodcasts) {
        if (isValidList()) {
            CmTopPodcastsCarousel(
                window = window,
                sectionTitle = sectionTitle,
                podcasts = this,
                onClick = viewModel::onTopPodcastClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun RecentlyItemsListenedRow(window: CmWindow, sectionTitle: String?, viewModel: HomeViewModel) {
    // Recently listened items get both click and long-click handlers, unlike radios and podcasts.
    val recentlyListeneds by remember { derivedStateOf {viewModel.recentlyListeneds.value} }

    with(recentlyListeneds) {
        if (isValidList()) {
            CmRecentlyListenedSongsCarousel(
                window = window,
                sectionTitle = sectionTitle,
                itemsRecentlyListened = this,
                onClick = viewModel::onRecentItemClick,
                onLongClick = viewModel::onRecentItemLongClick,
                imageManager = viewModel.imageManagerRepo,
            )
        }
    }
}

@Composable
fun AddonsRecommendationsRow(window: CmWindow, sectionTitle: String?, viewModel: HomeViewModel) {
    val addonsRecommendations by remember { derivedStateOf { viewModel.addonsRecommendations.value } }

    with(addonsRecommendations) {
        if (addonsRecommendations.isValidList()) {
            // As with tracks, the click lambda sends the view model the whole recommendation list
            // and the index along with the tapped addon.
            CmExclusiveContentCarousel(
                window = window,
                sectionTitle = sectionTitle,
                addons = addonsRecommendations,
                onClick = { addon, index ->
                    viewModel.onAddonRecommendationClick(
                        addonContentGroupVO = addon,
                        addonsRecommendations,
                        index
                    )
                },
                imageManager = viewModel.imageManagerRepo
            )
        }
    }
}

/**
 * Adds no logic of its own; every argument is handed straight to CmDialogTwoActions.
 */
@Composable
fun RetryDialogAlert(
    onClickLeft: () -> Unit,
    onClickRight: () -> Unit,
    errorMessage: String,
    title: String,
    leftTxt: String,
    rightTxt: String
) {
    // Only title is named; the other five arguments are positional. They must match
    // CmDialogTwoActions' parameter order from the second position on. Swapping two String
    // parameters there would silently swap labels without a compile error.
    CmDialogTwoActions(
        title = title,
        errorMessage,
        leftTxt,
        rightTxt,
        onClickLeft,
        onClickRight
    )
}
