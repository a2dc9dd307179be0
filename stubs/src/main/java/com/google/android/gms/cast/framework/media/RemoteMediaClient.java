// Stand-in for the cast framework's RemoteMediaClient (play-services-cast-framework 21.2.0), which sends the media
// channel's messages through Play services' cast service, absent on this host (see CastContext): it hands each
// command to the receiver of the session's stand-in device (castdevice.CastDeviceStandIn) and reads the media status
// from it; its listeners hear each change of that status. Only the members the project's code and CastPlayer use.
package com.google.android.gms.cast.framework.media;

import castdevice.CastDeviceStandIn;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteMediaClient {
    private final CastDeviceStandIn device;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable statusListener = this::onStatusUpdated;
    private boolean connected = true;

    public RemoteMediaClient(CastDeviceStandIn device) {
        this.device = device;
        device.addStatusListener(statusListener);
    }

    /** The session ended: commands no longer reach the device. */
    public void disconnect() {
        connected = false;
        device.removeStatusListener(statusListener);
    }

    private void onStatusUpdated() {
        for (Listener listener : listeners) {
            listener.onStatusUpdated();
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition, JSONObject customData) {
        queueLoad(new MediaQueueItem[]{new MediaQueueItem.Builder(mediaInfo).build()}, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, playPosition, customData, autoplay);
    }

    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition, JSONObject customData) {
        queueLoad(items, startIndex, repeatMode, playPosition, customData, true);
    }

    private void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition, JSONObject customData, boolean autoplay) {
        if (connected) device.load(Arrays.asList(items), startIndex, playPosition, autoplay);
    }

    public void play() {
        if (connected) device.play();
    }

    public void pause() {
        if (connected) device.pause();
    }

    public void stop() {
        if (connected) device.stop();
    }

    public void seek(long position) {
        if (connected) device.seek(position);
    }

    public void setStreamVolume(double volume) {
        if (connected) device.setVolume(volume);
    }

    public boolean hasMediaSession() {
        return connected && device.getMediaInfo() != null;
    }

    public MediaInfo getMediaInfo() {
        return connected ? device.getMediaInfo() : null;
    }

    public int getPlayerState() {
        return connected ? device.getPlayerState() : MediaStatus.PLAYER_STATE_UNKNOWN;
    }

    public int getIdleReason() {
        return connected ? device.getIdleReason() : MediaStatus.IDLE_REASON_NONE;
    }

    public boolean isPlaying() {
        return getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public long getApproximateStreamPosition() {
        return connected ? device.getPosition() : 0;
    }

    public long getStreamDuration() {
        return connected ? device.getDuration() : -1;
    }

    /** The index in the loaded queue of the item playing, or -1. */
    public int getCurrentItemIndex() {
        return connected && device.getMediaInfo() != null ? device.getCurrentItemIndex() : -1;
    }

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }
}
