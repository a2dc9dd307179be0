// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SASocket), which no registry
// serves: an agent's connection to a watch (SAPeerAgent), made when the agent accepts or requests it; what
// it sends goes to the watch's received messages.
package com.samsung.android.sdk.accessory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class SASocket {
    private final String name;
    /** The connected watch; null once closed. */
    SAPeerAgent peer;

    protected SASocket(String name) {
        this.name = name;
    }

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);

    public boolean isConnected() {
        return peer != null;
    }

    public void send(int channelId, byte[] data) throws IOException {
        if (peer == null) {
            throw new IOException("Socket " + name + " is not connected");
        }
        peer.received.add(new String(data, StandardCharsets.UTF_8));
    }

    public void close() {
        if (peer != null) {
            peer.socket = null;
            peer = null;
        }
    }
}
