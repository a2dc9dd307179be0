/*
 * A titleless two-button dialog: the positive button reports true and the negative button reports
 * false to an optional GenericCallback, and each then dismisses the dialog.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.GenericCallback;
import com.draralor.imk.lib.R;

public class RateUsDialogFragment extends AbstractDialogFragment {

    /**
     * Set through setCallback and may be null, in which case a button press only dismisses the
     * dialog.
     */
    private GenericCallback<Boolean> callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.LogOutDialog);
    }

    public static RateUsDialogFragment newInstance(){
        return new RateUsDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rate_us_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback runs before dismiss, so the listener gets the answer while the dialog is
        // still shown.
        view.findViewById(R.id.rate_us_positive).setOnClickListener(v -> {
            if (callback != null) {
                callback.onSuccess(true);
            }
            dismiss();
        });

        view.findViewById(R.id.rate_us_negative).setOnClickListener(v -> {
            if (callback != null) {
                callback.onSuccess(false);
            }
            dismiss();
        });
    }

    /**
     * Held only in this field and not in the arguments, so a dialog the system recreates has no
     * callback until this is called again.
     */
    public void setCallback(GenericCallback<Boolean> callback) {
        this.callback = callback;
    }
}
