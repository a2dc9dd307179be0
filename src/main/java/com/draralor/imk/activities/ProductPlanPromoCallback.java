/*
 * Reacts to the outcome of a promotions lookup on behalf of the activity it was built with. When
 * promotions arrive they are saved, and if a promotion exists and promotions are enabled, the
 * promotion view is started with the upsell flag set. In every other case, including an empty
 * result or an error, it asks the activity for the product plan. Once a non-null plan comes back,
 * it moves the activity to the PAYMENT_INFO state with a bundle holding the plan, the metric
 * value, the login request and, on success, the event assignment.
 */
package com.draralor.imk.activities;

import android.content.Intent;
import android.os.Bundle;

import com.draralor.imk.model.AvailablePromotions;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.utils.PromotionsUtils;

class ProductPlanPromoCallback implements PromotionsUtils.PromoCallbackListener {

    final ResponsiveUIActivity activity;
    final Intent intent;
    final String metricValue;
    final LoginRegisterReq registerReq;
    final String eventAssignment;

    ProductPlanPromoCallback(ResponsiveUIActivity activity, Intent intent, String metricValue, LoginRegisterReq registerReq, String eventAssignment) {
        this.activity = activity;
        this.intent = intent;
        this.metricValue = metricValue;
        this.registerReq = registerReq;
        this.eventAssignment = eventAssignment;
    }

    @Override
    public void onSuccessPromotion(AvailablePromotions[] promotions) {
        // A null or empty array skips saving and goes straight to the plan lookup in the outer
        // else branch.
        if (promotions != null && promotions.length > 0) {
            PromotionsUtils.savePromotions(promotions);
            boolean enabledPromo = PromotionsUtils.isEnabledPromotion(activity.getApplicationContext());
            // Both conditions must hold to show the promotion view; if either is false, the same
            // plan flow runs as when no promotions arrive.
            if (PromotionsUtils.hasPromotion() && enabledPromo) {
                Bundle bundlePromo = new Bundle();
                bundlePromo.putBoolean("show_upsell_screen", true);
                PromotionsUtils.startViewPromotions(activity.getParent(), bundlePromo);
            } else {
                // The lambda runs as a callback, and a null plan ends the flow without any state
                // change.
                activity.getProductPlan(intent, planSeleccionado -> {
                    if (planSeleccionado != null) {
                        Bundle b = new Bundle();
                        b.putString("metricAnalitics", metricValue);
                        b.putSerializable("plan_selected", planSeleccionado);
                        b.putSerializable("loginreq", registerReq);
                        b.putString("eventAssignment", eventAssignment);
                        activity.alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_INFO.setBundle(b));
                    }
                });
            }
        } else {
            activity.getProductPlan(intent, planSeleccionado -> {
                if (planSeleccionado != null) {
                    Bundle b = new Bundle();
                    b.putString("metricAnalitics", metricValue);
                    b.putSerializable("plan_selected", planSeleccionado);
                    b.putSerializable("loginreq", registerReq);
                    b.putString("eventAssignment", eventAssignment);
                    activity.alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_INFO.setBundle(b));
                }
            });
        }
    }

    @Override
    public void onErrorPromotion() {
        // Same plan flow as in onSuccessPromotion, except that the bundle carries no
        // eventAssignment entry.
        activity.getProductPlan(intent, planSeleccionado -> {
            if (planSeleccionado != null) {
                Bundle b = new Bundle();
                b.putString("metricAnalitics", metricValue);
                b.putSerializable("plan_selected", planSeleccionado);
                b.putSerializable("loginreq", registerReq);
                activity.alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_INFO.setBundle(b));
            }
        });
    }

}
