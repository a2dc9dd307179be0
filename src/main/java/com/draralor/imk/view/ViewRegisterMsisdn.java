/*
 * Runs a two-step login by phone number inside the landing activity. The user types a number, the
 * confirm button validates it and sends it through the shared `LoginByMSISDNTask` with no code.
 * The SMS callback then fills in the received code, or opens the code field for manual entry, and
 * sends the same task again with that code. `isSMSSent` decides which step the confirm button runs
 * and is kept across recreation. The success listener ignores replies that contain "SMS_SENT".
 * Other replies are parsed into a `LoginRegisterReq` and go either through the provision checks or
 * to the redeem-code screen.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.alrarix.components.ApaButton;
import com.alrarix.components.ApaTextView;
import com.alrarix.exceptions.InvalidCodeException;
import com.alrarix.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.exceptions.UserNotActiveException;
import com.alrarix.fragments.SmsAbstractFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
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
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;

/**
 * Fragment that handles the clicks of its own buttons and supplies the SMS callback that its
 * SMS-aware base class asks for.
 */
@Instrumented
public class ViewRegisterMsisdn extends SmsAbstractFragment implements View.OnClickListener {
    /**
     * A single task instance serves both steps; `makeRequest` resets its code, country and number
     * before each send, and its listeners are attached once in `onViewCreated`.
     */
    private LoginByMSISDNTask mLoginByPhoneTask;

    private ImageView ivRegisterLogo;
    private TextInputEditText etRegisterNumber;
    private ApaButton btRegisterConfirm;
    private ApaButton btRegisterResend;
    private TextInputLayout eilPinRegisterInputCode;
    private TextInputEditText etRegisterCode;
    private ApaTextView atvRegisterTitle;
    private ApaTextView atvRegisterDesc;
    /**
     * Read from stored preferences in `onCreate`; it is sent with every request and passed on to
     * the registration screen.
     */
    private String mCountryCode;
    /**
     * Holds the last parsed login reply; it is assigned only in the success listener and reused by
     * the login dialogs' click lambdas.
     */
    private LoginRegisterReq mLoginReq;
    private ApaButton btRegisterHeader;
    /**
     * Filled from the `fromLanding` argument or from saved state; it only picks the screen
     * analytics key.
     */
    private boolean isFromLanding;
    /**
     * True for the pin-code landing flow; it skips the title text, changes the analytics key and
     * is forwarded to the redeem-code screen.
     */
    private boolean isLandingPinCode;
    /**
     * Selects the provision branch after a successful login and allows the bundle description
     * dialog.
     */
    private boolean isFromProvision;
    /**
     * False while the user enters a number and true once the code field is shown;
     * `showConfirmNEViews` sets it and resend clears it.
     */
    private boolean isSMSSent;
    /**
     * Starts true and is overwritten by the `ViewBundle` result in `onActivityResult`, so the
     * dialog is not shown again after recreation once it reports false.
     */
    private boolean showBundleDesc = true;
    /**
     * Taken from the last subscription in the login reply and shown in the "user with plan"
     * dialog.
     */
    private String mProductName;


