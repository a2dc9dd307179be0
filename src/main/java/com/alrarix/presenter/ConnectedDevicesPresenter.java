/*
 * Feeds the "listening in" device picker from cast devices and connected Bluetooth devices.
 * requestConnectedDevices runs on resume and on every Bluetooth change. On API 31 and later it
 * first checks the runtime Bluetooth permission, and without it hides device selection and starts
 * the permission flow. Otherwise configBluetooth lists cast devices and then checks Bluetooth, and
 * the label and icon end up showing the active cast device, the connected Bluetooth devices or
 * this device. Permission answers are persisted in the model and decide whether to ask again, and
 * cast clicks start or stop sessions.
 */
package com.alrarix.presenter;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alrarix.interfaces.mvp.ConnectedDevicesMVP;
import com.alrarix.models.CustomCastDevice;
import com.fenrofen.utils.ContextExtensionKt;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConnectedDevicesPresenter implements ConnectedDevicesMVP.Presenter {

    private final ConnectedDevicesMVP.View view;
    private final ConnectedDevicesMVP.Model model;
    private final AppCompatActivity context;

    public ConnectedDevicesPresenter(ConnectedDevicesMVP.View view,
                                     ConnectedDevicesMVP.Model model,
                                     AppCompatActivity context) {
        this.view = view;
        this.model = model;
        this.context = context;
    }

    @Override
    public void onCreate() {
        view.setDeviceName(model.getListeningInText(true), model.getThisDeviceText());
    }

    @Override
    public void onResume() {
        requestConnectedDevices();
    }

    @Override
    public void onBluetoothConnectionChange(String event) {
        requestConnectedDevices();
    }

    @Override
    public void onPermissionDenied() {
        view.setupBluetoothPermissionDenied(
                model.getDefaultDeviceConnected(),
                model.getThisDeviceText()
        );
    }

    @Override
    public void onPermissionRejected() {
        model.saveBluetoothPermissionRequest();
        view.setupBluetoothPermissionDenied(
                model.getDefaultDeviceConnected(),
                model.getThisDeviceText()
        );
    }

    @Override
    public void onPermissionWasAccepted() {
        model.saveBluetoothPermissionAccepted();
    }

    @Override
    public void requestConnectedDevices() {
        // Android 12 (API 31) made Bluetooth connection a runtime permission; older versions skip
        // the check.
        if (Build.VERSION.SDK_INT >= 31) {
            if (isNativePermissionGranted()) {
                configBluetooth();
            } else {
                view.setSelectDeviceVisible(false);
                checkBluetoothPermission();
            }
        } else {
            configBluetooth();
        }
    }

    /**
     * Lint is suppressed because every call site sits behind an SDK_INT >= 31 check.
     */
    @SuppressLint("NewApi")
    private boolean isNativePermissionGranted() {
        return ContextExtensionKt.getHasBluetoothPermission(context);
    }

    private void configBluetooth() {
        if (model.isEnableCast()) {
            // Offline, cast devices are not requested; only Bluetooth is checked and a warning is
            // shown.
            if (model.isOffline()) {
                checkBluetoothPermission();
                view.showWarnMessage(model.getApaText("cast_offline_warn"));
            } else {
                // Preview users still get the list, but setDeviceList receives false and
                // onCastDeviceClick ignores their clicks.
                if (model.isPreview()) {
                    view.setSelectDeviceVisible(true);
                    view.showWarnMessage(model.getApaText("cast_preview_warn"));
                }

                model.requestAvailableCastDevices(response -> {

                    // With an active cast device, the label shows its name and the list swaps it
                    // for a "this device" entry at the front. [A, B active] becomes [this device,
                    // A], offering a way back to the phone. Removal is by object, so the earlier
                    // insert does not shift it.
                    CustomCastDevice activeDevice = findActiveCastDevice(response);
                    if (activeDevice != null) {
                        view.setDeviceName(model.getListeningInText(false), activeDevice.getName());
                        view.setChromeCastDeviceIcon(true);
                        response.add(0, new CustomCastDevice(
                                0,
                                model.getApaText("this_device"),
                                false
                        ));
                        response.remove(activeDevice);
                    }

                    view.setDeviceList(response, !model.isPreview());
                    // The selector is shown only when at least one entry remains.
                    view.setSelectDeviceVisible(!response.isEmpty());
                    // Bluetooth is checked only with no active cast device, so the cast label is
                    // not overwritten.
                    if (activeDevice == null) {
                        checkBluetoothPermission();
                    }
                });
            }
        } else {
            view.setSelectDeviceVisible(false);
            checkBluetoothPermission();
        }
    }

    @Nullable
    private static CustomCastDevice findActiveCastDevice(@NonNull List<CustomCastDevice> response) {
        for (CustomCastDevice device : response) {
            if (device.isActive()) {
                return device;
            }
        }
        return null;
    }

    private void checkBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= 31) {
            // If permission was accepted before but is no longer granted, the system dialog is
            // requested directly. A user who never accepted sees either the app's own alert or the
            // denied state, as shouldShowBluetoothAlert decides.
            if (model.wasBluetoothPermissionAccepted()) {
                if (isNativePermissionGranted()) {
                    requestConnectedBluetoothDevices();
                } else {
                    view.requestNativePermission();
                }
            } else {
                if (isNativePermissionGranted()) {
                    requestConnectedBluetoothDevices();
                    requestConnectedBluetoothDevices();
                } else {
                    if (shouldShowBluetoothAlert()) {
                        view.requestBluetoothPermission();
                    } else {
                        view.setupBluetoothPermissionDenied(
                                model.getDefaultDeviceConnected(),
                                model.getThisDeviceText()
                        );
                    }
                }
            }
        } else {
            requestConnectedBluetoothDevices();
        }
    }

    private boolean shouldShowBluetoothAlert() {
        // True when the permission was never denied, or when it was and more whole days than the
        // model's threshold have passed since the last request. toDays truncates: 3.5 days with a
        // threshold of 3 gives 3 > 3, false, so the alert waits until day 4.
        long lastTimestamp = model.getLastTimestampBluetoothPermissionRequested();
        long timestampNow = System.currentTimeMillis();
        long timeWithoutOpeningSettings =
                TimeUnit.MILLISECONDS.toDays(timestampNow - lastTimestamp);
        return (model.wasBluetoothPermissionDenied()
                && timeWithoutOpeningSettings > model.getTimeToRequestBluetoothPermission())
                || !model.wasBluetoothPermissionDenied();
    }

    private void requestConnectedBluetoothDevices() {
        model.requestConnectedBluetoothDevices(list -> {
            // No devices shows this device with the mobile icon, one shows its name, and more than
            // one shows the multiple-devices text.
            if (!list.isEmpty()) {
                view.setBluetoothDeviceIcon(true);
                if (list.size() > 1) {
                    view.setDeviceName(
                            model.getListeningInText(false),
                            model.getApaText("multiple_devices")
                    );
                } else {
                    view.setDeviceName(
                            model.getListeningInText(false),
                            list.get(0).getName()
                    );
                }
            } else {
                view.setDeviceName(model.getListeningInText(true), model.getThisDeviceText());
                view.setMobileDeviceIcon(true);
            }
        });
    }

    @Override
    public void onCastDeviceClick(CustomCastDevice currentCastDevice) {
        // Preview users cannot switch devices.
        if (model.isPreview()) {
            return;
        }
        // A click on an inactive type-2 device stops the current session, starts one on it and
        // finishes with its name. A click on the active one does nothing, type 0 only stops the
        // session, and other types are ignored.
        if (currentCastDevice.getCastDeviceType() == 2) {
            if (!currentCastDevice.isActive()) {
                model.stopSession();
                model.startSession(currentCastDevice);

                view.finishWithResult(1, currentCastDevice.getName());
            }
        } else if (currentCastDevice.getCastDeviceType() == 0) {
            model.stopSession();
        }
    }

    @Override
    public void onDestroy(boolean isConfigChange) {
        // Only pending requests are cancelled, whether or not this is a configuration change.
        model.cancelPendingRequests();
    }
}
