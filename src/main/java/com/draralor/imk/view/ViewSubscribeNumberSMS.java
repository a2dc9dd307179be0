/*
 * A fragment that logs a user in by mobile number, using a code sent by SMS, and then sends them
 * on to the screen that matches their subscription state. The resend link sends the number with an
 * empty code and opens the SMS dialog. The SMS callback puts the received text into the code
 * field. The confirm button, or the keyboard's done action, sends the number and code through the
 * same shared LoginByMSISDNTask. A response whose profile already has subscriptions completes the
 * login through ControllerProfileLoginPost. Any other profile goes through the payment-options
 * check, which leads to either the not-eligible screen or the promotion screen. Arguments with
 * goto "CHECK_SUBSCRIPTION" skip the SMS step and run the same subscription check on a
 * LoginRegisterReq passed in.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.exceptions.InvalidCodeException;
import com.alrarix.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.exceptions.UserNotEligibleException;
import com.alrarix.fragments.SmsAbstractFragment;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.SubscribeActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customexceptions.SmsCancellationException;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener and editor-action listener, and it gives its SMS receiver
 * callback to SmsAbstractFragment through getSMSReceiverCallback.
 */
@Instrumented
public class ViewSubscribeNumberSMS extends SmsAbstractFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    public static final String TAG = ViewSubscribeNumberSMS.class.getCanonicalName();

    /**
     * Arguments key for a serialized LoginRegisterReq. It is read in the CHECK_SUBSCRIPTION branch
     * and is also put into the arguments of the promotion fragment, so that screen gets the same
     * login data.
     */
    public static final String KEY_LOGINREQ = "loginRegisterReq";
    /**
     * This key and BUNDLE_SMS_CODE are used both for incoming arguments and for saved instance
     * state, so one lookup can read either source.
     */
    public static final String BUNDLE_PHONE_NUMBER = "phoneNumber";
    public static final String BUNDLE_SMS_CODE = "sms_code";

    private Button confirmButton;
    private TextInputEditText etPhoneNumber;
    private TextInputEditText etConfirmationCode;
    /**
     * Read from Store in onCreateView, with a missing value turned into an empty string. It is
     * sent as the country on every login task request.
     */
    private String mCountryCode;

    private AnalyticsManager mAnalytics;
    /**
     * One task object is created per fragment and shared by the resend and confirm paths. Each
     * send overwrites its number, country, tag and listeners. Its class simple name is also the
     * tag that onSmsFail uses to cancel it.
     */
    private LoginByMSISDNTask mLoginByMSISDNTask;
    /**
     * Holds the LoginRegisterReq from the arguments or from the last parsed login response,
     * whichever came last.
     */
    private LoginRegisterReq mLoginReq;
    /**
     * This fragment viewed as ViewCommon, passed to ControllerProfileLoginPost so the controller
     * can call back into this screen.
     */
    private ViewCommon mViewCommon = this;
    private String mToken;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen-view event is sent once per fragment creation, not on each view re-inflation
        // caused by a configuration change.
        mAnalytics = AnalyticsManager.getInstance(getContext());
        mAnalytics.sendScreen("ANALYTICS_KEY_TAG_SCREEN_VIEW_SUSCRIBE_NUMBER_SMS");

        // The task is built once here, before onCreateView. It is told not to add the country
        // number; the country code is supplied separately through setCountry before each send.
        mLoginByMSISDNTask = new LoginByMSISDNTask(getContext());
        mLoginByMSISDNTask.setAddCountryNumber(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both fields are saved as strings. onCreateView puts them back only when the fragment
        // also has arguments.
        outState.putString(BUNDLE_PHONE_NUMBER, etPhoneNumber.getText().toString());
        outState.putString(BUNDLE_SMS_CODE, etConfirmationCode.getText().toString());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.elegible_wifi_confirm_sms, container, false);

        // Store.getCountryCode is called twice, and a null result becomes an empty string so the
        // later setCountry calls never get null.
        mCountryCode = Store.getCountryCode(MyApplication.getAppContext()) != null ? Store.getCountryCode(MyApplication.getAppContext()) : "";

        confirmButton = (Button) rootView.findViewById(R.id.confirm_button);
        etPhoneNumber = (TextInputEditText) rootView.findViewById(R.id.phone_number);
        etConfirmationCode = (TextInputEditText) rootView.findViewById(R.id.confirmation_number);
        TextView resendValidationCodeTextView = (TextView) rootView.findViewById(R.id.resend_validation_code);
        TextViewFunctions.setTypeFaceTitle(getContext(), confirmButton);
        TextViewFunctions.setTypeFaceTitle(getContext(), resendValidationCodeTextView);

        // The confirm button and the resend link share one listener; onClick tells them apart by
        // view id.
        confirmButton.setOnClickListener(this);
        resendValidationCodeTextView.setOnClickListener(this);
        // Pressing done on the code field is routed through onEditorAction, which clicks the
        // confirm button, so the same validation applies.
        etConfirmationCode.setOnEditorActionListener(this);

        setApaHints();

        if (getArguments() != null) {
            String goTo = getArguments().getString("goto");
            if (goTo != null) {
                // Only the exact value "CHECK_SUBSCRIPTION" does anything; any other goto value
                // leaves the fields empty and skips the prefill from arguments below.
                if (goTo.equals("CHECK_SUBSCRIPTION")) {
                    showLoading();
                    mLoginReq = (LoginRegisterReq) getArguments().getSerializable(KEY_LOGINREQ);
                    // A null request, or a profile with no subscriptions, falls to
                    // checkPaymentOptions. That method logs and hides the loader when the request
                    // is null or its token is empty.
                    if ( mLoginReq != null && mLoginReq.profile.subscriptions.length > 0 ) {
                        hideLoadingImmediately();
                        // Radio playback is stopped and the player queue and service are released
                        // before the new profile is logged in.
                        PlayerSwitcher.getInstance().stopRadio(true);
                        PlayerSwitcher.getInstance().stopAndRemoveAll();
                        PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
                        ControllerProfileLoginPost controller = new ControllerProfileLoginPost(MyApplication.getAppContext(), mViewCommon);
                        controller._login(mLoginReq);
                        PromotionsUtils.saveSubscription(mLoginReq);
                        // Stores whatever the phone field holds at this point under the
                        // "phoneNumber" disk key.
                        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "phoneNumber", etPhoneNumber.getText().toString());
                        UserLoggedData.saveUserLoggedData(getActivity(),new UserLoggedData(null, null, null, 2));
                    } else {
                        checkPaymentOptions(mLoginReq);
                    }
                }
            } else {
                // Defaulting to an empty string lets the isEmpty checks below skip missing keys,
                // so empty arguments never overwrite the fields.
                String phoneNumber = getArguments().getString(BUNDLE_PHONE_NUMBER, "") ;
                String smsCode = getArguments().getString(BUNDLE_SMS_CODE, "") ;
                if (!phoneNumber.isEmpty()) {
                    etPhoneNumber.setText(phoneNumber);
                }
                if (!smsCode.isEmpty()) {
                    etConfirmationCode.setText(smsCode);
                }
            }

            // Saved values replace the field contents whenever the saved state holds them. This
            // restore only runs when arguments exist.
            if(savedInstanceState != null ) {
                if (savedInstanceState.getString(BUNDLE_PHONE_NUMBER) != null) {
                    etPhoneNumber.setText(savedInstanceState.getString(BUNDLE_PHONE_NUMBER));
                }
                if (savedInstanceState.getString(BUNDLE_SMS_CODE) != null) {
                    etConfirmationCode.setText(savedInstanceState.getString(BUNDLE_SMS_CODE));
                }
            }

        }

        initController();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView subscribeNumCtvlSubTitle = (TextView) view.findViewById(R.id.tv_login_mobile_title);
        TextView subscribeNumCtvlDesTitle = (TextView) view.findViewById(R.id.tv_login_mobile_subtitle);
        // Title and subtitle come from ApaManager metadata keys instead of layout strings, so the
        // text follows server-side metadata.
        subscribeNumCtvlSubTitle.setText(mApaManager.getMetadata().getString("unlimited_experience_text_ew"));
        subscribeNumCtvlDesTitle.setText(mApaManager.getMetadata().getString("mobile_login_header_text"));

        TextViewFunctions.setTypeFaceTitle(getContext(), subscribeNumCtvlSubTitle);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_button) {
            // The && stops at the first failure, so when both fields are bad only the phone-number
            // toast is shown and the code is not checked.
            if (isValidPhoneNumber(etPhoneNumber) && isValidSmsCode(etConfirmationCode)) {
                mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_BANNER", "ANALYTICS_KEY_TAG_ACTION_CLICK", "Next");
                requestLoginByMSISDN();
            }
        } else if (id == R.id.resend_validation_code) {
            // Resending only needs a valid number; the code field is cleared by requestSMSCode
            // anyway.
            if (isValidPhoneNumber(etPhoneNumber)) {
                mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_BANNER", "ANALYTICS_KEY_TAG_ACTION_CLICK", "Resend validation");
                requestSMSCode();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only IME_ACTION_DONE is consumed. Other actions return false so the system keeps its
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            hideKeyboard(getActivity());
            // performClick goes through onClick, so keyboard submission is validated exactly like
            // a button tap.
            confirmButton.performClick();

            handled = true;
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity fragmentActivity = getActivity();
        // The instanceof test also rules out null. The up arrow is enabled only when the host is
        // SubscribeActivity; other hosts keep their own action bar settings.
        if (fragmentActivity != null && fragmentActivity instanceof SubscribeActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) fragmentActivity;
            ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getFragmentManager() != null) {
            // Detaching and reattaching the same fragment destroys and recreates its view, so
            // onCreateView and onViewCreated run again and inflate the layout for the new
            // configuration.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    /**
     * Fetches the current promotion for the country and token, then always opens
     * ViewSubscribePromo with four text fields. If any field is missing from the response, all
     * four are replaced. For example, a response with promotionName, headerText and detailText but
     * no expirationDate still throws on the last getString, so all three parsed values are
     * overwritten with metadata fallbacks, including a price built from the stored
     * MONTHLY_PLAN_PRICE, and expirationDate is set to an empty string.
     */
    private void checkAvailablePromotions(final LoginRegisterReq loginRegisterReq) {
        // A token is required for the promotion URL. Without one, the method only logs and hides
        // the loader, and no screen change happens.
        if (loginRegisterReq != null && !loginRegisterReq.getToken().isEmpty()) {
            String url = Request_URLs.REQUEST_URL_PROMOTION(Store.getCountryCode(MyApplication.getAppContext()), loginRegisterReq.getToken());
            final DummyTask promoRequestTask = new DummyTask(MyApplication.getAppContext(), url);
            promoRequestTask.setMethod(0);
            promoRequestTask.setOnRequestSuccess(response -> {
                String promoName = "";
                String promoTime = "";
                String promoPrice = "";
                String expirationDate = "";
                try {
                    JSONObject jsonObject = JSONObjectInstrumentation.init(response);
                    promoName = jsonObject.getString( "promotionName");
                    promoTime = jsonObject.getString( "headerText");
                    promoPrice = jsonObject.getString( "detailText");
                    expirationDate = jsonObject.getString("expirationDate");
                } catch (JSONException e) {
                    GeneralLog.e(e);

                    ApaManager apaManager = ApaManager.getInstance();
                    String subscribePrice = DiskUtility.getInstance().getValueDataStorage(activity, "MONTHLY_PLAN_PRICE");
                    promoName = apaManager.getMetadata().getString("unlimited_experience_text_ew");
                    promoPrice = String.format(apaManager.getMetadata().getString("txt_subscribe_price"), subscribePrice);
                    promoTime = apaManager.getMetadata().getString("title_minha_conta_planos");

                    GeneralLog.e(e);
                    expirationDate = "";
                }

                Bundle args = new Bundle();
                args.putString("promoName", promoName);
                args.putString("promoTime", promoTime);
                args.putString("promoPrice", promoPrice);
                args.putString("expirationDate", expirationDate);
                args.putSerializable(KEY_LOGINREQ, loginRegisterReq);

                Fragment frag = new ViewSubscribePromo();
                frag.setArguments(args);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, frag, ViewSubscribePromo.TAG);
                // The transaction is added to the back stack, so back from the promotion screen
                // returns to this fragment.
                transaction.addToBackStack(null);
                transaction.commit();
            });
            promoRequestTask.setOnRequestFailed(error -> {
                GeneralLog.e(TAG, "Failed request, cannot get promotions", new Object[0]);
            });
            // The request is only queued here; the success and failure lambdas run later, when
            // RequestMusicManager delivers the response.
            RequestMusicManager.getInstance().addRequest(promoRequestTask);
        } else {
            GeneralLog.e(TAG, "Token null or empty!", new Object[0]);
            hideLoadingImmediately();
        }
    }

    /**
     * Asks the server for the user's payment options and reads user.mobile_info.isPrepaid. A
     * prepaid line opens the not-eligible screen with a back button. A false or absent flag
     * continues to checkAvailablePromotions. A response without "user" or "mobile_info" throws
     * JSONException, which is only logged, so the screen stays put.
     */
    private void checkPaymentOptions(LoginRegisterReq loginRegisterReq) {
        if (loginRegisterReq != null && !loginRegisterReq.getToken().isEmpty()) {
            showLoading();

            String url = Request_URLs.USER_PAYMENT_OPTIONS_FOR_TAG(Store.getCountryCode(context), loginRegisterReq.getToken());
            DummyTask dummyTask = new DummyTask(MyApplication.getAppContext(), url);
            dummyTask.setMethod(0);

            // The device-id header map from ControllerCommon gets the token added under
            // "Authentication", so this request carries both.
            Map<String, String> headers = ControllerCommon.getDeviceIdHeaderMap(MyApplication.getAppContext());
            headers.put("Authentication", loginRegisterReq.getToken());
            dummyTask.setRequestHeaders(headers);

            dummyTask.setOnRequestSuccess(response -> {
                try {
                    JSONObject jsonObject = JSONObjectInstrumentation.init(response);
                    JSONObject userJSONObject = jsonObject.getJSONObject("user");
                    JSONObject mobileData = userJSONObject.getJSONObject("mobile_info");
                    // The has() check makes a missing isPrepaid key count as not prepaid, which
                    // sends the user on to promotions.
                    if (mobileData.has("isPrepaid") && mobileData.getBoolean("isPrepaid")) {
                        ViewNotElegibleNumber notElegibleViewFragment = new ViewNotElegibleNumber();
                        Bundle args = new Bundle();
                        args.putBoolean("showBackButton", true);
                        notElegibleViewFragment.setArguments(args);
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.replace(R.id.content_frame, notElegibleViewFragment, ViewNotElegibleNumber.TAG);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        checkAvailablePromotions(loginRegisterReq);
                    }
                } catch (JSONException e) {
                    GeneralLog.e(e);
                } finally {
                    // Runs on every success path, including parse failures. After a promotion
                    // request is queued, the loader is hidden right away rather than when that
                    // request answers.
                    hideLoadingImmediately();
                }
            });

            dummyTask.setOnRequestFailed(error -> {
                GeneralLog.e(TAG, "Failed request, cannot get payment options", new Object[0]);
                hideLoadingImmediately();
            });

            RequestMusicManager.getInstance().addRequest(dummyTask);
        } else {
            GeneralLog.e(TAG, "Token null or empty!", new Object[0]);
            hideLoadingImmediately();
        }
    }

    private void setApaHints() {
        // The hint joins two metadata strings with a newline, so the field shows two lines of hint
        // text.
        String phoneNumberHint = mApaManager.getMetadata().getString("mobile_number_ew") + "\n" + mApaManager.getMetadata().getString("mobile_number");
        etPhoneNumber.setHint(phoneNumberHint);
        etConfirmationCode.setHint(ApaManager.getInstance().getMetadata().getString("confirmation_number_ew"));
    }

    /**
     * Sends the typed number and code through setupMSISDNRequest and handles the answer. A body
     * with a "profile" key is parsed with Gson into mLoginReq. Its token and login method are
     * stored only when isSuccessLogin is true. The subscriptions count then chooses between
     * completing the login and checking payment options. Any typed error maps to its own screen or
     * toast, and every other error shows the generic ERROR_CREATING_USER toast.
     */
    private void requestLoginByMSISDN() {
        String msisdn = etPhoneNumber.getText().toString();
        String smsCode = etConfirmationCode.getText().toString();

        Util.hideKeyboard(activity, etPhoneNumber);
        showLoading();

        setupMSISDNRequest(msisdn, smsCode, response -> {
            // The loader is hidden before any branch runs; checkPaymentOptions shows it again when
            // it starts its own request.
            hideLoadingImmediately();
            try {
                JSONObject responseJSON = JSONObjectInstrumentation.init(response);

                if (responseJSON.has("profile")) {
                    mLoginReq = GsonSingleton.getInstanceGson().fromJson(response, LoginRegisterReq.class);

                    if (mLoginReq.isSuccessLogin()) {
                        LoginRegisterReq.setToken(MyApplication.getAppContext(), mLoginReq.getToken());
                        LoginRegisterReq.setLoginMethod(MyApplication.getAppContext(), mLoginReq.getLoginMethodSelected());
                    }

                    mToken = mLoginReq.getToken();

                    // Same completion steps as the CHECK_SUBSCRIPTION branch in onCreateView, but
                    // here the player service is only released; radio and queue are not stopped
                    // first.
                    if (mLoginReq.profile.subscriptions.length > 0) {
                        ControllerProfileLoginPost controller = new ControllerProfileLoginPost(MyApplication.getAppContext(), mViewCommon);
                        PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
                        controller._login(mLoginReq);
                        PromotionsUtils.saveSubscription(mLoginReq);
                        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "phoneNumber", etPhoneNumber.getText().toString());
                        UserLoggedData.saveUserLoggedData(getActivity(),new UserLoggedData(null, null, null, 2));
                    } else {
                        checkPaymentOptions(mLoginReq);
                    }
                } else {
                    // A body that parses as JSON but has no "profile" key is treated as a failed
                    // account creation.
                    Toast.makeText(getActivity(), mApaManager.getMetadata().getString("ERROR_CREATING_USER"), Toast.LENGTH_SHORT).show();
                    GeneralLog.e(TAG, "Not valid response, expected a -profile- key", new Object[0]);
                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), mApaManager.getMetadata().getString("ERROR_CREATING_USER"), Toast.LENGTH_SHORT).show();
                GeneralLog.e(TAG, "parsing response failed", new Object[0]);
            }
        }, error -> {
            hideLoadingImmediately();
            // Ineligibility is reported as an exception type, not as a response body, and leads to
            // the not-eligible screen.
            if (error instanceof UserNotEligibleException) {
                ViewNotElegibleNumber notElegibleViewFragment = new ViewNotElegibleNumber();
                Bundle args = new Bundle();
                args.putBoolean("showBackButton", true);
                // The callback can arrive after the fragment has been detached; with no activity
                // the transaction is skipped and only the loader is hidden.
                if (getActivity() != null) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.content_frame, notElegibleViewFragment, ViewNotElegibleNumber.TAG);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            } else if (error instanceof InvalidLoginMaxAttemptsReached) {
                openToast(mApaManager.getMetadata().getString("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"));
            } else if (error instanceof InvalidCodeException){
                openToast(mApaManager.getMetadata().getString("INCORRECT_CODE"));
            } else {
                Toast.makeText(getActivity(), mApaManager.getMetadata().getString("ERROR_CREATING_USER"), Toast.LENGTH_SHORT).show();
                GeneralLog.e(TAG, "Failed login request", new Object[0]);
            }
        });
    }

    /**
     * Asks the server to send an SMS code. The code field and the task's confirmation code are
     * both cleared first, so this request carries only the number and country. On success the SMS
     * dialog opens, and the receiver callback then fills the code field.
     */
    private void requestSMSCode() {
        etConfirmationCode.setText("");
        String msisdn = etPhoneNumber.getText().toString();

        showLoading();

        mLoginByMSISDNTask.setMsisdn(msisdn);
        mLoginByMSISDNTask.setCountry(mCountryCode);
        mLoginByMSISDNTask.setConfirmationCode("");
        // The tag is the task's class simple name, the same value that onSmsFail passes to
        // cancelPendingRequests.
        mLoginByMSISDNTask.setTag(mLoginByMSISDNTask.getClass().getSimpleName());
        mLoginByMSISDNTask.setOnRequestSuccess(response -> {
            smsDialogShow();
            hideLoadingImmediately();
            GeneralLog.d(TAG, "SMS sent, waiting for it", new Object[0]);
        });

        mLoginByMSISDNTask.setOnRequestFailed(error -> {
            GeneralLog.e(TAG, "Failed request for loginByMSISDN", new Object[0]);
            hideLoadingImmediately();
            if (error instanceof UserNotEligibleException) {
                ViewNotElegibleNumber notElegibleViewFragment = new ViewNotElegibleNumber();
                Bundle args = new Bundle();
                args.putBoolean("showBackButton", true);
                if (getActivity() != null) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.content_frame, notElegibleViewFragment, ViewNotElegibleNumber.TAG);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            } else if (error instanceof InvalidLoginMaxAttemptsReached) {
                openToast(mApaManager.getMetadata().getString("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"));
            } else {
                // Any failure other than ineligibility or too many attempts is reported as the SMS
                // not having been sent.
                openToast(mApaManager.getMetadata().getString("toast_no_sms_send"));
            }
        });

        // The cancellation listener is set only here; setupMSISDNRequest leaves it unchanged, so
        // the one from the last resend stays on the task.
        mLoginByMSISDNTask.setOnRequestCancelled(() -> {
            hideLoadingImmediately();
            GeneralLog.i(TAG, "loginByMSISDNTask cancelled", new Object[0]);
        });

        RequestMusicManager.getInstance().addRequest(mLoginByMSISDNTask);
    }

    @Override
    public SMSReceiverCallback getSMSReceiverCallback() {
        // onSmsSuccess writes the received message straight into the code field and closes the
        // dialog; it does not submit, so the user still confirms.
        return new SMSReceiverCallback() {
            @Override
            public void onSmsSuccess(String message) {
                etConfirmationCode.setText(message);
                smsDialogDismiss();
            }

            @Override
            public void onSmsFail(Throwable error) {
                // On cancellation or timeout, pending requests with the task's tag are cancelled
                // and the dialog is left as it is. Any other SMS error closes the dialog and hides
                // the loader directly.
                if (error instanceof SmsCancellationException || error instanceof SmsTimeOutException) {
                    RequestMusicManager.getInstance().cancelPendingRequests(mLoginByMSISDNTask.getClass().getSimpleName());
                } else  {
                    smsDialogDismiss();
                    hideLoadingImmediately();
                }
            }
        };
    }

    /**
     * Configures the shared task and queues it with the caller's listeners. A null or empty code
     * leaves whatever confirmation code the task already held. The caller validates the code
     * beforehand, so in practice a non-empty code is always set here.
     */
    private void setupMSISDNRequest(String msisdn, String confCode,
                                    RequestTask.OnRequestListenerSuccess<String> requestSuccess,
                                    RequestTask.OnRequestListenerFailed<Throwable>  requestFailed){
        mLoginByMSISDNTask.setCountry(mCountryCode);
        mLoginByMSISDNTask.setMsisdn(msisdn);

        if (confCode != null && !confCode.isEmpty()) {
            mLoginByMSISDNTask.setConfirmationCode(confCode);
        }

        mLoginByMSISDNTask.setTag(mLoginByMSISDNTask.getClass().getSimpleName());
        mLoginByMSISDNTask.setOnRequestSuccess(requestSuccess);
        mLoginByMSISDNTask.setOnRequestFailed(requestFailed);
        // The task is queued on the shared RequestMusicManager, and results arrive through the two
        // listeners set just above.
        RequestMusicManager.getInstance().addRequest(mLoginByMSISDNTask);
    }

    private boolean isValidSmsCode(EditText editText) {
        // Only emptiness is checked; any non-empty text, including spaces, passes.
        if (Util.isEmpty(editText.getText().toString())) {
            openToast(mApaManager.getMetadata().getString("on_boarding_sms_missing_confirmation"));
            return false;
        }
        return true;
    }

    /**
     * Checks character count, not digit count, against a minimum read from Store. For example,
     * with a minimum of 10, "55123" has length 5, so the toast formats 10 into
     * required_lenght_field and the method returns false. Emptiness is checked first and gets its
     * own toast.
     */
    @SuppressLint("StringFormatInvalid")
    private boolean isValidPhoneNumber(EditText editText) {
        String phoneNumber = editText.getText().toString();

        int minNumDigit = Store.getMinNumDIG_DDD_PLUS_NUMBER(context);

        if (Util.isEmpty(phoneNumber)) {
            openToast(mApaManager.getMetadata().getString("alert_telcel_number"));
            return false;
        } else if (phoneNumber.length() < minNumDigit) {
            openToast(String.format(mApaManager.getMetadata().getString("required_lenght_field"), minNumDigit));
            return false;
        }

        return true;
    }

}
