/*
 * Holds the plan chooser's data and requests. The repository is seeded with the bundle's
 * PaymentGroup parcel when present and created without it otherwise. getListProducts loads the
 * products, stores the repository's hasPaymentGroup flag before forwarding them, and reports an
 * empty list as an error. The remaining methods delegate to singletons and utilities. The nested
 * Cache keeps one process-wide isPaymentEdition flag.
 */
package com.alrarix.upsell.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.UserMeTask;
import com.alrarix.models.PaymentGroup;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.UpsellRepositoryImpl;
import com.alrarix.repository.interfaces.UpsellRepository;
import com.alrarix.upsell.contract.UpsellChooserMVP;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.utils.Util;

import java.util.List;

public class UpsellChooserModel extends BaseModel implements UpsellChooserMVP.Model {

    @Nullable
    private Bundle bundle;

    private UpsellRepository upsellRepository;
    /**
     * Set to the same context given to the superclass; later calls here use this field.
     */
    private Context context;
    /**
     * Stays false until getListProducts receives a response or setHasPaymentGroup is called, so
     * earlier reads return false.
     */
    private boolean hasPaymentGroup;

    public UpsellChooserModel(Context context, @Nullable Bundle bundle) {
        super(context);
        this.context = context;
        this.bundle = bundle;
        // Uses the parcel key PaymentGroup.ID, not the JSON key read in UpsellActivityModel.
        if (bundle != null && bundle.containsKey(PaymentGroup.ID)) {
            upsellRepository = new UpsellRepositoryImpl(context, (PaymentGroup) bundle.getParcelable(PaymentGroup.ID));
        } else {
            upsellRepository = new UpsellRepositoryImpl(context);
        }
    }

    @Override
    public void cancelPendingRequests() {
        if (upsellRepository != null) {
            upsellRepository.cancelPendingRequests();
        }
    }

    @Override
    public boolean hasMobilePayment(ProductUpsell productUpsell) {
        boolean hasMobilePayment = false;
        // Only the first entry with id 1 counts: true if its account is non-empty.
        if (productUpsell != null && !Util.isEmpty(productUpsell.getPaymentAvailableList())) {

            for (PaymentUpsell paymentUpsell : productUpsell.getPaymentAvailableList()) {
                if (paymentUpsell.getId() == 1) {
                    hasMobilePayment = !Util.isEmpty(paymentUpsell.getAccount());
                    break;
                }
            }
        }

        return hasMobilePayment;
    }

    @Override
    public void requestPlanCancellation(final GenericCallback<Boolean> onSuccess,
                                        final ErrorCallback onFail,
                                        ProductUpsell product) {
        // Callback first, then the purchase id and the current subscription's product id, both
        // read from product. This requires product, its user info and its subscription to be
        // non-null.
        upsellRepository.planCancellation(new UpsellRepository.PlanCancellationCallback() {
            @Override
            public void onSuccess(boolean isCancelling) {
                onSuccess.onSuccess(isCancelling);
            }

            @Override
            public void onError(Throwable throwable) {
                onFail.onError(throwable);
            }
        }, product.getPurchaseId(), product.getUserInfoUpsell().getSubscription().getProductId());
    }

    @Override
    public void clearCacheTask() {
        // Clears the request manager's cache entry matched by a fresh UserMeTask.
        RequestMusicManager.getInstance().clearCache(new UserMeTask(context));
    }

    @Override
    public void getListProducts(final GenericCallback<List<ProductUpsell>> onSuccess, final ErrorCallback onError) {
        upsellRepository.getListProducts(new UpsellRepository.ProductUpsellCallback() {
            @Override
            public void onSuccess(List<ProductUpsell> products, boolean hasPaymentGroup) {
                // The flag is stored even when the list turns out empty and the error path
                // follows.
                UpsellChooserModel.this.setHasPaymentGroup(hasPaymentGroup);
                if (!Util.isEmpty(products)) {
                    onSuccess.onSuccess(products);
                } else {
                    // A null or empty list is reported as a plain Exception with no message.
                    onError.onError(new Exception());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                onError.onError(throwable);
            }
        });
    }

    @Override
    public boolean getSubscriptionFromSP() {
        // Reads the preview state from the MySubscription singleton using the application context,
        // not this model's context.
        return MySubscription.getInstance(MyApplication.getAppContext()).isPreview();
    }

    @Override
    public boolean hasPaymentGroup() {
        return hasPaymentGroup;
    }

    @Override
    public boolean isUserCompleteData() {
        return UserUtils.userHasCompleteData(context);
    }

    @Override
    public void sendScreenName() {
        sendScreenName(context, "subscription_plans");
    }

    @Override
    public void setHasPaymentGroup(boolean hasPaymentGroup) {
        this.hasPaymentGroup = hasPaymentGroup;
    }


    /**
     * Shared by all callers in the process; the instance is created on the first getInstance call
     * and isPaymentEdition starts false until a caller sets it.
     */
    public static class Cache {
        @Nullable
        static Cache instance;
        public boolean isPaymentEdition = false;

        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }
    }
}
