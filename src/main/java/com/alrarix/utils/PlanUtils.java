/*
 * Looks up payment text in the ApaManager metadata, using string keys built from the plan,
 * promotion and payment ids plus a suffix. Each method differs only in the suffix it appends or
 * the promotion part it leaves out.
 */
package com.alrarix.utils;

import com.alrarix.managers.ApaManager;

public class PlanUtils {

    public static String getPaymentName(final int planID, final int promoID, final int paymentID){
        // Example: plan 3, promotion 0 and payment 7 give the key "plan3_promo0_payment7".
        String tag = "plan" + planID + "_promo" + promoID + "_payment" + paymentID;
        return ApaManager.getInstance().getMetadata().getString(tag);
    }


    public static String getPaymentLegal(final int planID, final int promoID, final int paymentID) {
        String tag = "plan" + planID + "_promo" + promoID + "_payment" + paymentID + "_legal";
        return ApaManager.getInstance().getMetadata().getString(tag);
    }


    public static String getPaymentPeriodicity(final int planID, final int promoID, final int paymentID) {
        String tag = "plan" + planID + "_promo" + promoID + "_payment" + paymentID + "_modality";
        return ApaManager.getInstance().getMetadata().getString(tag);
    }

    public static String getPaymentTerms(final int planID, final int promoID, final int paymentID) {
        String tag = "plan" + planID + "_promo" + promoID + "_payment" + paymentID + "_terms";
        return ApaManager.getInstance().getMetadata().getString(tag);
    }

    public static String getPaymentSubscriptionLegal(final int planID, final int paymentID){
        // The promotion part is left out here, so plan 3 and payment 7 give
        // "plan3_payment7_legal".
        String tag = "plan" + planID + "_payment" + paymentID + "_legal";
        return ApaManager.getInstance().getMetadata().getString(tag);
    }
}
