/*
 * Lets the user log in with a mobile number that is then confirmed by SMS. The next button, which
 * the keyboard's Done action also triggers, validates the number, fills the LoginByMSISDNTask
 * created in onCreate and queues it. On success it opens the SMS wait dialog from
 * SmsAbstractFragment. The SMS receiver callback then moves to ViewSubscribeNumberSMS, with the
 * received code, or without one on timeout or cancellation. Request failures either move to
 * ViewNotElegibleNumber or show a toast chosen by the exception type, and the typed number
 * survives recreation through the saved instance state.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrarix.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.exceptions.UserNotEligibleException;
import com.alrarix.fragments.SmsAbstractFragment;
import com.alrarix.fragments.ViewSubscribe;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customexceptions.SmsCancellationException;
import com.draralor.imk.customexceptions.SmsTimeOutException;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;

public class ViewLoginMobileTAG extends SmsAbstractFragment implements TextView.OnEditorActionListener {

    public static final String TAG = ViewSubscribe.class.getCanonicalName();

    private TextInputEditText phoneNumber;
    private LoginByMSISDNTask loginByMSISDNTask;
    private AnalyticsManager mAnalytics;
    private Button nextButton;
    private String countryCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnalytics = AnalyticsManager.getInstance(getContext());
        // Created once; the same task object is reused on every click of the next button, and only
        // its parameters and callbacks are set again each time.
        loginByMSISDNTask = new LoginByMSISDNTask(getContext());
        loginByMSISDNTask.setAddCountryNumber(false);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Reads the field set in onCreateView, so this relies on the view having been created;
        // onCreateView later puts this text back into the field.
        savedInstanceState.putString("phoneNumber", phoneNumber.getText().toString());
    }

    /**
     * Replaces the content frame with the SMS confirmation screen and adds it to the back stack;
     * nothing happens when the fragment is no longer attached to an activity.
     */
    private void redirectToConfirmSMSFragment(Bundle bundle) {
        Fragment fragmentToDisplay = new ViewSubscribeNumberSMS();
        fragmentToDisplay.setArguments(bundle);

        if (getActivity() != null) {
            FragmentTransaction fragmentChangeRequest = getActivity().getSupportFragmentManager()
                    .beginTransaction();

            fragmentChangeRequest.replace(R.id.content_frame, fragmentToDisplay, "SMS");
            fragmentChangeRequest.addToBackStack(null);

            // commitAllowingStateLoss lets the change run even after the activity's state has been
            // saved, instead of throwing.
            fragmentChangeRequest.commitAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.login_mobile, container, false);

        // Falls back to an empty string when the store has no country code, so setCountry below
        // never receives null.
        countryCode = Store.getCountryCode(MyApplication.getAppContext()) != null ? Store.getCountryCode(MyApplication.getAppContext()) : "";

        nextButton = rootView.findViewById(R.id.next_button);
        TextViewFunctions.setTypeFaceTitle(getContext(), nextButton);
        phoneNumber = rootView.findViewById(R.id.phone_number);
        //Restore the last stored phone number
        String lastPhoneNumberLoggedIn = DiskUtility.getInstance().getValueDataStorage(MyApplication.getAppContext(), "phoneNumber", "");
        phoneNumber.setText(lastPhoneNumberLoggedIn);
        // Caps the input at the store's maximum digit count for area code plus number.
        limitEditTextLength(phoneNumber, Store.getMaxNumDIG_DDD_PLUS_NUMBER(context));

        //Recovering instance state
        if (savedInstanceState != null) {
            // The saved text, when present, replaces the value from the disk restore above.
            if (savedInstanceState.getString("phoneNumber") != null)
                phoneNumber.setText(savedInstanceState.getString("phoneNumber"));
        }

        // Each click validates again, and only a valid number leads to configuring and queuing the
        // request; an invalid number only shows the toast chosen by isValidPhoneNumber.
        nextButton.setOnClickListener((View v) -> {
            //Send analitycs
            mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_BANNER", "ANALYTICS_KEY_TAG_ACTION_CLICK", "Request sms");

            //Validate phone number input
            if (isValidPhoneNumber(phoneNumber)) {

                showLoading();// Show Loading indicator
                loginByMSISDNTask.setMsisdn(phoneNumber.getText().toString());// Set request parameters
                loginByMSISDNTask.setCountry(countryCode);
                // The tag is the task's simple class name, the same string onSmsFail passes to
                // cancelPendingRequests to drop this request.
                loginByMSISDNTask.setTag(loginByMSISDNTask.getClass().getSimpleName()); // Set RequestTag

                //Define success and error callbacks
                loginByMSISDNTask.setOnRequestSuccess((String responseBody) -> {
                    smsDialogShow(); // Show the sms dialog while waiting for the sms
                    hideLoadingImmediately();
                    GeneralLog.d(TAG, "SMS sent, waiting for it");
                });
                // Ineligible users are sent to a separate screen with a back button flag; the
                // maximum-attempts case and every other failure only show a toast.
                loginByMSISDNTask.setOnRequestFailed((Throwable e) -> {
                    GeneralLog.e(TAG, "Failed request for loginByMSISDN");
                    hideLoadingImmediately();
                    if (e instanceof UserNotEligibleException) {
                        Fragment viewNotElegibleNumber = new ViewNotElegibleNumber();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("showBackButton", true);
                        if (getActivity() != null) {
                            FragmentTransaction fragmentChangeRequest = getActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction();
                            fragmentChangeRequest.replace(R.id.content_frame, viewNotElegibleNumber,
                                    ViewNotElegibleNumber.TAG);
                            fragmentChangeRequest.addToBackStack(null);
                            // Like redirectToConfirmSMSFragment, this still runs after the state has
                            // been saved. In that case the change can be lost on restore.
                            fragmentChangeRequest.commitAllowingStateLoss();
                        }
                    } else if (e instanceof InvalidLoginMaxAttemptsReached) {
                        openToast(mApaManager.getMetadata().getString("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"));
                    } else {
                        openToast(mApaManager.getMetadata().getString("toast_no_sms_send"));
                    }
                });
                // A cancelled request only hides the loading indicator and logs.
                loginByMSISDNTask.setOnRequestCancelled(() -> {
                    hideLoadingImmediately();
                    GeneralLog.i(TAG, "loginByMSISDNTask cancelled");
                });

                //Add request to queue
                RequestMusicManager.getInstance().addRequest(loginByMSISDNTask);
            }
        });
        // Done on the keyboard is routed to onEditorAction below.
        phoneNumber.setOnEditorActionListener(this);

        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.tv_login_mobile_title);
        title.setText(mApaManager.getMetadata().getString("unlimited_experience_text_ew"));
        TextViewFunctions.setTypeFaceTitle(getContext(), title);

        TextView subtitle = view.findViewById(R.id.tv_login_mobile_subtitle);
        subtitle.setText(mApaManager.getMetadata().getString("mobile_login_header_text"));

        // The hint is two metadata strings joined by a newline, so they show on separate lines.
        String hintListItems = mApaManager.getMetadata().getString("mobile_number_ew")
                + '\n' +
                mApaManager.getMetadata().getString("mobile_number");

        // Looks up the same view id as the phoneNumber field, into a local variable, only to set
        // its hint.
        TextInputEditText phoneNumber = view.findViewById(R.id.phone_number);
        phoneNumber.setHint(hintListItems);

        mAnalytics.sendScreen("ANALYTICS_KEY_TAG_SCREEN_VIEW_SUSCRIBE_NUMBER_SMS");
    }

    @Override
    public SMSReceiverCallback getSMSReceiverCallback() {
        // A new callback object is built on every call, and both paths read the current text of
        // the phone field.
        return new SMSReceiverCallback() {
            // Passes the number and the received code on to the confirmation screen, then closes
            // the wait dialog.
            @Override
            public void onSmsSuccess(String codeSMS) {
                GeneralLog.d(TAG, "Received code");
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phoneNumber.getText().toString());
                bundle.putString("sms_code", codeSMS);
                redirectToConfirmSMSFragment(bundle);
                smsDialogDismiss();
            }

            // Timeout and cancellation cancel the pending login request by tag and still go on to
            // the confirmation screen, with only the number; any other error just closes the
            // dialog and the loading indicator and stays here.
            @Override
            public void onSmsFail(Throwable e) {
                GeneralLog.e(e);
                //Check if the sms was cancelled or timed out
                if (e instanceof SmsCancellationException || e instanceof SmsTimeOutException) {
                    GeneralLog.d(TAG, "Received Timeout or Canccellation excception");
                    //Go to the confirmation screen without a code
                    RequestMusicManager.getInstance().cancelPendingRequests(loginByMSISDNTask.getClass().getSimpleName());
                    smsDialogDismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", phoneNumber.getText().toString());
                    redirectToConfirmSMSFragment(bundle);
                } else {
                    GeneralLog.d(TAG, "Received exception");
                    smsDialogDismiss();
                    hideLoadingImmediately();
                }
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and reattaching the fragment destroys and rebuilds its view, so onCreateView
        // and onViewCreated run again for the new configuration; this is skipped when no fragment
        // manager is present.
        if (getFragmentManager() != null) {
            final FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.detach(this).attach(this).commit();
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false: digits only,
     * then the store's prefix rule, then the minimum length. Example: "12 34" fails the digit
     * check because of the inner space, and an empty field fails it too, since [0-9]+ needs at
     * least one digit. With a minimum of 10, "12345" that passes the prefix check reaches the
     * length check and gets the length message with 10 filled in.
     */
    @SuppressLint("StringFormatInvalid")
    private boolean isValidPhoneNumber(EditText editText) {
        String countryCode = Store.getCountryCode(context);
        String phoneNumber = editText.getText().toString().trim();//remove leading and trailing spaces
        boolean allAreNumbers = phoneNumber.matches("[0-9]+");
        int minPhoneNumberLength = Store.getMinNumDIG_DDD_PLUS_NUMBER(context);
        boolean validFormat;

        if (!allAreNumbers) {
            openToast(mApaManager.getMetadata().getString("white_spaces_or_characters_in_number"));
            validFormat = false;

        } else if (!Store.numberStartWithCorrectPrefix(phoneNumber)) {

            openToast(mApaManager.getMetadata().getString("incorrect_phone_prefix"));
            validFormat = false;

        } else if (phoneNumber.length() < minPhoneNumberLength) {

            // The metadata text is used as a format string with the minimum length as its
            // argument, and the SuppressLint annotation silences lint's check of that format.
            openToast(String.format(mApaManager.getMetadata().getString("required_lenght_field"), minPhoneNumberLength));
            validFormat = false;

        } else {
            validFormat = true;
        }

        return validFormat;
    }

    /**
     * Only the Done action is consumed: it hides the keyboard and clicks the next button, so
     * validation and the request run just as for a tap; other actions return false and get the
     * default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(getActivity());
            nextButton.performClick();
            return true;
        }
        return false;
    }
}
