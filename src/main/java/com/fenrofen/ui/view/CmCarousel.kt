/*
 * Builds the horizontally scrolling rows of a home-style screen. Each public carousel takes a list
 * of model items, a CmWindow and callbacks, and lays out one cover per item. Most of them go
 * through CmBaseCarousel, which stacks an optional section heading above a LazyRow padded by the
 * window's carousel padding. The banner carousels use a bare LazyRow, and the tracks carousel uses
 * an eagerly composed scrolling Row of five-track columns. Each carousel wraps the caller's
 * callbacks in per-item lambdas that add the item's index in its list, and the private cover
 * functions map a model's fields onto design-system components, passing the ImageManagerRepository
 * straight down.
 */
package com.fenrofen.ui.view

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.models.DJ
import com.alrarix.models.GetAppTopsVO.BannersBean
import com.alrarix.models.GetAppTopsVO.HighlightsBean.HighlightsType
import com.alrarix.models.GetAppTopsVO.HintsBean
import com.alrarix.models.GetAppTopsVO.MoodsBean
import com.alrarix.models.GetAppTopsVO.ReleasesBean
import com.alrarix.models.GetAppTopsVO.SinglesBean
import com.alrarix.models.GetAppTopsVO.TopAlbumsBean
import com.alrarix.models.HomeElement
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.TopRadios
import com.alrarix.models.TrackVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.home_recommendations.RecommendedArtist
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.utils.carouselHeaderSpacing
import com.fenrofen.utils.carouselPadding
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.model.Event
import com.draralor.imk.lib.R
import com.fenrofen.utils.isValidList
import com.alrarix.profile.model.MetadataPlaylist
import androidx.compose.foundation.layout.width

/**
 * Test tag put on every section heading that CmSectionTitleCarousel draws, whichever of the three
 * heading sizes the window selects, so every headed carousel on screen carries this same tag.
 */
@VisibleForTesting
val CmSectionTitleCarouselTag = "cmSectionTitleCarouselTag"

/**
 * Test tag that RecommendedArtistsCarousel hands to CmBaseCarousel, which applies it to the
 * LazyRow itself rather than to the surrounding Column.
 */
@VisibleForTesting
const val RecommendedArtistsTag = "recommendedArtistsTag"

/**
 * Number of tracks stacked in each column of CmTracksCarousel. It drives both the chunking of the
 * list and the offset that turns a column-local index back into a whole-list position, so the two
 * always stay in step.
 */
private const val songsPerColumn = 5

/**
 * Row of circular addon covers under an optional heading. The cover resolves each option's imageId
 * through onGetCoverPhoto. A tap reports the option's service value as url, and the index is added
 * here.
 */
