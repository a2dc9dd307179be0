/*
 * Asynchronous operations that link a mobile number or a Telmex account as a payment method, and
 * that fetch the user's subscription. Each method returns nothing and reports only through its
 * callback's success or failure method. The SMS request and the code confirmation each come in two
 * forms, a default one and a GatewayBr one, and the models pick between them.
 */
package com.alrarix.register_number.contract;

import androidx.annotation.NonNull;

import com.alrarix.models.PaymentsMobileFinishResponse;
import com.draralor.imk.model.MySubscription;

public interface PaymentMobileRepository {
    /**
     * Confirms the SMS code sent to the number; on success the callback gets a
     * PaymentsMobileFinishResponse.
     */
    void addMobilePaymentMethod(String number, String code, AddMobilePaymentMethodCallback callback);

    void addMobilePaymentMethodGatewayBr(@NonNull String number, @NonNull String code, AddMobilePaymentMethodCallback callback);

    /**
     * Adds a Telmex payment method from a ticket; on success the callback gets the account string.
     */
    void addTelmexPaymentMethod(String ticket, AddTelmexPaymentMethodCallback callback);

    void requestSMSForAssociation(String number, RequestSMSCodeCallback callback);

    void requestSMSForAssociationGatewayBr(@NonNull String number, RequestSMSCodeCallback callback);

    void requestSubscription(GetSubscriptionCallback callback);

    interface GetSubscriptionCallback {
        void onGetSubscriptionFailure(Throwable throwable);

        void onGetSubscriptionSuccess(MySubscription mySubscription);
    }

    interface RequestSMSCodeCallback {
        void onRequestSMSCodeFailure(Throwable throwable);

        void onRequestSMSCodeSuccess(Boolean sendSMS);
    }

    interface AddMobilePaymentMethodCallback {
        void onAddMobilePaymentMethodFailure(Throwable throwable);

        void onAddMobilePaymentMethodSuccess(PaymentsMobileFinishResponse response);
    }

    interface AddTelmexPaymentMethodCallback {
        void onFailPaymentMethodAdded(Throwable Throwable);

        void onSuccessPaymentMethodAdded(String account);
    }
}
