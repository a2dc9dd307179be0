/*
 * Wraps a single Coil ImageLoader and uses it to load images from URLs, files, drawables and
 * resources into image views, listeners, widget and notification remote views, and Compose-style
 * request/loader pairs. init must run first, because it builds the loader and sets the context,
 * caches and file store that every other method reads. Most load methods enqueue a request
 * asynchronously; on a network error, several fall back to a copy that saveInDisk stored through
 * imageFileDao. The two sync methods block the calling thread with executeBlocking. The painter
 * methods only build requests and return them with the shared loader for the caller to execute.
 */
package com.alrarix.imagemanager.picasso

import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.util.Pair
import android.widget.ImageView
import android.widget.RemoteViews

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap

import coil.ImageLoader
import coil.executeBlocking
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.target.Target
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation
import coil.transform.Transformation

import com.alrarix.imagemanager.AbstractImageManager
import com.alrarix.imagemanager.R
import com.alrarix.imagemanager.files.ImageFileDao
import com.alrarix.imagemanager.files.ImageFileDaoImp
import com.alrarix.imagemanager.interfaces.Callback
import com.alrarix.imagemanager.interfaces.ImageCallback
import com.alrarix.imagemanager.interfaces.ImageListener
import com.commit451.coiltransformations.BlurTransformation
import com.utils.TrustManagerUtil

import java.io.File

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory

import okhttp3.OkHttpClient

open class CustomImageManager() : AbstractImageManager() {

    /**
     * Kept so that clearMemoryCache reaches the same cache instance that was handed to the loader;
     * stays null until init.
     */
    private var sMemoryCache: MemoryCache? = null
    /**
     * Kept so that clearDiskCache reaches the same disk cache the loader writes to; stays null
     * until init.
     */
    private var sDiskCache: DiskCache? = null
    /**
     * The shared loader. It is set once by init, and a non-null value is what isInit reports.
     */
    private var _pInstance: ImageLoader? = null
    /**
     * Created in getImageLoader. It stores and reads back local copies of downloaded images by URL
     * for saveInDisk, removeFromDisk and the error fallbacks.
     */
    var imageFileDao: ImageFileDao? = null
    /**
     * Set only by getImageLoader. getContext() dereferences it with !!, so every request built
     * with context throws until init has run.
     */
    private var mContext: Context? = null
    private val TAG: String = "RealImageLoader-CustomImageManager"


    /**
     * Delegates to the no-size loadBitmap, so the listener gets onLoadPrepare, onLoadSuccess with
     * a bitmap, or onLoadFailed.
     */
    fun loadBitmapWithListener(url: String, listener: ImageListener) {
        loadBitmap(url, false, listener)
    }

    /**
     * Same as loadBitmapWithListener, but hardware bitmaps are turned off for this one request.
     */
    fun loadBitmapWithListenerDisableHardware(url: String, listener: ImageListener) {
        loadBitmapDisableHardware(url, listener)
    }

    /**
     * Delegates to the sized loadBitmap, so Coil decodes the image at targetSize on each side.
     */
    fun loadBitmapWithListener(url: String, targetSize: Int, listener: ImageListener) {
        loadBitmap(url, targetSize, false, listener)
    }

    /**
     * Loads a local file, typically the saved copy found by an error fallback, straight into the
     * view through the shared loader.
     */
    fun getFromFile(file: File, imageView: ImageView) {
        val request = ImageRequest.Builder(context)
            .data(file)
            .target(imageView)
            .build()
        _pInstance?.enqueue(request)

    }

