package com.fenrofen.ui.view

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import coil.ImageLoader
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.cover_lg
import com.fenrofen.ui.designtokens.cover_md
import com.fenrofen.ui.designtokens.cover_xl
import java.io.File

// Cover-sized single images (large, medium and extra-large) that wrap
// BaseCmSingleImage in a clipped, clickable column.

@Composable
private fun CmSingleImageLG(
    modifier: Modifier = Modifier,
    url: String,
    context: Context,
    @DrawableRes placeHolder: Int,
    @DrawableRes placeHolderError: Int,
    contentDescription: String,
    onClick: () -> Unit,
    onGetFile: () -> File?,
    onLongClick: () -> Unit,
    imageLoader: ImageLoader,
    alpha: Float = 1f,
    contentScale: ContentScale? = null,
) {
    // Fixed size and clip come before the caller's modifier, so a size in that modifier cannot
    // make the cover larger than cover_lg. Clipping before combinedClickable keeps the press
    // indication inside the rounded corners.
    Column(
        modifier =
            Modifier
                .size(cover_lg)
                .clip(StyleDictionaryCorners.card_artist_xxxs)
                .combinedClickable(onLongClick = onLongClick, onClick = onClick)
                .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // BaseCmSingleImage takes its first seven arguments by position, so their order here must
        // match its signature.
        BaseCmSingleImage(
            url,
            context,
            placeHolder,
            placeHolderError,
            onGetFile,
            imageLoader,
            contentDescription,
            alpha = alpha,
            contentScale = contentScale,
        )
    }
}

/**
 * The same layout as the large variant, but sized to cover_md.
 */
@Composable
private fun CmSingleImageMD(
    modifier: Modifier = Modifier,
    url: String,
    context: Context,
    @DrawableRes placeHolder: Int,
    @DrawableRes placeHolderError: Int,
    contentDescription: String,
    onClick: () -> Unit,
    onGetFile: () -> File?,
    onLongClick: () -> Unit,
    imageLoader: ImageLoader,
    alpha: Float = 1f,
    contentScale: ContentScale? = null,
) {
    // Keep this modifier order in step with the other two variants so that all cover sizes clip
    // and respond to clicks the same way.
    Column(
        modifier =
            Modifier
                .size(cover_md)
                .clip(StyleDictionaryCorners.card_artist_xxxs)
                .combinedClickable(onLongClick = onLongClick, onClick = onClick)
                .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BaseCmSingleImage(
            url,
            context,
            placeHolder,
            placeHolderError,
            onGetFile,
            imageLoader,
            contentDescription,
            alpha = alpha,
            contentScale = contentScale,
        )
    }
}

/**
 * The same layout as the large variant, but sized to cover_xl.
 */
@Composable
private fun CmSingleImageXL(
    modifier: Modifier = Modifier,
    url: String,
    context: Context,
    @DrawableRes placeHolder: Int,
    @DrawableRes placeHolderError: Int,
    contentDescription: String,
    onClick: () -> Unit,
    onGetFile: () -> File?,
    onLongClick: () -> Unit,
    imageLoader: ImageLoader,
    alpha: Float = 1f,
    contentScale: ContentScale? = null,
) {
    // The caller's modifier stays last so that it cannot enlarge the cover beyond cover_xl.
    Column(
        modifier =
            Modifier
                .size(cover_xl)
                .clip(StyleDictionaryCorners.card_artist_xxxs)
                .combinedClickable(onLongClick = onLongClick, onClick = onClick)
                .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BaseCmSingleImage(
            url,
            context,
            placeHolder,
            placeHolderError,
            onGetFile,
            imageLoader,
            contentDescription,
            alpha = alpha,
            contentScale = contentScale,
        )
    }
}
