/*
 * Renders remote images in Compose with Coil; the single, circular, addon and banner images and
 * the grid collage tiles all end in BaseCmSingleImage. Callers pass an ImageManagerRepository:
 * parseImage or parseImages turns a url into what Coil loads, getImageLoader supplies the loader,
 * and getImageFromFiles is asked for a local file only after a remote load fails, always with the
 * url that composable received rather than the parsed one. Entry points that take a CmWindow
 * choose a variant from its isLarge and isLandscape answers, usually extra large for large
 * landscape, large for large portrait and a smaller one otherwise. The sized variants fix the box
 * size, clip its corners and attach the click handlers. Collages draw four tiles in two rows, and
 * the blurred variants add the repository's blur transformation, either to one image or to a
 * bitmap collage drawn on a canvas, while avatars host a RoundedImageView through AndroidView or
 * fall back to a letter image or a placeholder.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.rememberAsyncImagePainter
import com.alrarix.utils.UserNameUtil
import com.fenrofen.ui.designtokens.avatar_sm
import com.fenrofen.ui.designtokens.contents_xl
import com.fenrofen.utils.isValidString
import com.makeramen.roundedimageview.RoundedImageView
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.User
import com.draralor.imk.utils.Util
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import com.fenrofen.ui.designtokens.banner_lg
import com.fenrofen.ui.designtokens.banner_sm
import com.fenrofen.ui.designtokens.banner_xl
import com.fenrofen.ui.designtokens.banner_xxl
import com.fenrofen.ui.designtokens.cover_lg
import com.fenrofen.ui.designtokens.cover_xl
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import coil.size.Size
import androidx.compose.foundation.combinedClickable
import androidx.compose.ui.platform.testTag
import com.fenrofen.ui.designtokens.cover_md
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.text.HtmlCompat
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xxxs
import androidx.compose.foundation.ExperimentalFoundationApi
import com.fenrofen.ui.designtokens.genre_banner_md
import com.fenrofen.ui.designtokens.genre_banner_xl
import com.fenrofen.ui.designtokens.genre_cover_md
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.genre_banner_lg
import com.fenrofen.ui.designtokens.genre_banner_sm
import com.fenrofen.ui.designtokens.genre_cover_sm
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import android.graphics.Rect
import android.graphics.Canvas

/**
 * Used both as the testTag of the three fixed-size circular images and as the cacheKey of
 * CmCircleCornerTransformation, so tests can find any of those sizes by this one tag.
 */
private val CmCircularImageTag = "cmCircularImageTag"

/**
 * Builds one Coil request with the given placeholders, crossfade and transformations, loads url
 * through the caller's imageLoader, and on error asks onGetFile for a local copy. Once a file is
 * returned, the remembered fallback state changes, the composable recomposes and the first branch
 * loads that file instead. A null contentScale means Crop in both branches. The image always fills
 * the space its parent gives it, so the callers' modifiers decide the size.
 */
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

    // The builder gets everything but data here; each branch below sets its own data and calls
    // build, so both loads share the same placeholders, transformations and crossfade setting.
    val imageRequest = ImageRequest.Builder(context).apply {
        transformations(transformations)
        this.placeholder(placeHolder)
        this.error(placeHolderError)
        this.crossfade(crossFade)
    }

    // Because remember has no key, a fallback file once set is kept across recompositions for as
    // long as this call stays in the composition. This branch passes no imageLoader, so unlike the
    // url branch it does not load through the repository's loader.
    if (fallback != null) {
        AsyncImage(
            model = imageRequest.data(fallback).build(),
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            contentScale = contentScale ?: ContentScale.Crop,
            alpha = alpha
        )
    } else {
        // First attempt: the parsed url goes through the repository's loader. On failure Coil
        // shows placeHolderError and calls onError below.
        AsyncImage(
            model = imageRequest.data(url).build(),
            contentDescription = contentDescription,
            imageLoader = imageLoader,
            modifier = Modifier.fillMaxSize(),
            onError = {
                val fallBack = onGetFile()
                if (fallBack != null) {
                    // Only a non-null file triggers the switch; if onGetFile returns null the
                    // error placeholder stays and this code makes no further attempt.
                    fallback = fallBack
                }
            },
            contentScale = contentScale ?: ContentScale.Crop,
            alpha = alpha
        )
    }
}

/**
 * Addon tile that chooses its variant from orientation alone: any landscape window gets the XL box
 * of card_media_md by contents_md, any other the MD box of contents_sm by contents_md, whatever
 * isLarge would say.
 */
@Composable
fun CmAddonImage(
    url: String?,
    window: CmWindow,
    isFromApa: Boolean = false,
    onClick: () -> Unit,
    imageManager: ImageManagerRepository
) {
    val context = LocalContext.current
    // Both repository calls run on every recomposition of this composable; nothing here is
    // remembered.
    val imageLoader = imageManager.getImageLoader()
    val parsedUrl = imageManager.parseImage(isFromApa, url)
    // Only built here; BaseCmSingleImage calls it after a failed load. It uses the raw url, not
    // parsedUrl, and a null url yields null, so no local lookup is made.
    val fallbackImage = {
        url?.let { imageManager.getImageFromFiles(it) }
    }
    when {
        window.isLandscape() -> {
            CmAddonImageXL(parsedUrl, context, fallbackImage, onClick, imageLoader)
        }
        else -> {
            CmAddonImageMD(parsedUrl, context, fallbackImage, onClick, imageLoader)
        }
    }
}

/**
 * Addon tile for portrait windows. The clip comes before clickable, so the touch ripple stays
 * inside the rounded corners, and the badge icon shares the same Box as the image.
 */
