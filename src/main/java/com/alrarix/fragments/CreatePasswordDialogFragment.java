/*
 * Non-cancellable dialog where the user types a new password. Create and cancel clicks go to a
 * CreatePasswordDialogPresenter, which reads the text through getPassword and drives the view back
 * through showPasswordTooltip and showSuccessfulPasswordChangedDialog. The typed text survives
 * recreation through the saved bundle, and onDestroy tells the presenter whether the activity is
 * only changing configuration.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.PasswordTooltipPopupWindow;
import com.alrarix.interfaces.mvp.CreatePasswordDialogMVP;
import com.alrarix.mvp.models.CreatePasswordDialogModel;
import com.alrarix.presenter.CreatePasswordDialogPresenter;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.Map;

public class CreatePasswordDialogFragment extends AbstractDialogFragment implements CreatePasswordDialogMVP.View {

    public static final String TAG = "com.alrarix.fragments.CreatePasswordDialogFragment";

    private CreatePasswordDialogMVP.Presenter presenter;
    private EditText password;
    private PasswordTooltipPopupWindow passwordTooltip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps cannot close it, so it closes only from code, such as the
        // dismiss in showSuccessfulPasswordChangedDialog.
        setCancelable(false);
        presenter = new CreatePasswordDialogPresenter(this, new CreatePasswordDialogModel(getContext()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.create_password_dialog, container, false);

        password = v.findViewById(R.id.password);
        v.findViewById(R.id.create).setOnClickListener(view -> presenter.onCreateClick());
        v.findViewById(R.id.cancel).setOnClickListener(view -> presenter.onCancelClick());

        // Puts back the text that onSaveInstanceState stored under password.
        if (savedInstanceState != null) {
            password.setText(savedInstanceState.getString("password"));
        }
        return v;
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed here because it is anchored to the password field that is being
        // destroyed.
        if (passwordTooltip != null && passwordTooltip.isShowing()) {
            passwordTooltip.dismiss();
        }
        Util.hideKeyboard(getActivity());
        // Passes true only when the activity exists and is changing configurations, such as on
        // rotation.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Stretches the dialog window to full width and centres it, on every resume once the
            // window exists.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("password", getPassword());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Opens the keyboard only when the field is still empty after restoration, e.g. for a
        // fresh dialog but not for one restored with typed text.
        if (password.getText().toString().isEmpty()) {
            Util.forceShowKeyboard(password.getContext());
        }
    }

    @Override
    public void showPasswordTooltip(@NonNull Map<String, Boolean> rules) {
        // A visible tooltip only gets its rule map replaced. Otherwise a new popup as wide as the
        // field is shown below it, and the field keeps the error background until that popup is
        // dismissed.
        if (passwordTooltip != null && passwordTooltip.isShowing()) {
            passwordTooltip.setRules(rules);
        } else {
            passwordTooltip = new PasswordTooltipPopupWindow(getContext(), rules);
            passwordTooltip.setWidth(password.getWidth());
            passwordTooltip.getContentView().setOnClickListener(view -> passwordTooltip.dismiss());
            password.setBackgroundResource(R.drawable.landing_input_error_background);
            passwordTooltip.setOnDismissListener(() -> password.setBackgroundResource(R.drawable.landing_input_background));
            passwordTooltip.showAsDropDown(password, 0, 0);
        }
    }

    @Override
    public void showSuccessfulPasswordChangedDialog() {
        // Without a fragment manager nothing is shown and this dialog stays open.
        if (getFragmentManager() != null) {
            new PasswordChangedDialogFragment().show(getFragmentManager(), PasswordChangedDialogFragment.TAG);
            dismiss();
        }
    }

    @NonNull
    @Override
    public String getPassword() {
        return password.getText().toString();
    }
}
