/*
 * Drives a prepaid-card purchase. It checks the typed card number, asks the model to register it
 * as a payment method, then buys the offer and reads the subscription back to confirm. Control
 * runs validateNumber, requestAddMethod, onSuccessPaymentMethodAdd, requestBuy, onSuccessBuy,
 * requestSubscription and onSuccessSubscription, with the model calling back into this presenter
 * between the request steps. setModel must be called before any method that reads mModel. If a
 * payment method is already stored, validation is skipped and the flow goes straight to the buy
 * step.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.UpsellPrepaidCardMVP;
import com.alrarix.models.PrepaidCardExtraParam;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.ProfileResponseBO;
import com.alrarix.models.Subscription;

public class UpsellPrepaidCardPresenter implements UpsellPrepaidCardMVP.Presenter<UpsellPrepaidCardMVP.Model> {

    /**
     * Count passed unchanged to the view's setPasswordMask; the view decides how the mask is
     * applied.
     */
    private static final int HIDDEN_NUMBERS = 14;
    /**
     * Minimum digit count after spaces are removed; shorter input is rejected with a message that
     * has this value formatted into it.
     */
    private static final int MIN_NUMBER = 16;

    private UpsellPrepaidCardMVP.Model mModel;
    private UpsellPrepaidCardMVP.View mView;

    public UpsellPrepaidCardPresenter(UpsellPrepaidCardMVP.View view) {
        mView = view;
    }

    @Override
    public void setModel(UpsellPrepaidCardMVP.Model model) {
        mModel = model;
    }

    @Override
    public void validateNumber(String number) {
        // A stored payment method bypasses all number checks, so the typed number is ignored and
        // the buy step runs as if a method had just been added.
        if(mModel.getPaymentMethod() != null) {
            mView.showLoading();
            onSuccessPaymentMethodAdd();
        } else {
            // Only spaces are stripped, so "1234 5678 9012 3456" counts as 16 characters and
            // passes, while dashes or other separators stay in and count toward the length.
            String cardNumber = number.replace(" ", "");
            if (cardNumber.isEmpty()) {
                mView.showToastMsg(mModel.getApaText("title_hint_prepaid"));
            } else if (cardNumber.length() < MIN_NUMBER) {
                mView.showToastMsg(String.format(mModel.getApaText("error_lenght_field"), MIN_NUMBER));
            } else {
                mView.showLoading();
                PrepaidCardExtraParam extraData = new PrepaidCardExtraParam();
                extraData.setCardNumber(cardNumber);
                // The loading indicator shown above is hidden in this class only by onFailBuy,
                // onSuccessSubscription or onFailSubscription.
                mModel.requestAddMethod(extraData);
            }
        }
    }

    @Override
    public void onSuccessBuy() {
        // A successful buy is confirmed by requesting the subscription again; the outcome then
        // arrives through onSuccessSubscription or onFailSubscription.
        mModel.requestSubscription();
    }

    @Override
    public void onFailBuy() {
        mView.hideLoadingImmediately();
        mView.showToastMsg(mModel.getApaText("msg_error_net_login"));
    }

    @Override
    public void onSuccessSubscription(ProfileResponse response) {
        mView.hideLoadingImmediately();
        ProfileResponseBO profileResponseBO = new ProfileResponseBO(response);
        // Success needs an active subscription in the profile; a profile without one shows the
        // same generic error as a failed request.
        Subscription subscriptionActive = profileResponseBO.getActiveSubscription();
        if (subscriptionActive != null) {
            mView.onSuccess(subscriptionActive);
        } else {
            mView.hideLoadingImmediately();
            mView.showToastMsg(mModel.getApaText("msg_error_net_login"));
        }
    }

    @Override
    public void onFailSubscription() {
        mView.hideLoadingImmediately();
        mView.showToastMsg(mModel.getApaText("msg_error_net_login"));
    }

    @Override
    public void setPasswordMask() {
        mView.setPasswordMask(HIDDEN_NUMBERS);
    }

    @Override
    public void hasPaymentMethod() {
        // Prefills the input with the stored account and locks it; when no method is stored, the
        // input is left as it is.
        if (mModel.getPaymentMethod() != null) {
            mView.setValueInput(mModel.getPaymentMethod().getAccount());
            mView.enableInput(false);
        }
    }

    @Override
    public void onSuccessPaymentMethodAdd() {
        // A family offer over an existing monthly or weekly plan goes to the view's cancel flow
        // instead of a direct buy.
        if (upgradeFamilyPlan()) {
            mView.onCancelSubscription(mModel.getOffer());
        } else {
            // No extra data is sent because the card was registered in the earlier add step.
            mModel.requestBuy(mModel.getOffer(), null);
        }
    }

    private boolean upgradeFamilyPlan() {
        return mModel.hasMonthlyOrWeeklySubscription() && mModel.isOfferFamily();
    }
}
