/*
 * Supplies the complete-registration upsell screen with the user's payment group, its selected
 * payment, and flags read from the fragment arguments and app metadata. getPaymentMethods prefers
 * a PaymentGroup passed in the bundle and falls back to PaymentMethodsRepositoryImpl. Either way
 * the group is cached in paymentGroup, which setPaymentSelected and getPaymentGroup then use, so
 * getPaymentMethods must have succeeded before they are called.
 */
package com.alrarix.upsell.model;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.PaymentGroup;
import com.alrarix.models.PaymentVO;
import com.alrarix.repository.PaymentMethodsRepositoryImpl;
import com.alrarix.repository.interfaces.PaymentMethodsRepository;
import com.alrarix.upsell.contract.UpsellCompleteRegisterMVP;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.model.MySubscription;

import java.util.Objects;

public class UpsellCompleteRegisterModel implements UpsellCompleteRegisterMVP.Model {

    private Context context;

    private Bundle bundle;

    /**
     * Null until getPaymentMethods delivers a group.
     */
    private PaymentGroup paymentGroup;

    private PaymentMethodsRepositoryImpl paymentMethodsRepository;

    public UpsellCompleteRegisterModel(Context context, Bundle bundle){
        this.context = context;
        this.bundle = bundle;
        paymentMethodsRepository = new PaymentMethodsRepositoryImpl(context);
    }

    @Override
    public void getPaymentMethods(@NonNull GenericCallback<PaymentGroup> genericCallback, @NonNull ErrorCallback errorCallback) {
        if (hasPaymentGroupFromBundle()) {
            paymentGroup = bundle.getParcelable(PaymentGroup.ID);

            if (Objects.nonNull(paymentGroup)) {
                genericCallback.onSuccess(paymentGroup);
            } else {
                // Removing the key of a null parcelable makes the recursive call take the
                // repository branch, so the recursion goes one level deep at most.
                bundle.remove(PaymentGroup.ID);
                getPaymentMethods(genericCallback, errorCallback);
            }
        } else {
            paymentMethodsRepository.getPaymentMethods(new PaymentMethodsRepository.PaymentMethodsCallback() {
                @Override
                public void onSuccess(PaymentGroup paymentGroupFetched) {
                    // Cached before notifying, so the callback can already read it through
                    // getPaymentGroup.
                    paymentGroup = paymentGroupFetched;
                    genericCallback.onSuccess(paymentGroupFetched);
                }

                @Override
                public void onError(Throwable e) {
                    errorCallback.onError(e);
                }
            });
        }
    }

    @Override
    public PaymentGroup setPaymentSelected(PaymentVO paymentVO) {
        // Marks the selection on the cached group and returns that same object; needs a prior
        // successful getPaymentMethods.
        paymentGroup.setPaymentSelected(paymentVO);
        return paymentGroup;
    }

    private boolean hasPaymentGroupFromBundle() {
        return Objects.nonNull(bundle) && bundle.containsKey(PaymentGroup.ID);
    }

    @Override
    public boolean comesFromFamilyPlan(){
        // False when there is no bundle or the flag is absent; comesFromOnboarding follows the
        // same rule.
        return Objects.nonNull(bundle) && bundle.getBoolean("FROM_FAMILY", false);
    }

    @Override
    public boolean comesFromOnboarding(){
        return Objects.nonNull(bundle) && bundle.getBoolean("FROM_ONBOARDING", false);
    }

    @Override
    public String getApaText(String key){
        // Looked up in the shared metadata on each call, so it reflects whatever metadata is
        // loaded at that time.
        return ApaManager.getInstance().getMetadata().getString(key);
    }

    @Override
    public PaymentGroup getPaymentGroup(){
        return  paymentGroup;
    }

    @Override
    public boolean hasToShowPincode() {
        // Read on every call from the pin code config of the metadata singleton.
        return ApaManager.getInstance().getMetadata().getPinCodeConfig().isEnabled();
    }

    @Override
    public boolean isPreview() {
        return MySubscription.isPreview(context);
    }

    @Override
    public boolean isTelmexPermissionGranted() {
        return PersistentDataDiskUtility.getInstance().getUserAcceptTelmexPermission(context);
    }

    @Override
    public void sendAnalyticPayment(PaymentVO paymentVO) {
        if (Objects.nonNull(paymentVO)) {
            // No analytics event is sent for any payment type
            switch (paymentVO.getId()) {
                default:
                    break;
            }
        }
    }
}
