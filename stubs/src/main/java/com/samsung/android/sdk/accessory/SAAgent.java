// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SAAgent), which no registry
// serves: a service that looks for accessory peers; without the accessory framework no device is connected.
package com.samsung.android.sdk.accessory;

import android.app.Service;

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

    protected void findPeerAgents() {
        onFindPeerAgentsResponse(null, FINDPEER_DEVICE_NOT_CONNECTED);
    }

    protected void requestServiceConnection(SAPeerAgent peerAgent) {
        onError(peerAgent, "No accessory device is connected", ERROR_CONNECTION_INVALID_PARAM);
    }

    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        onError(peerAgent, "No accessory device is connected", ERROR_CONNECTION_INVALID_PARAM);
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
