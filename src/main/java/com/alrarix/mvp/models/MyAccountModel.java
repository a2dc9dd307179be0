/*
 * Answers account-screen questions by passing each one to a static helper, most with the stored
 * Context: subscription state, data completeness, connectivity, build flavor, login and payment
 * method, and promotions. The class keeps no state besides the context. The one asynchronous call,
 * checkAvailablePromotions, wraps the caller's listener so that non-empty promotion lists are
 * saved before they are passed on.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.MyAccountMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.FamilyPlanUtils;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.model.AvailablePromotions;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;

public class MyAccountModel implements MyAccountMVP.Model {

    private Context context;

    public MyAccountModel(Context context){
        this.context = context;
    }

    @Override
    public String getApaText(String text) {
        // Looks the given key up in the shared metadata, so callers pass a metadata key and not
        // display text.
        return ApaManager.getInstance().getMetadata().getString(text);
    }

    @Override
    public boolean isSubscriptionPreview() {
        return MySubscription.isPreview(context);
    }

    @Override
    public boolean isIncompleteData() {
        // Negates the helper, so true means the user's data is not complete.
        return !UserUtils.userHasCompleteData(context);
    }

    @Override
    public void clearSubscriptionCache() {
        MySubscriptionController.clearSubscriptionCache(context);
    }

    @Override
    public boolean hasFamilyPlan() {
        return FamilyPlanUtils.hasFamilyPlan();
    }

    @Override
    public boolean isOfflineMode() {
        return Connectivity.isOfflineMode(context);
    }

    @Override
    public boolean isEuropeanFlavor() {
        return Util.isEuropeanFlavor();
    }

    @Override
    public boolean isPlanPromo() {
        return MySubscription.isPlanPromo(context);
    }

    @Override
    public boolean isClaro360() {
        // The login method is compared with "CLARO360" ignoring case; a null method gives false.
        return "CLARO360".equalsIgnoreCase(LoginRegisterReq.getLoginMethodSelected(context));
    }

    @Override
    public boolean isItunes() {
        PaymentType paymentType = PaymentTypeReq.getActivePayment(context);

        // True only when an active payment exists and its type code is 10.
        return paymentType != null
                && paymentType.getPaymentType() == 10;
    }

    @Override
    public void checkAvailablePromotions(final PromotionsUtils.PromoCallbackListener listener) {
        PromotionsUtils.callServicePromotion(new PromotionsUtils.PromoCallbackListener() {
            @Override
            public void onSuccessPromotion(AvailablePromotions[] promos) {
                // A null or empty promotion list is reported as an error, so the caller's success
                // callback always receives at least one promotion.
                if(promos != null && promos.length > 0) {
                    // Promotions are saved before the caller is notified, so they are already
                    // stored when its success callback runs.
                    PromotionsUtils.savePromotions(promos);
                    listener.onSuccessPromotion(promos);
                } else {
                    listener.onErrorPromotion();
                }
            }

            @Override
            public void onErrorPromotion() {
                listener.onErrorPromotion();
            }
        });
    }

    @Override
    public boolean hasPromotion() {
        return PromotionsUtils.hasPromotion();
    }

    @Override
    public boolean isPromotionActive() {
        return PromotionsUtils.isEnabledPromotion(context);
    }
}
