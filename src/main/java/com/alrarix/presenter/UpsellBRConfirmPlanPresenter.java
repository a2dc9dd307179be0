/*
 * Loads the user's payment options, shows the masked mobile number and the plan price, then
 * confirms the subscription with the user's current payment type. requestPayments leads to
 * onSuccessPayments, which saves the options in payment. requestSubscription and
 * onSuccessSubscribeConfirmation read that field, so they rely on a successful load first.
 * Confirmation ends in the congrats screen, a retry prompt, or a dialog when the subscription
 * already exists.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.UpsellBRConfirmPlanMVP;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;
import com.draralor.imk.utils.Util;

import javax.annotation.Nonnull;

public class UpsellBRConfirmPlanPresenter implements UpsellBRConfirmPlanMVP.Presenter<UpsellBRConfirmPlanMVP.Model> {


    private final UpsellBRConfirmPlanMVP.View view;
    private PaymentOptionsReq payment;
    private UpsellBRConfirmPlanMVP.Model model;

    public UpsellBRConfirmPlanPresenter(UpsellBRConfirmPlanMVP.View view) {
        this.view = view;
    }

    @Override
    public void setModel(@Nonnull UpsellBRConfirmPlanMVP.Model model) {
        this.model = model;
    }

    @Override
    public void requestPayments() {
        view.showLoading();
        model.requestPaymentMethod();
    }

    @Override
    public void requestSubscription() {
        view.showLoading();
        // payment is set only in onSuccessPayments, so before that call this dereferences null.
        model.requestConfirmSubscription(payment.getUser().getCurrent_payment_type_name());
    }

    @Override
    public void onSuccessPayments(PaymentOptionsReq payment) {
        this.payment = payment;
        view.showDetailPayment(getFormatMobile(payment.getUser().getMobile()));
        view.showPrice(getPrice());
        view.hideLoadingImmediately();
    }

    @Override
    public void onFailPayments() {
        view.hideLoadingImmediately();
        view.retryRequest();
    }

    @Override
    public void onSuccessSubscribeConfirmation() {
        view.hideLoadingImmediately();
        view.redirectCongrats(payment.getUser());
    }

    @Override
    public void onFailSubscribeConfirmation() {
        view.hideLoadingImmediately();
        view.retryRequest();
    }

    @Override
    public void onSubscriptionExists() {
        view.hideLoadingImmediately();
        view.showDialogSubscriptionExist();
    }


    private String getFormatMobile(String msisdn){
        return Util.maskNumberPhone(msisdn);
    }

    /**
     * Builds "symbol price / label", e.g. "$", "10" and "month" give "$ 10 / month".
     */
    public String getPrice(){
        ProductsReq.Product plan = model.getProduct();
        return plan.getCurrSymbol()+" "+plan.getPrice()+" / "+plan.getLabel();
    }
}
