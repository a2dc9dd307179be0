// Stand-in for the Waze audio SDK's WazeAudioSdk (com.waze.sdk, imported by com.sollevel.sdk under its own
// package), which no registry serves. The SDK binds to an installed Waze app; none can be reached here, so
// init gives an instance that never connects and never calls its callback (see WazeSdk).
package com.sollevel.sdk;

import android.content.Context;

public class WazeAudioSdk extends WazeSdk {
    private final WazeAudioSdkSettings settings;
    private final WazeSdkCallback callback;

    private WazeAudioSdk(WazeAudioSdkSettings settings, WazeSdkCallback callback) {
        this.settings = settings;
        this.callback = callback;
    }

    public static WazeAudioSdk init(Context context, WazeAudioSdkSettings settings, WazeSdkCallback callback) {
        return new WazeAudioSdk(settings, callback);
    }

    /** Nothing is connected, so there is no link to close. */
    public void disconnect() {
    }
}
