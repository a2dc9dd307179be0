/*
 * Password-recovery screen with one email field and a get-password button, driven by a
 * ForgotPasswordPresenter. The country comes from the arguments or falls back to the store
 * default, and the email is restored from saved state first, then from the arguments. Each text
 * change is reported to the presenter, which reads the field through getEmail and toggles the
 * button through enableButton; outcomes come back as a max-attempts dialog, a switch to another
 * landing screen with the email, or an error tooltip under the field.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.interfaces.mvp.ForgotPasswordMVP;
import com.alrarix.mvp.models.ForgotPasswordModel;
import com.alrarix.presenter.ForgotPasswordPresenter;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;

public class ForgotPasswordFragment extends AbstractFragment implements ForgotPasswordMVP.View, TextWatcher {

    /**
     * Key shared by saved state, this fragment's arguments and the recovery dialog's arguments.
     */
    public static final String EMAIL = "email";
    private View getPassword;
    private EditText input;
    private ForgotPasswordMVP.Presenter presenter;
    /**
     * The tooltip now showing, kept so a new error or view teardown can dismiss it.
     */
    private PopupWindow errorPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String country = null;
        if (getArguments() != null) {
            country = getArguments().getString("extra_country");
        }
        // Missing arguments and a missing country key both fall back to the store default.
        if (country == null) {
            country = Store.getDefaultCountryCode(getContext());
        }
        ForgotPasswordModel model  = new ForgotPasswordModel(getContext(),country);
        presenter = new ForgotPasswordPresenter(this, model);
        // Sent once per onCreate, so a recreation reports the screen again.
        presenter.sendScreenAnalytic();
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.forgot_password, container, false);
        input = rootView.findViewById(R.id.input);
        String email = null;
        // Saved state wins over arguments, so text typed before a rotation is kept instead of the
        // first email.
        if (savedInstanceState != null) {
            email = savedInstanceState.getString(EMAIL);
        } else if (getArguments() != null) {
            email = getArguments().getString(EMAIL);
        }
        getPassword = rootView.findViewById(R.id.get_password);
        getPassword.setOnClickListener(v -> presenter.onGetPasswordClick());
        // The listener is added before setText, so restoring the email also fires onTextChanged
        // and lets the presenter update the button.
        input.addTextChangedListener(this);
        if (email != null) {
            input.setText(email);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whatever is typed under EMAIL for onCreateView to restore.
        outState.putString(EMAIL, getEmail());
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so the popup does not outlive the input it is anchored to.
        if (errorPopup != null) {
            errorPopup.dismiss();
            errorPopup = null;
        }
        super.onDestroyView();
    }


    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // ignored
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Fires on every edit, including the setText during view creation.
        presenter.onTextChange();
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // ignored
    }

    @Override
    public void showInvalidRecoveryMaxAttemptsReached(String email) {
        // With no fragment manager the fragment is detached and no dialog is shown.
        if (getFragmentManager() != null) {
            InvalidPasswordRecoveryDialogFragment dialogFragment = InvalidPasswordRecoveryDialogFragment.newInstance(email);
            dialogFragment.show(getFragmentManager(), InvalidPasswordRecoveryDialogFragment.TAG);
        }
    }

    @Override
    public void showSuccessfulPasswordSent(String email) {
        if (getActivity() instanceof NewLandingCallback) {
            Bundle bundle = new Bundle();
            bundle.putString(EMAIL, email);
            ((NewLandingCallback)getActivity()).changeFragment(8, bundle);
        }
    }

    @Override
    public void showToolTipError(String errorMessage) {
        // Only one tooltip shows at a time; the previous one is closed first.
        if (errorPopup != null) {
            errorPopup.dismiss();
        }
        final PopupWindow popup = new PopupWindow(getContext());
        errorPopup = popup;

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.tooltip_error,
                (ViewGroup) rootView, false);
        // The message view id comes from the Facebook library's R class, so the tooltip layout
        // must contain a view with that id.
        TextView errorText = layout.findViewById(com.facebook.R.id.message);
        errorText.setText(errorMessage);

        layout.setOnClickListener(v -> popup.dismiss());

        popup.setContentView(layout);
        // Matches the input width, which is 0 until the input has been laid out.
        popup.setWidth(input.getWidth());
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(null);
        popup.setFocusable(true);

        // The input shows the error background while the popup is open, and every dismiss path,
        // including a tap on the popup, restores the normal one through the listener.
        input.setBackgroundResource(R.drawable.landing_input_error_background);
        popup.setOnDismissListener(() -> {
            input.setBackgroundResource(R.drawable.landing_input_background);
        });
        popup.showAsDropDown(input, 0, 0);
    }

    @Override
    public void enableButton(final boolean enable) {
        getPassword.setEnabled(enable);
    }

    @NonNull
    @Override
    public String getEmail() {
        // Returns the raw text without trimming; empty when nothing is typed.
        return input.getText().toString();
    }


}
