/*
 * Builds ExoPlayer data source factories. The first is a plain HTTP factory with a fixed user
 * agent and timeouts. The second is a caching factory that reads through one process-wide
 * SimpleCache kept in size by least-recently-used eviction. The caching factory also reports,
 * through a TransferCallback, the phonogram id of each network transfer that ends, read from the
 * request URI's query. The cache is created lazily and shared by all factory instances, and if
 * creating it fails, reads fall back to the uncached upstream source.
 */
package com.alrarix.playermanager.offline;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.playermanager.utils.TransferCallback;
import com.example.playermanager.R;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class DataSourceUtil {

    /**
     * 150 × 1024 × 1024 = 157,286,400 bytes, which still fits in int before being widened to long.
     */
    private static final long DEFAULT_MAX_CACHE_SIZE = 150 * 1024 * 1024; // 150MB
    /**
     * Passed to CacheDataSink as the fragment size, so cached data is split into files of at most
     * 5,242,880 bytes.
     */
    private static final long DEFAULT_MAX_FILE_SIZE = 1024 * 1024 * 5; // 5MB in bytes

    public static DefaultHttpDataSource.Factory buildHttpDataSourceFactory(@NonNull final Context context) {
        final DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        // The user agent joins the app's user_agent string resource with the app version and
        // Android release that Util.getUserAgent appends.
        factory.setUserAgent(Util.getUserAgent(context, context.getString(R.string.user_agent)));
        // Connecting and reading each time out after 8 seconds.
        factory.setConnectTimeoutMs(8_000);
        factory.setReadTimeoutMs(8_000);
        // Allows redirects between http and https, which the default factory refuses.
        factory.setAllowCrossProtocolRedirects(true);
        return factory;
    }

    public static class LeastRecentlyUsedCacheDataSourceFactory implements DataSource.Factory {

        private final long maxCacheSize;
        private final long maxFileSize;
        private final Context context;
        /**
         * Static so every factory instance shares one cache, since SimpleCache allows only one
         * instance per directory.
         */
        private static SimpleCache simpleCache;
        private final DataSource.Factory upstreamDataSourceFactory;

        public LeastRecentlyUsedCacheDataSourceFactory(Context context, TransferCallback transferCallback) {
            this(context, DEFAULT_MAX_CACHE_SIZE, DEFAULT_MAX_FILE_SIZE, transferCallback);
        }

        public LeastRecentlyUsedCacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize, TransferCallback transferCallback) {
            this.context = context;
            this.maxCacheSize = maxCacheSize;
            this.maxFileSize = maxFileSize;


            // Uses the app_name resource, unlike buildHttpDataSourceFactory, which uses the
            // user_agent resource.
            String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));

            DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
            httpDataSourceFactory.setUserAgent(userAgent);
            httpDataSourceFactory.setTransferListener(defaultBandwidthMeter);
            httpDataSourceFactory.setTransferListener(new TransferListener() {
                @Override
                public void onTransferInitializing(@NonNull DataSource source, @NonNull DataSpec dataSpec, boolean isNetwork) {

                }

                @Override
                public void onTransferStart(@NonNull DataSource source, @NonNull DataSpec dataSpec, boolean isNetwork) {

                }

                @Override
                public void onBytesTransferred(@NonNull DataSource source, @NonNull DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {

                }

                // Only network transfers count. For a URI with idPhonogram=42, or phonogramId=42
                // when idPhonogram is absent or empty, this calls onTransferOnline(42).
                // Non-numeric values and a null callback are ignored.
                @Override
                public void onTransferEnd(@NonNull DataSource source, @NonNull DataSpec dataSpec, boolean isNetwork) {
                    if (!isNetwork)
                        return;
                    String phonogramIdParameter = dataSpec.uri.getQueryParameter("idPhonogram");
                    if (phonogramIdParameter == null || phonogramIdParameter.isEmpty())
                        phonogramIdParameter = dataSpec.uri.getQueryParameter("phonogramId");

                    if (!TextUtils.isEmpty(phonogramIdParameter))
                        try {
                            if (transferCallback != null)
                                transferCallback.onTransferOnline(Integer.parseInt(phonogramIdParameter));
                        } catch (NumberFormatException ignored) {
                        }
                }
            });

            // DefaultDataSource serves http(s) through the factory above and handles other URI
            // schemes, such as file and asset, itself.
            upstreamDataSourceFactory = new DefaultDataSource.Factory(context, httpDataSourceFactory);
        }

        private SimpleCache getSimpleCache() {
            // The class lock guards the shared static cache across instances. Only the first
            // caller creates it, so its maxCacheSize applies to every later instance.
            synchronized (LeastRecentlyUsedCacheDataSourceFactory.class) {
                File cacheDirectory = new File(context.getCacheDir(), "media");
                // A locked folder with no static instance means another SimpleCache already owns
                // the directory. A second one could not open it, so this throws and
                // createDataSource falls back to uncached reads.
                if (SimpleCache.isCacheFolderLocked(cacheDirectory) && simpleCache == null) {
                    throw new IllegalStateException("Cache dir is locked, but SimpleCache instance was lost.");
                }
                if (simpleCache == null) {
                    LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);
                    CacheEvictorDecorator cacheEvictorDecorator = new CacheEvictorDecorator(evictor);
                    simpleCache = new SimpleCache(cacheDirectory, cacheEvictorDecorator, DownloadManagerUtil.getDatabaseProvider(context));
                }
            }
            return simpleCache;
        }

        @NonNull
        @Override
        public DataSource createDataSource() {
            try {
                SimpleCache simpleCache = getSimpleCache();
                // Hits are read from cache files through FileDataSource, while misses go upstream
                // and are written through CacheDataSink. FLAG_BLOCK_ON_CACHE waits while another
                // reader holds the same span. FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache for
                // the rest of a read after a cache error. No event listener is set.
                return new CacheDataSource(
                        simpleCache,
                        upstreamDataSourceFactory.createDataSource(),
                        new FileDataSource(),
                        new CacheDataSink(simpleCache, maxFileSize),
                        CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                        null
                );
            } catch (Exception e) {
                GeneralLog.e(e);
                GeneralLog.logException(e);
                // Any failure in building the cached source, including the locked-directory case,
                // is logged and reported, and an uncached upstream source is returned so reads can
                // still go ahead.
                return upstreamDataSourceFactory.createDataSource();
            }
        }
    }
}
