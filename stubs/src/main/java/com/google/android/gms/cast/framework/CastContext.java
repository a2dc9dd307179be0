// Stand-in for the cast framework's CastContext (play-services-cast-framework 21.2.0). The served class builds
// itself from Play services' cast module (DynamiteModule "com.google.android.gms.cast.framework.dynamite", whose
// CastDynamiteModuleImpl gives the context, session manager and sessions as binders), and its sessions talk to the
// device through Play services' cast service: this host has neither, so the served CastContext, SessionManager,
// Session, CastSession, RemoteMediaClient and CastButtonFactory (which reaches the context through an internal member)
// are replaced by these stand-ins with only the members the project's code uses; the framework's data classes
// (CastOptions, MediaInfo, MediaQueueItem, ...), listeners and the media router are the served ones.
// As on a phone, the context is had only where Play services is installed (else getSharedInstance throws, as the
// module's load does). It reads the app's OptionsProvider from the manifest and, as Play services' discovery does,
// has the media router offer the devices found: here the stand-in device (castdevice.CastDeviceStandIn).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import castdevice.CastDeviceStandIn;

import com.google.android.gms.cast.CastMediaControlIntent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CastContext {
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private static CastContext instance;

    private final Context context;
    private final CastOptions options;
    private final MediaRouteSelector selector;
    private final SessionManager sessionManager;
    private final List<CastStateListener> castStateListeners = new CopyOnWriteArrayList<>();
    private int castState;

    private CastContext(Context context, CastOptions options) {
        this.context = context;
        this.options = options;
        selector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId())).build();
        CastDeviceStandIn device = new CastDeviceStandIn(context, options.getReceiverApplicationId());
        MediaRouter.getInstance(context).addProvider(device);
        sessionManager = new SessionManager(context, options, device, selector, this::castStateChanged);
        castState = getCastState();
    }

    public static CastContext getSharedInstance(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
        if (instance == null) {
            Context app = context.getApplicationContext();
            try {
                app.getPackageManager().getPackageInfo("com.google.android.gms", 0);
                String provider = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
                OptionsProvider options = (OptionsProvider) Class.forName(provider).getDeclaredConstructor().newInstance();
                instance = new CastContext(app, options.getCastOptions(app));
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("Google Play services' cast module is not available", e);
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new IllegalStateException("Failed to initialize CastContext", e);
            }
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public CastOptions getCastOptions() {
        return options;
    }

    public MediaRouteSelector getMergedSelector() {
        return selector;
    }

    public int getCastState() {
        CastSession session = sessionManager.getCurrentCastSession();
        if (session != null) {
            return session.isConnected() ? CastState.CONNECTED : CastState.CONNECTING;
        }
        for (MediaRouter.RouteInfo route : MediaRouter.getInstance(context).getRoutes()) {
            if (route.matchesSelector(selector)) return CastState.NOT_CONNECTED;
        }
        return CastState.NO_DEVICES_AVAILABLE;
    }

    public void addCastStateListener(CastStateListener listener) {
        castStateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }

    private void castStateChanged() {
        int state = getCastState();
        if (state == castState) return;
        castState = state;
        for (CastStateListener listener : castStateListeners) {
            listener.onCastStateChanged(state);
        }
    }
}
