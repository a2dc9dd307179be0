/*
 * Holds two ordered string lists and a map from keys to ProductUI objects, with plain getters and
 * setters. OrderType lists the string keys for upsell options; its values are literal strings, so
 * matching must be exact, e.g. WEEKLY is "upsellSemanal" and FAMILY is "familiar".
 */
package com.alrarix.models.config;

import androidx.annotation.StringDef;

import com.alrarix.upsell.model.vo.ProductUI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

public class UpsellChooserConfig {

    private List<String> order;
    private List<String> orderServices;
    /**
     * Keyed by Object, so a lookup key must equal the stored one in type as well as value; a
     * String "1" does not match an Integer 1.
     */
    private HashMap<Object, ProductUI> productUIMap;

    public List<String> getOrder() {
        return order;
    }

    public List<String> getOrderServices() {
        return orderServices;
    }

    public HashMap<Object, ProductUI> getProductUIMap() {
        return productUIMap;
    }

    public void setOrder(List<String> order) {
        this.order = order;
    }

    public void setOrderServices(List<String> orderServices) {
        this.orderServices = orderServices;
    }

    public void setProductUIMap(HashMap<Object, ProductUI> productUIMap) {
        this.productUIMap = productUIMap;
    }
    /**
     * Source retention: only lint checks annotated values, so any string compiles.
     */
    @StringDef({OrderType.WEEKLY,
            OrderType.MONTHLY, OrderType.QUELLO_WEEKLY, OrderType.QUELLO_MONTHLY, OrderType.STRINGRAY_WEEKLY,
            OrderType.STRINGRAY_MONTHLY, OrderType.BUNDLE, OrderType.FAMILY, OrderType.PAYMENT, OrderType.PAYMENT_ADDONS, OrderType.PINCODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderType {
        String WEEKLY = "upsellSemanal";
        String MONTHLY = "upsellMensual";
        String QUELLO_WEEKLY = "semanalQuello";
        String QUELLO_MONTHLY = "mensualQuello";
        String STRINGRAY_WEEKLY = "semanalStringray";
        String STRINGRAY_MONTHLY = "mensualStringray";
        String BUNDLE = "bundle";
        String FAMILY = "familiar";
        String PAYMENT = "paymentMethod";
        String PAYMENT_ADDONS = "paymentMethodAddons";
        String PINCODE = "promoCode";
    }
}
