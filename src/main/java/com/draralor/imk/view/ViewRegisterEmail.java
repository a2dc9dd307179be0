/*
 * Runs the email-and-password sign-up screen of the landing flow. onCreate builds one registration
 * task and sets its subscription flag from the arguments. onViewCreated then binds the views,
 * wires the validate button and the task's success and failure callbacks, and restores cached
 * input, in that order because the later steps use the bound views. A valid click makes doRegister
 * copy the fields into the shared task and queue it. Success moves the landing activity to
 * REGISTER_CREATE with the email; each failure type maps to a toast, an error state or a retry
 * dialog. Input is saved on stop and on configuration change so the retained instance can refill
 * the fields.
 */
package com.draralor.imk.view;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alrarix.components.ApaTextView;
import com.alrarix.exceptions.EmailLimitReachedException;
import com.alrarix.exceptions.EmailNotValidException;
import com.alrarix.exceptions.EmailRegisteredException;
import com.alrarix.exceptions.PasswordIncorrectException;
import com.alrarix.exceptions.PasswordRequiredException;
import com.alrarix.exceptions.UserCreatingException;
import com.alrarix.exceptions.UserNotActiveException;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AuthCrudCreatTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customviews.ShowHidePasswordInput;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Implements both password-input callbacks, so the Done key and password messages from that view
 * come back to this fragment.
 */
public class ViewRegisterEmail extends ViewCommon implements ShowHidePasswordInput.OnEditorActionDone, ShowHidePasswordInput.PasswordContentHandler {
    private TextInputEditText edtEmail;
    private Button btnValidate;
    private ShowHidePasswordInput passwordInput;
    private String countryCode;
    /**
     * Built once in onCreate and reused for every attempt, including retries from the error
     * dialog; doRegister overwrites its email and password each time.
     */
    protected AuthCrudCreatTask mTaskRegister;
    /**
     * Password saved by setCachedInfo; it is held only in this field and outlives view recreation
     * because the instance is retained.
     */
    private String cachedPassword;

    public ViewRegisterEmail() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // A retained instance keeps mTaskRegister and cachedPassword across configuration changes
        // while the views are inflated again.
        setRetainInstance(true);
        countryCode = Store.getCountryCode(getActivity());
        ScreenAnalitcs.sendScreenEnhanced(this.context, "ANALYTICS_KEY_LABEL_USER_PASSWORD");

        boolean isFromLandingUnlimited = false;

