/*
 * Offers two choices after password recovery: postponing, which just closes this dialog, or
 * creating a password, which opens CreatePasswordDialogFragment through the same fragment manager
 * and then closes this one.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.draralor.imk.lib.R;

public class PasswordRecoveryDialogFragment extends HomeAbstractDialogFragment {

    public static final String TAG = PasswordRecoveryDialogFragment.class.getName();

    @Override
    public String getDialogId() {
        return "password_recovery";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.password_recovery_dialog, container, false);
        rootView.findViewById(R.id.create_later).setOnClickListener(view -> dismiss());

        rootView.findViewById(R.id.create_password).setOnClickListener(view -> {
                    showCreatePasswordDialog();
                }
        );

        return rootView;
    }

    /**
     * The new dialog is shown before this one is dismissed, so the user is not left with neither
     * on screen; when getFragmentManager() returns null, nothing is shown and this dialog stays
     * open.
     */
    private void showCreatePasswordDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            CreatePasswordDialogFragment dialogFragment = new CreatePasswordDialogFragment();
            dialogFragment.show(fragmentManager, CreatePasswordDialogFragment.TAG);

            dismiss();
        }
    }
}
