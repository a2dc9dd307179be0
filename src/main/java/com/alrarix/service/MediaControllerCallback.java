/*
 * Relays media controller events to every callback held by the MediaBrowserHelper by wrapping each
 * event in a CallbackCommand, which performOnAllCallbacks runs once per callback. Metadata and
 * playback state pass through unchanged, even when null. When the session is destroyed, the helper
 * state is reset, listeners receive a null playback state, and then the helper's disconnect
 * handling runs.
 */
package com.alrarix.service;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;

class MediaControllerCallback extends MediaControllerCompat.Callback {

    private final String tag = getClass().getSimpleName();
    @NonNull
    private final MediaBrowserHelper mediaBrowserHelper;

    public MediaControllerCallback(@NonNull MediaBrowserHelper mediaBrowserHelper) {
        super();
        this.mediaBrowserHelper = mediaBrowserHelper;
    }

    @Override
    public void onMetadataChanged(@Nullable final MediaMetadataCompat metadata) {
        GeneralLog.i(tag, "onMetadataChanged");
        GeneralLog.d(tag, "metadata: " + metadata);
        // metadata is final so that the anonymous command can capture it.
        mediaBrowserHelper.performOnAllCallbacks(new CallbackCommand() {
            @Override
            public void perform(@NonNull MediaControllerCompat.Callback callback) {
                callback.onMetadataChanged(metadata);
            }
        });
    }

    @Override
    public void onPlaybackStateChanged(@Nullable final PlaybackStateCompat state) {
        GeneralLog.i(tag, "onPlaybackStateChanged");
        GeneralLog.d(tag, "state: " + state);
        mediaBrowserHelper.performOnAllCallbacks(new CallbackCommand() {
            @Override
            public void perform(@NonNull MediaControllerCompat.Callback callback) {
                callback.onPlaybackStateChanged(state);
            }
        });
    }

    /**
     * The order matters here. State is reset before the null playback state goes out, and
     * onDisconnected runs last, after listeners have already seen that null state.
     */
    @Override
    public void onSessionDestroyed() {
        GeneralLog.w(tag, "onSessionDestroyed");
        mediaBrowserHelper.resetState();
        onPlaybackStateChanged(null);
        mediaBrowserHelper.onDisconnected();
    }
}
