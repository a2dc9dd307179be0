/*
 * Declares the contract for completing a purchase with a mobile payment method. The presenter
 * receives its model, profile and payment method through setters, the model requests the profile
 * and the purchase, and the view shows loading, fills, masks and enables the input, and reports
 * success or a cancelled subscription.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ExtraParam;
import com.alrarix.models.Offer;
import com.alrarix.models.PaymentMethod;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.Subscription;

/**
 * Contract interface for Autocompletion of Mobile payment method Upsell
 */

public interface UpsellAutocompleteMobileMVP {

    interface View {
        void showLoading();
        void hideLoadingImmediately();
        void onSuccess(Subscription subscription);
        void onCancelSubscription(Offer offer);
        void setInputValue(String s);
        void setPasswordMask(int keyboardType);
        void enableInput(boolean enableInput);
        void showToastMsg(String text);
    }

    /**
     * Generic in T so each screen can supply its own model type through setModel. T is unbounded,
     * so it does not have to implement Model.
     */
    interface Presenter<T> {
        void onSuccessBuyRequest();
        void setProfile(ProfileResponse profile);
        void setPaymentMethod(PaymentMethod paymentMethod);
        void setModel(T model);
        void hasPaymentMethod();
        void onFailRequest();
        void onSuccessSubscription();
        void activateMobilePayment(String text);
    }

    interface Model {
        void requestProfile();
        void requestBuy(Offer offer, ExtraParam extraParam);
        boolean hasMonthlyOrWeeklySubscription();
        void setOffer(Offer offer);
        void setSubscription(Subscription subscription);
        Offer getOffer();
        boolean isOfferFamily();

    }
}
