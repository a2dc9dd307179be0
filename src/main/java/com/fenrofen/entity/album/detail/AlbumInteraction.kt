/*
 * Closed set of album-screen interactions: None means nothing pending, the menu cases carry a
 * Bundle, and the retry case carries dialog fields plus an action.
 */
package com.fenrofen.entity.album.detail

import android.os.Bundle
import com.fenrofen.entity.common.ErrorDialogFields

sealed interface AlbumInteraction {
    object None : AlbumInteraction

    data class DisplayContextualMenuAlbum(val bundle: Bundle) : AlbumInteraction

    data class DisplayContextualMenuTrack(val bundle: Bundle) : AlbumInteraction

    object ShowAtDownloadPremiumAlert : AlbumInteraction

    object ShuffleAlert : AlbumInteraction

    /**
     * Data class equality compares retryAction by reference, not by what it does.
     */
    data class RetryDialog(val fields: ErrorDialogFields, val retryAction: () -> Unit) :
        AlbumInteraction
}
