/*
 * Removes a payment method by handing it to PaymentMethodsRepositoryImpl, then passes the
 * repository's callbacks on to the caller's generic success and error callbacks.
 */
package com.alrarix.payment_methods.model;

import android.content.Context;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PaymentVO;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.payment_methods.contract.PaymentMethodsEditionMVP;
import com.alrarix.repository.PaymentMethodsRepositoryImpl;
import com.alrarix.repository.interfaces.PaymentMethodsRepository;

public class PaymentMethodsEditionModel extends BaseModel implements PaymentMethodsEditionMVP.Model {

    private PaymentMethodsRepositoryImpl repository;

    private Context context;

    public PaymentMethodsEditionModel(Context context) {
        super(context);
        this.context = context;
        // Each model owns its own repository, created at construction from the given context.
        repository = new PaymentMethodsRepositoryImpl(context);
    }

    public void removePaymentMethod(PaymentVO paymentVO,
                                    GenericCallback<Boolean> genericCallback,
                                    ErrorCallback errorCallback) {
        // The repository's boolean is forwarded unchanged, so a false result still arrives through
        // genericCallback. Only repository errors reach errorCallback.
        repository.removePaymentMethod(paymentVO, new PaymentMethodsRepository.RemovePaymentMethodsCallback() {

            @Override
            public void onSuccess(boolean removed) {
                genericCallback.onSuccess(removed);
            }

            @Override
            public void onError(Throwable e) {
                errorCallback.onError(e);
            }
        });
    }
}
