/*
 * Lets the user replace a temporary password and then logs in with the new one. Each show overload
 * stores the email, the temporary password and either a controller or a callback in fields, then
 * shows the dialog. onViewCreated wires the confirm button, which checks the two typed entries and
 * queues a change-password task on the request manager. On success the task's handler closes the
 * dialog if it is still attached and calls loginWithNewPassword, which tries the controller first
 * and the callback second. These values are held only on the instance, which the retaining base
 * class keeps across rotation.
 */
package com.alrarix.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ChangeTemporaryPasswordTask;
import com.alrarix.managers.request.tasks.LoginByEmailTask;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.view.ViewCommon;

/**
 * Opened when a login answers that the password is temporary. The new password is typed twice;
 * both must be non-empty and equal. It is sent to profile/changeTemporaryPassword with the
 * temporary one as the old password, and on success the user is logged in with the new one:
 * through the controller's login, or, opened from a fragment, through an email login whose
 * result goes to the callback.
 */
public class ChangePasswordDialog extends PersistingDialogFragment {

    public static final String TAG = ChangePasswordDialog.class.getSimpleName();

    /**
     * Set by the first show overload or by setController. When both this and callback are set,
     * loginWithNewPassword uses this one.
     */
    private ControllerProfileLoginPost controller;
    private GenericCallback<LoginRegisterReq> callback;
    private String email;
    private String oldPassword;

    public void setController(ControllerProfileLoginPost controller) {
        this.controller = controller;
    }

    /**
     * The fields are filled before show, so they are in place when onViewCreated and the confirm
     * listener read them.
     */
    public void show(ControllerProfileLoginPost controller, ViewCommon view, String email, String oldPassword, FragmentManager manager, String tag) {
        this.controller = controller;
        this.email = email;
        this.oldPassword = oldPassword;
        show(manager, tag);
    }

    public void show(GenericCallback<LoginRegisterReq> callback, Fragment fragment, String email, String oldPassword, FragmentManager manager, String tag) {
        this.callback = callback;
        this.email = email;
        this.oldPassword = oldPassword;
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_change_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText edtPassword = view.findViewById(R.id.edt_new_password);
        final EditText edtPassword2 = view.findViewById(R.id.edt_new_password2);
        final TextView msg = view.findViewById(R.id.sent_message);
        final Button vConfirm = view.findViewById(R.id.btn_alert_forgotpassword_enviar);

        view.findViewById(R.id.btn_alert_cancel).setOnClickListener(v -> dismiss());

        vConfirm.setOnClickListener(v -> {
            String password = edtPassword.getText().toString();
            String password2 = edtPassword2.getText().toString();
            // Emptiness is checked before equality. An empty first field with "abc" in the second
            // reports empty, while "abc" and "abd" report a mismatch.
            if (password.isEmpty()) {
                msg.setText(R.string.title_alert_password_empty);
                return;
            }
            if (!password.equals(password2)) {
                msg.setText(R.string.title_alert_password_mismatch);
                return;
            }
            msg.setText("");
            // The button stays unclickable until a failure re-enables it, so a second tap cannot
            // queue a second change request.
            vConfirm.setClickable(false);
            // The login that follows runs after the dialog is gone, so it keeps the application's
            // context.
            final Context context = requireContext().getApplicationContext();
            ChangeTemporaryPasswordTask task = new ChangeTemporaryPasswordTask(context);
            task.setEmail(email);
            task.setOldPassword(oldPassword);
            task.setNewPassword(password);
            // The login runs even when the dialog is no longer attached, since it needs only the
            // application context and the stored fields.
            task.setOnRequestSuccess(response -> {
                if (isAdded())
                    dismiss();
                loginWithNewPassword(context, password);
            });
            // Only a failure while the dialog is still attached shows the error and lets the user
            // try again.
            task.setOnRequestFailed(error -> {
                if (!isAdded())
                    return;
                msg.setText(R.string.title_alert_password_change_error);
                vConfirm.setClickable(true);
            });
            RequestMusicManager.getInstance().addRequest(task);
        });
    }

    private void loginWithNewPassword(Context context, String password) {
        // With neither a controller nor a callback, the password is changed but no login follows.
        if (controller != null) {
            controller.login(email, password, null, false);
        } else if (callback != null) {
            LoginByEmailTask loginTask = new LoginByEmailTask(context);
            loginTask.setEmail(email);
            loginTask.setPassword(password);
            loginTask.setOnRequestSuccess(callback::onSuccess);
            RequestMusicManager.getInstance().addRequest(loginTask);
        }
    }
}
