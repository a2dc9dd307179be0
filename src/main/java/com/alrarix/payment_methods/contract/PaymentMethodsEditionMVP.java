/*
 * MVP contract for removing a payment method. The Presenter starts the screen and handles a
 * confirmed removal. The Model deletes the payment and reports through a Boolean success callback
 * or an error callback. The View shows the delete alert and goes back with a message to reload.
 */
package com.alrarix.payment_methods.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.PaymentVO;

/**
 * Interface de arquitectura MVP para
 * la edición o eliminación de métodos de
 * pago.
 */
public interface PaymentMethodsEditionMVP {

    interface Model extends BaseMVP.Model{

        void removePaymentMethod(PaymentVO paymentVO,
                                 GenericCallback<Boolean> genericCallback,
                                 ErrorCallback errorCallback);
    }

    interface View extends BaseMVP.View {

        void showDeleteAlert();

        void goBackAndReload(int message);
    }

    interface Presenter {

        void init();

        void onConfirmRemovePayment(PaymentVO paymentVO);
    }
}
