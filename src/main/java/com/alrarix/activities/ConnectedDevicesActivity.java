/*
 * Passive view of an MVP screen: onCreate binds the views, builds a ConnectedDevicesPresenter over
 * a ConnectedDevicesModel and forwards the lifecycle to it, and the presenter pushes state back
 * through the View setters. Bluetooth access goes in steps: an explanation dialog, then on accept
 * the system BLUETOOTH_CONNECT request. A grant makes the presenter request connected devices, and
 * a denial, once or for good, calls presenter.onPermissionDenied. A cast device click reaches the
 * presenter, which may end the screen through finishWithResult.
 */
package com.alrarix.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.CastDevicesAdapter;
import com.alrarix.interfaces.mvp.ConnectedDevicesMVP;
import com.alrarix.models.CustomCastDevice;
import com.alrarix.mvp.models.ConnectedDevicesModel;
import com.alrarix.presenter.ConnectedDevicesPresenter;
import com.alrarix.user_data_permissions.PermissionAlertType;
import com.alrarix.user_data_permissions.PermissionDialogFragment;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.PermissionUtil;

import java.util.List;

/**
 * Shows where audio is playing (this device, Bluetooth or a cast device) and lists the cast
 * devices to switch to. Started for result (15530) by PlayerActivity: choosing a cast device ends
 * with RESULT_OK, "connection_result" and "device_name".
 */
public class ConnectedDevicesActivity extends BaseActivity implements ConnectedDevicesMVP.View {

    /**
     * Request code of the system BLUETOOTH_CONNECT request, one above the 15530 that
     * PlayerActivity uses to start this screen.
     */
    private static final int BLUETOOTH_PERMISSION_REQUEST = 15531;

    private ConnectedDevicesMVP.Presenter presenter;
    private ImageView ivCurrentDevice;
    private TextView tvListeningIn;
    private TextView tvCurrentDevice;
    private TextView tvWarnMessage;
    private View llSelectDevice;
    private RecyclerView rvCastDevices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_devices);

        ivCurrentDevice = findViewById(R.id.iv_current_device);
        tvListeningIn = findViewById(R.id.tv_listening_in);
        tvCurrentDevice = findViewById(R.id.tv_current_device);
        tvWarnMessage = findViewById(R.id.tv_warn_message);
        llSelectDevice = findViewById(R.id.ll_select_device);
        rvCastDevices = findViewById(R.id.rv_cast_devices);
        rvCastDevices.setLayoutManager(new LinearLayoutManager(this));
        // Closing here sets no result, so the caller receives RESULT_CANCELED and no extras.
        findViewById(R.id.btn_close_devices).setOnClickListener(v -> finish());

        // The presenter is built only after every view is bound, since its onCreate may already
        // call the setters below.
        presenter = new ConnectedDevicesPresenter(this, new ConnectedDevicesModel(this), this);
        presenter.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onDestroy() {
        // Called before super.onDestroy; isChangingConfigurations lets the presenter tell a
        // rotation or other configuration change from the screen really closing.
        presenter.onDestroy(isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public void setDeviceName(String name, String secondaryText) {
        tvListeningIn.setText(name);
        tvCurrentDevice.setText(secondaryText);
    }

    @Override
    public void setChromeCastDeviceIcon(boolean activate) {
        // Only true changes the icon; false leaves whichever icon was set last.
        if (activate) {
            ivCurrentDevice.setImageResource(R.drawable.cast_device_chromecast_off);
        }
    }

    @Override
    public void setBluetoothDeviceIcon(boolean activate) {
        if (activate) {
            ivCurrentDevice.setImageResource(R.drawable.cast_device_bluetooth);
        }
    }

    @Override
    public void setMobileDeviceIcon(boolean activate) {
        if (activate) {
            ivCurrentDevice.setImageResource(R.drawable.cast_device_mobile);
        }
    }

    @Override
    public void setSelectDeviceVisible(boolean isVisible) {
        llSelectDevice.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Without isAnySelected (preview users) the list is shown but a click changes nothing; the
     * presenter ignores those clicks.
     */
    @Override
    public void setDeviceList(List<CustomCastDevice> list, Boolean isAnySelected) {
        // A new adapter on each call replaces the old list whole, and each row click is passed to
        // the presenter.
        rvCastDevices.setAdapter(new CastDevicesAdapter(list, presenter::onCastDeviceClick));
    }

    @Override
    public void finishWithResult(int requestCode, String deviceText) {
        Intent data = new Intent();
        // The requestCode argument travels under "connection_result" and the device's text under
        // "device_name"; RESULT_OK tells the caller a device was chosen.
        data.putExtra("connection_result", requestCode);
        data.putExtra("device_name", deviceText);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Explains the Bluetooth permission first; accepting it asks the system for it.
     */
    @Override
    public void requestBluetoothPermission() {
        PermissionDialogFragment dialog = PermissionDialogFragment.Companion.newInstance(PermissionAlertType.BLUETOOTH);
        // The activity is the dialog's listener, so the user's choice arrives in onAcceptClick or
        // onRejectClick.
        dialog.setListener(this);
        // Not cancelable, so back or an outside tap cannot close it without one of those two
        // answers.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), PermissionDialogFragment.getTAG());
    }

    @Override
    public void showWarnMessage(String text) {
        tvWarnMessage.setText(text);
        tvWarnMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestNativePermission() {
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older devices return here
        // with no request and no presenter call.
        if (Build.VERSION.SDK_INT < 31) {
            return;
        }
        requestPermissionIfNeeded(new PermissionUtil.PermissionListener() {
            @Override
            public int getRequestCode() {
                return BLUETOOTH_PERMISSION_REQUEST;
            }

            @Override
            public String getPermission() {
                return Manifest.permission.BLUETOOTH_CONNECT;
            }

            @Override
            public void onPermissionGranted() {
                presenter.requestConnectedDevices();
            }

            @Override
            public void onPermissionDenied() {
                presenter.onPermissionDenied();
            }

            @Override
            public void onPermissionDeniedForever() {
                presenter.onPermissionDenied();
            }
        }, null);
    }

    @Override
    public void setupBluetoothPermissionDenied(String title, String message) {
        // Reuses the device name fields for the denial title and message, with the phone icon.
        setDeviceName(title, message);
        setMobileDeviceIcon(true);
    }

    @Override
    public void onAcceptClick(@NonNull DialogFragment dialog) {
        dialog.dismiss();
        // The dialog is dismissed and the presenter told of the acceptance before the system
        // request starts.
        presenter.onPermissionWasAccepted();
        requestNativePermission();
    }

    @Override
    public void onRejectClick(@NonNull DialogFragment dialog) {
        dialog.dismiss();
        presenter.onPermissionRejected();
    }
}
