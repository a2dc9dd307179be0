/*
 * Shows a password-changed notice whose accept button closes the dialog and then notifies the
 * inherited buttonListener, if one is set.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

public class PasswordChangedDialogFragment extends HomeAbstractDialogFragment {

    public static final String TAG = PasswordChangedDialogFragment.class.getName();

    @Override
    public String getDialogId() {
        return "password_changed";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.password_changed_dialog, container, false);
        rootView.findViewById(R.id.accept).setOnClickListener(view -> {
            dismiss();
            if (buttonListener != null) {
                buttonListener.onClickButton();
            }
        });

        // Posting defers hiding the keyboard until the root view has gone through the view's
        // message queue, instead of running while it is still being inflated.
        rootView.post(() -> Util.hideKeyboard(getContext(), rootView));

        return rootView;
    }

}
