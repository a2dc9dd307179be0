/*
 * Wraps one Picasso instance, built with an LRU memory cache and an OkHttp client that carries the
 * given SSL socket factory, hostname verifier and optional disk cache, behind the image-manager
 * interface. init must run first, since every load method uses pInstance and init alone sets
 * mContext and imageFileDao. Loads go to ImageViews, ViewGroup backgrounds, RemoteViews or Targets
 * that wrap a listener. Two loadImage overloads fall back on error to a file that imageFileDao
 * holds for the URL, and saveInDisk fetches a bitmap and hands it to imageFileDao. The cache
 * references are static, so the clear methods act on whatever the last building init set.
 */
package com.alrarix.imagemanager.picasso;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.imagemanager.files.ImageFileDao;
import com.alrarix.imagemanager.files.ImageFileDaoImp;
import com.alrarix.imagemanager.interfaces.ImageCallback;
import com.alrarix.imagemanager.interfaces.ImageListener;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.utils.TrustManagerUtil;

import java.io.File;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@Instrumented
public class PicassoImageManager extends AbstractImageManager {

    /**
     * Directory given to the OkHttp cache; clearDiskCache deletes its direct children. Being
     * static, it is shared by every instance and overwritten by each init that builds a Picasso.
     */
    private static File sDiskCache;
    /**
     * Memory cache given to Picasso, kept so clearMemoryCache can empty it; static like
     * sDiskCache.
     */
    private static LruCache sMemoryCache;

    /**
     * Null until init; the load, invalidate and save methods dereference it without a check.
     */
    private Picasso pInstance;
    private Context mContext;
    private ImageFileDao imageFileDao;

    /**
     * Holds the last Target built with useInstanceTarget or by saveInDisk. Picasso keeps only a
     * weak reference to a Target, so this strong reference keeps the Target's callbacks alive
     * until a later call replaces it.
     */
    private Target currentTarget;

    /**
     * Adapts an ImageListener to a Picasso Target by forwarding each of the three callbacks
     * unchanged.
     */
    private Target buildTarget(final ImageListener listener) {
        return new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                listener.onLoadSuccess(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                listener.onLoadFailed(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                listener.onLoadPrepare(placeHolderDrawable);
            }
        };
    }


    /**
     * Besides building Picasso, records the context, disk directory and memory cache and creates
     * the file DAO that the load and save methods use later. The OkHttp client pairs the given SSL
     * factory with TrustManagerUtil.manager as its trust manager.
     */
    private Picasso getCustomPicassoInstance(@NonNull Context context, int memoryCacheSize, File cacheDir, long diskCache, javax.net.ssl.SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        mContext = context;
        sDiskCache = cacheDir;
        imageFileDao = new ImageFileDaoImp(context);

        sMemoryCache = new LruCache(memoryCacheSize);

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.hostnameVerifier(hostnameVerifier);
        builder.sslSocketFactory(sslSocketFactory, TrustManagerUtil.manager);

        // An HTTP disk cache is added only for a positive size; with zero or less, responses are
        // not cached on disk, though sDiskCache still points at cacheDir.
        if (diskCache > 0)
            builder.cache(new Cache(cacheDir, diskCache));

        // Logging and debug indicators are off, and the OkHttp downloader replaces Picasso's
        // default.
        return new Picasso.Builder(context)
                .memoryCache(sMemoryCache)
                .loggingEnabled(false)
                .indicatorsEnabled(false)
                .downloader(new OkHttp3Downloader(builder.build()))
                .build();
    }

