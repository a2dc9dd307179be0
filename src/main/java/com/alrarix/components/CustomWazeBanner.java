/*
 * A Waze navigation bar whose visibility depends on an enable flag, the Waze connection, an in-car
 * Bluetooth connection and a user-closed flag. Every visibility request passes through
 * setVisibility, which forces GONE until setWazeConnected enables the banner.
 */
package com.alrarix.components;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.waze.sdk.WazeNavigationBar;

import org.jetbrains.annotations.NotNull;

public class CustomWazeBanner extends WazeNavigationBar {

    private boolean bluetoothConnected;
    private boolean wazeConnected;
    /**
     * Static, so one close by the user hides every banner, and any banner becoming visible clears
     * the flag for all of them.
     */
    public static boolean isClosedByUser;
    private boolean isEnableWaze;

    public CustomWazeBanner(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWazeBanner(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomWazeBanner(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isInCarDevice(BluetoothDevice connectionDevice) {
        return super.isInCarDevice(connectionDevice);
    }

    @Override
    public boolean onBluetoothDeviceConnected(BluetoothDevice device, boolean isInCarDevice) {
        // Records only whether the device is in-car, which setWazeConnected counts as a reason to
        // show.
        bluetoothConnected = isInCarDevice;
        return super.onBluetoothDeviceConnected(device, isInCarDevice);
    }

    @Override
    public void onBluetoothDeviceDisconnected(@NotNull BluetoothDevice device, boolean inCarDevice) {
        super.onBluetoothDeviceDisconnected(device, inCarDevice);
        bluetoothConnected = false;
    }

    @Override
    public void onBluetoothDetectionStarted() {
        // Here visibility follows the Waze connection and the user close, and super is not called.
        setVisibility(wazeConnected && !isClosedByUser ? VISIBLE : GONE);
    }

    @Override
    public void onInstructionDistanceUpdated(@NotNull String distance, int resId) {
        super.onInstructionDistanceUpdated(distance, resId);
        setVisibility(wazeConnected && !isClosedByUser ? VISIBLE : GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        if(isEnableWaze) {
            super.setVisibility(visibility);
            if(visibility == View.VISIBLE){
                isClosedByUser = false;
            }
        } else{
            super.setVisibility(GONE);
        }
    }

    public void setWazeConnected(boolean isConnected, boolean isEnableWaze) {
        this.isEnableWaze = isEnableWaze;
        this.wazeConnected = isConnected;
        // The banner hides only when neither Waze nor an in-car device is connected, or the user
        // closed it; with Waze disconnected but an in-car device connected it still requests
        // VISIBLE.
        boolean show = !isConnected && !bluetoothConnected;
        if(show || isClosedByUser) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