@Composable
private fun CmAddonImageMD(url: String?, context: Context, onGetFile: () -> File?, onClick: () -> Unit, imageLoader: ImageLoader) {
    Box(
        modifier = Modifier
            .size(contents_sm, contents_md)
            .clip(StyleDictionaryCorners.card_artist_xxxs)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // The two placeholders are passed by position, as placeHolder and placeHolderError; both
        // are the same addon drawable, so loading and failure look alike.
        BaseCmSingleImage(
            url = url,
            context = context,
            R.drawable.cm_placeholder_addon,
            R.drawable.cm_placeholder_addon,
            imageLoader = imageLoader,
            onGetFile = onGetFile,
            contentDescription = "CM Addon MD"
        )
        // Declared after the image, so it is drawn on top of it, aligned to the bottom end and
        // kept margin_xxs from both of those edges.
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

/**
 * Addon tile for landscape windows; apart from its size and its card_artist_sm corners it matches
 * the MD tile, and its explicit crossFade and alpha equal BaseCmSingleImage's defaults.
 */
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
            alpha = DefaultAlpha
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

/**
 * Coil transformation that resizes the input to a square whose side is cornerRadius pixels.
 */
@Immutable
private class CmCircleCornerTransformation(private val cornerRadius: Float) : Transformation {
    override val cacheKey = CmCircularImageTag

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // toInt truncates, so a cornerRadius of 48.7f gives a 48 by 48 bitmap; width and height
        // both come from the same value, whatever the input's aspect ratio.
        val bitmap = input.scale(width = cornerRadius.toInt(), height = cornerRadius.toInt())
        bitmap.recycle()
        return bitmap
    }
}


/**
 * <p>
 * This method will load the picture profile through an imageUrl
 * </p>
 */
@Composable
fun CmAvatar(
    firstLetterName: String,
    onAvatarClick: () -> Unit,
    imageManager: ImageManagerRepository,
    size: Dp = avatar_sm,
) {
    // Both lookups run once, when the avatar first enters the composition; with no remember key,
    // later answers from the repository are not picked up while it stays there.
    val fbPicsPreview = remember { imageManager.getFacebookProfileImg() }
    val placeHolder = remember { imageManager.getPlaceHolder() }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A non-null profile image from the repository only selects this branch; the photo shown
        // is loaded from the stored user's userPhoto below.
        if (fbPicsPreview != null) {
            // factory runs when the view is created, so the photo load and click listener set up
            // inside it use the onAvatarClick and stored photo of that moment.
            AndroidView(
                factory = { context ->
                    RoundedImageView(context).apply {
                        cornerRadius = 16f
                        isOval = true
                        // Read from the user's shared preferences through the application context,
                        // not through the composition's context passed to factory.
                        val myProfilePicUrl =
                            User.loadSharedPreference(MyApplication.getAppContext()).userPhoto
                        UserNameUtil.loadFacebookImage(
                            myProfilePicUrl,
                            this, // this is the view from factory
                            CmAvatarImageCallback(this),
                        )
                        setOnClickListener(
                            CmAvatarClickListener(
                                onAvatarClick = onAvatarClick,
                            )
                        )
                    }
                },
                modifier = Modifier.size(size)
            )
        } else {
            // Without a profile image, a name that passes isValidString gets the image from
            // Util.getFirstLetterImageUrl; any other name falls through to the repository
            // placeholder.
            if (firstLetterName.isValidString()) {
                val mImageUrl = Util.getFirstLetterImageUrl(firstLetterName)
                CmImage(
                    modifier = Modifier
                        .size(size)
                        .clip(CircleShape),
                    url = mImageUrl,
                    placeHolder = R.drawable.cm_placeholder_avatar_circle,
                    placeHolderError = R.drawable.cm_placeholder_avatar_circle,
                    imageManager = imageManager,
                    contentDescription = "Cm image collage one pic",
                    onClick = onAvatarClick
                )
            } else {
                // getPlaceHolder returns a triple: first is the model, second the ImageLoader,
                // third an optional ContentScale that falls back to Fit inside the painter, while
                // the Image itself always crops into the circle.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = placeHolder.first,
                        imageLoader = placeHolder.second,
                        contentScale = placeHolder.third ?: ContentScale.Fit
                    ),
                    contentDescription = "default profile icon",
                    modifier = Modifier
                        .clickable { onAvatarClick() }
                        .size(size)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

// Banner composables that pick a size by window class and orientation and draw
// a CmImage inside them.

@Composable
fun CmBanner(
    window: CmWindow,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    imageManager: ImageManagerRepository
) {
    // Large and landscape gives XL (banner_xxl by cover_xl), large and portrait gives LG
    // (banner_xl by cover_lg), and any window that is not large gives SM (banner_lg by banner_sm),
    // whatever its orientation.
    when (window.isLarge()){
        true -> when (window.isLandscape()) {
            true ->  CmBannerXL(onClick, onLongClick, imageUrl, imageManager)
            else -> CmBannerLG(onClick, onLongClick, imageUrl, imageManager)
        }
        else -> CmBannerSM(onClick, onLongClick, imageUrl, imageManager)
    }
}

/**
 * Banner for large landscape windows, banner_xxl wide and cover_xl tall, with the playlist
 * placeholder for both loading and failure.
 */
@Composable
private fun CmBannerXL(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    imageManager: ImageManagerRepository
) {
    // A null imageUrl becomes an empty string here, so parseImage receives an empty string rather
    // than null. Passing onLongClick selects the CmImage overload with click handlers, and a long
    // press is always handled, even by the empty default.
    CmImage(
        modifier = Modifier
            .width(banner_xxl)
            .height(cover_xl),
        url = imageUrl ?: "",
        placeHolder = R.drawable.cm_placeholder_playlist,
        placeHolderError = R.drawable.cm_placeholder_playlist,
        contentDescription = "Banner XL",
        imageManager = imageManager,
        onClick = onClick,
        onLongClick = onLongClick
    )
}

/**
 * Banner for large portrait windows, banner_xl wide and cover_lg tall.
 */
@Composable
private fun CmBannerLG(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    imageManager: ImageManagerRepository
) {
    CmImage(
        modifier = Modifier
            .width(banner_xl)
            .height(cover_lg),
        url = imageUrl ?: "",
        placeHolder = R.drawable.cm_placeholder_playlist,
        placeHolderError = R.drawable.cm_placeholder_playlist,
        contentDescription = "Banner LG",
        imageManager = imageManager,
        onClick = onClick,
        onLongClick = onLongClick
    )
}

/**
 * Banner for every window that is not large, banner_lg wide and banner_sm tall.
 */
@Composable
private fun CmBannerSM(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    imageManager: ImageManagerRepository
) {
    CmImage(
        modifier = Modifier
            .width(banner_lg)
            .height(banner_sm),
        url = imageUrl ?: "",
        placeHolder = R.drawable.cm_placeholder_playlist,
        placeHolderError = R.drawable.cm_placeholder_playlist,
        contentDescription = "Banner LG",
        imageManager = imageManager,
        onClick = onClick,
        onLongClick = onLongClick
    )
}

/**
 * Draws a 2x2 collage from the first four urls in the caller's modifier. isFromApa is not passed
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
    // An empty imageUrls gives four null urls here, so the collage shows its placeholders.
    val sameImagesList = listOf(
        imageUrls.getOrNull(0),
        imageUrls.getOrNull(0),
        imageUrls.getOrNull(0),
        imageUrls.getOrNull(0)
    )
    // A non-empty list is kept as is; only an empty one is swapped for the four-entry list above.
    val singleOrMultipleImagesList = imageUrls.ifEmpty { sameImagesList }
    // Pads or trims to exactly four entries, filling gaps with the first: [a, b] becomes [a, b, a,
    // a], [a] becomes [a, a, a, a], and six urls keep only the first four. The [0] fallback cannot
    // fail, because the previous step never leaves the list empty.
    val firstSafeImageList =
        List(4) { index -> singleOrMultipleImagesList.getOrElse(index) { singleOrMultipleImagesList[0] } }.toList()
    // The caller's modifier sizes this Column, and the two Rows of CmBaseImageCollage stack inside
    // it.
    Column(modifier = modifier) {
        CmBaseImageCollage(
            firstSafeImageList,
            placeHolder,
            placeHolderError,
            imageManager,
            contentScale,
            alpha
        )
    }
}

/**
 * An image for a collage that is drawn from bitmaps, with the text that describes it.
 */
data class ImageWithDescription(val image: Bitmap?, val description: String)

/**
 * Draws the first four images as two rows of two into one bitmap of width x height pixels, like
 * CmBaseImageCollage does with urls. An image without a bitmap is drawn as placeHolderError; with
 * no images at all, the whole bitmap is placeHolder. Built again only when an argument changes.
 */
@Composable
private fun getCollageBlurredImage(
    height: Int,
    width: Int,
    images: List<ImageWithDescription>,
    placeHolder: Int,
    placeHolderError: Int
): Bitmap {
    /**
     * Read outside remember, because a CompositionLocal can only be read during composition; the
     * block below then uses it to load drawables.
     */
    val context = LocalContext.current
    /**
     * Keyed on all five arguments. images compares element by element through the data class, and
     * Bitmap equality is identity, so a new list holding the same bitmap objects and descriptions
     * reuses the cached collage, while a re-decoded bitmap builds a new one.
     */
    return remember(height, width, images, placeHolder, placeHolderError) {
        // Bitmap.createBitmap throws IllegalArgumentException if width or height is zero or
        // negative, so callers must pass positive pixel sizes.
        val collage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(collage)
        // The placeholder covers the whole bitmap only for an empty list, and the loop below then
        // runs zero times; getDrawable can return null, and then nothing is drawn.
        if (images.isEmpty()) {
            ContextCompat.getDrawable(context, placeHolder)?.apply {
                setBounds(0, 0, width, height)
                draw(canvas)
            }
        }
        // Integer halves: a 301 by 200 bitmap gives 150 by 100 cells, so for odd sizes the last
        // pixel column or row lies outside every cell.
        val cellWidth = width / 2
        val cellHeight = height / 2
        images.take(4).forEachIndexed { index, item ->
            val left = (index % 2) * cellWidth
            // Index to cell: 0 is top-left, 1 top-right, 2 bottom-left, 3 bottom-right, so with
            // two images only the top row is drawn into.
            val top = (index / 2) * cellHeight
            // Android Rect treats right and bottom as exclusive, so neighbouring cells meet
            // without overlapping.
            val cell = Rect(left, top, left + cellWidth, top + cellHeight)
            val bitmap = item.image
            if (bitmap != null) {
                // A null source rect draws the whole bitmap, stretched into the cell without
                // keeping its aspect ratio.
                canvas.drawBitmap(bitmap, null, cell, null)
            } else {
                // The drawable is fetched again for each image without a bitmap and given the cell
                // as its bounds before drawing; a null drawable leaves that cell undrawn.
                ContextCompat.getDrawable(context, placeHolderError)?.apply {
                    bounds = cell
                    draw(canvas)
                }
            }
        }
        // The same Bitmap object is returned on every recomposition until one of the keys changes.
        collage
    }
}

/**
 * Builds the four-cell bitmap from already decoded images, then hands it to the blurred loader;
 * the same width and height size both the drawn bitmap and the Coil request.
 */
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
    // Reads urls[0] to urls[3] directly, so callers must pass at least four entries or this throws
    // IndexOutOfBoundsException, and extra entries are ignored. The two Rows are emitted straight
    // into the caller's layout, so they stack only inside a Column, which every caller here
    // supplies.
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
        // weight(1f) on both tiles splits the row width in half, and aspectRatio(1f) makes each
        // tile as tall as it is wide, so the whole grid comes out square.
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

    // Second row, with the same halves-and-squares layout, for urls[2] and urls[3].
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

/**
 * Loads a prepared collage bitmap through Coil: the Bitmap itself is the request data, size asks
 * for width by height pixels and the repository's blur transformation runs on the result. No
 * placeholder or error drawable is set on this request.
 */
@Composable
private fun CmBlurredBaseImageCollage(
    contentScale: ContentScale? = null,
    alpha: Float = 1.0f,
    imageManager: ImageManagerRepository,
    collageBitmap: Bitmap?,
    height: Int,
    width: Int
) {
    val context: Context = LocalContext.current
    // No imageLoader is passed, unlike the url branch of BaseCmSingleImage, and the image fills
    // the parent's width.
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(collageBitmap)
            .size(Size(width, height))
            .transformations(imageManager.getBlurredTransformation())
            .build(),
        contentDescription = "Cm Collage image",
        modifier = Modifier.fillMaxWidth(),
        contentScale = contentScale ?: ContentScale.Crop,
        alpha = alpha
    )
}

/**
 * Single image with the repository's blur transformation, loaded like the other single images:
 * parsed url first, raw url for the local fallback. The caller's modifier sizes the Box that holds
 * it.
 */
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

                // Coil applies transformations only to the loaded result, so the image is blurred
                // but the placeholders shown while loading or on failure are not.
                BaseCmSingleImage(
                    imageManager.parseImage(isFromApa, url),
                    context,
                    placeHolder = placeHolder,
                    placeHolderError = placeHolderError,
                    onGetFile = onGetFile,
                    imageLoader = imageManager.getImageLoader(),
                    contentDescription = contentDescription,
                    alpha = alpha,
                    contentScale = contentScale,
                    transformations = imageManager.getBlurredTransformation()
                )
            }
        }
    }
}

