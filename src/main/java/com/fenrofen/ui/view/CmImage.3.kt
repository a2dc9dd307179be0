package com.fenrofen.ui.view

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.alrarix.models.R
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.banner_lg
import com.fenrofen.ui.designtokens.banner_sm
import com.fenrofen.ui.designtokens.banner_xl
import com.fenrofen.ui.designtokens.banner_xxl
import com.fenrofen.ui.designtokens.cover_lg
import com.fenrofen.ui.designtokens.cover_xl
import com.fenrofen.utils.ui.CmWindow

// Banner composables that pick a size by window class and orientation and draw
// a CmImage inside them.

@Composable
fun CmBanner(
    window: CmWindow,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    imageManager: ImageManagerRepository
) {
    // Orientation only matters for large windows; every window that is not large gets the small
    // banner in either orientation.
    when (window.isLarge()){
        true -> when (window.isLandscape()) {
            true ->  CmBannerXL(onClick, onLongClick, imageUrl, imageManager)
            else -> CmBannerLG(onClick, onLongClick, imageUrl, imageManager)
        }
        else -> CmBannerSM(onClick, onLongClick, imageUrl, imageManager)
    }
}

/**
 * Drawn for large landscape windows, at banner_xxl wide by cover_xl tall.
 */
@Composable
private fun CmBannerXL(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    imageManager: ImageManagerRepository
) {
    // The placeholder and the error placeholder use the same drawable, so loading and a failed
    // load look alike. A null imageUrl is passed on as an empty string.
    CmImage(
        modifier = Modifier
            .width(banner_xxl)
            .height(cover_xl),
        imageUrl = imageUrl ?: "",
        placeholder = R.drawable.cm_placeholder_playlist,
        errorPlaceholder = R.drawable.cm_placeholder_playlist,
        contentDescription = "Banner XL",
        imageManager = imageManager,
        onClick = onClick,
        onLongClick = onLongClick
    )
}

/**
 * Drawn for large portrait windows, at banner_xl wide by cover_lg tall.
 */
@Composable
private fun CmBannerLG(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    imageManager: ImageManagerRepository
) {
    CmImage(
        modifier = Modifier
            .width(banner_xl)
            .height(cover_lg),
        imageUrl = imageUrl ?: "",
        placeholder = R.drawable.cm_placeholder_playlist,
        errorPlaceholder = R.drawable.cm_placeholder_playlist,
        contentDescription = "Banner LG",
        imageManager = imageManager,
        onClick = onClick,
        onLongClick = onLongClick
    )
}

/**
 * Drawn for any window that is not large, at banner_lg wide by banner_sm tall.
 */
@Composable
private fun CmBannerSM(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    imageManager: ImageManagerRepository
) {
    CmImage(
        modifier = Modifier
            .width(banner_lg)
            .height(banner_sm),
        imageUrl = imageUrl ?: "",
        placeholder = R.drawable.cm_placeholder_playlist,
        errorPlaceholder = R.drawable.cm_placeholder_playlist,
        contentDescription = "Banner LG",
        imageManager = imageManager,
        onClick = onClick,
        onLongClick = onLongClick
    )
}
