/*
 * Hooks a host implements to receive a PaymentVO, start or stop SMS receiving, and set a title.
 */
package com.alrarix.register_number.contract;

import com.alrarix.models.PaymentVO;

public interface AddPaymentMethodCallback {
    void returnToPaymentMethods(PaymentVO paymentVO);
    void initSmsReceiver();
    void stopSmsReceiver();
    void setTitle(String title);
    PaymentVO getPaymentVO();
}
