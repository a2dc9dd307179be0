package com.alrarix.interfaces;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.models.Offer;
import com.alrarix.models.PaymentGroup;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.Subscription;
import com.alrarix.upsell.contract.UpsellActivityContract;

import java.util.ArrayList;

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

    /** The older flow: the offers of the kind the plan chooser picked ("FRAGMENT_FAMILY_PLAN", monthly, weekly). */
    void changeOfferFragment(ArrayList<Offer> offers, ProfileResponse profileResponse, String flowName);

    /** The older flow: the confirmation of an offer's purchase. */
    void changeConfirmFragment(Offer offer);

    /** The older flow: the purchase is done; typePayment names the payment for the success screen. */
    void changeCompleteFragment(Offer offer, Subscription subscription, String typePayment);

    void goHome();

    /** "HOME", or a link the app opens. */
    void redirect(String url);
}
