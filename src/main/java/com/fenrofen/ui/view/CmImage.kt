package com.fenrofen.ui.view

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.scale
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.Transformation
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.card_media_md
import com.fenrofen.ui.designtokens.contents_md
import com.fenrofen.ui.designtokens.contents_sm
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.lib.R
import java.io.File

private val CmCircularImageTag = "cmCircularImageTag"

@Composable
private fun BaseCmSingleImage(
    url: String?,
    context: Context,
    @DrawableRes placeHolder: Int,
    @DrawableRes placeHolderError: Int,
    onGetFile: () -> File?,
    imageLoader: ImageLoader,
    contentDescription: String?,
    crossFade: Boolean = false,
    alpha: Float = DefaultAlpha,
    contentScale: ContentScale? = null,
    transformations: List<Transformation> = listOf(),
) {
    // Local copy of the image, used once loading the remote one has failed
    var fallback by remember { mutableStateOf<File?>(null) }

    // Shared by both branches; each one sets its own data() and builds a fresh request on every
    // recomposition.
    val imageRequest = ImageRequest.Builder(context).apply {
        transformations(transformations)
        this.placeholder(placeHolder)
        this.error(placeHolderError)
        this.crossfade(crossFade)
    }

    // Once a local file is found, the remote url is not requested again while this state is
    // remembered. This branch uses the composition's default loader, not imageLoader.
    if (fallback != null) {
        AsyncImage(
            model = imageRequest.data(fallback).build(),
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            contentScale = contentScale ?: ContentScale.Crop,
            alpha = alpha
        )
    } else {
        AsyncImage(
            model = imageRequest.data(url).build(),
            contentDescription = contentDescription,
            imageLoader = imageLoader,
            modifier = Modifier.fillMaxSize(),
            onError = {
                val fallBack = onGetFile()
                if (fallBack != null) {
                    // A null file leaves the error placeholder in place. A non-null file updates
                    // the state, which recomposes into the local-file branch.
                    fallback = fallBack
                }
            },
            contentScale = contentScale ?: ContentScale.Crop,
            alpha = alpha
        )
    }
}

@Composable
fun CmAddonImage(
    url: String?,
    window: CmWindow,
    isFromApa: Boolean = false,
    onClick: () -> Unit,
    imageManager: ImageManagerRepository
) {
    val context = LocalContext.current
    val imageLoader = imageManager.getImageLoader()
    val parsedUrl = imageManager.parseImage(isFromApa, url)
    // Kept as a lambda so the file lookup runs only when the remote load fails. It uses the raw
    // url, not parsedUrl.
    val fallbackImage = {
        url?.let { imageManager.getImageFromFiles(it) }
    }
    when {
        // Landscape windows get the XL card; every other window gets the MD card.
        window.isLandscape() -> {
            CmAddonImageXL(parsedUrl, context, fallbackImage, onClick, imageLoader)
        }
        else -> {
            CmAddonImageMD(parsedUrl, context, fallbackImage, onClick, imageLoader)
        }
    }
}

@Composable
private fun CmAddonImageMD(url: String?, context: Context, onGetFile: () -> File?, onClick: () -> Unit, imageLoader: ImageLoader) {
    // Clipping after sizing and before clickable keeps the touch ripple inside the rounded
    // corners.
    Box(
        modifier = Modifier
            .size(contents_sm, contents_md)
            .clip(StyleDictionaryCorners.card_artist_xxxs)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // Placeholder and error drawables are passed by position and are the same image.
        BaseCmSingleImage(
            url = url,
            context = context,
            R.drawable.cm_placeholder_addon,
            R.drawable.cm_placeholder_addon,
            imageLoader = imageLoader,
            onGetFile = onGetFile,
            contentDescription = "CM Addon MD"
        )
        // Declared after the image so the Box draws it on top, in the bottom-end corner.
        Icon(
            painter = painterResource(R.drawable.exlusive_icon),
            contentDescription = "Addon icon",
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    end = margin_xxs,
                    bottom = margin_xxs
                )
        )
    }
}

@Composable
private fun CmAddonImageXL(
    url: String?,
    context: Context,
    onGetFile: () -> File?,
    onClick: () -> Unit,
    imageLoader: ImageLoader
) {
    Box(
        modifier = Modifier
            .clickable { onClick() }
            .size(
                card_media_md,
                contents_md
            )
            .clip(StyleDictionaryCorners.card_artist_sm),
        contentAlignment = Alignment.TopStart
    ) {
        BaseCmSingleImage(
            url = url,
            context = context,
            R.drawable.cm_placeholder_addon,
            R.drawable.cm_placeholder_addon,
            imageLoader = imageLoader,
            onGetFile = onGetFile,
            contentDescription = "CM Addon XL",
            crossFade = false,
            alpha = 0f
        )
        Icon(
            painter = painterResource(R.drawable.exlusive_icon),
            contentDescription = "Addon icon",
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = margin_xxs,
                    bottom = margin_xxs
                )
        )
    }
}

@Immutable
private class CmCircleCornerTransformation(private val cornerRadius: Float) : Transformation {
    /**
     * The key is the same for every cornerRadius.
     */
    override val cacheKey = CmCircularImageTag

    /**
     * The output is a square cornerRadius pixels wide, truncated to an Int. For example, 48.9f
     * gives a 48x48 bitmap, whatever the input's aspect ratio.
     */
    override suspend fun transform(input: Bitmap): Bitmap {
        val bitmap = input.scale(width = cornerRadius.toInt(), height = cornerRadius.toInt())
        bitmap.recycle()
        return bitmap
    }
}
