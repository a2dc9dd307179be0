/*
 * A purchase-confirmation screen that shows the selected plan's price and the user's active
 * payment method, and sends the purchase through ControllerPayment. onCreateView reads the plan
 * and analytics strings from the arguments and wires the confirm button. setFirstRequest asks the
 * controller for the user's payment types. setContentInView then fills the payment detail and
 * brand logo for service 450, and on a successful purchase (service 47) refreshes the plan list
 * and opens the success dialog. setErrorInView handles failed requests. Which dialog was open,
 * plus the error text, is saved in onSaveInstanceState and read back in onCreateView, so
 * onViewCreated can reopen the same dialog after recreation.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.PaymentAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPayment;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.DestroyTickerEvent;
import com.draralor.imk.events.EventBusProvider;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Reqs.PlanReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
@Instrumented
public class ViewPaymentInfo extends ViewCommon {
    /**
     * Plan taken from the "plan_selected" argument; while it is null the price line stays unset
     * and neither the confirm nor the retry button buys anything.
     */
    private Plan plan;
    private String metricAnalitics;
    /**
     * Starts empty so the analytics action parameter has a value even if the payment-type response
     * never arrived.
     */
    private String userPaymetType = "";
    private String oldPlan;
    private String eventAssignment;
    /**
     * Application context, not the activity; it is declared before countryCode and token because
     * their initializers read it, and field initializers run in declaration order.
     */
    private final Context context = MyApplication.getAppContext();
    private String countryCode = Store.getCountryCode(context);
    private PaymentTypeReq paymentTypeReq;
    private PaymentType currentPayment;
    /**
     * Read once when the instance is built, then replaced in onCreateView by an anonymous user's
     * passed-in login token; it goes into the plan-list URL after a purchase.
     */
    private String token = LoginRegisterReq.getToken(context);
    private TextView privacyPolicies;
    private TextView termsAndConditions;
    /**
     * Both dialogs are kept in fields so onDestroyView can dismiss whichever is still showing.
     */
    private DialogCustom alertPayment = null;
    private Dialog successDialog;
    private String mPaymentErrorMessage;
    /**
     * These two flags record which dialog is open, so a recreated view can reopen it; success is
     * checked first if both are set.
     */
    private boolean showErrorPaymentAlert;
    private boolean showSuccessPaymentAlert;
    /**
     * Decided once in onCreate from metadata; it picks the layout and whether the alternate
     * background is applied.
     */
    private boolean isAUP;
    private LoginRegisterReq loginReq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setRetainInstance(true) keeps this fragment object across activity recreation, so fields
        // such as plan and currentPayment survive and onCreate is not run again.
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_COMPRA_FINALIZAR");
        isAUP = ApaManager.getInstance().getMetadata().hasAupLanding();
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // shouldUseNewExpBackground reads isAUP, so it depends on onCreate having run first.
        int layoutRes = isAUP ? R.layout.formas_pagamento : R.layout.view_formas_pagamento;
        this.shouldUseNewExpBackground();
        rootView = inflater.inflate(layoutRes, container, false);
        privacyPolicies = (TextView) rootView.findViewById(R.id.tv_privacy_policies);
        termsAndConditions = (TextView) rootView.findViewById(R.id.tv_terms_conditions);
        Button btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm_plan);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));

        if (getArguments() != null) {
             plan = (Plan) getArguments().getSerializable("plan_selected");
             metricAnalitics = getArguments().getString("metricAnalitics");
             eventAssignment = getArguments().getString("eventAssignment");
             // The membership is captured before any purchase so the analytics label records the
             // plan the user held beforehand.
             oldPlan = AnalyticsManager.getInstance(activity).getMembership();
            // For an anonymous user the token from the passed login replaces both the stored token
            // and the field, so the later plan-list request is made with it.
            if (LoginRegisterReq.isAnonymous(context)) {
                loginReq = (LoginRegisterReq) getArguments().getSerializable("loginreq");
                if (loginReq != null) {
                    LoginRegisterReq.setToken(MyApplication.getAppContext(), loginReq.getToken());
                    token = loginReq.getToken();
                    // A saved login object overrides the argument one, but only when arguments
                    // exist and the argument held a login.
                    if (savedInstanceState != null) {
                        this.loginReq = (LoginRegisterReq) savedInstanceState.getSerializable("loginreq");
                    }
                }
            }
        }
        if (savedInstanceState != null) {
            // Missing keys default to an empty message and both flags false, so a fresh start
            // opens no dialog.
            mPaymentErrorMessage = savedInstanceState.getString("errorMessage", "");
            showErrorPaymentAlert = savedInstanceState.getBoolean("showErrorPaymentAlert", false);
            showSuccessPaymentAlert = savedInstanceState.getBoolean("showSuccessPaymentAlert", false);

        }
        initController();
        // Offline, the confirm button is hidden. Otherwise a click buys only when plan, its id and
        // currentPayment are all present; currentPayment stays null until service 450 returns an
        // active payment, so earlier clicks do nothing. The plan id is trimmed before sending.
        if (isOffline()) btnConfirm.setVisibility(View.GONE);
        else
            btnConfirm.setOnClickListener(v -> {
                if (plan != null && plan.id != null && currentPayment != null)
                    ((ControllerPayment) controller).buyPlan(currentPayment.getPaymentConfigName(), plan.id.trim());
            });
        setPlanInfo();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PlayerSwitcher.getInstance().showNotification();

        // Listeners are attached only when the inflated layout contains these views.
        if (privacyPolicies != null)
            privacyPolicies.setOnClickListener(v -> loadPrivacyPolicies());
        if (termsAndConditions != null)
            termsAndConditions.setOnClickListener(v -> loadTermsAndContitions());

        // cancel button
        TextView txtCancel = (TextView) view.findViewById(R.id.txt_cancel);
        if (txtCancel != null) {
            txtCancel.setOnClickListener(v -> {
                // Outside ResponsiveUIActivity there is no back navigation to call, so the
                // activity is finished instead.
                if (activity instanceof ResponsiveUIActivity) {
                    ((ResponsiveUIActivity) activity).backNavagation();
                } else {
                    getActivity().finish();
                }
            });
        }
        // Reopens the dialog that was showing before recreation, using the flags restored in
        // onCreateView.
        if (showSuccessPaymentAlert)
            openAlertPaymentSuccess();
        else if (showErrorPaymentAlert)
            openAlertPaymentError();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The ticker hidden here is shown again in onDestroy, so the two calls pair over the
        // fragment's life.
        ControllerUpsellMapping.getInstance().hideTickerView();
        if (PlayerSwitcher.getInstance().validatePlayer())
            PlayerSwitcher.getInstance().hiddenPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ControllerUpsellMapping.getInstance().showTickerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The success dialog's dismiss listener is removed first so that tearing down the view
        // does not navigate home, send events or change the login method.
        if (alertPayment != null) alertPayment.dismiss();
        if (successDialog != null) {
            successDialog.setOnDismissListener(null);
            successDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is a ResponsiveUIActivity; the null check covers a detached
        // fragment.
        if (getActivity() != null) {
            ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, "");
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        }

        if (PlayerSwitcher.getInstance().validatePlayer())
            PlayerSwitcher.getInstance().hiddenPlayer();
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerPayment(getActivity().getApplicationContext(), this);
    }

    /**
     * This screen has no tabs or pager, so these callbacks do nothing and return neutral values.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int tabIndex, View currentView) {

    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerSwitcher.getInstance().showNotification();
    }

    @Override
    public int getMenuItemPosition(boolean isPrimary) {
        return -1;
    }

    private void setPlanInfo() {
        if (plan != null) {
            // For example, currSymbol "$", price "99" and label "Mensal" produce "$ 99 / Mensal".
            String duration = plan.label;
            String planData = plan.currSymbol + " " + plan.price + " / " + duration;
            ((TextView) rootView.findViewById(R.id.tv_your_subscription)).setText(planData);
        }
    }

    @Override
    public void setFirstRequest() {
        // Asks for the user's payment types; the answer arrives in setContentInView as service
        // 450.
        new ControllerPayment(getActivity().getApplicationContext(), this).getUserPayment();
    }

    @Override
    public void setContentInView(Object queueRequest, int serviceId, String previousViewParams) {
        switch (serviceId) {
            // The response is saved to shared preferences before getActivePayment, which reads the
            // active payment back from there. setPlans runs only with a non-null payment because
            // it dereferences currentPayment.
            case 450:
                paymentTypeReq = (PaymentTypeReq) queueRequest;
                paymentTypeReq.saveSharedPrefence(context);
                userPaymetType = paymentTypeReq.userPaymentType.current_payment_type_name;
                currentPayment = PaymentTypeReq.getActivePayment(context);
                if (currentPayment != null) {
                    String currentPaymentNumber = currentPayment.getPaymentArgNumber(countryCode);
                    ((TextView) rootView.findViewById(R.id.detail_payment)).setText(currentPaymentNumber);
                    setPlans();
                }
                break;

            // Purchase result. The subscription cache is cleared for any response; only "success"
            // or "PROMOTION_SUCCESS" (case-insensitive) goes on to refresh the plan list and show
            // success, so any other response shows nothing here.
            case 47:
                final BaseRequest baseRequest = (BaseRequest) queueRequest;
                if (baseRequest != null) {
                    MySubscriptionController.clearSubscriptionCache(getContext());
                    String queuePlanResponse = baseRequest.getResponse();
                    if (queuePlanResponse.equalsIgnoreCase("success") || queuePlanResponse.equalsIgnoreCase("PROMOTION_SUCCESS")) {
                        String requestUrlListPlans = Request_URLs.REQUEST_URL_LIST_PLANS(countryCode, token);
                        // The refreshed plan list is saved and the active subscription requested
                        // before the UI work, so the Plan and PaymentType read in the UI block
                        // come from the new stored data.
                        ControllerCommon.request(context, requestUrlListPlans, null, response -> {
                            PlanReq preq = GsonSingleton.getInstanceGson().fromJson(response, PlanReq.class);
                            preq.saveSharedPreference(context);
                            MySubscriptionController.requestActiveSubscription(context);
                            // The response can arrive after the fragment is detached; then the UI
                            // steps are skipped.
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(() -> {

                                if (!TextUtils.isEmpty(metricAnalitics)) {

                                    // Null parts become empty strings in the label, e.g. label
                                    // "Mensal", no assignment and old plan "FREE" give
                                    // "Mensal--FREE".
                                    String label = plan == null ? "" : plan.label;
                                    String eventAssig = this.eventAssignment == null ? "" : this.eventAssignment;
                                    ClickAnalitcs.CLICK_ANALITCS_EVENTS_BUY.addCategoryParams(metricAnalitics)
                                            .addActionParams(userPaymetType)
                                            .addLabelParams(label + "-" + eventAssig + "-" + oldPlan)
                                            .doAnalitics(activity);
                                }

                                openAlertPaymentSuccess();
                                Plan subscribedPlan = Plan.getInstance(context);
                                PaymentType currentPayment = PaymentTypeReq.getActivePayment(context);
                                PaymentAnalitcs.completePayment(context, currentPayment.getPaymentName(), subscribedPlan.getProductName(), subscribedPlan.getProductPrice(), subscribedPlan.getProductId());
                            });
                        }, null);

                    }
                }
                break;
        }
    }

    @Override
    public void setErrorInView(BaseRequest errorResponse, int serviceId, String previousViewParams) {
        // The server error text is used as a string resource name to look up the message shown; it
        // is stored in the field so the error dialog, the toast and saved state all use it.
        String msgOrRes = errorResponse.getError();
        mPaymentErrorMessage = Util.getStringResourceByName(getActivity(), msgOrRes);
        String requestUrlListPlans = Request_URLs.REQUEST_URL_LIST_PLANS(countryCode, token);
        switch (serviceId) {
            case 47:

                // An existing subscription is treated like a successful purchase and runs the same
                // refresh, analytics and success dialog. Any other service-47 error opens the
                // error dialog, and errors from other services show a toast. A failed plan-list
                // request is only logged.
                if (msgOrRes.equalsIgnoreCase("SUBS_ALREADY_EXISTS")) {
                    ControllerCommon.request(context, requestUrlListPlans, null, response -> {
                        PlanReq preq = GsonSingleton.getInstanceGson().fromJson(response, PlanReq.class);
                        preq.saveSharedPreference(context);
                        MySubscriptionController.requestActiveSubscription(context);
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(() -> {

                            if (!TextUtils.isEmpty(metricAnalitics)) {

                                String label = plan == null ? "" : plan.label;
                                String eventAssig = this.eventAssignment == null ? "" : this.eventAssignment;
                                ClickAnalitcs.CLICK_ANALITCS_EVENTS_BUY.addCategoryParams(metricAnalitics)
                                        .addActionParams(userPaymetType)
                                        .addLabelParams(label + "-" + eventAssig + "-" + oldPlan)
                                        .doAnalitics(activity);
                            }

                            openAlertPaymentSuccess();
                            Plan subscribedPlan = Plan.getInstance(context);
                            PaymentType currentPayment = PaymentTypeReq.getActivePayment(context);
                            PaymentAnalitcs.completePayment(context, currentPayment.getPaymentName(), subscribedPlan.getProductName(), subscribedPlan.getProductPrice(), subscribedPlan.getProductId());
                        });
                    }, error -> GeneralLog.e("ViewPaymentInfoLanding", "error from: " + requestUrlListPlans));
                } else openAlertPaymentError();
                break;
            default:
                openToast(mPaymentErrorMessage);
                break;
        }
    }

    /**
     * Picks the brand logo from the payment type and country; the country is read again from Store
     * here rather than from the field. Types with no case leave the image as the layout set it.
     */
    private void setPlans() {
        final Context context = MyApplication.getAppContext();
        int typePayment = currentPayment.getPaymentType();
        ImageView imgBrand = (ImageView) rootView.findViewById(R.id.img_claro);
        String countryCode = Store.getCountryCode(context);
        switch (typePayment) {

            case 1:
                if (imgBrand != null) {
                    if (countryCode != null && countryCode.equalsIgnoreCase("mx"))
                        imgBrand.setImageResource(R.drawable.logo_telcel_transparent);
                    else
                        imgBrand.setImageResource(R.drawable.logo_claro);
                }
                break;

            case 4:
                if (imgBrand != null) {
                    if (countryCode != null && countryCode.equalsIgnoreCase("mx"))
                        imgBrand.setImageResource(R.drawable.logo_tarjetaclaro);
                    else if (countryCode != null && countryCode.equalsIgnoreCase("br"))
                        imgBrand.setImageResource(R.drawable.logo_cartaoclaro);
                    else
                        imgBrand.setImageResource(R.drawable.logo_codigoclaro);
                } else {
                    // When the layout has no logo view, type 4 instead reveals the confirm
                    // container.
                    View claroContainer = rootView.findViewById(R.id.lnt_btn_confirmar);
                    if (claroContainer != null)
                        claroContainer.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                imgBrand.setImageResource(R.drawable.logo_telmex);
                break;

            case 3:
            case 7:
                imgBrand.setImageResource(R.drawable.logo_credito);
                break;

        }
    }

    /**
     * Builds a full-screen success dialog with metadata texts. The flag is set before showing so a
     * recreated view reopens it. The dialog cannot be cancelled by back or outside touch, so the
     * close button is the way out; its dismiss triggers the dismiss listener below.
     */
    public void openAlertPaymentSuccess() {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View viewModal = inflater.inflate(R.layout.alert_number_payment_sucess, null);
        TextView title = (TextView) viewModal.findViewById(R.id.tv_title_promotion);
        TextView msg = (TextView) viewModal.findViewById(R.id.msj_info);
        Button close = (Button) viewModal.findViewById(R.id.btn_alert_ok);

        title.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan"));
        msg.setText(ApaManager.getInstance().getMetadata().getString("label_success_plan2"));
        close.setText(ApaManager.getInstance().getMetadata().getString("label_success_btn"));

        if (viewModal != null) {
            showSuccessPaymentAlert = true;
            Dialog mDialogSucess = DialogCustom.getDialogFullscreen(getActivity(), viewModal);
            successDialog = mDialogSucess;
            mDialogSucess.setCancelable(false);
            mDialogSucess.setCanceledOnTouchOutside(false);
            mDialogSucess.show();
            if (close != null)
                close.setOnClickListener(v -> {
                    if (mDialogSucess != null) {
                        if (getActivity() instanceof ResponsiveUIActivity)
                            ((ResponsiveUIActivity) getActivity()).reloadMenuLeft();
                        // Closing stops and removes all players and posts DestroyTickerEvent
                        // before dismissing.
                        PlayerSwitcher.getInstance().stopAndRemoveAll();
                        EventBusProvider.getInstance().post(new DestroyTickerEvent());
                        mDialogSucess.dismiss();
                        mDialogSucess.cancel();
                    }
                });
            // On dismissal an anonymous user's login method becomes "MSISDN", the payment event is
            // sent with the plan, the menu is reloaded, the app goes to HOME and the player is
            // shown again if one is valid.
            mDialogSucess.setOnDismissListener(dialog -> {
                dialog.dismiss();
                dialog.cancel();
                if (LoginRegisterReq.isAnonymous(context))
                    LoginRegisterReq.setLoginMethod(getContext(), "MSISDN");
                PaymentAnalitcs.fbEventPayment(getActivity(), plan);
                ((ResponsiveUIActivity) getActivity()).reloadMenuLeft();
                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.HOME);
                showPlayer();
            });
        }
    }

    /**
     * Error dialog: loading is hidden first, texts come from metadata, and unlike the success
     * dialog it can be cancelled by back or outside touch.
     */
    public void openAlertPaymentError() {
        hideLoadingImmediately();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View viewModal = inflater.inflate(R.layout.alert_compra_plano_error, null);
        TextView msg1 = (TextView) viewModal.findViewById(R.id.pincode_description1);
        msg1.setText(ApaManager.getInstance().getMetadata().getString("title_alert_compra_plano_erro_text"));
        Button cancel = (Button) viewModal.findViewById(R.id.btn_alert_cancel);
        Button tentar = (Button) viewModal.findViewById(R.id.btn_alert_tentar_novamente);
        cancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_compra_plano_erro_btn1"));
        tentar.setText(ApaManager.getInstance().getMetadata().getString("title_alert_compra_plano_erro_btn2"));

        if (viewModal != null) {
            showErrorPaymentAlert = true;
            TextView serverMessage = (TextView) viewModal.findViewById(R.id.tv_server_message);
            if (serverMessage != null && mPaymentErrorMessage != null) {
                try {
                    // The stored message is URL-decoded before display, e.g.
                    // "Saldo%20insuficiente" shows as "Saldo insuficiente".
                    serverMessage.setText(URLDecoder.decode(mPaymentErrorMessage, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    GeneralLog.e(e);
                }
            }

            alertPayment = new DialogCustom(getActivity(), viewModal, false);
            alertPayment.setCancelable(true);
            alertPayment.setCanceledOnTouchOutside(true);
            alertPayment.show();
            if (cancel != null)
                cancel.setOnClickListener(v -> {
                    if (alertPayment != null) {
                        // Only the cancel button clears the error flag.
                        showErrorPaymentAlert = false;
                        alertPayment.dismiss();
                        alertPayment.cancel();
                    }
                });

            if (tentar != null)
                tentar.setOnClickListener(v -> {
                    // Retry repeats the purchase with the same guard as the confirm button, then
                    // closes the dialog.
                    if (plan != null && plan.id != null && currentPayment != null)
                        ((ControllerPayment) controller).buyPlan(currentPayment.getPaymentConfigName(), plan.id.trim());
                    if (alertPayment != null) {
                        alertPayment.dismiss();
                        alertPayment.cancel();
                    }
                });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match those read in onCreateView, so a change here must be mirrored there.
        outState.putSerializable("loginreq", loginReq);
        outState.putBoolean("showSuccessPaymentAlert", showSuccessPaymentAlert);
        outState.putBoolean("showErrorPaymentAlert", showErrorPaymentAlert);
        outState.putString("errorMessage", mPaymentErrorMessage);
        super.onSaveInstanceState(outState);
    }

    private void loadPrivacyPolicies() {
        NavigationTransactionManager.showPrivacyLegals(getActivity());
    }

    private void loadTermsAndContitions() {
        NavigationTransactionManager.showTermsAndConditionsLegals(getActivity());
    }

    private void showPlayer() {
        // The player is refreshed and shown only when PlayerSwitcher reports a valid player.
        if (PlayerSwitcher.getInstance().validatePlayer()) {
            PlayerSwitcher.getInstance().refreshControllers();
            PlayerSwitcher.getInstance().showPlayer();
        }
    }

    private void shouldUseNewExpBackground() {
        // The alternate background applies only to the non-AUP layout and only while attached to
        // an activity.
        if (!isAUP && getActivity() != null) {
            ((ResponsiveUIActivity) getActivity()).removeAlphaBackground();
            ((ResponsiveUIActivity) getActivity()).setCMBackground();
        }
    }
}
