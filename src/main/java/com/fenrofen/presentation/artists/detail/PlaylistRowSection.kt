/*
 * Composable that shows an artist's AppearsIn section as a full-width horizontal lazy row, padded
 * at its start. The row's entries come from PlaylistRowContent.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.fenrofen.entity.artists.ActionItemSection
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.utils.ui.CmWindow

internal class PlaylistRowSection(
    private val section: ActionItemSection,
    private val viewModel: ArtistDetailViewModel,
    private val window: CmWindow
) {
    @Composable
    operator fun invoke() {
        // content is the PlaylistRowContent object itself, so the section cast and item setup run
        // whenever LazyRow evaluates its content.
        LazyRow(
            modifier = Modifier
                .padding(start = margin_xs)
                .fillMaxWidth(),
            content = PlaylistRowContent(section, viewModel, window)
        )
    }
}