    @Override
    public void clearDiskCache() {
        // Does nothing before init. Only files directly inside the directory are deleted, and the
        // result of each delete is ignored.
        if (sDiskCache != null) {
            File[] files = sDiskCache.listFiles();
            if (files != null) { //null happens when the sDiskCache.isDirectory() == false
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }


    @Override
    public void clearMemoryCache() {
        if (sMemoryCache != null) {
            sMemoryCache.clear();
        }
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }


    @Override
    public void init(@NonNull Context context, int memoryCacheSize, File cacheDir,
                     long diskCache, javax.net.ssl.SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {

        // Only the first call on an instance builds anything; later calls are ignored even with
        // different arguments.
        if (pInstance == null) {
            pInstance = getCustomPicassoInstance(context, memoryCacheSize, cacheDir, diskCache,
                    sslSocketFactory, hostnameVerifier);
            // Picasso allows one global singleton. If one is already set, the exception is logged
            // and the registered singleton is used in place of the one just built.
            try {
                Picasso.setSingletonInstance(pInstance);
            } catch (IllegalStateException e) {
                GeneralLog.logException(e);
                GeneralLog.e("setSingletonInstance method already called");
                pInstance = Picasso.get();
            }
        }
    }

    @Override
    public void invalidate(@NonNull String url) {
        // Removes the URL from Picasso's memory cache so the next load fetches it again.
        pInstance.invalidate(url);
    }

    /**
     * Returns a boxed Boolean that is never null.
     */
    public Boolean isInit() {
        return pInstance != null;
    }

    @Override
    public void loadBitmap(@NonNull String url, boolean useInstanceTarget, ImageListener listener) {
        // With useInstanceTarget, the new Target replaces any Target in currentTarget. Otherwise
        // nothing in this class references it.
        if (useInstanceTarget) {
            currentTarget = buildTarget(listener);
            loadBitmap(url, currentTarget);
        } else {
            loadBitmap(url, buildTarget(listener));
        }
    }

    @Override
    public Bitmap loadBitmapSync(@NonNull String url, @DrawableRes final int placeholder, @NonNull Resources resources) {
        // Blocks the calling thread, and Picasso's get() throws when called on the main thread.
        // get() also applies no placeholder or error drawable, so on any exception the placeholder
        // resource is decoded directly instead.
        try {
            return pInstance.load(url).placeholder(placeholder).error(placeholder).get();
        } catch (Exception e) {
            return BitmapFactoryInstrumentation.decodeResource(resources, placeholder);
        }
    }

    /**
     * A positive targetSize resizes to a square, and zero or less loads at full size. No instance
     * target is kept.
     */
    public void loadBitmapWithListener(@NonNull String url, int targetSize, ImageListener listener) {
        loadBitmap(url, targetSize, false, listener);
    }

    public void loadBitmapWithListener(@NonNull String url, ImageListener listener) {
        loadBitmap(url, false, listener);
    }

    public void loadBitmapWithListener(@NonNull String url, boolean useInstanceTarget, ImageListener listener) {
        loadBitmap(url, useInstanceTarget, listener);
    }

    @Override
    public void loadImage(@NonNull String url, final ImageView imageView) {

        // On a load failure, asks imageFileDao for a file saved for this URL, for example by
        // saveInDisk, and loads that file into the same view. If no file is found, the view stays
        // as Picasso left it.
        pInstance.load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {}

            @Override
            public void onError(Exception e) {
                imageFileDao.getImageFile(url, imageFile -> {
                    if (imageFile != null) {
                        pInstance.load(imageFile).into(imageView);
                    }
                });
            }
        });
    }

    @Override
    public void loadImage(@NonNull String url, Drawable placeHolderDraw, @NonNull final ImageView imageView) {

        // Uses the same file fallback as the previous overload, but the placeholder shows while
        // loading. The fallback load sets no placeholder.
        pInstance.load(url).placeholder(placeHolderDraw).into(imageView, new Callback() {
            @Override
            public void onSuccess() {}

            @Override
            public void onError(Exception e) {
                imageFileDao.getImageFile(url, imageFile -> {
                    if (imageFile != null) {
                        pInstance.load(imageFile).into(imageView);
                    }
                });
            }
        });
    }

    @Override
    public void loadImageBackground(@NonNull String url, Drawable placeHolderDraw, @NonNull final ViewGroup viewGroup) {
        // On success the bitmap becomes the view group's background; a failure leaves the
        // background unchanged.
        pInstance.load(url).placeholder(placeHolderDraw).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                viewGroup.setBackground(new BitmapDrawable(bitmap));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }

    @Override
    public void loadImageNetworkOffline(@NonNull String url, ImageView imageView) {
        // NetworkPolicy.NO_CACHE skips reading the HTTP disk cache, so the image comes from
        // Picasso's memory cache or the network.
        pInstance.load(url).networkPolicy(NetworkPolicy.NO_CACHE).into(imageView);
    }

    @Override
    public void loadImageNetworkOffline(@NonNull String url, Drawable placeholder, ImageView imageView) {
        pInstance.load(url).placeholder(placeholder).networkPolicy(NetworkPolicy.NO_CACHE).into(imageView);
    }

    @Override
    public void loadImageNoCache(@NonNull String url, ImageView imageView) {
        // MemoryPolicy.NO_CACHE skips the memory cache lookup, so the image comes from the HTTP
        // cache or the network.
        pInstance.load(url).memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);
    }

