// Stand-in for the support library's android.support.v7.media.MediaRouter (mediarouter-v7, which no
// registry serves), over the served androidx.mediarouter 1.3.0 router with the same API: routes,
// selection, callbacks and the media session go through to it.
package android.support.v7.media;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries only part of the library's router: no providers, isRouteAvailable, unselect or remote
 * control clients.
 */
public final class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = androidx.mediarouter.media.MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN;
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = androidx.mediarouter.media.MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY;
    public static final int CALLBACK_FLAG_UNFILTERED_EVENTS = androidx.mediarouter.media.MediaRouter.CALLBACK_FLAG_UNFILTERED_EVENTS;

    private static MediaRouter instance;

    private final androidx.mediarouter.media.MediaRouter router;
    private final Map<androidx.mediarouter.media.MediaRouter.RouteInfo, RouteInfo> routes = new HashMap<>();
    private final Map<Callback, androidx.mediarouter.media.MediaRouter.Callback> callbacks = new HashMap<>();

    private MediaRouter(androidx.mediarouter.media.MediaRouter router) {
        this.router = router;
    }

    /**
     * Later calls get the first call's router whatever their context; the library gives each
     * context its own router.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter(androidx.mediarouter.media.MediaRouter.getInstance(context));
        }
        return instance;
    }

    RouteInfo wrap(androidx.mediarouter.media.MediaRouter.RouteInfo route) {
        if (route == null) {
            return null;
        }
        RouteInfo info = routes.get(route);
        if (info == null) {
            info = route.isGroup() ? new RouteGroup(route) : new RouteInfo(route);
            routes.put(route, info);
        }
        return info;
    }

    public List<RouteInfo> getRoutes() {
        List<RouteInfo> list = new ArrayList<>();
        for (androidx.mediarouter.media.MediaRouter.RouteInfo route : router.getRoutes()) {
            list.add(wrap(route));
        }
        return list;
    }

    public RouteInfo getDefaultRoute() {
        return wrap(router.getDefaultRoute());
    }

    public RouteInfo getSelectedRoute() {
        return wrap(router.getSelectedRoute());
    }

    public void selectRoute(RouteInfo route) {
        // A null route throws NullPointerException here; the library throws
        // IllegalArgumentException.
        router.selectRoute(route.route);
    }

    public void addCallback(MediaRouteSelector selector, Callback callback) {
        addCallback(selector, callback, 0);
    }

    public void addCallback(MediaRouteSelector selector, final Callback callback, int flags) {
        androidx.mediarouter.media.MediaRouter.Callback bridge = callbacks.get(callback);
        if (bridge == null) {
            // Only these six route events reach the callback; the library's provider events and
            // presentation display changes never do.
            bridge = new androidx.mediarouter.media.MediaRouter.Callback() {
                @Override
                public void onRouteSelected(androidx.mediarouter.media.MediaRouter r, androidx.mediarouter.media.MediaRouter.RouteInfo route) {
                    callback.onRouteSelected(MediaRouter.this, wrap(route));
                }

                @Override
                public void onRouteUnselected(androidx.mediarouter.media.MediaRouter r, androidx.mediarouter.media.MediaRouter.RouteInfo route) {
                    callback.onRouteUnselected(MediaRouter.this, wrap(route));
                }

                @Override
                public void onRouteAdded(androidx.mediarouter.media.MediaRouter r, androidx.mediarouter.media.MediaRouter.RouteInfo route) {
                    callback.onRouteAdded(MediaRouter.this, wrap(route));
                }

                @Override
                public void onRouteRemoved(androidx.mediarouter.media.MediaRouter r, androidx.mediarouter.media.MediaRouter.RouteInfo route) {
                    RouteInfo info = wrap(route);
                    routes.remove(route);
                    callback.onRouteRemoved(MediaRouter.this, info);
                }

                @Override
                public void onRouteChanged(androidx.mediarouter.media.MediaRouter r, androidx.mediarouter.media.MediaRouter.RouteInfo route) {
                    callback.onRouteChanged(MediaRouter.this, wrap(route));
                }

                @Override
                public void onRouteVolumeChanged(androidx.mediarouter.media.MediaRouter r, androidx.mediarouter.media.MediaRouter.RouteInfo route) {
                    callback.onRouteVolumeChanged(MediaRouter.this, wrap(route));
                }
            };
            callbacks.put(callback, bridge);
        }
        // A null selector throws NullPointerException here, where the library throws
        // IllegalArgumentException.
        router.addCallback(selector.selector, bridge, flags);
    }

    public void removeCallback(Callback callback) {
        androidx.mediarouter.media.MediaRouter.Callback bridge = callbacks.remove(callback);
        if (bridge != null) {
            router.removeCallback(bridge);
        }
    }

    public void setMediaSessionCompat(MediaSessionCompat session) {
        router.setMediaSessionCompat(session);
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRouteVolumeChanged(MediaRouter router, RouteInfo route) {
        }
    }

    /**
     * Has only part of the library's route: no supportsControlCategory, sendControlRequest,
     * provider, playback type, extras or presentation display.
     */
    public static class RouteInfo {
        public static final int CONNECTION_STATE_DISCONNECTED = androidx.mediarouter.media.MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED;
        public static final int CONNECTION_STATE_CONNECTING = androidx.mediarouter.media.MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTING;
        public static final int CONNECTION_STATE_CONNECTED = androidx.mediarouter.media.MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED;
        public static final int DEVICE_TYPE_UNKNOWN = androidx.mediarouter.media.MediaRouter.RouteInfo.DEVICE_TYPE_UNKNOWN;
        public static final int DEVICE_TYPE_TV = androidx.mediarouter.media.MediaRouter.RouteInfo.DEVICE_TYPE_TV;
        public static final int DEVICE_TYPE_SPEAKER = androidx.mediarouter.media.MediaRouter.RouteInfo.DEVICE_TYPE_SPEAKER;
        public static final int DEVICE_TYPE_BLUETOOTH = androidx.mediarouter.media.MediaRouter.RouteInfo.DEVICE_TYPE_BLUETOOTH;
        public static final int PLAYBACK_VOLUME_FIXED = androidx.mediarouter.media.MediaRouter.RouteInfo.PLAYBACK_VOLUME_FIXED;
        public static final int PLAYBACK_VOLUME_VARIABLE = androidx.mediarouter.media.MediaRouter.RouteInfo.PLAYBACK_VOLUME_VARIABLE;

        final androidx.mediarouter.media.MediaRouter.RouteInfo route;

        RouteInfo(androidx.mediarouter.media.MediaRouter.RouteInfo route) {
            this.route = route;
        }

        public String getId() {
            return route.getId();
        }

        public String getName() {
            return route.getName();
        }

        public String getDescription() {
            return route.getDescription();
        }

        public Uri getIconUri() {
            return route.getIconUri();
        }

        public boolean isEnabled() {
            return route.isEnabled();
        }

        public boolean isDefault() {
            return route.isDefault();
        }

        public boolean isSelected() {
            return route.isSelected();
        }

        public boolean isDefaultOrBluetooth() {
            return route.isDefaultOrBluetooth();
        }

        public int getConnectionState() {
            return route.getConnectionState();
        }

        public int getDeviceType() {
            return route.getDeviceType();
        }

        public int getVolumeHandling() {
            return route.getVolumeHandling();
        }

        public int getVolume() {
            return route.getVolume();
        }

        public int getVolumeMax() {
            return route.getVolumeMax();
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            return route.matchesSelector(selector.selector);
        }

        public void requestSetVolume(int volume) {
            route.requestSetVolume(volume);
        }

        public void requestUpdateVolume(int delta) {
            route.requestUpdateVolume(delta);
        }

        public void select() {
            route.select();
        }

        @Override
        public String toString() {
            return route.toString();
        }
    }

    public static class RouteGroup extends RouteInfo {
        RouteGroup(androidx.mediarouter.media.MediaRouter.RouteInfo route) {
            super(route);
        }
    }
}
