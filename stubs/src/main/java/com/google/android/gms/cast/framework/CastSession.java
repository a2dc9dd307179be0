// Stand-in for the cast framework's CastSession (play-services-cast-framework 21.2.0), which talks to the device
// through Play services' cast service, absent on this host (see CastContext): a session on the stand-in device
// (castdevice.CastDeviceStandIn), whose CastDevice it gives. Its remote media client drives the device's receiver; its
// volume is the device's; the messages it sends on a namespace reach the device. Only the members the project's code
// uses.
package com.google.android.gms.cast.framework;

import android.content.Context;

import castdevice.CastDeviceStandIn;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class CastSession extends Session {
    private final CastDeviceStandIn device;
    private final RemoteMediaClient remoteMediaClient;
    private final Map<String, Cast.MessageReceivedCallback> messageCallbacks = new HashMap<>();

    CastSession(Context context, String category, String sessionId, CastDeviceStandIn device) {
        super(context, category, sessionId);
        this.device = device;
        remoteMediaClient = new RemoteMediaClient(device);
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return isConnected() ? remoteMediaClient : null;
    }

    public CastDevice getCastDevice() {
        return device.getCastDevice();
    }

    public double getVolume() {
        return device.getVolume();
    }

    public void setVolume(double volume) {
        if (isConnected()) device.setVolume(volume);
    }

    public PendingResult<Status> sendMessage(String namespace, String message) {
        if (!isConnected()) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.ERROR));
        }
        device.receive(namespace, message);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) {
        messageCallbacks.put(namespace, callback);
    }

    void disconnect(boolean stopReceiver) {
        setConnected(false);
        messageCallbacks.clear();
        remoteMediaClient.disconnect();
        if (stopReceiver) device.stop();
    }
}
