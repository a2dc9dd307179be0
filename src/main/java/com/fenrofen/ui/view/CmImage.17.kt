package com.fenrofen.ui.view

import android.graphics.Bitmap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.utils.ui.CmWindow

@Composable
private fun CmImageBlurredCollage(
    modifier: Modifier = Modifier,
    contentScale: ContentScale? = null,
    alpha: Float = 1f,
    imageManager: ImageManagerRepository,
    collageBitmap: Bitmap,
    height: Int,
    width: Int
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CmBlurredBaseImageCollage(
            contentScale, alpha, imageManager, collageBitmap, height, width
        )
    }
}

// Shows a single image for at most one url, otherwise a collage of all urls.
@Composable
fun CmImageCollage(
    modifier: Modifier = Modifier,
    window: CmWindow,
    urls: List<String>,
    placeHolder: Int,
    isFromApa: Boolean,
    placeHolderError: Int,
    contentScale: ContentScale? = null,
    alpha: Float = 1f,
    imageManager: ImageManagerRepository,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // Only two or more urls build a collage; an empty list falls through to the single image.
    if (urls.size > 1) {
        CmImageCollage(
            modifier,
            urls,
            placeHolder,
            placeHolderError,
            window,
            contentScale,
            alpha,
            imageManager,
            onClick,
            onLongClick
        )
    } else {
        // getOrNull(0) yields null for an empty list, so an empty list still shows the single
        // image with a null url.
        CmImage(
            modifier,
            urls.getOrNull(0),
            placeHolder,
            isFromApa,
            placeHolderError,
            window,
            "Cm image collage one pic",
            contentScale,
            alpha,
            imageManager,
            onClick,
            onLongClick
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CmImage(
    modifier: Modifier = Modifier,
    url: String?,
    placeHolder: Int,
    isFromApa: Boolean = false,
    placeHolderError: Int,
    contentDescription: String,
    contentScale: ContentScale? = null,
    alpha: Float = 1f,
    imageManager: ImageManagerRepository,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null
) {
    // Read during composition and passed down to the image loader.
    val baseContext = LocalContext.current

    // Clip comes first, so the click ripple and the caller's modifier are both drawn inside the
    // rounded corners; the caller's modifier is chained last and cannot undo the clip or click
    // handling.
    val frame = Modifier
        .clip(StyleDictionaryCorners.card_artist_xxxs)
        .combinedClickable(
            onLongClick = onLongClick,
            onClick = onClick
        ).then(modifier)

    Column(
        modifier = frame,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The loader gets the url as parsed with isFromApa, while the file fallback below gets the
        // raw url and runs only when it is non-null.
        val imageUrl = imageManager.parseImage(isFromApa, url)
        BaseCmSingleImage(
            imageUrl,
            baseContext,
            placeHolder,
            placeHolderError,
            { url?.let { imageManager.getImageFromFiles(it) } },
            imageManager.getImageLoader(),
            contentDescription,
            alpha = alpha,
            scale = contentScale
        )
    }
}
