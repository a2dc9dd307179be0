package com.fenrofen.ui.view

import androidx.compose.runtime.Composable
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.banner_lg
import com.fenrofen.ui.designtokens.banner_sm
import com.fenrofen.ui.designtokens.banner_xl
import com.fenrofen.ui.designtokens.banner_xxl
import com.fenrofen.ui.designtokens.cover_lg
import com.fenrofen.ui.designtokens.cover_md
import com.fenrofen.ui.designtokens.cover_xl

// Genre banners in three sizes; each passes its size tokens and callbacks on to the shared banner.
@Composable
private fun CmGenreBannerLG(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    title: String,
    subtitle: String,
    imageManager: ImageManagerRepository
) {
        // Arguments are positional, so their order must match CmGenreBanner's parameter list. The
        // first and third here are both cover_lg.
        CmGenreBanner(
        cover_lg,
        banner_xl,
        cover_lg,
        StyleDictionaryCorners.card_artist_xxxs,
        title,
        subtitle,
        imageUrl,
        "CmGenreBanner LG",
        onClick,
        onLongClick,
        imageManager
    )
}

/**
 * As in the other sizes, the click callbacks default to no-ops and imageUrl defaults to null.
 */
@Composable
private fun CmGenreBannerSM(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    title: String,
    subtitle: String,
    imageManager: ImageManagerRepository
) {
        // Unlike LG and XL, SM takes its first and third tokens from different scales (banner_sm,
        // cover_md). All three sizes share the card_artist_xxxs corner.
        CmGenreBanner(
        banner_sm,
        banner_lg,
        cover_md,
        StyleDictionaryCorners.card_artist_xxxs,
        title,
        subtitle,
        imageUrl,
        "CmGenreBanner SM",
        onClick,
        onLongClick,
        imageManager
    )
}

@Composable
private fun CmGenreBannerXL(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    title: String,
    subtitle: String,
    imageManager: ImageManagerRepository
) {
        // Only the size tokens and the label string differ from the LG variant.
        CmGenreBanner(
        cover_xl,
        banner_xxl,
        cover_xl,
        StyleDictionaryCorners.card_artist_xxxs,
        title,
        subtitle,
        imageUrl,
        "CmGenreBanner XL",
        onClick,
        onLongClick,
        imageManager
    )
}
