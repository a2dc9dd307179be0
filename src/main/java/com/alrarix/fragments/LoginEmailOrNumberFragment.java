/*
 * Login screen where the user types either an email or a phone number. The shared superclass
 * supplies presenter, input, rootView and landingCallback, and this subclass adds its layout, a
 * LoginEmailOrNumberModel and the navigation callbacks. onViewCreated wires the optional
 * forgot-password and net-user buttons, then asks the presenter whether the net button should
 * appear. The presenter's routing comes back through changeEmailFragment, changeSMSFragment or
 * redirectLayout, each handing a Bundle to the host's changeFragment.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.mvp.models.LoginEmailOrNumberModel;
import com.alrarix.register.contract.EmailOrNumberMVP;
import com.draralor.imk.lib.R;

public class LoginEmailOrNumberFragment extends AbstractEmailOrNumberFragment {
    private Button netButton;
    private Button forgotPassword;

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getIdLayout() {
        return R.layout.login_email_or_number;
    }

    private void setBtnForgotPassword() {
        forgotPassword = rootView.findViewById(R.id.forgot_password);

        // Both buttons are optional in the layout. When forgot_password is absent, no text-change
        // listener is attached to input either.
        if (forgotPassword != null) {
            forgotPassword.setOnClickListener(view -> presenter.onForgotPasswordClick());
            presenter.setTextChangedListener(input);
        }
    }

    private void setBtnNetUser() {
        netButton = rootView.findViewById(R.id.net_button);
        if (netButton != null) {
            netButton.setOnClickListener(view -> presenter.clickNetUser());
        }
    }

    @Override
    public void changeEmailFragment(String input) {
        if (getActivity() instanceof NewLandingCallback) {
            Bundle bundle = new Bundle();
            bundle.putString("email", input);
            ((NewLandingCallback) getActivity()).changeFragment(5, bundle);
        }
    }

    @Override
    public void changeSMSFragment(String input) {
        if (getActivity() instanceof NewLandingCallback) {
            Bundle bundle = new Bundle();
            // The phone path uses the key "number" and index 6, while the email path uses "email"
            // and index 5.
            bundle.putString("number", input);
            ((NewLandingCallback) getActivity()).changeFragment(6, bundle);
        }
    }

    @Override
    public void showFacebookButton(boolean visibility) {
        if (btnFacebook != null) {
            btnFacebook.setVisibility((visibility) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void changeViewVisibility(int isVisible) {
        // Assumes setBtnForgotPassword found the view; the field stays null when the layout lacks
        // forgot_password.
        forgotPassword.setVisibility(isVisible);
    }

    @Override
    public void showButtonNetUser(boolean visibility) {
        // Same assumption for net_button, which the presenter reaches through hasToShowNetButton.
        netButton.setVisibility((visibility) ? View.VISIBLE : View.GONE);
    }

    @Override
    public EmailOrNumberMVP.Model getModel(Context context, Bundle arguments) {
        // Builds the model from getContext() and getArguments() rather than from the parameters it
        // receives.
        return new LoginEmailOrNumberModel(getContext(), getArguments());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBtnForgotPassword();
        setBtnNetUser();
        // Must follow setBtnNetUser, since the presenter's answer arrives through
        // showButtonNetUser, which uses netButton.
        presenter.hasToShowNetButton();
    }

    @Override
    public void redirectLayout(Bundle bundle) {
        // Uses the inherited landingCallback instead of casting getActivity() as the other
        // navigation methods do.
        landingCallback.changeFragment(2, bundle);
    }
}