        // When arguments exist, their countryCode replaces the stored one; without them
        // isFromLandingUnlimited stays false and the task is not marked as a subscription.
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            countryCode = bundle.getString("countryCode");
            isFromLandingUnlimited = bundle.getBoolean("IS_LANDING_UNLIMITED", false);
        }

        controller = new ControllerProfileLoginPost(getContext(), this);
        mTaskRegister = new AuthCrudCreatTask(getContext());
        mTaskRegister.setSubscription(isFromLandingUnlimited);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_register_email, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setViews must run first, because the button, request and cache steps all use the fields
        // it assigns.
        setViews();
        setButtonValidate();
        setRequestListener();
        getCachedInfo();
    }

    private void setRequestListener() {
        // On success the email is read again from the field, not from the task, and passed under
        // the key email to the REGISTER_CREATE state.
        mTaskRegister.setOnRequestSuccess(loginRegisterReq -> {
            ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO").addLabelParams("ANALYTICS_KEY_LABEL_SUCCESS_REGISTER-ANALYTICS_KEY_LABEL_USER_PASSWORD").doAnalitics(getActivity());
            Bundle args = new Bundle();
            args.putString("email", TextViewFunctions.getValueEdtx(edtEmail));
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.REGISTER_CREATE.setBundle(args));
        });

        mTaskRegister.setOnRequestFailed(e -> {
            // Loading is hidden before any branch, so every failure path leaves the form usable.
            hideLoadingImmediately();
            // Checks run in order and the first matching type wins; a reached email limit switches
            // to REGISTER_ERROR through the application-held activity, and any other error opens
            // the generic dialog.
            if (e instanceof PasswordRequiredException)
                openToast(ApaManager.getInstance().getMetadata().getString("PASSWORD_REQUIRED"));
            else if (e instanceof PasswordIncorrectException)
                openToast(ApaManager.getInstance().getMetadata().getString("PASSWORD_LENGTH_MUST_MORE_6_CHARACTERS"));
            else if (e instanceof EmailNotValidException)
                openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_NOT_VALID"));
            else if (e instanceof EmailRegisteredException)
                openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_ALREADY_REGISTERED"));
            else if (e instanceof UserCreatingException)
                openToast(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER"));
            else if (e instanceof UserNotActiveException)
                openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_ALREADY_REGISTERED"));
            else if (e instanceof EmailLimitReachedException)
                MyApplication.getLandingUIActivity().alteraEstadoEExecuta(LandingUIState.REGISTER_ERROR.setBundle(new Bundle()));
            else {
                // The retry action calls doRegister directly, resending the current field values
                // without running validateEmail or the password check again.
                Dialog dialog = DialogCustom.dialogGenericError(getActivity(), null, () -> doRegister());
                // The dialog is shown only when one was returned.
                if (dialog != null)
                    dialog.show();
            }
        });
    }

    private void setButtonValidate() {
        btnValidate.setOnClickListener(view -> {
            // The language is set from countryCode on every click, before either field is
            // validated.
            Store.changeLang(getActivity(), countryCode);
            // Short-circuits: if the email fails, the password is not checked, so only the email
            // toast appears. For example an empty email field fails EMAIL_ADDRESS and stops here.
            if (validateEmail() && passwordInput.isValidPassword()) {
                ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO").addLabelParams("ANALYTICS_KEY_LABEL_REGISTER").doAnalitics(getActivity());
                doRegister();
            }
        });
    }

    private void doRegister() {
        // Loading is shown here; the failure callback hides it, while the success callback changes
        // state without hiding it first.
        showLoading();
        GeneralLog.d("RegisterFronAnonymousLanding", countryCode);
        mTaskRegister.setEmail(TextViewFunctions.getValueEdtx(edtEmail));
        mTaskRegister.setPassword(passwordInput.getPassword());
        // The same task instance is queued on each call.
        RequestMusicManager.getInstance().addRequest(mTaskRegister);
    }

    /**
     * matches() needs the whole text to fit the platform EMAIL_ADDRESS pattern, so an address
     * followed by a space fails. A toast appears only on failure.
     */
    public boolean validateEmail() {
        String emailInput = edtEmail.getText().toString();
        Pattern patronEmail = Patterns.EMAIL_ADDRESS;
        boolean isValidate = patronEmail.matcher(emailInput).matches();
        if (!isValidate)
            Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("EMAIL_NOT_VALID"));
        return isValidate;
    }

    private void setViews() {
        // All lookups go through getView(), so this must run after onCreateView has returned the
        // inflated layout.
        edtEmail = (TextInputEditText) getView().findViewById(R.id.txt_email);
        btnValidate = (Button) getView().findViewById(R.id.btn_validate);
        ApaTextView txtHaveAccount = (ApaTextView) getView().findViewById(R.id.txt_have_account);
        ApaTextView tvTermsConditions = (ApaTextView) getView().findViewById(R.id.tv_terms_conditions);
        ApaTextView tvPrivacyPolicies = (ApaTextView) getView().findViewById(R.id.tv_privacy_policies);
        ApaTextView atvRegisterEmailWarn = (ApaTextView) getView().findViewById(R.id.atvRegisterEmailWarn);
        passwordInput = (ShowHidePasswordInput) getView().findViewById(R.id.view_register_email_password_input);
        edtEmail.setHint(ApaManager.getInstance().getMetadata().getString("title_hint_email"));

        TextViewFunctions.setRobotoTypeface(activity, tvTermsConditions, "-Regular.ttf");
        TextViewFunctions.setRobotoTypeface(activity, tvPrivacyPolicies, "-Regular.ttf");
        TextViewFunctions.setRobotoTypeface(activity, atvRegisterEmailWarn, "-Regular.ttf");
        TextViewFunctions.setRobotoTypeface(activity, btnValidate, "-Bold.ttf");
        TextViewFunctions.setRobotoTypeface(activity, edtEmail, "-Regular.ttf");
        TextViewFunctions.setRobotoTypeface(activity, passwordInput.getPasswordInputEditText(), "-Regular.ttf");

        tvTermsConditions.setOnClickListener(v -> showTermsAndConditions());
        tvPrivacyPolicies.setOnClickListener(v -> showPrivacy());

        // Returns to NEW_LANDING with the same arguments this screen received, and only when
        // hosted by LandingUIActivity.
        txtHaveAccount.setOnClickListener(v -> {
            if (getActivity() instanceof LandingUIActivity) {
                ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO").addLabelParams("ANALYTICS_KEY_LABEL_ALREADY_USER").doAnalitics(getActivity());
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.NEW_LANDING.setBundle(getArguments()));
            }
        });

        // Registers this fragment for the Done key and password toast callbacks.
        passwordInput.setHandlers(this);
    }

    private void showTermsAndConditions() {
        NavigationTransactionManager.showTermsAndConditionsLegals(getActivity());
    }

    private void showPrivacy() {
        NavigationTransactionManager.showPrivacyLegals(getActivity());
    }

    /**
     * The pager and content hooks of ViewCommon have no role on this screen; they do nothing or
     * return 0 or null.
     */
    @Override
    public void setPagerPosition(int pagerPosition) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setFirstRequest() {
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> informacion, int currentTabIndex, View emptyState) {
    }

    @Override
    public int getMenuItemPosition(boolean firstFragment) {
        return 0;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public void onEditorActionDonePressed() {
        // Done on the password keyboard hides it and runs the same click path as the button,
        // validation included.
        hideKeyboard(getActivity());
        btnValidate.performClick();
    }

    @Override
    public void showToastAlert(String text) {
        Util.openToastOnActivity(getActivity(), text);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Captures the current input on configuration change as well as in onStop.
        setCachedInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        setCachedInfo();
    }

    /**
     * Current values are always written, so clearing a field also replaces a value cached
     * earlier. The password is kept only on this retained instance.
     */
    private void setCachedInfo() {
        // The email goes to the process-wide memory cache under the key email, so any other reader
        // of that key sees it.
        MemCacheHelper.getInstance().addMemCache("email", edtEmail.getText().toString());

        cachedPassword = passwordInput.getPassword();
    }

    private void getCachedInfo() {
        // Called after setViews. A null entry means nothing was cached and the field keeps the
        // layout's text; a cached empty value still overwrites the field.
        String email = MemCacheHelper.getInstance().getMemCache("email");
        String password = cachedPassword;

        if (email != null)
            edtEmail.setText(email);

        if (password != null)
            passwordInput.setPassword(password);
    }
}
