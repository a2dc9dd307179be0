/*
 * Runs a two-step phone-number login or registration screen: a request without a confirmation code
 * asks the server to send an SMS code, then the same number is sent again with that code to log
 * in. One LoginByMSISDNTask carries both requests, and its success callback tells them apart: a
 * reply containing "SMS_SENT" opens the code step, and any other reply is parsed as a
 * LoginRegisterReq and leads to login, or to the upsell screen. The isSMSSent flag picks which
 * step the button runs and is set by updateViews and cleared by resetViews. The phone, code and
 * flag are written to MemCacheHelper in onStop and read back in onViewCreated.
 */
package com.alrarix.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrarix.components.ApaTextView;
import com.alrarix.exceptions.InvalidCodeException;
import com.alrarix.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.exceptions.UserNotActiveException;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.alrarix.utils.MemCacheHelper;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customexceptions.SmsCancellationException;
import com.draralor.imk.customexceptions.SmsTimeOutException;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

@Instrumented
public class LoginMobileFragment extends SmsAbstractFragment {

    /**
     * Argument key; when true, the terms, privacy and login links are shown, the confirm button
     * reads "btn_register", and success analytics use the register labels.
     */
    public static final String BUNDLE_FROM_REGISTER = "comeFromRegister";
    /**
     * Starts from the stored ISO country code and is replaced by the "countryCode" argument when
     * present; every request sends it.
     */
    private String countryCode = "";
    private String index = "0";
    private TextInputEditText edtPhone;
    private TextInputEditText edtConfirmSms;
    private TextView txtResend;
    private Button btnValidate;
    /**
     * True once the server has answered "SMS_SENT" or the cached flag was restored; false again
     * after resetViews. It chooses the button's step and whether an unclassified failure shows the
     * resend error.
     */
    private boolean isSMSSent;
    private boolean comeFromRegister;
    /**
     * Read from the "IS_LANDING_UNLIMITED" argument; used only when the login reply has no usable
     * subscription.
     */
    private boolean isFromLandingUnlimited;
    /**
     * A single task instance is reused for every request; makeRequest overwrites its code, country
     * and number before each send.
     */
    private LoginByMSISDNTask mTask;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_LABEL_PHONE_NUMBER");

        // Created here so onViewCreated can attach its success and failure callbacks before any
        // request is queued.
        mTask = new LoginByMSISDNTask(getContext());
        countryCode = Store.loadSharedPreference(getActivity()).getIsoCountryCode();
        if (getArguments() != null) {
            this.comeFromRegister = getArguments().getBoolean(BUNDLE_FROM_REGISTER, false);
            this.isFromLandingUnlimited = getArguments().getBoolean("IS_LANDING_UNLIMITED", false);
            this.countryCode = getArguments().getString("countryCode", countryCode);
            this.index = getArguments().getString("index", index);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_login_mobile, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setViews must run first because the later calls and listeners read the view fields it
        // assigns; getCachedInfo runs last so restored text lands in existing views.
        setViews();
        setButton();
        setResendSMS();
        getCachedInfo();

        mTask.setOnRequestSuccess(response -> {
            hideLoadingImmediately();

            // A substring check; any reply without it is treated as a JSON login response.
            if (response.contains("SMS_SENT")) {
                smsDialogShow();
                updateViews();
            } else {
                sendActionAnalytics();
                LoginRegisterReq req = GsonInstrumentation.fromJson(GsonSingleton.getInstanceGson(), response, LoginRegisterReq.class);

                // The landing flag is cleared and the token stored before either branch runs, so
                // both the subscription path and the upsell path see the new token.
                MyApplication.setLandingLogin(false);
                LoginRegisterReq.setToken(MyApplication.getAppContext(), req.getToken());
                // Only the first subscription is used; when it exists, its preview is copied from
                // the profile, it is saved, login proceeds, and the return skips the upsell
                // branch.
                MySubscription[] subscriptions = req.profile.getSubscriptions();
                if (subscriptions != null && subscriptions.length > 0) {
                    MySubscription mySuscription = subscriptions[0];
                    if (mySuscription != null) {
                        mySuscription.setPreview(req.profile.preview);
                        mySuscription.saveSharedPreference(this.context);
                        new ControllerProfileLoginPost(MyApplication.getAppContext())._login(MyApplication.getLandingUIActivity().getCurrentFragment().getActivity(), req);
                        return;
                    }
                }

                // Reached when there is no subscription or the first entry is null. The
                // landing-unlimited case opens the upsell screen with the whole request under
                // "loginreq" and saves the profile id; otherwise it logs in the same way as the
                // subscription path.
                if (isFromLandingUnlimited) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loginreq", req);
                    NavigationTransactionManager.showFPUpSellerActivity(getActivity(), bundle, getActivity());
                    User.saveUserId(getContext(), req.profile.id);
                } else {
                    new ControllerProfileLoginPost(MyApplication.getAppContext())._login(MyApplication.getLandingUIActivity().getCurrentFragment().getActivity(), req);
                }
            }
        });

