package com.fenrofen.ui.view

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import java.io.File

/**
 * Draws a 2x2 collage from the first four urls. The caller's modifier and isFromApa are not passed
 * on; each tile is always loaded with isFromApa = true.
 */
@Composable
fun CmImageCollage(
    modifier: Modifier = Modifier,
    imageUrls: List<String?>,
    placeHolder: Int,
    isFromApa: Boolean = false,
    placeHolderError: Int,
    contentScale: ContentScale? = null,
    alpha: Float = 1.0f,
    imageManager: ImageManagerRepository
) {
    // imageUrls must not be empty, because element 0 is read here before the empty check below.
    val sameImagesList = listOf(
        imageUrls[0],
        imageUrls[0],
        imageUrls[0],
        imageUrls[0]
    )
    val singleOrMultipleImagesList = imageUrls.ifEmpty { sameImagesList }
    // Pads or trims to exactly four entries by repeating the first url, e.g. ["a", "b"] becomes
    // [a, b, a, a] and a six-item list keeps only its first four.
    val firstSafeImageList =
        List(4) { index -> singleOrMultipleImagesList.getOrElse(index) { singleOrMultipleImagesList[0] } }.toList()
    CmBaseImageCollage(
        firstSafeImageList,
        placeHolder,
        placeHolderError,
        imageManager,
        contentScale,
        alpha
    )
}

@Composable
fun CmBlurredImageCollage(
    height: Int,
    width: Int,
    contentScale: ContentScale? = null,
    alpha: Float = 1.0f,
    imageManager: ImageManagerRepository,
    plainImages: List<ImageWithDescription>,
    placeHolder: Int,
    placeHolderError: Int,

    ) {
    // The images are merged into one bitmap of the given size, which is then shown with the
    // repository's blur transformation instead of blurring each tile.
    val collageBitmap =
        getCollageBlurredImage(height, width, plainImages, placeHolder, placeHolderError)
    CmBlurredBaseImageCollage(
        contentScale,
        alpha,
        imageManager,
        collageBitmap,
        height,
        width
    )
}

// Shows the first four urls as two rows of two square images.
@Composable
private fun CmBaseImageCollage(
    urls: List<String?>,
    placeHolder: Int,
    placeHolderError: Int,
    imageManager: ImageManagerRepository,
    contentScale: ContentScale? = null,
    alpha: Float = 1.0f
) {
    // These two rows are not wrapped in a Column, so they stack only when the caller places the
    // collage inside one.
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
        // weight(1f) gives each tile half the row width and aspectRatio(1f) makes it square.
        CmImage(
            modifier = Modifier
                .weight(1f)
                .aspectRatio(1f),
            url = urls[0],
            placeHolder = placeHolder,
            isFromApa = true,
            placeHolderError = placeHolderError,
            contentDescription = "Cm Collage image[0]",
            contentScale = contentScale,
            alpha = alpha,
            imageManager = imageManager
        )
        CmImage(
            modifier = Modifier
                .weight(1f)
                .aspectRatio(1f),
            url = urls[1],
            placeHolder = placeHolder,
            isFromApa = true,
            placeHolderError = placeHolderError,
            contentDescription = "Cm Collage image[1]",
            contentScale = contentScale,
            alpha = alpha,
            imageManager = imageManager
        )
    }

    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        CmImage(
            modifier = Modifier
                .weight(1f)
                .aspectRatio(1f),
            url = urls[2],
            placeHolder = placeHolder,
            isFromApa = true,
            placeHolderError = placeHolderError,
            contentDescription = "Cm Collage image[2]",
            contentScale = contentScale,
            alpha = alpha,
            imageManager = imageManager
        )
        CmImage(
            modifier = Modifier
                .weight(1f)
                .aspectRatio(1f),
            url = urls[3],
            placeHolder = placeHolder,
            isFromApa = true,
            placeHolderError = placeHolderError,
            contentDescription = "Cm Collage image[3]",
            contentScale = contentScale,
            alpha = alpha,
            imageManager = imageManager
        )
    }
}

@Composable
private fun CmBlurredBaseImageCollage(
    contentScale: ContentScale? = null,
    alpha: Float = 1.0f,
    imageManager: ImageManagerRepository,
    collageBitmap: Bitmap,
    height: Int,
    width: Int
) {
    val context: Context = LocalContext.current
    // Coil's Size takes width first, so the arguments are swapped relative to this function's
    // parameter order.
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(collageBitmap)
            .size(Size(width, height))
            .transformations(imageManager.blurredTransformation)
            .build(),
        contentDescription = "Cm Collage image",
        modifier = Modifier.fillMaxWidth(),
        contentScale = contentScale ?: ContentScale.Crop,
        alpha = alpha
    )
}

@Composable
fun CmBlurredImage(
    modifier: Modifier = Modifier,
    url: String? = null,
    placeHolder: Int,
    isFromApa: Boolean = false,
    placeHolderError: Int,
    contentDescription: String,
    contentScale: ContentScale? = null,
    alpha: Float = 1.0f,
    imageManager: ImageManagerRepository

    ) {
    val context: Context = LocalContext.current
    // The file lookup is deferred until it is needed, and a null url yields null without calling
    // the repository.
    val onGetFile: () -> File? = {
        url?.let {
            imageManager.getImageFromFiles(it)
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        when {
            else -> {

                BaseCmSingleImage(
                    imageManager.parseImage(isFromApa, url),
                    context,
                    placeHolder = placeHolder,
                    placeHolderError = placeHolderError,
                    onGetFile = onGetFile,
                    imageLoader = imageManager.imageLoader,
                    contentDescription = contentDescription,
                    alpha = alpha,
                    contentScale = contentScale,
                    transformations = imageManager.blurredTransformation
                )
            }
        }
    }
}
