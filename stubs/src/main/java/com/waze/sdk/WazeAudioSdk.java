// Stand-in for the Waze audio SDK's WazeAudioSdk (com.waze.sdk), which no registry serves. The SDK binds to
// the installed Waze app; here (see WazeSdk) an instance connects, once its bind is answered on the main
// thread, when Waze is installed and navigating, and then tells its callback; otherwise it never connects.
package com.waze.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WazeAudioSdk extends WazeSdk {
    private final WazeAudioSdkSettings settings;
    private final WazeSdkCallback callback;

    private WazeAudioSdk(Context context, WazeAudioSdkSettings settings, WazeSdkCallback callback) {
        super(context);
        this.settings = settings;
        this.callback = callback;
    }

    public static WazeAudioSdk init(Context context, WazeAudioSdkSettings settings, WazeSdkCallback callback) {
        WazeAudioSdk sdk = new WazeAudioSdk(context, settings, callback);
        if (WazeSdkUtils.getWazeBuildnumber(context) != null && wazeNavigation != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                sdk.connected();
                callback.onConnected();
            });
        }
        return sdk;
    }

    /** Closes the link to Waze, if it is up. */
    public void disconnect() {
        if (isConnected()) {
            disconnected();
            callback.onDisconnected(0);
        }
    }
}
