/*
 * Contract for fetching the payment methods as a PaymentGroup and removing one PaymentVO, each
 * through its own callback pair. Removal reports a boolean deleted flag on success.
 */
package com.alrarix.repository.interfaces;

import com.alrarix.models.PaymentGroup;
import com.alrarix.models.PaymentVO;

public interface PaymentMethodsRepository {

    interface PaymentMethodsCallback {
        void onSuccess(PaymentGroup paymentGroup);
        void onError(Throwable e);
    }

    interface RemovePaymentMethodsCallback {
        void onSuccess(boolean deleted);
        void onError(Throwable e);
    }

    void getPaymentMethods(PaymentMethodsCallback callback);
    void removePaymentMethod(PaymentVO paymentVO, RemovePaymentMethodsCallback callback);
}
