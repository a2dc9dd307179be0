package com.alrarix.playermanager.player;

import android.content.Context;
import android.net.Uri;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.offline.LegacyDownloadManager;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class ByteArrayPlayer extends BasePlayer {

    private LegacyDownloadManager legacyDownloadManager;

    public ByteArrayPlayer(Context mContext, ConfigPlayer configPlayer,
        PlaybackStateListener playerListener, LegacyDownloadManager legacyDownloadManager) {
        super(mContext, configPlayer, playerListener);
        this.legacyDownloadManager = legacyDownloadManager;
    }

    /**
     * The URL constructor rejects an unknown scheme such as bytes with MalformedURLException
     * unless a handler is supplied, so BytesHandler is passed here. A URI conversion failure is
     * rethrown as MalformedURLException so callers deal with one checked exception type.
     */
    private Uri getUri() throws MalformedURLException {
        try {
            return Uri.parse(new URL(null, "bytes:///audio", new BytesHandler()).toURI().toString());
        } catch (URISyntaxException e) {
            GeneralLog.e(e);
            throw new MalformedURLException("URISyntaxException");
        }
    }

    // Placeholder handler so the "bytes" scheme can be turned into a URL; it never fetches anything.
    public static class BytesHandler extends URLStreamHandler {
        private BytesHandler() {}

        @Override
        public URLConnection openConnection(URL u) throws IOException {
            return new URLConnection(u) {
                @Override
                public void connect() throws IOException {}
            };
        }
    }

    @Override
    public MediaSource getMediaSource(final MediaInfo mediaInfo) throws MalformedURLException {
        setFromDownloaded(true);

        Uri uri = getUri();
        DataSource.Factory factory = () -> {
            // Long.parseLong throws NumberFormatException when the streaming URL is not a plain
            // numeric id, so for this player that field must hold the phonogram id.
            byte[] data = legacyDownloadManager.findDownloadedBytes(
                Long.parseLong(mediaInfo.getUrlStreaming()));
            ByteArrayDataSource dataSource = new ByteArrayDataSource(data);
            try {
                // DataSource.Factory cannot throw checked exceptions, so an IOException from open
                // is rethrown as an unchecked IllegalArgumentException.
                dataSource.open(new DataSpec(uri));
                return dataSource;
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        };
        // The media item uses the same placeholder URI, and the default extractors detect the
        // container format from the bytes themselves.
        return new ProgressiveMediaSource.Factory(factory,
        new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));

    }


    @Override
    public DefaultRenderersFactory getRender(String ext) {
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(mContext);
        // With extension renderers off, only the built-in decoders are used; the ext argument
        // plays no part in the result.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        return renderersFactory;
    }

}