// Circular image composables: each wraps BaseCmSingleImage in a clipped, clickable column.
@OptIn(ExperimentalFoundationApi::class)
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
    // Fixed cover_md square clipped to card_artist_sm corners; url is passed to BaseCmSingleImage
    // unchanged, so the caller must parse it first. combinedClickable sits inside the clip, so its
    // ripple follows the corners, and the test tag is applied last.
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
 * Circular image sized entirely by the caller's modifier, with the rounded clip and click handling
 * added after it. A null onLongClick turns long-press handling off; the default empty lambda still
 * registers long presses.
 */
@OptIn(ExperimentalFoundationApi::class)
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
    // Uses the raw url, before parseImage, for the local lookup; a null url makes no lookup.
    val onGetFile:() -> File? = {
        if(url!=null) imageManager.getImageFromFiles(url) else null
    }
    // The caller's modifier comes first, so any size it sets defines the area that is clipped and
    // made clickable.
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
        BaseCmSingleImage(
            url = imageManager.parseImage(isFromApa,url),
            context = context,
            placeHolder = placeHolder,
            placeHolderError = placeHolderError,
            onGetFile = onGetFile,
            imageLoader = imageManager.getImageLoader(),
            contentDescription = contentDescription,
            alpha = alpha
        )
    }
}

