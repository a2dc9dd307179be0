/*
 * Loads the user's payment methods, first from a process-wide static Cache and otherwise from
 * PaymentMethodsRepositoryImpl. A non-empty repository result is stored back into the cache.
 * Building a model clears that cache, so its first load goes to the repository unless another call
 * fills the cache first. Results and failures go to the caller's callbacks, and an empty list
 * counts as a failure.
 */
package com.alrarix.payment_methods.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PaymentGroup;
import com.alrarix.models.PaymentVO;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.payment_methods.contract.NewPaymentMethodsContract;
import com.alrarix.repository.PaymentMethodsRepositoryImpl;
import com.alrarix.repository.interfaces.PaymentMethodsRepository;
import com.draralor.imk.utils.Util;

import java.util.List;

public class NewPaymentMethodsModel extends BaseModel implements NewPaymentMethodsContract.Model {

    private Context context;

    private PaymentMethodsRepositoryImpl repository;

    private List<PaymentVO> paymentVOList;

    /**
     * Cache to store the list of payment methods.
     */
    public static class Cache {

        @Nullable
        static Cache instance;

        @Nullable
        List<PaymentVO> paymentVOList;

        @NonNull
        public static Cache getInstance() {
            // Created lazily on first use. A single instance is shared by every model until
            // clearCache resets it.
            if(instance == null) instance = new Cache();
            return instance;
        }
    }

    public NewPaymentMethodsModel(Context context) {
        super(context);
        this.context = context;
        repository = new PaymentMethodsRepositoryImpl(context);
        // Drops any list cached by earlier models, so this model starts with a fresh repository
        // fetch.
        clearCache();
    }

    /**
     * Cargar lista de métodos de pago.
     */
    public void getPaymentMethodsList(GenericCallback<List<PaymentVO>> paymentsCallback,
                                      ErrorCallback errorCallback) {
        // On a cache hit the success callback runs at once, on the calling thread, before this
        // method returns.
        if (Cache.getInstance().paymentVOList != null) {
            paymentVOList = Cache.getInstance().paymentVOList;
            paymentsCallback.onSuccess(paymentVOList);

        } else {

            repository.getPaymentMethods(new PaymentMethodsRepository.PaymentMethodsCallback() {
                @Override
                public void onSuccess(PaymentGroup paymentGroup) {
                    // An empty or missing list is not cached. It reaches errorCallback as a plain
                    // Exception with no message, so the next call asks the repository again.
                    if (!Util.isEmpty(paymentGroup.getPaymentVOList())) {
                        paymentVOList = paymentGroup.getPaymentVOList();

                        Cache.getInstance().paymentVOList = paymentVOList;
                        paymentsCallback.onSuccess(paymentVOList);
                    } else {
                        errorCallback.onError(new Exception());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    errorCallback.onError(e);
                }
            });
        }
    }


    @Override
    public void clearCache() {
        // Nulling the instance discards the whole Cache, and getInstance builds a new empty one on
        // its next use.
        if(Cache.instance == null) return;
        Cache.instance = null;
    }
}
