/*
 * Holds a single public constant, the string "upsell", and no behaviour.
 */
package com.draralor.imk.model;

public class UpsellScreen {

    public static final String TAG_UPSELL = "upsell";
}
