// Stand-in for the Waze audio SDK's WazeSdk (com.waze.sdk, imported by com.sollevel.sdk under its own
// package), which no registry serves. The SDK talks to an installed Waze app; none can be reached here, so
// no instance is ever connected and sInstance stays empty. Registered UI widgets are kept for it.
package com.sollevel.sdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WazeSdk {
    public static WeakReference<WazeSdk> sInstance;

    private static final List<WeakReference<SdkUiWidget>> sUiWidgets = new ArrayList<>();

    private boolean mConnected;

    public interface SdkUiWidget {
        void onConnected();

        void onDisconnected(int reason);

        void onInstructionDistanceUpdated(String distance, int seconds);

        void onInstructionUpdated(WazeSdkConstants.WazeInstructions instruction);

        void onNavigationStatusChanged(boolean isNavigating);

        void onRoundaboutExitUpdated(int exitNumber);

        void onStreetNameChanged(String streetName);

        void onTrafficSideUpdated(boolean isLeftHandTraffic);
    }

    public static void registerUiWidget(SdkUiWidget widget) {
        sUiWidgets.add(new WeakReference<>(widget));
        if (sInstance != null && sInstance.get() != null && sInstance.get().isConnected()) {
            widget.onConnected();
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void sendStats(WazeSdkUtils.WazeStats stats) {
        if (!mConnected) {
            throw new IllegalStateException("Waze is not connected");
        }
    }

    public void openWaze() {
        if (!mConnected) {
            throw new IllegalStateException("Waze is not connected");
        }
    }
}
