package com.fenrofen.ui.view

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow
import java.io.File

@Composable
public fun CmImage(
    modifier: Modifier = Modifier,
    url: String?,
    placeHolder: Int,
    isFromApa: Boolean = false,
    placeHolderError: Int,
    window: CmWindow,
    contentDescription: String,
    contentScale: ContentScale? = null,
    alpha: Float = 1f,
    imageManager: ImageManagerRepository,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {

    val context = LocalContext.current
    val imageLoader = imageManager.imageLoader

    // The parsed url is used for loading, but the file lookup below is keyed on the raw url, so
    // both forms must stay in step.
    val finalUrl = imageManager.parseImage(isFromApa, url)

    // Looks up the locally stored file for the original, unparsed url
    fun onGetFile(): File? {
        return if (url != null) imageManager.getImageFromFiles(url) else null
    }

    // Large landscape windows get the XL variant, large portrait the LG variant, and all other
    // windows the MD variant. All three receive the same arguments.
    if (window.isLarge()) {
        if (window.isLandscape())
            CmSingleImageXL(
                modifier,
                finalUrl,
                context,
                placeHolder,
                placeHolderError,
                contentDescription,
                onClick,
                ::onGetFile,
                onLongClick,
                imageLoader,
                alpha,
                contentScale
            )
        else CmSingleImageLG(
            modifier,
            finalUrl,
            context,
            placeHolder,
            placeHolderError,
            contentDescription,
            onClick,
            ::onGetFile,
            onLongClick,
            imageLoader,
            alpha,
            contentScale
        )
    } else
        CmSingleImageMD(
            modifier,
            finalUrl,
            context,
            placeHolder,
            placeHolderError,
            contentDescription,
            onClick,
            ::onGetFile,
            onLongClick,
            imageLoader,
            alpha,
            contentScale
        )

}


@Composable
public fun CmImageBlurredCollage(
    modifier: Modifier = Modifier,
    urls: List<String>,
    placeHolder: Int,
    isFromApa: Boolean = false,
    placeHolderError: Int,
    contentScale: ContentScale? = null,
    alpha: Float = 1f,
    imageManager: ImageManagerRepository,
    collageBitmap: Bitmap?,
    height: Int,
    width: Int,
) {

    // Zero or one url takes the single-image path. An empty list gives a null url through
    // getOrNull. The positional call in the else branch passes contentScale second, so it resolves
    // to another overload, not back to this function. That path draws from collageBitmap sized by
    // height and width.
    if (urls.size <= 1) CmBlurredImage(
        modifier = modifier,
        url = urls.getOrNull(0),
        placeHolder = placeHolder,
        isFromApa = isFromApa,
        placeHolderError = placeHolderError,
        contentDescription = "Cm blurred image collage one pic",
        contentScale = contentScale,
        alpha = alpha,
        imageManager = imageManager
    ) else CmImageBlurredCollage(
        modifier,
        contentScale,
        alpha,
        imageManager,
        collageBitmap,
        height,
        width
    )

}

@Composable
public fun CmImageCollage(
    modifier: Modifier = Modifier,
    urls: List<String>,
    placeHolder: Int,
    isFromApa: Boolean = false,
    placeHolderError: Int,
    contentScale: ContentScale? = null,
    alpha: Float = 1f,
    imageManager: ImageManagerRepository,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
) {

    // An empty list yields a null url here. The else branch passes placeHolderError where this
    // signature expects isFromApa, so it resolves to another overload rather than recursing.
    if (urls.size <= 1) CmImage(
        modifier = modifier,
        url = urls.getOrNull(0),
        placeHolder = placeHolder,
        isFromApa = isFromApa,
        placeHolderError = placeHolderError,
        contentDescription = "Cm image collage one pic",
        contentScale = contentScale,
        alpha = alpha,
        imageManager = imageManager,
        onLongClick = onLongClick,
        onClick = onClick
    ) else CmImageCollage(
        modifier,
        urls,
        placeHolder,
        placeHolderError,
        contentScale,
        alpha,
        imageManager,
        onClick,
        onLongClick
    )

}
