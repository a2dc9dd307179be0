package com.fenrofen.ui.view

import android.content.Context
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import coil.ImageLoader
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.cover_lg
import com.fenrofen.ui.designtokens.cover_md
import java.io.File

// Circular image composables: each wraps BaseCmSingleImage in a clipped, clickable column.
@Composable
private fun CmCircularImageMD(
    url: String?,
    context: Context,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onGetFile: () -> File?,
    alpha: Float = 1f,
    placeHolder: Int,
    placeHolderError: Int,
    contentDescription: String,
    imageLoader: ImageLoader
) {
    // Fixed at cover_md; callers cannot change the size.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .size(cover_md)
            .clip(StyleDictionaryCorners.card_artist_sm)
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick
            )
            .testTag(CmCircularImageTag)
    ) {
        BaseCmSingleImage(
            url = url,
            context = context,
            placeHolder = placeHolder,
            placeHolderError = placeHolderError,
            onGetFile = onGetFile,
            imageLoader = imageLoader,
            contentDescription = contentDescription,
            alpha = alpha
        )
    }
}

/**
 * Shared by the MD and LG variants; CmCircularImage does not set it, so tests using this tag find
 * only those two.
 */
private val CmCircularImageTag = "CmCircularImageTag"

/**
 * Public variant: takes loader and file lookup from imageManager. Passing null for onLongClick
 * turns off long-press handling; the default {} still takes long presses but does nothing.
 */
@Composable
fun CmCircularImage(
    modifier: Modifier,
    url: String?,
    isFromApa: Boolean = false,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = {},
    alpha: Float = 1f,
    placeHolder: Int,
    placeHolderError: Int,
    contentDescription: String,
    imageManager: ImageManagerRepository

) {
    val context = LocalContext.current
    // Looks up a local copy by the raw url, not the parsed one passed below; returns null when url
    // is null.
    val onGetFile:() -> File? = {
        if(url!=null) imageManager.getImageFromFiles(url) else null
    }
    // Size comes only from the caller's modifier. Clipping before combinedClickable keeps the
    // press ripple inside the corner shape.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .clip(StyleDictionaryCorners.card_artist_sm)
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick
            )
    ) {
        // parseImage runs on every recomposition, with isFromApa choosing how url is transformed.
        BaseCmSingleImage(
            url = imageManager.parseImage(isFromApa,url),
            context = context,
            placeHolder = placeHolder,
            placeHolderError = placeHolderError,
            onGetFile = onGetFile,
            imageLoader = imageManager.imageLoader,
            contentDescription = contentDescription,
            alpha = alpha
        )
    }
}

/**
 * Same as CmCircularImageMD except the size is cover_lg.
 */
@Composable
private fun CmCircularImageLG(
    url: String?,
    context: Context,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onGetFile: () -> File?,
    alpha: Float = 1f,
    placeHolder: Int,
    placeHolderError: Int,
    contentDescription: String,
    imageLoader: ImageLoader
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .size(cover_lg)
            .clip(StyleDictionaryCorners.card_artist_sm)
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick
            )
            .testTag(CmCircularImageTag)
    ) {
        BaseCmSingleImage(
            url = url,
            context = context,
            placeHolder = placeHolder,
            placeHolderError = placeHolderError,
            onGetFile = onGetFile,
            imageLoader = imageLoader,
            contentDescription = contentDescription,
            alpha = alpha
        )
    }
}
