/*
 * Declares the contract for picking a payment method for an upsell product. The Presenter loads
 * and selects payments and sends add and select events. The Model holds the current list and the
 * product, and fetches methods asynchronously. The View renders the list, finishes, or redirects
 * to the update-payment screen.
 */
package com.alrarix.upsell.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.PaymentVO;
import com.alrarix.upsell.model.vo.ProductUpsell;

import java.util.List;

public interface UpsellChooserPaymentMethodMVP {

    interface View extends BaseMVP.View {

        void setListPayments(List<PaymentVO> list);

        void finish();

        /**
         * Gets the product, an int paying value, a read-only flag and the payment, which is
         * everything that screen needs.
         */
        void redirectUpdatePaymentFragment(ProductUpsell product, int paying, boolean isReadOnly, PaymentVO paymentVO);
    }

    interface Presenter {
        void init();

        void onPaymentSelected(PaymentVO paymentVO);

        void onAddPayment(PaymentVO paymentVO);

        void sendAddPaymentEvent(PaymentVO paymentVO);

        void sendPaymentSelectedEvent(PaymentVO paymentVO);

        void showAlertActionSuccess(int success);
    }

    interface Model extends BaseMVP.Model {
        /**
         * A synchronous read of a held list, unlike getPaymentMethodsList, which fetches through
         * callbacks.
         */
        List<PaymentVO> getListPayments();

        ProductUpsell getProductUpsell();

        /**
         * Check this before getProductUpsell when a product may not be present.
         */
        boolean hasProductUpsell();

        void getPaymentMethodsList(final GenericCallback<List<PaymentVO>> resultCallback, final ErrorCallback errorCallback);

        void setPaymentAccount(PaymentVO paymentVO);
    }
}
