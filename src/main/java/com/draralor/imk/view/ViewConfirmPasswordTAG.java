/*
 * Lets the user replace a temporary password, using the temporaryPass and email given as
 * arguments. A confirm click checks the new password length and that it matches the confirmation,
 * then sends ChangeTemporaryPasswordTask. On success it logs in with the email and the new
 * password through ProfileLoginTask and hands the result to ControllerProfileLoginPost. The layout
 * sits inside a FrameLayout so that a configuration change can swap in a fresh inflation while
 * keeping the typed text.
 */
package com.draralor.imk.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alrarix.exceptions.InvalidMaxAttemptsReached;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ChangeTemporaryPasswordTask;
import com.alrarix.managers.request.tasks.ProfileLoginTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

import java.util.HashMap;
import java.util.Map;

public class ViewConfirmPasswordTAG extends AbstractFragment {
	public static final String TAG = ViewConfirmPasswordTAG.class.getCanonicalName();
    /**
     * Kept so that onConfigurationChanged can replace its child with a re-inflated layout.
     */
    private FrameLayout frameLayoutcontainer;
    /**
     * Together with passwordConfirmation, carries typed text across re-inflation; both stay null
     * until the first click or configuration change.
     */
    private String password;
    private String passwordConfirmation;
    /**
     * Passed to ControllerProfileLoginPost as the view that receives the login result.
     */
    private ViewCommon viewCommon = this;
    private TextInputEditText newPasswordInput;
    private TextInputEditText confirmNewPasswordInput;
    /**
     * Both stay empty when the fragment has no arguments or lacks these keys.
     */
    private String tempPass = "";
    private String email = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tempPass = getArguments().getString("temporaryPass", "");
            email = getArguments().getString("email", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        frameLayoutcontainer = new FrameLayout(getContext());
        View view = inflater.inflate(R.layout.confirm_new_password, container, false);
        if (frameLayoutcontainer != null) {
            frameLayoutcontainer.addView(view);
            return frameLayoutcontainer;
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureView(view);
    }

    /**
     * Runs on first creation and after every configuration change, rebinding the input fields,
     * restoring the saved text and attaching a new click listener.
     */
    private void configureView(View view) {
        newPasswordInput = view.findViewById(R.id.new_password);
        confirmNewPasswordInput = view.findViewById(R.id.confirm_new_password);
        newPasswordInput.setText(password);
        confirmNewPasswordInput.setText(passwordConfirmation);
        Button confirmPassword = view.findViewById(R.id.login_button);
        TextViewFunctions.setTypeFaceTitle(getActivity(), confirmPassword);
        newPasswordInput.setHint(ApaManager.getInstance().getMetadata().getString("new_password_hint"));
        confirmNewPasswordInput.setHint(ApaManager.getInstance().getMetadata().getString("confirm_password_hint"));
        confirmPassword.setOnClickListener(v -> {
            password = newPasswordInput.getText().toString();
            passwordConfirmation = confirmNewPasswordInput.getText().toString();
            // Only passwords longer than five characters pass, so "abc12" (5) gets the length
            // toast and "abc123" (6) moves on to the match check.
            if (password.length() > 5) {
                if (password.equals(passwordConfirmation)) {
                    showLoading();
                    ChangeTemporaryPasswordTask changePasswordTask = new ChangeTemporaryPasswordTask(getContext());
                    changePasswordTask.setEmail(email);
                    changePasswordTask.setOldPassword(tempPass);
                    changePasswordTask.setNewPassword(password);
                    // Loading stays visible through the follow-up login and is hidden only when
                    // that login succeeds or fails.
                    changePasswordTask.setOnRequestSuccess(changeTemporaryPasswordResponse -> {
                        ProfileLoginTask task = new ProfileLoginTask(MyApplication.getAppContext());
                        Map<String, String> keyValues = new HashMap<>();
                        keyValues.put("email", email);
                        keyValues.put("password", password);
                        task.setPostParams(keyValues);
                        task.setOnRequestSuccess(loginRegisterResponse -> {
                            // An error response is only logged, and no toast is shown; in both
                            // cases the loading indicator is hidden.
                            if (!loginRegisterResponse.isError()) {
                                new ControllerProfileLoginPost(MyApplication.getAppContext(), viewCommon)._login(loginRegisterResponse.getLoginRegisterReq());
                            } else {
                                GeneralLog.e(TAG, "error while trying to login with email and password");
                            }
                            hideLoadingImmediately();
                        });
                        task.setOnRequestFailed(e -> {
                            hideLoadingImmediately();
                            GeneralLog.e(TAG, "error while parsing response");
                        });
                        RequestMusicManager.getInstance().addRequest(task);
                    });
                    changePasswordTask.setOnRequestFailed(e -> {
                        hideLoadingImmediately();
                        // Exceeding the maximum attempts gets its own message; every other failure
                        // shows the generic unexpected-error text.
                        if (e instanceof InvalidMaxAttemptsReached) {
                            openToast(ApaManager.getInstance().getMetadata().getString("INVALID_MAX_ATTEMPTS_REACHED"));
                        } else {
                            openToast(ApaManager.getInstance().getMetadata().getString("UNEXPECTED_ERROR"));
                        }
                    });
                    RequestMusicManager.getInstance().addRequest(changePasswordTask);
                } else {
                    openToast(ApaManager.getInstance().getMetadata().getString("title_alert_no_matching_emails"));
                }
            } else {
                openToast(ApaManager.getInstance().getMetadata().getString("PASSWORD_MUST_BE_6_CHARACTER_LONG"));
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newPasswordInput != null) {
            password = newPasswordInput.getText().toString();
        }
        if (confirmNewPasswordInput != null) {
            passwordConfirmation = confirmNewPasswordInput.getText().toString();
        }
        if (frameLayoutcontainer != null && getActivity() != null) {
            frameLayoutcontainer.removeAllViews();
            View view = getActivity().getLayoutInflater().inflate(R.layout.confirm_new_password, null);
            frameLayoutcontainer.addView(view);
            configureView(frameLayoutcontainer);
        }
    }
}
