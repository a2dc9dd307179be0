/*
 * Base fragment for the password step that follows an email entry. onCreate needs the EMAIL
 * argument, resolves a country from the arguments or the stored default, and has the subclass
 * build its presenter through initPresenter. Every later event reaches that presenter through
 * getPresenter. onViewCreated binds the password field and the buttons, and onDestroy tells the
 * presenter whether the activity is only being recreated.
 */
package com.alrarix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.mvp.BaseLandingEmailMVP;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

public abstract class AbstractLandingEmailFragment
        extends AbstractFragment
        implements BaseLandingEmailMVP.View {

    public static final String EMAIL = "email";

    /**
     * Bundle key that keeps the typed password across recreation.
     */
    private static final String PASSWORD = "password";
    public EditText password;


    @LayoutRes
    public abstract int getIdLayout();

    public abstract BaseLandingEmailMVP.Presenter getPresenter();

    /**
     * Called once from onCreate. getPresenter must then return the presenter built here, because
     * every listener and onDestroy call it.
     */
    public abstract void initPresenter(@NonNull String number, @NonNull String country);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments and a missing EMAIL value both end in the same
        // IllegalArgumentException.
        final String email = getArguments() != null ? getArguments().getString(EMAIL) : null;
        if (email == null) {
            throw new IllegalArgumentException("Null email");
        }
        String country = getArguments().getString("extra_country");
        // When no country is passed, the default from Store is used.
        if (country == null) {
            country = Store.getDefaultCountryCode(getContext());
        }
        initPresenter(email, country);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        rootView = inflater.inflate(getIdLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        password = view.findViewById(R.id.password);

        final View next = view.findViewById(R.id.next);
        next.setOnClickListener(v -> getPresenter().onNextClick());

        // The keyboard's done action runs the next button's click, so submit takes the same
        // presenter path either way.
        password.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                next.performClick();
                return true;
            }
            return false;
        });

        view.findViewById(R.id.cancel).setOnClickListener(v -> getPresenter().onCancelClick());

        if (savedInstanceState != null) {
            password.setText(savedInstanceState.getString(PASSWORD));
        }

        // The screen analytic is sent before the presenter learns the view is ready.
        getPresenter().sendScreenAnalytic();

        getPresenter().onViewCreated();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The keyboard opens only while the password field is empty.
        if (password.getText().toString().isEmpty()) {
            Util.showKeyboard(password);
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current password text under PASSWORD; onViewCreated puts it back.
        outState.putString(PASSWORD, getPassword());
    }


    @Override
    public void setPasswordHint(String hint) {
        password.setHint(hint);
    }

    @Override
    public void goBackNavigation() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @NonNull
    @Override
    public String getPassword() {
        return password.getText().toString();
    }

    @Override
    public void showHomeScreen() {
        Connectivity.goResponsiveUIActivity(getActivity());
    }

    @Override
    public void showErrorAlert() {
        if (getActivity() != null) {
            // The generic error dialog's retry action calls onNextClick again. The dialog can be
            // null, so show() is guarded.
            Dialog alert =  DialogCustom.dialogGenericError(getActivity(),null, () -> getPresenter().onNextClick());
            if (alert != null) {
                alert.show();
            }
        }
    }

    @Override
    public void showToolTipError(String msg) {

        final PopupWindow pw = new PopupWindow(getContext());

        final View customView = LayoutInflater.from(getContext())
                .inflate(R.layout.tooltip_error, (ViewGroup) rootView, false);
        final TextView text = customView.findViewById(com.facebook.R.id.message);
        text.setText(msg);
        customView.setOnClickListener(v -> pw.dismiss());
        pw.setContentView(customView);

        // The tooltip is sized to the password field, and the field keeps the error background
        // until the tooltip is dismissed.
        pw.setWidth(password.getWidth());
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(null);
        pw.setFocusable(true);
        password.setBackgroundResource(R.drawable.landing_input_error_background);
        pw.setOnDismissListener(() -> password.setBackgroundResource(R.drawable.landing_input_background));
        pw.showAsDropDown(password, 0, 0);
    }

    @Override
    public void onDestroy() {
        // Passes true only while the activity is being recreated for a configuration change, such
        // as rotation; it passes false on a real finish or when the fragment is detached. This
        // runs before super.onDestroy.
        getPresenter().onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
        super.onDestroy();
    }

}