    public ViewRegisterMsisdn() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Loaded before the view exists, so it is already set when the first request is built.
        mCountryCode = Store.loadSharedPreference(getActivity()).getIsoCountryCode();
        /* Recuperando a requisição */
        mLoginByPhoneTask = new LoginByMSISDNTask(getContext());
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_LABEL_PHONE_NUMBER");

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_register_msisdn, container, false);

        ivRegisterLogo = (ImageView) rootView.findViewById(R.id.ivPinPromotionLogo);
        etRegisterNumber = (TextInputEditText) rootView.findViewById(R.id.etPinPromotionNumber);
        etRegisterCode = (TextInputEditText) rootView.findViewById(R.id.etPinPromotionCode);
        eilPinRegisterInputCode = (TextInputLayout) rootView.findViewById(R.id.eilPinPromotionInputCode);
        btRegisterResend = (ApaButton) rootView.findViewById(R.id.btPinPromotionResend);
        btRegisterConfirm = (ApaButton) rootView.findViewById(R.id.btPinPromotionConfirm);
        atvRegisterTitle = (ApaTextView) rootView.findViewById(R.id.atvPinPromotionTitle);
        atvRegisterDesc = (ApaTextView) rootView.findViewById(R.id.atvPinRegisterDesc);
        btRegisterHeader = (ApaButton) rootView.findViewById(R.id.sign_in_button);
        // Kept as a local because it is only shown and wired when the metadata has no AUP landing;
        // the `btnCancel` case in `onClick` is reachable only then.
        ApaButton btnCancel = (ApaButton) rootView.findViewById(R.id.btnCancel);

        // The null checks matter because `findViewById` returns null for ids missing from the
        // inflated layout.
        if (!mApaManager.getMetadata().hasAupLanding()) {
            if (atvRegisterTitle != null) {
                TextViewFunctions.setRobotoTypeface(context, atvRegisterTitle, "-Bold.ttf");
                atvRegisterTitle.setShadowLayer(4, 0, 2, getResources().getColor(R.color.landing_text_shadow_color));
                atvRegisterTitle.setTextColor(getResources().getColor(R.color.yellow_landing));
            }
            if (atvRegisterDesc != null) {
                TextViewFunctions.setRobotoTypeface(context, atvRegisterDesc, "-Regular.ttf");
                atvRegisterDesc.setTextColor(getResources().getColor(R.color.yellow_landing));
            }
            if (btRegisterResend != null) {
                TextViewFunctions.setRobotoTypeface(context, btRegisterResend, "-Regular.ttf");
                btRegisterResend.setTextColor(getResources().getColor(R.color.yellow_landing));
            }
            if (btnCancel != null) {
                btnCancel.setVisibility(View.VISIBLE);
                TextViewFunctions.setRobotoTypeface(context, btnCancel, "-Bold.ttf");
                btnCancel.setTextColor(getResources().getColor(R.color.yellow_landing));
                btnCancel.setOnClickListener(this);
            }
        }

        ((LandingUIActivity) getActivity()).ocultaToolbar(true);


        // Saved state wins over arguments. Arguments carry neither `isSMSSent` nor
        // `showBundleDesc`, so a fresh instance starts at the number step with `showBundleDesc`
        // true.
        if (savedInstanceState != null) {
            isFromLanding = savedInstanceState.getBoolean("isFromLanding");
            isLandingPinCode = savedInstanceState.getBoolean("isLandingPinCode");
            isFromProvision = savedInstanceState.getBoolean("isFromProvision");
            isSMSSent = savedInstanceState.getBoolean("isSMSSent");
            showBundleDesc = savedInstanceState.getBoolean("showBundleDesc");
        } else if (getArguments() != null) {
            isFromLanding = getArguments().getBoolean("fromLanding");
            isLandingPinCode = getArguments().getBoolean("landingPinCode", false);
            isFromProvision = getArguments().getBoolean("fromProvision");
        }

        // For example, a provision flow opened from arguments shows the dialog. After the dialog
        // returns false and the screen rotates, the restored false value suppresses it.
        if(isFromProvision && showBundleDesc)
            showBundleDescription();

        // Restores the code-entry layout after recreation when the SMS step had already been
        // reached.
        if (isSMSSent)
            showConfirmNEViews();


        // These three buttons are always in the layout and are wired without null checks, unlike
        // `btnCancel`.
        btRegisterConfirm.setOnClickListener(this);
        btRegisterResend.setOnClickListener(this);
        btRegisterHeader.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /* Colocando os textos de acordo com a config da APA */
        setViewApaTexts();
        /* Marca do operador */
        setOperatorLogo();

        // Called here because `onCreateView` has already restored the flags that choose the key.
        sendScreenAnalytics();

        /* Fontes dos textviews */
        TextViewFunctions.setRobotoTypeface(context, atvRegisterTitle, "-Light.ttf");
        // This runs after `onCreateView`, so these typefaces replace the ones set there for the
        // same views.
        TextViewFunctions.setRobotoTypeface(context, etRegisterNumber, "-Regular.ttf");
        TextViewFunctions.setRobotoTypeface(context, atvRegisterDesc, "-Regular.ttf");
        TextViewFunctions.setRobotoTypeface(context, btRegisterConfirm, "-Bold.ttf");
        TextViewFunctions.setRobotoTypeface(context, btRegisterResend, "-Regular.ttf");

        // Lets the lambdas reach this fragment's state and methods explicitly.
        final ViewRegisterMsisdn mViewRegisterMsisdn = this;

        // Loading is hidden first on every reply. A reply containing "SMS_SENT" ends here, because
        // it answers the number-only step and carries no login data.
        mLoginByPhoneTask.setOnRequestSuccess(response -> {
            mViewRegisterMsisdn.hideLoadingImmediately();
            if (!response.contains("SMS_SENT")) {
                mLoginReq = GsonSingleton.getInstanceGson().fromJson(response, LoginRegisterReq.class);
                MyApplication.setLandingLogin(false);
                // The token is stored on the application context, so it survives even if this
                // fragment is replaced next.
                LoginRegisterReq.setToken(MyApplication.getAppContext(), mLoginReq.getToken());
                if (mViewRegisterMsisdn.isFromProvision) {
                    // A null or empty subscription list means nothing to provision; the dialog's
                    // button sends the activity back to the LANDING state.
                    if (evaluateProfileElement(mLoginReq.profile.subscriptions)) {
                        DialogCustom.showDialogDontProvision(view1 ->
                                ((LandingUIActivity)getActivity()).alteraEstadoEExecuta(LandingUIState.LANDING));
                    } else {
                        // The loop keeps only the last subscription's values. With two
                        // subscriptions, the second one's payment type and product name win.
                        String paymentType = "";
                        for (MySubscription subscription : mLoginReq.profile.subscriptions) {
                            paymentType = subscription.getPaymentType();
                            mProductName = subscription.getProductName();
                        }
                        // Only a null payment type from the last subscription makes this false,
                        // and then nothing further happens after the loading is hidden.
                        if (evaluateSuscriptionElement(paymentType)) {
                            // Payment type "6" or "Provision" (any case) logs in at once. Any
                            // other type first shows the product-name dialog, whose button runs
                            // the same login.
                            if ("6".equalsIgnoreCase(paymentType) || "Provision".equalsIgnoreCase(paymentType))
                                new ControllerProfileLoginPost(MyApplication.getAppContext())._login(MyApplication.getLandingUIActivity().getCurrentFragment().getActivity(), mLoginReq);
                            else
                                DialogCustom.showDialogUserWithPlan(mProductName,
                                        v -> new ControllerProfileLoginPost(MyApplication.getAppContext())._login(MyApplication.getLandingUIActivity().getCurrentFragment().getActivity(), mLoginReq));
                        }
                    }
                } else {
                    // The non-provision flows hand the parsed reply to the redeem-code screen.
                    showRedeemCodeView(mLoginReq);
                }
            }
        });

        // Both the loading indicator and the SMS dialog are closed first, so neither stays on
        // screen after an error. The exception type then picks the toast text.
        mLoginByPhoneTask.setOnRequestFailed(volleyError -> {
            mViewRegisterMsisdn.hideLoadingImmediately();
            smsDialogDismiss();
            if (volleyError instanceof InvalidCodeException) {
                openToast(ApaManager.getInstance().getMetadata().getString("INCORRECT_CODE"));
            } else if (volleyError instanceof UserNotActiveException) {
                // Mexico and every other country except Brazil use the same key; Brazil uses the
                // `_PT` key.
                if (Store.isMexico(context))
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER"));
                else if (Store.isBrasil(context))
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER_PT"));
                else
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER"));
            } else if (volleyError instanceof InvalidLoginMaxAttemptsReached) {
                openToast(mApaManager.getMetadata().getString("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"));
            } else {
                // Unrecognised errors show the resend-error toast only during the number step.
                // During the code step they show nothing.
                if (!isSMSSent)
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_RESENT_CODE"));
            }
        });

        // The keyboard's Done action goes through the confirm button, so submitting from the
        // keyboard runs the same validation and step choice.
        etRegisterNumber.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(getActivity());
                btRegisterConfirm.performClick();
                return true;
            }
            return false;
        });

        // The code field behaves the same way, so Done in either field triggers the current step.
        etRegisterCode.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard(getActivity());
                btRegisterConfirm.performClick();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against running while detached; the cast assumes the host is always a
        // `LandingUIActivity`.
        if (getActivity() != null) ((LandingUIActivity) getActivity()).setNavigationModeBack();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved keys differ from the argument keys ("isFromLanding" versus "fromLanding").
        // `onCreateView` reads each key from its own source.
        outState.putBoolean("isSMSSent", isSMSSent);
        outState.putBoolean("isFromLanding", isFromLanding);
        outState.putBoolean("isLandingPinCode", isLandingPinCode);
        outState.putBoolean("isFromProvision", isFromProvision);
        outState.putBoolean("showBundleDesc", showBundleDesc);
    }

    @Override
    public void onClick(View v) {
        Bundle mBundle;
        switch (v.getId()) {
            case R.id.btPinPromotionConfirm:
                // The code step needs both fields non-empty and a valid number, and only this step
                // sends the confirm analytics. The number step checks just the number.
                if (isSMSSent) {
                    if (validateInputs(etRegisterNumber, etRegisterCode) && isValidPhoneNumber(etRegisterNumber.getText().toString())) {
                        ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_CONFIRM")
                                .addLabelParams("ANALYTICS_KEY_ACTION_CONFIRM").doAnalitics(context);
                        makeRequest(false);
                    }
                } else {
                    if (validateInputs(etRegisterNumber) && isValidPhoneNumber(etRegisterNumber.getText().toString())) {
                        makeRequest(true);
                    }
                }
                break;
            case R.id.btnCancel:
                // The instanceof check makes the cast safe when another activity hosts the
                // fragment.
                if(getActivity() instanceof LandingUIActivity)
                    ((LandingUIActivity) getActivity()).backNavagation();
                break;
            case R.id.sign_in_button:
                ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_LOGIN")
                        .addLabelParams("ANALYTICS_KEY_LABEL_REGISTER").doAnalitics(getActivity());
                // Moves to NEW_REGISTER with `fromLanding` true and the stored country code.
                mBundle = new Bundle();
                mBundle.putBoolean("fromLanding", true);
                mBundle.putString("countryCode", mCountryCode);
                MyApplication.setLandingLogin(false);
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.NEW_REGISTER.setBundle(mBundle));
                break;
            case R.id.btPinPromotionResend:
                // The flag and the code are reset before the number check, so they stay reset even
                // when the number fails and no SMS is requested.
                isSMSSent = false;
                etRegisterCode.setText("");
                // This number is trimmed before validation, whereas the confirm path validates it
                // untrimmed.
                if (isValidPhoneNumber(etRegisterNumber.getText().toString().trim())) {
                    ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_CONFIRM").addLabelParams("ANALYTICS_KEY_LABEL_RESEND_CODE").doAnalitics(context);
                    makeRequest(true);
                }

                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 matches the target set in `showBundleDescription`, so only `ViewBundle`
        // results are read here.
        if(requestCode == 200) {
            showBundleDesc = data.getBooleanExtra("showBundleDesc",false);
        }
    }

    /**
     * Envia o analytics da tela conforme a origem do fluxo.
     */
    private void sendScreenAnalytics() {
        // Provision takes priority over pin code, which takes priority over landing. When none of
        // the three flags is set, no screen event is sent.
        if (isFromProvision) {
            ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_LANDING_REGISTRO_PROMOCIONAL");
        } else if (isLandingPinCode) {
            ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_PINCODE");
        } else if (isFromLanding) {
            ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_LANDING_REGISTRO_ILIMITADO");
        }
    }

    private void setOperatorLogo() {
        // Mexico gets the Telcel logo; every other country gets the Claro logo.
        if (Store.isMexico(context)) {
            ivRegisterLogo.setImageResource(R.drawable.logo_telcel_transparent);
        } else {
            ivRegisterLogo.setImageResource(R.drawable.logo_claro_transparent);
        }
    }

    @SuppressLint("StringFormatInvalid")
    private boolean isValidPhoneNumber(String number) {
        // The limits are per-country digit counts from `Store`. The empty check trims, but the
        // length check counts the raw string, spaces included.
        final int MIN_NUMBER = Store.getMinNumDIG_DDD_PLUS_NUMBER(context);
        final int MAX_NUMBER = Store.getMaxNumDIG_DDD_PLUS_NUMBER(context);
        if (number.trim().isEmpty()) {
            etRegisterNumber.setError(ApaManager.getInstance().getMetadata().getString("alert_telcel_number"));
        } else if (number.length() < MIN_NUMBER || number.length() > MAX_NUMBER) {
            // For example, with limits 10 and 11, a 9-character entry gets this error, and the
            // message quotes only the minimum of 10.
            etRegisterNumber.setError(getString(R.string.required_lenght_field, MIN_NUMBER));
        } else return true;
        return false;
    }

    /**
     * `true` opens the SMS dialog and clears the code, so the server is asked to send an SMS.
     * `false` shows loading and sends the typed code for confirmation.
     */
    private void makeRequest(boolean sendSMS) {
        if (sendSMS) {
            smsDialogShow();
            mLoginByPhoneTask.setConfirmationCode(null);
        } else {
            showLoading();
            mLoginByPhoneTask.setConfirmationCode(TextViewFunctions.getValueEdtx(etRegisterCode));

        }
        // Country and number are set on every call because the same task object is reused between
        // steps.
        mLoginByPhoneTask.setCountry(mCountryCode);
        mLoginByPhoneTask.setMsisdn(TextViewFunctions.getValueEdtx(etRegisterNumber));
        RequestMusicManager.getInstance().addRequest(mLoginByPhoneTask);
    }

    /**
     * Loga no serviço a partir do código SMS recebido.
     *
     * @param smsCode código SMS
     */
    private void loginWithMessage(String smsCode) {
        // An empty code is ignored, which leaves the manual code field for the user to fill.
        if (!TextUtils.isEmpty(smsCode)) {
            etRegisterCode.setText(smsCode);
            showLoading();
            makeRequest(false);
        }
    }

    /**
     * Stops at the first empty field, so only that field gets an error. Text is not trimmed, so a
     * field holding only spaces passes.
     */
    private boolean validateInputs(EditText... txtToValidate) {
        for (EditText txtF : txtToValidate) {
            if (txtF.getText().toString().isEmpty()) {
                txtF.setError(ApaManager.getInstance().getMetadata().getString("required_field"));
                return false;
            }
        }
        return true;
    }

    /**
     * Método responsável por mapear os textos vindos da Apa e setar nas views
     */
    private void setViewApaTexts() {
        // The pin-code flow keeps the title text from the layout instead of the metadata string.
        if (!isLandingPinCode)
            atvRegisterTitle.setText(ApaManager.getInstance().getMetadata().getString("title_init_subscription"));
        etRegisterNumber.setHint(ApaManager.getInstance().getMetadata().getString("hint_ne_number"));
        etRegisterCode.setHint(ApaManager.getInstance().getMetadata().getString("upsell_placeholderSMS"));
        btRegisterHeader.setApaText("boton_registrate");
    }

    /**
     * Switches the screen to code entry. It is called on restore, on SMS success and on SMS cancel
     * or timeout, and it sets `isSMSSent` so the next confirm sends the code.
     */
    private void showConfirmNEViews() {
        eilPinRegisterInputCode.setVisibility(View.VISIBLE);
        eilPinRegisterInputCode.requestFocus();
        btRegisterResend.setVisibility(View.VISIBLE);
        atvRegisterDesc.setVisibility(View.GONE);
        atvRegisterTitle.setText(ApaManager.getInstance().getMetadata().getString("txt_ne_promotion_title_finish"));

        isSMSSent = true;
    }

    private void showBundleDescription() {
        // Skips the dialog when the fragment is not attached or when a `ViewBundle` with the same
        // tag is already shown, so recreation does not stack dialogs.
        if(getFragmentManager() != null) {
            if(getFragmentManager().findFragmentByTag(ViewBundle.TAG) instanceof ViewBundle) return;
            ViewBundle ft = new ViewBundle();
            // Request code 200 routes the dialog's result back to `onActivityResult` on this
            // fragment.
            ft.setTargetFragment(this,200);
            ft.show(getFragmentManager(), ViewBundle.TAG);
        }
    }

    @Override
    public SMSReceiverCallback getSMSReceiverCallback() {
        return new SMSReceiverCallback() {
            @Override
            public void onSmsFail(Throwable err) {
                // Cancellation or timeout drops the pending login request by its tag and opens
                // manual code entry. Other failures only close the dialog and loading.
                if ((err instanceof SmsCancellationException) || (err instanceof SmsTimeOutException)) {
                    RequestMusicManager.getInstance().cancelPendingRequests("loginByMSISDNTask");
                    smsDialogDismiss();
                    showConfirmNEViews();
                } else {
                    smsDialogDismiss();
                    hideLoadingImmediately();
                }
            }

            @Override
            public void onSmsSuccess(String code) {
                // The code-entry views are shown before `loginWithMessage`, so `isSMSSent` is
                // already true and the code is sent in the confirm step.
                smsDialogDismiss();
                showConfirmNEViews();
                loginWithMessage(code);
            }
        };
    }

    private void showRedeemCodeView(LoginRegisterReq req){
        // The reply travels as a Serializable argument and replaces this fragment in
        // `content_frame`, tagged with `ViewRedeemCode`'s canonical name.
        ViewRedeemCode redeemCode = new ViewRedeemCode();
        Bundle bundle = new Bundle();
        bundle.putSerializable("loginreq", req);
        bundle.putBoolean("landingPinCode", isLandingPinCode);
        redeemCode.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,redeemCode, ViewRedeemCode.class.getCanonicalName()).commit();
    }

    /**
     * Returns true when there is nothing to provision, that is, when the array is null or empty.
     */
    public boolean evaluateProfileElement(MySubscription[] subscriptions){
        return subscriptions == null || subscriptions.length <= 0;
    }

    /**
     * Only a null payment type fails; an empty string passes and leads to the dialog branch.
     */
    public boolean evaluateSuscriptionElement(String paymentType){
        return paymentType != null;
    }
}
