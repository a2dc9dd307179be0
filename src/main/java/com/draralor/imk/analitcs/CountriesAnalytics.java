/*
 * Holds the analytics action string for the countries screen.
 */
package com.draralor.imk.analitcs;

public class CountriesAnalytics {
    public static class Actions {
        public static String countries = "ANALYTICS_ACTION_COUNTRIES";
    }
}
