/*
 * Contracts for a screen that shows a subscription's plan. The Model requests the subscription and
 * formats its price, periodicity, date and payment type from a MySubscription. The Presenter
 * learns the outcome through setSubscription or setFailSubscription. The View receives the
 * formatted parts in one setPlanInfo call, or gets an error text for showDialogError.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.draralor.imk.model.MySubscription;

public interface UpsellBRSuccessMVP {
    interface View {
        void hideLoadingImmediately();

        void setPlanInfo(String planName, String price, String periodicity, String paymentType);
        void showLoading();
        void showDialogError(String errorSubscription);
    }
    interface Model {
        void requestGetSubscription();
        String getPrice(MySubscription mySubscription);
        String getPeriodicity(MySubscription mySubscription);
        String getDate(MySubscription mySubscription);
        String getPaymentTypeName(MySubscription mySubscription);
        void sendMetrics();
        String getErrorGetSubscription();
    }
    interface Presenter<T> {
        void setModel(@NonNull T model);

        void fillPlanInfo();

        void setSubscription(MySubscription mySubscription);
        void setFailSubscription();
    }
}