/**
 * Same layout as the MD circle, at cover_lg.
 */
@OptIn(ExperimentalFoundationApi::class)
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


/**
 * Same layout at cover_xl; combinedClickable's named arguments appear in another order with the
 * same effect.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CmCircularImageXL(
    url: String?,
    context: Context,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onGetFile: () -> File?,
    alpha: Float = 1.0f,
    placeHolder: Int,
    placeHolderError: Int,
    contentDescription: String,
    imageLoader: ImageLoader,
) {
    Column(
        modifier = Modifier
            .size(cover_xl)
            .clip(StyleDictionaryCorners.card_artist_sm)
            .combinedClickable(
                onLongClick = onLongClick,
                onClick = onClick
            )
            .testTag(CmCircularImageTag),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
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

// Picks the banner size variant from the window size class and orientation.
@Composable
fun CmGenreBanner(
    title: String, subtitle: String, window: CmWindow, onClick: (() -> Unit)? = {},
    onLongClick: (() -> Unit)? = {}, imageUrl: String? = null, imageManager: ImageManagerRepository
) {
    // A null onClick or onLongClick is replaced by an empty lambda before it reaches the sized
    // banners, which take non-null handlers.
    if (window.isLarge()) {
        if (window.isLandscape()) {
            CmGenreBannerXL(
                onClick ?: {},
                onLongClick ?: {},
                imageUrl,
                title,
                subtitle,
                imageManager = imageManager
            )
        } else {
            CmGenreBannerLG(
                onClick ?: {},
                onLongClick ?: {},
                imageUrl,
                title,
                subtitle,
                imageManager = imageManager
            )
        }
    } else {
        CmGenreBannerSM(
            onClick ?: {},
            onLongClick ?: {},
            imageUrl,
            title,
            subtitle,
            imageManager = imageManager
        )
    }
}

// Clickable genre card with a blurred background, a cover image and a title with subtitle beside it.
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CmGenreBanner(
    heightSize: Dp,
    withSize: Dp,
    coverImageSize: Dp,
    borderRadius: Shape,
    title:String,
    subtitle:String,
    imageUrl: String? = null,
    contentDescription: String,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageManager: ImageManagerRepository,
){
    // The Box fixes the banner at withSize wide by heightSize tall, clipped before it is made
    // clickable. Its children are drawn in declaration order, so the blurred background comes
    // first and the Row of cover and texts lies over it.
    Box(
        modifier = Modifier
            .border(1.dp, Color.Transparent, borderRadius)
            .clip(borderRadius)
            .size(width = withSize, height = heightSize)
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Uses the same imageUrl as the cover, so the background is a blurred copy of the cover
        // image, cropped to fill the banner.
        CmBlurredImage(
            url = imageUrl,
            placeHolder = R.drawable.cm_placeholder_playlist,
            placeHolderError = R.drawable.cm_placeholder_playlist,
            contentDescription = "Banner background",
            imageManager = imageManager,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        // Cover first, then the text column, then a trailing spacer. The column is the only
        // weighted child, so its 0.55f weight gives it all the width left after the cover and the
        // spacer.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Imagen a la izquierda
            CmImage(
                url = imageUrl,
                placeHolder = R.drawable.cm_placeholder_playlist,
                placeHolderError = R.drawable.cm_placeholder_playlist,
                contentDescription = contentDescription,
                contentScale = ContentScale.Inside,
                imageManager = imageManager,
                modifier = Modifier
                    .size(coverImageSize)
                    .padding(margin_xxs)
                    .border(1.dp, Color.Transparent, borderRadius)
                    .clip(borderRadius)
            )
            // Columna con texto
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(0.55f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // A title such as <b>Jazz</b> shows as Jazz; the subtitle below goes through the
                // same conversion and is cut to two lines with an ellipsis.
                val cleanTitle = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                TextLG(text = cleanTitle, textColor = StyleDictionaryColor.color_neutral_cincuenta)
                Spacer(modifier = Modifier.height(margin_xxxs))
                //Subtitle
                ParagraphXS(
                    text = HtmlCompat.fromHtml(subtitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        .toString(),
                    textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // Measured before the weighted column, so margin_xxs at the end always stays clear of
            // text.
            Spacer(modifier = Modifier.width(margin_xxs))
        }
    }
}

// Genre banners in three sizes; each passes its size tokens and callbacks on to the shared banner.
@Composable
private fun CmGenreBannerLG(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    title: String,
    subtitle: String,
    imageManager: ImageManagerRepository
) {
        // Arguments are positional in the order heightSize, withSize, coverImageSize: cover_lg
        // tall, banner_xl wide and a cover_lg cover, so the cover is as tall as the banner.
        CmGenreBanner(
        cover_lg,
        banner_xl,
        cover_lg,
        StyleDictionaryCorners.card_artist_xxxs,
        title,
        subtitle,
        imageUrl,
        "CmGenreBanner LG",
        onClick,
        onLongClick,
        imageManager
    )
}

@Composable
private fun CmGenreBannerSM(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    title: String,
    subtitle: String,
    imageManager: ImageManagerRepository
) {
        // Positional as above: banner_sm tall, banner_lg wide, with a cover_md cover.
        CmGenreBanner(
        banner_sm,
        banner_lg,
        cover_md,
        StyleDictionaryCorners.card_artist_xxxs,
        title,
        subtitle,
        imageUrl,
        "CmGenreBanner SM",
        onClick,
        onLongClick,
        imageManager
    )
}

@Composable
private fun CmGenreBannerXL(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    title: String,
    subtitle: String,
    imageManager: ImageManagerRepository
) {
        // Positional as above: cover_xl tall, banner_xxl wide, with a cover_xl cover as tall as
        // the banner.
        CmGenreBanner(
        cover_xl,
        banner_xxl,
        cover_xl,
        StyleDictionaryCorners.card_artist_xxxs,
        title,
        subtitle,
        imageUrl,
        "CmGenreBanner XL",
        onClick,
        onLongClick,
        imageManager
    )
}

// Three composable collage variants (LG, MD, XL) that place CmBaseImageCollage
// inside a clipped, clickable column of a fixed cover size.
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CmImageCollageLG(
    modifier: Modifier = Modifier,
    urls: List<String?>,
    @DrawableRes placeHolder : Int,
    @DrawableRes placeHolderError : Int,
    imageManager: ImageManagerRepository,
    contentScale: ContentScale? = null,
    alpha: Float = DefaultAlpha,
    onClick: () -> Unit, // Function that will be triggered on regular click
    onLongClick: () -> Unit  // Function that will be triggered on long click
){

    // size and clip come before then(modifier), so the caller's modifier acts inside the fixed
    // cover_lg square: it can pad or tag the collage, but a size set there cannot enlarge it. urls
    // goes to CmBaseImageCollage unchanged and needs four entries.
    Column(
        modifier = Modifier
            .size(cover_lg)
            .clip(StyleDictionaryCorners.card_artist_xxxs)
            .combinedClickable(
                onLongClick = onLongClick,
                onClick = onClick
            )
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        CmBaseImageCollage(
            urls = urls,
            placeHolder = placeHolder,
            placeHolderError = placeHolderError,
            contentScale = contentScale,
            imageManager = imageManager,
            alpha = alpha
        )
    }

}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CmImageCollageMD(
    modifier: Modifier = Modifier,
    urls: List<String?>,
    @DrawableRes placeHolder : Int,
    @DrawableRes placeHolderError : Int,
    imageManager: ImageManagerRepository,
    contentScale: ContentScale? = null,
    alpha: Float = DefaultAlpha,
    onClick: () -> Unit, // Function that will be triggered on regular click
    onLongClick: () -> Unit  // Function that will be triggered on long click
){

    // Same arrangement as the LG collage, at cover_md.
    Column(
        modifier = Modifier
            .size(cover_md)
            .clip(StyleDictionaryCorners.card_artist_xxxs)
            .combinedClickable(
                onLongClick = onLongClick,
                onClick = onClick
            )
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        CmBaseImageCollage(
            urls = urls,
            placeHolder = placeHolder,
            placeHolderError = placeHolderError,
            contentScale = contentScale,
            imageManager = imageManager,
            alpha = alpha
        )
    }

}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CmImageCollageXL(
    modifier: Modifier = Modifier,
    urls: List<String?>,
    @DrawableRes placeHolder : Int,
    @DrawableRes placeHolderError : Int,
    imageManager: ImageManagerRepository,
    contentScale: ContentScale? = null,
    alpha: Float = DefaultAlpha,
    onClick: () -> Unit, // Function that will be triggered on regular click
    onLongClick: () -> Unit  // Function that will be triggered on long click
){

    // Same arrangement as the LG collage, at cover_xl.
    Column(
        modifier = Modifier
            .size(cover_xl)
            .clip(StyleDictionaryCorners.card_artist_xxxs)
            .combinedClickable(
                onLongClick = onLongClick,
                onClick = onClick
            )
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        CmBaseImageCollage(
            urls = urls,
            placeHolder = placeHolder,
            placeHolderError = placeHolderError,
            contentScale = contentScale,
            imageManager = imageManager,
            alpha = alpha
        )
    }

}

/**
 * Avatar for another user: the photo url comes from urlPhoto instead of the stored current user.
 * Otherwise the same order as CmAvatar applies: a RoundedImageView when the repository gives a
 * profile image, a first-letter image for a valid name, or the repository placeholder.
 */
