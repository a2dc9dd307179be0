/*
 * Drives a login by mobile number that is confirmed with an SMS code. The user enters a phone
 * number, and one shared LoginByMSISDNTask is first set up without a code and queued once the SMS
 * receiver reports that its API started. An SMS that arrives, or one the user types in, fills the
 * code field and turns the next button into a confirm action; the same task is then queued again
 * with the code. A login response whose profile has subscriptions completes the login; otherwise
 * the user's payment options and promotions are fetched in turn to choose the next screen. Phone,
 * code and the SMS-sent flag are kept in the memory cache across stops and configuration changes.
 */
package com.alrarix.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.components.ApaTextView;
import com.alrarix.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.exceptions.UserCouldNotBeCreatedException;
import com.alrarix.exceptions.UserNotEligibleException;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customexceptions.SmsCancellationException;
import com.draralor.imk.customexceptions.SmsRetrieverException;
import com.draralor.imk.customexceptions.SmsTimeOutException;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.UserLoggedData;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewNotElegibleNumber;
import com.draralor.imk.view.ViewSubscribePromo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is both the SMS-aware base fragment and the click and editor-action listener for
 * its own views, so every button and keyboard action funnels into onClick.
 */
@Instrumented
public class ViewLoginMobileNewTAG extends SmsAbstractFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    public static final String TAG = ViewLoginMobileNewTAG.class.getCanonicalName();
    /**
     * Becomes true only through showConfirmSmsViews; while false the next button asks for an SMS
     * code, and once true it submits the code for login.
     */
    private boolean isSMSSent;
    /**
     * Country code read in onViewCreated, or an empty string when none is stored; it is sent with
     * both the SMS request and the login request.
     */
    private String mCountryCode;
    /**
     * The fragment itself, kept as a ViewCommon so the login lambdas can pass it to
     * ControllerProfileLoginPost.
     */
    private ViewCommon mViewCommon = this;
    /**
     * Token from the last parsed login response; checkPaymentOptions sends it as the
     * Authentication header.
     */
    private String mToken;
    private TextInputEditText etPhoneNumber;
    private TextInputEditText etConfirmationCode;
    private ApaTextView tvSmsHintCode;
    private ApaTextView tvResendConfirmationCode;
    /**
     * Single task instance reused for both the SMS request and the login request; each use
     * overwrites its number, code and listeners before it is queued.
     */
    private LoginByMSISDNTask mLoginByMSISDNTask;
    private Button btNext;
    private AnalyticsManager mAnalytics;
    /**
     * Last parsed login response, kept after the success callback returns.
     */
    private LoginRegisterReq mLoginReq;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The analytics and task instances are created here, before any view exists, so the click
        // handlers can rely on them.
        mAnalytics = AnalyticsManager.getInstance(getContext());
        mLoginByMSISDNTask = new LoginByMSISDNTask(getContext());
        mLoginByMSISDNTask.setAddCountryNumber(false); // This request never need to add phone prefix

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_login_mobile_new_tag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The Store lookup runs twice so that a null result can be replaced by an empty string.
        mCountryCode = Store.getCountryCode(MyApplication.getAppContext()) != null ? Store.getCountryCode(MyApplication.getAppContext()) : "";

        etPhoneNumber = view.findViewById(R.id.phone_number);
        etConfirmationCode = view.findViewById(R.id.edt_confirm_sms);
        tvSmsHintCode = view.findViewById(R.id.txt_hint_sms);
        tvResendConfirmationCode = view.findViewById(R.id.resend_validation_code);

        TextView registerText = view.findViewById(R.id.register_text);
        btNext = view.findViewById(R.id.next_button);

        TextViewFunctions.setTypeFaceTitle(getActivity(), btNext);
        TextViewFunctions.setTypeFaceTitle(getContext(), tvResendConfirmationCode);

        etPhoneNumber.setOnEditorActionListener(this);
        etConfirmationCode.setOnEditorActionListener(this);
        btNext.setOnClickListener(this);
        registerText.setOnClickListener(this);
        tvResendConfirmationCode.setOnClickListener(this);

        // Phone saved after the last successful login, or an empty string; getCachedInfo below may
        // replace it with a value cached in this session.
        String phone = DiskUtility.getInstance().getValueDataStorage(MyApplication.getAppContext(), "phoneNumber", "");
        etPhoneNumber.setText(phone);

        // Caps typed input at the stored maximum digit count for area code plus number.
        limitEditTextLength(etPhoneNumber, Store.getMaxNumDIG_DDD_PLUS_NUMBER(context));
        setApaHints();
        // Runs last so that cached values win over the stored phone and the confirm views are
        // restored if an SMS had already been sent.
        getCachedInfo();

    }

    @Override
    public void onClick(View v) {
        // Three clickable views share this handler, so it branches on the view id.
        int id = v.getId();
        if (id == R.id.next_button) {
            // After the SMS step, a valid phone with a non-empty code logs in; a valid phone with
            // an empty code asks for a new SMS, and requestSMSCode clears the code field first.
            if (isSMSSent) {
                if (isValidPhoneNumber(etPhoneNumber) && isValidSmsCode(etConfirmationCode)) {
                    requestLoginByMSISDN();
                } else {
                    if (isValidPhoneNumber(etPhoneNumber) && !isValidSmsCode(etConfirmationCode)) {
                        requestSMSCode();
                    }
                }
            } else {
                // First step: a number that passes validation is logged to analytics and an SMS
                // code is requested; an invalid one only produces the validation toast.
                if (isValidPhoneNumber(etPhoneNumber)) {
                    mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_BANNER", "ANALYTICS_KEY_TAG_ACTION_CLICK", "ANALYTICS_KEY_REQUEST_SMS");
                    requestSMSCode();
                }
            }
        } else if (id == R.id.register_text) {
            showSubscribeFragment();
        } else if (id == R.id.resend_validation_code) {
            // The resend link repeats the SMS request under its own analytics label and needs a
            // valid phone just like the first request.
            if (isValidPhoneNumber(etPhoneNumber)) {
                mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_BANNER", "ANALYTICS_KEY_TAG_ACTION_CLICK", "ANALYTICS_KEY_RESEND_VALIDATION");
                requestSMSCode();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Custom Listener for "next" button
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Returning true consumes the Done action from either field after forwarding it to the
            // next button, so both fields follow the same flow as a tap; other IME actions return
            // false and keep their default handling.
            hideKeyboard(getActivity());
            btNext.performClick();
            return true;
        }

        return false;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Saves the fields to the memory cache so that getCachedInfo can restore them when the
        // view is created again.
        setCachedInfo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Shows the confirm views again when the SMS step was already reached, then caches the
        // current input.
        if (isSMSSent) {
            showConfirmSmsViews();
        }
        setCachedInfo();

    }

    private void requestLoginByMSISDN() {
        // The number and code are read from the fields at submit time and passed down to
        // setupMSISDNRequest.
        final String phoneNumber = etPhoneNumber.getText().toString();
        final String confirmationCode = etConfirmationCode.getText().toString();

        Util.hideKeyboard(activity, etPhoneNumber);
        showLoading();
        setupMSISDNRequest(phoneNumber, confirmationCode,
                response -> {
                    // The loader shown above is hidden before the response is inspected, whatever
                    // its outcome.
                    hideLoadingImmediately();
                    try {
                        // Only a response carrying a profile key is treated as a login; anything
                        // else gets the generic error toast.
                        if (JSONObjectInstrumentation.init(response).has("profile")) {
                            mLoginReq = GsonSingleton.getInstanceGson().fromJson(response, LoginRegisterReq.class);
                            // Token and login method are persisted only when the response reports
                            // a successful login, but the token is still kept in mToken for the
                            // payment check.
                            if (mLoginReq.isSuccessLogin()) {
                                LoginRegisterReq.setToken(MyApplication.getAppContext(), mLoginReq.getToken());
                                LoginRegisterReq.setLoginMethod(MyApplication.getAppContext(), mLoginReq.getLoginMethodSelected());
                            }

                            mToken = mLoginReq.getToken();
                            // A profile with at least one subscription finishes the login here and
                            // saves the phone under the key read back in onViewCreated; a profile
                            // with none goes on to the payment-options check.
                            if (mLoginReq.profile.getSubscriptions().length > 0) {
                                new ControllerProfileLoginPost(MyApplication.getAppContext(), mViewCommon)
                                        ._login(mLoginReq);

                                PromotionsUtils.saveSubscription(mLoginReq);

                                DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "phoneNumber", etPhoneNumber.getText().toString());
                                UserLoggedData.saveUserLoggedData(getActivity(), new UserLoggedData(null, null, null, 2));
                                mAnalyticsManager.sendEvent("ANALYTICS_KEY_LOGIN", "ANALYTICS_KEY_TAG_ACTION_SUCESSFUL", "Number");

                            } else {
                                checkPaymentOptions(mLoginReq);
                            }

                        } else {
                            Toast.makeText(getActivity(), mApaManager.getMetadata().getString("ERROR_CREATING_USER"), Toast.LENGTH_SHORT).show();
                            GeneralLog.e(TAG, "Not valid response, expected a -profile- key");
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), mApaManager.getMetadata().getString("ERROR_CREATING_USER"), Toast.LENGTH_SHORT).show();
                        GeneralLog.e(TAG, "parsing response failed");
                    }
                },
                onRequestFailed -> {
                    hideLoadingImmediately();
                    // A number reported as not eligible replaces the content frame with the
                    // not-eligible screen and adds it to the back stack; the null check skips this
                    // when the fragment is no longer attached to an activity.
                    if (onRequestFailed instanceof UserNotEligibleException) {
                        Fragment fragment = new ViewNotElegibleNumber();
                        Bundle args = new Bundle();
                        args.putBoolean("showBackButton", true);
                        if (getActivity() != null) {
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, fragment,
                                    ViewNotElegibleNumber.TAG);
                            fragmentTransaction.addToBackStack(null);
                            // commitAllowingStateLoss lets this asynchronous callback commit even
                            // after the activity has saved its state, where a plain commit would
                            // throw.
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    } else if (onRequestFailed instanceof InvalidLoginMaxAttemptsReached) {
                        openToast(mApaManager.getMetadata().getString("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"));
                    } else {
                        Toast.makeText(getActivity(), mApaManager.getMetadata().getString("ERROR_CREATING_USER"), Toast.LENGTH_SHORT).show();
                        GeneralLog.e(TAG, "Failed login request");
                    }
                }
        );
    }

    private void requestSMSCode() {
        // Clearing the field and the task's code means the queued request carries only the number,
        // country and tag.
        etConfirmationCode.setText("");
        String phoneNumber = etPhoneNumber.getText().toString();
        mLoginByMSISDNTask.setConfirmationCode(null);
        mLoginByMSISDNTask.setMsisdn(phoneNumber);
        mLoginByMSISDNTask.setCountry(mCountryCode);
        mLoginByMSISDNTask.setTag(mLoginByMSISDNTask.getClass().getSimpleName());
        // Success needs no action here, because the code arrives through the SMS receiver
        // callback.
        mLoginByMSISDNTask.setOnRequestSuccess(response -> {
            GeneralLog.d(TAG, "SMS sent, waiting for it");
        });
        // Each failure branch dismisses the SMS dialog; only the user-creation failure passes the
        // exception on to smsDialogDismiss.
        mLoginByMSISDNTask.setOnRequestFailed(onRequestFailed -> {
            GeneralLog.e(TAG, "Failed request for loginByMSISDN");
            // Same not-eligible navigation as in the login failure handler, after the SMS dialog
            // is closed.
            if (onRequestFailed instanceof UserNotEligibleException) {
                smsDialogDismiss(null);

                Fragment fragment = new ViewNotElegibleNumber();
                Bundle args = new Bundle();
                args.putBoolean("showBackButton", true);

                if (getActivity() != null) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment,
                            ViewNotElegibleNumber.TAG);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                }

            } else if (onRequestFailed instanceof InvalidLoginMaxAttemptsReached) {
                smsDialogDismiss(null);
                openToast(mApaManager.getMetadata().getString("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"));
            } else if (onRequestFailed instanceof UserCouldNotBeCreatedException) {
                smsDialogDismiss(onRequestFailed);
                // The user-creation failure shows the same no-SMS-sent toast as the generic
                // branch.
                String response_2 = mApaManager.getMetadata().getString("toast_no_sms_send");
                mApaManager.getMetadata().getString("USER_COULD_NOT_BE_CREATED").isEmpty();
                openToast(response_2);

            } else {
                smsDialogDismiss(null);
                openToast(mApaManager.getMetadata().getString("toast_no_sms_send"));
            }
        });
        // A cancelled request clears both the loader and the SMS dialog.
        mLoginByMSISDNTask.setOnRequestCancelled(() -> {
            hideLoadingImmediately();
            smsDialogDismiss();
            GeneralLog.i(TAG, "loginByMSISDNTask cancelled");
        });
        // Shows the SMS dialog; the task configured above is queued from onApiSuccess in the
        // receiver callback, not from here.
        smsDialogShow();
    }

    @Override
    protected SMSReceiverCallback getSMSReceiverCallback() {
        return new SMSReceiverCallback() {
            @Override
            public void onApiSuccess() {
                // Queues the task prepared by requestSMSCode once the SMS receiver API reports
                // that it started.
                RequestMusicManager.getInstance().addRequest(mLoginByMSISDNTask);
            }

            @Override
            public void onSmsFail(Throwable reason) {
                boolean isCancellationException = reason instanceof SmsCancellationException;
                Throwable e = reason;

                // A cancellation caused by a retriever error still sends the SMS request and lets
                // the user type the code by hand.
                if (isCancellationException && e.getCause() instanceof SmsRetrieverException) {
                    RequestMusicManager.getInstance().addRequest(mLoginByMSISDNTask);
                    showConfirmSmsViews();
                } else if (e instanceof SmsTimeOutException || isCancellationException) {
                    // Notify user to insert sms confirmation code manually.
                    showConfirmSmsViews();
                } else if (e instanceof UserCouldNotBeCreatedException) {
                    // A user-creation failure only closes the dialog, while every other failure
                    // also hides the loader.
                    smsDialogDismiss();
                } else {
                    smsDialogDismiss();
                    hideLoadingImmediately();
                }
            }

            @Override
            public void onSmsSuccess(final String code) {
                // Fills in the received code and switches to the confirm views, which sets
                // isSMSSent; the login itself still waits for the next button or the Done action.
                etConfirmationCode.setText(code);
                showConfirmSmsViews();
                smsDialogDismiss();
            }
        };
    }

    private void setupMSISDNRequest(final String phoneNumber,
                                    final String confirmationCode,
                                    final RequestTask.OnRequestListenerSuccess<String> onRequestSuccess,
                                    final RequestTask.OnRequestListenerFailed<Throwable> onRequestFailed) {

        mLoginByMSISDNTask.setCountry(mCountryCode);
        mLoginByMSISDNTask.setMsisdn(phoneNumber);

        // An empty or null code is not written, so the task keeps whatever code it held before;
        // requestSMSCode resets it to null.
        if (confirmationCode != null && !confirmationCode.isEmpty()) {
            mLoginByMSISDNTask.setConfirmationCode(confirmationCode);
        }

        mLoginByMSISDNTask.setTag(mLoginByMSISDNTask.getClass().getSimpleName());
        mLoginByMSISDNTask.setOnRequestSuccess(onRequestSuccess);
        mLoginByMSISDNTask.setOnRequestFailed(onRequestFailed);

        // The listeners passed in replace those set by requestSMSCode before the task is queued
        // again.
        RequestMusicManager.getInstance().addRequest(mLoginByMSISDNTask);
    }

    private void checkPaymentOptions(LoginRegisterReq loginRegisterReq) {
        // Missing response or empty token ends the flow with only a log entry and the loader
        // hidden.
        if (loginRegisterReq == null || loginRegisterReq.getToken().isEmpty()) {
            GeneralLog.e(TAG, "Token null or empty!");
            hideLoadingImmediately();
            return;
        }

        // Loader is shown again because the login callback already hid it before calling here.
        showLoading();
        String requestPaymentOptions = Request_URLs.USER_PAYMENT_OPTIONS_FOR_TAG(Store.getCountryCode(context), loginRegisterReq.getToken());
        DummyTask task = new DummyTask(MyApplication.getAppContext(), requestPaymentOptions);
        task.setMethod(0);
        Map<String, String> headers = ControllerCommon.getDeviceIdHeaderMap(MyApplication.getAppContext());
        // Device-id headers are extended with the token saved in mToken by the login callback.
        headers.put("Authentication", mToken);
        task.setRequestHeaders(headers);
        task.setOnRequestSuccess(response -> {

            try {
                JSONObject object = JSONObjectInstrumentation.init(response).getJSONObject("user");
                JSONObject mobile_info = object.getJSONObject("mobile_info");
                // A missing isPrepaid key counts as not prepaid, so such users continue to the
                // promotions check.
                boolean isPrepaid = mobile_info.has("isPrepaid") && mobile_info.getBoolean("isPrepaid");
                if (isPrepaid) {
                    Fragment fragment = new ViewNotElegibleNumber();
                    Bundle args = new Bundle();
                    args.putBoolean("showBackButton", true);
                    // The not-eligible screen gets showBackButton true, and the null check skips
                    // navigation when the fragment has no activity.
                    fragment.setArguments(args);

                    if (getActivity() != null) {
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, fragment,
                                ViewNotElegibleNumber.TAG);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                } else {
                    // Non-prepaid users go on to fetch their promotion before subscribing.
                    checkAvailablePromotions(loginRegisterReq);
                }
            } catch (JSONException e) {
                GeneralLog.e(e);
                Toast.makeText(getActivity(), mApaManager.getMetadata().getString("ERROR_CREATING_USER"), Toast.LENGTH_SHORT).show();
            } finally {
                // Runs on success, on a parse error and after navigation, so the loader never
                // stays on after the response.
                hideLoadingImmediately();
            }
        });
        task.setOnRequestFailed(onRequestFailed -> {
            GeneralLog.e(TAG, "Failed request, cannot get payment options");
            hideLoadingImmediately();
        });
        RequestMusicManager.getInstance().addRequest(task);
    }

    private void checkAvailablePromotions(LoginRegisterReq loginRegisterReq) {
        // Same guard as checkPaymentOptions: no response or an empty token stops before any
        // request is built.
        if (loginRegisterReq == null || loginRegisterReq.getToken().isEmpty()) {
            GeneralLog.e(TAG, "Token null or empty!");
            hideLoadingImmediately();
            return;
        }
        String requestPromoUrl = Request_URLs.REQUEST_URL_PROMOTION(Store.getCountryCode(MyApplication.getAppContext()), loginRegisterReq.getToken());
        DummyTask task = new DummyTask(MyApplication.getAppContext(), requestPromoUrl);
        task.setMethod(0);
        task.setOnRequestSuccess(response -> {

            String promoName;
            String promoTime;
            String promoPrice;
            String mExpirationDate;
            // All four fields must be present; a single missing key raises JSONException and every
            // value is replaced by the default below.
            try {

                JSONObject object = JSONObjectInstrumentation.init(response);
                promoName = object.getString("promotionName");
                promoTime = object.getString("headerText");
                promoPrice = object.getString("detailText");
                mExpirationDate = object.getString("expirationDate");

            } catch (JSONException e) {
                GeneralLog.e(e);
                //Data will show by default
                ApaManager apaManager = ApaManager.getInstance();
                // Default texts come from metadata, and the price shown is the stored monthly plan
                // price formatted into the subscribe-price text; the expiration date becomes an
                // empty string.
                String price = DiskUtility.getInstance().getValueDataStorage(activity, "MONTHLY_PLAN_PRICE");
                promoName = apaManager.getMetadata().getString("unlimited_experience_text_ew");
                promoPrice = String.format(apaManager.getMetadata().getString("txt_subscribe_price"), price);
                promoTime = apaManager.getMetadata().getString("title_minha_conta_planos");
                GeneralLog.e(e);
                mExpirationDate = "";
            }


            Bundle arguments = new Bundle();
            arguments.putString("promoName", promoName);
            arguments.putString("promoTime", promoTime);
            arguments.putString("promoPrice", promoPrice);
            arguments.putString("expirationDate", mExpirationDate);
            // The whole login response travels to the promotion screen as a serializable argument,
            // together with the four display strings.
            arguments.putSerializable("loginRegisterReq", loginRegisterReq);

            Fragment fragment = new ViewSubscribePromo();
            fragment.setArguments(arguments);
            if (getActivity() != null) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment, ViewSubscribePromo.TAG);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        // A failed promotion request is only logged, and the user stays on this screen.
        task.setOnRequestFailed(onRequestFailed -> {
            GeneralLog.e(TAG, "Failed request, cannot get promotions");

        });

        RequestMusicManager.getInstance().addRequest(task);
    }

    private void setCachedInfo() {
        // Only non-empty values are cached, so an empty field leaves an earlier cached value in
        // place, and the SMS flag is written only when true.
        if (!Util.isEmpty(etPhoneNumber.getText().toString())) {
            MemCacheHelper.getInstance().addMemCache("phone", etPhoneNumber.getText().toString());
        }
        if (!Util.isEmpty(etConfirmationCode.getText().toString())) {
            MemCacheHelper.getInstance().addMemCache("code", etConfirmationCode.getText().toString());
        }
        if (isSMSSent) {
            MemCacheHelper.getInstance().addMemCache("smsSent", String.valueOf(isSMSSent));
        }
    }

    private void getCachedInfo() {
        String phone = MemCacheHelper.getInstance().getMemCache("phone");
        String code = MemCacheHelper.getInstance().getMemCache("code");

        // Boolean.valueOf returns false for a missing entry, so the confirm views stay hidden
        // unless a true flag was cached.
        boolean smsFlag = Boolean.valueOf(MemCacheHelper.getInstance().getMemCache("smsSent"));
        if (phone != null) {
            etPhoneNumber.setText(phone);
        }
        if (code != null) {
            etConfirmationCode.setText(code);
        }
        // A cached flag reveals the resend link and the confirm views, which sets isSMSSent and so
        // restores the second step of the flow.
        if (smsFlag) {
            tvResendConfirmationCode.setVisibility(View.VISIBLE);
            showConfirmSmsViews();
        }

    }

    private boolean isValidSmsCode(EditText etConfirmCode) {
        // The code is checked only for being non-empty; its format is left to the server.
        if (Util.isEmpty(etConfirmCode.getText().toString())) {
            openToast(mApaManager.getMetadata().getString("on_boarding_sms_missing_confirmation"));
            return false;
        }
        return true;
    }

    @SuppressLint("StringFormatInvalid")
    private boolean isValidPhoneNumber(EditText etPhoneNumber) {
        boolean valid = true;
        String countryCode = Store.getCountryCode(context);
        String phone = etPhoneNumber.getText().toString().trim();
        // isMatch is true when the trimmed phone is not made only of digits; an empty string also
        // fails the pattern and gets the same toast.
        Boolean isMatch = !(phone.matches("[0-9]+"));
        int minNumLenghtDigits = Store.getMinNumDIG_DDD_PLUS_NUMBER(context);

        // Checks run in order and only the first failure is toasted: characters, then prefix, then
        // length; with a minimum of 11, the input 119876 passes the first two and fails on its
        // length of 6, and 11 is formatted into the message.
        if (isMatch) {
            valid = false;
            openToast(mApaManager.getMetadata().getString("white_spaces_or_characters_in_number"));
        } else if (!Store.numberStartWithCorrectPrefix(phone)) {
            valid = false;
            openToast(mApaManager.getMetadata().getString("incorrect_phone_prefix"));
        } else if (phone.length() < minNumLenghtDigits) {
            valid = false;
            openToast(String.format(mApaManager.getMetadata().getString("required_lenght_field"), minNumLenghtDigits));
        }
        return valid;
    }

    private void showSubscribeFragment() {
        if (getActivity() != null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Popping with a null name and the inclusive flag empties the whole back stack, and
            // the replace is not added back, so back does not return to this screen.
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentTransaction.replace(R.id.content_frame, new ViewSubscribe(), ViewSubscribe.TAG);
            fragmentTransaction.commit();
        }
    }

    private void setApaHints() {
        // Phone hint is two metadata strings joined by a line break.
        etPhoneNumber.setHint(mApaManager.getMetadata().getString("mobile_number_ew") + "\n" + mApaManager.getMetadata().getString("mobile_number"));
        etConfirmationCode.setHint(mApaManager.getMetadata().getString("confirmation_number_ew"));
    }

    private void showConfirmSmsViews() {
        // Switches the screen to its second step: code field, hint and resend link become visible
        // and the next button is relabelled as confirm.
        tvResendConfirmationCode.setApaText("resend_ew");
        tvResendConfirmationCode.setVisibility(View.VISIBLE);
        etConfirmationCode.setVisibility(View.VISIBLE);
        tvSmsHintCode.setVisibility(View.VISIBLE);

        getView().findViewById(R.id.txt_hint_sms).setVisibility(View.VISIBLE);

        btNext.setText(mApaManager.getMetadata().getString("confirm_text_ew"));

        // Set last; from now on onClick and onConfigurationChanged treat the SMS as sent.
        isSMSSent = true;
    }

}
