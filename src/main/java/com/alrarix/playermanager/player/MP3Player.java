/*
 * Builds ExoPlayer media sources for MP3 tracks and hands them to the shared BasePlayer machinery.
 * getMediaSource picks one of two paths from the offline key field. One path streams through a
 * least-recently-used cache that reports transfers to the callback. The other path reads through
 * the MP3 download cache, with the origin download URI overriding the track URL when it is set.
 * Both setters should be called before getMediaSource, because that method reads their values each
 * time it runs.
 */
package com.alrarix.playermanager.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.offline.DataSourceUtil;
import com.alrarix.playermanager.offline.DownloadManagerUtil;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.StreamingUrlProvider;
import com.alrarix.playermanager.utils.TransferCallback;
import com.alrarix.playermanager.utils.UrlUtils;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;

import java.net.MalformedURLException;

@SuppressLint("StaticFieldLeak")
public class MP3Player extends BasePlayer {

    /**
     * Used only as a path selector: a non-null, zero-length array sends getMediaSource down the
     * download path, and anything else uses the cache path.
     */
    private byte[] offlineLicenseKeys;
    /**
     * When non-null and non-empty, this replaces the track URL for downloaded playback and is
     * parsed without validation.
     */
    private String originDownloadUri;
    private TransferCallback transferCallback;

    /**
     * When null, URLs go through UrlUtils.formatURL, which validates them. When set, the
     * provider's result is passed straight to Uri.parse.
     */
    @Nullable
    private final StreamingUrlProvider urlProvider;

    /**
     * Convenience constructor that passes no URL provider to the main constructor.
     */
    public MP3Player(Context mContext,
                     ConfigPlayer mConfigPlayer,
                     PlaybackStateListener playbackStateListener,
                     TransferCallback transferCallback) {
        this(mContext, mConfigPlayer, playbackStateListener, null, transferCallback);
    }

    /**
     * Builds a progressive source whose reads go through an LRU cache data source. The transfer
     * callback given at construction is passed to that cache data source.
     */
    private MediaSource getCacheMediaSource(String url) throws MalformedURLException {

        Uri uri = urlProvider == null
                ? UrlUtils.formatURL(url)
                : Uri.parse(urlProvider.getStreamingUrl(url));

        // A new factory is created on every call, so the cache itself is owned by DataSourceUtil.
        DataSource.Factory mediaDataSourceFactory = new DataSourceUtil.LeastRecentlyUsedCacheDataSourceFactory(mContext, transferCallback);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        return new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory)
                .createMediaSource(new MediaItem.Builder().setUri(uri).build());
    }

    /**
     * Builds a source that reads through the MP3 download cache, with an HTTP factory behind it
     * for reads the cache cannot serve.
     */
    private MediaSource getDownloadMediaSource(String url, byte[] key) throws MalformedURLException {
        Uri uri;
        if(originDownloadUri == null || originDownloadUri.isEmpty()) {
            uri = (urlProvider == null)
                    ? UrlUtils.formatURL(url)
                    : Uri.parse(urlProvider.getStreamingUrl(url));
        } else {
            uri = Uri.parse(originDownloadUri);
        }

        // Sets the base player's from-downloaded flag before the source is built, and it is set on
        // every call to this method.
        setFromDownloaded(true);

        DefaultHttpDataSource.Factory httpFactory = DataSourceUtil.buildHttpDataSourceFactory(mContext);
        DataSource.Factory dataSourceFactory = DownloadManagerUtil.buildMp3DownloadCacheDataSourceFactory(mContext, httpFactory);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // Fixing the MIME type to audio/mpeg stops the factory from guessing the format from the
        // URI's extension.
        return new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)
                .createMediaSource(
                        new MediaItem.Builder()
                                .setUri(uri)
                                .setMimeType(MimeTypes.AUDIO_MPEG)
                                .build());
    }

    @Override
    public MediaSource getMediaSource(@NonNull MediaInfo currentDataSong) throws MalformedURLException {
        // Example: null keys go to the cache path, new byte[0] goes to the download path, and a
        // three-byte array goes to the cache path.
        if(offlineLicenseKeys != null && offlineLicenseKeys.length == 0) {
            return getDownloadMediaSource(currentDataSong.getUrlStreaming(), offlineLicenseKeys);
        } else {
            return getCacheMediaSource(currentDataSong.getUrlStreaming());
        }
    }

    @Override
    public DefaultRenderersFactory getRender(@NonNull String uuidWidevine) throws UnsupportedDrmException {
        // With extension renderers off, only the built-in decoders are used. The Widevine UUID
        // argument is not read.
        DefaultRenderersFactory renderersFactory =  new DefaultRenderersFactory(mContext);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        return renderersFactory;
    }

    public void setOfflineLicenseKeys(byte[] offlineLicenseKeys){
        this.offlineLicenseKeys = offlineLicenseKeys;
    }
    public void setOriginDownloadUri(String originDownloadUri){
        this.originDownloadUri = originDownloadUri;
    }

    /**
     * Main constructor. The base class stores the context, config and listener, which the source
     * builders read as mContext.
     */
    public MP3Player(Context mContext,
                     ConfigPlayer mConfigPlayer,
                     PlaybackStateListener playbackStateListener,
                     @Nullable StreamingUrlProvider urlProvider,
                     TransferCallback transferCallback) {
        super(mContext, mConfigPlayer, playbackStateListener);
        this.urlProvider = urlProvider;
        this.transferCallback = transferCallback;
    }
}
