/*
 * Sends a password reset request for an email address the user confirms. The show overload stores
 * the controller and an optional email, then shows the dialog with the activity's fragment
 * manager. onViewCreated pre-fills that email, validates the typed one and queues a
 * ForgotPasswordTask on the request manager. The task's handlers update the message and the button
 * only while the dialog is attached.
 */
package com.alrarix.dialogs;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ForgotPasswordTask;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.lib.R;
import com.draralor.imk.view.ViewCommon;

/**
 * Asks for the email of the account and sends it to profile/forgotPassword, which mails a
 * temporary password. On success the message tells so and the send button turns into a close
 * button; an invalid email or a failed request shows the invalid-email text.
 */
public class ForgotPasswordDialog extends PersistingDialogFragment {

    public static final String TAG = ForgotPasswordDialog.class.getSimpleName();

    private ControllerProfileLoginPost controller;
    private String email;

    public void setController(ControllerProfileLoginPost controller) {
        this.controller = controller;
    }

    public void show(ControllerProfileLoginPost controller, String email, ViewCommon view, String tag) {
        this.controller = controller;
        this.email = email;
        // The fragment manager comes from the view's activity, so the view must already be
        // attached to one.
        show(view.getActivity().getSupportFragmentManager(), tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText edtEmail = view.findViewById(R.id.edt_alert_email);
        final TextView msg = view.findViewById(R.id.sent_message);
        final Button vConfirm = view.findViewById(R.id.btn_alert_forgotpassword_enviar);
        // A null email leaves the field as the layout defines it, and the user types the address.
        if (email != null)
            edtEmail.setText(email);

        view.findViewById(R.id.btn_alert_cancel).setOnClickListener(v -> dismiss());

        vConfirm.setOnClickListener(v -> {
            String typed = edtEmail.getText().toString().trim();
            // Nothing is sent for an email that does not match the email pattern.
            if (!Patterns.EMAIL_ADDRESS.matcher(typed).matches()) {
                msg.setText(R.string.title_alert_invalid_email);
                msg.setVisibility(View.VISIBLE);
                return;
            }
            msg.setText("");
            // Blocks repeat sends while the request is pending.
            vConfirm.setClickable(false);
            ForgotPasswordTask task = new ForgotPasswordTask(requireContext(), typed);
            // Once the request succeeds, the button is relabelled and its listener replaced, so a
            // tap closes the dialog instead of sending again.
            task.setOnRequestSuccess(response -> {
                if (!isAdded())
                    return;
                msg.setText(R.string.title_alert_forgotpassword_desc_3);
                msg.setVisibility(View.VISIBLE);
                vConfirm.setText(R.string.title_btn_alert_forgotpassword_fechar);
                vConfirm.setOnClickListener(close -> dismiss());
                vConfirm.setClickable(true);
            });
            // A failed request shows the same text as a malformed email and re-enables the button
            // so the user can retry.
            task.setOnRequestFailed(error -> {
                if (!isAdded())
                    return;
                msg.setText(R.string.title_alert_invalid_email);
                msg.setVisibility(View.VISIBLE);
                vConfirm.setClickable(true);
            });
            RequestMusicManager.getInstance().addRequest(task);
        });
    }
}
