// Stand-in for the Waze audio SDK's WazeSdkCallback (com.waze.sdk), which no registry serves: what the app is
// told when the link to Waze comes up or goes down.
package com.waze.sdk;

public interface WazeSdkCallback {
    void onConnected();

    void onDisconnected(int reason);
}