    /**
     * Coil's toBitmap returns the drawable's own bitmap for a bitmap drawable at its natural size,
     * and otherwise draws the drawable into a new bitmap.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        return drawable.toBitmap()
    }




    /**
     * Create the shape as Circular
     * @param url - Image Url location
     * @param placeholder - Image place holder
     * @param imageView - Image view
     * @param size - int value to set the image size. If this value is 0 or less the size will be 50.
     */
    override fun loadCircleImage(url: String, placeholder: Drawable, imageView: ImageView, size: Int) {

        // The placeholder is set in onStart rather than through placeholder(), so it appears
        // before the network load. On error, the saved file for this URL is looked up and loaded
        // without the circle crop. The size falls back to 50 when not positive: size 0 or -3 asks
        // for 50, and size 120 asks for 120.
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowConversionToBitmap(true)
            .target(
                onStart = {
                    imageView.adjustViewBounds = true
                    imageView.setImageDrawable(placeholder)
                },
                onSuccess = { result ->
                    imageView.setImageDrawable(result)
                },
                onError = { e ->
                    imageFileDao?.getImageFile(
                        url,
                        object : Callback<File> {
                            override fun onSuccess(result: File?) {
                                if (result != null) {
                                    getFromFile(result, imageView)
                                }
                            }
                        }
                    )
                }
            )
            .size(if (size > 0) size else 50)
            .transformations(
                CircleCropTransformation()
            )
        _pInstance?.enqueue(request.build())
    }

    /**
     * Build the request and loader for an image painter
     * @param url - Image Url location
     * @param placeholder - Image place holder
     */
    override fun getImagePainterProperties(
        url: String,
        @DrawableRes placeholder: Int,
    ): Pair<ImageRequest, ImageLoader>  {

        // Only builds the request; the caller executes it with the returned loader. Crossfade is
        // off, so the image replaces the placeholder without fading.
        val imageRequest = ImageRequest.Builder(mContext!!)
            .data(url)
            .placeholder(placeholder)
            .crossfade(false)
            .build()
        return Pair(imageRequest, _pInstance!!)

    }




    /**
     * Handle Image painter error state
     * @param placeholder - Image Url place-holder
     */
    override fun handleImagePainterError(
        @DrawableRes placeholder: Int
    ):  Pair<ImageRequest, ImageLoader> {

        // Uses the placeholder resource as data, placeholder and error, so the same drawable shows
        // whether this request starts, succeeds or fails.
        val imageRequest = ImageRequest.Builder(mContext!!)
            .data(placeholder)
            .placeholder(placeholder)
            .error(placeholder)
            .crossfade(false)
            .build()

        return Pair(imageRequest, _pInstance!!)
    }


    /**
     * Coil target that renders each state into an app widget. Each callback converts the drawable
     * to a bitmap, sets it on the image view inside remoteViews, and pushes the whole RemoteViews
     * to every id in appWidgetIds.
     */
    class RemoteViewsTarget(
        private val context: Context,
        private val appWidgetIds: IntArray,
        private val remoteViews: RemoteViews,
        @IdRes private val imageViewResId: Int,
    ) : Target {

        /**
         * A null drawable gives a null bitmap here, because of the safe call before toBitmap.
         */
        private fun setDrawable(drawable: Drawable?) {
            remoteViews.setImageViewBitmap(imageViewResId, drawable?.toBitmap())
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, remoteViews)
        }

        override fun onSuccess(result: Drawable) = setDrawable(result)

        override fun onError(error: Drawable?) = setDrawable(error)

