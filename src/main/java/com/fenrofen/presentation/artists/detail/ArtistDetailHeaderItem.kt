/*
 * Draws the artist detail header inside a lazy list item, reading picture and name from the shared
 * artist state, then adds the view-model-driven action buttons.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.alrarix.models.ArtistVO
import com.fenrofen.ui.designtokens.artist_lg
import com.fenrofen.ui.designtokens.margin_xs

internal class ArtistDetailHeaderItem(
    private val viewModel: ArtistDetailViewModel,
    private val artistDetail: MutableState<ArtistVO?>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // While the artist is null, the header still renders, using an empty picture and name.
        val image = artistDetail.value?.picture ?: ""
        val size = artist_lg
        val padding = margin_xs
        val name = artistDetail.value?.name ?: ""
        ArtistDetailHeader(image, size, padding, name, viewModel.imageManagerRepository)
        ArtistDetailButtons(viewModel)
    }
}
