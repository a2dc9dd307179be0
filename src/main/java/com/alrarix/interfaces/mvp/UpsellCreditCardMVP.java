/*
 * Declares the contract for adding a credit card and paying for an offer with it. The view hands
 * over the raw card fields through its getters and shows per-field errors. The presenter extends
 * UpsellCreditCardRequestListener and is registered on the model with
 * setUpsellCreditCardRequestListener, so it receives the results of requestSubscription,
 * requestAddPaymentMethod and requestBuyConfirmation. A CreditCardExtraParam carries the card data
 * into both the add and the buy-confirmation requests.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.models.BuyConfirm;
import com.alrarix.models.CreditCardExtraParam;
import com.alrarix.models.Offer;
import com.alrarix.models.PaymentMethod;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.Subscription;

/**
 * Contract interface for Credit card to add and payment in Credit Card Fragment and Activity
 */

public interface UpsellCreditCardMVP {

    interface View {
        void showLoading();
        void hideLoadingImmediately();
        void showPaymentMethodAssociate();
        void showSuccessfulBuyFragment(Offer offer, Subscription subscription);
        void onCancelSubscription(Offer offer);
        void setInputValue(String s);
        void showCardNumberErrorMessage();
        void showCardHolderErrorMessage();
        void showExpDateMonthErrorMessage();
        void showExpDateYearErrorMessage();
        void showSecurityCodeErrorMessage();

        /**
         * There is one getter per card field, with month and year kept apart, and each is matched
         * by a show...ErrorMessage method above for reporting a bad value.
         */
        String getCardNumber();
        String getCardHolder();
        String getExpirationDateMonth();
        String getExpirationDateYear();
        String getSecurityCode();
        void showErrorMessage(String message);
    }

    /**
     * Only the buy confirmation has a failure callback; the subscription and add-payment requests
     * have a success callback only.
     */
    interface UpsellCreditCardRequestListener{
        void onSuccessSubscription(ProfileResponse profileResponse);
        void onSuccessAddPaymentMethod(CreditCardExtraParam creditCardExtraParam);
        void onSuccessBuyConfirmation(BuyConfirm buyConfirm);

        void onFailBuyConfirmation(Throwable e);
    }

    interface Presenter extends UpsellCreditCardRequestListener{
        void verifyPaymentMethod();
        void onSubscribeButtonClick();
    }

    interface Model {
        Offer getOffer();
        boolean hasMonthlyOrWeeklySubscription();
        boolean hasPaymentMethod();
        void requestSubscription();
        void requestAddPaymentMethod(CreditCardExtraParam creditCardExtraParam);
        void requestBuyConfirmation(CreditCardExtraParam creditCardExtraParam);
        boolean isOfferFamily();
        String getApaText(String id);
        PaymentMethod getPaymentMethod();
        void setSubscription(Subscription subscription);
        void setPaymentMethod(PaymentMethod paymentMethod);
        void setUpsellCreditCardRequestListener(UpsellCreditCardRequestListener upsellCreditCardRequestListener);
        void setOffer(Offer offer);
        /**
         * Lets the presenter tell a missing-email failure apart from other Throwables passed to
         * onFailBuyConfirmation.
         */
        boolean isMissingEmailError(Throwable e);
    }
}
