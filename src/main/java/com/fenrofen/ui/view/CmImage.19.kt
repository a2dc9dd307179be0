package com.fenrofen.ui.view

import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.alrarix.models.R
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository

@VisibleForTesting
val CmCircularImageTag = ""

/**
 * The caller's modifier applies to the wrapping Column, not directly to the image.
 */
@Composable
fun CmImage(
    modifier: Modifier = Modifier,
    url: String?,
    placeHolder: Int = R.drawable.cm_placeholder_playlist,
    isFromApa: Boolean = false,
    placeHolderError: Int = R.drawable.cm_placeholder_playlist,
    contentDescription: String,
    contentScale: ContentScale? = null,
    alpha: Float = 1.0f,
    imageManager: ImageManagerRepository
) = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // Read in composable scope and handed down.
    val context = LocalContext.current
    BaseCmSingleImage(
        url = imageManager.parseImage(isFromApa, url),
        context = context,
        placeHolder = placeHolder,
        placeHolderError = placeHolderError,
        // Looks up a locally stored copy of the image, if any
        onGetFile = {
            if (url != null) {
                // Keyed by the raw url, not the parsed one passed to BaseCmSingleImage, so both
                // forms must refer to the same image.
                imageManager.getImageFromFiles(url)
            } else {
                // A null url has no stored copy to look up.
                null
            }
        },
        imageLoader = imageManager.getImageLoader(),
        contentDescription = contentDescription,
        alpha = alpha,
        contentScale = contentScale
    )
}