@Composable
fun CmAddonsCarousel(
    window: CmWindow,
    sectionTitle: String?,
    options: List<HomeElement.Option>,
    onGetCoverPhoto: (String) -> String,
    onAddonClick: (url: String, position: Int) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        window = window, sectionTitle = sectionTitle
    ) {
        // itemsIndexed yields the index within options, so the first addon reports position 0. The
        // index is captured in each item's lambda, so the caller needs no lookup.
        itemsIndexed(options) { index, option ->
            CmAddonCover(
                window = window,
                option = option,
                onGetCoverPhoto = onGetCoverPhoto,
                onClick = { url -> onAddonClick(url, index) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Album row: a tap reports the album with its index in albums, while a long press reports only the
 * album.
 */
@Composable
fun CmAlbumsCarousel(
    window: CmWindow,
    sectionTitle: String?,
    albums: List<TopAlbumsBean>,
    onClick: (album: TopAlbumsBean, position: Int) -> Unit,
    onLongClick: (album: TopAlbumsBean) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        window = window, sectionTitle = sectionTitle
    ) {
        itemsIndexed(albums) { index, album ->
            CmAlbumCover(
                window = window,
                album = album,
                onClick = { onClick(album, index) },
                onLongClick = { onLongClick(album) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Banner row without a heading and without CmBaseCarousel. The gap between banners comes from the
 * Spacer inside CmBannerCover rather than from an arrangement, so a margin_xxs gap also follows
 * the last banner.
 */
@Composable
fun CmBannerCarousel(
    window: CmWindow,
    banners: List<BannersBean>,
    onClick: (banner: BannersBean, position: Int) -> Unit,
    onLongClick: (banner: BannersBean) -> Unit,
    imageManager: ImageManagerRepository,
) {
    // Only horizontal padding is applied here, unlike the window-dependent carousel padding used
    // in CmBaseCarousel.
    LazyRow(modifier = Modifier.padding(horizontal = margin_xs)) {
        itemsIndexed(banners) { index, banner ->
            CmBannerCover(
                window = window,
                banner = banner,
                onClick = { onClick(banner, index) },
                onLongClick = { onLongClick(banner) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Shared layout for headed carousels. The modifier parameter is chained after the padding and
 * semantics on the LazyRow, not on the Column, which gets its own fresh Modifier. Callers' test
 * tags therefore land on the scrolling row. itemContent is the LazyListScope block each carousel
 * uses to emit its items.
 */
@Composable
private fun CmBaseCarousel(
    modifier: Modifier = Modifier,
    window: CmWindow,
    sectionTitle: String?,
    itemContent: LazyListScope.() -> Unit
) {
    // An empty semantics block with mergeDescendants = false adds a semantics node that does not
    // merge its children, so the heading and the covers keep their own semantics.
    Column(
        modifier = Modifier.semantics(mergeDescendants = false) {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Draws nothing when the title is null or fails isValidString; in that case the row sits
        // directly at the top of the Column.
        CmSectionTitleCarousel(window, sectionTitle)
        // The LazyRow composes only the items that are in view, so the item lambdas run as the
        // user scrolls.
        LazyRow(
            modifier = Modifier
                .padding(window.carouselPadding)
                .semantics(mergeDescendants = false) {}
                .then(modifier),
            content = itemContent,
        )
    }
}

/**
 * Singles row. A tap reports the tapped bean, the whole beans list and the bean's index. There is
 * no long press.
 */
@Composable
fun CmBeansCarousel(
    window: CmWindow,
    sectionTitle: String?,
    beans: List<SinglesBean>,
    onClick: (bean: SinglesBean, beans: List<SinglesBean>, position: Int) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        window = window,
        sectionTitle = sectionTitle,
    ) {
        // items(count) supplies only an index. The bean is read from the captured list both when
        // drawing and again inside the tap lambda.
        items(beans.size) { index ->
            CmSingleCover(
                window = window,
                bean = beans[index],
                onClick = { onClick(beans[index], beans, index) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Row of small dark buttons labelled with buttonNames; a tap reports only the button's index.
 */
@Composable
fun CmButtonGroupCarousel(
    window: CmWindow,
    sectionTitle: String?,
    buttonNames: List<String>,
    onClick: (position: Int) -> Unit,
) {
    CmBaseCarousel(
        window = window,
        sectionTitle = sectionTitle
    ) {
        // Each button is followed by a margin_xxs Spacer from CmGroupButton, so the gaps come from
        // the items rather than from an arrangement.
        items(buttonNames.size) { index ->
            CmGroupButton(
                text = buttonNames[index],
                onClick = { onClick(index) }
            )
        }
    }
}

/**
 * DJ row of circular covers. onGetCoverPhoto is applied to each DJ's shortUserPhoto to get the
 * image passed to the cover, and a tap reports the DJ with its index.
 */
@Composable
fun CmDjsCarousel(
    window: CmWindow,
    sectionTitle: String?,
    onGetCoverPhoto: (artistName: String) -> String,
    onClick: (dj: DJ, position: Int) -> Unit,
    djs: List<DJ>,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        window = window,
        sectionTitle = sectionTitle
    ) {
        itemsIndexed(djs) { index, dj ->
            CmDjCover(
                window = window,
                dj = dj,
                onGetCoverPhoto = onGetCoverPhoto,
                onClick = { onClick(dj, index) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Event row: a tap reports the event and its index, and there is no long press.
 */
@Composable
fun CmEventsCarousel(
    window: CmWindow,
    sectionTitle: String?,
    events: List<Event>,
    onClick: (event: Event, position: Int) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        window = window, sectionTitle = sectionTitle
    ) {
        itemsIndexed(events) { index, event ->
            CmEventCover(
                window = window,
                event = event,
                onClick = { onClick(event, index) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Row of exclusive-content cards: a tap reports the addon group and its index.
 */
@Composable
fun CmExclusiveContentCarousel(
    window: CmWindow,
    sectionTitle: String?,
    addons: List<AbstractAddonContentGroup>,
    onClick: (addon: AbstractAddonContentGroup, position: Int) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        window = window, sectionTitle = sectionTitle
    ) {
        itemsIndexed(addons) { index, addon ->
            CmExclusiveContentCover(
                window = window,
                addon = addon,
                onClick = { onClick(addon, index) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Genre banner row without a heading. The default modifier pads margin_xs on every side, and
 * passing any modifier replaces that padding entirely. The lint suppression covers the modifier
 * parameter whose default is not a plain Modifier.
 */
@Composable
fun CmGenreBannerCarousel(
    banners: List<BannersBean>,
    onBannerClick: (banner: BannersBean, position: Int) -> Unit,
    onLongClick: (banner: BannersBean) -> Unit,
    imageManager: ImageManagerRepository,
    window: CmWindow,
    @SuppressLint("ModifierParameter") modifier: Modifier = Modifier.padding(margin_xs)
) {
    // spacedBy puts margin_xxs only between neighbouring banners, not after the last one.
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(margin_xxs)
    ) {
        itemsIndexed(banners) { index, banner ->
            CmGenreBannerCover(
                window = window,
                banner = banner,
                onClick = { onBannerClick(banner, index) },
                onLongClick = { onLongClick(banner) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Highlight row. A tap reports the highlight, its index and the section title as type, and a long
 * press reports only the highlight.
 */
@Composable
fun CmHighlightsCarousel(
    window: CmWindow,
    sectionTitle: String?,
    highlights: List<HighlightsType>,
    onClick: (highlight: HighlightsType, position: Int, type: String) -> Unit,
    onLongClick: (highlight: HighlightsType) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        window = window, sectionTitle = sectionTitle
    ) {
        // sectionTitle.orEmpty() turns a null title into an empty string, so the type argument is
        // never null even when no heading is drawn.
        itemsIndexed(highlights) { index, highlight ->
            CmHighlightCover(
                window = window,
                highlight = highlight,
                onClick = { onClick(highlight, index, sectionTitle.orEmpty()) },
                onLongClick = { onLongClick(highlight) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Hint row, wired like the highlights: a tap reports the hint, its index and the section title (an
 * empty string when null).
 */
@Composable
fun CmHintsCarousel(
    window: CmWindow,
    sectionTitle: String?,
    hints: List<HintsBean>,
    onClick: (hint: HintsBean, position: Int, type: String) -> Unit,
    onLongClick: (hint: HintsBean) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        window = window, sectionTitle = sectionTitle
    ) {
        itemsIndexed(hints) { index, hint ->
            CmHintCover(
                window = window,
                hint = hint,
                onClick = { onClick(hint, index, sectionTitle.orEmpty()) },
                onLongClick = { onLongClick(hint) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Mood row. Here the order of arguments is swapped compared with the other carousels: a tap
 * reports only the mood, while a long press reports the mood together with its index.
 */
@Composable
fun CmMoodsCarousel(
    window: CmWindow,
    sectionTitle: String?,
    moods: List<MoodsBean>,
    onClick: (mood: MoodsBean) -> Unit,
    onLongClick: (mood: MoodsBean, position: Int) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        window = window, sectionTitle = sectionTitle
    ) {
        itemsIndexed(moods) { index, mood ->
            CmMoodCover(
                window = window,
                mood = mood,
                onClick = { onClick(mood) },
                onLongClick = { onLongClick(mood, index) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Playlist row. The cover chooses between the playlist's own cover and its collage covers, and a
 * long press reports the playlist without a position.
 */
@Composable
fun CmPlaylistCarousel(
    window: CmWindow,
    sectionTitle: String?,
    playlists: List<PlaylistVO>,
    onClick: (playlist: PlaylistVO, position: Int) -> Unit,
    onLongClick: (playlist: PlaylistVO) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        window = window, sectionTitle = sectionTitle
    ) {
        itemsIndexed(playlists) { index, playlist ->
            CmPlaylistCover(
                window = window,
                playlist = playlist,
                onClick = { onClick(playlist, index) },
                onLongClick = { onLongClick(playlist) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Radio row. The "radios_row" test tag goes on the LazyRow through CmBaseCarousel's modifier
 * parameter.
 */
@Composable
fun CmRadiosCarousel(
    window: CmWindow,
    sectionTitle: String?,
    radios: List<TopRadios>,
    onClick: (radio: TopRadios, position: Int) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        modifier = Modifier.testTag("radios_row"), window = window, sectionTitle = sectionTitle
    ) {
        itemsIndexed(radios) { index, radio ->
            CmRadioCover(
                window = window,
                radio = radio,
                onClick = { onClick(radio, index) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Row of recently played entities. Each cover picks its layout from the entity type, and a tap
 * reports the item with its index.
 */
@Composable
fun CmRecentlyListenedSongsCarousel(
    window: CmWindow,
    sectionTitle: String?,
    itemsRecentlyListened: List<EntityInfo>,
    onClick: (item: EntityInfo, position: Int) -> Unit,
    onLongClick: (item: EntityInfo) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        window = window, sectionTitle = sectionTitle
    ) {
        itemsIndexed(itemsRecentlyListened) { index, item ->
            CmRecentlyListenedCover(
                window = window,
                item = item,
                onClick = { onClick(item, index) },
                onLongClick = { onLongClick(item) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Release row: a tap reports the release and its index, and a long press reports only the release.
 */
@Composable
fun CmReleaseCarousel(
    window: CmWindow,
    sectionTitle: String?,
    releases: List<ReleasesBean>,
    onClick: (release: ReleasesBean, position: Int) -> Unit,
    onLongClick: (release: ReleasesBean) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        window = window, sectionTitle = sectionTitle
    ) {
        itemsIndexed(releases) { index, release ->
            CmReleaseCover(
                window = window,
                release = release,
                onClick = { onClick(release, index) },
                onLongClick = { onLongClick(release) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Section heading shared by the carousels. It shows nothing unless the title is non-null and
 * passes isValidString. Otherwise it draws a margin_xs Spacer and then a heading sized by the
 * window: large and landscape gives HeadingMD, large and portrait gives HeadingSM, and anything
 * else gives HeadingXS. All three use the same padding, tag and colour.
 */
@Composable
private fun CmSectionTitleCarousel(window: CmWindow, sectionTitle: String?) {
    // The null check comes first so that the smart cast lets sectionTitle be passed as a non-null
    // String to the heading's text.
    if (sectionTitle != null && sectionTitle.isValidString()) {
        Spacer(Modifier
            .fillMaxWidth()
            .height(margin_xs))
        // Read once and reused by each of the three heading branches.
        val carouselHeaderSpacing = window.carouselHeaderSpacing
        // isLarge is tested before isLandscape, so a landscape window that is not large still gets
        // HeadingXS.
        if (window.isLarge()) {
            if (window.isLandscape()) {
                HeadingMD(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(carouselHeaderSpacing)
                        .testTag(CmSectionTitleCarouselTag),
                    text = sectionTitle,
                    textColor = StyleDictionaryColor.color_neutral_cero,
                )
            } else {
                HeadingSM(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(carouselHeaderSpacing)
                        .testTag(CmSectionTitleCarouselTag),
                    text = sectionTitle,
                    textColor = StyleDictionaryColor.color_neutral_cero,
                )
            }
        } else {
            HeadingXS(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(carouselHeaderSpacing)
                    .testTag(CmSectionTitleCarouselTag),
                text = sectionTitle,
                textColor = StyleDictionaryColor.color_neutral_cero,
            )
        }
    }
}

/**
 * The same row as CmGenreBannerCarousel, with the same default padding, spacing and
 * replace-on-pass modifier, but it draws the simplified genre banner cover.
 */
@Composable
fun CmSimplifiedGenreBannerCarousel(
    banners: List<BannersBean>,
    onBannerClick: (banner: BannersBean, position: Int) -> Unit,
    onLongClick: (banner: BannersBean) -> Unit,
    imageManager: ImageManagerRepository,
    window: CmWindow,
    @SuppressLint("ModifierParameter") modifier: Modifier = Modifier.padding(margin_xs)
) {
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(margin_xxs)
    ) {
        itemsIndexed(banners) { index, banner ->
            CmSimplifiedGenreBannerCover(
                window = window,
                banner = banner,
                onClick = { onBannerClick(banner, index) },
                onLongClick = { onLongClick(banner) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Top playlist row, tagged "top_playlist_row" on its LazyRow. Each cover is told whether it is the
 * last item, so that it can tag itself.
 */
@Composable
fun CmTopPlaylistCarousel(
    window: CmWindow,
    sectionTitle: String?,
    playlists: List<PlaylistVO>,
    onClick: (playlist: PlaylistVO, position: Int) -> Unit,
    onLongClick: (playlist: PlaylistVO) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        modifier = Modifier.testTag("top_playlist_row"), window = window, sectionTitle = sectionTitle
    ) {
        // isLastItem compares the index with lastIndex. In a one-item list, item 0 is the last
        // item, and an empty list composes no covers at all.
        itemsIndexed(playlists) { index, playlist ->
            CmTopPlaylistCover(
                window = window,
                playlist = playlist,
                isLastItem = index == playlists.lastIndex,
                onClick = { onClick(playlist, index) },
                onLongClick = { onLongClick(playlist) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Podcast row: a tap reports the podcast and its index, and there is no long press.
 */
@Composable
fun CmTopPodcastsCarousel(
    window: CmWindow,
    sectionTitle: String?,
    podcasts: List<Podcast>,
    onClick: (podcast: Podcast, position: Int) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        window = window, sectionTitle = sectionTitle
    ) {
        itemsIndexed(podcasts) { index, podcast ->
            CmPodcastCover(
                window = window,
                podcast = podcast,
                onClick = { onClick(podcast, index) },
                imageManager = imageManager
            )
        }
    }
}

/**
 * Track grid that is not lazy. The tracks are split into columns of songsPerColumn, laid side by
 * side in a Row with horizontalScroll, so every track is composed at once. For example, 12 tracks
 * give columns of 5, 5 and 2. Both callbacks report the track's position in the full list, not its
 * position within its column.
 */
@Composable
fun CmTracksCarousel(
    window: CmWindow,
    sectionTitle: String?,
    tracks: List<TrackVO>,
    onClick: (track: TrackVO, position: Int) -> Unit,
    onOptionClick: (track: TrackVO, position: Int) -> Unit,
    imageManager: ImageManagerRepository,
) {
    // chunked keeps the order and leaves the last column shorter when the size is not a multiple
    // of five; an empty list yields no columns.
    val tracksByColumn = tracks.chunked(songsPerColumn)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CmSectionTitleCarousel(window, sectionTitle)
        // This Spacer is drawn even when no heading appears. When a heading is present, it adds to
        // the heading's own top Spacer.
        Spacer(modifier = Modifier.height(margin_xs))
        // rememberScrollState keeps the horizontal scroll offset across recompositions of this
        // carousel.
        Row(
            modifier = Modifier
                .padding(bottom = margin_xs)
                .testTag("tracks_row")
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            for (columnIndex in tracksByColumn.indices) {
                // Position of this column's first track within the whole list
                val tracksOffset = if (columnIndex > 0) {
                    // For column 2 the offset is 2 × 5 = 10, so that column's third track (local
                    // index 2) reports position 12.
                    columnIndex * songsPerColumn
                } else {
                    // Only reached for column 0, so the offset is 0.
                    columnIndex
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Holds up to songsPerColumn tracks; only the last column can hold fewer.
                    val column = tracksByColumn[columnIndex]
                    // index counts from 0 within this column, so adding tracksOffset restores the
                    // whole-list position that onClick and onOptionClick receive.
                    column.forEachIndexed { index, track ->
                        CmItemSong(
                            window,
                            track.name,
                            track.artistNameAsString,
                            track.albumCover,
                            { onClick(track, index + tracksOffset) },
                            { onOptionClick(track, index + tracksOffset) },
                            imageManager
                        )
                    }
                }
            }
        }
    }
}

/**
 * Recommended artist row, tagged with RecommendedArtistsTag on its LazyRow. A tap reports the
 * artist and its index.
 */
@Composable
fun RecommendedArtistsCarousel(
    window: CmWindow,
    sectionTitle: String?,
    artists: List<RecommendedArtist>,
    onArtistClick: (artist: RecommendedArtist, position: Int) -> Unit,
    imageManager: ImageManagerRepository,
) {
    CmBaseCarousel(
        modifier = Modifier.testTag(RecommendedArtistsTag), window = window, sectionTitle = sectionTitle
    ) {
        itemsIndexed(artists) { index, artist ->
            CmRecommendedArtistCover(
                window = window,
                artist = artist,
                onClick = { onArtistClick(artist, index) },
                imageManager = imageManager
            )
        }
    }
}

// The covers the carousels above draw for one item each. Each shows its item with the design
// system's list, circular, banner or content component and reports taps through the lambdas the
// carousel builds for that item's position.

@Composable
private fun CmAddonCover(
    window: CmWindow,
    option: HomeElement.Option,
    onGetCoverPhoto: (String) -> String,
    onClick: (url: String) -> Unit,
    imageManager: ImageManagerRepository,
) {
    // The image URL comes from onGetCoverPhoto(option.imageId). A tap passes option.service to the
    // carousel's lambda, which adds the index. The same addon drawable serves as both the loading
    // and the error placeholder.
    CmCircularComponent(
        window = window,
        cover = onGetCoverPhoto(option.imageId),
        title = option.title,
        contentDescription = "Addon image",
        onClick = { onClick(option.service) },
        placeHolder = R.drawable.cm_placeholder_addon,
        placeHolderError = R.drawable.cm_placeholder_addon,
        imageManager = imageManager
    )
}

@Composable
private fun CmAlbumCover(
    window: CmWindow,
    album: TopAlbumsBean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // A null widgetImage becomes a one-element list holding an empty string. The subtitle is the
    // first artist's name, or an empty string when the artist list is empty.
    CmListComponent(
        window = window,
        coverUrls = listOf(album.widgetImage.orEmpty()),
        title = album.widgetTitle,
        subtitle = album.artist.firstOrNull()?.artistName ?: "",
        onClick = onClick,
        onLongClick = onLongClick,
        imageManager = imageManager,
        placeHolder = R.drawable.cm_placeholder_album,
        placeHolderError = R.drawable.cm_placeholder_album
    )
}

@Composable
private fun CmBannerCover(
    window: CmWindow,
    banner: BannersBean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // The banner shows banner.image with no title.
    CmBanner(
        window = window,
        onClick = onClick,
        onLongClick = onLongClick,
        imageUrl = banner.image,
        imageManager = imageManager
    )
    // Because this Spacer sits inside the LazyRow item, the gap scrolls with its banner and also
    // trails the last banner.
    Spacer(modifier = Modifier.width(margin_xxs))
}

@Composable
private fun CmSingleCover(
    window: CmWindow,
    bean: SinglesBean,
    onClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // Uses the same field mapping as the album cover, with the music placeholder and no long-press
    // handler.
    CmListComponent(
        window = window,
        coverUrls = listOf(bean.widgetImage ?: ""),
        title = bean.widgetTitle,
        subtitle = bean.artist.firstOrNull()?.artistName ?: "",
        onClick = onClick,
        imageManager = imageManager,
        placeHolder = R.drawable.cm_placeholder_music,
        placeHolderError = R.drawable.cm_placeholder_music
    )
}

@Composable
private fun CmGroupButton(
    text: String,
    onClick: () -> Unit,
) {
    // Small dark button; the margin_xxs Spacer after it separates it from the next button.
    CmDarkButtonSM(
        buttonLabel = text,
        onClick = onClick
    )
    Spacer(modifier = Modifier.width(margin_xxs))
}

@Composable
private fun CmDjCover(
    window: CmWindow,
    dj: DJ,
    onGetCoverPhoto: (String) -> String,
    onClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // The cover URL is onGetCoverPhoto applied to shortUserPhoto, with the artist drawable as both
    // placeholders.
    CmCircularComponent(
        window = window,
        cover = onGetCoverPhoto(dj.shortUserPhoto),
        title = dj.name,
        contentDescription = "Dj image",
        onClick = onClick,
        placeHolder = R.drawable.cm_placeholder_artist,
        placeHolderError = R.drawable.cm_placeholder_artist,
        imageManager = imageManager
    )
}

@Composable
private fun CmEventCover(
    window: CmWindow,
    event: Event,
    onClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // isEvent = true switches the list component into its event form. The headline is the title
    // and the place is the subtitle; a null imgURL becomes an empty string.
    CmListComponent(
        isEvent = true,
        window = window,
        coverUrls = listOf(event.imgURL ?: ""),
        title = event.headline,
        subtitle = event.place,
        onClick = onClick,
        imageManager = imageManager,
        placeHolder = R.drawable.cm_placeholder_event,
        placeHolderError = R.drawable.cm_placeholder_event
    )
}

@Composable
private fun CmExclusiveContentCover(
    window: CmWindow,
    addon: AbstractAddonContentGroup,
    onClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // Maps the group's tittle to contentTitle and its addon field to contentSubtitle, with image
    // as the picture.
    CmExclusiveContent(
        window = window,
        contentTitle = addon.tittle,
        contentSubtitle = addon.addon,
        imageUrl = addon.image,
        onClick = onClick,
        imageManager = imageManager
    )
}

@Composable
private fun CmGenreBannerCover(
    window: CmWindow,
    banner: BannersBean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // Title, subtitle and image all come from the banner's getter methods rather than from its
    // fields.
    CmGenreBanner(
        title = banner.getTitleData(),
        subtitle = banner.getSubtitleData(),
        window = window,
        onClick = onClick,
        onLongClick = onLongClick,
        imageUrl = banner.getImageData(),
        imageManager = imageManager
    )
}

/**
 * A null image becomes a list holding one empty string. Only a type exactly equal to "Playlist" (a
 * case-sensitive comparison) hides the subtitle. No placeholders are passed, so the list
 * component's defaults apply.
 */
@Composable
private fun CmHighlightCover(
    window: CmWindow,
    highlight: HighlightsType,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // A playlist highlight shows no subtitle.
    CmListComponent(
        window = window,
        coverUrls = highlight.image?.let { listOf(it) } ?: listOf(""),
        title = highlight.title,
        subtitle = if (highlight.type == "Playlist") "" else highlight.subtitle,
        onClick = onClick,
        onLongClick = onLongClick,
        imageManager = imageManager
    )
}

@Composable
private fun CmHintCover(
    window: CmWindow,
    hint: HintsBean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // Takes the title, image and first-artist subtitle the same way as the album cover, but with
    // default placeholders.
    CmListComponent(
        window = window,
        coverUrls = listOf(hint.widgetImage ?: ""),
        title = hint.widgetTitle,
        subtitle = hint.artist.firstOrNull()?.artistName ?: "",
        onClick = onClick,
        onLongClick = onLongClick,
        imageManager = imageManager
    )
}

@Composable
private fun CmMoodCover(
    window: CmWindow,
    mood: MoodsBean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // A mood has no subtitle; a null pathCover becomes an empty string.
    CmListComponent(
        window = window,
        coverUrls = listOf(mood.pathCover ?: ""),
        title = mood.title,
        onClick = onClick,
        onLongClick = onLongClick,
        imageManager = imageManager
    )
}

@Composable
private fun CmPlaylistCover(
    window: CmWindow,
    playlist: PlaylistVO,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // The playlist's own cover when it has one, else its collage covers.
    val cover = if (playlist.pathCover?.isValidString() == true)
        // Inside this branch pathCover has passed isValidString. A playlist with a blank pathCover
        // and null covers falls through to a list holding one empty string.
        listOf(playlist.pathCover)
    else playlist.covers ?: listOf("")
    CmListComponent(
        window = window,
        coverUrls = cover,
        title = playlist.title,
        onClick = onClick,
        onLongClick = onLongClick,
        imageManager = imageManager,
    )
}

@Composable
private fun CmRadioCover(
    window: CmWindow,
    radio: TopRadios,
    onClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // The description is the subtitle, and the radio drawable is used as both placeholders.
    CmListComponent(
        window = window,
        coverUrls = listOf(radio.imageUrl ?: ""),
        title = radio.name,
        subtitle = radio.description,
        onClick = onClick,
        imageManager = imageManager,
        placeHolderError = R.drawable.cm_placeholder_radio,
        placeHolder = R.drawable.cm_placeholder_radio,
    )
}

@Composable
private fun CmRecentlyListenedCover(
    window: CmWindow,
    item: EntityInfo,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // A playlist shows its collage, an artist a circular photo, anything else its one image.
    when {
        // Both checks are needed: the type string must be "playlist" and the item must actually be
        // a MetadataPlaylist for getCovers to be reachable. A "playlist" item of any other class
        // falls to the else branch. The collage is used only when isValidList accepts it;
        // otherwise the single image, or an empty string, is used.
        item.getEntityType() == "playlist" && item is MetadataPlaylist ->
            CmListComponent(
                coverUrls = item.getCovers()?.takeIf { it.isValidList() } ?: listOf(item.getImage() ?: ""),
                window = window,
                title = item.getTitle(),
                onClick = onClick,
                onLongClick = onLongClick,
                imageManager = imageManager,
            )
        // An artist gets a circular cover with no subtitle; getImage is passed through without a
        // null fallback.
        item.getEntityType() == "artist" ->
            CmCircularComponent(
                window = window,
                cover = item.getImage(),
                title = item.getTitle(),
                onClick = onClick,
                onLongClick = onLongClick,
                contentDescription = "Artist Image",
                placeHolder = R.drawable.cm_placeholder_artist,
                placeHolderError = R.drawable.cm_placeholder_artist,
                imageManager = imageManager,
            )
        else -> {
            // A "favorite_list" entry uses the favourites mipmap as both placeholder and error
            // image, and every other type uses the generic playlist drawable.
            val placeholder = if (item.getEntityType() == "favorite_list") {
                R.mipmap.ic_playlist_favorites_cover
            } else {
                R.drawable.cm_placeholder_playlist
            }
            CmListComponent(
                coverUrls = listOf(item.getImage() ?: ""),
                window = window,
                title = item.getTitle(),
                onClick = onClick,
                onLongClick = onLongClick,
                imageManager = imageManager,
                subtitle = item.getSubtitle(),
                placeHolder = placeholder,
                placeHolderError = placeholder,
            )
        }
    }
}

@Composable
private fun CmReleaseCover(
    window: CmWindow,
    release: ReleasesBean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // Uses the same field mapping as the album cover, with the music placeholder.
    CmListComponent(
        window = window,
        title = release.widgetTitle,
        onClick = onClick,
        onLongClick = onLongClick,
        imageManager = imageManager,
        subtitle = release.artist.firstOrNull()?.artistName ?: "",
        coverUrls = listOf(release.widgetImage ?: ""),
        placeHolder = R.drawable.cm_placeholder_music,
        placeHolderError = R.drawable.cm_placeholder_music,
    )
}

@Composable
private fun CmSimplifiedGenreBannerCover(
    window: CmWindow,
    banner: BannersBean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // Gets its fields through the same getters as CmGenreBannerCover but draws the simplified
    // banner component.
    CmSimplifiedGenreBanner(
        title = banner.getTitleData(),
        subtitle = banner.getSubtitleData(),
        window = window,
        onClick = onClick,
        onLongClick = onLongClick,
        imageUrl = banner.getImageData(),
        imageManager = imageManager
    )
}

/**
 * The cover priority is the reverse of CmPlaylistCover's. A playlist with both valid collage
 * covers and a pathCover shows the collage here but its pathCover in the plain playlist row.
 */
@Composable
private fun CmTopPlaylistCover(
    window: CmWindow,
    playlist: PlaylistVO,
    isLastItem: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // The collage covers when there are any, else the playlist's own cover. The last item of the
    // row carries a test tag.
    val paths = playlist.covers?.takeIf { it.isValidList() } ?: listOf(playlist.pathCover ?: "")
    // Only the last cover in the row gets the "last_top_playlist_in_row" tag; the others get a
    // plain Modifier.
    CmListComponent(
        modifier = if (isLastItem) Modifier.testTag("last_top_playlist_in_row") else Modifier,
        window = window,
        coverUrls = paths,
        title = playlist.title,
        onClick = onClick,
        onLongClick = onLongClick,
        imageManager = imageManager,
    )
}

@Composable
private fun CmPodcastCover(
    window: CmWindow,
    podcast: Podcast,
    onClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // imageUrl goes into the cover list unchanged, and the author is the subtitle.
    CmListComponent(
        window = window,
        coverUrls = listOf(podcast.imageUrl),
        title = podcast.title,
        subtitle = podcast.author,
        onClick = onClick,
        imageManager = imageManager,
        placeHolder = R.drawable.cm_placeholder_podcast,
        placeHolderError = R.drawable.cm_placeholder_podcast
    )
}

/**
 * The title is passed as an empty string while the name goes into the subtitle, with the artist
 * drawable as both placeholders.
 */
@Composable
private fun CmRecommendedArtistCover(
    window: CmWindow,
    artist: RecommendedArtist,
    onClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // The artist's name is shown as the subtitle only.
    CmCircularComponent(
        window = window,
        cover = artist.image,
        title = "",
        subtitle = artist.name,
        contentDescription = "Artist Image",
        onClick = onClick,
        placeHolder = R.drawable.cm_placeholder_artist,
        placeHolderError = R.drawable.cm_placeholder_artist,
        imageManager = imageManager,
    )
}
