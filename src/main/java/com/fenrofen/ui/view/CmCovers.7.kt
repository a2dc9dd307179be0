package com.fenrofen.ui.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.alrarix.models.R
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.cover_lg
import com.fenrofen.ui.designtokens.cover_md
import com.fenrofen.ui.designtokens.cover_xl
import com.fenrofen.ui.designtokens.cover_xs
import com.fenrofen.ui.designtokens.cover_xxxxs
import com.fenrofen.ui.designtokens.events_lg
import com.fenrofen.ui.designtokens.events_md
import com.fenrofen.ui.designtokens.events_sm
import com.fenrofen.ui.designtokens.events_xl
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_home_item_song_lg
import com.fenrofen.ui.designtokens.size_home_item_song_md
import com.fenrofen.utils.ui.CmWindow

/**
 * Lays out two identical rows. Each row has one responsive cover followed by two fixed-width event
 * images, all showing the same URL with the same placeholders and click handler.
 */
@Composable
fun CmCoverEvent(
    window: CmWindow,
    backgroundImageUrl: String,
    placeHolder: Int = R.drawable.cm_placeholder_playlist,
    placeHolderError: Int = R.drawable.cm_placeholder_playlist,
    imageManager: ImageManagerRepository,
    onClick: () -> Unit = {},
) {
    Column {
        // wrapContentWidth lets the row size to its images instead of filling the parent, with
        // margin_md kept as a leading inset.
        Row(
            modifier =
                Modifier
                    .wrapContentWidth()
                    .padding(start = margin_md),
        ) {
            // Only this first image in each row gets maxLandscapeWidth and isEvent. The
            // FenroFenImageEvent calls that follow take just the fixed events_xl width.
            CmCoverImageResponsive(
                backgroundImageUrl = backgroundImageUrl,
                imageDescription = "cm-full",
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                imageManager = imageManager,
                window = window,
                width = events_xl,
                maxLandscapeWidth = events_lg,
                isEvent = true,
                onClick = onClick,
            )
            Spacer(
                modifier =
                    Modifier
                        .height(margin_xxs)
                        .width(margin_xs),
            )
            FenroFenImageEvent(
                backgroundImageUrl = backgroundImageUrl,
                imageDescription = "cm-full",
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                imageManager = imageManager,
                window = window,
                width = events_xl,
                onClick = onClick,
            )
            Spacer(
                modifier =
                    Modifier
                        .height(margin_xxs)
                        .width(margin_xs),
            )
            FenroFenImageEvent(
                backgroundImageUrl = backgroundImageUrl,
                imageDescription = "cm-full",
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                imageManager = imageManager,
                window = window,
                width = events_xl,
                onClick = onClick,
            )
            Spacer(
                modifier =
                    Modifier
                        .height(margin_xxs)
                        .width(margin_xs),
            )
        }

        Row(
            modifier =
                Modifier
                    .wrapContentWidth()
                    .padding(start = margin_md),
        ) {
            CmCoverImageResponsive(
                backgroundImageUrl = backgroundImageUrl,
                imageDescription = "cm-full",
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                imageManager = imageManager,
                window = window,
                width = events_xl,
                maxLandscapeWidth = events_lg,
                isEvent = true,
                onClick = onClick,
            )
            Spacer(
                modifier =
                    Modifier
                        .height(margin_xxs)
                        .width(margin_xs),
            )
            FenroFenImageEvent(
                backgroundImageUrl = backgroundImageUrl,
                imageDescription = "cm-full",
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                imageManager = imageManager,
                window = window,
                width = events_xl,
                onClick = onClick,
            )
            Spacer(
                modifier =
                    Modifier
                        .height(margin_xxs)
                        .width(margin_xs),
            )
            FenroFenImageEvent(
                backgroundImageUrl = backgroundImageUrl,
                imageDescription = "cm-full",
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                imageManager = imageManager,
                window = window,
                width = events_xl,
                onClick = onClick,
            )
        }
    }
}

/**
 * Pairs the smallest cover token with the medium container. The description string identifies this
 * variant.
 */
@Composable
private fun CmItemSongMD(
    songName: String,
    albumName: String,
    imageUrl: String,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    imageManager: ImageManagerRepository
) {
    CmItemSong(
        backgroundImageSize = cover_xxxxs,
        containerSize = size_home_item_song_md,
        songName = songName,
        albumName = albumName,
        imageUrl = imageUrl,
        description = "CmItemSongMD",
        onItemClick = onItemClick,
        onOptionsClick = onOptionsClick,
        imageManager = imageManager,
    )
}

/**
 * Pairs cover_xs with the large container, the wider of the two song-item variants.
 */
@Composable
private fun CmItemSongXL(
    songName: String,
    albumName: String,
    imageUrl: String,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    imageManager: ImageManagerRepository
) {
    CmItemSong(
        backgroundImageSize = cover_xs,
        containerSize = size_home_item_song_lg,
        songName = songName,
        albumName = albumName,
        imageUrl = imageUrl,
        description = "CmItemSongXL",
        onItemClick = onItemClick,
        onOptionsClick = onOptionsClick,
        imageManager = imageManager,
    )
}

/**
 * The title and subtitle go to CmCoverDescription, and everything else is forwarded unchanged to
 * CmCover.
 */
@Composable
fun CmListComponent(
    modifier: Modifier = Modifier,
    window: CmWindow,
    isEvent: Boolean = false,
    coverUrls: List<String>? =
        listOf(""),
    hasOverlayAnimation: Boolean = false,
    title: String,
    subtitle: String? = null,
    coverSize: DpSize? = null,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = {},
    imageManager: ImageManagerRepository,
    placeHolder: Int = R.drawable.cm_placeholder_playlist,
    placeHolderError: Int = R.drawable.cm_placeholder_playlist,
) {
    // An explicit coverSize always wins. Otherwise event covers are a width-by-height rectangle
    // and all other covers are square, so coverSize need only be passed to override both.
    val newCoverSize = coverSize ?: run {
        // Event sizing looks only at orientation, never at isLarge. Landscape gives events_xl by
        // events_lg and portrait gives events_md by events_sm.
        if (isEvent) {
            if (window.isLandscape()) {
                DpSize(events_xl, events_lg)
            } else {
                DpSize(events_md, events_sm)
            }
        } else {
            // Large-and-landscape is tested before large alone. Reversing the two checks would
            // make the cover_xl branch unreachable, and large landscape windows would get
            // cover_lg.
            if (window.isLarge() && window.isLandscape()) {
                DpSize(cover_xl, cover_xl)
            } else {
                if (window.isLarge()) {
                    DpSize(cover_lg, cover_lg)
                } else {
                    DpSize(cover_md, cover_md)
                }
            }
        }
    }

    // The same newCoverSize drives both the cover and the description width, so the title and
    // subtitle wrap at the cover's edge and never spill past it.
    CmCover(
        modifier = modifier,
        window = window,
        coverSize = newCoverSize,
        coverUrls = coverUrls,
        isEvent = isEvent,
        hasOverlayAnimation = hasOverlayAnimation,
        description = {
            CmCoverDescription(
                window = window,
                title = title,
                subtitle = subtitle,
                width = newCoverSize.width,
            )
        },
        onClick = onClick,
        onLongClick = onLongClick,
        imageManager = imageManager,
        placeHolder = placeHolder,
        placeHolderError = placeHolderError,
    )
    // This spacer has only a width and follows the cover, so it adds a margin_xxs gap after each
    // item in whatever layout the caller places this in.
    Spacer(modifier = Modifier.width(margin_xxs))
}
