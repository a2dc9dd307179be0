/*
 * Declares the contract for a screen that picks the device to play on: Bluetooth devices connected
 * to the phone and cast devices available to it. The Model requests both lists through callbacks,
 * starts and stops cast sessions, and stores when Bluetooth permission was requested, accepted or
 * denied. The View shows the current device, the list and permission prompts and returns a result
 * through finishWithResult; it also extends PermissionDialogFragment.RejectDialogListener.
 */
package com.alrarix.interfaces.mvp;

import android.bluetooth.BluetoothDevice;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.CustomCastDevice;
import com.alrarix.user_data_permissions.PermissionDialogFragment;

import java.util.List;

public interface ConnectedDevicesMVP {

    interface View extends PermissionDialogFragment.RejectDialogListener {

        void setDeviceName(String name, String secondaryText);

        void setChromeCastDeviceIcon(boolean activate);

        void setBluetoothDeviceIcon(boolean activate);

        void setMobileDeviceIcon(boolean activate);

        void setSelectDeviceVisible(boolean isVisible);

        /**
         * isAnySelected is a boxed Boolean, so it can be null as well as true or false.
         */
        void setDeviceList(List<CustomCastDevice> list, Boolean isAnySelected);

        void finishWithResult(int requestCode, String deviceText);

        void requestBluetoothPermission();

        void showWarnMessage(String text);

        void requestNativePermission();

        void setupBluetoothPermissionDenied(String title, String message);

    }

    interface Model extends BaseMVP.Model {

        void requestConnectedBluetoothDevices(GenericCallback<List<BluetoothDevice>> listener);

        /**
         * Returns a long timestamp while getTimeToRequestBluetoothPermission returns an int
         * interval; comparing them requires the units the implementation uses for both.
         */
        long getLastTimestampBluetoothPermissionRequested();

        void saveBluetoothPermissionRequest();

        void saveBluetoothPermissionAccepted();

        boolean wasBluetoothPermissionDenied();

        boolean wasBluetoothPermissionAccepted();

        int getTimeToRequestBluetoothPermission();

        String getDefaultDeviceConnected();

        String getThisDeviceText();

        String getListeningInText(boolean showBluetooth);

        void requestAvailableCastDevices(GenericCallback<List<CustomCastDevice>> listener);

        void startSession(CustomCastDevice device);

        void stopSession();

        boolean isEnableCast();
    }

    interface Presenter {

        void onCreate();

        void onResume();

        void requestConnectedDevices();

        void onCastDeviceClick(CustomCastDevice device);

        /**
         * Receives the Bluetooth device name after a connection change.
         */
        void onBluetoothConnectionChange(String bluetoothDeviceName);

        void onPermissionWasAccepted();

        void onPermissionRejected();

        void onPermissionDenied();

        /**
         * changingConfiguration tells a recreation of the screen apart from a final destroy.
         */
        void onDestroy(boolean changingConfiguration);
    }

}