        mTask.setOnRequestFailed(exception -> {
            hideLoadingImmediately();

            // The specific exception types are checked first; any other failure shows a toast only
            // while still in the phone step, so an unknown failure during the code step shows
            // nothing.
            if (exception instanceof InvalidCodeException) {
                openToast(ApaManager.getInstance().getMetadata().getString("INCORRECT_CODE"));
            } else if (exception instanceof UserNotActiveException) {
                // An inactive user is sent back to the phone step, hiding the code field and
                // resend link.
                resetViews();
                openToast(ApaManager.getInstance().getMetadata().getString("ERROR_INEXISTENT_PHONE_NUMBER"));
            } else if (exception instanceof InvalidLoginMaxAttemptsReached) {
                openToast(ApaManager.getInstance().getMetadata().getString("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"));
            }else if (!isSMSSent) {
                openToast(ApaManager.getInstance().getMetadata().getString("ERROR_RESENT_CODE"));
            }
        });

        // The keyboard's Done action runs the same validation and request as tapping the button;
        // returning true consumes the event, and other actions fall through to default handling.
        edtPhone.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(getActivity());
                btnValidate.performClick();
                return true;
            }
            return false;
        });

        edtConfirmSms.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(getActivity());
                btnValidate.performClick();
                return true;
            }
            return false;
        });
    }

    private void setResendSMS() {
        txtResend.setOnClickListener(v -> {
            // The old code is cleared before requesting a new SMS; the number is validated after
            // trimming, and makeRequest(true) sends a null code.
            edtConfirmSms.setText("");
            if (isValidPhoneNumber(edtPhone.getText().toString().trim())) {
                ClickAnalitcs.LANDING
                        .addActionParams("ANALYTICS_KEY_REGISTRO")
                        .addLabelParams("ANALYTICS_KEY_LABEL_RESEND_NIP")
                        .doAnalitics(context);
                makeRequest(true);
            }
        });
    }

    @Override
    protected SMSReceiverCallback getSMSReceiverCallback() {
        return new SMSReceiverCallback() {
            @Override
            public void onSmsSuccess(String code) {
                // A captured code goes through loginWithMessage, which fills the code field and
                // submits it.
                loginWithMessage(code);
            }

            @Override
            public void onSmsFail(Throwable throwable) {
                // On timeout or cancellation, pending requests tagged "loginByMSISDNTask" are
                // cancelled and the code step is shown so the user can type the code by hand;
                // other failures only close the dialog and loading.
                if (throwable instanceof SmsTimeOutException || throwable instanceof SmsCancellationException) {
                    RequestMusicManager.getInstance().cancelPendingRequests("loginByMSISDNTask");
                    updateViews();
                    smsDialogDismiss();
                } else {
                    smsDialogDismiss();
                    hideLoadingImmediately();
                }
            }
        };
    }

    @Override
    public void setErrorInView(BaseRequest requestType, int errorCode, String errorMessage) {
        hideLoadingImmediately();

        // Error code 4 shows the resend error and 5 the incorrect-code message; any other code
        // only hides the loading indicator.
        switch (errorCode) {
            case 4:
                Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("ERROR_RESENT_CODE"));
                break;
            case 5:
                Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("INCORRECT_CODE"));
                break;
        }
    }

    private void loginWithMessage(String message) {
        // Null or empty codes are ignored. The code is written into the field first because
        // makeRequest reads the code from the field, not from this parameter.
        if (!TextUtils.isEmpty(message)) {
            edtConfirmSms.setText(message);
            smsDialogDismiss();
            showLoading();
            makeRequest(false);
        }
    }

    private void setButton() {
        btnValidate.setOnClickListener(v -> {
            // In the code step both fields must be non-empty and the number in range before the
            // code is sent; in the phone step only the number is checked and an SMS is requested.
            if (isSMSSent) {
                if (validateInputs(edtPhone, edtConfirmSms) && isValidPhoneNumber(edtPhone.getText().toString())) {
                    ClickAnalitcs.LANDING
                            .addActionParams("ANALYTICS_KEY_ACTION_CONFIRM")
                            .addLabelParams("ANALYTICS_KEY_ACTION_CONFIRM")
                            .doAnalitics(context);
                    makeRequest(false);
                }
            } else if (validateInputs(edtPhone) && isValidPhoneNumber(edtPhone.getText().toString())) {
                ClickAnalitcs.LANDING
                        .addActionParams("ANALYTICS_KEY_REGISTRO")
                        .addLabelParams("ANALYTICS_KEY_LABEL_REGISTER")
                        .doAnalitics(context);
                makeRequest(true);
            }
        });
    }

    private void makeRequest(boolean resendPin) {
        showLoading();
        // resendPin true sends a null code, which asks for an SMS; false sends the typed code, so
        // the same task serves both steps.
        mTask.setConfirmationCode(resendPin ? null : TextViewFunctions.getValueEdtx(edtConfirmSms));
        mTask.setCountry(countryCode);
        mTask.setMsisdn(TextViewFunctions.getValueEdtx(edtPhone));
        // The result arrives later through the callbacks set in onViewCreated or through
        // setErrorInView.
        RequestMusicManager.getInstance().addRequest(mTask);
    }

    private boolean validateInputs(EditText... fields) {
        // Fields are checked in argument order and the loop stops at the first empty one, so only
        // that field gets the error; with the phone empty, the code field is not marked.
        for (EditText field : fields) {
            if (field.getText().toString().isEmpty()) {
                field.setError(ApaManager.getInstance().getMetadata().getString("required_field"));
                return false;
            }
        }
        return true;
    }

    private void setViews() {
        // getView() is non-null only after onCreateView has returned, which is why this is called
        // from onViewCreated.
        edtPhone = (TextInputEditText) getView().findViewById(R.id.edt_phone);
        edtConfirmSms = (TextInputEditText) getView().findViewById(R.id.edt_confirm_sms);
        txtResend = (TextView) getView().findViewById(R.id.txt_resend_code);
        btnValidate = (Button) getView().findViewById(R.id.btn_validate);
        ApaTextView txtLogin = (ApaTextView) getView().findViewById(R.id.txt_have_account);
        ApaTextView txtTerms = (ApaTextView) getView().findViewById(R.id.tv_terms_conditions);
        ApaTextView txtPrivacy = (ApaTextView) getView().findViewById(R.id.tv_privacy_policies);

        TextViewFunctions.setRobotoTypeface(context, txtResend, "-Regular.ttf");
        TextViewFunctions.setRobotoTypeface(context, btnValidate, "-Bold.ttf");
        TextViewFunctions.setRobotoTypeface(activity, txtTerms, "-Regular.ttf");
        TextViewFunctions.setRobotoTypeface(activity, txtPrivacy, "-Regular.ttf");

        edtConfirmSms.setHint(ApaManager.getInstance().getMetadata().getString("upsell_placeholderSMS"));
        edtPhone.setHint(ApaManager.getInstance().getMetadata().getString("title_hint_number"));

        // The three links are made visible only in the register flow; otherwise their visibility
        // is whatever the layout sets.
        if (comeFromRegister) {
            txtTerms.setVisibility(View.VISIBLE);
            txtPrivacy.setVisibility(View.VISIBLE);
            txtLogin.setVisibility(View.VISIBLE);
        }

        txtTerms.setOnClickListener(v -> showTermsAndConditions());
        txtPrivacy.setOnClickListener(v -> showPrivacy());
        txtLogin.setOnClickListener(v -> {
            // Acts only when the host is LandingUIActivity, switching it to NEW_LANDING with the
            // current country code and comeFromRegister set to false.
            if (getActivity() instanceof LandingUIActivity) {
                ClickAnalitcs.LANDING
                        .addActionParams("ANALYTICS_KEY_REGISTRO")
                        .addLabelParams("ANALYTICS_KEY_LABEL_ALREADY_USER")
                        .doAnalitics(getActivity());
                Bundle bundle = new Bundle();
                bundle.putString("countryCode", countryCode);
                bundle.putBoolean("comeFromRegister", false);
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.NEW_LANDING.setBundle(bundle));
            }
        });
    }

    /**
     * Enters the code step; the flag is set here, so any caller of this method also switches the
     * button to confirming.
     */
    private void updateViews() {
        txtResend.setVisibility(View.VISIBLE);
        edtConfirmSms.setVisibility(View.VISIBLE);
        btnValidate.setText(comeFromRegister ?
                ApaManager.getInstance().getMetadata().getString("btn_register") :
                ApaManager.getInstance().getMetadata().getString("title_login"));
        isSMSSent = true;
    }

    /**
     * Returns to the phone step, dismissing any SMS dialog and restoring the send label.
     */
    private void resetViews() {
        smsDialogDismiss();
        txtResend.setVisibility(View.GONE);
        edtConfirmSms.setVisibility(View.GONE);
        btnValidate.setText(ApaManager.getInstance().getMetadata().getString("btn_aup_send"));
        isSMSSent = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        setCachedInfo();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The code step's visibility is reapplied after a configuration change, then the current
        // input is cached.
        if (isSMSSent) {
            updateViews();
        }
        setCachedInfo();
    }

    @SuppressLint("StringFormatInvalid")
    private boolean isValidPhoneNumber(String phoneNumber) {
        // The bounds come from Store. The empty check trims, but the length check uses the string
        // as passed: with bounds 10 and 11, "55123" has length 5, which is below 10, so a toast
        // formatted with 10 is shown and false returned.
        int minNumberDigits = Store.getMinNumDIG_DDD_PLUS_NUMBER(context);
        int maxNumberDigits = Store.getMaxNumDIG_DDD_PLUS_NUMBER(context);
        if (phoneNumber.trim().isEmpty()) {
            Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("alert_telcel_number"));
            return false;
        } else if (phoneNumber.length() < minNumberDigits || phoneNumber.length() > maxNumberDigits) {
            Util.openToastOnActivity(getActivity(), getString(R.string.required_lenght_field, minNumberDigits));
            return false;
        }
        return true;
    }

    private void showTermsAndConditions() {
        NavigationTransactionManager.showTermsAndConditionsLegals(getActivity());
    }

    private void showPrivacy() {
        NavigationTransactionManager.showPrivacyLegals(getActivity());
    }

    private void setCachedInfo() {
        // Only non-empty values are written, so emptying a field leaves any value cached earlier
        // in place.
        if (!Util.isEmpty(edtPhone.getText().toString())) {
            MemCacheHelper.getInstance().addMemCache("phone", edtPhone.getText().toString());
        }
        if (!Util.isEmpty(edtConfirmSms.getText().toString())) {
            MemCacheHelper.getInstance().addMemCache("code", edtConfirmSms.getText().toString());
        }
        // The flag is written only when true; a false flag writes nothing, so an earlier "true"
        // stays cached.
        if (isSMSSent) {
            MemCacheHelper.getInstance().addMemCache("smsSent", String.valueOf(isSMSSent));
        }
    }

    private void getCachedInfo() {
        String phone = MemCacheHelper.getInstance().getMemCache("phone");
        String code = MemCacheHelper.getInstance().getMemCache("code");
        // A missing entry gives Boolean.valueOf(null), which is false, so the screen opens in the
        // phone step.
        boolean updateViews = Boolean.valueOf(MemCacheHelper.getInstance().getMemCache("smsSent"));
        if (phone != null) {
            edtPhone.setText(phone);
        }
        if (code != null) {
            edtConfirmSms.setText(code);
        }
        if (updateViews) {
            updateViews();
        }
    }

    private void sendActionAnalytics() {
        // Called only for a login reply, never for "SMS_SENT", and it picks the register or login
        // event from comeFromRegister.
        if (comeFromRegister) {
            ClickAnalitcs.LANDING
                    .addActionParams("ANALYTICS_KEY_REGISTRO")
                    .addLabelParams("ANALYTICS_KEY_LABEL_SUCCESS_REGISTER-ANALYTICS_KEY_LABEL_PHONE_NUMBER")
                    .doAnalitics(getActivity());
        } else {
            ClickAnalitcs.LOGIN
                    .addActionParams("ANALYTICS_KEY_LABEL_PHONE_NUMBER")
                    .addLabelParams("ANALYTICS_KEY_LABEL_SUCCESS_LOGIN")
                    .doAnalitics(getActivity());
        }
    }
}
