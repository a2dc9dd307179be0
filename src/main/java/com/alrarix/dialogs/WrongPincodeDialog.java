/*
 * Shows a single message with an accept button that closes the dialog. newInstance stores the
 * message in the fragment arguments, and onViewCreated reads it from there into the text view.
 */
package com.alrarix.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draralor.imk.lib.R;

/**
 * Tells that a redeemed pin code was refused, with the message the server gave for it.
 */
public class WrongPincodeDialog extends PersistingDialogFragment {

    public static final String TAG = WrongPincodeDialog.class.getSimpleName();

    private static final String ARG_MESSAGE = "message";

    /**
     * Keeping the message in the arguments rather than in a field lets it survive when the system
     * recreates the fragment.
     */
    public static WrongPincodeDialog newInstance(String message) {
        WrongPincodeDialog dialog = new WrongPincodeDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_wrong_pincode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView message = view.findViewById(R.id.dialog_wrong_pincode_message);
        // Without arguments, as when the dialog is built without newInstance, the text stays as
        // the layout defines it.
        if (getArguments() != null) {
            message.setText(getArguments().getString(ARG_MESSAGE));
        }
        view.findViewById(R.id.dialog_wrong_pincode_accept).setOnClickListener(v -> dismiss());
    }
}