    @Override
    public void loadImageNoCache(@NonNull String url, Drawable placeholder, ImageView imageView) {
        pInstance.load(url).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(placeholder).into(imageView);
    }

    @Override
    public Bitmap loadImageSync(@NonNull final String url, @DrawableRes final int placeholder, @NonNull Resources resources) {
        // Prefers the file imageFileDao holds for the URL. If there is none, or decoding it
        // throws, falls back to loadBitmapSync, which tries the URL and then the placeholder
        // resource. Blocks the caller throughout.
        File file = imageFileDao.getImageFileSync(url);
        if (file != null) {
            try {
                return pInstance.load(file).get();
            } catch (Exception e) {
                return loadBitmapSync(url, placeholder, resources);
            }
        } else {
            return loadBitmapSync(url, placeholder, resources);
        }
    }

    @Override
    public void loadImageWithBlur(@NonNull String url, ImageView imageView) {
        // BlurTransformation at radius 5 needs mContext, which only init sets.
        pInstance.load(url).transform(new BlurTransformation(mContext, 5)).into(imageView);
    }

    @Override
    public void loadImageWithBlur(@NonNull String url, Drawable placeholder, ImageView imageView) {
        pInstance.load(url).placeholder(placeholder).transform(new BlurTransformation(mContext, 5)).into(imageView);
    }

    @Override
    public void loadImageWithCallback(@NonNull String url, Drawable placeHolderDraw, final ImageCallback imageCallback, ImageView imageView) {
        // Forwards Picasso's success and error straight to imageCallback, with no disk-file
        // fallback.
        pInstance.load(url).placeholder(placeHolderDraw).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                imageCallback.onLoaded();
            }

