/*
 * A landing fragment that signs a user in with a phone number and an SMS confirmation code,
 * reusing the fields and buttons of its ConfirmSMSCodeLandingAUP parent. The number and code can
 * come from fragment arguments, from the SMS receiver callback, or from the user pressing the next
 * button. Each of these paths ends in makeLoginRequest, which queues a LoginByMSISDNTask. On
 * success the JSON response becomes a LoginRegisterReq and a welcome dialog hands it on to
 * ControllerProfileLoginPost. On failure a message is chosen by exception type, and all shown text
 * is read from ApaManager metadata keys.
 */
package com.draralor.imk.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.exceptions.InvalidCodeException;
import com.alrarix.exceptions.UserNotActiveException;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;

@Instrumented
public class ReceivedSMSCodeLanding extends ConfirmSMSCodeLandingAUP {

    private final static String TAG = "ReceivedSMSCodeLanding";
    /**
     * The three fields are filled from the fragment arguments in onViewCreated; if there are no
     * arguments they stay null, and a null country is still passed to the login task.
     */
    private String phoneNumber;
    private String country;
    private String confirmationCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_LABEL_PHONE_NUMBER");
    }

    @Override
    public SMSReceiverCallback getSMSReceiverCallback() {
        return new SMSReceiverCallback() {
            @Override
            public void onSmsSuccess(String code) {
                // The code must be written into etSmsCode before makeLoginRequest, because the
                // request reads its code from that field rather than from the parameter.
                etSmsCode.setText(code);
                showConfirmSmsViews();
                smsDialogDismiss();
                makeLoginRequest();
            }

            @Override
            public void onSmsFail(Throwable e) {
                // A failed SMS read only restores the confirm views and clears the dialog and
                // loading state, so the user can type the code by hand.
                showConfirmSmsViews();
                smsDialogDismiss();
                hideLoadingImmediately();
            }
        };
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_received_sms_landing, null);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("phoneNumber", null);
            confirmationCode = getArguments().getString("confirmationCode", null);
            // When the arguments carry no country, the stored country code is used instead.
            country = getArguments().getString("country", Store.getCountryCode(context));
        }
        showConfirmSmsViews();
        etPhoneNumber.setHint(ApaManager.getInstance().getMetadata().getString("hint_aup_number"));
        etSmsCode.setHint(ApaManager.getInstance().getMetadata().getString("hint_aup_code"));
        etPhoneNumber.setText(phoneNumber);
        etSmsCode.setText(confirmationCode);
        // The fragment is captured so the click lambdas can pass its context field to the
        // analytics calls.
        final ReceivedSMSCodeLanding landing = this;

        nextButton.setOnClickListener(v -> {
            ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_CONFIRM")
                    .addLabelParams("ANALYTICS_KEY_ACTION_CONFIRM")
                    .doAnalitics(landing.context);
            // An empty code stops here with a toast; an invalid number makes the click do nothing
            // further, since isValidPhoneNumber guards the request.
            if (TextUtils.isEmpty(etSmsCode.getText())) {
                openToast(ApaManager.getInstance().getMetadata().getString("EMPTY_CONFIRMATION_CODE"));
                return;
            }
            if (isValidPhoneNumber(etPhoneNumber.getText().toString())) {
                showLoading();
                makeLoginRequest();
            }
        });
        TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> {
            if (getActivity() instanceof LandingUIActivity) {
                ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_CONFIRM")
                        .addLabelParams("ANALYTICS_KEY_LABEL_CANCEL")
                        .doAnalitics(landing.context);
                ((LandingUIActivity) getActivity()).backNavagation();
            }
        });
        // If both fields were prefilled, for example from the phoneNumber and confirmationCode
        // arguments, login starts at once without a button press.
        if (!TextUtils.isEmpty(etPhoneNumber.getText()) && !TextUtils.isEmpty(etSmsCode.getText())) {
            showLoading();
            makeLoginRequest();
        }
    }

    protected void onSuccessfulLogin(final String response) {
        hideLoadingImmediately();
        // The response is the raw JSON body, parsed through the shared Gson instance before the
        // welcome dialog is built.
        showContinueAlert(GsonSingleton.getInstanceGson().fromJson(response, LoginRegisterReq.class));
    }

    protected void onFailedLogin(final Throwable e) {
        hideLoadingImmediately();
        // InvalidCodeException and UserNotActiveException get their own messages; any other error,
        // including a network failure, falls through to the generic resend message.
        if (e instanceof InvalidCodeException) {
            openToast(ApaManager.getInstance().getMetadata().getString("INCORRECT_CODE"));
        } else if (e instanceof UserNotActiveException) {
            openToast(ApaManager.getInstance().getMetadata().getString("USER_NOT_ACTIVATED"));
        } else {
            openToast(ApaManager.getInstance().getMetadata().getString("ERROR_RESENT_CODE"));
        }
    }

    /**
     * The number and code are read from the text fields at call time, so whatever the user last
     * edited is what gets sent.
     */
    protected void makeLoginRequest() {
        LoginByMSISDNTask task = new LoginByMSISDNTask(context);
        // The task is tagged with TAG so the request manager can tell this screen's requests
        // apart.
        task.setTag(TAG);
        task.setOnRequestSuccess(this::onSuccessfulLogin);
        task.setOnRequestFailed(this::onFailedLogin);
        task.setCountry(country);
        task.setMsisdn(etPhoneNumber.getText().toString());
        task.setConfirmationCode(etSmsCode.getText().toString());
        RequestMusicManager.getInstance().addRequest(task);
    }

    private void showContinueAlert(LoginRegisterReq loginRegisterReq) {
        View layout_alert_pop_up =
                getActivity().getLayoutInflater().inflate(R.layout.alert_number_payment_success_not_aup,
                        null);

        TextView title = layout_alert_pop_up.findViewById(R.id.tv_title_promotion);
        Button btn = layout_alert_pop_up.findViewById(R.id.btn_alert_ok);

        // The logo view may be absent from this layout, so it is looked up and shown only if
        // found.
        View cmLogo = layout_alert_pop_up.findViewById(R.id.cm_logo);
        if (cmLogo != null)
            cmLogo.setVisibility(View.VISIBLE);
        title.setText(ApaManager.getInstance().getMetadata().getString("view_confirmed_welcome_greeting"));
        btn.setText(ApaManager.getInstance().getMetadata().getString("view_confirmed_welcome_start_now"));
        final Dialog alertDialog = DialogCustom.getDialogFullscreen(getActivity(), layout_alert_pop_up);
        // Back-press and outside-touch cancellation are both off, so the button is the only way
        // out of the welcome dialog.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        final ReceivedSMSCodeLanding landing = this;
        btn.setOnClickListener(v -> {
            alertDialog.dismiss();
            alertDialog.cancel();
            // The check skips the hand-off if the fragment is no longer attached to an activity
            // when the button is pressed.
            if (getActivity() != null) {
                ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_WELCOME")
                        .addLabelParams("ANALYTICS_KEY_LABEL_START_NOW")
                        .doAnalitics(landing.context);
                // The landing-login flag is cleared and the token is saved before _login runs. The
                // activity passed in is taken from the landing activity's current fragment, not
                // from this fragment.
                MyApplication.setLandingLogin(false);
                LoginRegisterReq.setToken(MyApplication.getAppContext(), loginRegisterReq.getToken());
                ControllerProfileLoginPost contProfProf = new ControllerProfileLoginPost(MyApplication.getAppContext());
                contProfProf._login(MyApplication.getLandingUIActivity().getCurrentFragment().getActivity(), loginRegisterReq);
            }
        });
    }

    @Override
    protected void showConfirmSmsViews() {
        // The code field and resend link are shown and sign-in is hidden. isConfirmButton is set
        // so the shared next button acts as the confirm step.
        etSmsCode.setVisibility(View.VISIBLE);
        tvResendCode.setVisibility(View.VISIBLE);
        btnSignIn.setVisibility(View.INVISIBLE);
        isConfirmButton = true;
    }

}
