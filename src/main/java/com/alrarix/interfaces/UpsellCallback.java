package com.alrarix.interfaces;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.models.PaymentGroup;
import com.alrarix.upsell.contract.UpsellActivityContract;

/**
 * Callback of features
 */
@SuppressWarnings("PMD.MethodArgumentCouldBeFinal")
public interface UpsellCallback extends UpsellActivityContract.View {

    void onFinishOnboarding();

    /**
     * v must be one of the UpsellActivity.BackType constants; lint checks the annotation.
     */
    void setBackType(@UpsellActivity.BackType int v);

    void hasPreviousSubscription();

    void showDialogSubscription();

    void upgradeSubscription();

    void subscriptionStingray();

    void subscriptionQello();

    void setPaymentGroup(PaymentGroup v);

    /**
     * v must be one of the UpsellActivity.FamilyType constants.
     */
    void updateFamilyPlanProvision(@UpsellActivity.FamilyType int v);

    void setTxtTitle(String v);
}
