/*
 * Declares the contracts for a flow that collects a phone number, turns a token into a payment
 * method, buys an offer and then reloads the subscription. Each asynchronous step has a matching
 * success and failure callback on the Presenter. The failures carry a Throwable, except for
 * onFailSubscription. The Model holds the current offer, payment method and subscription through
 * getter and setter pairs. The View extends BaseMVP.View and adds input-field control, error
 * display and retry prompts.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ExtraParam;
import com.alrarix.models.Offer;
import com.alrarix.models.PaymentMethod;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.Subscription;

public interface ViewUpsellTelmexMVP {

    interface View extends BaseMVP.View {
        @Override
        void showLoading();

        @Override
        void hideLoadingImmediately();

        void showIFramePopup();

        void onSuccessSubscription(Subscription sub);

        void hideKeyboard();

        void setPasswordMask(int code);

        void enableInput(boolean enable);

        void setValueInput(String value);

        void showErrorInPhoneField(String apaText);

        void setValidateButtonText(String text);

        void showToastMsg(String apaText);

        void showRetryRequest();

        void onCancelSubscription(Offer funcEndDate);
    }

    interface Presenter<T> {
        void setModel(T model);
        void onViewReady();
        /**
         * The token delivered here is what Model.requestAddPaymentMethod accepts as its String
         * argument.
         */
        void onTelmexTokenSuccess(String token);
        void onTelmexTokenFail(Throwable ex);
        void onSuccessPaymentMethodAdded(String brand);
        void onFailPaymentMethodAdded(Throwable ex);
        void onSuccessBuy();
        void onFailBuy(Throwable ex);
        void onSuccessSubscription(ProfileResponse getUserProfile);
        void onFailSubscription();
        void onValidateButtonClick(String number);
    }

    interface Model {
        String getApaText(String apaText);
        Offer getOffer();
        void setOffer(Offer offer);
        boolean hasMonthlyOrWeeklySubscription();
        PaymentMethod getPaymentMethod();
        void setPaymentMethod(PaymentMethod paymentMethod);
        boolean hasPayment();
        void requestBuy(Offer offer, ExtraParam extraParam);
        void requestAddPaymentMethod(String token);
        void setCurrentSubscription(Subscription sub);
        /**
         * This has no return value, so its outcome reaches the presenter through
         * onSuccessSubscription with a profile, or through onFailSubscription.
         */
        void requestSubscription();
        boolean isUserCompleteData();
        boolean isOfferFamily();
    }
}
