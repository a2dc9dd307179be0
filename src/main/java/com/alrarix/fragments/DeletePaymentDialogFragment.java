/*
 * Confirmation dialog for deleting a payment method, built from the delete_all_dialog layout with
 * its message set from the msg_confirm_delete_payment text key. The accept is reported through the
 * inherited buttonListener.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ApaTextView;
import com.alrarix.models.DialogConfig;
import com.draralor.imk.lib.R;

/**
 * Asks the user to confirm the removal of a payment method. Accepting closes the dialog and calls
 * the button listener; cancelling only closes it.
 */
public class DeletePaymentDialogFragment extends HomeAbstractDialogFragment {

    public static final String TAG = "com.alrarix.fragments.DeletePaymentDialogFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.delete_all_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        ApaTextView txtMessage = v.findViewById(R.id.msg_dialog);
        txtMessage.setApaText("msg_confirm_delete_payment");

        v.findViewById(R.id.accept).setOnClickListener(view -> {
            // The dialog closes before the listener runs, so the listener's work happens with the
            // dialog already gone. With no listener set, accept just closes it.
            dismiss();
            if (buttonListener != null)
                buttonListener.onClickButton();
        });
        v.findViewById(R.id.cancel).setOnClickListener(view -> dismiss());
    }

    /**
     * The id is the DialogConfig delete-payment type, the same kind of constant
     * MsisdnDialogFragment returns for its own type.
     */
    @Override
    public String getDialogId() {
        return DialogConfig.Type.DELETE_PAYMENT;
    }
}
