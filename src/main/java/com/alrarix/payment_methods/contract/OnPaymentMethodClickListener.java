/*
 * Row callback for picking an existing payment method or adding a new one.
 */
package com.alrarix.payment_methods.contract;

import com.alrarix.models.PaymentVO;

public interface OnPaymentMethodClickListener {

    void onPaymentSelected(PaymentVO paymentVO);

    void onAddPayment(PaymentVO paymentVO);
}
