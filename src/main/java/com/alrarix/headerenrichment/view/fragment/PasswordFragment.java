/*
 * Password screen of the header-enrichment flow. It reads the email from its arguments, inflates
 * the password layout, and forwards Next, Skip, Done and the save-account checkbox to
 * PasswordPresenter. It relays the merge result to the activity through callback.setResult. Errors
 * appear as a tooltip under the password field that tints the field until dismissed. The email
 * must be in the arguments under HeaderEnrichmentActivity.KEY_EMAIL before onCreate, since
 * PasswordPresenter reads it through getEmail when Next is pressed.
 */
package com.alrarix.headerenrichment.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.headerenrichment.contract.PasswordMVP;
import com.alrarix.headerenrichment.presenter.PasswordPresenter;
import com.alrarix.headerenrichment.view.HeaderEnrichmentActivity;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

public class PasswordFragment
        extends HeaderEnrichmentFragment
        implements PasswordMVP.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private PasswordMVP.Presenter presenter;
    /**
     * Read once in onCreate; stays null when no arguments were set.
     */
    private String email;
    private CheckBox checkSaveAccount;
    protected EditText etPassword;

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public int getType() {
        // 1 marks the password step, alongside 0 for EmailFragment.
        return 1;
    }

    @Override
    public String getValue() {
        // Trimmed here and again by PasswordPresenter, so surrounding spaces never reach
        // mergeAccounts.
        return (etPassword.getText() != null) ? etPassword.getText().toString().trim() : "";
    }

    @Override
    public void goToNextScreen() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every toggle of the checkbox is forwarded with its new state.
        presenter.onSaveSession(isChecked);
    }

    @Override
    public void onClick(View view) {
        // Any click hides the keyboard first; only btn_next and btn_skip trigger presenter
        // actions.
        Util.hideKeyboard(getActivity());
        int buttonId = view.getId();
        if (buttonId == R.id.btn_next) {
            presenter.onClickNext();
        } else if(buttonId == R.id.btn_skip) {
            presenter.onClickSkip();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before the email is read; it only asks for the email when Next is
        // pressed.
        presenter = new PasswordPresenter(this);
        if (getArguments() != null) {
            email = getArguments().getString(HeaderEnrichmentActivity.KEY_EMAIL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned here because HeaderEnrichmentFragment.onViewCreated finds the buttons in
        // rootView.
        rootView = inflater.inflate(R.layout.password_capture_header_enrichment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // etPassword is null until setupViews runs, so the editor listener below must be attached
        // after it.
        setupViews(view);
        checkSaveAccount = view.findViewById(com.facebook.R.id.checkbox);
        checkSaveAccount.setOnCheckedChangeListener(this);
        // Done behaves like Next and is consumed; other actions return false for default handling.
        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Util.hideKeyboard(getActivity());
                presenter.onClickNext();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only an empty field gets focus and the keyboard after state restore, so restored text is
        // left alone.
        if (etPassword.getText().toString().isEmpty()) {
            Util.forceShowKeyboard(etPassword.getContext());
            etPassword.requestFocus();
        }
    }

    @Override
    public void showErrorTooltip(String message) {
        // Same tooltip as on the email screen: it takes the width of the password field, keeps the
        // error background until dismissed, and closes when tapped.
        final PopupWindow p = new PopupWindow(getContext());
        View view2 = LayoutInflater.from(getContext()).inflate(R.layout.tooltip_error, (ViewGroup) rootView, false);
        final TextView message2 = (TextView) view2.findViewById(com.facebook.R.id.message);
        message2.setText(message);
        view2.setOnClickListener(v -> p.dismiss());
        p.setContentView(view2);
        p.setWidth(etPassword.getWidth());
        p.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        p.setBackgroundDrawable(null);
        p.setFocusable(true);
        etPassword.setBackgroundResource(R.drawable.landing_input_error_background);
        p.setOnDismissListener(() -> {
            etPassword.setBackgroundResource(R.drawable.landing_input_background);
        });
        p.showAsDropDown(etPassword, 0, 0);
    }

    @Override
    public void setResult(boolean result) {
        // PasswordPresenter calls this with true after a successful merge, and with false for
        // failures other than invalid credentials.
        callback.setResult(result);
    }

    private void setupViews(View rootView) {
        etPassword = rootView.findViewById(R.id.password);
    }

}
