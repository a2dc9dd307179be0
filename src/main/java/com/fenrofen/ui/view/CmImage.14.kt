package com.fenrofen.ui.view

import androidx.compose.runtime.Composable
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.genre_banner_lg
import com.fenrofen.ui.designtokens.genre_banner_sm
import com.fenrofen.ui.designtokens.genre_cover_sm

// Small genre banner: resolves the design-token sizes and corner shape and forwards
// them, together with the content, to the shared genre banner implementation.
@Composable
private fun CmSimplifiedGenreBannerSM(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    title: String,
    subtitle: String,
    imageManager: ImageManagerRepository
) {
    // The large banner size is forwarded alongside the small sizes, even for this small variant.
    val genreCoverSm = genre_cover_sm
    val genreBannerSm = genre_banner_sm
    val genreBannerLg = genre_banner_lg
    val cornerShape = StyleDictionaryCorners.card_artist_xxxs
    // All arguments are positional, so their order must match the target overload's parameter
    // order; reordering arguments of the same type would still compile.
    CmSimplifiedGenreBannerSM(
        genreBannerSm,
        genreBannerLg,
        genreCoverSm,
        cornerShape,
        title,
        subtitle,
        imageUrl,
        "CmGenreBanner SM",
        onClick,
        onLongClick,
        imageManager,
    )
}
