/*
 * Extension that hands the cover list unchanged to getBlurredCollageBitmap.
 */
package com.fenrofen.presentation.playlist

internal fun PlaylistViewModel.blurCollage(covers: List<String>) {
    getBlurredCollageBitmap(covers)
}
