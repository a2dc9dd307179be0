// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SASocket), which no registry
// serves: a socket to a peer; without the accessory framework none is ever connected.
package com.samsung.android.sdk.accessory;

import java.io.IOException;

public abstract class SASocket {
    private final String name;
    private boolean connected;

    protected SASocket(String name) {
        this.name = name;
    }

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);

    public boolean isConnected() {
        return connected;
    }

    public void send(int channelId, byte[] data) throws IOException {
        if (!connected) {
            throw new IOException("Socket " + name + " is not connected");
        }
    }

    public void close() {
        connected = false;
    }
}