@Composable
fun CmOtherAvatar(
        userName: String,
        urlPhoto: String,
        onAvatarClick: () -> Unit,
        imageManager: ImageManagerRepository,
        size: Dp = avatar_sm
) {
    // Keyed on nothing, so the result for the first urlPhoto is kept while this avatar stays in
    // the composition.
    val facebookProfileImg = remember { imageManager.getFacebookProfileImg(urlPhoto) }
    val placeHolderImage = remember { imageManager.getPlaceHolder() }

    Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
    ) {
        if (facebookProfileImg != null) {
            // The factory lambda is remembered with urlPhoto and onAvatarClick as keys, so a new
            // lambda object is produced only when one of them changes.
            AndroidView(
                    factory =
                            remember(urlPhoto, onAvatarClick) {
                                { context: Context ->
                                    RoundedImageView(context).apply {
                                        cornerRadius = 16f
                                        // setOval(true) is the setter form of the isOval property
                                        // used in CmAvatar.
                                        setOval(true)
                                        // On a failed load the callback puts the placeholder on
                                        // this same view.
                                        UserNameUtil.loadFacebookImage(urlPhoto, this, CmOtherAvatarImageCallback(this))
                                        setOnClickListener { onAvatarClick() }
                                    }
                                }
                            },
                    modifier = Modifier.size(size),
            )
        } else if (userName.isValidString()) {
            // No profile photo: show an image built from the first letter of the user name
            CmImage(
                    modifier = Modifier.size(size).clip(CircleShape),
                    url = Util.getFirstLetterImageUrl(userName),
                    placeHolder = R.drawable.cm_placeholder_avatar_circle,
                    contentDescription = "Cm image collage one pic",
                    placeHolderError = R.drawable.cm_placeholder_avatar_circle,
                    onClick = onAvatarClick,
                    imageManager = imageManager,
            )
        } else {
            // Same triple as in CmAvatar: model, loader, and an optional ContentScale that falls
            // back to Fit.
            Image(
                    painter =
                            rememberAsyncImagePainter(
                                    model = placeHolderImage.first,
                                    imageLoader = placeHolderImage.second,
                                    contentScale = placeHolderImage.third ?: ContentScale.Fit
                            ),
                    contentDescription = "default profile icon",
                    modifier =
                            Modifier.clickable(onClick = onAvatarClick).size(size).clip(
                                    CircleShape
                            ),
                    contentScale = ContentScale.Crop
            )
        }
    }
}

