/*
 * Shows cast targets in a RecyclerView, one row per CustomCastDevice, each row showing the
 * device's name, its active state and a leading icon chosen by device type. Tapping the name
 * passes that device to the callback's onSuccess. The list is kept as passed, so counts and
 * bindings reflect the caller's list at the moment the RecyclerView asks.
 */
package com.alrarix.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.CustomCastDevice;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

import java.util.List;

public class CastDevicesAdapter extends RecyclerView.Adapter<CastDevicesAdapter.DevicesViewHolder> {

    private final GenericCallback<CustomCastDevice> callback;
    @NonNull
    private final List<CustomCastDevice> devices;

    public CastDevicesAdapter(@NonNull List<CustomCastDevice> devices, GenericCallback<CustomCastDevice> callback) {
        this.devices = devices;
        this.callback = callback;
    }

    /**
     * Type codes 1 to 4 map to dedicated vector icons, and any other code gets the mobile icon.
     * The icons are built against the application context's resources and theme.
     */
    private Drawable getCastDeviceIcon(int deviceType) {
        Context ctx = MyApplication.getAppContext();
        Resources resources = ctx.getResources();
        Resources.Theme theme = ctx.getTheme();
        Drawable drawable;

        switch (deviceType) {
            // AirPlay
            case 1:
                drawable = VectorDrawableCompat.create(resources, R.drawable.cast_device_airplay, theme);
                break;
            // Chromecast
            case 2:
                drawable = VectorDrawableCompat.create(resources, R.drawable.cast_device_chromecast_off, theme);
                break;
            // streaming device
            case 3:
                drawable = VectorDrawableCompat.create(resources, R.drawable.cast_device_streaming, theme);
                break;
            // Bluetooth
            case 4:
                drawable = VectorDrawableCompat.create(resources, R.drawable.cast_device_bluetooth, theme);
                break;
            default:
                drawable = VectorDrawableCompat.create(resources, R.drawable.cast_device_mobile, theme);
                break;
        }

        return drawable;
    }

    @Override
    public void onBindViewHolder(@NonNull DevicesViewHolder holder, int position) {
        CustomCastDevice device = devices.get(position);

        holder.name.setText(device.getName());

        // The listener is set on every bind and captures this row's device, so a recycled row
        // never reports the device it showed before. A null callback makes taps do nothing.
        holder.name.setOnClickListener(v -> {
            if (callback != null) {
                callback.onSuccess(device);
            }
        });
        // The activated flag lets the row's background or text selector mark the currently active
        // device.
        holder.name.setActivated(device.isActive());
        Drawable icon = getCastDeviceIcon(device.getCastDeviceType());
        // The icon goes on the left at its intrinsic size. It replaces any icon left from a
        // recycled row; the other three slots are cleared.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    @NonNull
    @Override
    public DevicesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cast_device_item, parent, false);

        return new DevicesViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * The name TextView is the row's only bound view; it holds the text, the icon and the click
     * handler.
     */
    public static class DevicesViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public DevicesViewHolder(@NonNull View item) {
            super(item);
            name = item.findViewById(R.id.device_name);
        }
    }
}
