/*
 * A fragment screen where the user types a pin code and sends it to a ControllerPinCode, which
 * answers through setContentInView. onCreateView inflates the layout, fills its labels from
 * ApaManager metadata and wires the confirm button, the keyboard action and the cancel and legal
 * links. It also reads the "landingPinCode" and "loginreq" arguments, which decide whether the
 * cancel link shows and whether a login is replayed later. Result type 1303 supplies the screen
 * texts and reveals the input, and type 1301 carries the registration outcome. On success the
 * active subscription is requested first and the success dialog opens only from that request's
 * callback. The ticker view is hidden in onStart and shown again in onDestroy.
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

import com.alrarix.requestmanager.RequestTask;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPinCode;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.gson.PincodeTextGSON;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PinCodeReq;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPaymentPinCode extends ViewCommon  {
    //region_____________________________________________VARIABLES______________________________________________________
    private Activity mActivity;
    /**
     * Last code read from the input by sendPinCode. It is reset to "" after a successful
     * registration and forwarded in the bundle when the result says no payment exists.
     */
    String pinCode;
    EditText edtPinCode;
    TextView cancelPincode;
    Button btnConfirm;
    /**
     * Built anew by each openAlertRedirect call and kept as a field so the two button listeners
     * can close it.
     */
    private DialogCustom alertPayment = null;
    private String countryCode;
    private Dialog loadingView;
    /**
     * True only when the arguments carry "landingPinCode" set to true. Only then are loginReq
     * read, the cancel link shown and ocultaToolbar called with false.
     */
    private boolean landingPinCode;
    /**
     * Read from the "loginreq" argument in landing mode and otherwise null. The redirect alert's
     * Ok button passes it to _login as it is, while the success dialog's dismiss listener skips
     * the login when it is null.
     */
    private LoginRegisterReq loginReq;
    private TextView privacyPolicies;
    private TextView termsAndConditions;
    /**
     * Holds the screen texts from result type 1303. The header and example fields are read when
     * the result arrives.
     */
    PincodeTextGSON resultPincodeText;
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
        // attachToRoot is false because the fragment returns this view to be attached by the
        // framework.
        this.rootView = inflater.inflate(R.layout.payment_pin_code2, container, false);
        TextView label_provisional_code = (TextView) rootView.findViewById(R.id.label_provisional_code);
        TextView label_provisional_code2 = (TextView) rootView.findViewById(R.id.label_provisional_code2);
        edtPinCode = (EditText) rootView.findViewById(R.id.edt_pin_code);
        TextView label_provisional_code3 = (TextView) rootView.findViewById(R.id.label_provisional_code3);
        cancelPincode = (TextView) rootView.findViewById(R.id.cancel_pincode);
        btnConfirm = (Button) rootView.findViewById(R.id.pincode_btn_confirm);
        termsAndConditions = (TextView) rootView.findViewById(R.id.tv_terms_conditions);
        privacyPolicies = (TextView) rootView.findViewById(R.id.tv_privacy_policies);
        // All visible wording comes from metadata keys rather than string resources, so each label
        // shows whatever its key holds at inflation time.
        label_provisional_code.setText(ApaManager.getInstance().getMetadata().getString("label_provisional_code"));
        label_provisional_code2.setText(ApaManager.getInstance().getMetadata().getString("label_provisional_code2"));
        label_provisional_code3.setText(ApaManager.getInstance().getMetadata().getString("label_provisional_code3"));
        cancelPincode.setText(ApaManager.getInstance().getMetadata().getString("cancel_buy"));
        btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("label_validate"));
        // Passed through Html.fromHtml so markup in the legal link texts renders as styled text.
        termsAndConditions.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_terms_conditions")));
        privacyPolicies.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_privacy_policies")));

        // envio de analitica
        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_PINCODE");
        // termina el envio de analiticas

        edtPinCode.setOnFocusChangeListener(OnFocusChangeListenerHideSoftkeyboard.getInstance());

        countryCode = Store.getCountryCode(MyApplication.getAppContext());

        // Pressing Next or Send on the soft keyboard hides it and clicks confirm, so both entry
        // paths end in sendPinCode.
        edtPinCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND) {
                    hideKeyboard(getActivity());
                    btnConfirm.performClick();
                }
                // Returning false leaves the editor's own handling of the action in place.
                return false;
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendPinCode();
            }
        });
        // The casts of controller to ControllerPinCode further down rely on it holding that type,
        // which is what getPrimaryController builds.
        initController();

        // Arguments with landingPinCode false change nothing here. Only an argument-less start
        // sets the metadata title and back navigation.
        if(getArguments() != null){
            landingPinCode = getArguments().getBoolean("landingPinCode", false);
            if(landingPinCode){
                // If the "loginreq" key is absent this stays null, and the Ok path of the redirect
                // alert then calls _login with null.
                loginReq = (LoginRegisterReq) getArguments().getSerializable("loginreq");
                    ((ResponsiveUIActivity)getActivity()).ocultaToolbar(false);
                cancelPincode.setVisibility(View.VISIBLE);
            }
        }else {
            // This title is provisional. Result type 1303 later replaces it with the header from
            // the server texts.
            getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("imu_pin_code_title"));
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        }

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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so it always happens before any pin code can be sent from
        // this screen.
        MySubscriptionController.clearSubscriptionCache(getContext());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so the success dialog's button can still navigate home. That button checks it for
        // null first.
        mActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with showTickerView in onDestroy. The ticker stays hidden from start until the
        // fragment is destroyed, not just while it is visible.
        ControllerUpsellMapping.getInstance().hideTickerView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ControllerUpsellMapping.getInstance().showTickerView();
    }

    /**
     * Attaches a global layout listener to the given view's tree, but each layout pass redraws and
     * relayouts this fragment's own rootView field rather than the passed view.
     */
    public void setListnerToRootView(final Activity activity, final View rootView){

            final View activityRootView = rootView;
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                        // Redraw the root view
                        ViewPaymentPinCode.this.rootView.invalidate();
                        ViewPaymentPinCode.this.rootView.requestLayout();
                }
            });

    }

    //endregion

    //region____________________________________________METHODS__________________________________________________________
    @Override
    public void setFirstRequest() {
        ((ControllerPinCode) controller).contentPinCode();
    }

    /**
     * Dispatches controller results by their type number. 1301 carries a PinCodeReq with the
     * registration outcome, 1303 carries the PincodeTextGSON texts, and any other type is ignored.
     */
    @Override
    public void setContentInView(Object result, int controllerTypes, String key) {
        switch (controllerTypes) {
            // pin code registration result
            case 1301:
                // The cast holds only while the controller sends a PinCodeReq with type 1301. A
                // mismatched payload throws ClassCastException.
                PinCodeReq resultPinCode = (PinCodeReq) result;
                String message = resultPinCode.getMessage();
                String code = resultPinCode.getCode();
                String details = resultPinCode.getDetail();
                // On success the pin code is cleared and the active subscription is requested. The
                // success dialog opens only inside onSuccess, so it does not appear unless that
                // request succeeds.
                if (resultPinCode.isSuccess()) {
                    pinCode = "";
                    MySubscriptionController.requestActiveSubscription(MyApplication.getAppContext(), new RequestTask.OnRequestListenerSuccess<MySubscription>() {
                        @Override
                        public void onSuccess(MySubscription mySubscription) {
                            openAlertPincodeSuccess();
                        }
                    });
                } else {
                    // On failure, code must be non-null because equals is called on it. Either of
                    // these two codes sends the user to the new payment state with the typed pin
                    // code in the bundle and history turned off.
                    if (code.equals("MOBILE_PAYMENT_DOES_NOT_EXISTS") || code.equals("PAYMENT_DOES_NOT_EXISTS")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pinCode", pinCode);
                        // The plan entry is present in the bundle but explicitly null, so the next
                        // screen starts without a selected plan.
                        bundle.putSerializable("plan_selected", null);

                        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_NEW_CLARO.addHistory(false).setBundle(bundle));
                    } else {
                        // Every other failure code shows the server message in the pin code error
                        // dialog, and the screen stays as it is.
                        DialogCustom alertError = DialogCustom.dialogErrorRegisterPinCode(ViewPaymentPinCode.this, message, "", "");
                        alertError.show();
                    }
                }
                break;
            // pin code screen texts
            case 1303:
                // The input and confirm button become visible only here, once the texts arrive.
                // The header becomes the activity title and the example becomes the input hint.
                resultPincodeText = (PincodeTextGSON) result;
                getActivity().setTitle(resultPincodeText.activatePromotionalCode.header);
                edtPinCode.setHint(resultPincodeText.activatePromotionalCode.example);
                edtPinCode.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Creates a new controller on each call, bound to the application context and to this view
        // for callbacks.
        return new ControllerPinCode(getActivity().getApplicationContext(), this);
    }

    /**
     * Reads the input, sends it to the controller for registration, then shows the loading view.
     * An empty input is still sent as "".
     */
    private void sendPinCode() {

        pinCode = edtPinCode.getText().toString();

        if(pinCode == null){
            pinCode = "";
        }

        ((ControllerPinCode) controller).registerPinCode(pinCode);
        // The loading view is shown after the request is issued, so a result that returns
        // immediately could arrive before it appears.
        showLoading();

    }


    /**
     * Opens a confirmation before leaving the purchase. Cancelar only closes the dialog, while Ok
     * closes it and replays the login with loginReq.
     */
    public void openAlertRedirect() {
        LayoutInflater inflaterAlert = getActivity().getLayoutInflater();
        View layout = inflaterAlert.inflate(R.layout.alert_style3, null);
        if (layout != null) {
            alertPayment = new DialogCustom(getActivity(), layout, false);
            TextView header = (TextView) layout.findViewById(R.id.txtViewHeader);
            TextView text1 = (TextView) layout.findViewById(R.id.txtViewContent1);
            header.setText("Alerta");
            text1.setText("Tu proceso de compra no fue conmpletado!s");
            // With both flags false, neither back nor an outside touch can close the alert. Only
            // its two buttons can.
            alertPayment.setCancelable(false);
            alertPayment.setCanceledOnTouchOutside(false);
            alertPayment.show();

            final Button btnLeft = (Button) layout.findViewById(R.id.btn_left);
            btnLeft.setText("Cancelar");
            if (btnLeft != null) {
                btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertPayment != null) {
                            alertPayment.dismiss();
                            // dismiss is followed by cancel on the same dialog, and the null check
                            // covers a field that was never assigned.
                            alertPayment.cancel();
                        }
                    }
                });
            }

            final Button btnRight = (Button) layout.findViewById(R.id.btn_right);
            btnRight.setText("Ok");
            if (btnRight != null) {
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ok closes the dialog and then calls _login with loginReq even when it is
                        // null, which is the case outside landing mode.
                        alertPayment.dismiss();
                        ((ControllerPinCode)controller)._login(loginReq);

                    }
                });
            }
        }
    }

    private void loadPrivacyPolicies(){
        // Hands the activity to the navigation manager, which opens the privacy screen.
        NavigationTransactionManager.showPrivacyLegals(getActivity());
    }

    private void loadTermsAndContitions(){
        // Hands the activity to the navigation manager, which opens the terms screen.
        NavigationTransactionManager.showTermsAndConditionsLegals(getActivity());
    }

    /**
     * Closes loadingView and shows the connection-error text from metadata as a long toast.
     * loadingView must already be set before this runs.
     */
    private void showTryAgainMessage() {
        loadingView.cancel();
        Toast.makeText(this.activity, ApaManager.getInstance().getMetadata().getString("imu_connection_error"), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a fullscreen success dialog. Its accept button resets navigation and goes to HOME,
     * and its dismiss listener replays the login when loginReq is present.
     */
    public void openAlertPincodeSuccess() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layoutAlert = inflater.inflate(R.layout.alert_number_payment_sucess, null);

        TextView header = (TextView) layoutAlert.findViewById(R.id.tv_title_promotion);
        TextView msjSuccess = (TextView) layoutAlert.findViewById(R.id.msj_info);
        Button btnAcept = (Button) layoutAlert.findViewById(R.id.btn_alert_ok);
        // This header text is overwritten further down by "label_success_promotion". That later
        // text is the one the user sees, since it is set before any redraw.
        header.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan"));
        msjSuccess.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan2"));
        btnAcept.setText(ApaManager.getInstance().getMetadata().getString("label_success_btn"));

        if (layoutAlert != null) {

            // Only the accept button can close this dialog, because back and outside touches are
            // turned off below.
            final Dialog alert = DialogCustom.getDialogFullscreen(getActivity(), layoutAlert);
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.show();

            if (btnAcept != null) {
                btnAcept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alert != null) {
                            alert.dismiss();
                            alert.cancel();
                            // Navigation is skipped when mActivity is null. The dismiss listener
                            // still runs, because the dialog has already been dismissed at this
                            // point.
                            if(mActivity != null){
                                // The stack is reset before switching to HOME, so back navigation
                                // cannot return to the pin code screen.
                                NavigationController.getInstance().resetNavigationStack();
                                ((ResponsiveUIActivity) mActivity).alteraEstadoEExecuta(ResponsiveUIState.HOME);
                            }

                        }
                    }
                });
            }

            header.setText(ApaManager.getInstance().getMetadata().getString("label_success_promotion"));
            // Runs on every dismissal, including the one from the accept button. In landing mode a
            // single tap therefore both navigates home and calls _login.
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
}// end ViewPaymentPinCode.java class