            @Override
            public void onError(Exception e) {
                imageCallback.onFail(e);
            }
        });
    }

    @Override
    public void loadImageWithShade(@NonNull String url, ImageView image) {
        // ShadeTransformation(0.1f) draws black at alpha 25 over the image, since 255 × 0.1 = 25.5
        // truncates to 25.
        pInstance.load(url).transform(new ShadeTransformation(0.1f)).into(image);
    }

    @Override
    public void loadImageWithShade(@NonNull String url, Drawable placeholder, ImageView image) {
        pInstance.load(url).placeholder(placeholder).transform(new ShadeTransformation(0.1f)).into(image);
    }

    @Override
    public void loadRemoteImage(@NonNull String url, RemoteViews notificationRemoteViews, @IdRes int viewId, int notificationId, Notification notification) {
        // Picasso sets the bitmap into viewId and re-posts the notification under notificationId.
        pInstance.load(url).into(notificationRemoteViews, viewId, notificationId, notification);
    }

    @Override
    public void loadRemoteImage(@NonNull String url, int desiredSize, RemoteViews notificationRemoteViews, @IdRes int viewId, @NonNull int[] appWidgetIds) {
        // Resizes to a desiredSize square before updating each listed app widget.
        pInstance.load(url).resize(desiredSize, desiredSize).into(notificationRemoteViews, viewId, appWidgetIds);
    }

    @Override
    public void loadRemoteImage(@NonNull String url, RemoteViews widgetRemoteViews, @IdRes int viewId, @NonNull int[] appWidgetIds) {
        pInstance.load(url).into(widgetRemoteViews, viewId, appWidgetIds);
    }

    @Override
    public void loadResize(@NonNull String url, final ImageView imageView, int height, int width) {
        // Parameters arrive as height then width and go to resize in its width, height order. The
        // callback ignores both outcomes.
        pInstance.load(url).resize(width, height).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public void loadResize(@NonNull String url, final Drawable placeHolderDraw, final ImageView imageView, int height, int width) {
        pInstance.load(url).resize(width, height).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                // The placeholder is shown only after a failure, not while loading.
                imageView.setImageDrawable(placeHolderDraw);
            }
        });
    }

    @Override
    public void removeAllImagesFromDisk(com.alrarix.imagemanager.interfaces.Callback<Boolean> callback) {
        imageFileDao.removeAll(callback);
    }

    @Override
    public void removeFromDisk(@NonNull String url, com.alrarix.imagemanager.interfaces.Callback<Boolean> callback) {
        imageFileDao.remove(url, callback);
    }

    @Override
    public Drawable resourceIdToDrawable(@DrawableRes int resourceId) {
        // Resolved with the context's current theme, so mContext must have been set by init.
        return ResourcesCompat.getDrawable(mContext.getResources(), resourceId, mContext.getTheme());
    }

    @Override
    public String resourceIdToUrl(@DrawableRes int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + mContext.getPackageName() + "/" +
                resourceId).toString();
    }

    @Override
    public void saveInDisk(@NonNull final String url, com.alrarix.imagemanager.interfaces.Callback<Boolean> callback) {

        // Stored in currentTarget so Picasso's weak reference does not lose it before the bitmap
        // arrives; this replaces any listener target held there. On success, imageFileDao.save
        // reports through callback. On failure, false is reported directly.
        currentTarget = buildTarget(new ImageListener() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                imageFileDao.save(url, bitmap, callback);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onSuccess(false);
            }

            @Override
            public void onLoadPrepare(Drawable placeHolderDrawable) {

            }
        });


        pInstance.load(url).into(currentTarget);
    }

    private void loadBitmap(@NonNull String url, Target target) {
        // Null or blank URLs fail at once through the target with a null error drawable and never
        // reach Picasso.
        if (url == null || url.trim().isEmpty()) {
            target.onBitmapFailed(new Exception("url null or empty"), null);
        } else {
            pInstance.load(url).into(target);
        }
    }

    @Override
    public void loadBitmap(@NonNull String url, int targetSize, boolean useInstanceTarget, ImageListener listener) {
        // Handles the instance target the same way as the three-argument loadBitmap.
        if (useInstanceTarget) {
            currentTarget = buildTarget(listener);
            loadBitmap(url, targetSize, currentTarget);
        } else {
            loadBitmap(url, targetSize, buildTarget(listener));
        }
    }

    private void loadBitmap(@NonNull String url, int targetSize, Target target) {
        if (url == null || url.trim().isEmpty()) {
            target.onBitmapFailed(new Exception("url null or empty"), null);
        } else {
            // A positive size resizes to a square, so 200 gives 200×200. Zero or less loads at
            // full size.
            if (targetSize > 0) {
                pInstance.load(url).resize(targetSize, targetSize).into(target);
            } else {
                pInstance.load(url).into(target);
            }
        }
    }
}
