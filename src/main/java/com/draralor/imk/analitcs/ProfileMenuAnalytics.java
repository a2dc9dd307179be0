/*
 * Holds the analytics strings for the profile menu: one action, one home category and a set of
 * labels running from my data and plans through settings, about, get unlimited and logout.
 */
package com.draralor.imk.analitcs;

public class ProfileMenuAnalytics {

    public static class Actions {
        public static String MY_PROFILE = "ANALYTICS_ACTION_MY_PROFILE";
    }

    public static class Categories {
        public static String HOME = "ANALYTICS_CATEGORY_HOME";
    }

    /**
     * PAYMENT_METHODS and SETTINGS hold the same values as BaseAnalytics.Screens.PAYMENT_METHODS
     * and BaseAnalytics.Actions.SETTINGS.
     */
    public static class Labels {
        public static String MY_DATA = "ANALYTICS_LABEL_MY_DATA";
        public static String PLANS_AND_SUBSCRIPTION = "ANALYTICS_LABEL_PLANS_AND_SUBSCRIPTION";
        public static String FAMILY_PLAN = "ANALYTICS_LABEL_FAMILY_PLAN";
        public static String PAYMENT_METHODS = "ANALYTICS_LABEL_PAYMENT_METHODS";
        public static String CONNECTED = "ANALYTICS_LABEL_CONNECTED";
        public static String SETTINGS = "ANALYTICS_LABEL_SETTINGS";
        public static String ABOUT = "ANALYTICS_LABEL_ABOUT";
        public static String GET_UNLIMITED = "ANALYTICS_LABEL_GET_UNLIMITED";
        public static String LOGOUT = "ANALYTICS_LABEL_LOGOUT";
    }
}
