/*
 * Email screen of the header-enrichment flow. It inflates the email layout, forwards Next, Skip
 * and the keyboard's Done action to EmailPresenter, and carries out the presenter's requests. On
 * success it stores the trimmed email with type 0 through the activity callback and asks for
 * screen 1. Errors appear as a dialog or as a tooltip anchored under the field. The presenter is
 * made in onCreate and the views are found in onViewCreated, so presenter calls that touch etEmail
 * rely on the view having been created.
 */
package com.alrarix.headerenrichment.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ApaEditText;
import com.alrarix.fragments.HeaderEnrichmentGenericDialogFragment;
import com.alrarix.headerenrichment.contract.EmailMVP;
import com.alrarix.headerenrichment.presenter.EmailPresenter;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

public class EmailFragment
        extends HeaderEnrichmentFragment
        implements EmailMVP.View, View.OnClickListener
{
    private ApaEditText etEmail;
    private EmailMVP.Presenter presenter;

    @Override
    public void goToNextScreen() {
        // callback is set in onAttach only when the activity implements HeaderEnrichmentContract.
        // The value is saved before screen 1 is requested.
        callback.saveDataSucces(getType(), getValue());
        callback.showScreen(1);
    }

    @Override
    public int getType() {
        // 0 identifies the email step in saveDataSucces; PasswordFragment returns 1.
        return 0;
    }

    @Override
    public String getValue() {
        return (etEmail.getText() != null) ? etEmail.getText().toString().trim() : "";
    }

    @Override
    public void onClick(@NonNull View view) {
        // Any click hides the keyboard first; ids other than btn_next and btn_skip do nothing
        // else.
        Util.hideKeyboard(getActivity());
        int buttonId = view.getId();
        if (buttonId == R.id.btn_next) {
            presenter.onClickNext();
        } else if (buttonId == R.id.btn_skip) {
            presenter.onClickSkip();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists; EmailPresenter's constructor only needs getContext(),
        // which the attached fragment can supply.
        presenter = new EmailPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set here because the base onViewCreated looks up btn_next and btn_skip
        // in it.
        rootView = inflater.inflate(R.layout.email_capture_header_enrichment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        // The Done key behaves like Next. Returning true marks the action as handled, and other
        // actions return false for default handling.
        etEmail.setOnEditorActionListener((v, actionId, event) -> {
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
        // Only an empty field takes focus and opens the keyboard, so restored text is left as it
        // is.
        if (etEmail.getText().toString().isEmpty()) {
            Util.forceShowKeyboard(etEmail.getContext());
            etEmail.requestFocus();
        }
    }

    @Override
    public void showErrorDialog(int fromActivity) {
        HeaderEnrichmentGenericDialogFragment dialog = new HeaderEnrichmentGenericDialogFragment(fromActivity);
        Handler mHandler = new Handler();
        // Showing is posted to the current thread's looper, and the fragment manager is checked
        // when the message runs, since the fragment may be detached by then.
        mHandler.post(() -> {
            if (getFragmentManager() != null) {
                dialog.show(getFragmentManager(), HeaderEnrichmentGenericDialogFragment.TAG);
            }
        });
    }

    @Override
    public void showErrorTooltip(String message) {
        // The tooltip matches the field's width, switches the field's background to the error
        // drawable, and closes when tapped.
        final PopupWindow p = new PopupWindow(getContext());
        View view2 = LayoutInflater.from(getContext()).inflate(R.layout.tooltip_error, (ViewGroup) rootView, false);
        final TextView message2 = (TextView) view2.findViewById(com.facebook.R.id.message);
        message2.setText(message);
        view2.setOnClickListener(v -> p.dismiss());
        p.setContentView(view2);
        p.setWidth(etEmail.getWidth());
        p.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        p.setBackgroundDrawable(null);
        p.setFocusable(true);
        etEmail.setBackgroundResource(R.drawable.landing_input_error_background);
        // Restoring the background on dismiss keeps the error look only while a tooltip is
        // showing.
        p.setOnDismissListener(() -> {
            etEmail.setBackgroundResource(R.drawable.landing_input_background);
        });
        p.showAsDropDown(etEmail, 0, 0);
    }

    private void setupViews(View rootView) {
        etEmail = rootView.findViewById(R.id.input_email);
    }
}
