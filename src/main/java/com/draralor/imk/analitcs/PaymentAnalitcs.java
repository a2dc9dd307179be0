/*
 * Reports a completed subscription payment: completePayment sends two screen views and one
 * ecommerce transaction with a single item through AnalyticsManager, and fbEventPayment logs a
 * Facebook subscribe event. Both turn the price text into a double with translatePrice and derive
 * the currency from the stored country code with getCurrencyCode. A price or country that cannot
 * be read is sent as 0.0 or an empty currency instead of stopping the send.
 */
package com.draralor.imk.analitcs;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.AnalyticsManager;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;

import java.util.Currency;
import java.util.Locale;
import java.util.Random;

public class PaymentAnalitcs {
    public static final String TAG = "PaymentAnalitcs";
    public static final String CATEGORY = "Subscripciones";

    public static final String DIM_NAME = "Thank You.//*";
    public static final String SCREEN_COMPLETE = "Checkout.//*Gracias";
    public static final String PLATAFORM = "ClaroMusica Android";
    public static final String PRODUCT = "product";
    public static final String ONE_ITEM = "1";

    /**
     * @param context  contexto
     * @param nameTDC  tipo de TDC
     * @param nameMonetization nombre del producto
     * @param price precio del producto en el pais
     * @param id id del producto
     */
    public static void completePayment(Context context, @NonNull String nameTDC,
                                       @NonNull String nameMonetization,
                                       @NonNull String price,
                                       @NonNull String id) {
        AnalyticsManager manager = AnalyticsManager.getInstance(context);
        String countryCode = Store.getCountryCode(context);
        String userName = User.loadSharedPreference(context).getUserId();
        double dPrice = translatePrice(price);
        // Transaction id built from the user id and a random 000 to 999 suffix seeded by the
        // clock; user "u42" with draw 7 gives "Id_u42-007". Two calls in the same millisecond draw
        // the same suffix.
        String tag = "Id_" + String.format("%s-%03d", userName, new Random(System.currentTimeMillis()).nextInt(1000));

        manager.sendScreen(SCREEN_COMPLETE);
        manager.sendScreen(DIM_NAME + translatePaymentType(nameTDC));

        // The transaction and its item share the tag, carry the same amount as revenue and price
        // with quantity 1, and have zero tax and shipping.
        manager.sendEcommerce(new HitBuilders.TransactionBuilder()
                .setTransactionId(tag)
                .setAffiliation(PLATAFORM)
                .setRevenue(dPrice)
                .setTax(0)
                .setShipping(0)
                .setCurrencyCode(getCurrencyCode(countryCode))
                .build(),
                new HitBuilders.ItemBuilder()
                .setTransactionId(tag)
                .setName(translateProductName(nameMonetization))
                .setSku(id)
                .setCategory(CATEGORY)
                .setPrice(dPrice)
                .setQuantity(1)
                .setCurrencyCode(getCurrencyCode(countryCode))
                .build());
    }

    /**
     * Sends the Facebook subscribe event for the plan just paid, valued at its price in the
     * country's currency. Nothing is sent without a context or a plan.
     */
    public static void fbEventPayment(Context context, Plan plan) {
        if (context == null || plan == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, PRODUCT);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, plan.getProductId());
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, getCurrencyCode(Store.getCountryCode(context)));
        // A null product price is passed as empty text, which translatePrice turns into 0.0.
        AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_SUBSCRIBE,
                translatePrice(plan.getProductPrice() != null ? plan.getProductPrice() : ""), params);
    }

    /**
     * Commas become dots before parsing, so "129,90" gives 129.9; empty text gives 0.0 without
     * parsing, and text that still fails, such as "1,299.00" turned into "1.299.00", is logged and
     * also gives 0.0.
     */
    private static double translatePrice(String price) {
        double tmpPrice = 0.0;
        if (!price.isEmpty()){
            price = price.replace(",",".");
            try {
                tmpPrice = Double.parseDouble(price);

            }catch (NumberFormatException ex){
                GeneralLog.e(ex);
            }
        }
        return tmpPrice;
    }

    /**
     * Returns the name unchanged, as translateProductName does.
     */
    private static String translatePaymentType(@NonNull String namePay) {
        return namePay;
    }

    private static String translateProductName(@NonNull String nameProduct) {
        return nameProduct;
    }

    /**
     * Looks up the ISO 4217 currency of a country-only Locale, so "MX" gives "MXN". For a country
     * that Currency does not support, getInstance throws IllegalArgumentException, which is
     * logged, and the method returns an empty string.
     */
    private static String getCurrencyCode(String countryCode){
        String currencyCode = "";
        Locale locale = new Locale("", countryCode);
        try {
            currencyCode = Currency.getInstance(locale).getCurrencyCode();
        }catch (IllegalArgumentException ex){
            GeneralLog.e(ex);
        }
        return currencyCode;
    }

}
