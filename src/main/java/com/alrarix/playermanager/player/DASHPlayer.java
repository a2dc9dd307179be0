/*
 * Builds ExoPlayer DASH media sources protected by Widevine, and getMediaSource picks one of three
 * paths. When offline license keys are set, it plays from the download cache with those keys in
 * playback mode. Otherwise, unless the player type is 2 or the id is in preLoadTracks, it streams
 * through the LRU cache factory with a DrmCallback for licensing. In the remaining case it uses
 * that cache factory with the preloaded keys for the id. Each path turns the stream URL into a
 * query URI on the configured DASH URL, and getMediaItem uses that URI as both content and license
 * URI. With forceUseLV3, the DRM session requests Widevine security level L3.
 */
package com.alrarix.playermanager.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.listeners.DrmCallback;
import com.alrarix.playermanager.offline.DataSourceUtil;
import com.alrarix.playermanager.offline.DownloadManagerUtil;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.TransferCallback;
import com.alrarix.playermanager.utils.UrlUtils;
import com.example.playermanager.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.net.MalformedURLException;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("StaticFieldLeak")
public class DASHPlayer extends BasePlayer {

    /**
     * Transfer callback passed to each LeastRecentlyUsedCacheDataSourceFactory; may be null.
     */
    @Nullable
    private final TransferCallback callback;
    /**
     * Keyed by media id; an id's presence selects the preload path, and its byte array becomes the
     * key set id.
     */
    @Nullable
    private final ConcurrentHashMap<String, byte[]> preLoadTracks;
    /**
     * A non-empty array sends getMediaSource down the download path; null or empty falls through
     * to the other two paths.
     */
    @Nullable
    private byte[] offlineLicenseKeys;

    /**
     * When non-empty, replaces the computed query URI on the download path.
     */
    @Nullable
    private String originDownloadUri;

    public DASHPlayer(Context context, ConfigPlayer configPlayer, PlaybackStateListener listener, @Nullable TransferCallback callback,
                      @Nullable ConcurrentHashMap<String, byte[]> preLoadTracks) {
        super(context, configPlayer, listener);
        this.callback = callback;
        this.preLoadTracks = preLoadTracks;
    }

    /**
     * Streaming path: the LRU cache factory plus a DrmCallback built on a user-agent HTTP factory;
     * getMediaSource reaches this only while offlineLicenseKeys is null or empty.
     */
    private MediaSource getCacheMediaSource(String urlStreaming, boolean forceUseLV3) throws MalformedURLException {
        DataSource.Factory cacheDataSourceFactory = getCacheDataSource();
        Uri queryUri = UrlUtils.formatURL(configPlayer.getUrlDash(), UrlUtils.getQueryParameters(urlStreaming, configPlayer));
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(
                Util.getUserAgent(mContext, mContext.getString(R.string.user_agent)));

        DrmCallback drmCallback = new DrmCallback(httpDataSourceFactory, configPlayer, urlStreaming, false);
        DashMediaSource.Factory dashMediaSourceFactory = getDashFactory(forceUseLV3, cacheDataSourceFactory, drmCallback);
        return dashMediaSourceFactory.createMediaSource(getMediaItem(queryUri, offlineLicenseKeys));
    }

    /**
     * Unlike the other two paths, a DRM session manager provider is installed here every time;
     * each media item builds a new session manager from the shared builder with the given
     * callback.
     */
    private DashMediaSource.Factory getDashFactory(boolean forceUseLV3, DataSource.Factory cacheDataSourceFactory, DrmCallback drmCallback) {
        DefaultDrmSessionManager.Builder drmSessionManagerBuilder = new DefaultDrmSessionManager.Builder();
        if (forceUseLV3) {
            drmSessionManagerBuilder.setUuidAndExoMediaDrmProvider(
                    C.WIDEVINE_UUID,
                    uuid -> {
                        ExoMediaDrm mediaDrm = FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(uuid);
                        // Forces Widevine security level L3 on the acquired MediaDrm before it is
                        // returned for use.
                        mediaDrm.setPropertyString("securityLevel", "L3");
                        return mediaDrm;
                    }
            );
        }
        drmSessionManagerBuilder.setMultiSession(true);

        DashMediaSource.Factory dashMediaSourceFactory = new DashMediaSource.Factory(cacheDataSourceFactory);
        dashMediaSourceFactory.setDrmSessionManagerProvider(mediaItem -> drmSessionManagerBuilder.build(drmCallback));
        return dashMediaSourceFactory;
    }

    /**
     * Licensing goes to configPlayer.getUrlLicense() through a plain HttpMediaDrmCallback; the
     * download and preload paths use this manager.
     */
    private DefaultDrmSessionManager getDefaultDrmSessionManager(boolean forceUseLV3, DefaultHttpDataSource.Factory httpDataSourceFactory) {
        HttpMediaDrmCallback httpDrmMediaCallback = new HttpMediaDrmCallback(configPlayer.getUrlLicense(), httpDataSourceFactory);

        DefaultDrmSessionManager.Builder drmSessionManagerBuilder = new DefaultDrmSessionManager.Builder();
        if (forceUseLV3) {
            drmSessionManagerBuilder.setUuidAndExoMediaDrmProvider(
                    C.WIDEVINE_UUID,
                    uuid -> {
                        ExoMediaDrm mediaDrm = FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(uuid);
                        mediaDrm.setPropertyString("securityLevel", "L3");
                        return mediaDrm;
                    }
            );
        }
        drmSessionManagerBuilder.setMultiSession(true);
        return drmSessionManagerBuilder.build(httpDrmMediaCallback);
    }

