/*
 * Declares the contract for a plan success screen: the presenter builds the plan summary from
 * Model getters that each take a Subscription, passes the strings and the banner resource to the
 * View, and handles the add-family, enjoy and back actions, with redirect taking a destination
 * string.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.models.Subscription;

/**
 * Contract interface for Upsell Success fragment
 */

public interface UpsellSuccessMVP {

    interface View {
        void setPlanInfo(String planTitle, String planPrice, String planTerm, String planPaymentMethod);
        void hiddenFamilyItems();
        void setImageBanner(int imageResId);
        void redirect(String destination);
    }

    interface Presenter {
        void onAddFamilyClick();
        void onEnjoyClick();
        void setTypePayment(String s);
        void sendAnalyticPayment();
        void fillPlanInfo();
        void setIsFromTicker(boolean isFromTicker);
        void onBackPressed();
    }

    interface Model {
        /**
         * Every query here takes the Subscription as an argument, so the model holds no
         * subscription of its own in this contract.
         */
        boolean isFamilyPlan(Subscription subscription);
        String getPrice(Subscription subscription);
        String getDate(Subscription subscription);
        String getPaymentTypeName(Subscription subscription);
        String getPeriodicity(Subscription subscription);
        int getImageResource(String subscriptionCode);
        void sendEvent(String category, String action, String eventLabel);
    }
}
