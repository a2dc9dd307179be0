/*
 * Presents an upsell confirmation screen for a product the model already holds, and runs its
 * purchase. init fills the screen from the model or, when there is no product, shows a retry
 * dialog whose two actions both finish the view. The product type decides the title variant and
 * whether payment details or the active payment account are shown, with 201 and 202 handled apart
 * from every other value. Buying first checks whether a previous subscription has to be ended; if
 * so, it asks the user and removes it from the model before sending the buy request.
 */
package com.alrarix.upsell.presenter;

import android.annotation.SuppressLint;

import com.alrarix.models.exceptions.DisplayedException;
import com.alrarix.upsell.contract.UpsellAlreadySubscribeContract;

public class UpsellAlreadySubscribePresenter implements UpsellAlreadySubscribeContract.Presenter {

    private UpsellAlreadySubscribeContract.View view;
    private UpsellAlreadySubscribeContract.Model model;

    public UpsellAlreadySubscribePresenter(UpsellAlreadySubscribeContract.View view, UpsellAlreadySubscribeContract.Model model) {
        this.view = view;
        this.model = model;
    }

    private void _clickBuyConfirm(int upSellPlanId) {
        view.showLoading();
        model.buyConfirm(subscription -> {
                    view.hideLoadingImmediately();
                    view.showSubscriptionDialog();
                },
                ex -> {
                    view.hideLoadingImmediately();
                    if (ex instanceof DisplayedException) {
                        view.showSimpleAlert(ex.getMessage());
                    } else {
                        // Retry goes through the public clickBuyConfirm, so the
                        // previous-subscription check runs again. A DisplayedException instead
                        // shows its own message and offers no retry.
                        view.showRetryDialog(() -> clickBuyConfirm(upSellPlanId), () -> view.hideLoadingImmediately(), ex);
                    }
                });
    }

    @SuppressLint("SwitchIntDef")
    private void configTitle() {
        switch (model.getProductType()) {
            case 201:
                view.showProvisionTitle(model.getMobileIcon());
                break;
            case 202:
                view.showPincodeTitle();
                break;
            default:
                view.showNewTitle(model.getIcon());
                break;
        }
    }

    @SuppressLint("SwitchIntDef")
    private void setDataInfo() {
        // The product type doubles as the plan id handed to the view.
        int upSellPlanId = model.getProductType();
        switch (upSellPlanId) {
            case 201:
            case 202:
                view.showPaymentDetail(upSellPlanId, model.getPaymentDetail(upSellPlanId));
                break;
            default:
                if (model.hasPayment()) {
                    view.showPaymentActive(upSellPlanId, model.getIconPayment(), model.getAccountPayment());
                } else {
                    view.showNotPaymentActive();
                }
                break;
        }
    }

    @Override
    public void clickActive(int upSellPlanId) {
        // Only 201 and 202 lead forward; any other id shows a toast and navigates back.
        if (upSellPlanId == 201) {
            view.redirectProvisionFragment();
        } else if (upSellPlanId == 202) {
            view.redirectRedeemPincodeFragment();
        } else {
            view.openToast(model.getApaText("msg_try_it_again"));
            view.goBackNavigation();
        }
    }

    @Override
    public void clickBuyConfirm(int upSellPlanId) {
        if (model.hasFinishPreviousSubscription(upSellPlanId)) {
            // Removal and purchase both happen inside the dialog callback, so nothing changes
            // until the user confirms.
            view.showFinishDialog(v -> {
                model.removeSubscriptionProduct();
                _clickBuyConfirm(upSellPlanId);
            });
        } else {
            _clickBuyConfirm(upSellPlanId);
        }
    }

    @Override
    public void init() {
        if (model.hasProductUpsell()) {
            view.setTitle(model.getTitle());
            configTitle();
            view.setDataInfo(model.getPrice(), model.getPayment(), model.getPeriodicity());
            setDataInfo();
            view.setTermsAndCondition(model.getTermsAndConditions());
            view.setLegal(model.getLegal());
        } else {
            // No exception is passed because no request failed; both retry and cancel close the
            // view.
            this.view.showRetryDialog(() -> view.finish(), () -> view.finish(), null);
        }
    }

    @Override
    public void clickChangePayment(int upsPlanId) {
        view.redirectPaymentFragment(model.getProductUpsell());
    }

    @Override
    public void clickSelectedPayment() {
        view.redirectPaymentFragment(model.getProductUpsell());
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
    }
}
