/*
 * Declares the contract for confirming a chosen plan. The model holds the selected
 * ProductsReq.Product, requests payment methods, and requests a subscription confirmation for a
 * payment id. The presenter turns each outcome into a view call, such as showing the price, an
 * existing-subscription dialog, payment details, a retry, or a redirect with the user.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;

import javax.annotation.Nonnull;

/**
 * Contract interface for BR maintenance click in try and buy
 */
public interface UpsellBRConfirmPlanMVP {

    interface View {
        void showLoading();

        void showPrice(String text);

        void showDialogSubscriptionExist();

        void showDetailPayment(String email);

        void hideLoadingImmediately();

        void redirectCongrats(PaymentOptionsReq.User user);

        void retryRequest();
    }

    interface Presenter<T> {
        void onSuccessPayments(PaymentOptionsReq paymentOptionsReq);

        void onSubscriptionExists();

        void onFailPayments();

        void requestPayments();

        void onSuccessSubscribeConfirmation();

        void onFailSubscribeConfirmation();

        void requestSubscription();

        void setModel(@Nonnull T model);
    }

    interface Model {
        void requestPaymentMethod();

        void setProduct(ProductsReq.Product product);

        ProductsReq.Product getProduct();

        void requestConfirmSubscription(String paymentId);

        String getStore();
    }
}
