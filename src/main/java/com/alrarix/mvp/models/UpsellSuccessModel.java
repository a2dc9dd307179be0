/*
 * Prepares the subscription details shown on the upsell success screen and forwards analytics
 * events. The four text getters return null unless the subscription and its payment method both
 * exist. Otherwise they delegate formatting to SubscriptionUtils, passing the context where text
 * is localized. The plan checks compare the object id with fixed ids.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.UpsellSuccessMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.models.Subscription;
import com.alrarix.utils.SubscriptionUtils;
import com.draralor.imk.lib.R;

public class UpsellSuccessModel implements UpsellSuccessMVP.Model {

    private Context context;
    private AnalyticsManager analyticsManager;

    public UpsellSuccessModel(Context context, AnalyticsManager analyticsManager) {
        this.context = context;
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void sendEvent(String screen, String event, String callback) {
        analyticsManager.sendEvent(screen, event, callback);
    }

    @Override
    public String getPrice(Subscription subscription) {
        return subscription != null && subscription.getPaymentMethod() != null
                ? SubscriptionUtils.getPrice(subscription)
                : null;
    }

    @Override
    public String getPeriodicity(Subscription subscription) {
        return subscription != null && subscription.getPaymentMethod() != null
                ? SubscriptionUtils.getPeriodicity(subscription, context)
                : null;
    }

    @Override
    public String getPaymentTypeName(Subscription subscription) {
        return subscription != null && subscription.getPaymentMethod() != null
                ? SubscriptionUtils.getPaymentTypeName(subscription, context)
                : null;
    }

    @Override
    public String getDate(Subscription subscription) {
        // The expiration date comes from the subscription's MySubscription object, not from the
        // Subscription itself.
        return subscription != null && subscription.getPaymentMethod() != null
                ? SubscriptionUtils.getDateExpiration(subscription.getMySubscription())
                : null;
    }

    @Override
    public boolean isFamilyPlan(Subscription subscription) {
        // A non-null subscription must have a non-null object id, because equals is called on the
        // id.
        return subscription != null && subscription.getObjectId().equals("10");
    }

    @Override
    public int getImageResource(String objectId) {
        // A null id throws in this switch. "20" and "30" share one drawable. Any other id returns
        // -1, which is not a resource id, so callers must check for it before using the result.
        switch (objectId) {
            case "10":
                return R.drawable.cm_family;
            case "20":
            case "30":
                return R.drawable.cm_ilimitado;
            default:
                return -1;
        }
    }
}
