/*
 * Holds the analytics action for the secondary menu and the category for genres.
 */
package com.draralor.imk.analitcs;

public class GenreAnalytics {
    public static class Actions {
        public static String secondaryMenu = "ANALYTICS_ACTION_SECONDARY_MENU";
    }

    public static class Categories {
        public static String genre = "ANALYTICS_CATEGORY_GENRES";
    }
}
