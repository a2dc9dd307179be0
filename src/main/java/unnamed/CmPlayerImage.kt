/*
 * Shows a player image through Coil, either blurred or plain. Each public composable builds an
 * AsyncImagePainter from the URL and hands it to the shared private renderer. The renderer draws
 * that painter unless its state is Error. On error it swaps in a placeholder painter, then
 * replaces that with a painter for a locally stored file whenever the image manager returns one
 * for the URL.
 */
package unnamed

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext

import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository

@Composable
fun CmPlayerBlurredImage(
    modifier: Modifier = Modifier,
    url: String? = null,
    @DrawableRes placeHolder: Int,
    isFromApa: Boolean = false,
    @DrawableRes placeHolderError: Int,
    contentDescription: String,
    contentScale: ContentScale? = null,
    imageManager: ImageManagerRepository,
){
    val context = LocalContext.current
    // A null url becomes an empty string here, while the renderer still gets the original nullable
    // url for its file lookup.
    val newImagePainter = imageManager.getAsyncImagePainterBlur(url.orEmpty(), placeHolder, isFromApa)

    BasePlayerSingleImage(
        context = context,
        modifier = modifier,
        blur = true,
        url = url,
        painter = newImagePainter,
        contentDescription = contentDescription,
        contentScale = contentScale,
        placeHolder = placeHolder,
        placeHolderError = placeHolderError,
        imageManager = imageManager
    )
}

@Composable
fun CmPlayerImage(
    modifier: Modifier = Modifier,
    url: String? = null,
    @DrawableRes placeHolder: Int,
    isFromApa: Boolean = false,
    @DrawableRes placeHolderError: Int,
    contentDescription: String,
    contentScale: ContentScale? = null,
    imageManager: ImageManagerRepository,
){
    val context = LocalContext.current
    // The raw url goes through parseImage with the isFromApa flag before it becomes the request
    // data, and it is loaded with the image manager's loader.
    val urlParsed = imageManager.parseImage(isFromApa, url)
    val newImagePainter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(urlParsed)
            .placeholder(placeHolder)
            .error(placeHolder)
            .build(),
        imageLoader = imageManager.getImageLoader()
    )

    BasePlayerSingleImage(
        context = context,
        modifier = modifier,
        blur = false,
        url = url,
        painter = newImagePainter,
        contentDescription = contentDescription,
        contentScale = contentScale,
        placeHolder = placeHolder,
        placeHolderError = placeHolderError,
        imageManager = imageManager
    )
}


/**
 * Both branches fall back to ContentScale.Crop when no content scale is given.
 */
@Composable
private  fun BasePlayerSingleImage(
    context: Context,
    modifier: Modifier,
    blur: Boolean,
    url: String? = null,
    painter: AsyncImagePainter,
    contentDescription: String,
    contentScale: ContentScale? = null,
    placeHolder: Int,
    placeHolderError: Int,
    imageManager: ImageManagerRepository
) {
    // This reads the painter's current state, so the fallback appears only after a load has failed
    // and recomposition sees Error.
    if (painter.state is AsyncImagePainter.State.Error) {
        // Fall back to the placeholder, or to a locally stored copy of the image if one exists
        val newStandBySource =
            AppCompatResources.getDrawable(LocalContext.current, placeHolder)
        // Declared as var because the local-file branch below may replace it. The blurred fallback
        // comes from the image manager, and the plain one from a request for the placeholder
        // resource.
        var newImagePainter: AsyncImagePainter =
            if (blur)
                imageManager.getAsyncDrawablePainterBlur(drawable = newStandBySource!!)
            else
                rememberAsyncImagePainter(
                    model = ImageRequest.Builder(context)
                        .data(placeHolder)
                        .build()
                )
        url?.let { urlNotNull ->
            val encodeUrl = imageManager.getImageFromFiles(urlNotNull)
            // A null result from getImageFromFiles keeps the placeholder painter. Otherwise the
            // stored copy loads with the failed painter's loader and uses placeHolderError if that
            // load also fails.
            encodeUrl?.let { it ->
                newImagePainter = rememberAsyncImagePainter(
                    model =  ImageRequest.Builder(context)
                        .data(it)
                        .placeholder(placeHolder)
                        .error(placeHolderError)
                        .build(),
                    imageLoader = painter.imageLoader
                )
            }
        }
        Image(
            painter = newImagePainter,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale ?: ContentScale.Crop
        )

    } else {
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale ?: ContentScale.Crop
        )
    }
}
