/*
 * Drives the screen shown after registering, where the user picks or adds a payment method. init
 * loads the payment methods and fills the screen; clicks on a method either go on to add it or
 * first ask for permission. When the add result returns, onResultAddPayment stores it in the model
 * and picks the next screen from the result and from the flow recorded in the model (family plan,
 * onboarding or neither).
 */
package com.alrarix.upsell.presenter;

import com.alrarix.models.PaymentGroup;
import com.alrarix.models.PaymentVO;
import com.alrarix.upsell.contract.UpsellCompleteRegisterMVP;

public class UpsellCompleteRegisterPresenter implements UpsellCompleteRegisterMVP.Presenter {

    /**
     * View reference
     */
    private UpsellCompleteRegisterMVP.View view;

    /**
     * Model reference
     */
    private UpsellCompleteRegisterMVP.Model model;

    /**
     * Constructor
     *
     * @param view
     * @param model
     */
    public UpsellCompleteRegisterPresenter(UpsellCompleteRegisterMVP.View view, UpsellCompleteRegisterMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Private method to validate the navigation
     *
     * @param paymentGroup
     */
    private void redirectNavigation(PaymentGroup paymentGroup) {
        // The family plan check comes first, so it wins when the model reports both family plan
        // and onboarding.
        if (model.comesFromFamilyPlan()) {
            view.redirectFamilyScreen(1);
        } else if (model.comesFromOnboarding()) {
            view.redirectOnboardingPlan(paymentGroup);
        } else {
            view.redirectChooserPlan(paymentGroup);
        }
    }

    /**
     * Initializes the presenter
     */
    @Override
    public void init() {
        view.setToolbarConfig();
        // Loading is shown before the fetch, and each callback below hides it again whether the
        // fetch succeeds or fails.
        view.showLoading();
        model.getPaymentMethods(paymentGroup -> {
            view.hideLoadingImmediately();
            view.showPayments(paymentGroup.getPaymentVOList());
        }, error -> {
            view.hideLoadingImmediately();
            // Retry runs init again from the top, so the toolbar, texts and pincode visibility are
            // set again along with the new fetch.
            view.showRetryDialog(this::init, () -> view.goBackNavigation(), error);
        });
        // The preview flag picks the text key: "continue_free" when previewing, otherwise
        // "continue_unlimited".
        String sufix = model.isPreview() ? "continue_free" : "continue_unlimited";
        view.setTextContinue(model.getApaText(sufix));
        view.showPincode(model.hasToShowPincode());
        if (model.comesFromOnboarding()) {
            view.setBackConfig(7);
        }
    }

    /**
     * Handles a click on a payment method
     *
     * @param payment
     */
    @Override
    public void onClickPayment(PaymentVO payment) {
        // Only the payment whose id is exactly "TELMEX" needs the permission check; every other id
        // goes straight on.
        if (payment.getId().equals("TELMEX")) {
            if (model.isTelmexPermissionGranted()) {
                view.continueAddingPaymentMethod();
            } else {
                view.showAlertTelmexPermission(payment);
            }
        } else {
            view.continueAddingPaymentMethod();
        }
        // Analytics is sent for every click, including one that only opens the permission alert.
        model.sendAnalyticPayment(payment);
    }

    /**
     * Clicks PINCODE
     */
    @Override
    public void onClickPincode() {
        PaymentGroup paymentGroup = model.getPaymentGroup();
        view.redirectPincode(paymentGroup);
    }

    /**
     * Result of adding payment
     *
     * @param responsePayment
     */
    @Override
    public void onResultAddPayment(PaymentVO responsePayment) {
        // The model stores the returned payment and hands back the group that the redirects below
        // use.
        PaymentGroup paymentGroup = model.setPaymentSelected(responsePayment);

        view.setBackConfig(0);

        if (responsePayment.isActionNeeded()) {
            // A "PROVISION" action stays on the family screen or opens the subscription dialog;
            // any other action type, or no action at all, takes the normal redirect.
            if ("PROVISION".equals(responsePayment.getActionType())) {
                if (model.comesFromFamilyPlan()) {
                    view.redirectFamilyScreen(0);
                } else {
                    view.showDialogSubscription();
                }
            } else {
                redirectNavigation(paymentGroup);
            }
        } else {
            redirectNavigation(paymentGroup);
        }
    }
}
