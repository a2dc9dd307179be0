/*
 * Runs the phone-number confirmation step of a payment flow: the number is checked, an SMS code is
 * requested, and the code (typed in or filled by the SMS receiver callback) is sent back with the
 * number through the controller, cast to ControllerPayment. Results come back into
 * setContentInView by request type: a finished mobile payment (49) stores its success string in
 * mobileFinishResponse and triggers a user-payment load (450), whose arrival calls
 * treatMobileFinishResult. That method registers a pending pin code (answered as 1301) or shows a
 * success dialog or an error toast, then clears mobileFinishResponse. Because that field is saved
 * with the instance state, a recreated view resumes this step in onViewCreated instead of sending
 * another SMS.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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

import com.alrarix.fragments.SmsAbstractFragment;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPayment;
import com.draralor.imk.controller.ControllerPinCode;
import com.draralor.imk.controller.ControllerUpsellScreen;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customexceptions.SmsCancellationException;
import com.draralor.imk.customexceptions.SmsTimeOutException;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Reqs.PinCodeReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.TelephoneNumberHintProvider;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Layouts are inflated with a null parent in onCreateView and in both dialog builders, which is
 * the lint warning this annotation silences.
 */
@SuppressLint("InflateParams")
public class ViewPaymentNewClaroValidarLanding extends SmsAbstractFragment {

    /**
     * Bundle keys used by onSaveInstanceState and read back in onViewCreated.
     */
    private static String FIRST_TIME_SMS = "isFirstTimeSms";
    private static String MOBILE_FINISH_RESPONSE = "mobileFinishResponse";
    private final static String TAG = ViewPaymentNewClaroValidarLanding.class.getSimpleName();
    private EditText edtNumber;
    private EditText edtCod;
    private View vReenviar;
    private View mensagemStatus;
    /**
     * Despite its name, this public key stores and restores useAutoComplete.
     */
    public static String KEY_VIEW_PAYMENT_MANUAL = "KEY_VIEW_PAYMENT_MANUAL";
    /**
     * Set to false when waiting for the SMS times out or is cancelled. It is saved and restored,
     * but nothing else in this class reads it.
     */
    private boolean useAutoComplete = true;
    private boolean isFirstTimeSms = true;
    /**
     * An empty string means no pending result. A non-empty value holds getSuccess() from request
     * 49 until treatMobileFinishResult consumes it.
     */
    private String mobileFinishResponse = "";
    /**
     * Matched in onActivityResult together with RESULT_OK.
     */
    public static final int REQUEST_CODE_DIALOG_SUCCESS = 234;
    private Plan plan;
    /**
     * Both flags are set only from the fragment arguments in onCreateView.
     */
    private boolean hasPlanSelected;
    private boolean hasPinCodeToSend;
    private String pinCode;

