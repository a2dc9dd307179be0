// Stand-in for the cast framework's SessionManager (play-services-cast-framework 21.2.0), whose served class is a
// proxy of Play services' cast module, absent on this host (see CastContext). As the module does, it follows the media
// router: selecting the route of the stand-in device (castdevice.CastDeviceStandIn), from the route chooser or through
// startSession, starts a CastSession on it (its listeners hear it starting, then started once connected); unselecting
// the route, or endCurrentSession, ends it (ending, then ended); the device's route reports each step of the
// connection. The receiver stops with the session when the caller asks it to or when the app's cast options do
// (stopReceiverApplicationWhenEndingSession). Only the called members.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import castdevice.CastDeviceStandIn;

import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {
    private static final String ROUTE_ID_KEY = "CAST_INTENT_TO_CAST_ROUTE_ID_KEY";

    private final Context context;
    private final CastOptions options;
    private final CastDeviceStandIn device;
    private final MediaRouteSelector selector;
    private final MediaRouter router; // held: the media router keeps its instances (and their callbacks) weakly
    private final Runnable castStateChanged;
    private final List<Map.Entry<SessionManagerListener<?>, Class<?>>> listeners = new CopyOnWriteArrayList<>();
    private CastSession current;
    private String currentRouteId;

    SessionManager(Context context, CastOptions options, CastDeviceStandIn device, MediaRouteSelector selector, Runnable castStateChanged) {
        this.context = context;
        this.options = options;
        this.device = device;
        this.selector = selector;
        this.castStateChanged = castStateChanged;
        router = MediaRouter.getInstance(context);
        router.addCallback(selector, new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                if (current == null && route.matchesSelector(selector)) start(route);
            }

            @Override
            public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
                castStateChanged.run();
            }

            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
                if (current != null && route.getId().equals(currentRouteId)) {
                    end(options.getStopReceiverApplicationWhenEndingSession());
                }
            }
        });
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        addSessionManagerListener(listener, Session.class);
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        removeSessionManagerListener(listener, sessionClass);
        listeners.add(new SimpleEntry<>(listener, sessionClass));
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        removeSessionManagerListener(listener, Session.class);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.removeIf(entry -> entry.getKey() == listener && entry.getValue() == sessionClass);
    }

    public Session getCurrentSession() {
        return current;
    }

    public CastSession getCurrentCastSession() {
        return current;
    }

    /** Starts a session on the route the intent names (by its media router id). */
    public void startSession(Intent intent) {
        String routeId = intent.getStringExtra(ROUTE_ID_KEY);
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            if (route.getId().equals(routeId) && route.matchesSelector(selector)) {
                route.select();
            }
        }
    }

    public void endCurrentSession(boolean stopCasting) {
        if (current == null) return;
        end(stopCasting || options.getStopReceiverApplicationWhenEndingSession());
        if (router.getSelectedRoute().matchesSelector(selector)) router.getDefaultRoute().select();
    }

    private void start(MediaRouter.RouteInfo route) {
        CastSession session = new CastSession(context, route.getControlFilters().get(0).getCategory(0),
                UUID.randomUUID().toString(), device);
        current = session;
        currentRouteId = route.getId();
        device.setConnectionState(MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTING);
        notify(session, listener -> listener.onSessionStarting(session));
        castStateChanged.run();
        // the device answers the connection after the selection returns, as over the network
        new Handler(Looper.getMainLooper()).post(() -> {
            if (current != session) return;
            session.setConnected(true);
            device.setConnectionState(MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED);
            notify(session, listener -> listener.onSessionStarted(session, session.getSessionId()));
            castStateChanged.run();
        });
    }

    private void end(boolean stopReceiver) {
        CastSession session = current;
        notify(session, listener -> listener.onSessionEnding(session));
        current = null;
        currentRouteId = null;
        session.disconnect(stopReceiver);
        device.setConnectionState(MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED);
        notify(session, listener -> listener.onSessionEnded(session, 0));
        castStateChanged.run();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notify(Session session, java.util.function.Consumer<SessionManagerListener> call) {
        for (Map.Entry<SessionManagerListener<?>, Class<?>> entry : listeners) {
            if (entry.getValue().isInstance(session)) call.accept(entry.getKey());
        }
    }
}
