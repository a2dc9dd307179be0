// Stand-in for a cast device on the network (a TV with its receiver application), which can't be had here. The
// media router offers it as one route, NAME, under the cast category of the receiver application that the app's cast
// options name, as Play services' discovery offers the devices it finds (the cast context adds it to the router),
// and described by a CastDevice as that discovery describes it. Its route reports the state of a session's connection to
// it (connecting, connected, disconnected), as a cast device's route does.
// Its receiver plays what a session loads into it: the queue of MediaQueueItems, whose content URLs an ExoPlayer on
// the device plays. Play, pause, seek, stop and volume act on that player, and the status it reports (player state,
// idle reason, position, duration, the item playing) is read from that player. The messages a sender sends on its
// own namespace are kept as the device received them.
package castdevice;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Parcel;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CastDeviceStandIn extends MediaRouteProvider {
    public static final String NAME = "Living room TV";
    public static final String ROUTE_ID = "living-room-tv";

    private final String category;
    private final CastDevice castDevice;
    private final List<Runnable> statusListeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> received = new HashMap<>();
    private final List<MediaQueueItem> queue = new ArrayList<>();
    private ExoPlayer player;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private double volume = 1;
    private int connectionState = MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED;

    public CastDeviceStandIn(Context context, String receiverApplicationId) {
        super(context);
        category = CastMediaControlIntent.categoryForCast(receiverApplicationId);
        // the device as Play services' discovery describes it (a parcel of its id and friendly name)
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, ROUTE_ID, false);
        SafeParcelWriter.writeString(parcel, 4, NAME, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        castDevice = CastDevice.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        publish();
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    private void publish() {
        IntentFilter filter = new IntentFilter();
        filter.addCategory(category);
        setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(new MediaRouteDescriptor.Builder(ROUTE_ID, NAME)
                .addControlFilter(filter)
                .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                .setVolumeHandling(MediaRouter.RouteInfo.PLAYBACK_VOLUME_VARIABLE)
                .setVolumeMax(100)
                .setVolume((int) Math.round(volume * 100))
                .setConnectionState(connectionState)
                .setEnabled(true)
                .build()).build());
    }

    /** A session's connection to the device (MediaRouter.RouteInfo.CONNECTION_STATE_*), which its route reports. */
    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
        publish();
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        return !ROUTE_ID.equals(routeId) ? null : new RouteController() {
            @Override
            public void onSetVolume(int volume) {
                setVolume(volume / 100.0);
            }

            @Override
            public void onUpdateVolume(int delta) {
                setVolume(volume + delta / 100.0);
            }
        };
    }

    /** Called on each change of the receiver's status (on the main thread). */
    public void addStatusListener(Runnable listener) {
        statusListeners.add(listener);
    }

    public void removeStatusListener(Runnable listener) {
        statusListeners.remove(listener);
    }

    private void statusChanged() {
        for (Runnable listener : statusListeners) {
            listener.run();
        }
    }

    /** Loads the queue and plays it from the item at startIndex, at positionMs, if autoplay. */
    public void load(List<MediaQueueItem> items, int startIndex, long positionMs, boolean autoplay) {
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
            player.addListener(new Player.Listener() {
                @Override
                public void onEvents(Player p, Player.Events events) {
                    if (p.getPlayerError() != null) {
                        idleReason = MediaStatus.IDLE_REASON_ERROR;
                    } else if (p.getPlaybackState() == Player.STATE_ENDED) {
                        idleReason = MediaStatus.IDLE_REASON_FINISHED;
                    }
                    statusChanged();
                }
            });
        }
        queue.clear();
        queue.addAll(items);
        List<MediaItem> media = new ArrayList<>();
        for (MediaQueueItem item : items) {
            MediaInfo info = item.getMedia();
            media.add(MediaItem.fromUri(info.getContentUrl() != null ? info.getContentUrl() : info.getContentId()));
        }
        idleReason = MediaStatus.IDLE_REASON_NONE;
        player.setVolume((float) volume);
        player.setMediaItems(media, startIndex, positionMs);
        player.setPlayWhenReady(autoplay);
        player.prepare();
        statusChanged();
    }

    public void play() {
        if (player != null) player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    public void seek(long positionMs) {
        if (player != null) player.seekTo(positionMs);
    }

    /** Stops the media (a sender's stop, or the receiver application's end): the queue is gone. */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
            queue.clear();
            idleReason = MediaStatus.IDLE_REASON_CANCELED;
            statusChanged();
        }
    }

    public int getPlayerState() {
        if (player == null || player.getPlaybackState() == Player.STATE_IDLE || player.getPlaybackState() == Player.STATE_ENDED) {
            return MediaStatus.PLAYER_STATE_IDLE;
        }
        if (player.getPlaybackState() == Player.STATE_BUFFERING) {
            return MediaStatus.PLAYER_STATE_BUFFERING;
        }
        return player.getPlayWhenReady() ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
    }

    public int getIdleReason() {
        return getPlayerState() == MediaStatus.PLAYER_STATE_IDLE ? idleReason : MediaStatus.IDLE_REASON_NONE;
    }

    /** The item playing, or null when nothing is loaded. */
    public MediaInfo getMediaInfo() {
        return player == null || queue.isEmpty() ? null : queue.get(player.getCurrentMediaItemIndex()).getMedia();
    }

    public int getCurrentItemIndex() {
        return player == null ? C.INDEX_UNSET : player.getCurrentMediaItemIndex();
    }

    public long getPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** The duration of the item playing, read from its stream; -1 until known. */
    public long getDuration() {
        return player == null || player.getDuration() == C.TIME_UNSET ? -1 : player.getDuration();
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = Math.max(0, Math.min(1, volume));
        if (player != null) player.setVolume((float) this.volume);
        publish();
        statusChanged();
    }

    public void receive(String namespace, String message) {
        received.computeIfAbsent(namespace, n -> new ArrayList<>()).add(message);
    }

    /** The messages received on a namespace, in order. */
    public List<String> received(String namespace) {
        List<String> messages = received.get(namespace);
        return messages == null ? new ArrayList<>() : messages;
    }
}
