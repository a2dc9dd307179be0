/*
 * Lazy list item that draws AlbumVolumeItem for albumIndex inside a Box that carries the modifier
 * given at construction.
 */
package com.fenrofen.presentation.album

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class TrackListVolumeItem(
    private val modifier: Modifier,
    private val albumIndex: Int,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Box(modifier = modifier) {
            AlbumVolumeItem(albumIndex)
        }
    }
}
