/*
 * MVP contract for listing payment methods. The Model loads the list asynchronously through a
 * success callback and an error callback, and can drop its cache. The View shows the list, one
 * payment's detail, or an alert with an optional cancel listener, and it also hears permission
 * dialog rejections. The Presenter starts the flow with init and reacts to a selected payment.
 */
package com.alrarix.payment_methods.contract;

import androidx.annotation.Nullable;

import com.alrarix.fragments.HomeAbstractDialogFragment;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.PaymentVO;
import com.alrarix.user_data_permissions.PermissionDialogFragment;

import java.util.List;

/**
 * Interface de arquitectura MVP para
 * la lista de métodos de pago.
 */
public interface NewPaymentMethodsContract {

    interface Model extends BaseMVP.Model {

        void getPaymentMethodsList(GenericCallback<List<PaymentVO>> paymentsCallback,
                                   ErrorCallback errorCallback);

        void clearCache();
    }

    interface View extends BaseMVP.View, PermissionDialogFragment.RejectDialogListener {

        void showPaymentMethods(List<PaymentVO> paymentVOS);

        void showPaymentDetail(PaymentVO paymentVO);

        void showAlertDialog(int title, @Nullable HomeAbstractDialogFragment.ButtonListener buttonCancelListener);
    }

    interface Presenter {
        void init();

        void onPaymentSelected(PaymentVO paymentVO);

        void showAlertActionSuccess(int message);
    }
}
