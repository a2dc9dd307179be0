/*
 * Logout confirmation fragment that reports the user's choice in two ways: to a target fragment
 * through onActivityResult, and to an optional GenericCallback as a Boolean. Accept reports
 * RESULT_OK and true, cancel reports RESULT_CANCELED and false, and both dismiss afterwards.
 */
package com.alrarix.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alrarix.interfaces.GenericCallback;
import com.draralor.imk.lib.R;

public class LogOutDialog extends PersistingDialogFragment {

    private GenericCallback<Boolean> callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style applies when the dialog is created later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LogOutDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_logout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The hosting activity's own Intent is forwarded as the result data, so getActivity() must
        // be non-null at click time.
        view.findViewById(R.id.dialog_logout_cancel_btn).setOnClickListener(v -> {
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
            }
            if (callback != null) {
                callback.onSuccess(false);
            }
            dismiss();
        });

        view.findViewById(R.id.dialog_logout_accept_btn).setOnClickListener(v -> {
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
            }
            if (callback != null) {
                callback.onSuccess(true);
            }
            dismiss();
        });
    }

    /**
     * Takes no arguments; the callback is attached separately through setCallback.
     */
    public static LogOutDialog newInstance() {
        return new LogOutDialog();
    }

    public void setCallback(GenericCallback<Boolean> callback) {
        this.callback = callback;
    }
}
