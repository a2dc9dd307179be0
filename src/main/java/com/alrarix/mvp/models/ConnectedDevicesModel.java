/*
 * Model for the connected-devices screen. It finds Cast receivers through MediaRouter, filtered by
 * the app's own Cast application id, and sends them as CustomCastDevice lists to one stored
 * callback. It also lists Bluetooth A2DP devices that are playing audio, starts and stops Cast
 * sessions, and stores the user's Bluetooth permission answers. The public
 * requestAvailableCastDevices must set the callback before any refresh can deliver. After that,
 * router events and session start or end re-send the list until cancelPendingRequests removes both
 * registrations and clears the callback.
 */
package com.alrarix.mvp.models;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.alrarix.cast.CastOptionsProvider;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.ConnectedDevicesMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.CustomCastDevice;
import com.alrarix.playermanager.utils.CastUtil;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConnectedDevicesModel extends BaseModel implements ConnectedDevicesMVP.Model, SessionManagerListener<Session> {

    private static final String TAG = ConnectedDevicesModel.class.getName();

    /**
     * The only receiver of Cast device lists. It is set by the public requestAvailableCastDevices
     * and cleared by cancelPendingRequests; while it is null, every refresh only logs a warning
     * and returns.
     */
    private GenericCallback<List<CustomCastDevice>> castDevicesCallback;
    private MediaRouter mediaRouter; // held: the media router keeps its instances (and their callbacks) weakly
    /**
     * Any provider or route being added, changed or removed rebuilds and re-sends the whole Cast
     * device list, so the UI follows devices that appear or vanish during the active scan.
     */
    private final MediaRouter.Callback mediaRouterCallback = new MediaRouter.Callback() {

        @Override
        public void onProviderAdded(MediaRouter router, MediaRouter.ProviderInfo provider) {
            super.onProviderAdded(router, provider);
            requestAvailableCastDevices(router);
        }

        @Override
        public void onProviderChanged(MediaRouter router, MediaRouter.ProviderInfo provider) {
            super.onProviderChanged(router, provider);
            requestAvailableCastDevices(router);
        }

        @Override
        public void onProviderRemoved(MediaRouter router, MediaRouter.ProviderInfo provider) {
            super.onProviderRemoved(router, provider);
            requestAvailableCastDevices(router);
        }

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteAdded(router, route);
            requestAvailableCastDevices(router);
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteChanged(router, route);
            requestAvailableCastDevices(router);
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteRemoved(router, route);
            requestAvailableCastDevices(router);
        }
    };
    /**
     * Taken once from getDefaultAdapter and null on hardware without Bluetooth, a case that
     * requestConnectedBluetoothDevices answers with no devices.
     */
    private final BluetoothAdapter bluetoothAdapter;

    public ConnectedDevicesModel(Context context) {
        super(context);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Nullable
    private SessionManager getSessionManager() {
        SessionManager sessionManager = null;
        try {
            CastContext castContext = CastContext.getSharedInstance(context);
            sessionManager = castContext.getSessionManager();
        } catch (Exception e) {
            GeneralLog.e(e);
        }
        if (sessionManager == null) {
            GeneralLog.e(TAG, "No session manager to start a cast");
        }
        return sessionManager;
    }

    @Override
    public void cancelPendingRequests() {
        super.cancelPendingRequests();
        MediaRouter.getInstance(context).removeCallback(mediaRouterCallback);
        SessionManager sessionManager = getSessionManager();
        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(this);
        }
        castDevicesCallback = null;
    }

    @Override
    public String getDefaultDeviceConnected() {
        return getApaText("label_default_device_connected");
    }

    @Override
    public String getListeningInText(boolean brazil) {
        if (brazil && Store.isBrasil(context)) {
            return getApaText("listening");
        }
        return getApaText("listening_in");
    }

    @Override
    public int getTimeToRequestBluetoothPermission() {
        return ApaManager.getInstance().getMetadata().getParamComerciales().getTimeToRequestBluetoothPermission();
    }

    @Override
    public void requestAvailableCastDevices(GenericCallback<List<CustomCastDevice>> callback) {
        this.castDevicesCallback = callback;

        mediaRouter = MediaRouter.getInstance(context);
        requestAvailableCastDevices(mediaRouter);
    }

    @Override
    public void requestConnectedBluetoothDevices(GenericCallback<List<BluetoothDevice>> callback) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            GeneralLog.e(TAG, "BluetoothAdapter not available");
            callback.onSuccess(Collections.emptyList());
            return;
        }
        bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
                // Copied into an ArrayList so the filtering below can remove entries without
                // touching the profile's own list.
                List<BluetoothDevice> connectedDevices = new ArrayList<>(bluetoothProfile.getConnectedDevices());
                logConnectedDevices(connectedDevices);
                if (bluetoothProfile instanceof BluetoothA2dp) {
                    final BluetoothA2dp bluetoothA2dp = (BluetoothA2dp) bluetoothProfile;
                    // Non-playing devices are gathered first and removed afterwards, because
                    // removing from connectedDevices inside the for-each loop would throw
                    // ConcurrentModificationException. Example: A and B are connected and only B
                    // is playing, so the result is [B].
                    List<BluetoothDevice> notStreaming = new ArrayList<>();
                    for (BluetoothDevice device : connectedDevices) {
                        if (!bluetoothA2dp.isA2dpPlaying(device)) {
                            GeneralLog.d(TAG, device.getName() + " not streaming audio");
                            notStreaming.add(device);
                        }
                    }
                    connectedDevices.removeAll(notStreaming);
                }
                callback.onSuccess(connectedDevices);
                // The proxy is closed after the result is delivered, so each request binds the
                // profile once and then releases it.
                bluetoothAdapter.closeProfileProxy(i, bluetoothProfile);
            }

            @Override
            public void onServiceDisconnected(int i) { }
        }, BluetoothProfile.A2DP);
    }

    @Override
    public void saveBluetoothPermissionAccepted() {
        PersistentDataDiskUtility.getInstance().saveUserAcceptBluetoothPermission(context);
    }

    @Override
    public void saveBluetoothPermissionRequest() {
        PersistentDataDiskUtility.getInstance().saveUserDenyBluetoothPermission(context);

        PersistentDataDiskUtility.getInstance().saveLastBluetoothPermissionRequest(context);
    }

    @Override
    public void startSession(CustomCastDevice device) {
        SessionManager sessionManager = getSessionManager();
        if (sessionManager != null) {
            Intent intentToCast = new Intent();
            intentToCast.putExtra("CAST_INTENT_TO_CAST_ROUTE_ID_KEY", device.getId());
            intentToCast.putExtra("CAST_INTENT_TO_CAST_DEVICE_NAME_KEY", device.getName());
            intentToCast.putExtra("CAST_INTENT_TO_CAST_NO_TOAST_KEY", true);
            sessionManager.addSessionManagerListener(this);
            sessionManager.startSession(intentToCast);
        }
    }

    @Override
    public void stopSession() {
        SessionManager sessionManager = getSessionManager();
        if (sessionManager != null) {
            sessionManager.endCurrentSession(false);
        }

        MediaRouter.getInstance(context).getDefaultRoute().select();
    }

    private void requestAvailableCastDevices(MediaRouter mediaRouter) {
        // Guards against router or session events that arrive before a callback is set or after
        // cancelPendingRequests.
        if (castDevicesCallback == null) {
            GeneralLog.w(TAG, "No callback has been set");
            return;
        }
        // Limits routes to Cast receivers that can run the app's own Cast application id.
        String applicationId = CastOptionsProvider.getAppId(context);
        MediaRouteSelector mediaRouteSelector = new MediaRouteSelector.Builder()
            .addControlCategory(CastMediaControlIntent.categoryForCast(applicationId))
            .build();
        // Active scanning keeps discovery running while the callback stays registered, and only
        // cancelPendingRequests removes it.
        mediaRouter.addCallback(
                mediaRouteSelector,
                mediaRouterCallback,
                MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);

        // The list is built from routes the router already knows, so the first answer may be
        // partial; later route callbacks send fuller lists.
        List<MediaRouter.RouteInfo> routes = mediaRouter.getRoutes();
        List<CustomCastDevice> availableDevices = new ArrayList<>();
        for (MediaRouter.RouteInfo route : routes) {
            if (route.matchesSelector(mediaRouteSelector)) {
                // Each matching route becomes a device holding its route id, its name and whether
                // it is the selected route. The id is what startSession later puts in the cast
                // intent.
                availableDevices.add(new CustomCastDevice(route.getId(), 2, route.getName(), route.isSelected()));
            }
        }
        castDevicesCallback.onSuccess(availableDevices);
    }

    @Override
    public String getThisDeviceText() {
        return getApaText(Store.isBrasil(context) ? "this_device_br" : "this_device");
    }

    @Override
    public boolean isEnableCast() {
        // Cast counts as enabled only if both checks pass: the Cast API is available on this
        // device, and the switch read from a second CastUtil class in another package is on.
        return  CastUtil.isCastApiAvailable(context)
                && com.alrarix.utils.player.CastUtil.isEnable();
    }

    @Override
    public void onSessionStarting(Session session) { }

    @Override
    public void onSessionStarted(Session session, String sessionId) {
        MediaRouter mediaRouter = MediaRouter.getInstance(context);
        requestAvailableCastDevices(mediaRouter);
    }

    @Override
    public void onSessionStartFailed(Session session, int error) { }

    @Override
    public void onSessionEnding(Session session) { }

    @Override
    public void onSessionEnded(Session session, int error) {
        MediaRouter mediaRouter = MediaRouter.getInstance(context);
        requestAvailableCastDevices(mediaRouter);
    }

    @Override
    public void onSessionResuming(Session session, String sessionId) { }

    @Override
    public void onSessionResumed(Session session, boolean wasSuspended) { }

    @Override
    public void onSessionResumeFailed(Session session, int error) { }

    @Override
    public void onSessionSuspended(Session session, int reason) { }

    @Override
    public boolean wasBluetoothPermissionAccepted() {
        return PersistentDataDiskUtility.getInstance().getUserAcceptBluetoothPermission(context);
    }

    @Override
    public boolean wasBluetoothPermissionDenied() {
        return PersistentDataDiskUtility.getInstance().getUserDenyBluetoothPermission(context);
    }

    @Override
    public long getLastTimestampBluetoothPermissionRequested() {
        return PersistentDataDiskUtility.getInstance().getLastTimestampBluetoothPermissionRequested(context);
    }

    private static void logConnectedDevices(List<BluetoothDevice> bondedDevices) {
    }
}
