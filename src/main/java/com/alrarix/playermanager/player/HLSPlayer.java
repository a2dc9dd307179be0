/*
 * Plays an HLS stream through ExoPlayer by supplying BasePlayer with a media source and a
 * renderers factory for a track string. getMediaSource formats the track into a Uri, loads it
 * through an HTTP data source factory from DataSourceUtil, and attaches a load-error policy that
 * logs each query but returns the library defaults. getRender builds a renderers factory with
 * extension renderers switched off.
 */
package com.alrarix.playermanager.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.alrarix.playermanager.L;
import com.alrarix.playermanager.offline.DataSourceUtil;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.UrlUtils;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * HLS Player, is a wrapper around a {@link BasePlayer} to control and be able to play an
 * HLS stream from our side
 */
@SuppressLint("StaticFieldLeak")
public class HLSPlayer extends BasePlayer {

    /**
     * Forwards the context, config and listener unchanged to BasePlayer; this class adds no state
     * of its own.
     */
    public HLSPlayer(Context context, ConfigPlayer configPlayer, PlaybackStateListener listener) {
        super(context, configPlayer, listener);
    }

    @Override
    public MediaSource getMediaSource(@NonNull String track) throws MalformedURLException {

        // This one factory serves every load the HLS source makes, both the playlists and the
        // media segments.
        HttpDataSource.Factory manifestDataSourceFactory = DataSourceUtil.buildHttpDataSourceFactory(mContext);
        // Nothing here catches a MalformedURLException from formatting, so it reaches the caller
        // and no source is built.
        Uri mainUri = UrlUtils.formatURL(track);


        return new HlsMediaSource.Factory(manifestDataSourceFactory)
                .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy() {
                    @Override
                    public long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
                        L.d(TAG, "getRetryDelayMsFor " + dataType, new Object[0]);
                        return super.getRetryDelayMsFor(dataType, loadDurationMs, exception, errorCount);
                    }

                    @Override
                    public long getBlacklistDurationMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
                        L.d(TAG, "getBlacklistDurationMsFor " + dataType, new Object[0]);
                        return super.getBlacklistDurationMsFor(dataType, loadDurationMs, exception, errorCount);
                    }

                    @Override
                    public int getMinimumLoadableRetryCount(int dataType) {
                        L.d(TAG, "getMinimumLoadableRetryCount " + dataType, new Object[0]);
                        return super.getMinimumLoadableRetryCount(dataType);
                    }
                })
                .createMediaSource(mainUri);

    }

    @Override
    public DefaultRenderersFactory getRender(@NonNull String track) {
        // Passes null as the DRM session manager and EXTENSION_RENDERER_MODE_OFF, so only the
        // built-in renderers are created.
        return new DefaultRenderersFactory(mContext, null, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
    }

}
