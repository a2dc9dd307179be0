/*
 * Holds the analytics category and label strings for the About menu: one category, and one label
 * each for help, privacy, terms and conditions, and version.
 */
package com.draralor.imk.analitcs;

public class AboutMenuAnalytics {

    public static class Categories {
        public static String About = "ANALYTICS_CATEGORY_ABOUT";
    }

    public static class Labels {
        public static String Help = "ANALYTICS_LABEL_HELP";
        public static String Privacy = "ANALYTICS_LABEL_PRIVACY";
        public static String TermsAndConditions = "ANALYTICS_LABEL_TERMS_AND_CONDITIONS";
        public static String Version = "ANALYTICS_LABEL_VERSION";
    }
}
