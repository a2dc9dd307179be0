/*
 * Lazily creates and keeps process-wide ExoPlayer download objects: one database provider, one
 * HTTP upstream factory, one three-thread executor, and, for each of DASH, MP3 and podcast
 * content, a non-evicting SimpleCache in its own folder plus a DownloadManager writing into it.
 * Every manager shares the provider, upstream factory and executor, and gets its own
 * parallel-download limit plus the same network and storage requirements. The
 * build*CacheDataSourceFactory methods expose a cache for playback through a read-only
 * CacheDataSource that falls back to the network. The synchronized getters share the class lock,
 * so concurrent first calls build a single instance; getDownloadManager returns the DASH manager.
 */
package com.alrarix.playermanager.offline;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManagerUtil {
    /**
     * Passed to setMaxParallelDownloads on the matching manager; the three managers count
     * separately, so up to five downloads can run at once across them.
     */
    public static final int MP3_MAX_DOWNLOADS = 2;
    public static final int DASH_MAX_DOWNLOADS = 2;
    public static final int PODCAST_MAX_DOWNLOADS = 1;

    /**
     * Subfolder names under getDownloadDirectory; the names differ, so the three caches never
     * share a folder.
     */
    private static final String DASH_DOWNLOAD_DIRECTORY = "dash_directory";
    private static final String MP3_DOWNLOAD_DIRECTORY = "mp3_directory";
    private static final String PODCAST_DOWNLOAD_DIRECTORY = "podcast_directory";

    /**
     * Created on the first getExecutor call and handed to every DownloadManager built here.
     */
    private static ExecutorService mExecutor;
    private static StandaloneDatabaseProvider databaseProvider;
    private static DefaultHttpDataSource.Factory upstreamFactory;

    private static Cache mp3DownloadCache;
    private static DownloadManager mp3DownloadManager;

    private static Cache dashDownloadCache;
    private static DownloadManager dashDownloadManager;

    private static Cache podcastDownloadCache;
    private static DownloadManager podcastDownloadManager;

    /**
     * Playback-side factory for downloaded DASH content: DefaultDataSource wraps the given HTTP
     * factory so non-HTTP URIs such as local files also resolve, and reads go to the DASH cache
     * first.
     */
    public static DataSource.Factory buildDashDownloadCacheDataSourceFactory(
            @NonNull final Context context,
            @NonNull final DefaultHttpDataSource.Factory upstreamFactory) {
        DefaultDataSource.Factory factory = new DefaultDataSource.Factory(context, upstreamFactory);
        return buildReadOnlyCacheDataSource(factory, getDashDownloadCache(context));
    }

    /**
     * Same as the DASH variant but reads from the MP3 cache.
     */
    public static DataSource.Factory buildMp3DownloadCacheDataSourceFactory(
            @NonNull final Context context,
            @NonNull final DefaultHttpDataSource.Factory upstreamFactory) {
        DefaultDataSource.Factory factory = new DefaultDataSource.Factory(context, upstreamFactory);
        return buildReadOnlyCacheDataSource(factory, getMp3DownloadCache(context));
    }

    /**
     * Same as the DASH variant but reads from the podcast cache.
     */
    public static DataSource.Factory buildPodcastDownloadCacheDataSourceFactory(
            @NonNull final Context context,
            @NonNull final DefaultHttpDataSource.Factory upstreamFactory) {
        DefaultDataSource.Factory factory = new DefaultDataSource.Factory(context, upstreamFactory);
        return buildReadOnlyCacheDataSource(factory, getPodcastDownloadCache(context));
    }

    /**
     * Returns a read-only cache data source factory.
     *
     * @param upstreamFactory a DataSource factory of the last data access, maybe a file DS or
     *                        remote connection
     * @param cache           cache that contains the required data in local file
     * @return a CacheDataSource Factory
     */
    private static CacheDataSource.Factory buildReadOnlyCacheDataSource(
            DefaultDataSource.Factory upstreamFactory,
            Cache cache) {
        // CacheDataSource serves cached spans and fetches any uncached span from the upstream
        // factory.
        CacheDataSource.Factory factory = new CacheDataSource.Factory();
        factory.setCache(cache);
        factory.setUpstreamDataSourceFactory(upstreamFactory);
        // A null sink factory makes the source read-only: bytes fetched from upstream are passed
        // through but not written into the download cache, so playback never alters downloaded
        // content.
        factory.setCacheWriteDataSinkFactory(null);
        // If reading the cache fails, the rest of the request is served from upstream instead of
        // failing playback.
        factory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        return factory;
    }

    /**
     * Built once and kept in a static field because SimpleCache locks its folder, so a second
     * instance on the same folder would fail.
     */
    public synchronized static Cache getDashDownloadCache(@NonNull final Context context) {
        if (dashDownloadCache == null) {
            File downloadContentDirectory =
                    new File(getDownloadDirectory(context), DASH_DOWNLOAD_DIRECTORY);

            // NoOpCacheEvictor never evicts, so downloaded data stays until it is removed; the
            // shared database provider stores the cache index.
            dashDownloadCache =
                    new SimpleCache(
                            downloadContentDirectory,
                            new NoOpCacheEvictor(),
                            getDatabaseProvider(context));
        }

        return dashDownloadCache;
    }

    /**
     * The first call also creates the database provider, DASH cache, upstream factory and executor
     * if they are missing; the nested synchronized calls reuse the class lock already held.
     */
    public synchronized static DownloadManager getDashDownloadManager(
            @NonNull final Context context) {
        if (dashDownloadManager == null) {
            dashDownloadManager =
                    new DownloadManager(
                            context,
                            getDatabaseProvider(context),
                            getDashDownloadCache(context),
                            getUpstreamFactory(context),
                            getExecutor());
            // Settings are applied only at creation; later calls return the configured instance
            // unchanged.
            dashDownloadManager.setMaxParallelDownloads(DASH_MAX_DOWNLOADS);
            dashDownloadManager.setRequirements(getRequirements());
        }

        return dashDownloadManager;
    }

    /** The manager of PlayerDownloadService, the tracks' (DASH) download service. */
    public static DownloadManager getDownloadManager(@NonNull final Context context) {
        return getDashDownloadManager(context);
    }

    /**
     * Returns a database provider.
     */
    public synchronized static StandaloneDatabaseProvider getDatabaseProvider(
            @NonNull final Context context) {
        // One provider instance is shared by every cache and manager built here.
        if (databaseProvider == null) {
            databaseProvider = new StandaloneDatabaseProvider(context);
        }
        return databaseProvider;
    }

    /**
     * Returns the directory used to store downloads.
     */
    public synchronized static File getDownloadDirectory(@NonNull final Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is the fallback. The result is read on every call, but each cache fixes its
        // folder when it is created.
        File downloadDirectory = context.getExternalFilesDir(null);
        if (downloadDirectory == null) {
            downloadDirectory = context.getFilesDir();
        }
        return downloadDirectory;
    }

    @NonNull
    public static ExecutorService getExecutor() {
        if (mExecutor == null) {
            // Fixed pool of three threads, shared by all three managers.
            mExecutor = Executors.newFixedThreadPool(3);
        }

        return mExecutor;
    }

    public synchronized static Cache getMp3DownloadCache(@NonNull final Context context) {
        if (mp3DownloadCache == null) {
            File downloadContentDirectory =
                    new File(getDownloadDirectory(context), MP3_DOWNLOAD_DIRECTORY);

            mp3DownloadCache =
                    new SimpleCache(
                            downloadContentDirectory,
                            new NoOpCacheEvictor(),
                            getDatabaseProvider(context));
        }

        return mp3DownloadCache;
    }

    public synchronized static DownloadManager getMp3DownloadManager(
            @NonNull final Context context) {
        if (mp3DownloadManager == null) {
            mp3DownloadManager =
                    new DownloadManager(
                            context,
                            getDatabaseProvider(context),
                            getMp3DownloadCache(context),
                            getUpstreamFactory(context),
                            getExecutor());
            mp3DownloadManager.setMaxParallelDownloads(MP3_MAX_DOWNLOADS);
            mp3DownloadManager.setRequirements(getRequirements());
        }

        return mp3DownloadManager;
    }

    public synchronized static Cache getPodcastDownloadCache(@NonNull final Context context) {
        if (podcastDownloadCache == null) {
            File downloadContentDirectory =
                    new File(getDownloadDirectory(context), PODCAST_DOWNLOAD_DIRECTORY);

            podcastDownloadCache =
                    new SimpleCache(
                            downloadContentDirectory,
                            new NoOpCacheEvictor(),
                            getDatabaseProvider(context));
        }

        return podcastDownloadCache;
    }

    public synchronized static DownloadManager getPodcastDownloadManager(
            @NonNull final Context context) {
        if (podcastDownloadManager == null) {
            podcastDownloadManager =
                    new DownloadManager(
                            context,
                            getDatabaseProvider(context),
                            getPodcastDownloadCache(context),
                            getUpstreamFactory(context),
                            getExecutor());
            podcastDownloadManager.setMaxParallelDownloads(PODCAST_MAX_DOWNLOADS);
            podcastDownloadManager.setRequirements(getRequirements());
        }

        return podcastDownloadManager;
    }

    public static DataSource.Factory getUpstreamFactory(@NonNull final Context context) {
        if (upstreamFactory == null) {
            // Built once and handed to every manager as the network source for downloading.
            upstreamFactory = DataSourceUtil.buildHttpDataSourceFactory(context);
        }

        return upstreamFactory;
    }

    @NonNull
    private static Requirements getRequirements() {
        // any network connection and enough free storage
        int requirements = Requirements.NETWORK | Requirements.DEVICE_STORAGE_NOT_LOW;

        // A manager holds its downloads while these conditions are unmet and resumes them once
        // they are met again.
        return new Requirements(requirements);
    }
}
