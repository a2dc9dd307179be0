// Stand-in for the Waze audio SDK's WazeSdk (com.waze.sdk), which no registry serves. The SDK links the app
// to the Waze app on the device; here that other app is a state of the stand-in: Waze counts as installed
// when the device has its package, and as navigating while wazeNavigation holds what it shows (null: not
// navigating), which only a test's or a driver's own call sets. While Waze navigates, an instance the app
// starts connects (WazeAudioSdk), becomes sInstance and hands the registered UI widgets that navigation.
package com.waze.sdk;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WazeSdk {
    public static WeakReference<WazeSdk> sInstance;

    /** What the Waze app shows while it navigates; null while it does not. */
    public static Navigation wazeNavigation;

    private static final List<WeakReference<SdkUiWidget>> sUiWidgets = new ArrayList<>();

    /** The connected instance, held as the system holds the link to Waze's service while it is bound. */
    private static WazeSdk sConnected;

    protected final Context context;
    private boolean mConnected;

    protected WazeSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static final class Navigation {
        final String streetName;
        final String distance;
        final WazeSdkConstants.WazeInstructions instruction;

        public Navigation(String streetName, String distance, WazeSdkConstants.WazeInstructions instruction) {
            this.streetName = streetName;
            this.distance = distance;
            this.instruction = instruction;
        }
    }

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
            handNavigation(widget);
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** The link to Waze is up: this instance is the app's, and each widget gets the navigation. */
    protected void connected() {
        mConnected = true;
        sConnected = this;
        sInstance = new WeakReference<>(this);
        for (SdkUiWidget widget : widgets()) {
            widget.onConnected();
            handNavigation(widget);
        }
    }

    /** The link is closed: the widgets are told, with reason 0 (closed by the app). */
    protected void disconnected() {
        mConnected = false;
        sConnected = null;
        for (SdkUiWidget widget : widgets()) {
            widget.onDisconnected(0);
        }
    }

    private static List<SdkUiWidget> widgets() {
        List<SdkUiWidget> widgets = new ArrayList<>();
        for (WeakReference<SdkUiWidget> widget : sUiWidgets) {
            if (widget.get() != null) widgets.add(widget.get());
        }
        return widgets;
    }

    private static void handNavigation(SdkUiWidget widget) {
        Navigation navigation = wazeNavigation;
        widget.onNavigationStatusChanged(navigation != null);
        if (navigation != null) {
            widget.onStreetNameChanged(navigation.streetName);
            widget.onInstructionUpdated(navigation.instruction);
            widget.onInstructionDistanceUpdated(navigation.distance, 0);
        }
    }

    public void sendStats(WazeSdkUtils.WazeStats stats) {
        if (!mConnected) {
            throw new IllegalStateException("Waze is not connected");
        }
    }

    /** Brings the Waze app to the front. */
    public void openWaze() {
        if (!mConnected) {
            throw new IllegalStateException("Waze is not connected");
        }
        Intent waze = context.getPackageManager().getLaunchIntentForPackage(WazeSdkUtils.WAZE_PACKAGE);
        if (waze != null) {
            context.startActivity(waze.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
