/*
 * Loads the current subscription and shows its plan details: fillPlanInfo shows a loading state
 * and asks the model for the subscription, and the result comes back through setSubscription or
 * setFailSubscription, each of which hides the loading state. The view gets price, date,
 * periodicity and payment type name, each derived by the model from the subscription.
 */
package com.alrarix.presenter;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.mvp.UpsellBRSuccessMVP;
import com.draralor.imk.model.MySubscription;

public class UpsellBRSuccessPresenter implements UpsellBRSuccessMVP.Presenter<UpsellBRSuccessMVP.Model> {

    private UpsellBRSuccessMVP.View view;
    private UpsellBRSuccessMVP.Model model;
    private MySubscription mSubscription;


    public UpsellBRSuccessPresenter(UpsellBRSuccessMVP.View view) {
        this.view = view;
    }

    @Override
    public void setModel(@NonNull UpsellBRSuccessMVP.Model model) {
        this.model = model;
    }

    @Override
    public void fillPlanInfo() {
        view.showLoading();
        model.requestGetSubscription();
    }


    @Override
    public void setSubscription(MySubscription subscription) {
        this.mSubscription = subscription;
        view.hideLoadingImmediately();
        // Metrics are sent each time a subscription arrives, before the plan fields are filled.
        model.sendMetrics();
        view.setPlanInfo(model.getPrice(subscription), model.getDate(subscription), model.getPeriodicity(subscription), model.getPaymentTypeName(subscription));
    }

    @Override
    public void setFailSubscription() {
        view.hideLoadingImmediately();
        view.showDialogError(model.getErrorGetSubscription());
    }

}
