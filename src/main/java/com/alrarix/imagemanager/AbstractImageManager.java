/*
 * Defines an image-loading facade over a Coil ImageLoader. Subclasses implement the abstract
 * loaders, caches and painter-property builders; the concrete public methods check the URL and
 * pick which of them to call. Every delegating call goes to the static mInstance rather than to
 * this object, so that field must hold an implementation before they run. Null or blank URLs are
 * not passed on: the view helpers log them and show a placeholder Drawable when one is given,
 * while the painter helpers switch to handleImagePainterError.
 */
package com.alrarix.imagemanager;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import coil.ImageLoader;
import coil.request.ImageRequest;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.imagemanager.interfaces.Callback;
import com.alrarix.imagemanager.interfaces.ImageCallback;
import com.alrarix.imagemanager.interfaces.ImageListener;

import java.io.File;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public abstract class AbstractImageManager {

    /**
     * Shared implementation that every delegating method calls; because it is static, all
     * instances forward to the same object.
     */
    protected static AbstractImageManager mInstance;
    /**
     * The log tag is the runtime subclass's simple name, not this class's.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Passes 0 for width and height, which only the RESIZE branch reads.
     */
    private void load(@NonNull String imageUrl, IMAGE_OPTIONS option, ImageView target) {
        load(imageUrl, option, target, 0, 0);
    }

    public SSLSocketFactory getAllTrustingSslSocketFactory() {
        try {
            // Returns the socket factory of the platform's default SSLContext; any failure to
            // obtain that context is rethrown as an unchecked RuntimeException.
            SSLContext sslContext = SSLContext.getDefault();
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public abstract void init(@NonNull Context context,
                              File localLocation,
                              SSLSocketFactory sslFactory,
                              HostnameVerifier hostnameVerifier);

    public HostnameVerifier getAllTrustingHostnameVerifier() {
        // Returns the default hostname verifier of HttpsURLConnection as it stands at call time.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }


    public abstract ImageLoader getLoader();

    public abstract void loadAdapterImages(
            @NonNull String imageUrl, Drawable placeholder,
            ImageView target);

    public abstract Pair<ImageRequest, ImageLoader> setImagePainter(int placeHolder);

    public abstract Pair<ImageRequest, ImageLoader> getImagePainterProperties(
            @NonNull String imageUrl, int placeHolder);

    public abstract Pair<ImageRequest, ImageLoader> getImagePainterBlurProperties(
            @NonNull String imageUrl, int placeHolder);

    public abstract Pair<ImageRequest, ImageLoader> getDrawablePainterBlurProperties(
            Drawable placeHolder);

    public abstract Pair<ImageRequest, ImageLoader> handleImagePainterError(int placeHolder);

    public abstract void loadImage(
            @NonNull String imageUrl, Drawable placeholder,
            ImageView target);

    public abstract void loadImageWithCallback(
            @NonNull String imageUrl, Drawable placeholder,
            final ImageCallback callback, ImageView target);

    public abstract void loadImage(@NonNull String imageUrl, ImageView target);

    public abstract void loadCircleImage(
            @NonNull String imageUrl, Drawable placeholder,
            ImageView target, int borderWidth);

    /**
     * Synchronous call to get an image as a bitmap
     *
     * @param imageUri to get bitmap from
     * @return Bitmap with the imageUri path
     */
    @Nullable
    public abstract Bitmap loadImageSync(
            @NonNull String imageUri, @DrawableRes int placeHolderRes, @NonNull Resources placeholder);


    /**
     * Synchronous call to get a cover image as a bitmap
     *
     * @param imageUri to get bitmap from
     * @return Bitmap with the imageUri path
     */
    public abstract Bitmap loadBitmapSyncCover(
            @NonNull String imageUri, @DrawableRes int placeHolderRes, @NonNull Resources placeholder);

    public abstract void loadBitmap(
            @NonNull String imageUrl, int placeHolderDrawableId, boolean addTorecents, ImageListener imsListener);

    public abstract void loadBitmap(
            @NonNull String imageUrl, boolean addTorecents, ImageListener imsListener);

    public abstract void loadResize(
            @NonNull String imageUrl, Drawable placeholder,
            ImageView target, int width, int height);

    public abstract void loadResize(@NonNull String imageUrl, ImageView target, int width, int height);

    public abstract void loadImageWithBlur(@NonNull String imageUrl, ImageView target);


    public abstract void loadRemoteImage(
            @NonNull String imageUrl, int placeholder,
            RemoteViews remoteViews, @IdRes int layoutId, @NonNull int[] appWidgetId);

    public abstract void loadRemoteImage(
            @NonNull String imageUrl, RemoteViews remoteViews, @IdRes int layoutId,
            int notificationId, Notification notification);

    public abstract void clearDiskCache();

    public abstract void clearMemoryCache();

    public abstract void saveInDisk(@NonNull String imageUrl, final Callback<Boolean> callback);

    public abstract void removeFromDisk(@NonNull String imageUrl, final Callback<Boolean> callback);

    public abstract void removeAllImagesFromDisk(final Callback<Boolean> callback);

    public abstract String resourceIdToUrl(@DrawableRes int resourceId);

    public abstract Drawable resourceIdToDrawable(@DrawableRes int resourceId);

    public abstract Context getContext();

    public Pair<ImageRequest, ImageLoader> loadImage(@NonNull String path, int placeHolder) {
        // Picks the painter pair by URL: a null or blank path gives the error form with the
        // placeholder, and any other path gives the normal form.
        if (isInvalidUrl(path)) {
            return mInstance.handleImagePainterError(placeHolder);
        } else {
            return mInstance.getImagePainterProperties(path, placeHolder);
        }
    }

    public Pair<ImageRequest, ImageLoader> loadImage(int placeHolder) {
        // There is no URL to check, so the call goes straight to the implementation.
        return mInstance.setImagePainter(placeHolder);
    }

    public Pair<ImageRequest, ImageLoader> loadImageBlur(@NonNull String path, int placeHolder) {
        // Makes the same choice as loadImage(String, int), but a valid path gets the blurred
        // painter.
        if (isInvalidUrl(path)) {
            return mInstance.handleImagePainterError(placeHolder);
        } else {
            return mInstance.getImagePainterBlurProperties(path, placeHolder);
        }
    }

    public Pair<ImageRequest, ImageLoader> loadDrawableBlur(Drawable placeHolder) {
        // Takes only a Drawable, so no URL check applies.
        return mInstance.getDrawablePainterBlurProperties(placeHolder);
    }

    public void setImage(@NonNull String imageUrl, ImageView target) {
        // Plain load with no placeholder; a blank URL is only logged.
        load(imageUrl, IMAGE_OPTIONS.PLAIN_IMAGE, target);
    }

    public void setRemoteImage(
            RemoteViews remoteViews, @NonNull String imageUrl, int placeholder, @IdRes int layoutId,
            int[] appWidgetId) {
        // A blank URL returns before the implementation is called, so the remote views are left
        // unchanged.
        if (isInvalidUrl(imageUrl)) {
            GeneralLog.w(TAG, "Url is null or empty");
            return;
        }
        mInstance.loadRemoteImage(imageUrl, placeholder, remoteViews, layoutId, appWidgetId);
    }

    /**
     * The notification form: the image goes into the notification's remote views and the
     * notification is posted again. A blank URL only logs a warning.
     */
    public void setRemoteImage(
            RemoteViews remoteViews, @NonNull String imageUrl, @IdRes int layoutId,
            int notificationId, Notification notification) {
        if (isInvalidUrl(imageUrl)) {
            GeneralLog.w(TAG, "Url is null or empty");
            return;
        }
        mInstance.loadRemoteImage(imageUrl, remoteViews, layoutId, notificationId, notification);
    }

    /**
     * Dispatches loads without a placeholder. PLAIN_IMAGE_NETWORK_OFFLINE and SHADE fall to
     * default, which recurses once with PLAIN_IMAGE and size 0 and ends in the PLAIN_IMAGE case.
     * The option must be non-null for the switch; every caller here passes one.
     */
    private void load(@NonNull String imageUrl, IMAGE_OPTIONS option, ImageView target, int width, int heigth) {
        if (isInvalidUrl(imageUrl)) {
            GeneralLog.w(TAG, "url and placeholder are null or empty");
        } else {
            switch (option) {
                case PLAIN_IMAGE:
                    mInstance.loadImage(imageUrl, target);
                    break;
                case RESIZE:
                    mInstance.loadResize(imageUrl, target, width, heigth);
                    break;
                case BLUR_IMAGE:
                    mInstance.loadImageWithBlur(imageUrl, target);
                    break;
                default:
                    load(imageUrl, IMAGE_OPTIONS.PLAIN_IMAGE, target);
                    break;
            }
        }
    }

    public void setImage(@NonNull String imageUrl, ImageView target, int width, int heigth) {
        // Resizes to the given width and height, with no placeholder.
        load(imageUrl, IMAGE_OPTIONS.RESIZE, target, width, heigth);
    }


    public void setImage(@NonNull String imageUrl, Drawable placeholder, @NonNull ImageView target) {
        load(imageUrl, placeholder, IMAGE_OPTIONS.PLAIN_IMAGE, target);
    }

    public void setImage(@NonNull String imageUrl, Drawable placeholder, @NonNull ImageView target, int width, int heigth) {
        load(imageUrl, placeholder, IMAGE_OPTIONS.RESIZE, target, width, heigth);
    }

    public void setImage(@NonNull String imageUrl, IMAGE_OPTIONS option, ImageView target) {
        // Routes through the four-argument form with no placeholder, so a null option there
        // becomes PLAIN_IMAGE.
        setImage(imageUrl, null, option, target);
    }

    public void setImage(@NonNull String imageUrl, Drawable placeholder, IMAGE_OPTIONS option, ImageView target) {
        // Fills in defaults. Without a placeholder, a null option becomes PLAIN_IMAGE; with a
        // placeholder and no option, it takes the placeholder PLAIN_IMAGE path; otherwise both are
        // passed on. For example, (url, drawable, BLUR_IMAGE, view) reaches the placeholder
        // dispatcher, which has no blur case, so it loads a plain image with the placeholder.
        if (placeholder == null) {
            if (option == null) {
                load(imageUrl, IMAGE_OPTIONS.PLAIN_IMAGE, target);
            } else {
                load(imageUrl, option, target);
            }
        } else if (option == null) {
            setImage(imageUrl, placeholder, target);
        } else {
            load(imageUrl, placeholder, option, target);
        }
    }

    private void load(@NonNull String imageUrl, Drawable placeholder, IMAGE_OPTIONS option, @NonNull ImageView target) {
        load(imageUrl, placeholder, option, target, 0, 0);
    }

    private void load(@NonNull String imageUrl, Drawable placeholder,
                      IMAGE_OPTIONS option, @NonNull ImageView target, int width, int heigth) {

        // With a bad URL, any placeholder is set directly on the view and no loader runs.
        if (isInvalidUrl(imageUrl)) {
            if (placeholder != null) {
                target.setImageDrawable(placeholder);
                GeneralLog.w(TAG, "url is null or empty");
            } else {
                GeneralLog.w(TAG, "url and placeholder are null or empty");
            }
        } else {
            // Only PLAIN_IMAGE and RESIZE have placeholder loaders. Every other option, BLUR_IMAGE
            // included, is redirected once to PLAIN_IMAGE.
            switch (option) {
                case PLAIN_IMAGE:
                    mInstance.loadImage(imageUrl, placeholder, target);
                    break;
                case RESIZE:
                    mInstance.loadResize(imageUrl, placeholder, target, width, heigth);
                    break;
                default:
                    load(imageUrl, placeholder, IMAGE_OPTIONS.PLAIN_IMAGE, target);
            }
        }
    }


    private boolean isInvalidUrl(@Nullable String imageUrl) {
        // Null, empty and whitespace-only strings are all invalid, since trim strips leading and
        // trailing spaces before the emptiness check.
        return imageUrl == null || imageUrl.trim().isEmpty();
    }

    private boolean isLargeHeap(@NonNull Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
    }

    /**
     * PLAIN_IMAGE_NETWORK_OFFLINE and SHADE have no branch in either dispatcher and load as
     * PLAIN_IMAGE. BLUR_IMAGE has a branch only in the dispatcher without a placeholder.
     */
    public enum IMAGE_OPTIONS {
        PLAIN_IMAGE,
        RESIZE,
        PLAIN_IMAGE_NETWORK_OFFLINE,
        BLUR_IMAGE,
        SHADE
    }
}
