/*
 * Dialog shown after too many recovery attempts, carrying the email in its arguments under the
 * EMAIL key. Its get-new-password button logs an analytics event and asks the host to switch
 * landing screen with that email, while its close button logs a different event and only
 * dismisses. The window is centred each time the dialog resumes.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.managers.AnalyticsManager;
import com.draralor.imk.lib.R;

public class InvalidPasswordRecoveryDialogFragment extends AbstractDialogFragment {
    /**
     * Full class name, used by ForgotPasswordFragment as the tag when showing this dialog.
     */
    public static final String TAG = InvalidPasswordRecoveryDialogFragment.class.getName();
    private String getEmail() {
        // Null when there are no arguments or no EMAIL entry.
        return getArguments() != null ? getArguments().getString(ForgotPasswordFragment.EMAIL) : null;
    }

    private void goToSuccessfulPasswordSent() {
        // If the host does not implement NewLandingCallback nothing happens and the dialog stays
        // open.
        if (getActivity() instanceof NewLandingCallback) {
            Bundle bundle = new Bundle();
            bundle.putString(ForgotPasswordFragment.EMAIL, getEmail());
            ((NewLandingCallback) getActivity()).changeFragment(8, bundle);
            dismiss();
        }
    }

    /**
     * The email goes into the arguments bundle, so it survives when the framework recreates the
     * dialog.
     */
    public static InvalidPasswordRecoveryDialogFragment newInstance(String email) {
        Bundle bundle = new Bundle();
        bundle.putString(ForgotPasswordFragment.EMAIL, email);
        InvalidPasswordRecoveryDialogFragment dialogFragment = new InvalidPasswordRecoveryDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invalid_password_recovery, container, false);

        View getNewPassword = view.findViewById(R.id.get_new_password);
        getNewPassword.setOnClickListener(v -> {
            AnalyticsManager.getInstance(getActivity()).sendEvent("ANALYTICS_KEY_HOME_FREE", "ANALYTICS_KEY_ACTION_LOGIN", "ANALYTICS_KEY_EMAIL",
                    "ANALYTICS_KEY_FORGOT_PASSWORD", "ANALYTICS_KEY_GET_NEW_LINK");
            goToSuccessfulPasswordSent();
                });

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            AnalyticsManager.getInstance(getActivity()).sendEvent("ANALYTICS_KEY_HOME_FREE", "ANALYTICS_KEY_ACTION_LOGIN", "ANALYTICS_KEY_EMAIL",
                    "ANALYTICS_KEY_FORGOT_PASSWORD", "ANALYTICS_KEY_CLOSE");
            dismiss();
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either can be null, so gravity is set only when a window exists.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }
}
