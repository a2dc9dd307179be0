/*
 * Telephone variant of the activation contract. Besides the shared number flow, the view can open
 * a Telmex web view, the presenter receives the Telmex token result, and the model adds a payment
 * method from a ticket.
 */
package com.alrarix.register_number.contract;

import com.alrarix.models.PaymentsMobileFinishResponse;

public interface TelephoneActivationNumberMVP {

    interface View extends AbstractActivationNumberMVP.View {
        void updateTelmexIcon();
        void setupViews();
        void showTelmexWebView();
        void returnAddPaymentSuccessful(String longCode, PaymentsMobileFinishResponse response);
    }

    interface Presenter extends AbstractActivationNumberMVP.Presenter {
        void onTelmexTokenSuccess(String token);
        void onTelmexTokenFail(Throwable throwable);
    }

    interface Model extends AbstractActivationNumberMVP.Model {
        /**
         * Failure covers request errors and also a response that lacks a usable account.
         */
        void requestAddPaymentMethod(String ticket, PaymentMobileRepository.AddTelmexPaymentMethodCallback addTelmexPaymentMethodCallback);
    }

}
