package com.fenrofen.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.contents_sm
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.utils.ui.CmWindow

/**
 * Exclusive-content card: cover image above title and subtitle. Only the cover receives onClick;
 * the text below is not clickable.
 */
@Composable
fun CmExclusiveContent(
    window: CmWindow,
    contentTitle: String,
    contentSubtitle: String,
    imageUrl: String?,
    onClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CmAddonImage(
            contentUrl = imageUrl,
            window = window,
            onCoverClick = onClick,
            imageManager = imageManager
        )
        Spacer(modifier = Modifier.height(margin_xxs))
        CmCoverDescription(
            window = window,
            spacingValue = contents_sm,
            songName = contentTitle,
            authorName = contentSubtitle,
        )
    }
    // Emitted as a sibling of the Column, not inside it, so a horizontal parent gets a margin_xxs
    // gap after each card. In a vertical parent it adds no height.
    Spacer(modifier = Modifier.width(margin_xxs))
}

// Picks the song item variant that fits the window size and orientation.
@Composable
fun CmItemSong(
    window: CmWindow,
    songName: String,
    albumName: String,
    imageUrl: String,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // Size is checked before orientation: landscape only matters for large windows, and every
    // smaller window gets the MD variant in either orientation.
    if (window.isLarge()) {
        if (window.isLandscape()) {
            CmItemSongXL(
                songName = songName,
                albumName = albumName,
                imageUrl = imageUrl,
                onItemClick = onItemClick,
                onOptionsClick = onOptionsClick,
                imageManager = imageManager,
            )
        } else {
            CmItemSongLG(
                songName = songName,
                albumName = albumName,
                imageUrl = imageUrl,
                onItemClick = onItemClick,
                onOptionsClick = onOptionsClick,
                imageManager = imageManager,
            )
        }
    } else {
        CmItemSongMD(
            songName = songName,
            albumName = albumName,
            imageUrl = imageUrl,
            onItemClick = onItemClick,
            onOptionsClick = onOptionsClick,
            imageManager = imageManager,
        )
    }
}
