/*
 * Adapts the ImageManager operations to Picasso. init builds one Picasso instance backed by an LRU
 * memory cache and an OkHttp client with a size-limited disk cache and the given TLS settings,
 * then registers it as Picasso's singleton. Each load method starts a request on that instance and
 * varies only the placeholder, the cache or network policy, or a blur or shade transform. Each
 * result goes either to an ImageView or to a Target that wraps an ImageListener. The caches sit in
 * static fields shared by all instances, so the clear methods act on whatever the last built
 * instance set up. init must run before any load, invalidate, clear or resource call, because they
 * use the fields it fills.
 */
package com.alrarix.utils.images.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.alrarix.utils.images.ImageListener;
import com.alrarix.utils.images.ImageManager;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.draralor.imk.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import jp.wasabeef.picasso.transformations.BlurTransformation;

public class PicassoImageManager extends ImageManager
{
    /**
     * Replaced each time a Picasso instance is built, so clearMemoryCache empties the most recent
     * one.
     */
    private static LruCache mMemoryCache = null;
    /**
     * The folder given to init; clearDiskCache deletes its files by hand only when no OkHttp cache
     * exists.
     */
    private static File mDiskCache = null;
    private Context mContext;
    private Picasso pInstance;
    /**
     * Stays null if creating the OkHttp cache threw, which sends clearDiskCache to its
     * file-deleting fallback.
     */
    private static Cache mHttpCache = null;
    // Picasso keeps only weak references to targets, so pending ones are held here until they finish.
    private final Set<Target> mPendingTargets = new HashSet<Target>();

    private static String TAG = PicassoImageManager.class.getName();

