/*
 * Offers a retry, or a free continuation, after redeeming a pin code failed. It reuses the
 * delete_all_dialog layout with the msg_pincode_retry text. Its two buttons report to a
 * PincodeRetryDialogListener held in its own field rather than through the inherited single-button
 * listener.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ApaTextView;
import com.alrarix.interfaces.PincodeRetryDialogListener;
import com.draralor.imk.lib.R;

/**
 * Shown when redeeming a pin code failed: the user retries, or goes on as a free user. Either
 * button closes the dialog before its listener method runs.
 */
public class PincodeRetryDialog extends HomeAbstractDialogFragment {

    public static final String TAG = "com.alrarix.fragments.PincodeRetryDialog";

    private PincodeRetryDialogListener retryListener;

    /**
     * Takes a listener with two outcomes. If none is set, both buttons only close the dialog.
     */
    public void setButtonListener(PincodeRetryDialogListener listener) {
        this.retryListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.delete_all_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        ApaTextView txtMessage = v.findViewById(R.id.msg_dialog);
        txtMessage.setApaText("msg_pincode_retry");

        v.findViewById(R.id.accept).setOnClickListener(view -> {
            dismiss();
            if (retryListener != null)
                retryListener.onRetry();
        });
        v.findViewById(R.id.cancel).setOnClickListener(view -> {
            dismiss();
            if (retryListener != null)
                retryListener.onContinueFree();
        });
    }

    @Override
    public String getDialogId() {
        // A plain string id, unlike DeletePaymentDialogFragment and MsisdnDialogFragment, which
        // return DialogConfig.Type constants.
        return "pincode_retry";
    }
}
