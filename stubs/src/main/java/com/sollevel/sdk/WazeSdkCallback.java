// Stand-in for the Waze audio SDK's WazeSdkCallback (com.waze.sdk, imported by com.sollevel.sdk under its
// own package), which no registry serves: what the app is told when the link to Waze comes up or goes down.
package com.sollevel.sdk;

public interface WazeSdkCallback {
    void onConnected();

    void onDisconnected(int reason);
}
