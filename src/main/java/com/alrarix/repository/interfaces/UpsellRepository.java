/*
 * Contract for the upsell flow: listing products, confirming a purchase with a chosen payment, and
 * cancelling a plan, each with its own callback pair. Extending BaseRepository adds
 * cancelPendingRequests.
 */
package com.alrarix.repository.interfaces;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;

import java.util.List;

public interface UpsellRepository extends BaseRepository {

    interface ProductUpsellCallback {
        /**
         * The product list arrives alongside a separate success flag, so onSuccess can carry a
         * list together with false.
         */
        void onSuccess(List<ProductUpsell> listProductUpsell, boolean success);
        void onError(Throwable ex);
    }

    interface ProductBuyConfirmCallback{
        void onSuccess(String messageBody);
        void onError(Throwable ex);
    }

    interface PlanCancellationCallback{
        void onSuccess(boolean success);
        void onError(Throwable ex);
    }

    void getListProducts(ProductUpsellCallback callback);
    /**
     * The payment wrapper accepts any Parcelable payload type.
     */
    void buyConfirm(ProductUpsell productUpsell, PaymentUpsell<? extends Parcelable> usePaymentMethod,
                    ProductBuyConfirmCallback callback);
    /**
     * Unlike the other methods, the callback comes first here, and both id and reason may be null.
     */
    void planCancellation(PlanCancellationCallback callback
            , @Nullable String id, @Nullable String reason);
}
