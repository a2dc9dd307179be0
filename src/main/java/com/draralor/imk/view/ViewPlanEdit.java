/*
 * Shows the user's current plan, lists the other plans they can switch to, and lets them pick or
 * clear a stored payment method. onCreateView loads the stored Plan and its PaymentType.
 * setFirstRequest then asks for the plan list and the user's payments, and setContentInView
 * handles each reply by its request code. Code 44 saves the list and builds the plan buttons and
 * plan details, code 450 saves the payment types and binds the checkboxes, and a successful 452 or
 * 453 reply fetches the payments again and re-enables the plan button. The plan-button click
 * handlers read the checkbox fields that setRadios assigns, so what a click does depends on
 * whether the 450 reply has arrived.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.OffersTask;
import com.alrarix.models.Offer;
import com.alrarix.models.OffersBO;
import com.alrarix.models.OffersResponse;
import com.alrarix.utils.FamilyPlanUtils;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPayment;
import com.draralor.imk.controller.ControllerUpsellScreen;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Reqs.PlanReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.IContentGson;
import com.draralor.imk.services.JSON;
import com.draralor.imk.utils.CreditCardEnum;
import com.draralor.imk.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The fields below are shared between the request callbacks and the click listeners. They are
 * written from several places, so a change to one flow can affect the others.
 */