// Picks the banner layout by window size
@Composable
fun CmSimplifiedGenreBanner(
        title: String,
        subtitle: String,
        window: CmWindow,
        onClick: (() -> Unit)? = {},
        onLongClick: (() -> Unit)? = {},
        imageUrl: String? = null,
        imageManager: ImageManagerRepository
) {
    when {
        // Large windows get the MD layout and every other size gets SM. A null click handler is
        // passed on as one that does nothing.
        window.isLarge() ->
                CmSimplifiedGenreBannerMD(
                        onClick ?: {},
                        onLongClick ?: {},
                        imageUrl,
                        title,
                        subtitle,
                        imageManager
                )
        else ->
                CmSimplifiedGenreBannerSM(
                        onClick ?: {},
                        onLongClick ?: {},
                        imageUrl,
                        title,
                        subtitle,
                        imageManager
                )
    }
}

// A tappable banner with a blurred background, a cover image on the left and two lines of text
// on the right.
@OptIn(ExperimentalFoundationApi::class)
@Composable
@Suppress("LongParameterList")
private fun CmSimplifiedGenreBanner(
    heightSize: Dp,
    withSize: Dp,
    coverImageSize: Dp,
    borderRadius: Shape,
    title: String,
    subtitle: String,
    imageUrl: String? = null,
    contentDescription: String,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageManager: ImageManagerRepository,
) {
    // Modifier order matters: clip comes before combinedClickable, so the ripple is confined to
    // borderRadius, and the size makes the banner withSize wide by heightSize tall.
    val rootModifier = Modifier
        .border(1.dp, Color.Transparent, borderRadius)
        .clip(borderRadius)
        .size(withSize, heightSize)
        .combinedClickable(
            onClick = onClick,
            onLongClick = onLongClick
        )

    // Background first and foreground Row second, so the Row is drawn over the blur.
    Box(
        modifier = rootModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Background blur
        CmBlurredImage(
            modifier = Modifier.fillMaxSize(),
            url = imageUrl,
            placeHolder = R.drawable.cm_placeholder_playlist,
            placeHolderError = R.drawable.cm_placeholder_playlist,
            contentDescription = "Banner background",
            contentScale = ContentScale.Crop,
            imageManager = imageManager,
        )

        // Foreground layout: cover + texts
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cover image
            CmImage(
                modifier = Modifier
                    .size(coverImageSize)
                    .padding(margin_xxs)
                    .border(1.dp, Color.Transparent, borderRadius)
                    .clip(borderRadius),
                url = imageUrl,
                placeHolder = R.drawable.cm_placeholder_playlist,
                placeHolderError = R.drawable.cm_placeholder_playlist,
                contentDescription = contentDescription,
                contentScale = ContentScale.Inside,
                imageManager = imageManager,
            )

            // Texts
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(0.55f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                // Turns HTML markup and entities into plain text, e.g. "Rock &amp; Pop" becomes
                // "Rock & Pop". toString() drops any styling spans.
                fun String.removeHtml(): String {
                    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                }

                // TextLG carries the title here, while the MD and SM token overloads use
                // SubtitleMD and SubtitleXS.
                TextLG(
                    text = title.removeHtml(),
                    textColor = StyleDictionaryColor.color_neutral_cincuenta,
                )
                Spacer(Modifier.height(margin_xxxs))
                ParagraphXS(
                    text = subtitle.removeHtml(),
                    textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Trailing gap that the weighted text column cannot take.
            Spacer(Modifier.width(margin_xxs))
        }
    }
}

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
    // has no heightSize parameter. Click handlers, texts and imageManager pass through
    // unchanged; null imageUrl is forwarded as is.
    CmSimplifiedGenreBannerMD(
        heightSize = genre_banner_md,
        withSize = genre_banner_xl,
        coverImageSize = genre_cover_md,
        borderRadius = StyleDictionaryCorners.card_artist_xxxs,
        title = title,
        subtitle = subtitle,
        imageUrl = imageUrl,
        contentDescription = "CmGenreBanner LG",
        onClick = onClick,
        onLongClick = onLongClick,
        imageManager = imageManager,
    )
}

