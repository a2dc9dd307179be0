// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SAAgent), which no registry
// serves: a service that talks to accessory peers. The peer is the watch a test's or driver's own call
// connects (SAPeerAgent.connect); an agent started for its connection request is asked to accept it, and
// one whose profile the watch asks for finds it. A connection gives the agent a socket of its socket class.
package com.samsung.android.sdk.accessory;

import android.app.Service;
import android.content.Intent;

import java.lang.reflect.Constructor;

public abstract class SAAgent extends Service {
    public static final int PEER_AGENT_FOUND = 0;
    public static final int FINDPEER_DEVICE_NOT_CONNECTED = 1281;
    public static final int FINDPEER_SERVICE_NOT_FOUND = 1282;
    public static final int CONNECTION_SUCCESS = 0;
    public static final int CONNECTION_ALREADY_EXIST = 1029;
    public static final int CONNECTION_DUPLICATE_REQUEST = 1040;
    public static final int PEER_AGENT_AVAILABLE = 1;
    public static final int PEER_AGENT_UNAVAILABLE = 2;
    public static final int ERROR_CONNECTION_INVALID_PARAM = 1538;

    private final String name;
    private final Class<? extends SASocket> socketClass;

    protected SAAgent(String name, Class<? extends SASocket> socketClass) {
        this.name = name;
        this.socketClass = socketClass;
    }

    /** Started for the connected watch's request (ServiceConnectionIndicationBroadcastReceiver): asked to accept it. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SAPeerAgent watch = SAPeerAgent.connected;
        if (intent != null && ServiceConnectionIndicationBroadcastReceiver.ACTION.equals(intent.getAction())
                && watch != null && watch.socket == null && getClass().getName().equals(watch.agent)) {
            onServiceConnectionRequested(watch);
        }
        return START_NOT_STICKY;
    }

    protected void findPeerAgents() {
        SAPeerAgent watch = SAPeerAgent.connected;
        if (watch == null) {
            onFindPeerAgentsResponse(null, FINDPEER_DEVICE_NOT_CONNECTED);
        } else if (!getClass().getName().equals(watch.agent)) {
            onFindPeerAgentsResponse(null, FINDPEER_SERVICE_NOT_FOUND);
        } else {
            onFindPeerAgentsResponse(new SAPeerAgent[]{watch}, PEER_AGENT_FOUND);
        }
    }

    protected void requestServiceConnection(SAPeerAgent peerAgent) {
        acceptServiceConnectionRequest(peerAgent);
    }

    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        if (peerAgent == null || peerAgent != SAPeerAgent.connected) {
            onError(peerAgent, "No accessory device is connected", ERROR_CONNECTION_INVALID_PARAM);
        } else if (peerAgent.socket != null) {
            onServiceConnectionResponse(peerAgent, peerAgent.socket, CONNECTION_ALREADY_EXIST);
        } else {
            SASocket socket = newSocket();
            socket.peer = peerAgent;
            peerAgent.socket = socket;
            onServiceConnectionResponse(peerAgent, socket, CONNECTION_SUCCESS);
        }
    }

    /** A socket of the agent's socket class (an inner class of the agent takes the agent). */
    private SASocket newSocket() {
        try {
            Constructor<?> constructor = socketClass.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            return (SASocket) (constructor.getParameterCount() == 0 ? constructor.newInstance() : constructor.newInstance(this));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name + " can't make its socket", e);
        }
    }

    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
    }

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
    }

    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
    }

    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
    }

    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
    }
}
