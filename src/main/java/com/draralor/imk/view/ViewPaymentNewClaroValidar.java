/*
 * Collects a phone number and an SMS confirmation code, and registers the number for mobile
 * payment through two PaymentMobileTask requests. The first request, with only the number, asks
 * for the SMS. The SMS callback either fills in the code and submits the number and code as the
 * second request, or hands the code field over to manual entry. When the second request succeeds,
 * a success dialog opens and navigates to PAYMENT_INFO with the selected plan, or else to HOME.
 * The isFirstTimeSms flag survives recreation, so an SMS request made from the arguments is sent
 * only once. The ticker view is hidden in onStart and shown again in onDestroy.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.exceptions.WrongConfirmationCodeException;
import com.alrarix.fragments.SmsAbstractFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PaymentMobileTask;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.customexceptions.SmsCancellationException;
import com.draralor.imk.customexceptions.SmsTimeOutException;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.DestroyTickerEvent;
import com.draralor.imk.events.EventBusProvider;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.TelephoneNumberHintProvider;
import com.draralor.imk.utils.Util;

@SuppressLint("InflateParams")
public class ViewPaymentNewClaroValidar extends SmsAbstractFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Saved-state key for isFirstTimeSms.
     */
    private static String FIRST_TIME_SMS = "isFirstTimeSms";
    /**
     * Saved-state key under which the useAutoComplete flag is stored and restored.
     */
    public static String KEY_VIEW_PAYMENT_MANUAL = "KEY_VIEW_PAYMENT_MANUAL";

    private EditText etPhoneNumber;
    private EditText etCode;
    private View vReenviar;

    private String countryCode;

    /**
     * Cleared when automatic SMS reading times out or is cancelled, so the user types the code.
     */
    private boolean useAutoComplete = true;
    /**
     * True only when the arguments carry a non-null plan, and it picks PAYMENT_INFO over HOME
     * after success.
     */
    private boolean hasPlanSelected;
    private boolean isFirstTimeSms = true;

    /**
     * Only a result with this request code and RESULT_OK triggers navigation in onActivityResult.
     */
    public static final int REQUEST_CODE_DIALOG_SUCCESS = 234;
    private ImageView imgClaro;

    private Plan mPlan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAnalitcs.sendScreenEnhanced(context,
                "ANALYTICS_KEY_REGISTRO_TELCEL_SUCCESS");
        // Loaded in onCreate so that it is ready when onViewCreated sets the phone hint.
        countryCode = Store.loadSharedPreference(getActivity()).getIsoCountryCode();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params do not come from the container.
        rootView = inflater.inflate(R.layout.formas_pagamento_novo_claro_validar, null);

        View tvMessage = rootView.findViewById(R.id.mensagemSatus);

        etPhoneNumber = rootView.findViewById(R.id.edt_novo_claro);
        etCode = rootView.findViewById(R.id.edt_novo_claro_cod);
        vReenviar = rootView.findViewById(R.id.btn_novo_claro_reenviar);
        View btnConfirm = rootView.findViewById(R.id.btn_novo_claro_confirmar);
        imgClaro = rootView.findViewById(R.id.img_claro);

        tvMessage.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        // The plan is kept so it can be passed on to PAYMENT_INFO after the number is confirmed.
        if (bundle != null && bundle.containsKey("plan_selected")) {
            mPlan = (Plan) bundle.getSerializable("plan_selected");
            if (mPlan != null) {
                hasPlanSelected = true;
            }
        }
        vReenviar.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // Pressing the keyboard's done action in the code field submits the same way the confirm
        // button does.
        etCode.setOnEditorActionListener(this);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persisting this flag keeps a recreated fragment from requesting a second SMS for the
        // same phone argument.
        outState.putBoolean(FIRST_TIME_SMS, isFirstTimeSms);
        outState.putBoolean(KEY_VIEW_PAYMENT_MANUAL, useAutoComplete);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initController();
        setBrand();
        etPhoneNumber.setHint(TelephoneNumberHintProvider.getHint(getActivity(), countryCode));

        //RETORNA O ESTADO SALVO
        if (savedInstanceState != null) {
            // Restored before the phone argument is checked below, so on recreation a false value
            // skips the automatic SMS request.
            isFirstTimeSms = savedInstanceState.getBoolean(FIRST_TIME_SMS, true);
            useAutoComplete = savedInstanceState.getBoolean(KEY_VIEW_PAYMENT_MANUAL, true);
        }

        //FLUXO COM NUMERO -> ENVIA SMS DE CONFIRMAÇÃO.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // A "phone" argument prefills the field and, on first creation only, opens the SMS
            // dialog and requests the code.
            String number = mBundle.getString("phone");
            if (number != null) {
                etPhoneNumber.setText(number);
                if (isFirstTimeSms) {
                    isFirstTimeSms = false;
                    smsDialogShow();
                    requestSMS(number);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarBehavior();
    }

    @Override
    public void onStart() {
        super.onStart();
        ControllerUpsellMapping.getInstance().hideTickerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ControllerUpsellMapping.getInstance().showTickerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Navigation here mirrors the success dialog's button: PAYMENT_INFO with the plan, or else
        // HOME after posting the ticker event.
        if (requestCode == REQUEST_CODE_DIALOG_SUCCESS && resultCode == Activity.RESULT_OK) {
            if (hasPlanSelected) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("plan_selected", mPlan);
                ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_INFO.setBundle(bundle));
            } else {
                goHomeAndDestroyTicker();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The number is read for every click, but only the resend branch uses it.
        String number = etPhoneNumber.getText().toString();
        switch (v.getId()) {
            case R.id.btn_novo_claro_confirmar:
                requestPhoneAssociation();
                break;
            case R.id.btn_novo_claro_reenviar:
                // A failed check shows its own toast and stops here, so neither the dialog nor the
                // request starts for an invalid number.
                if (isValidPhoneNumber(number)) {
                    smsDialogShow();
                    requestSMS(number);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            requestPhoneAssociation();
            // Returning true consumes the done action so the keyboard does not handle it further.
            return true;
        }
        return false;
    }

    /* SMS */
    @Override
    public SMSReceiverCallback getSMSReceiverCallback() {
        return new SMSReceiverCallback() {
            @Override
            public void onSmsFail(Throwable e) {
                // Timeout and cancellation enable manual code entry and resend; any other failure
                // instead closes the SMS dialog and the loading indicator.
                if (e instanceof SmsTimeOutException || e instanceof SmsCancellationException) {
                    useAutoComplete = false;
                    etCode.setEnabled(true);
                    vReenviar.setEnabled(true);
                } else {
                    smsDialogDismiss();
                    hideLoadingImmediately();
                }
            }

            @Override
            public void onSmsSuccess(String code) {
                // The received code goes into the field first, because requestPhoneAssociation
                // reads and validates it from there.
                etCode.setText(code);
                smsDialogDismiss();
                requestPhoneAssociation();
            }
        };
    }

    private void requestSMS(String number) {
        // requestSMS validates again, since it is also called from onViewCreated with a number
        // from the arguments.
        if (!isValidPhoneNumber(number)) {
            return;
        }

        PaymentMobileTask task = new PaymentMobileTask(context);
        task.setNumber(number);
        task.setAddCountryNumber(true);
        // On failure the code field is enabled so the user can still type a code, and both the SMS
        // dialog and the loading indicator are closed.
        task.setOnRequestFailed((Throwable exception) -> {
            etCode.setEnabled(true);
            smsDialogDismiss();
            hideLoadingImmediately();
            openToast(ApaManager.getInstance().getMetadata().getString("ERROR_RESENT_CODE"));

            // Going back happens only when the arguments ask for it and the host is a
            // ResponsiveUIActivity.
            if (shouldGoBackOnSmsFail() && getActivity() instanceof ResponsiveUIActivity) {
                ((ResponsiveUIActivity) getActivity()).backNavagation();
            }
            GeneralLog.e(exception);
        });

        executeRequest(task);
    }

    private void requestPhoneAssociation() {
        String phone = etPhoneNumber.getText().toString();
        String code = etCode.getText().toString();

        // Validation stops at the first failing field, so only one toast appears.
        if (!isValidPhoneNumber(phone) || !isValidCode(code)) {
            return;
        }

        // The same task type as the SMS request, now also carrying the code to confirm the
        // association.
        PaymentMobileTask task = new PaymentMobileTask(context);
        task.setNumber(phone);
        task.setCode(code);
        task.setAddCountryNumber(true);

        // Success opens the non-cancelable dialog that performs the next navigation.
        task.setOnRequestSuccess(data -> {
            showSuccessPinCodeDialog();
            hideLoadingImmediately();
        });
        task.setOnRequestFailed((Throwable exception) -> {

            // The generic network message is the default, and it is replaced only for a wrong
            // confirmation code.
            String errorOcurred = ApaManager.getInstance().getMetadata().getString("msg_error_net_login");

            if (exception instanceof WrongConfirmationCodeException) {
                errorOcurred = ApaManager.getInstance().getMetadata().getString("upsell_errorSMSCode");
            }

            openToast(errorOcurred);
            GeneralLog.e(exception);
        });
        executeRequest(task);

    }

    @SuppressLint("StringFormatInvalid")
    private boolean isValidPhoneNumber(String number) {

        // Both bounds come from Store for the current context and apply to the whole typed string.
        int min = Store.getMinNumDIG_DDD_PLUS_NUMBER(context);
        int max = Store.getMaxNumDIG_DDD_PLUS_NUMBER(context);

        if (Util.isEmpty(number)) {
            openToast(mApaManager.getMetadata().getString("alert_telcel_number"));
            return false;
        }
        // The bounds are inclusive: with min 10 and max 11, lengths of 10 and 11 pass, while 9 or
        // 12 fail. The toast quotes only the minimum.
        if (number.length() < min || number.length() > max) {
            openToast(getString(R.string.required_lenght_field, min));
            return false;
        }
        return true;
    }

    private boolean isValidCode(String code) {
        if (Util.isEmpty(code)) {
            openToast(mApaManager.getMetadata().getString("required_field"));
            return false;
        }

        // Codes of three characters or fewer are rejected, for example "123" fails while "1234"
        // passes; the content is not checked.
        if (code.length() <= 3) {
            openToast(mApaManager.getMetadata().getString("title_alert_forma_pagamento_erro_title_2"));
            return false;
        }

        return true;
    }

    private void goHomeAndDestroyTicker() {
        // The event is posted even when no activity is attached, and navigation only happens when
        // one is.
        EventBusProvider.getInstance().post(new DestroyTickerEvent());
        if (getActivity() != null) {
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.HOME);
        }
    }

    private void setBrand() {
        // Brazil shows the Claro logo and every other country shows the Telcel logo.
        if (Store.isBrasil(context)) {
            imgClaro.setImageResource(R.drawable.logo_claro_transparent);
        } else {
            imgClaro.setImageResource(R.drawable.logo_telcel_transparent);
        }
    }

    public void showSuccessPinCodeDialog() {
        // Without an attached activity there is no inflater or host, so no dialog is shown.
        if (getActivity() == null) {
            return;
        }

        View mAlertView = getActivity().getLayoutInflater().inflate(R.layout.alert_number_payment_sucess, null);
        TextView tvTitle = mAlertView.findViewById(R.id.tv_title_promotion);
        Button button = mAlertView.findViewById(R.id.btn_alert_ok);
        button.setText(mApaManager.getMetadata().getString("label_success_btn"));
        tvTitle.setText(mApaManager.getMetadata().getString("title_alert_forma_pagamento_sucesso_title_1"));

        final Dialog dialog = DialogCustom.getDialogFullscreen(getActivity(), mAlertView);
        // Back and outside touches cannot close this dialog. Only the button leaves it, going to
        // PAYMENT_INFO with a selected plan, or else resetting navigation and going to HOME.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        button.setOnClickListener(v -> {

            // dismiss closes the dialog, and cancel also notifies any cancel listener.
            dialog.dismiss();
            dialog.cancel();

            // Uses the inherited activity field, not getActivity, to choose the navigation target.
            if (activity != null) {
                if (hasPlanSelected) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("plan_selected", mPlan);
                    ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_INFO.setBundle(bundle));
                } else {
                    // Clearing the navigation stack before HOME means back navigation cannot
                    // return to this payment flow.
                    NavigationController.getInstance().resetNavigationStack();
                    ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.HOME);
                }
            }
        });
    }

    private void setToolbarBehavior() {
        // Toolbar changes apply only while attached, and they assume the host is a
        // ResponsiveUIActivity.
        if (getActivity() != null) {
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
            ((ResponsiveUIActivity) getActivity())
                    .modificarToolbar(false, mApaManager.getMetadata().getString("title_forma_pagamento_register"));
        }
    }

    private void executeRequest(RequestTask task) {
        // Each task is queued on the shared request manager singleton, which runs it and then
        // calls the task's callbacks.
        RequestMusicManager.getInstance().addRequest(task);
    }

    private boolean shouldGoBackOnSmsFail() {
        // Bundle.getBoolean returns false when the key is absent, so going back is opt-in.
        return getArguments() != null && getArguments().getBoolean("shouldGoBackOnSmsFail");
    }
}
