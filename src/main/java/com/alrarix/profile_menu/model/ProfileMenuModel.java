/*
 * Implements the profile menu queries by delegating to app-wide singletons and helpers: the active
 * payment type, the subscription singleton, an in-memory cache, persisted user flags and the
 * payment methods repository. Most methods answer synchronously from local state. hasPaymentGroup
 * is the exception and goes through the repository with callbacks. The upsell flag lives in the
 * memory cache under the fragment's simple class name, so comesFromUpsell and removeFlagUpsell
 * must use that same key.
 */
package com.alrarix.profile_menu.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.PaymentGroup;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.profile_menu.contract.ProfileMenuMVP;
import com.alrarix.profile_menu.view.ProfileMenuFragment;
import com.alrarix.repository.PaymentMethodsRepositoryImpl;
import com.alrarix.repository.interfaces.PaymentMethodsRepository;
import com.alrarix.utils.FamilyPlanUtils;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.PaymentTypeReq;

public class ProfileMenuModel extends BaseModel implements ProfileMenuMVP.Model {
    /**
     * Built once in the constructor from the same context and used only by hasPaymentGroup.
     */
    private PaymentMethodsRepository paymentMethodsRepository;
    public ProfileMenuModel(Context context) {
        super(context);
        this.paymentMethodsRepository = new PaymentMethodsRepositoryImpl(context);
    }

    @Override
    public boolean isItunes() {
        PaymentType payType = PaymentTypeReq.getActivePayment(context);
        // True only when there is an active payment and its type code equals 10; with no active
        // payment the answer is false.
        return (payType != null && payType.getPaymentType() == 10);
    }

    @Override
    public void clearSubscriptionCache() {
        MySubscriptionController.clearSubscriptionCache(context);
    }

    @Override
    public boolean comesFromUpsell() {
        MemCacheHelper memCacheHelper = MemCacheHelper.getInstance();
        // Reads the flag stored under the fragment's simple class name, falling back to false when
        // nothing is cached.
        return memCacheHelper.getMemCache(ProfileMenuFragment.class.getSimpleName(), false);
    }

    @Override
    public String getUserName() {
        // The name comes from configuration metadata under the key "menu_perfil", not from the
        // user's stored data.
        return ApaManager.getInstance().getMetadata().getString("menu_perfil");
    }

    @Override
    public boolean hasAddressData() {
        return FamilyPlanUtils.hasAddressData();
    }

    @Override
    public boolean hasFamilySubscription() {
        MySubscription mySubscription = MySubscription.getInstance(context);
        return mySubscription.doesUserHaveFamilyPLan();
    }

    @Override
    public void hasPaymentGroup(@NonNull GenericCallback<PaymentGroup> callback,
                                @NonNull ErrorCallback errorCallback) {
        // Translates the repository's callback into the contract's callbacks: a result goes
        // unchanged to callback and a throwable to errorCallback.
        this.paymentMethodsRepository.getPaymentMethods(
                new PaymentMethodsRepository.PaymentMethodsCallback(){

                    @Override
                    public void onSuccess(PaymentGroup paymentGroups) {
                        callback.onSuccess(paymentGroups);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        errorCallback.onError(throwable);
                    }
                });
    }

    @Override
    public boolean isAddressPermissionGranted() {
        // Reads the persisted flag that saveAddressPermission writes, so it stays true across app
        // restarts once saved.
        return PersistentDataDiskUtility.getInstance().getUserAcceptAddressPermission(context);
    }

    @Override
    public boolean isFamilyPlanInValidationPeriod() {
        MySubscription mySubscription = MySubscription.getInstance(context);
        return mySubscription.isFamilyPlanInValidationPeriod();
    }

    @Override
    public boolean isIncompleteData() {
        // Negated so the presenter can ask directly whether data is missing.
        return !UserUtils.userHasCompleteData(context);
    }

    @Override
    public void removeFlagUpsell() {
        MemCacheHelper memCacheHelper = MemCacheHelper.getInstance();
        // Deletes the cache entry read by comesFromUpsell, which then falls back to false.
        memCacheHelper.deleteFromCache(ProfileMenuFragment.class.getSimpleName());
    }

    @Override
    public void saveAddressPermission() {
        PersistentDataDiskUtility.getInstance().saveUserAcceptAddressPermission(context);
    }

    @Override
    public void sendScreenName() {
        // Reports this screen to Firebase under the fixed name "options_menu".
        FirebaseEngagement.sendScreen(context , "options_menu");
    }
}
