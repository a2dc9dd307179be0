/*
 * Routes a tapped plan card. Every card sends a plan event first. Any id other than 64 goes
 * straight to payment. Id 64 passes through the checks in order: a blocked flag shows an alert, an
 * active payment of -5 shows a toast and closes the screen, and incomplete user data sends the
 * user to the profile form before payment.
 */
package com.alrarix.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.mvp.UpsellCompareMVP;
import com.alrarix.mvp.models.UpsellCompareModel;
import com.alrarix.upsell.model.vo.ProductUpsell;

public class UpsellComparePresenter implements UpsellCompareMVP.Presenter {

    private final UpsellCompareMVP.View view;
    private final UpsellCompareMVP.Model model;

    public UpsellComparePresenter(UpsellCompareMVP.View view, UpsellCompareModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onSelectedCardPlan(@NonNull ProductUpsell item) {
        // Sent for every selection, including ones that end in an alert or close the screen.
        model.sendEventPlan(item.getId());

        if (item.getId() != 64) {
            view.redirectPaymentFragment(item);
        } else {
            // The order decides the outcome: a blocked product never reaches the payment-type or
            // profile checks.
            if (isFamilyPlanBlocked(item)) {
                view.showSimpleAlert(model.getApaText("family_plan_blocked"));
            } else if (isPaymentTypeAmco(item)) {
                view.openToast(model.getApaText("fp_amco_alert"));
                // Finishing right after the toast closes the screen instead of continuing to
                // payment.
                view.finish();
            } else if (!model.isUserCompleteData()) {
                view.redirectProfileFragment(item);
            } else {
                view.redirectPaymentFragment(item);
            }
        }
    }

    /**
     * A null product or null user info yields false, so that case falls through to the next check.
     */
    private boolean isPaymentTypeAmco(ProductUpsell product) {
        return product != null && product.getUserInfoUpsell() != null &&
                product.getUserInfoUpsell().getActivePayment() == -5;
    }

    private boolean isFamilyPlanBlocked(ProductUpsell product) {
        return product != null && product.getUserInfoUpsell() != null && product.getUserInfoUpsell().isHasfamilyPlanBlocked();
    }

    @Override
    public String getFamiliarPlanTitle() {
        return model.getApaText("comparator_title_familiar_plan");
    }

    @Override
    public void sendEvent(@NonNull Context context, @NonNull Bundle bundle) {
        model.sendEvent(context, "select_item", bundle);
    }

    @Override
    public void sendScreenName() {
        model.sendScreenName();
    }

}