    /**
     * Picasso Instance Configuration
     */
    private Picasso getCustomPicassoInstance(Context ctx, int maxSize,
                                             File diskCacheDir, long DiskCacheSize, SSLSocketFactory sslSocketFactory,
                                             HostnameVerifier hostnameVerifier)
    {
        // Kept so resourceIdToUrl and resourceIdToDrawable can reach the package name, resources
        // and theme later.
        mContext = ctx;
        mDiskCache = diskCacheDir;

        mMemoryCache = new LruCache(maxSize);

        OkHttpClient client = new OkHttpClient();
        client.setHostnameVerifier(hostnameVerifier);
        client.setSslSocketFactory(sslSocketFactory);

        // If the cache cannot be created, the exception is only printed and the client runs with
        // no disk cache, while mHttpCache keeps its earlier value.
        try {
            Cache diskCache = new Cache(diskCacheDir, DiskCacheSize);
            client.setCache(diskCache);
            mHttpCache = diskCache;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The memory cache is passed in explicitly so clearMemoryCache can empty it; logging and
        // debug indicators are off.
        Picasso p = new Picasso.Builder(ctx)
                .memoryCache(mMemoryCache)
                .loggingEnabled(false)
                .indicatorsEnabled(false)
                .downloader(new OkHttpDownloader(client))
                .build();

        return p;
    }

    /**
     * Registers the Target in mPendingTargets before Picasso sees it; the Target removes itself on
     * success or failure, while onPrepareLoad leaves it pending.
     */
    private Target buildTarget(final ImageListener listener)
    {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                mPendingTargets.remove(this);
                listener.onLoadSuccess(bitmap);
            }

            @Override
            public void onBitmapFailed(final Exception e, final Drawable errorDrawable) {
                mPendingTargets.remove(this);
                listener.onLoadFailed(errorDrawable);
            }

            @Override
            public void onPrepareLoad(final Drawable placeHolderDrawable) {
                listener.onLoadPrepare(placeHolderDrawable);
            }
        };
        mPendingTargets.add(target);
        return target;
    }

    /**
     * INIT API
     */

    @Override
    public void init(Context ctx, int memoryCacheSize, File folder, long diskCacheMaxSize, SSLSocketFactory sslSocketFactory,
                     HostnameVerifier hostnameVerifier)
    {
        // Only the first call on an instance builds and registers Picasso; later calls keep the
        // first configuration and ignore their arguments.
        if(pInstance == null) {
            pInstance = getCustomPicassoInstance(ctx, memoryCacheSize, folder,
                    diskCacheMaxSize, sslSocketFactory,
                    hostnameVerifier);

            Picasso.setSingletonInstance(pInstance);
        }
    }

    @Override
    public void clearDiskCache()
    {
        // When the OkHttp cache exists it manages the folder, so its entries are evicted and the
        // method returns without deleting files directly.
        if(mHttpCache != null) {
            try {
                mHttpCache.evictAll();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        // Deletes only the folder's direct entries; listFiles returns null for a missing or
        // unreadable folder, which the null check skips.
        File files[] = mDiskCache.listFiles();
        if(files != null) {
            for(File f:files) {
                f.delete();
            }
        }
    }

    @Override
    public void clearMemoryCache()
    {
        mMemoryCache.clear();
    }

    @Override
    public String resourceIdToUrl(int resourceId)
    {
        return Uri.parse("android.resource://" + mContext.getPackageName() + "/" + resourceId).toString();
    }

    @Override
    public Drawable resourceIdToDrawable(int drawableId) {
        // Lollipop and later resolve theme attributes in the drawable through the context's theme;
        // older versions use the overload without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return mContext.getResources().getDrawable(drawableId, mContext.getTheme());
        } else {
            return mContext.getResources().getDrawable(drawableId);
        }
    }

    @Override
    protected void invalidate(String url)
    {
        // Drops the memory-cached entry for this url, so the next load of it is fetched again.
        pInstance.invalidate(url);
    }

    /**
     * Basic load
     */

    @Override
    public void loadImage(String url, ImageView view)
    {
        pInstance.load(url)
                .into(view);
    }

    @Override
    public void loadImage(String url, Drawable placeHolder, ImageView view)
    {
        pInstance.load(url)
                .placeholder(placeHolder)
                .into(view);
    }

    /**
     * Load with listener
     */

    @Override
    protected void loadImageWithListener(String url, final ImageListener listener, final ImageView imageView)
    {
        // Delivery goes to the listener's Target rather than into imageView.
        pInstance.load(url).into(buildTarget(listener));
    }

    @Override
    protected void loadImageWithListener(String url, final Drawable placeHolder, final ImageListener listener, final ImageView imageView) {

        pInstance.load(url)
                .placeholder(placeHolder)
                .into(buildTarget(listener));

    }

    /**
     * Load no Cache
     */

    @Override
    public void loadImageNoCache(String url, ImageView view)
    {
        // NO_CACHE makes Picasso neither read from nor write to the memory cache; the HTTP disk
        // cache still applies.
        pInstance.load(url)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(view);
    }

    @Override
    public void loadImageNoCache(String url, Drawable placeHolder, ImageView view)
    {
        pInstance.load(url)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .placeholder(placeHolder)
                .into(view);
    }

    /**
     * Network offline load
     */

    @Override
    protected void loadImageNetworkOffline(String url, ImageView view)
    {
        // OFFLINE forbids network use, so the image comes only from the disk cache, or the load
        // fails if it is not cached there.
        pInstance.load(url).networkPolicy(NetworkPolicy.OFFLINE).into(view);
    }

    @Override
    protected void loadImageNetworkOffline(String url, Drawable placeHolder, ImageView view)
    {
        pInstance.load(url).placeholder(placeHolder).networkPolicy(NetworkPolicy.OFFLINE).into(view);
    }


    /**
     * Show image with blur
     */

    @Override
    public void loadImageWithBlur(String url, ImageView view)
    {

        // Blur radius is 5, and the transform is built with the application context rather than
        // mContext.
        pInstance.load(url)
                .transform(new BlurTransformation(MyApplication.getAppContext(),5))
                .into(view);

    }

    @Override
    protected void loadImageWithBlur(String url, Drawable placeHolder, ImageView view)
    {
        pInstance.load(url)
                .placeholder(placeHolder)
                .transform(new BlurTransformation(MyApplication.getAppContext(),5))
                .into(view);
    }

    /**
     * Show image with dark opacity
     */
    @Override
    protected void loadImageWithShade(String url, ImageView view)
    {
        // 0.1f becomes alpha 25 in ShadeTransformation, a black layer about 10% opaque over the
        // image.
        pInstance.load(url)
                .transform(new ShadeTransformation(0.1f))
                .into(view);
    }

    @Override
    protected void loadImageWithShade(String url, Drawable placeHolder, ImageView view)
    {
        pInstance.load(url)
                .placeholder(placeHolder)
                .transform(new ShadeTransformation(0.1f))
                .into(view);
    }
}
