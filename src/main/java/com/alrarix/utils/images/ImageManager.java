/*
 * Provides one shared image loader behind a set of public setImage entry points. getInstance
 * lazily creates a single PicassoImageManager. init sizes its memory and disk caches from device
 * limits and passes them, with default TLS settings, to the subclass's own init. Each public call
 * replaces a null option or placeholder, then a private load overload switches on IMAGE_OPTIONS.
 * That overload forwards to the matching abstract loader on mInstance rather than on this object,
 * so mInstance must already exist.
 */
package com.alrarix.utils.images;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StatFs;
import android.widget.ImageView;

import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.files.FileUtils;
import com.alrarix.utils.images.picasso.PicassoImageManager;

import java.io.File;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public abstract class ImageManager {

    /**
     * Load styles picked by callers; the load overloads map each constant to one abstract loader.
     */
    public enum IMAGE_OPTIONS {
        PLAIN_IMAGE,
        PLAIN_IMAGE_NO_CACHE,
        PLAIN_IMAGE_NETWORK_OFFLINE,
        BLUR_IMAGE,
        SHADE
    }

    /**
     * Shared instance, created on the first getInstance call and the target of every load and
     * invalidate dispatch.
     */
    private static ImageManager mInstance;

    public static ImageManager getInstance() {
        if (mInstance == null) {
            mInstance = new PicassoImageManager();
        }
        return mInstance;
    }

    // Calculate memory cache size.
    private int calculateMemoryCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        // If the manifest sets the large-heap flag, the larger per-app memory class is used.
        if (isLargeHeap(context)) {
            memoryClass = am.getLargeMemoryClass();
        }
        // The memory class is in megabytes, so 192 becomes 192*1024*1024 = 201,326,592 bytes,
        // which init then divides by 6 to 33,554,432.
        memoryClass = memoryClass * 1024 * 1024;
        return memoryClass;
    }

    private boolean isLargeHeap(Context context) {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP));
    }

    // Calculate disk cache size.
    private long calculateDiskCacheSize(File dir) {
        long size = 0;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            long available = 0;
            long total = 0;
            // Before API 18 StatFs exposes only block counts, so bytes are count times block size;
            // blockSize is a long, which makes each product long arithmetic.
            if (Build.VERSION.SDK_INT < 18) {
                long blockSize = statFs.getBlockSize();
                total = statFs.getBlockCount() * blockSize;
                available = statFs.getAvailableBlocks() * blockSize;
            } else {
                total = statFs.getTotalBytes();
                available = statFs.getAvailableBytes();
            }
            // 20% of free space, but no more than 10% of total space
            size = (long) Math.min((available * 0.2f), (total * 0.1f));
        } catch (IllegalArgumentException ignored) {
        }
        // Example: 10 GB free of 64 GB gives min(2 GB, 6.4 GB) = 2 GB, and init keeps a sixth of
        // that. A path that StatFs rejects with IllegalArgumentException leaves the size at 0.
        return size;
    }

    public void init(Context context) {
        // Both cache budgets are cut to one sixth of the computed limit before the subclass
        // receives them.
        int memSize = calculateMemoryCacheSize(context) / 6;
        File cacheDir = FileUtils.getNamedCacheDir(context, "image_cache");
        long diskSize = calculateDiskCacheSize(cacheDir) / 6;
        init(context, memSize, cacheDir, diskSize, getDefaultSslSocketFactory(), getDefaultHostnameVerifier());
    }

    public abstract void init(Context context, int memSize,
                              File cacheDir,
                              long diskSize,
                              SSLSocketFactory sslSocketFactory,
                              HostnameVerifier hostnameVerifier
    );

    public abstract void clearMemoryCache();

    public abstract void clearDiskCache();

    protected abstract void loadImage(String url, ImageView view);

    protected abstract void loadImage(String url, Drawable placeHolder, ImageView view);

    protected abstract void invalidate(String url);

    protected abstract void loadImageNoCache(String url, ImageView view);

    protected abstract void loadImageNoCache(String url, Drawable placeHolder, ImageView view);

    protected abstract void loadImageWithShade(String url, ImageView view);

    protected abstract void loadImageNetworkOffline(String url, ImageView view);

    /**
     * Any failure to create or initialise the context is rethrown unchecked, so init stops instead
     * of going on without a socket factory.
     */
    private static SSLSocketFactory getDefaultSslSocketFactory() {
        try {
            // Null trust managers select the platform's certificate validation
            final SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private HostnameVerifier getDefaultHostnameVerifier() {

        return HttpsURLConnection.getDefaultHostnameVerifier();

    }

    protected abstract void loadImageWithShade(String url, Drawable placeHolder, ImageView view);

    protected abstract void loadImageNetworkOffline(String url, Drawable placeHolder, ImageView view);

    protected abstract void loadImageWithBlur(String url, Drawable placeHolder, ImageView view);

    protected abstract void loadImageWithBlur(String url, ImageView view);

    protected abstract void loadImageWithListener(String url, ImageListener listener, ImageView view);

    protected abstract void loadImageWithListener(String url, Drawable placeHolder, ImageListener listener, ImageView view);

    public abstract String resourceIdToUrl(int resourceId);

    public abstract Drawable resourceIdToDrawable(int resourceId);

    /**
     * Invalidates through the shared instance, whatever object this method is called on.
     */
    public void invalidateImage(String url) {
        mInstance.invalidate(url);
    }

    public void setImage(String url, ImageView view) {
        load(url, IMAGE_OPTIONS.PLAIN_IMAGE, view);
    }

    public void setImage(String url, Drawable placeHolder, ImageView view) {
        load(url, placeHolder, IMAGE_OPTIONS.PLAIN_IMAGE, null, view);
    }

    public void setImageWithListener(String url, ImageListener listener, ImageView view) {
        load(url, IMAGE_OPTIONS.PLAIN_IMAGE, listener, view);
    }

    public void setImageWithListener(String url, Drawable placeHolder, ImageListener listener, ImageView view) {
        load(url, placeHolder, IMAGE_OPTIONS.PLAIN_IMAGE, listener, view);
    }

    public void setImage(String url, IMAGE_OPTIONS imageOption, ImageView view) {
        setImage(url, null, imageOption, view);
    }

    /**
     * A null option becomes PLAIN_IMAGE. With no placeholder the three-argument load runs.
     * Otherwise the five-argument load runs with no listener, either directly or through
     * setImage(url, placeHolder, view).
     */
    public void setImage(String url, Drawable placeHolder, IMAGE_OPTIONS imageOption, ImageView view) {
        if (placeHolder == null) {
            if (imageOption == null) {
                load(url, IMAGE_OPTIONS.PLAIN_IMAGE, view);
            } else {
                load(url, imageOption, view);
            }
        } else {
            if (imageOption == null) {
                setImage(url, placeHolder, view);
            } else {
                load(url, placeHolder, imageOption, null, view);
            }
        }
    }

    /**
     * A null or empty URL only logs a warning. The switch needs a non-null option, and every
     * caller passes one because setImage substitutes PLAIN_IMAGE for null. The default branch
     * falls back to a plain load.
     */
    private void load(String url, IMAGE_OPTIONS imageOption, ImageView view) {
        if (url != null && !url.isEmpty()) {
            switch (imageOption) {
                case PLAIN_IMAGE:
                    mInstance.loadImage(url, view);
                    break;
                case PLAIN_IMAGE_NO_CACHE:
                    mInstance.loadImageNoCache(url, view);
                    break;
                case PLAIN_IMAGE_NETWORK_OFFLINE:
                    mInstance.loadImageNetworkOffline(url, view);
                    break;
                case BLUR_IMAGE:
                    mInstance.loadImageWithBlur(url, view);
                    break;
                case SHADE:
                    mInstance.loadImageWithShade(url, view);
                    break;
                default:
                    load(url, IMAGE_OPTIONS.PLAIN_IMAGE, view);
                    break;
            }
        } else {
            GeneralLog.w("ImageManager", "url and placeholder are null or empty");
        }
    }

    /**
     * Only PLAIN_IMAGE starts a load here; any other option returns without loading or notifying
     * the listener.
     */
    private void load(String url, IMAGE_OPTIONS imageOption, ImageListener listener, ImageView view) {
        if (url != null && !url.isEmpty()) {
            switch (imageOption) {
                case PLAIN_IMAGE:
                    mInstance.loadImageWithListener(url, listener, view);
                    break;
            }
        } else {
            GeneralLog.w("ImageManager", "url and placeholder are null or empty");
        }
    }

    /**
     * A listener is honoured only with PLAIN_IMAGE, and for the other options a non-null listener
     * means no loader is called. Callers pass either PLAIN_IMAGE, or a non-null option with a null
     * listener from setImage.
     */
    private void load(String url, Drawable placeHolder, IMAGE_OPTIONS imageOption, ImageListener listener, ImageView view) {
        if (url != null && !url.isEmpty()) {
            switch (imageOption) {
                case PLAIN_IMAGE:
                    if (listener == null) {
                        mInstance.loadImage(url, placeHolder, view);
                    } else {
                        mInstance.loadImageWithListener(url, placeHolder, listener, view);
                    }
                    break;
                case PLAIN_IMAGE_NO_CACHE:
                    if (listener == null) {
                        mInstance.loadImageNoCache(url, placeHolder, view);
                    }
                    break;
                case PLAIN_IMAGE_NETWORK_OFFLINE:
                    if (listener == null) {
                        mInstance.loadImageNetworkOffline(url, placeHolder, view);
                    }
                    break;
                case BLUR_IMAGE:
                    if (listener == null) {
                        mInstance.loadImageWithBlur(url, placeHolder, view);
                    }
                    break;
                case SHADE:
                    if (listener == null) {
                        mInstance.loadImageWithShade(url, placeHolder, view);
                    }
                    break;
                default:
                    load(url, placeHolder, IMAGE_OPTIONS.PLAIN_IMAGE, null, view);
                    break;
            }
        } else {
            if (placeHolder != null) {
                mInstance.loadImage("http://", placeHolder, view);
                GeneralLog.w("ImageManager", "url is null or empty");
            } else {
                GeneralLog.w("ImageManager", "url and placeholder are null or empty");
            }
        }
    }
}