    @Override
    public SMSReceiverCallback getSMSReceiverCallback() {
        // A new callback object is built on each call. Its handlers write to the views, so they
        // assume onCreateView has already run.
        return new SMSReceiverCallback() {
            @Override
            public void onSmsSuccess(String code) {
                // Filling the field and then calling enviaValidacao submits automatically, and the
                // received code still goes through the same validation as a typed one.
                edtCod.setText(code);
                smsDialogDismiss();
                enviaValidacao();
            }

            @Override
            public void onSmsFail(Throwable e) {
                // On timeout or cancellation the screen falls back to manual entry by enabling the
                // code field and the resend button. Any other failure only closes the SMS dialog
                // and the loading indicator.
                if (e instanceof SmsTimeOutException || e instanceof SmsCancellationException) {
                    useAutoComplete = false;
                    edtCod.setEnabled(true);
                    vReenviar.setEnabled(true);
                } else {
                    smsDialogDismiss();
                    hideLoadingImmediately();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to a parent, and the view is returned at the
        // end for the framework to place.
        rootView = inflater.inflate(R.layout.formas_pagamento_novo_claro_validar, null);

        ((LandingUIActivity) getActivity()).setTitle(ApaManager.getInstance().getMetadata().getString("title_hint_forma_pagamento_novo_claro"));
        ((LandingUIActivity) getActivity()).setNavigationModeBack();

        ScreenAnalitcs.sendScreenEnhanced(getActivity(), "ANALYTICS_KEY_REGISTRO_TELCEL_SUCCESS");

        Store mStore = Store.loadSharedPreference(getActivity());
        String isoCountryCode = mStore.getIsoCountryCode();


        // pinCode counts as pending only if it is non-empty, and a plan counts only if it
        // deserialises to non-null. Both flags later decide where treatMobileFinishResult and the
        // success dialog lead.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("pinCode")) {
                pinCode = bundle.getString("pinCode");
                if (Util.isNotEmpty(pinCode)) {
                    hasPinCodeToSend = true;
                }
            }

            if (bundle.containsKey("plan_selected")) {
                plan = (Plan) bundle.getSerializable("plan_selected");
                if (plan != null) {
                    hasPlanSelected = true;
                }
            }
        }

        initController();

        mensagemStatus = rootView.findViewById(R.id.mensagemSatus);
        mensagemStatus.setVisibility(View.GONE);
        edtNumber = (EditText) rootView.findViewById(R.id.edt_novo_claro);
        edtCod = (EditText) rootView.findViewById(R.id.edt_novo_claro_cod);


        // Listeners are wired only when both edit fields exist in the layout. Without them the
        // screen has no way to submit.
        if (edtNumber != null && edtCod != null) {
            String isoCode = DiskUtility.getInstance().getValueDataStorage(getActivity(), "store_iso_country_code");
            if (isoCode != null) {
                edtNumber.setHint(TelephoneNumberHintProvider.getHint(getActivity(), isoCode));
            }
            edtCod.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Submits on a hardware Enter key-down or on the IME Done action. It returns
                    // false, so the event is not reported as consumed.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        enviaValidacao();
                    }
                    return false;
                }
            });
            vReenviar = rootView.findViewById(R.id.btn_novo_claro_reenviar);
            if (vReenviar != null) {
                vReenviar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        sendSMSRequest();
                    }
                });
            }

            View vConfirmar = rootView.findViewById(R.id.btn_novo_claro_confirmar);
            if (vConfirmar != null) {
                vConfirmar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        enviaValidacao();
                    }
                });
            }

        }
        setImageClaro();
        // This second setTitle replaces the title set at the top of the method.
        String title = ApaManager.getInstance().getMetadata().getString("title_forma_pagamento_register");
        ((LandingUIActivity) this.getActivity()).setTitle(title);

        return rootView;
    }

    /**
     * Builds a fullscreen dialog that cannot be cancelled. The button text is replaced with
     * imu_continue after the dialog is shown, and the title with the last metadata string at the
     * end. Pressing the button closes the dialog and opens PAYMENT_INFO carrying the plan if one
     * was selected; otherwise it goes to the start activity.
     */
    public void alertNewPaymentSuccessShow() {
        LayoutInflater inflater1 = getActivity().getLayoutInflater();
        View dialogLayout = inflater1.inflate(R.layout.alert_number_payment_sucess, null);

        TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tv_title_promotion);
        TextView tvInfo = (TextView) dialogLayout.findViewById(R.id.msj_info);
        View button = dialogLayout.findViewById(R.id.btn_alert_ok);
        Button toggleBtn = (Button) button;

        tvTitle.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan"));
        tvInfo.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan2"));
        toggleBtn.setText(ApaManager.getInstance().getMetadata().getString("label_success_btn"));

        if (dialogLayout != null) {
            //criando o dialog com o layout personalizado
            final Dialog dial = DialogCustom.getDialogFullscreen(getActivity(), dialogLayout);
            // With cancelling and outside touches disabled, the button is the only way out of the
            // dialog.
            dial.setCancelable(false);
            dial.setCanceledOnTouchOutside(false);
            dial.show();
            toggleBtn.setText(ApaManager.getInstance().getMetadata().getString("imu_continue"));
            if (toggleBtn != null) {
                toggleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Skips navigation when the fragment is no longer attached to an activity.
                        if (getActivity() != null && dial != null) {
                            dial.dismiss();
                            dial.cancel();
                            if (hasPlanSelected) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("plan_selected", plan);
                                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.PAYMENT_INFO.setBundle(bundle));
                            } else {
                                PromotionsUtils.goStartActivity(getActivity());
                            }
                        }
                    }
                });
            }
            tvTitle.setText(ApaManager.getInstance().getMetadata().getString("title_alert_forma_pagamento_sucesso_title_1"));
        }
    }


    /**
     * An empty error from getErrorValidNumber means the number is valid. Only then is the SMS sent
     * and the waiting dialog shown; otherwise the error text is shown as a toast and nothing is
     * sent.
     */
    private void sendSMSRequest() {
        String nmr;
        nmr = edtNumber.getText().toString();
        mensagemStatus.setVisibility(View.GONE);
        // Esconde o teclado nativo
        Util.hideKeyboard(getActivity());
        String numberError = ((ControllerPayment) controller).getErrorValidNumber(nmr);
        if (Util.isEmpty(numberError)) {
            ((ControllerPayment) controller).sendSMS(nmr);
            smsDialogShow();
        } else {
            openToast(numberError);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persisting these three fields lets a recreated view skip the automatic SMS and replay a
        // pending payment result.
        outState.putBoolean(FIRST_TIME_SMS, isFirstTimeSms);
        outState.putBoolean(ViewPaymentNewClaroValidarLanding.KEY_VIEW_PAYMENT_MANUAL, useAutoComplete);
        outState.putString(MOBILE_FINISH_RESPONSE, mobileFinishResponse);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing booleans default to true, and a missing response string becomes "" so later
        // emptiness and compareToIgnoreCase checks never see null.
        if (savedInstanceState != null) {
            isFirstTimeSms = savedInstanceState.getBoolean(FIRST_TIME_SMS, true);
            useAutoComplete = savedInstanceState.getBoolean(ViewPaymentNewClaroValidarLanding.KEY_VIEW_PAYMENT_MANUAL, true);
            mobileFinishResponse = savedInstanceState.getString(MOBILE_FINISH_RESPONSE);
            if (mobileFinishResponse == null) {
                mobileFinishResponse = "";
            }
        }
        // A pending payment result takes priority over pre-filling the number and sending the SMS.
        if (Util.isNotEmpty(mobileFinishResponse)) {
            treatMobileFinishResult();
        } else {
            Bundle mBundle = getArguments();
            String phone = mBundle.getString("phone");
            if (phone != null) {
                edtNumber.setText(phone);
                // The flag is cleared before sending. Example: on first creation with a "phone"
                // argument the SMS goes out; after a rotation the restored flag is false, so it is
                // not sent again.
                if (isFirstTimeSms) {
                    isFirstTimeSms = false;
                    sendSMSRequest();
                }
            }
        }
    }


    /**
     * Checks the number first and then the code. The first non-empty error is shown as a toast and
     * ends the method; finishSMS runs only when both checks pass.
     */
    private void enviaValidacao() {
        String nmr = edtNumber.getText().toString();
        String cod = edtCod.getText().toString();
        String numberError = ((ControllerPayment) controller).getErrorValidNumber(nmr);
        if (Util.isNotEmpty(numberError)) {
            openToast(numberError);
            return;
        }
        String codeError = ((ControllerPayment) controller).getErrorValidCodeSMS(cod);
        if (Util.isNotEmpty(codeError)) {
            openToast(codeError);
            return;
        }
        ((ControllerPayment) controller).finishSMS(nmr, cod);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the success request code with RESULT_OK, and navigates the same way as the
        // success dialog's button.
        if (requestCode == REQUEST_CODE_DIALOG_SUCCESS && resultCode == Activity.RESULT_OK) {
            if (hasPlanSelected) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("plan_selected", plan);
                ((LandingUIActivity) activity).alteraEstadoEExecuta(LandingUIState.PAYMENT_INFO.setBundle(bundle));
            } else {
                PromotionsUtils.goStartActivity(getActivity());
            }
        }
    }

    private void setImageClaro() {
        String isoCode = DiskUtility.getInstance().getValueDataStorage(getActivity(), "store_iso_country_code");
        ImageView imgClaro = (ImageView) rootView.findViewById(R.id.img_claro);
        if (imgClaro != null) {
            // The comparison ignores case, so "MX" or "mx" shows the Telcel logo, while null or
            // any other code shows the Claro logo.
            if (isoCode != null && isoCode.equalsIgnoreCase("mx")) {
                imgClaro.setImageResource(R.drawable.logo_telcel_transparent);
            } else {
                imgClaro.setImageResource(R.drawable.logo_claro_transparent);
            }
        }
    }

    /**
     * A pending pin code takes precedence: while hasPinCodeToSend is true, the response string is
     * not examined and the pin is registered through a separate ControllerPinCode.
     */
    private void treatMobileFinishResult() {

        if (hasPinCodeToSend) {
            ControllerPinCode mController = new ControllerPinCode(getActivity().getApplicationContext(), this);
            mController.registerPinCode(pinCode);
        } else {
            // "FINISH" in any letter case counts as success. Any other non-empty value shows the
            // generic error toast.
            if (mobileFinishResponse.compareToIgnoreCase("FINISH") == 0) {
                alertNewPaymentSuccessShow();
            } else {
                String toastAux = ApaManager.getInstance().getMetadata().getString("title_alert_forma_pagamento_erro_title_2");
                openToast(toastAux);
            }
        }
        // Clearing the response makes each result run once, and stops onViewCreated from replaying
        // it after recreation.
        mobileFinishResponse = "";
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> categories, int requestCode, View view) {

    }

    /**
     * Routes each controller response by its request type. Types not listed fall through to
     * default and are ignored.
     */
    @Override
    public void setContentInView(Object response, int requestType, String url) {
        switch (requestType) {
            // user payment loaded
            case 450:
                PaymentTypeReq mPaymentTypeReq = (PaymentTypeReq) response;
                mPaymentTypeReq.saveSharedPrefence(context);
                // treatMobileFinishResult needs the activity for dialogs. If the fragment is
                // detached, mobileFinishResponse is left set rather than consumed.
                if (isAdded()) {
                    treatMobileFinishResult();
                }
                break;
            // mobile payment finished
            case 49:
                // The success string is only stored here. It is acted on once the user-payment
                // load (450) requested below comes back.
                mobileFinishResponse = ((BaseRequest) response).getSuccess();
                MySubscriptionController.requestActiveSubscription(context);
                ControllerUpsellScreen.saveCurrentPlan(context);
                ((ControllerPayment) controller).getUserPayment();
                // The code field is enabled again so the user can retry.
                edtCod.setEnabled(true);
                break;
            case 46:
                BaseRequest mBaseRequest = (BaseRequest) response;
                String success = mBaseRequest.getSuccess();
                break;
            // pin code registered
            case 1301:
                PinCodeReq pinReq = (PinCodeReq) response;
                String message = pinReq.getMessage();
                String title = pinReq.getCode();
                String success1 = pinReq.getDetail();
                // On success the pin code's message becomes the dialog title and its detail the
                // body, and the active subscription is requested again. On failure an error dialog
                // shows the message.
                if (pinReq.isSuccess()) {
                    pinCode = "";
                    openAlertPincodeSuccess(message, success1);
                    MySubscriptionController.requestActiveSubscription(getActivity().getApplicationContext());
                } else {
                    Dialog dialogError = DialogCustom.dialogErrorRegisterPinCode(this, message, "", "");
                    dialogError.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setErrorInView(BaseRequest response, int requestType, String url) {
        // Request 49 shows a generic metadata message and enables the code field again. Request 46
        // shows the raw error text, and any other type treats the error as the name of a string
        // resource to look up.
        String error = response.getError();
        if (requestType == 49) {
            String message = response.getMessage();
            String errorMessage = error.toUpperCase() + ":" + message;
            String toastAux = ApaManager.getInstance().getMetadata().getString("title_alert_forma_pagamento_erro_title_2");
            openToast(toastAux);
            edtCod.setEnabled(true);
        } else if (requestType == 46) {
            openToast(error);
        } else {
            openToast(Util.getStringResourceByName(getActivity(), error));
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Returns a new ControllerPayment bound to the application context, with this fragment as
        // its view.
        return new ControllerPayment(getActivity().getApplicationContext(), this);
    }

    /**
     * Uses the same layout and initial texts as alertNewPaymentSuccessShow. After showing, the
     * title and info are replaced with the arguments and the info view is made visible. The button
     * always leads to the start activity, whether or not a plan was selected.
     */
    public void openAlertPincodeSuccess(String title, String message) {
        LayoutInflater inflater1 = getActivity().getLayoutInflater();
        View dialogLayout = inflater1.inflate(R.layout.alert_number_payment_sucess, null);

        TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.tv_title_promotion);
        TextView tvInfo = (TextView) dialogLayout.findViewById(R.id.msj_info);
        View button = dialogLayout.findViewById(R.id.btn_alert_ok);
        Button toggleBtn = (Button) button;

        tvTitle.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan"));
        tvInfo.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan2"));
        toggleBtn.setText(ApaManager.getInstance().getMetadata().getString("label_success_btn"));

        if (dialogLayout != null) {
            //criando o dialog com o layout personalizado
            final Dialog dial = DialogCustom.getDialogFullscreen(getActivity(), dialogLayout);
            dial.setCancelable(false);
            dial.setCanceledOnTouchOutside(false);
            dial.show();
            tvInfo.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            tvInfo.setText(message);
            toggleBtn.setText(ApaManager.getInstance().getMetadata().getString("imu_continue"));
            if (toggleBtn != null) {
                toggleBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The dialog is closed before navigating. Navigation is skipped if the
                        // fragment has lost its activity.
                        if (dial != null) {
                            dial.dismiss();
                            dial.cancel();
                            if (getActivity() != null) {
                                PromotionsUtils.goStartActivity(getActivity());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setPagerPosition(int position) {

    }

    /**
     * This screen has no pager: the setter ignores its input and the getter always reports 0.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    /**
     * Always returns -1 for the menu item position, whatever isDownPlay is.
     */
    @Override
    public int getMenuItemPosition(boolean isDownPlay) {
        return -1;
    }
}