// Draws a clickable banner with a blurred background, a cover image and two text lines.
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CmSimplifiedGenreBannerMD(
    heightSize: Dp,
    withSize: Dp,
    coverImageSize: Dp,
    borderRadius: Shape,
    title: String,
    subtitle: String,
    imageUrl: String? = null,
    contentDescription: String,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageManager: ImageManagerRepository
) {
    // Same two-layer layout as the generic banner, but with a margin_md gap before the cover, no
    // inner padding on the cover and a margin_xs start padding on the text column.
    Box(
        modifier = Modifier
            .border(1.dp, Color.Transparent, borderRadius)
            .clip(borderRadius)
            .size(withSize, heightSize)
            .combinedClickable(onLongClick = onLongClick, onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // Placeholders here come from com.alrarix.models.R, not from the R imported at the top of
        // the file.
        CmBlurredImage(
            Modifier.fillMaxSize(),
            url = imageUrl,
            placeHolder = com.alrarix.models.R.drawable.cm_placeholder_playlist,
            placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_playlist,
            contentDescription = "Banner background",
            contentScale = ContentScale.Crop,
            imageManager = imageManager
        )
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(margin_md))
            CmImage(
                modifier = Modifier
                    .size(coverImageSize)
                    .border(1.dp, Color.Transparent, borderRadius)
                    .clip(borderRadius),
                url = imageUrl,
                placeHolder = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                contentDescription = contentDescription,
                contentScale = ContentScale.Inside,
                imageManager = imageManager
            )
            // Padding is listed before weight, but the Row reads weight from parent data, so the
            // column still takes all the remaining width, with its text starting margin_xs in.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = margin_xs)
                    .weight(0.55f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // SubtitleMD for the title and ParagraphMD for the subtitle, the subtitle limited
                // to two lines with an ellipsis.
                SubtitleMD(
                    text = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        .toString(),
                    textColor = StyleDictionaryColor.color_neutral_cincuenta
                )
                Spacer(Modifier.height(margin_xxxs))
                ParagraphMD(
                    text = HtmlCompat.fromHtml(subtitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        .toString(),
                    textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Spacer(Modifier.width(margin_xxs))
        }
    }
}

// Small genre banner: resolves the design-token sizes and corner shape and forwards
// them, together with the content, to the shared genre banner implementation.
@Composable
private fun CmSimplifiedGenreBannerSM(
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageUrl: String? = null,
    title: String,
    subtitle: String,
    imageManager: ImageManagerRepository
) {
    val genreCoverSm = genre_cover_sm
    val genreBannerSm = genre_banner_sm
    val genreBannerLg = genre_banner_lg
    val cornerShape = StyleDictionaryCorners.card_artist_xxxs
    // Passed positionally as heightSize, withSize and coverImageSize, so the banner is
    // genre_banner_sm tall and genre_banner_lg wide with a genre_cover_sm cover. The Dp first
    // argument selects the token overload below instead of recursing.
    CmSimplifiedGenreBannerSM(
        genreBannerSm,
        genreBannerLg,
        genreCoverSm,
        cornerShape,
        title,
        subtitle,
        imageUrl,
        "CmGenreBanner SM",
        onClick,
        onLongClick,
        imageManager,
    )
}

/**
 * CmSimplifiedGenreBannerSM
 *
 * Clickable genre banner: a blurred background image, with a row holding
 * the cover image and a column of title and subtitle text.
 *
 * @param heightSize Dp @required: Define height content
 * @param withSize Dp @required: Define width content
 * @param coverImageSize Dp @required: Define cover size
 * @param borderRadius Shape @required: Define corner radius
 * @param title String @required: Define title text
 * @param subtitle String @required: Define subtitle text
 * @param imageUrl String? @optional: Define url cover image
 * @param contentDescription String @required: Define accessibility text
 * @param onClick () -> Unit: Define the action that is triggered when tapping the component
 * @param onLongClick () -> Unit: Define the action that is triggered when long-pressing the component
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CmSimplifiedGenreBannerSM(
    heightSize: Dp,
    withSize: Dp,
    coverImageSize: Dp,
    borderRadius: Shape,
    title: String,
    subtitle: String,
    imageUrl: String? = null,
    contentDescription: String,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageManager: ImageManagerRepository,
) {
    // Box of withSize by heightSize, clipped before it is made clickable so the ripple follows
    // borderRadius.
    Box(
        modifier = Modifier
            .border(1.dp, Color.Transparent, borderRadius)
            .clip(borderRadius)
            .size(withSize, heightSize)
            .combinedClickable(
                onLongClick = onLongClick,
                onClick = onClick,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Positional arguments: modifier, imageUrl as url, placeholder, false for isFromApa, error
        // placeholder, content description and Crop, followed by the named imageManager.
        CmBlurredImage(
            Modifier.fillMaxSize(),
            imageUrl,
            R.drawable.cm_placeholder_playlist,
            false,
            R.drawable.cm_placeholder_playlist,
            "Banner background",
            ContentScale.Crop,
            imageManager = imageManager,
        )
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Leading gap before the cover: margin_xxs here, where the MD variant uses margin_md.
            Spacer(Modifier.width(margin_xxs))
            // Positional again: modifier, url, placeholder, false for isFromApa, error
            // placeholder, description and Inside, so the cover is scaled down to fit
            // coverImageSize without cropping and is never scaled up.
            CmImage(
                Modifier
                    .size(coverImageSize)
                    .border(1.dp, Color.Transparent, borderRadius)
                    .clip(borderRadius),
                imageUrl,
                R.drawable.cm_placeholder_playlist,
                false,
                R.drawable.cm_placeholder_playlist,
                contentDescription,
                ContentScale.Inside,
                imageManager = imageManager,
            )
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(
                        start = margin_xs
                    )
                    .weight(.55f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // SubtitleXS for the title, and ParagraphXS below it for the subtitle, limited to
                // two lines.
                SubtitleXS(
                    text = HtmlCompat.fromHtml(title, FROM_HTML_MODE_LEGACY)
                        .toString(),
                    textColor = StyleDictionaryColor.color_neutral_cincuenta,
                )
                Spacer(Modifier.height(margin_xxxs))
                ParagraphXS(
                    text = HtmlCompat.fromHtml(subtitle, FROM_HTML_MODE_LEGACY)
                        .toString(),
                    textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(Modifier.width(margin_xxs))
        }
    }
}

// Cover-sized single images (large, medium and extra-large) that wrap
// BaseCmSingleImage in a clipped, clickable column.

@OptIn(ExperimentalFoundationApi::class)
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
    // Fixed cover_lg square, clipped and clickable, with the caller's modifier appended inside;
    // url is passed to BaseCmSingleImage as is, so it must already be parsed.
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
        // Positional arguments map to url, context, placeHolder, placeHolderError, onGetFile,
        // imageLoader and contentDescription.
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

@OptIn(ExperimentalFoundationApi::class)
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
    // Same layout as the LG single image, at cover_md.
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

@OptIn(ExperimentalFoundationApi::class)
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
    // Same layout as the LG single image, at cover_xl.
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

/**
 * Wraps an already drawn collage bitmap in a Column that takes the caller's modifier, then shows
 * it blurred at width by height pixels.
 */
@Composable
private fun CmImageBlurredCollage(
    modifier: Modifier = Modifier,
    contentScale: ContentScale? = null,
    alpha: Float = 1f,
    imageManager: ImageManagerRepository,
    collageBitmap: Bitmap?,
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
    // Two or more urls go to the private collage that takes a window, which shows only the first
    // four parsed urls; one url or none goes to the window-based CmImage, where an empty list
    // gives a null url and so the error placeholder. isFromApa reaches only the single-image path.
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

/**
 * Single image sized by the caller, with rounded clip and click handling; a null onLongClick, the
 * default, leaves long presses unhandled, while any lambda turns them on.
 */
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
    val baseContext = LocalContext.current

    // clip and combinedClickable come before then(modifier), so caller padding sits inside the
    // clipped, clickable area, while a caller size still sets the size of that area.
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
        // Computed on every recomposition of this Column; the result is what Coil loads, while the
        // fallback lambda below looks up the raw url.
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
            contentScale = contentScale
        )
    }
}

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
    // The urls are parsed here, and each tile's CmImage parses its entry again before loading it.
    val imagesParsed = imageManager.parseImages(images)

    // Large landscape gives the cover_xl collage, large portrait cover_lg, any other window
    // cover_md.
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
    val imageLoader = imageManager.getImageLoader()
    // The url is parsed once here and handed to the sized variant already parsed; onGetFile below
    // keeps the raw url for the local lookup.
    val image = imageManager.parseImage(isFromApa, url)

    val onGetFile: () -> File? = {
        if (url != null) imageManager.getImageFromFiles(url) else null
    }

    // Large landscape gives the cover_xl circle, large portrait cover_lg, any other window
    // cover_md.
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
    // The caller's modifier comes first on the Column, so its size defines what is clipped and
    // clickable; only the first four parsed entries are drawn.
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


