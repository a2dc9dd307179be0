/*
 * Builds Coil image requests, painters and URLs for onboarding screens by delegating loading to
 * ImageManager. URLs are either passed through ImageManager.getImageUrl or, when flagged
 * comesFromApa, used as given. Loads come back as request and loader pairs, which are wrapped in
 * remembered painters or in triples with ContentScale.None. The user profile is read once at
 * construction, and cached image files are looked up through an ImageFileDao made from the same
 * context.
 */
package com.fenrofen.data.repository.onboarding.common

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.transform.Transformation
import com.alrarix.imagemanager.files.ImageFileDao
import com.alrarix.imagemanager.files.ImageFileDaoImp
import com.alrarix.managers.ImageManager
import com.alrarix.models.R
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.isFacebookValidUrl
import com.draralor.imk.model.User
import java.io.File
import javax.inject.Inject

class ImageManagerRepositoryProvider @Inject constructor(
    context: Context,
    private val imageManager: ImageManager
) : ImageManagerRepository {
    private val fileDao: ImageFileDao = ImageFileDaoImp(context)
    /**
     * This is a snapshot taken at construction; getFacebookProfileImg() reads its photo and does
     * not see later changes to the stored user.
     */
    private val user: User = User.loadSharedPreference(context)

    /**
     * These values serve both as list sizes and as insertion indices in parseImages.
     */
    companion object {
        private const val ZEROTH_INDEX = 0
        private const val FIRST_INDEX = 1
        private const val SECOND_INDEX = 2
        private const val THIRD_INDEX = 3
    }

    override fun getBlurredTransformation(): List<Transformation> =
        imageManager.getBlurImageTransformation()

    override fun getImageLoader(): ImageLoader = imageManager.loader

    /**
     * Must be called from composition; the painter is remembered with the model and loader that
     * loadDrawableBlur returns.
     */
    @Composable
    override fun getAsyncDrawablePainterBlur(image: Drawable): AsyncImagePainter =
        imageManager.loadDrawableBlur(image).let { properties ->
            rememberAsyncImagePainter(
                model = properties.first,
                imageLoader = properties.second,
                contentScale = ContentScale.None
            )
        }

    /**
     * With comesFromApa true the url is taken as is, otherwise it goes through
     * ImageManager.getImageUrl; a null placeholder falls back to the playlist placeholder.
     */
    @Composable
    override fun getAsyncImagePainterBlur(
        url: String,
        placeHolderImageRes: Int?,
        comesFromApa: Boolean
    ): AsyncImagePainter =
        imageManager.loadImageBlur(
            if (comesFromApa) url else ImageManager.getImageUrl(url),
            placeHolderImageRes ?: R.drawable.cm_placeholder_playlist
        ).let { properties ->
            rememberAsyncImagePainter(
                model = properties.first,
                imageLoader = properties.second,
                contentScale = ContentScale.None
            )
        }

    override fun getFacebookProfileImg(): Triple<ImageRequest, ImageLoader, ContentScale?>? {
        val startTime = System.currentTimeMillis()
        var result: Triple<ImageRequest, ImageLoader, ContentScale?>? = null
        val img = user.userPhoto
        // Returns null unless the raw stored photo passes isFacebookValidUrl; only then is it run
        // through getImageUrl and loaded with the circular avatar placeholder.
        if (img.isFacebookValidUrl) {
            val imagePath = ImageManager.getImageUrl(user.userPhoto)
            val imageData = imageManager.loadImage(
                imagePath,
                com.draralor.imk.lib.R.drawable.cm_placeholder_avatar_circle
            )
            result = Triple(imageData.first, imageData.second, ContentScale.None)
        }
        val difference = System.currentTimeMillis() - startTime
        StringBuilder().append("time: ").append(difference)
        return result
    }

    override fun getFacebookProfileImg(url: String): Triple<ImageRequest, ImageLoader, ContentScale?>? {
        val startTime = System.currentTimeMillis()
        var result: Triple<ImageRequest, ImageLoader, ContentScale?>? = null

        val img = url
        // Same check as the no-argument overload, applied to the given url instead of the stored
        // user photo.
        if (img.isFacebookValidUrl) {
            val imagePath = ImageManager.getImageUrl(url)
            val imageData = (imageManager.loadImage(
                imagePath,
                com.draralor.imk.lib.R.drawable.cm_placeholder_avatar_circle
            ))
            result = Triple(imageData.first, imageData.second, ContentScale.None)
        }
        val difference = System.currentTimeMillis() - startTime
        StringBuilder().append("time: ").append(difference)
        return result
    }

    override fun getImageFromFiles(url: String): File? = fileDao.getImageFileSync(url)

    override fun parseImages(urls: List<String>): MutableList<String> {
        // Each URL goes through getParseUrl first. Two URLs [a, b] become [a, b, b, a] by
        // inserting at indices 2 and 3, and three URLs [a, b, c] become [a, b, c, a]. One URL, no
        // URLs, or four or more are returned unchanged.
        val imageParsedUrls = urls.map { getParseUrl(it) }.toMutableList()
        // Two or three images are repeated so that four slots get filled
        when (imageParsedUrls.size) {
            FIRST_INDEX -> Unit
            SECOND_INDEX -> {
                imageParsedUrls.add(SECOND_INDEX, imageParsedUrls[FIRST_INDEX])
                imageParsedUrls.add(THIRD_INDEX, imageParsedUrls[ZEROTH_INDEX])
            }
            THIRD_INDEX -> imageParsedUrls.add(
                THIRD_INDEX,
                imageParsedUrls[ZEROTH_INDEX]
            )
        }

        return imageParsedUrls
    }

    /**
     * The original URL is returned untouched only when comesFromApa is true and the URL is
     * non-null; in every other case it goes through getParseUrl.
     */
    override fun parseImage(comesFromApa: Boolean, originalUrl: String?): String =
        (if (comesFromApa) {
            originalUrl
        } else {
            null
        }) ?: getParseUrl(originalUrl)

    override fun getPlaceHolder(): Triple<ImageRequest, ImageLoader, ContentScale?> =
        imageManager.loadImage(com.draralor.imk.lib.R.drawable.cm_placeholder_avatar_circle)
            .let {
                Triple(it.first, it.second, ContentScale.None)
            }

    /**
     * A null URL becomes an empty string before reaching ImageManager.getImageUrl.
     */
    private fun getParseUrl(url: String?): String = ImageManager.getImageUrl(url.orEmpty())
}