    private MediaSource getDownloadMediaSource(String urlStreaming, boolean forceUseLV3, byte[] offlineLicenseKeys) throws MalformedURLException {
        Uri queryUri;
        // A stored origin URI wins; otherwise the query URI is formatted the same way as on the
        // streaming path.
        if (originDownloadUri != null && !originDownloadUri.isEmpty()) queryUri = Uri.parse(originDownloadUri);
        else
            queryUri = UrlUtils.formatURL(configPlayer.getUrlDash(), UrlUtils.getQueryParameters(urlStreaming, configPlayer));

        // Flags the base player as playing downloaded content before any source is built.
        setFromDownloaded(true);
        DefaultHttpDataSource.Factory httpDataSourceFactory = DataSourceUtil.buildHttpDataSourceFactory(mContext);
        DataSource.Factory downloadCacheDataSourceFactory = DownloadManagerUtil.buildDashDownloadCacheDataSourceFactory(mContext,
                httpDataSourceFactory);

        DashMediaSource.Factory dashMediaSourceFactory = new DashMediaSource.Factory(downloadCacheDataSourceFactory);
        DefaultDrmSessionManager defaultDrmSessionManager = getDefaultDrmSessionManager(forceUseLV3, httpDataSourceFactory);

        // Playback mode with the stored key set id makes the session use the offline license keys.
        defaultDrmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, offlineLicenseKeys);

        MediaItem mediaItem = getMediaItem(queryUri, offlineLicenseKeys);
        // This manager is installed only with forceUseLV3; otherwise DRM comes from the media
        // item's configuration, which carries the same key set id.
        if (forceUseLV3) {
            dashMediaSourceFactory.setDrmSessionManagerProvider(unused -> defaultDrmSessionManager);
        }

        return dashMediaSourceFactory.createMediaSource(mediaItem);
    }

    /**
     * Builds a Widevine MPD item whose license URI equals its content URI; null keys leave the key
     * set id unset.
     */
    private MediaItem getMediaItem(@NonNull Uri queryUri, @Nullable byte[] offlineLicenseKeys) {
        MediaItem.DrmConfiguration.Builder builder = new MediaItem.DrmConfiguration
                .Builder(C.WIDEVINE_UUID);
        builder.setKeySetId(offlineLicenseKeys);
        builder.setLicenseUri(queryUri);
        return new MediaItem.Builder()
                .setDrmConfiguration(builder.build())
                .setUri(queryUri)
                .setMimeType(MimeTypes.APPLICATION_MPD)
                .build();
    }

    /**
     * Uses the same LRU cache factory as the streaming path, but licensing goes through
     * getDefaultDrmSessionManager, and only when forceUseLV3 is set; the preloaded bytes for the
     * id become the key set id.
     */
    private MediaSource getPreloadMediaSource(String urlStreaming, boolean forceUseLV3, byte[] offlineLicenseKeys) throws MalformedURLException {
        Uri queryUri = UrlUtils.formatURL(configPlayer.getUrlDash(), UrlUtils.getQueryParameters(urlStreaming, configPlayer));

        DefaultHttpDataSource.Factory httpDataSourceFactory = DataSourceUtil.buildHttpDataSourceFactory(mContext);
        DataSourceUtil.LeastRecentlyUsedCacheDataSourceFactory cacheDataSourceFactory = new DataSourceUtil.LeastRecentlyUsedCacheDataSourceFactory(mContext, callback);

        DashMediaSource.Factory dashMediaSourceFactory = new DashMediaSource.Factory(cacheDataSourceFactory);
        DefaultDrmSessionManager defaultDrmSessionManager = getDefaultDrmSessionManager(forceUseLV3, httpDataSourceFactory);

        if (forceUseLV3) {
            dashMediaSourceFactory.setDrmSessionManagerProvider(unused -> defaultDrmSessionManager);

        }

        return dashMediaSourceFactory.createMediaSource(getMediaItem(queryUri, offlineLicenseKeys));
    }

    @Override
    public MediaSource getMediaSource(@NonNull MediaInfo mediaInfo) throws MalformedURLException {
        // Offline keys take precedence, e.g. an id present in preLoadTracks still plays from the
        // download cache while keys are set.
        if (offlineLicenseKeys != null && offlineLicenseKeys.length > 0) {
            return getDownloadMediaSource(mediaInfo.getUrlStreaming(), configPlayer.forceUseLV3(), offlineLicenseKeys);
        } else if (playerType != 2 && (preLoadTracks == null || !preLoadTracks.containsKey(mediaInfo.getId()))) {
            return getCacheMediaSource(mediaInfo.getUrlStreaming(), configPlayer.forceUseLV3());
        } else {
            return getPreloadMediaSource(mediaInfo.getId(), configPlayer.forceUseLV3(),
                    preLoadTracks != null ? preLoadTracks.get(mediaInfo.getId()) : null);
        }
    }

    @Override
    public DefaultRenderersFactory getRender(@NonNull String urlStreaming) throws UnsupportedDrmException {
        DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(mContext);
        // Extension renderers are enabled and are placed after the core renderers of the same
        // type.
        defaultRenderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
        return defaultRenderersFactory;
    }

    private DataSource.Factory getCacheDataSource() {
        return new DataSourceUtil.LeastRecentlyUsedCacheDataSourceFactory(mContext, callback);
    }

    public void setOfflineLicenseKeys(@Nullable byte[] offlineLicenseKeys) {
        this.offlineLicenseKeys = offlineLicenseKeys;
    }

    public void setOriginDownloadUri(@Nullable String originDownloadUri) {
        this.originDownloadUri = originDownloadUri;
    }
}