/**
 * Single image without click handling: the caller's modifier goes straight onto the Column with no
 * clip added, and both placeholders default to the playlist drawable.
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
    val context = LocalContext.current
    BaseCmSingleImage(
        url = imageManager.parseImage(isFromApa, url),
        context = context,
        placeHolder = placeHolder,
        placeHolderError = placeHolderError,
        // Looks up a locally stored copy of the image, if any
        onGetFile = {
            if (url != null) {
                imageManager.getImageFromFiles(url)
            } else {
                null
            }
        },
        imageLoader = imageManager.getImageLoader(),
        contentDescription = contentDescription,
        alpha = alpha,
        contentScale = contentScale
    )
}

/**
 * Single image sized from the window: the XL cover for large landscape, LG for large portrait, MD
 * otherwise, each a fixed square with the caller's modifier appended inside. Both click handlers
 * are required and always attached.
 */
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
    val imageLoader = imageManager.getImageLoader()

    // Parsed once per recomposition and passed to the sized variant; the local function below
    // keeps the raw url for the file lookup.
    val finalUrl = imageManager.parseImage(isFromApa, url)

    // Looks up the locally stored file for the original, unparsed url
    fun onGetFile(): File? {
        return if (url != null) imageManager.getImageFromFiles(url) else null
    }

    // Each branch passes ::onGetFile, a reference to the local function above that captures url
    // and imageManager from this call.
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


/**
 * The urls only choose the branch: with one url or none, that url is shown blurred by
 * CmBlurredImage; with two or more, collageBitmap is shown blurred at width by height and the urls
 * are not read. isFromApa is used only on the single-image branch.
 */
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

    // Named onClick and onLongClick select the CmImage overload with click handlers; since
    // onLongClick is never null here, a long press is always handled, by default with an empty
    // lambda. Two or more urls go to the 2x2 grid of the private overload that takes no window.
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
