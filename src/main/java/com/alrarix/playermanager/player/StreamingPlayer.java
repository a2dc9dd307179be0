/*
 * Chooses and builds media sources for live or remote streams, and forwards stream metadata to a
 * listener. HLS sources are fetched over plain HTTP, using a retry policy that logs and otherwise
 * behaves like the default. Other URLs are read through the podcast download cache and passed to
 * DefaultMediaSourceFactory. onMetadata passes ICY stream titles and station names on to the
 * listener held by BasePlayer.
 */
package com.alrarix.playermanager.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.offline.DataSourceUtil;
import com.alrarix.playermanager.offline.DownloadManagerUtil;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.UrlUtils;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyHeaders;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import java.net.MalformedURLException;

@SuppressLint("StaticFieldLeak")
public class StreamingPlayer extends BasePlayer {

    /**
     * The URL is validated by formatURL first, so a malformed URL throws before any factory is
     * built. This path uses no cache.
     */
    private MediaSource getHlsMediaSource(@NonNull String url) throws MalformedURLException {
        Uri uri = UrlUtils.formatURL(url);

        DefaultHttpDataSource.Factory httpFactory = DataSourceUtil.buildHttpDataSourceFactory(mContext);

        return new
                HlsMediaSource.Factory(httpFactory)
                .setLoadErrorHandlingPolicy(
                        new DefaultLoadErrorHandlingPolicy() {
                            @Override
                            public int getMinimumLoadableRetryCount(int dataType) {
                                // Only logs the data type. Returning the superclass value keeps
                                // the default retry count.
                                GeneralLog.d(StreamingPlayer.this.TAG, "getMinimumLoadableRetryCount " + dataType);
                                return super.getMinimumLoadableRetryCount(dataType);
                            }
                        }
                )
                .createMediaSource(MediaItem.fromUri(uri));
    }

    @Override
    public MediaSource getMediaSource(@NonNull MediaInfo currentDataMedia) throws MalformedURLException {

        // HLS is chosen when it is forced, or when the URL ends in ".m3u8" and the player type is
        // 1. For example, "x.m3u8" with type 2 skips this branch.
        if (currentDataMedia.isForceHls() || (currentDataMedia.getUrlStreaming().endsWith(".m3u8") && currentDataMedia.getPlayerType() == 1)) {
            return getHlsMediaSource(currentDataMedia.getUrlStreaming());
        }

        // Non-HLS streams read through the podcast download cache, backed by a fresh HTTP factory.
        DefaultHttpDataSource.Factory httpFactory = DataSourceUtil.buildHttpDataSourceFactory(mContext);
        DataSource.Factory dataSourceFactory = DownloadManagerUtil.buildPodcastDownloadCacheDataSourceFactory(mContext, httpFactory);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        return new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(UrlUtils.formatURL(currentDataMedia.getUrlStreaming())));
    }

    @Override
    public DefaultRenderersFactory getRender(@NonNull String uuidWidevine) throws UnsupportedDrmException {
        DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(mContext);
        defaultRenderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        return defaultRenderersFactory;
    }

    @Override
    public void onMetadata(Metadata metadata) {
        super.onMetadata(metadata);
        // Skips the work when no listener is registered or the metadata is null or empty, so
        // metadata.get(0) is never called on an empty list.
        if (onmMetadataChangeListener != null && metadata != null && metadata.length() > 0) {
            Metadata.Entry entry = metadata.get(0);
            if (entry instanceof IcyInfo) {
                IcyInfo icyInfo = (IcyInfo)entry ;
                GeneralLog.d("IcyInfo", icyInfo.title);
                // The ICY title is usually the current track text. It is forwarded even when null.
                onmMetadataChangeListener.onStreamingMetadataChange(this, icyInfo.title);
            } else if (entry instanceof IcyHeaders) {
                IcyHeaders icyHeaders = (IcyHeaders)entry ;
                GeneralLog.d("IcyHeaders", icyHeaders.name);
                // For ICY headers, the station name is forwarded instead of a title.
                onmMetadataChangeListener.onStreamingMetadataChange(this, icyHeaders.name);
            }
        }
    }

    public StreamingPlayer(Context mContext, ConfigPlayer mConfigPlayer, PlaybackStateListener playbackStateListener) {
        super(mContext, mConfigPlayer, playbackStateListener);
    }
}
