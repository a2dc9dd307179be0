/*
 * Translates Argentine payment gateway keys and plan ids into their Brazilian numeric ids, and
 * builds a display label for a plan and payment method. getBrasilPaymentMethodId returns -1 for
 * empty or unknown keys, and getBrasilPlanId returns null for unknown ids. getLabel reads a label
 * from app metadata and falls back to local strings only for plan ids 38, 39 and 64, which are the
 * BR_*_PLAN_ID values.
 */
package com.alrarix.utils;

import android.content.Context;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

/**
 * Mapeo de datos de argentina a brasil.
 */

public class ArgentinaBrasilMappingUtil {


    // Metadatos de pago Argentina


    public static final String AR_TYPE_AMCO = "TEXT_PGS_GATEWAY_AMCO";

    /**
     * Gateway keys that getBrasilPaymentMethodId compares against to pick a Brazilian payment
     * method number.
     */
    public static final String AR_PAYMENT_METHOD_CREDIT_CARD = "TEXT_PGS_GATEWAY_CREDITCARDGATE";
    public static final String AR_PAYMENT_METHOD_TELMEX = "TEXT_PGS_GATEWAY_TELMEXMEXICOGATE";
    public static final String AR_PAYMENT_METHOD_ITUNES = "TEXT_PGS_GATEWAY_ITUNESGATE";
    public static final String AR_PAYMENT_METHOD_MOBILE = "TEXT_PGS_GATEWAY_HUBGATE";
    public static final String AR_PAYMENT_METHOD_NAME_MOBILE = "hubgate";
    public static final String AR_PAYMENT_METHOD_PREPAID_CARD = "TEXT_PGS_GATEWAY_TARJETAPREPAGOGATE";
    public static final String AR_PAYMENT_METHOD_CLAROPAGOS_CARD = "TEXT_PGS_GATEWAY_CLAROPAGOSGATE";


    /**
     * Each Argentine plan id maps one-to-one to the Brazilian id two groups below it, through
     * getBrasilPlanId.
     */
    public static final String AR_FAMILY_PLAN_ID = "10";
    public static final String AR_UNLIMITED_MONTHLY_PLAN_ID = "20";
    public static final String AR_UNLIMITED_WEEKLY_PLAN_ID = "30";
    public static final String BR_FAMILY_PLAN_ID = "64";
    public static final String BR_UNLIMITED_MONTHLY_PLAN_ID = "39";
    public static final String BR_UNLIMITED_WEEKLY_PLAN_ID = "38";


    public static int getBrasilPaymentMethodId(String arPaymentMethod) {
        // -1 signals "no mapping" both for empty input and for keys the switch does not list.
        int paymentMethodBrasil = -1;
        if (Util.isEmpty(arPaymentMethod)) {
            return paymentMethodBrasil;
        }

        // The String switch matches by equals. Keys such as AR_TYPE_AMCO have no case and fall to
        // default, returning -1.
        switch (arPaymentMethod) {
            case AR_PAYMENT_METHOD_MOBILE:
                paymentMethodBrasil = 1;
                break;
            case AR_PAYMENT_METHOD_TELMEX:
                paymentMethodBrasil = 2;
                break;
            case AR_PAYMENT_METHOD_CREDIT_CARD:
                paymentMethodBrasil = 3;
                break;
            case AR_PAYMENT_METHOD_PREPAID_CARD:
                paymentMethodBrasil = 4;
                break;
            case AR_PAYMENT_METHOD_ITUNES:
                paymentMethodBrasil = 10;
                break;
            case AR_PAYMENT_METHOD_CLAROPAGOS_CARD:
                paymentMethodBrasil = 16;
                break;
            default:
                break;
        }

        return paymentMethodBrasil;
    }

    public static String getLabel(int productId, int paymentMethodId, Context context) {
        // For example, productId 39 and paymentMethodId 3 look up
        // "plan39_promo0_payment3_modality".
        String keyLabelModality = "plan" + productId + "_promo0_payment" + paymentMethodId + "_modality";
        String valueLabelModality = ApaManager.getInstance().getMetadata().getString(keyLabelModality);
        // The fallback runs only when the metadata has no usable value. Any product id other than
        // 38, 39 or 64 keeps that empty value.
        if (Util.isEmpty(valueLabelModality)) {
            switch (productId) {
                case 38:
                    valueLabelModality = context.getString(R.string.periodicity_weekly);
                    break;
                case 39:
                    valueLabelModality = context.getString(R.string.periodicity_monthly);
                    break;
                case 64:
                    valueLabelModality = context.getString(R.string.family);
                    break;
                default:
                    break;
            }
        }
        return valueLabelModality;
    }

    public static String getBrasilPlanId(String arPlanId) {
        // arPlanId must be non-null, because a switch on a null String throws
        // NullPointerException. For example, "20" returns "39".
        switch (arPlanId) {
            case AR_FAMILY_PLAN_ID:
                return BR_FAMILY_PLAN_ID;
            case AR_UNLIMITED_MONTHLY_PLAN_ID:
                return BR_UNLIMITED_MONTHLY_PLAN_ID;
            case AR_UNLIMITED_WEEKLY_PLAN_ID:
                return BR_UNLIMITED_WEEKLY_PLAN_ID;
            default:
                return null;
        }
    }
}
