/*
 * Declares three public string constants, each equal to its own name, for use as shared keys.
 */
package com.draralor.imk.utils;

public class RadioBundleExtras {

    public static final String EXTRA_URL_RADIO_KEY = "EXTRA_URL_RADIO_KEY";
    public static final String EXTRA_ID_TITLE_RADIO = "EXTRA_ID_TITLE_RADIO";
    public static final String EXTRA_RADIO_FILTER = "EXTRA_RADIO_FILTER";

}
