/*
 * Asks the user to confirm sending an invitation to one e-mail address before anything is sent.
 * newInstance stores the address in the fragment arguments and keeps the callback in a field,
 * onCreate reads the address back, and onViewCreated fills the message from an ApaManager metadata
 * template and wires the buttons. Only the accept button reports to the callback, and it passes
 * the same address; cancel just closes the dialog.
 */
package com.alrarix.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alrarix.interfaces.ConfirmInviteDialogCallback;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.lib.R;

public class ConfirmInviteDialog extends PersistingDialogFragment {

    /**
     * Metadata key of the message template, which receives the invited address as its single
     * format argument.
     */
    private static final String CONFIRM_INVITE_APA_KEY = "family_plan_confirm_invite_confirm_msg";
    private static final String MAIL_TO_INVITE_KEY = "mailToInvite";

    private ConfirmInviteDialogCallback fragmentEventCallback;
    private String mailToInvite;

    public static ConfirmInviteDialog newInstance(@NonNull ConfirmInviteDialogCallback fragmentEventCallback, String mail) {
        final ConfirmInviteDialog confirmInviteDialog = new ConfirmInviteDialog();
        final Bundle args = new Bundle();
        args.putString(MAIL_TO_INVITE_KEY, mail);
        confirmInviteDialog.setArguments(args);
        confirmInviteDialog.setFragmentEventCallback(fragmentEventCallback);
        return confirmInviteDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The address stays null when the arguments are absent or lack the key, and String.format
        // then prints "null" for a %s specifier.
        if (getArguments() != null && getArguments().containsKey(MAIL_TO_INVITE_KEY)) {
            mailToInvite = getArguments().getString(MAIL_TO_INVITE_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Disables the back button and outside taps, so only the dialog's two buttons can close
        // it.
        setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_confirm_invite, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ApaManager apaManager = ApaManager.getInstance();

        ((TextView) view.findViewById(R.id.dialog_confirm_invite_tv_confirm_msg)).setText(
                String.format(apaManager.getMetadata().getString(CONFIRM_INVITE_APA_KEY), mailToInvite)
        );

        view.findViewById(R.id.dialog_confirm_invite_tv_cancel).setOnClickListener(v -> dismiss());

        view.findViewById(R.id.dialog_confirm_invite_btn_accept).setOnClickListener(v -> {
            // Dismisses first and then hands the address to the callback, so the callback runs
            // after the dialog has begun closing.
            dismiss();
            fragmentEventCallback.inviteRequestConfirmed(mailToInvite);
        });

    }

    private void setFragmentEventCallback(ConfirmInviteDialogCallback fragmentEventCallback) {
        this.fragmentEventCallback = fragmentEventCallback;
    }
}