@SuppressLint("InflateParams")
public class ViewPlanEdit extends ViewCommon {
    /**
     * The current plan, read from Plan.getInstance. It is read again when reply 44 is saved.
     * Inside setScreen a local variable of the same name shadows it, so that code reaches it as
     * this.plan.
     */
    private  Plan plan = null;
    /**
     * The stored PaymentType that matches the plan's payment type. If it is null, setRadios hides
     * the payment label and binds no listeners.
     */
    private  PaymentType currentPlanPayment = null;
    /**
     * Set only by reply 44, and setScreen iterates its products. In setScreen a local ViewGroup
     * with the same name shadows it.
     */
    private PlanReq planList = null;
    private ApaManager apa = ApaManager.getInstance();
    private CheckBox checkboxClaro;
    private CheckBox checkboxTelmex;
    private CheckBox checkboxCredit;
    private CheckBox checkboxCard;
    private CheckBox checkboxClaro360;
    /**
     * The payment type last chosen through a checkbox. The default 0 means nothing was chosen, so
     * unchecking a box calls unsetPayment only after a type has been picked in this view.
     */
    private int paymentGeneral;
    TextView txtVw_forma_de_pago;
    /**
     * Overwritten for each plan item that setScreen inflates, so it holds only the last plan
     * button. Only that button is disabled and re-enabled by the payment callbacks.
     */
    private Button planButton;
    /**
     * The first family offer, set by makeRequestOffers before getButtonFamilyPlan reads its price.
     */
    private Offer mOffer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, which is why InflateParams is suppressed. The layout params
        // are set explicitly further down for the same reason.
        rootView = inflater.inflate(R.layout.plan_edit, null);
        getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("title_view_planos_edit"));

        ((ResponsiveUIActivity)getActivity()).setNavigationModeBack();

        // plan and currentPlanPayment are loaded here so that setRadios and the plan setters have
        // values even before reply 44 refreshes them.
        plan = Plan.getInstance(context);
        currentPlanPayment = PaymentType.loadSharedPrefence(context, plan.getPaymentType());

        initController();

        ImageView imgClaro = (ImageView) rootView.findViewById(R.id.img_claro);
        ImageView imgCartao = (ImageView)  rootView.findViewById(R.id.img_cartao_claro);

        // Only imgClaro is null-checked, so the layout must provide img_cartao_claro whenever
        // img_claro exists.
        if(imgClaro != null){
            // Brasil is checked first, then Mexico, then the European flavor. Any other store
            // falls back to the same pair of logos as Brasil.
            if(Store.isBrasil(context)){
                imgClaro.setImageDrawable(getResources().getDrawable(R.drawable.logo_claro));
                imgCartao.setImageDrawable(getResources().getDrawable(R.drawable.logo_cartaoclaro));
            }else if(Store.isMexico(context)){
                imgClaro.setImageDrawable(getResources().getDrawable(R.drawable.logo_telcel_app));
                imgCartao.setImageDrawable(getResources().getDrawable(R.drawable.logo_tarjetaclaro));
            }else if (Util.isEuropeanFlavor()) {
                imgClaro.setImageDrawable(getResources().getDrawable(R.drawable.logo_a1_explore));
                imgCartao.setImageDrawable(getResources().getDrawable(R.drawable.logo_a1_explore));
            }else{
                imgClaro.setImageDrawable(getResources().getDrawable(R.drawable.logo_claro));
                imgCartao.setImageDrawable(getResources().getDrawable(R.drawable.logo_cartaoclaro));
            }
        }

        // The confirm bar is hidden here, and nothing else in this class makes it visible.
        View layoutLnt = rootView.findViewById(R.id.lnt_btn_confirmar);
        layoutLnt.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);

        return rootView;
    }

    /**
     * Starts the plan-list request and the user-payment request. Their results are handled by
     * setContentInView, each under its own request code.
     */
    @Override
    public void setFirstRequest() {
        ((ControllerUpsellScreen)controller).listPlans();
        new ControllerPayment(getActivity().getApplicationContext(), this).getUserPayment();
    }

    @Override
    public void setContentInView(Object obj, int requestCode, String url) {

        // Replies can arrive after the activity has started finishing, and the code below needs
        // getActivity.
        if (ActivityUtils.isDying(getActivity())) {
            return;
        }

        Context context = getActivity().getApplicationContext();

        switch (requestCode) {
            // The plan list is saved first, and then plan and currentPlanPayment are read again
            // from storage. In preview mode the data is stored, but no plan buttons or plan
            // details are built.
            case 44:
                planList = (PlanReq) obj;
                planList.saveSharedPreference(context);
                plan = Plan.getInstance(context);
                currentPlanPayment = PaymentType.loadSharedPrefence(context, plan.getPaymentType());
                if (!MySubscription.getInstance(getActivity().getApplicationContext()).isPreview()) {
                    setScreen();
                    setPlanInfo();
                }
                break;
            // setPaymentsTypes and setRadios read the stored payment types, so the reply must be
            // saved before either of them runs.
            case 450:
                PaymentTypeReq paymentReq = (PaymentTypeReq) obj;
                paymentReq.saveSharedPrefence(context);
                setPaymentsTypes();
                setRadios();
                break;
            // 452 and 453 share one handler, which acts only when the response equals "success",
            // ignoring case. Both the success and the error path of the callback re-enable
            // planButton, undoing the disable done by the checkbox listener.
            case 452:
            case 453:
                if (((BaseRequest)obj).getResponse().equalsIgnoreCase("success")
                        ){
                    IContentGson callback = new IContentGson() {
                        @Override
                        public void setContentInView(Object objModel, int tag, String url) {
                            PaymentTypeReq paymentReq = (PaymentTypeReq) objModel;
                            // The callback may run after the fragment has detached, in which case
                            // the refreshed payments are not saved.
                            if(getActivity() != null) {
                                paymentReq.saveSharedPrefence(getActivity().getApplicationContext(), ViewPlanEdit.this, true);
                            }
                            if(planButton != null){
                                planButton.setEnabled(true);
                                planButton.setClickable(true);
                            }

                        }

                        @Override
                        public void setErrorInView(BaseRequest baseRequest, int requestId, String url) {
                            if(planButton != null){
                                planButton.setEnabled(true);
                                planButton.setClickable(true);
                            }
                        }
                    };

                    // This fetch passes the callback, so its result goes to the anonymous handler
                    // above rather than back through this method's switch.
                    new ControllerPayment(getActivity().getApplicationContext(), this, callback).getUserPayment();
                }
                break;

        }

    }

    /**
     * Only tag 52 is handled. The subscription cache is cleared before the result is read.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> response, int tag, View converView) {
        switch (tag) {
            case 52:
                MySubscriptionController.clearSubscriptionCache(getContext());
                String resCancel = JSON.getValueByKey(response, "response");
                // A non-null response shows a success or error toast and then navigates back. A
                // null response shows the error toast and stays on this screen.
                if (resCancel != null) {
                    if(resCancel.equalsIgnoreCase("success"))
                        openToast(ApaManager.getInstance().getMetadata().getString("imu_success_cancel_plan"));
                    else
                        openToast(ApaManager.getInstance().getMetadata().getString("imu_error_cancel_plan"));

                    ((ResponsiveUIActivity)getActivity()).backNavagation();
                } else {
                    openToast(ApaManager.getInstance().getMetadata().getString("imu_error_cancel_plan"));
                }
                break;
        }
    }

    /**
     * The toolbar title is set again on every resume, not only when the view is created.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ResponsiveUIActivity)getActivity()).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_view_planos_edit"));
    }

    /**
     * Sets how the cancel section looks, then adds one item for each product whose id differs from
     * the current plan's product id. For example, with product ids 38, 39 and 40 and a current id
     * of 39, items are built for 38 and 40.
     */
    private void setScreen() {
        boolean isCancel = Plan.getInstance(context).isCancelable(context);

        Button btnCancelarPlano = (Button) rootView.findViewById(R.id.btn_plan_edit_cancelar);
        btnCancelarPlano.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cancelar_plano"));
        View lineCancelar = (View) rootView.findViewById(R.id.btn_plan_edit_cancelar_line);
        TextView txtCancelar = (TextView) rootView.findViewById(R.id.txt_cancelar);
        txtCancelar.setText(ApaManager.getInstance().getMetadata().getString("title_alert_explain_cancel"));

        // Visibility changes only when the divider view exists. When the plan is cancelable, the
        // cancel button is hidden and the explanation text is shown. Otherwise the button is shown
        // and the text is hidden.
        if (lineCancelar != null) {
            if (isCancel) { // Caso tariff tenha a possibilidade de cancelar o plano
                btnCancelarPlano.setVisibility(View.GONE);
                lineCancelar.setVisibility(View.VISIBLE);
                txtCancelar.setVisibility(View.VISIBLE);
            } else {
                btnCancelarPlano.setVisibility(View.VISIBLE);
                lineCancelar.setVisibility(View.VISIBLE);
                txtCancelar.setVisibility(View.GONE);
            }
        }

        // This local name shadows the planList field, so the loop reaches the data as
        // this.planList.
        ViewGroup planList = (ViewGroup)rootView.findViewById(R.id.lnt_plans);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        for (int i = 0; i < this.planList.products.size(); i++) {
            final Plan plan = this.planList.products.get(i);
            final String id = plan.id;
            // this.plan is the current plan, and the local plan is the list entry.
            if (!this.plan.getProductId().equals(id)) {
                View itemPlan = inflater.inflate(R.layout.item_plan, null);
                setupViews(itemPlan);
                planButton = (Button) itemPlan.findViewById(R.id.btn_plan);
                // addView sits inside this condition, so no plan item is added for the European
                // flavor or when the layout has no btn_plan.
                if(planButton != null && !Util.isEuropeanFlavor()){
                    planButton.setText(ApaManager.getInstance().getMetadata().getString("title_trocar_por") + " " + plan.getNameFormatted());
                    // With an active payment and a checked box, a change-plan confirmation dialog
                    // opens. With no checked box, an upsell screen opens, or a toast is shown
                    // outside ResponsiveUIActivity. A checked box without an active payment does
                    // nothing.
                    planButton.setOnClickListener(v -> {
                        if (PaymentTypeReq.hasActivePayment(getActivity().getApplicationContext()) && hasSelectedPlanCheckbox()) {
                            DialogCustom dialog = DialogCustom.dialogConfirmChangePlan(getActivity(), this.plan, plan);
                            dialog.show();
                        } else if(!hasSelectedPlanCheckbox()) {
                            if (getActivity() instanceof ResponsiveUIActivity) {
                                String upsellType;
                                // Maps the product id to an upsell type. For example, "39" gives
                                // "upsellMensual", "38" gives "upsellSemanal", and any other id
                                // gives "upsellInformativo".
                                switch (id) {
                                    case "39":
                                        upsellType = "upsellMensual";
                                        break;
                                    case "38":
                                        upsellType = "upsellSemanal";
                                        break;
                                    default:
                                        upsellType = "upsellInformativo";
                                        break;
                                }
                                ((ResponsiveUIActivity) getActivity()).openUpsellReact(Store.getCountryCode(getActivity()), upsellType, ControllerCommon.getToken(getActivity()), 4569, "", "");
                            } else
                                Toast.makeText(getActivity().getApplicationContext(), ApaManager.getInstance().getMetadata().getString("imu_select_payment_type"), Toast.LENGTH_LONG).show();
                        }
                    });
                    planList.addView(itemPlan);
                }
            }
        }

        // The family-plan button is appended to the same container after the request completes, so
        // it ends up after the plan items.
        if (FamilyPlanUtils.hasFamilyPlan()) {
            makeRequestOffers(planList);
        }
    }

    /**
     * On success, only the first family offer is used. An empty list adds nothing, and a failure
     * is only printed.
     */
    private void makeRequestOffers(ViewGroup planList) {
        OffersTask offersTask = new OffersTask(getContext());

        offersTask.setOnRequestSuccess(response -> {
            OffersBO bo = new OffersBO((OffersResponse) response);
            if (!bo.getOffersFamily().isEmpty()) {
                mOffer = bo.getOffersFamily().get(0);
                planList.addView(getButtonFamilyPlan());
            }
        });
        offersTask.setOnRequestFailed(e -> e.printStackTrace());

        // The offers task is queued through the JWT authorization manager, which wraps the shared
        // music request manager.
        JwtAuthorizationRequestManager requestManager = new JwtAuthorizationRequestManager(RequestMusicManager.getInstance());
        requestManager.addRequest(offersTask);
    }

    /**
     * Fills the value, modality, expiration and payment rows from the current plan. It also wires
     * the cancel button, whose visibility setScreen decides.
     */
    private void setPlanInfo() {

        setPlanImage();
        setPlanValue();
        setPlanModality();
        setPlanExpiration();
        setPlanPaymentType();

        View btnCancelarPlano = rootView.findViewById(R.id.btn_plan_edit_cancelar);
        if (btnCancelarPlano != null) {
            btnCancelarPlano.setOnClickListener(v -> showDialogConfirm());
        }
    }

    /**
     * The European flavor takes precedence over a promo plan. Any other case gets the transparent
     * plans logo.
     */
    private void setPlanImage() {
        ImageView planImage = (ImageView) rootView.findViewById(R.id.img_jalterio);
        int idDrawable;

        if (Util.isEuropeanFlavor()) {
            idDrawable = R.drawable.logo_a1_xplore_music;
        }else if(MySubscription.isPlanPromo(getContext())) {
            idDrawable = R.drawable.cm_blanco;
        }else {
            idDrawable = R.drawable.logo_planos_transparent;
        }

        planImage.setImageDrawable(ContextCompat.getDrawable(getContext(), idDrawable));
    }

    /**
     * A pincode subscription shows a fixed label instead of a price. Otherwise a metadata key is
     * built, for example productId 39, provision 5 and payment type 3 give
     * "plan39_promo5_payment3_price".
     */
    private void setPlanValue() {
        TextView planTitle = (TextView) rootView.findViewById(R.id.title_plano_valor);
        TextView txtTitle = (TextView) rootView.findViewById(R.id.txt_plano_valor);

        planTitle.setText(ApaManager.getInstance().getMetadata().getString("title_plano_valor"));

        if (MySubscription.getInstance(context).isHasPincode()) {
            txtTitle.setText(ApaManager.getInstance().getMetadata().getString("title_plano_active_code"));
        } else {

            String line = "plan" + plan.getProductId() + "_promo" + MySubscription.getInstance(context).getProductIdProvision() + "_payment" + plan.getPaymentType() + "_price";
            String valuePlan = ApaManager.getInstance().getMetadata().getString(line);

            String currencyPlan = Util.getPlanPriceWithCurrency(plan);

            // The European flavor shows the currency price followed by the metadata value.
            // Everywhere else a non-empty metadata value replaces the currency price.
            if (Util.isEuropeanFlavor()) {
                txtTitle.setText(currencyPlan + valuePlan);
            } else {
                if (valuePlan.isEmpty()) {
                    txtTitle.setText(currencyPlan);
                } else {
                    txtTitle.setText(valuePlan);
                }
            }

        }
    }

    /**
     * The modality falls back from the plan's product label to the subscription's modality. A
     * non-empty "_modality" metadata value overrides both.
     */
    private void setPlanModality() {
        TextView planModality = (TextView) rootView.findViewById(R.id.title_plano_modalidade);
        planModality.setText(ApaManager.getInstance().getMetadata().getString("title_plano_modalidade"));

        String value;
        if (this.plan != null && !this.plan.getProductLabel().isEmpty()) {
            value = this.plan.getProductLabel();
        } else {
            value = MySubscription.getInstance(context).getModality();
        }

        String line = "plan" + this.plan.getProductId() + "_promo" + MySubscription.getInstance(context).getProductIdProvision() + "_payment" + this.plan.getPaymentType() + "_modality";
        String valuePlanModality = ApaManager.getInstance().getMetadata().getString(line);
        TextView txtModality = (TextView) rootView.findViewById(R.id.txt_plano_modalidade);
        if(valuePlanModality.isEmpty())
            txtModality.setText(value);
        else
            txtModality.setText(valuePlanModality);
    }

    /**
     * A promo plan always gets the expiration label, even if it is canceled. Only a non-promo
     * canceled plan gets the cancellation label.
     */
    private void setPlanExpiration() {
        boolean planPromo = MySubscription.isPlanPromo(getContext());
        String labelExpiration;

        if (planPromo) {
            labelExpiration = ApaManager.getInstance().getMetadata().getString("title_plano_vencimento");
        }else
            if (plan.isCanceled()) {
                labelExpiration = ApaManager.getInstance().getMetadata().getString("title_plano_cancelamento");
        }else{
                labelExpiration = ApaManager.getInstance().getMetadata().getString("title_plano_vencimento");
        }

        TextView planExpiration = (TextView) rootView.findViewById(R.id.txt_plano_title_vencimento);
        planExpiration.setText(labelExpiration);

        TextView txtOverdate = (TextView) rootView.findViewById(R.id.txt_plano_vencimento);

        // Pincode subscriptions show the formatted pincode end date with no metadata override. For
        // other subscriptions, a non-empty "_expiration" metadata value replaces the formatted
        // date.
        if (MySubscription.getInstance(context).isHasPincode()) {
            String dateSubscription = MySubscription.getInstance(context).getPincodeFinalDateSubscription();
            txtOverdate.setText(getDate(dateSubscription));
        } else {
            String dtExpiration = MySubscription.getInstance(context).getDtExpiration();
            // getDate returns an empty string when the date is null or cannot be parsed, so the
            // field can be blank.
            String dtReviewFormated = getDate(dtExpiration);

            String line = "plan" + plan.getProductId() + "_promo" + MySubscription.getInstance(context).getProductIdProvision() + "_payment" + plan.getPaymentType() + "_expiration";
            String valueExpiration = ApaManager.getInstance().getMetadata().getString(line);
            if(valueExpiration.isEmpty()) {
                txtOverdate.setText(dtReviewFormated);
            }else{
                txtOverdate.setText(valueExpiration);
            }
        }
    }

    /**
     * A pincode subscription shows "-". Otherwise the metadata key has no suffix, for example
     * "plan39_promo5_payment3". If that key is empty, the stored payment name is used, or "-" when
     * no payment is stored.
     */
    private void setPlanPaymentType(){
        TextView paymentType = (TextView) rootView.findViewById(R.id.title_plano_forma_pagamento);
        paymentType.setText(ApaManager.getInstance().getMetadata().getString("title_plano_forma_pagamento"));

        boolean hasPincode = MySubscription.getInstance(context).isHasPincode();
        TextView txtPaymentType = (TextView)  rootView.findViewById(R.id.txt_plano_forma_pagamento);

        if (hasPincode) {
            txtPaymentType.setText("-");
        } else {
            String line = "plan" + plan.getProductId() + "_promo" + MySubscription.getInstance(context).getProductIdProvision() + "_payment" + plan.getPaymentType();
            String valuePaymentType = ApaManager.getInstance().getMetadata().getString(line);
            if (valuePaymentType.isEmpty()) {
                PaymentType paymentTypePlan = PaymentType.loadSharedPrefence(context, plan.getPaymentType());
                String sPaymentType;
                if (paymentTypePlan != null)
                    sPaymentType = paymentTypePlan.getPaymentName();
                else
                    sPaymentType = "-";

                txtPaymentType.setText(sPaymentType);
            } else {
                txtPaymentType.setText(valuePaymentType);
            }
        }

    }

    /**
     * The dialog texts are set on the inflated layout before the DialogCustom is built, and the
     * buttons are looked up through the dialog. Confirming calls cancelPlan with the current
     * product id, and both buttons dismiss and cancel the dialog.
     */
    private void showDialogConfirm() {

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View layoutModal = layoutInflater.inflate(R.layout.alert_cancel_plan, null);

        TextView txtVw_confirmar_cancelar = (TextView) layoutModal.findViewById(R.id.pincode_description1);
        txtVw_confirmar_cancelar.setText(ApaManager.getInstance().getMetadata().getString("title_alert_confirm_cancel"));

        Button btnCancelar = (Button) layoutModal.findViewById(R.id.btn_alert_cancel);
        btnCancelar.setText(ApaManager.getInstance().getMetadata().getString("title_alert_confirm_cancel_nao"));

        Button btnConfirmar = (Button) layoutModal.findViewById(R.id.btn_alert_confirm);
        btnConfirmar.setText(ApaManager.getInstance().getMetadata().getString("title_alert_confirm_cancel_sim"));

        final DialogCustom pinModal = new DialogCustom(getActivity(), layoutModal, false);
        View btnConfirm = pinModal.findViewById(R.id.btn_alert_confirm);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(v -> {
                getActivity().getApplicationContext();
                ((ControllerUpsellScreen) controller).cancelPlan(plan.getProductId());
                pinModal.dismiss();
                pinModal.cancel();
            });
        }
        View btnCancel = pinModal.findViewById(R.id.btn_alert_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(v -> {
                pinModal.dismiss();
                pinModal.cancel();
            });
        }

        pinModal.show();
    }

    /**
     * Treats null and the literal text "null" as empty, and does nothing when the id has no
     * matching view.
     */
    private void setValue(int id, String txtValue) {
        if (txtValue == null || (txtValue != null && txtValue.equals("null")))
            txtValue = "";

        TextView txt = (TextView) rootView.findViewById(id);
        if (txt != null)
            txt.setText(txtValue);
    }

    /**
     * The pager position is always 0, and the setter below ignores its argument.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {
    }

    @Override
    public int getMenuItemPosition(boolean isLeft) {
        return -1;
    }

    /**
     * Each call creates a new ControllerUpsellScreen bound to this view.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerUpsellScreen(getActivity().getApplicationContext(), this);
    }

    /**
     * Each of payment types 1 to 4 makes its row visible and shows its number formatted for the
     * store's country, but only when that type is stored.
     */
    private void setPaymentsTypes() {

        Context context = getActivity().getApplicationContext();

        String countryCode = Store.getCountryCode(context);
        PaymentType paymentType;

        if (PaymentTypeReq.hasPaymentType(context, 1)) {
            paymentType = PaymentType.loadSharedPrefence(context, 1);
            rootView.findViewById(R.id.btnClaro).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.detail_claro)).setText(paymentType.getPaymentArgNumber(countryCode));
        }

        if (PaymentTypeReq.hasPaymentType(context, 2)) {
            paymentType = PaymentType.loadSharedPrefence(context, 2);
            rootView.findViewById(R.id.btnTelmex).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.detail_telmex)).setText(paymentType.getPaymentArgNumber(countryCode));
        }

        if (PaymentTypeReq.hasPaymentType (context, 3)) {
            paymentType = PaymentType.loadSharedPrefence(context, 3);
            rootView.findViewById(R.id.btnCartCred).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.detail_credit_card)).setText(paymentType.getPaymentArgNumber(countryCode));

            // For the card type, the brand image is set only when the brand maps to a
            // CreditCardEnum. An unknown brand leaves the image unchanged.
            CreditCardEnum creditCardEnum = CreditCardEnum.getByCardBrand(paymentType.getPaymentArgCreditCardBrand());
            if (creditCardEnum != null) {
                ((ImageView)rootView.findViewById(R.id.img_credit_card)).setBackgroundResource(creditCardEnum.getImageId());
            }
        }

        if (PaymentTypeReq.hasPaymentType(context, 4)) {
            paymentType = PaymentType.loadSharedPrefence(context, 4);
            rootView.findViewById(R.id.btnTarjetaClaro).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.detail_cartao_claro)).setText(paymentType.getPaymentArgNumber(countryCode));
        }


    }

    //Whether the user selected any payment checkbox
    private boolean hasSelectedPlanCheckbox() {

        // Relies on setRadios having assigned all five checkbox fields. A plan button clicked
        // before the 450 response arrives finds no selected checkbox.
        if (checkboxClaro == null) {
            return false;
        }
        // A checked box for type 11 also counts as a selection, even though that box is checked
        // only from the stored payment.
        return ( checkboxClaro.isChecked()
                || checkboxTelmex.isChecked()
                || checkboxCredit.isChecked()
                || checkboxCard.isChecked()
                || checkboxClaro360.isChecked() );

    }

    //Método para controle dos checkbox
    private void setRadios() {

        // The label text is set before the null check below, so it is filled in even when the
        // label is then hidden.
        txtVw_forma_de_pago = (TextView) rootView.findViewById(R.id.txtVw_forma_de_pago);
        txtVw_forma_de_pago.setText(ApaManager.getInstance().getMetadata().getString("title_plano_ideias_4"));

        // Each checkbox field is bound to its own view. checkboxClaro360 gets no click listener
        // here and only reflects payment type 11.
        checkboxClaro = (CheckBox) rootView.findViewById(R.id.radioButtonClaro);
        checkboxTelmex = (CheckBox) rootView.findViewById(R.id.radioButtonTelmex);
        checkboxCredit = (CheckBox) rootView.findViewById(R.id.radioButtonCredito);
        checkboxCard = (CheckBox) rootView.findViewById(R.id.radioButtonCard);
        checkboxClaro360 = (CheckBox) rootView.findViewById(R.id.radioButtonClaro360);

        // With no stored current payment, the boxes stay unchecked and get no listeners, so
        // hasSelectedPlanCheckbox returns false unless a box is checked by default in the layout.
        if (currentPlanPayment == null) {
            txtVw_forma_de_pago.setVisibility(View.GONE);
            return;
        }

        // The listener disables planButton until a 452 or 453 callback re-enables it. Checking one
        // of the four boxes clears the other three, but not the box for type 11.
        View.OnClickListener event = v -> {

            if(planButton != null){
                planButton.setEnabled(false);
                planButton.setClickable(false);
            }

            CheckBox checkBox = ((CheckBox)v);

            // For example, tapping the unchecked credit box leaves it checked. Type 3 is then
            // chosen, the other three boxes are cleared, paymentGeneral becomes 3, and
            // setPayment(3) is sent.
            if (checkBox == checkboxClaro && checkBox.isChecked()) {
                int type = getIdPaymentTypeByView(R.id.radioButtonClaro);
                checkboxCredit.setChecked(false);
                checkboxCard.setChecked(false);
                checkboxTelmex.setChecked(false);
                paymentGeneral = type;
                new ControllerPayment(getActivity().getApplicationContext(), this).setPayment(type);
            } else if (checkBox == checkboxCredit && checkBox.isChecked()) {
                int type = getIdPaymentTypeByView(R.id.radioButtonCredito);
                checkboxClaro.setChecked(false);
                checkboxCard.setChecked(false);
                checkboxTelmex.setChecked(false);
                paymentGeneral = type;
                new ControllerPayment(getActivity().getApplicationContext(), this).setPayment(type);
            } else if (checkBox == checkboxCard && checkBox.isChecked()) {
                int type = getIdPaymentTypeByView(R.id.radioButtonCard);
                checkboxClaro.setChecked(false);
                checkboxCredit.setChecked(false);
                checkboxTelmex.setChecked(false);
                paymentGeneral = type;
                new ControllerPayment(getActivity().getApplicationContext(), this).setPayment(type);
            } else if (checkBox == checkboxTelmex && checkBox.isChecked()) {
                int type = getIdPaymentTypeByView(R.id.radioButtonTelmex);
                checkboxClaro.setChecked(false);
                checkboxCredit.setChecked(false);
                checkboxCard.setChecked(false);
                paymentGeneral = type;
                new ControllerPayment(getActivity().getApplicationContext(), this).setPayment(type);
            } else {
                if (paymentGeneral != 0)
                    new ControllerPayment(getActivity().getApplicationContext(), this).unsetPayment(paymentGeneral);
            }
        };

        checkboxClaro.setOnClickListener(event);
        checkboxCredit.setOnClickListener(event);
        checkboxCard.setOnClickListener(event);
        checkboxTelmex.setOnClickListener(event);

        // The box is checked with setChecked, which does not fire the click listener, so no
        // setPayment call is made and paymentGeneral stays 0. Types 3 and 7 both check the credit
        // box.
        if (PaymentTypeReq.hasActivePayment(getActivity().getApplicationContext())) {
            switch (currentPlanPayment.getPaymentType()) {
                case 1:
                    checkboxClaro.setChecked(true);
                    break;
                case 2:
                    checkboxTelmex.setChecked(true);
                    break;
                case 7:
                    checkboxCredit.setChecked(true);
                    break;
                case 3:
                    checkboxCredit.setChecked(true);
                    break;
                case 4:
                    checkboxCard.setChecked(true);
                    break;
                case 11:
                    checkboxClaro360.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" to "dd/MM/yyyy" using the default locale and time zone. A
     * null input returns an empty string, and a parse error is logged and also returns an empty
     * string.
     */
    public String getDate(String dateInput) {
        String dtReviewFormated = "";

        if (dateInput != null) {
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date date = inputDateFormat.parse(dateInput);
                dtReviewFormated = outputDateFormat.format(date);
            } catch (Exception ex) {
                GeneralLog.e(ex);
            }
        }
        return dtReviewFormated;
    }

    /**
     * Labels the five list-item menu buttons from metadata. setApaText skips any button that is
     * absent from the item layout.
     */
    protected void setupViews(@Nonnull View view) {
        if (view != null) {
            setApaText(view.findViewById(R.id.btn_list_item_tocar),
                    R.id.txt_tocar,
                    "list_item_menu_tocar");
            setApaText(view.findViewById(R.id.btn_list_item_baixar),
                    R.id.txt_menu_download,
                    "list_item_menu_baixar");
            setApaText(view.findViewById(R.id.btn_list_item_favorite_two),
                    R.id.txt_menu_favoritar,
                    "list_item_menu_favoritar");
            setApaText(view.findViewById(R.id.btn_list_item_adicionar),
                    R.id.text_add,
                    "list_item_menu_adicionar");
            setApaText(view.findViewById(R.id.btn_list_item_opcoes),
                    R.id.text_mais_opcoes,
                    "list_item_menu_mais");
        }
    }

    /**
     * Looks up the child view and, when it is a text view, sets its text from the metadata string
     * for apaString. A missing root or child view is ignored.
     */
    @Override
    protected void setApaText(@Nullable View root, @Nonnull int viewID, @Nonnull String apaString) {
        if (root != null) {
            View view = root.findViewById(viewID);
            if (view != null) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(apa.getMetadata().getString(apaString));
                } else if (view instanceof Button) {
                    ((Button) view).setText(apa.getMetadata().getString(apaString));
                }
            }
        }
    }

    /**
     * Requires mOffer to be set, because its price fills the format in the
     * "btn_change_family_plan" metadata string. The click opens the offer confirmation only inside
     * ResponsiveUIActivity.
     */
    public View getButtonFamilyPlan(){
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.item_plan, null);

        Button btnPlan = (Button) view.findViewById(R.id.btn_plan);
        btnPlan.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bkg_btn_blue));
        btnPlan.setText(String.format(ApaManager.getInstance()
                .getMetadata().getString("btn_change_family_plan"), mOffer.getPrice()));

        btnPlan.setOnClickListener(v -> {
            if (getActivity() instanceof ResponsiveUIActivity){
                ((ResponsiveUIActivity)getActivity()).openNewUpsellTypeConfirm(mOffer);
            }
        });

        return view;
    }

    /**
     * Maps the four checkbox ids to payment types 1 to 4, and any other id to -1. The box for type
     * 11 has no mapping here.
     */
    private int getIdPaymentTypeByView(int viewId){
        if (viewId == R.id.radioButtonClaro) {
            return 1;
        }else if (viewId == R.id.radioButtonTelmex) {
            return 2;
        }else if (viewId == R.id.radioButtonCredito) {
            return 3;
        }else if (viewId == R.id.radioButtonCard) {
            return 4;
        }

        return -1;
    }
}
