/*
 * Declares the contract for paying with a prepaid card code. The presenter validates the code, and
 * the model requests the subscription, adds the payment method and buys the offer, passing an
 * ExtraParam where card data is needed. The view masks, fills and enables the input and reports
 * success or cancellation.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.ExtraParam;
import com.alrarix.models.Offer;
import com.alrarix.models.PaymentMethod;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.Subscription;

public interface UpsellPrepaidCardMVP {

    interface View{

        void showLoading();
        void hideLoadingImmediately();
        void onSuccess(Subscription subscription);
        void onCancelSubscription(Offer offer);
        void setValueInput(String s);
        void setPasswordMask(int keyboardType);
        void enableInput(boolean enableInput);
        void showToastMsg(String text);
    }

    interface Presenter<T>{
        void validateNumber(String prepaidCardCode);
        void onSuccessSubscription(ProfileResponse profile);
        void onFailSubscription();
        void onSuccessPaymentMethodAdd();
        void onFailBuy();
        void onSuccessBuy();
        void setPasswordMask();
        void setModel(T model);
        void hasPaymentMethod();
    }

    interface Model{
        void requestSubscription();
        /**
         * The parameter is named creditCardExtraParam but is typed as the general ExtraParam, the
         * same type that requestBuy takes.
         */
        void requestAddMethod(ExtraParam creditCardExtraParam);
        void requestBuy(Offer offer, ExtraParam prepaidCardExtraParam);
        boolean hasMonthlyOrWeeklySubscription();
        void setOffer(Offer offer);
        void setSubscription(Subscription subscription);
        Offer getOffer();
        boolean isOfferFamily();
        String getApaText(String id);
        PaymentMethod getPaymentMethod();
        void setPaymentMethod(PaymentMethod paymentMethod);
    }
}
