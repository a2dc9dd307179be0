package com.draralor.imk.customviews.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.remotecontrol.SMSReceiver;
import com.draralor.imk.remotecontrol.SmsClientImpl;

/**
 * Shown while the verification SMS is awaited. With an SMSReceiverCallback set, the dialog listens
 * for the SMS itself while it is shown and hands the result to the callback. The manual button
 * closes it, reporting 0 (cancelled) to the target fragment; closing with an error reports
 * RESULT_SMS_ERROR.
 */
public class DialogAutoSMS extends DialogFragment {

    public static final String TAG = DialogAutoSMS.class.getSimpleName();

    /**
     * Result code sent to the target fragment when the dialog is closed by an error.
     */
    public static final int RESULT_SMS_ERROR = 1231;

    private SMSReceiverCallback smsReceiverCallback;
    private SMSReceiver smsReceiver;

    public void setSmsReceiverCallback(SMSReceiverCallback smsReceiverCallback) {
        this.smsReceiverCallback = smsReceiverCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imu_dialog_auto_sms, container, false);
        view.findViewById(R.id.imu_dialogAutoSMS_btManual).setOnClickListener(new DialogAutoSMSCloseListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (smsReceiverCallback != null && smsReceiver == null) {
            smsReceiver = new SMSReceiver(requireContext(), smsReceiverCallback, new SmsClientImpl(requireContext()));
            smsReceiver.startReceiverAsync();
        }
    }

    @Override
    public void onDestroyView() {
        if (smsReceiver != null) {
            smsReceiver.stopReceiver();
            smsReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Closes the dialog; with a throwable, tells the target fragment that waiting failed.
     */
    public void dismiss(@Nullable Throwable throwable) {
        Fragment target = getTargetFragment();
        if (throwable != null && target != null) {
            target.onActivityResult(getTargetRequestCode(), RESULT_SMS_ERROR, null);
        }
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
