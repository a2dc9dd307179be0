/*
 * Telephone-flow model that adds the Telmex payment-method call to the shared activation model.
 */
package com.alrarix.register_number.model;

import android.content.Context;

import com.alrarix.register_number.contract.PaymentMobileRepository;
import com.alrarix.register_number.contract.TelephoneActivationNumberMVP;

public class TelephoneActivationNumberModel extends AbstractActivationNumberModel implements TelephoneActivationNumberMVP.Model {
    private PaymentMobileRepositoryImpl repository;

    public TelephoneActivationNumberModel(Context context) {
        super(context);
        // A second repository instance, separate from the inherited one; Telmex requests go
        // through this one.
        repository = new PaymentMobileRepositoryImpl(context);
    }

    @Override
    public void requestAddPaymentMethod(String ticket, PaymentMobileRepository.AddTelmexPaymentMethodCallback callback) {
        repository.addTelmexPaymentMethod(ticket, callback);
    }

}
