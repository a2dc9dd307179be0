/*
 * Builds a blocking dialog whose message and button text come from ApaManager's metadata, under
 * the RESTRICTED_APP key and "title_btn_aceptar". onCreate makes it non-cancelable and retained
 * across configuration changes. onViewCreated fills in the texts, sets the fonts and wires the
 * button to dismiss the dialog and then run buttonListener, which is inherited from
 * HomeAbstractDialogFragment.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.DialogConfig;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

/**
 * Tells the user that the app cannot run on this device (no Play Services and no DRM). It cannot be
 * dismissed by the user; its only button runs the listener the host sets, which closes the app.
 */
public class RestrictedAppDialogFragment extends HomeAbstractDialogFragment {

    /**
     * The fully qualified class name, usable as the tag when the dialog is shown.
     */
    public static final String TAG = RestrictedAppDialogFragment.class.getName();

    @Override
    public String getDialogId() {
        // The same constant also serves as the metadata key of the message text.
        return DialogConfig.Type.RESTRICTED_APP;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close it, so the button is the only way out.
        setCancelable(false);
        // The same instance survives a configuration change, so fields set on it by the host, such
        // as the listener, are kept.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.restricted_app_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView txtMessage = view.findViewById(R.id.msg_dialog);
        Button btnAccept = view.findViewById(R.id.accept);
        txtMessage.setText(ApaManager.getInstance().getMetadata().getString(DialogConfig.Type.RESTRICTED_APP));
        btnAccept.setText(ApaManager.getInstance().getMetadata().getString("title_btn_aceptar"));

        // Dismisses before notifying, so the dialog is gone before the listener runs; with a null
        // listener the click only dismisses.
        btnAccept.setOnClickListener(v -> {
            dismiss();
            if (buttonListener != null) {
                buttonListener.onClickButton();
            }
        });

        // The message uses the regular weight and the button the bold weight.
        TextViewFunctions.setAmxTypeface(getContext(), txtMessage, "regular");
        TextViewFunctions.setAmxTypeface(getContext(), btnAccept, "bold");
    }
}
