/*
 * Declares Coil image helpers: loaders, placeholder requests, blur transformations, URL parsing,
 * local file lookup and Compose painters. Several methods return a Triple of ImageRequest,
 * ImageLoader and an optional ContentScale, so callers get the request, the loader and the scaling
 * together.
 */
package com.fenrofen.domain.repository.onboarding.image_manager

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import coil.transform.Transformation
import java.io.File

interface ImageManagerRepository {

    fun getPlaceHolder(): Triple<ImageRequest, ImageLoader, ContentScale?>

    fun getImageLoader(): ImageLoader

    fun getBlurredTransformation(): List<Transformation>

    /**
     * Returns a non-null String even when originalUrl is null.
     */
    fun parseImage(comesFromApa: Boolean, originalUrl: String?): String

    /**
     * The output elements are nullable even though the input URLs are not.
     */
    fun parseImages(urls: List<String>): List<String?>

    /**
     * An overload below takes an explicit url, and both versions may return null.
     */
    fun getFacebookProfileImg(): Triple<ImageRequest, ImageLoader, ContentScale?>?

    fun getFacebookProfileImg(url: String): Triple<ImageRequest, ImageLoader, ContentScale?>?

    fun getImageFromFiles(url: String): File?

    @Composable
    fun getAsyncImagePainterBlur(
        url: String,
        loadingResId: Int? = null,
        comesFromApa: Boolean = false
    ): AsyncImagePainter

    /**
     * Like getAsyncImagePainterBlur, this is Composable and must be called from within a
     * composition.
     */
    @Composable
    fun getAsyncDrawablePainterBlur(drawable: Drawable): AsyncImagePainter


}
