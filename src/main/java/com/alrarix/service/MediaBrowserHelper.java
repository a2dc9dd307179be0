package com.alrarix.service;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import com.alrarix.common.utils.GeneralLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects a MediaBrowserCompat to a media browser service between onStart and onStop. Once
 * connected it builds the MediaControllerCompat, subscribes to the service's root and calls
 * onConnected; subclasses override onConnected to send commands through the controller.
 */
public class MediaBrowserHelper {

    private final String tag = getClass().getSimpleName();

    private final Context context;
    private final Class<? extends MediaBrowserServiceCompat> serviceClass;
    /**
     * Listeners that MediaControllerCallback relays controller events to.
     */
    private final List<MediaControllerCompat.Callback> callbackList = new ArrayList<>();

    private final MediaBrowserConnectionCallback mediaBrowserConnectionCallback;
    private final MediaControllerCallback mediaControllerCallback;
    private final MediaBrowserSubscriptionCallback mediaBrowserSubscriptionCallback;

    @Nullable
    private MediaBrowserCompat mediaBrowser;
    @Nullable
    private MediaControllerCompat mediaController;

    public MediaBrowserHelper(@NonNull Context context,
                              @NonNull Class<? extends MediaBrowserServiceCompat> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
        mediaBrowserConnectionCallback = new MediaBrowserConnectionCallback();
        mediaControllerCallback = new MediaControllerCallback(this);
        mediaBrowserSubscriptionCallback = new MediaBrowserSubscriptionCallback(this);
    }

    /**
     * Connects to the service; a helper already connecting or connected is left as it is.
     */
    public void onStart() {
        if (mediaBrowser == null) {
            mediaBrowser = new MediaBrowserCompat(
                    context,
                    new ComponentName(context, serviceClass),
                    mediaBrowserConnectionCallback,
                    null);
            mediaBrowser.connect();
        }
        GeneralLog.d(tag, "onStart: Creating MediaBrowser, and connecting");
    }

    /**
     * Unregisters from the controller and disconnects; the helper can be started again.
     */
    public void onStop() {
        if (mediaController != null) {
            mediaController.unregisterCallback(mediaControllerCallback);
            mediaController = null;
        }
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            mediaBrowser = null;
        }
        resetState();
        GeneralLog.d(tag, "onStop: Releasing MediaController, Disconnecting from MediaBrowser");
    }

    /**
     * Null until the browser has connected, and again after onStop or a lost session.
     */
    public MediaControllerCompat getMediaController() {
        return mediaController;
    }

    /**
     * Called once the controller exists; the default does nothing.
     */
    protected void onConnected(@NonNull MediaControllerCompat mediaController) {
    }

    /**
     * Called with the children of the subscribed root; the default does nothing.
     */
    protected void onChildrenLoaded(@NonNull String parentId,
                                    @NonNull List<MediaBrowserCompat.MediaItem> children) {
    }

    /**
     * Called when the service's session is destroyed; the default does nothing.
     */
    protected void onDisconnected() {
    }

    /**
     * Clears the controller, so getMediaController reports no connection.
     */
    void resetState() {
        mediaController = null;
        GeneralLog.d(tag, "resetState");
    }

    void performOnAllCallbacks(@NonNull CallbackCommand command) {
        for (MediaControllerCompat.Callback callback : callbackList) {
            if (callback != null) {
                command.perform(callback);
            }
        }
    }

    private class MediaBrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {

        @Override
        public void onConnected() {
            if (mediaBrowser == null) {
                return;
            }
            mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
            mediaController.registerCallback(mediaControllerCallback);

            // Brings the listeners up to date with the state the session already has.
            mediaControllerCallback.onMetadataChanged(mediaController.getMetadata());
            mediaControllerCallback.onPlaybackStateChanged(mediaController.getPlaybackState());

            // Subscribed before the hook, which may stop the helper (MusicPlayerServiceCommands' one-shot helpers do).
            mediaBrowser.subscribe(mediaBrowser.getRoot(), mediaBrowserSubscriptionCallback);
            MediaBrowserHelper.this.onConnected(mediaController);
        }

        @Override
        public void onConnectionSuspended() {
            GeneralLog.w(tag, "onConnectionSuspended");
            resetState();
        }

        @Override
        public void onConnectionFailed() {
            GeneralLog.w(tag, "onConnectionFailed");
            mediaBrowser = null;
        }
    }
}
