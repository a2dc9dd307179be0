/*
 * Shows a Releases section as a horizontal lazy row of album cards, one per album in the section's
 * displayed subset. Each card's subtitle depends on whether the window is large, and a click
 * reports the album together with its position.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.alrarix.models.AlbumVO
import com.alrarix.models.R
import com.fenrofen.entity.artists.ActionItemSection
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmListComponent
import com.fenrofen.utils.ui.CmWindow

@Composable
internal fun ReleasesRow(
    section: ActionItemSection,
    viewModel: ArtistDetailViewModel,
    window: CmWindow,
) {
    LazyRow(
        modifier = Modifier
            .padding(start = margin_xs)
            .fillMaxWidth(),
    ) {
        // Only dataShow is listed here, while the full set goes to the more-albums action. The
        // index is the album's position within dataShow, and a section that isn't Releases makes
        // the cast throw.
        itemsIndexed(
            (section as ActionItemSection.Releases).data.dataShow,
        ) { index, album: AlbumVO ->
            CmListComponent(
                coverUrls = listOf(album.coverPhoto.orEmpty()),
                window = window,
                title = album.albumName,
                subtitle = viewModel.getAlbumSubtitle(album, window.isLarge()),
                onClick = { viewModel.clickAlbum(album, index) },
                imageManager = viewModel.imageManagerRepository,
                placeHolderError = R.drawable.cm_placeholder_album,
                placeHolder = R.drawable.cm_placeholder_album,
            )
        }
    }
}