        override fun onStart(placeholder: Drawable?) = setDrawable(placeholder)
    }

    /**
     * Each state sets the image in the notification's remote views and posts the notification
     * again under notificationId.
     */
    class NotificationRemoteViewsTarget(
        private val context: Context,
        private val notificationId: Int,
        private val notification: Notification,
        private val remoteViews: RemoteViews,
        @IdRes private val imageViewResId: Int,
    ) : Target {

        /**
         * Converts the drawable to a bitmap, then reposts the same Notification under the same id,
         * so the system replaces the existing notification instead of adding a new one.
         */
        private fun setDrawable(drawable: Drawable?) {
            remoteViews.setImageViewBitmap(imageViewResId, drawable?.toBitmap())
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(notificationId, notification)
        }

        override fun onSuccess(result: Drawable) = setDrawable(result)

        override fun onError(error: Drawable?) = setDrawable(error)

        override fun onStart(placeholder: Drawable?) = setDrawable(placeholder)
    }

    override fun loadRemoteImage(
        imageURL: String,
        remoteViews: RemoteViews,
        @IdRes viewId: Int,
        notificationId: Int,
        notification: Notification,
    ) {
        // No size or transformation is set, so Coil decides the decode size. The target reposts
        // the notification at start, on success and on error.
        val request = ImageRequest.Builder(context)
            .data(imageURL)
            .target(NotificationRemoteViewsTarget(context, notificationId, notification, remoteViews, viewId))
            .build()
        _pInstance?.enqueue(request)
    }

    /**
     * - Set image using url
     */
    override fun loadRemoteImage(
        imageURL: String,
        targetSize: Int,
        remoteViews: RemoteViews,
        @IdRes viewId: Int,
        appWidgetIds: IntArray,
    ) {


        // Each corner is rounded by 4 pixels, and the image is decoded to fit a targetSize by
        // targetSize box; for example, 96 gives a 96×96 request. The widget is updated at every
        // state through RemoteViewsTarget.
        val request = ImageRequest.Builder(context)
            .data(imageURL)
            .transformations(listOf(
                RoundedCornersTransformation(topLeft = 4F, topRight = 4F, bottomLeft = 4F, bottomRight = 4F)
            ))
            .size(targetSize, targetSize)
            .target(RemoteViewsTarget(context, appWidgetIds, remoteViews, viewId))
            .build()
        _pInstance?.enqueue(request)
    }

    override fun saveInDisk(url: String, callback: Callback<Boolean>) {
        // Downloads the image and, on success, converts it to a bitmap and hands it to
        // imageFileDao.save under the URL, which later fallbacks use to find it. On error nothing
        // is done, so the callback is not called for a failed download.
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowConversionToBitmap(true)
            .target(
                onSuccess = { result ->
                    val bitmap = drawableToBitmap(result)
                    imageFileDao!!.save(url, bitmap, callback)
                },
                onError = {
                }
            )
        _pInstance?.enqueue(request.build())
    }

    override fun removeFromDisk(url: String, callback: Callback<Boolean>) {
        // Assumes init has created imageFileDao; before that, the !! throws.
        val fileDao = imageFileDao!!
        fileDao.remove(url, callback)
    }

    override fun removeAllImagesFromDisk(callback: Callback<Boolean>) {
        val fileDao = this.imageFileDao!!
        fileDao.removeAll(callback)
    }

    /**
     * Resource id to url format
     * Ex: "android.resource://<package name>/<resource id>"
     */
    override fun resourceIdToUrl(resourceId: Int): String {
        return Uri.parse("android.resource://${mContext!!.packageName}/$resourceId").toString()
    }

    override fun resourceIdToDrawable(resourceId: Int): Drawable? {
        // The !! makes this throw when no drawable comes back, rather than returning null.
        return ResourcesCompat.getDrawable(mContext!!.resources, resourceId, mContext!!.theme)!!
    }

    /**
     * Build the request and loader for a drawable resource
     */
    override fun setImagePainter(
        @DrawableRes drawableRes: Int): Pair<ImageRequest, ImageLoader> {
        // Crossfade is on here, unlike the URL painter requests, so the resource fades in when the
        // request completes.
        val imageRequest = ImageRequest.Builder(mContext!!)
            .data(drawableRes)
            .crossfade(true)
            .build()
        return Pair(imageRequest, _pInstance!!)
    }

    override fun getDrawablePainterBlurProperties(drawable: Drawable): Pair<ImageRequest, ImageLoader> {
        // Applies one 25-radius blur to the given drawable. This is lighter than
        // getImagePainterBlurProperties, which stacks the 20-pass list.
        val imageRequest = ImageRequest.Builder(mContext!!)
            .data(drawable)
            .transformations(
                listOf(BlurTransformation(context, 25f)))
            .crossfade(false)
            .build()
        return Pair(imageRequest, _pInstance!!)
    }

    override fun getImagePainterBlurProperties(url: String, placeholder: Int): Pair<ImageRequest,ImageLoader> {
        // Blurs the downloaded image with the 20-step list from getBlurImageTransformation, while
        // the placeholder resource shows unblurred.
        val imageRequest = ImageRequest.Builder(mContext!!)
            .data(url)
            .placeholder(placeholder)
            .transformations(getBlurImageTransformation())
            .crossfade(false)
            .build()
        return Pair(imageRequest,_pInstance!!)
    }

    /**
     * Returns 20 separate BlurTransformation instances with radius 25. Coil applies
     * transformations in order, so the image is blurred 20 times in a row, which makes it much
     * stronger than a single pass.
     */
    fun getBlurImageTransformation(): List<Transformation> {
        val myBlurTransformation : MutableList<Transformation> = mutableListOf()
        for (i in 1..20)
        {
            myBlurTransformation.add(BlurTransformation(context, 25f))
        }

        return myBlurTransformation
    }



    private fun getImageLoader(context: Context, cacheDir: File, sslSocketFactory : SSLSocketFactory,
        hostnameVerifier: HostnameVerifier): ImageLoader{

        // Must be set before anything reads context. Everything below it, and every later request,
        // depends on this field.
        this.mContext = context

        // The disk cache may use up to 2% of the space available in cacheDir.
        sDiskCache = DiskCache.Builder()
            .directory(cacheDir)
            .maxSizePercent(0.02).build()

        // Created here, so the file fallbacks and disk save methods work only after init.
        imageFileDao = ImageFileDaoImp(context)

        // The memory cache may use up to a quarter of the memory Coil computes as available to the
        // app.
        sMemoryCache = MemoryCache.Builder(context)
            .maxSizePercent(0.25)
            .build()

        // The lazy delegate is read as soon as it is passed to okHttpClient below, so the client
        // is built during this call. All network loads use the given hostname verifier and socket
        // factory, paired with TrustManagerUtil.manager.
        val okHttpClient by lazy {
            val builder = OkHttpClient.Builder()
                .hostnameVerifier(hostnameVerifier)
                .sslSocketFactory(sslSocketFactory, TrustManagerUtil.manager)

            builder.build()
        }

        return ImageLoader.Builder(context).memoryCache(sMemoryCache)
            .components {
                // Adds SVG decoding, so URLs and resources that point to SVG images can be loaded.
                add(SvgDecoder.Factory())
            }
            .allowHardware(true)
            .okHttpClient(okHttpClient).diskCache(sDiskCache).build()

    }

    override fun init(context: Context, cacheDir: File, sslSocketFactory: SSLSocketFactory,
        hostnameVerifier: HostnameVerifier) {
        // Only the first call builds the loader. Later calls keep the existing loader, context and
        // caches, even when they pass a different cacheDir or TLS settings.
        if (_pInstance == null) {
            _pInstance = getImageLoader(context, cacheDir, sslSocketFactory, hostnameVerifier)
        }
    }



    override fun loadImage(url: String, imageView: ImageView) {
        // No placeholder is shown. On error, the URL's saved file, if any, is loaded into the view
        // instead; if none exists, the view keeps its current drawable.
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowConversionToBitmap(true)
            .target(
                onStart = { /* Not used */ },
                onSuccess = { result ->
                    imageView.setImageDrawable(result)
                },
                onError = {
                    imageFileDao!!.getImageFile(url, object : Callback<File> {
                        override fun onSuccess(result: File?) {
                            if (result != null) {
                                getFromFile(result, imageView)
                            }
                        }
                    })
                }
            )
        _pInstance?.enqueue(request.build())
    }

    override fun loadImage(url: String, placeholder: Drawable, imageView: ImageView) {
        // Same as the two-argument loadImage, but the placeholder is shown from the start. Here
        // imageFileDao is reached with a safe call, so a missing store skips the fallback.
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowConversionToBitmap(true)
            .target(
                onStart = { imageView.setImageDrawable(placeholder) },
                onSuccess = { result ->
                    imageView.setImageDrawable(result)
                },
                onError = {
                    imageFileDao?.getImageFile(
                        url,
                        object : Callback<File> {
                            override fun onSuccess(result: File?) {
                                if (result != null) {
                                    getFromFile(result, imageView)
                                }
                            }
                        }
                    )
                }
            )

        _pInstance?.enqueue(request.build())
    }

    override fun loadAdapterImages(url: String, placeholder: Drawable?, imageView: ImageView) {
        // Tag the view with its url so a recycled view ignores late results for an older url
        imageView.setTag(
            R.id.action_image,
            url
        )

        // A 2500 ms crossfade is requested. The onSuccess check keeps a recycled view from showing
        // the image of a URL it no longer holds: if the view was re-tagged from url A to url B,
        // A's late result is dropped.
        val request = ImageRequest.Builder(context)
            .data(url)
            .crossfade(2500)
            .allowConversionToBitmap(true)
            .target(object : Target{
                override fun onStart(loadingDrawable: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }

                override fun onSuccess(result: Drawable) {
                    if (url == imageView.getTag(R.id.action_image)) {
                        imageView.setImageDrawable(result)
                    }

                }

                override fun onError(error: Drawable?) {
                    // The saved-file fallback passes no URL check of its own. getFromFile loads
                    // directly into the view.
                    imageFileDao!!.getImageFile(url, object : Callback<File> {
                        override fun onSuccess(result: File?) {
                            if (result != null) {
                                getFromFile(result, imageView)
                            }
                        }
                    })
                }
            })
            .build()
        _pInstance?.enqueue(request)

    }


    override fun loadImageSync(
        url: String,
        @DrawableRes placeholder: Int,
        res: Resources,
    ): Bitmap? {
        // Tries the saved copy first, so an image stored by saveInDisk needs no network.
        // executeBlocking runs on, and blocks, the calling thread.
        val cacheImg = imageFileDao?.getImageFileSync(url)
        if (cacheImg != null) {
            val request = ImageRequest.Builder(context)
                .allowConversionToBitmap(true)
                .data(cacheImg)
                .build()
            val result = _pInstance?.executeBlocking(request)

            return result?.drawable?.let { drawableToBitmap(it) }
        } else {
            // With no saved copy, downloads the URL directly, and if that fails, draws the
            // fallback vector.
            return loadBitmapSyncCover(url, placeholder, res)
        }
    }


    override fun loadBitmap(url: String, targetSize: Int, useInstanceTarget: Boolean, listener: ImageListener) {
        // Decodes at targetSize on each side. A failure passes the error drawable, which may be
        // null, and a success passes the drawable converted to a bitmap.
        val request = ImageRequest.Builder(context)
            .data(url)
            .size(targetSize)
            .target(
                onStart = { /* Not used */ },
                onError = {
                    listener.onLoadFailed(it as Drawable?)
                },
                onSuccess = {
                    listener.onLoadSuccess(it.toBitmap())
                }
            ).build()
        _pInstance?.enqueue(request)

    }
    override fun loadBitmap(url: String, useInstanceTarget: Boolean, listener: ImageListener) {
        // onStart forwards Coil's placeholder drawable, which is null here because no placeholder
        // is set on this request.
        val request = ImageRequest.Builder(context)
            .data(url)
            .target(
                onStart = { listener.onLoadPrepare(it) },
                onError = { listener.onLoadFailed(it) },
                onSuccess = { listener.onLoadSuccess(it.toBitmap()) }
            ).build()

        _pInstance?.enqueue(request)
    }
    private fun loadBitmapDisableHardware(url: String, listener: ImageListener) {
        // Overrides the loader's allowHardware(true) for this request, so the listener gets a
        // software bitmap whose pixels can be read or drawn into.
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowHardware(false)
            .target(object : Target {
                override fun onStart(placeholder: Drawable?) {
                    listener.onLoadPrepare(placeholder)
                }

                override fun onSuccess(result: Drawable) {
                    listener.onLoadSuccess(result.toBitmap())
                }

                override fun onError(error: Drawable?) {
                    listener.onLoadFailed(error)
                }

            }).build()
        _pInstance?.enqueue(request)

    }

    override fun loadBitmapSyncCover(
        url: String,
        @DrawableRes fallback: Int,
        res: Resources,
    ): Bitmap {
        // Hardware bitmaps are off, so the returned bitmap is a software one that the caller can
        // read and modify.
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowHardware(false)
            .allowConversionToBitmap(true)
            .build()
        val result: ImageResult ?= _pInstance?.executeBlocking(request)


        // Elvis binds tighter than ==, so this tests whether the drawable is null. That happens on
        // a failed load, or when the loader does not exist. It then draws the fallback resource,
        // which must be a VectorDrawable, or an IllegalStateException is thrown.
        if (result?.drawable ?: null == null) {
            return vectorDrawableToBitmap(fallback, res) ?: throw IllegalStateException("Failed to decode resource".toString())
        } else {
            val drawable = result!!.drawable
            return drawableToBitmap(drawable!!)
        }

    }

    private fun vectorDrawableToBitmap(@DrawableRes drawableId: Int, resources: Resources): Bitmap? {

        // A resource that is not a VectorDrawable, for example a PNG, makes this return null.
        val vectorDrawable = ResourcesCompat.getDrawable(resources, drawableId, null) as? VectorDrawable
            ?: return null
        // The bitmap takes the vector's intrinsic pixel size; for example, a 24dp icon at density
        // 3 gives 72×72.
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)

        return bitmap
    }

    override fun loadImageWithCallback(url: String, placeHolder: Drawable, callback: ImageCallback, imageView: ImageView) {
        // On error, the callback gets a new, empty Exception rather than Coil's error information,
        // and the view keeps the placeholder.
        val request = ImageRequest.Builder(context)
            .data(url)
            .target(
                onStart = { imageView.setImageDrawable(placeHolder) },
                onSuccess = { result ->
                    imageView.setImageDrawable(result)
                    callback.onLoaded()
                },
                onError = { (callback.onFail(Exception())) }
            )
        _pInstance?.enqueue(request.build())
    }

    fun loadImageWithoutPlaceholderCallback(url: String, callback: ImageCallback, imageView: ImageView) {
        val request = ImageRequest.Builder(context)
            .data(url)
            .target(
                onSuccess = { result ->
                    imageView.setImageDrawable(result)
                    callback.onLoaded()
                },
                onError = { (callback.onFail(Exception())) }
            )
        _pInstance?.enqueue(request.build())
    }

     override fun loadResize(url: String, imageView: ImageView, height: Int, width: Int) {

        // Coil's size takes width first, so height is passed as the width and width as the height.
        val request = ImageRequest.Builder(context)
            .data(url)
            .size(height, width)
            .target(imageView)
        _pInstance?.enqueue(request.build())

    }

    override fun loadResize(url: String, placeholder: Drawable, imageView: ImageView, height: Int, width: Int) {

        // Same size mapping as the other loadResize. On error the placeholder stays, because
        // onError does nothing.
        val request = ImageRequest.Builder(context)
            .data(url)
            .size(height, width)
            .target(
                onStart = { imageView.setImageDrawable(placeholder) },
                onSuccess = { result -> imageView.setImageDrawable(result) },
                onError = { /* Not used */ }
            )
        _pInstance?.enqueue(request.build())

    }

    /**
     * The picture blurred as getBlurImageTransformation blurs it.
     */
    override fun loadImageWithBlur(url: String, imageView: ImageView) {
        // Runs the 20-step blur from getBlurImageTransformation on the downloaded image before it
        // reaches the view.
        val request = ImageRequest.Builder(context)
            .data(url)
            .transformations(getBlurImageTransformation())
            .target(imageView)
        _pInstance?.enqueue(request.build())
    }

    override fun clearMemoryCache() {
        // Does nothing before init, because the cache is still null.
        sMemoryCache?.clear()
    }

    override fun clearDiskCache(){
        // Does nothing before init. Files saved through imageFileDao are not part of this cache.
        sDiskCache?.clear()
    }

    override fun getContext(): Context{
        // Throws NullPointerException before init; every request built with context depends on
        // this.
        return mContext!!
    }

    override fun getLoader(): ImageLoader{
        // Throws before init. The painter methods return this same instance.
        return _pInstance!!
    }

    /**
     * True once init has built the loader; it never becomes false again, since nothing in this
     * class clears the loader.
     */
    val isInit: Boolean
        get() = _pInstance != null

}
