package com.fenrofen.ui.view

import androidx.compose.runtime.Composable
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.genre_banner_md
import com.fenrofen.ui.designtokens.genre_banner_xl
import com.fenrofen.ui.designtokens.genre_cover_md

// Medium genre banner: delegates to the shared banner layout using the medium spacing tokens.
@Composable
private fun CmSimplifiedGenreBannerMD(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    title: String,
    subtitle: String,
    imageManager: ImageManagerRepository,
) {
    // Resolves to the overload taking layout tokens rather than recursing, because this signature
    // has no bannerPadding parameter. Click handlers, texts and imageManager pass through
    // unchanged; null imageUrl is forwarded as is.
    CmSimplifiedGenreBannerMD(
        bannerPadding = genre_banner_md,
        bannerHeight = genre_banner_xl,
        coverSize = genre_cover_md,
        shape = StyleDictionaryCorners.card_artist_xxxs,
        title = title,
        subtitle = subtitle,
        imageUrl = imageUrl,
        tag = "CmGenreBanner LG",
        onClick = onClick,
        onLongClick = onLongClick,
        imageManager = imageManager,
    )
}
