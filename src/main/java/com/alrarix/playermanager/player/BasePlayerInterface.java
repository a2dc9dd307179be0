package com.alrarix.playermanager.player;

import androidx.annotation.NonNull;

import com.alrarix.playermanager.interfaces.MediaInfo;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.MediaSource;

import java.net.MalformedURLException;

/**
 * Supplied by each concrete player. The renderers depend on the streaming URL, and media source
 * creation can fail on a bad URL.
 */
interface BasePlayerInterface {

    /**
     * Delivery the render element for the player
     *
     * @return RendererFactory
     */
    DefaultRenderersFactory getRender(@NonNull String streaming) throws UnsupportedDrmException;

    /**
     * Publish a media resource to add in the player
     *
     * @return MediaSource
     */
    MediaSource getMediaSource(@NonNull MediaInfo media) throws MalformedURLException;
}
