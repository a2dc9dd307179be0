/*
 * A pin code entry screen for the landing flow, hosted by LandingUIActivity, that sends the typed
 * code to a ControllerPinCode and reacts to its results in setContentInView. onCreateView inflates
 * the layout, fills its labels from ApaManager metadata, wires the keyboard action, confirm,
 * cancel and legal links, and reads "loginreq" whenever arguments exist. Result type 1303 delivers
 * the screen texts and reveals the input, and type 1301 delivers the outcome. On success the
 * subscription request is fired without waiting, and the success dialog opens at once. Closing
 * that dialog replays the stored login when one was passed.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPinCode;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.gson.PincodeTextGSON;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PinCodeReq;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPaymentPinCodeLanding extends ViewCommon  {
    //region_____________________________________________VARIABLES______________________________________________________
    String pinCode;
    EditText edtPinCode;
    TextView cancelPincode;
    Button btnConfirm;
    /**
     * Rebuilt on each openAlertRedirect call. It is a field so the button listeners can close the
     * current instance.
     */
    private DialogCustom alertPayment = null;
    private String countryCode;
    private Dialog loadingView;
    /**
     * Set from "loginreq" whenever arguments exist, and null if the key is absent. The redirect Ok
     * button passes it to _login as it is, while the success dialog only logs in when it is
     * non-null.
     */
    private LoginRegisterReq loginReq;
    PincodeTextGSON resultPincodeText;
    private TextView privacyPolicies;
    private TextView termsAndConditions;
    //endregion

    //region______________________________________________LIFE CYCLE_____________________________________________________
    @Override
    public int getMenuItemPosition(boolean isSelected) {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void load(View viewToAdd, int layoutId) {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> listFromLoadInFile, int layoutId, View pinView) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        this.rootView = inflater.inflate(R.layout.payment_pin_code2, container, false);
        TextView label_provisional_code = (TextView) rootView.findViewById(R.id.label_provisional_code);
        TextView label_provisional_code2 = (TextView) rootView.findViewById(R.id.label_provisional_code2);
        edtPinCode = (EditText) rootView.findViewById(R.id.edt_pin_code);
        TextView label_provisional_code3 = (TextView) rootView.findViewById(R.id.label_provisional_code3);
        cancelPincode = (TextView) rootView.findViewById(R.id.cancel_pincode);
        btnConfirm = (Button) rootView.findViewById(R.id.pincode_btn_confirm);
        termsAndConditions = (TextView) rootView.findViewById(R.id.tv_terms_conditions);
        privacyPolicies = (TextView) rootView.findViewById(R.id.tv_privacy_policies);
        label_provisional_code.setText(ApaManager.getInstance().getMetadata().getString("label_provisional_code"));
        label_provisional_code2.setText(ApaManager.getInstance().getMetadata().getString("label_provisional_code2"));
        label_provisional_code3.setText(ApaManager.getInstance().getMetadata().getString("label_provisional_code3"));
        // The cancel text goes through Html.fromHtml here, so markup in the "cancel_buy" value
        // renders instead of showing as raw tags.
        cancelPincode.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("cancel_buy")));
        btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("label_validate"));
        termsAndConditions.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_terms_conditions")));
        privacyPolicies.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_privacy_policies")));

        // envio de analitica
        ScreenAnalitcs.sendScreenEnhanced(getActivity(), "ANALYTICS_KEY_PINCODE");
        // termina el envio de analiticas
        countryCode = Store.getCountryCode(MyApplication.getAppContext());

        // Shares one listener instance for focus changes on the input.
        edtPinCode.setOnFocusChangeListener(OnFocusChangeListenerHideSoftkeyboard.getInstance());

        // Next or Send on the keyboard hides it and clicks confirm, so both paths reach
        // sendPinCode.
        edtPinCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND) {
                    hideKeyboard(getActivity());
                    btnConfirm.performClick();
                }
                // Returning false keeps the editor's default handling of the action.
                return false;
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendPinCode();
            }
        });
        // Looks up the same cancel view again by the same id, so the field still refers to the
        // view found earlier.
        cancelPincode = (TextView) rootView.findViewById(R.id.cancel_pincode);
        //region COMMON VIEWS INITIALIZATIONS
        initController();
        // Replaces whatever the base setup assigned with a fresh ControllerPinCode, so every later
        // cast of controller to that type holds.
        controller = new ControllerPinCode(getActivity().getApplicationContext(), this);
        //endregion



        //region LANDING EDIT
        if(getArguments() != null){
            // Any non-null arguments make the cancel link visible. loginReq stays null when the
            // bundle has no "loginreq" entry.
            loginReq = (LoginRegisterReq) getArguments().getSerializable("loginreq");
            cancelPincode.setVisibility(View.VISIBLE);
        }
        //end region

        ((LandingUIActivity)getActivity()).ocultaToolbar(true);

        // Cancel opens the abort confirmation instead of leaving directly.
        cancelPincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlertRedirect();
            }
        });
        if (privacyPolicies != null) {
            privacyPolicies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPrivacyPolicies();
                }
            });
        }
        // Both legal links open their screens through the navigation manager, using the current
        // activity.
        if (termsAndConditions != null) {
            termsAndConditions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTermsAndContitions();
                }
            });
        }



        return this.rootView;
    }

    public void setListnerToRootView(final Activity activity, final View rootView){

        final View activityRootView = rootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Redraw the root view
                ViewPaymentPinCodeLanding.this.rootView.invalidate();
                ViewPaymentPinCodeLanding.this.rootView.requestLayout();
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, before any pin code can be sent from this screen.
        MySubscriptionController.clearSubscriptionCache(getContext());
    }

    //endregion

    //region____________________________________________METHODS__________________________________________________________
    @Override
    public void setFirstRequest() {
        ((ControllerPinCode) controller).contentPinCode();
    }

    /**
     * Dispatches controller results by type number. 1301 carries a PinCodeReq outcome, 1303
     * carries the PincodeTextGSON texts, and other types are ignored.
     */
    @Override
    public void setContentInView(Object result, int controllerTypes, String key) {
        switch (controllerTypes) {
            // pin code registration result
            case 1301:
                PinCodeReq resultPinCode = (PinCodeReq) result;
                String message = resultPinCode.getMessage();
                String code = resultPinCode.getCode();
                String details = resultPinCode.getDetail();
                // On success the subscription request is fired without a callback, and the success
                // dialog opens straight away whether or not that request finishes.
                if (resultPinCode.isSuccess()) {
                    pinCode = "";
                    MySubscriptionController.requestActiveSubscription(getActivity().getApplicationContext());
                    openAlertPincodeSuccess();
                } else {
                    // code must be non-null on failure because equals is called on it. These two
                    // codes switch LandingUIActivity to the new payment state, with the typed pin
                    // code in the bundle and history off.
                    if (code.equals("MOBILE_PAYMENT_DOES_NOT_EXISTS") || code.equals("PAYMENT_DOES_NOT_EXISTS")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pinCode", pinCode);
                        // The plan key is stored with a null value, so the next state receives no
                        // selected plan.
                        bundle.putSerializable("plan_selected", null);

                        ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.PAYMENT_NEW_CLARO.addHistory(false).setBundle(bundle));
                    } else {
                        // Any other failure code shows the server message in the pin code error
                        // dialog.
                        DialogCustom alertError = DialogCustom.dialogErrorRegisterPinCode(ViewPaymentPinCodeLanding.this, message, "", "");
                        alertError.show();
                    }
                }
                break;
            // pin code screen texts
            case 1303:
                // Input and confirm stay hidden until these texts arrive. The header becomes the
                // activity title and the example becomes the hint.
                resultPincodeText = (PincodeTextGSON) result;
                ((LandingUIActivity)getActivity()).setTitle(resultPincodeText.activatePromotionalCode.header);
                edtPinCode.setHint(resultPincodeText.activatePromotionalCode.example);
                edtPinCode.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Returns a new controller bound to the application context and this view.
        return new ControllerPinCode(getActivity().getApplicationContext(), this);
    }

    /**
     * Reads the input, registers it through the controller and then shows the loading view. Empty
     * input is sent as "".
     */
    private void sendPinCode() {

        pinCode = edtPinCode.getText().toString();

        if(pinCode == null){
            pinCode = "";
        }

        ((ControllerPinCode) controller).registerPinCode(pinCode);
        showLoading();

    }


    /**
     * Confirms leaving the purchase. The header is hidden and the body text comes from metadata,
     * Cancelar only closes, and Ok closes and replays the login.
     */
    public void openAlertRedirect() {
        LayoutInflater inflaterAlert = getActivity().getLayoutInflater();
        View layout = inflaterAlert.inflate(R.layout.alert_style3, null);
        if (layout != null) {
            alertPayment = new DialogCustom(getActivity(), layout, false);
            TextView header = (TextView) layout.findViewById(R.id.txtViewHeader);
            TextView text1 = (TextView) layout.findViewById(R.id.txtViewContent1);
            header.setVisibility(View.GONE);
            text1.setText(ApaManager.getInstance().getMetadata().getString("alert_text_abort_pincode"));
            // With back and outside touches turned off, only the two buttons can close the alert.
            alertPayment.setCancelable(false);
            alertPayment.setCanceledOnTouchOutside(false);
            alertPayment.show();

            final Button btnLeft = (Button) layout.findViewById(R.id.btn_left);
            btnLeft.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
            if (btnLeft != null) {
                btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertPayment != null) {
                            alertPayment.dismiss();
                            alertPayment.cancel();
                        }
                    }
                });
            }

            final Button btnRight = (Button) layout.findViewById(R.id.btn_right);
            // The right button keeps the fixed label "Ok" rather than a metadata text.
            btnRight.setText("Ok");
            if (btnRight != null) {
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // _login receives loginReq even when it is null, for example when the
                        // screen started without arguments.
                        alertPayment.dismiss();
                        ((ControllerPinCode)controller)._login(loginReq);
                    }
                });
            }
        }
    }

    private void loadPrivacyPolicies(){
        NavigationTransactionManager.showPrivacyLegals(getActivity());
    }

    private void loadTermsAndContitions(){
        NavigationTransactionManager.showTermsAndConditionsLegals(getActivity());
    }

    /**
     * Closes loadingView and shows the metadata connection-error text as a long toast. loadingView
     * must be set before this is called.
     */
    private void showTryAgainMessage() {
        loadingView.cancel();
        Toast.makeText(this.activity, ApaManager.getInstance().getMetadata().getString("imu_connection_error"), Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a full-screen success dialog that only its accept button can close. Closing it replays
     * the login when loginReq is present.
     */
    public void openAlertPincodeSuccess() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layoutAlert = inflater.inflate(R.layout.alert_number_payment_sucess, null);

        TextView header = (TextView) layoutAlert.findViewById(R.id.tv_title_promotion);
        TextView msjSuccess = (TextView) layoutAlert.findViewById(R.id.msj_info);
        Button btnAcept = (Button) layoutAlert.findViewById(R.id.btn_alert_ok);
        // Overwritten further down by "label_success_promotion", which is the header that ends up
        // displayed.
        header.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan"));
        msjSuccess.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan2"));
        btnAcept.setText(ApaManager.getInstance().getMetadata().getString("label_success_btn"));

        if (layoutAlert != null) {

            final Dialog alert = DialogCustom.getDialogFullscreen(getActivity(), layoutAlert);
            // The window is stretched to match the parent in both directions before show, on top
            // of what the full-screen helper sets.
            alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.show();

            if (btnAcept != null) {
                btnAcept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button only closes the dialog. Any login follows from the dismiss
                        // listener registered below.
                        if (alert != null) {
                            alert.dismiss();
                            alert.cancel();
                        }
                    }
                });
            }

            header.setText(ApaManager.getInstance().getMetadata().getString("label_success_promotion"));
            // Fires on every dismissal, so login happens exactly when the dialog closes and
            // loginReq is non-null.
            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    dialogInterface.cancel();
                    if(loginReq != null){
                        ((ControllerPinCode)controller)._login(loginReq);
                    }
                }
            });
        }
    }



    //endregion
}// end ViewPaymentPinCodeLanding.java class
