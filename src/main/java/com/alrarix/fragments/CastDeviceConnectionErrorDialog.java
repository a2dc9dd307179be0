/*
 * Shows an error dialog saying a cast device could not be connected, filling a label template from
 * ApaManager metadata with the device name. The name comes from the constructor or from the saved
 * bundle, and update can swap it while the dialog is shown.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.lib.R;

public class CastDeviceConnectionErrorDialog extends HomeAbstractDialogFragment {

    private String castName;
    private TextView label;

    public CastDeviceConnectionErrorDialog() {
    }

    public CastDeviceConnectionErrorDialog(String castName) {
        this.castName = castName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Reads the bundle only when no name is already set, since a retained instance still holds
        // its field.
        if (castName == null && savedInstanceState != null) {
            castName = savedInstanceState.getString("castName");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("castName", castName);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        label = v.findViewById(R.id.label_text);

        // castName is passed as the single format argument to the metadata template.
        String error = String.format(ApaManager.getInstance().getMetadata().getString("cast_error_label"), castName);
        label.setText(error);

        v.findViewById(R.id.btn_accept).setOnClickListener(view -> dismiss());
    }

    /**
     * Works only after onViewCreated has run, because label is assigned there.
     */
    public void update(String castName) {
        this.castName = castName;
        String error = String.format(ApaManager.getInstance().getMetadata().getString("cast_error_label"), castName);
        label.setText(error);
    }

    @Override
    public String getDialogId() {
        // Uses the simple class name, so every instance shares one id.
        return this.getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cast_session_start_failed, container, false);
    }
}
