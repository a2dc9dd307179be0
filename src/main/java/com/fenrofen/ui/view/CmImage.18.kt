package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.utils.ui.CmWindow
import java.io.File

// Picks a large-landscape, large-portrait or medium collage layout from the window.
@Composable
private fun CmImageCollage(
    modifier: Modifier = Modifier,
    images: List<String>,
    @DrawableRes placeHolder: Int,
    @DrawableRes placeHolderError: Int,
    window: CmWindow,
    scale: ContentScale? = null,
    alpha: Float = 1f,
    imageManager: ImageManagerRepository,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // The list is parsed once, before branching, so whichever size variant is chosen receives the
    // same parsed images.
    val imagesParsed = imageManager.parseImages(images)

    if (window.isLarge()) {
        if (window.isLandscape()) {
            CmImageCollageXL(
                modifier,
                imagesParsed,
                placeHolder,
                placeHolderError,
                imageManager,
                scale,
                alpha,
                onClick,
                onLongClick
            )
        } else {
            CmImageCollageLG(
                modifier,
                imagesParsed,
                placeHolder,
                placeHolderError,
                imageManager,
                scale,
                alpha,
                onClick,
                onLongClick
            )
        }
    } else {
        CmImageCollageMD(
            modifier,
            imagesParsed,
            placeHolder,
            placeHolderError,
            imageManager,
            scale,
            alpha,
            onClick,
            onLongClick
        )
    }
}

/**
 * Displays a circular image with an optional placeholder while loading.
 *
 * @param url The URL of the image to be displayed.
 * @param window The CmWindow instance used for responsive scaling.
 * @param isFromApa Indicates whether the image is from APA.
 * @param onClick The callback to be executed on image click.
 * @param onLongClick The callback to be executed on image long click.
 * @param alpha The alpha value for the image, between 0f and 1f.
 */
@Composable
fun CmCircularImage(
    url: String?,
    window: CmWindow,
    isFromApa: Boolean = false,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    alpha: Float = 1f,
    @DrawableRes placeHolder: Int,
    @DrawableRes placeHolderError: Int,
    contentDescription : String,
    imageManager: ImageManagerRepository
) {
    val context = LocalContext.current
    // The loader comes from the manager and is passed unchanged to whichever variant is chosen.
    val imageLoader = imageManager.imageLoader
    // The parsed value, not the raw url, is what every size variant loads; isFromApa changes only
    // this parsing step.
    val image = imageManager.parseImage(isFromApa, url)

    // Deferred so the file lookup runs only if the child layout calls it. It uses the raw url, not
    // the parsed image, and yields null when url is null, without asking the manager.
    val onGetFile: () -> File? = {
        if (url != null) imageManager.getImageFromFiles(url) else null
    }

    // Orientation is checked only for large windows. Any window that is not large gets the MD
    // variant, whether portrait or landscape.
    if (window.isLarge()) {
        if (window.isLandscape()) {
            CmCircularImageXL(
                url = image,
                context = context,
                onClick = onClick,
                onLongClick = onLongClick,
                onGetFile = onGetFile,
                alpha = alpha,
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                contentDescription = contentDescription,
                imageLoader = imageLoader
            )
        } else {
            CmCircularImageLG(
                url = image,
                context = context,
                onClick = onClick,
                onLongClick = onLongClick,
                onGetFile = onGetFile,
                alpha = alpha,
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                contentDescription = contentDescription,
                imageLoader = imageLoader
            )
        }
    } else {
        CmCircularImageMD(
            url = image,
            context = context,
            onClick = onClick,
            onLongClick = onLongClick,
            onGetFile = onGetFile,
            alpha = alpha,
            placeHolder = placeHolder,
            placeHolderError = placeHolderError,
            contentDescription = contentDescription,
            imageLoader = imageLoader
        )
    }
}

/**
 * Displays an image collage with an optional placeholder while loading.
 * @param imageManager Image manager repository to handle image loading.
 * @param modifier Modifier to apply to the root composable.
 * @param images List of image URLs to display in the collage.
 * @param placeHolder Placeholder drawable resource.
 * @param placeHolderError Error placeholder drawable resource.
 * @param scale The scale type to apply to the images.
 * @param alpha The alpha value for the images.
 * @param onClick The callback to be executed on image click.
 * @param onLongClick The callback to be executed on image long click.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CmImageCollage(
    modifier: Modifier = Modifier,
    images: List<String>,
    @DrawableRes placeHolder: Int,
    @DrawableRes placeHolderError: Int,
    scale: ContentScale? = null,
    alpha: Float = 1f,
    imageManager: ImageManagerRepository,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // This overload takes no window, so it always uses the base collage regardless of screen size.
    val imagesParsed = imageManager.parseImages(images)

    Column(
        modifier = modifier
            .clip(StyleDictionaryCorners.card_artist_xxxs)
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
    ) {
        CmBaseImageCollage(
            imagesParsed,
            placeHolder,
            placeHolderError,
            imageManager,
            scale,
            alpha
        )
    }
}
