/*
 * Groups analytics string values by role into nested Screens, Categories, Actions and Labels
 * classes of public static final constants, with no logic. The class is abstract and is used
 * through extension: CreditCardAnalytics extends it and its own Labels and Categories extend
 * these, so a constant declared here is also reachable through the subclass groups. Some values
 * repeat across groups, so a string alone cannot tell which group it came from.
 */
package com.draralor.imk.analitcs;

public abstract class BaseAnalytics {
    /**
     * Screen names; most carry the ANALYTICS_SCREEN_ prefix, but vipZone, other_payments and djs
     * use ANALYTICS_KEY_, and MY_SUBSCRIPTION and PAYMENT_METHODS use other forms.
     */
    public static class Screens {
        public static final String genres = "ANALYTICS_SCREEN_GENRES";
        public static final String countries = "ANALYTICS_SCREEN_COUNTRIES";
        public static final String about = "ANALYTICS_SCREEN_ABOUT";
        public static final String privacy = "ANALYTICS_SCREEN_PRIVACY";
        public static final String termsAndConditions = "ANALYTICS_SCREEN_TERMS_AND_CONDITIONS";
        public static final String help = "ANALYTICS_SCREEN_HELP";
        public static final String version = "ANALYTICS_SCREEN_VERSION";
        public static final String topPlaylist = "ANALYTICS_SCREEN_TOP_PLAYLIST";
        public static final String myProfile = "ANALYTICS_SCREEN_MY_PROFILE";
        public static final String vipZone = "ANALYTICS_KEY_ZONEVIP";
        public static final String addonsServicesList = "ANALYTICS_SCREEN_ADDONS_SERVICES_LIST";
        /**
         * Same value as Categories.MY_SUBSCRIPTION, and the next constant has the same value as
         * Categories.PAYMENT_METHOD.
         */
        public static final String MY_SUBSCRIPTION = "ANALYTICS_MY_SUBSCRIPTION";
        public static final String PAYMENT_METHODS = "ANALYTICS_LABEL_PAYMENT_METHODS";
        public static final String other_payments = "ANALYTICS_KEY_OTHER_PAYMENT";
        public static final String djs = "ANALYTICS_KEY_DJS";
    }

    /**
     * Event categories; PLAYER is the only one whose value lacks the ANALYTICS_ prefix.
     */
    public static class Categories {
        public static final String SELECT_PLAN = "ANALYTICS_KEY_ACTION_SELECT_PLAN";
        public static final String start = "ANALYTICS_CATEGORY_START";
        public static final String carousel = "ANALYTICS_CATEGORY_CAROUSEL";
        public static final String PAYMENT_METHOD = "ANALYTICS_LABEL_PAYMENT_METHODS";
        public static final String MY_SUBSCRIPTION = "ANALYTICS_MY_SUBSCRIPTION";
        public static final String PLAYER = "TAG_CATEGORY_PLAYER";

    }
    /**
     * Event actions; several use ANALYTICS_LABEL_ values, and METHOD_PAYMENT matches
     * CreditCardAnalytics.Categories.METHOD_PAYMENT.
     */
    public static class Actions{
        public static final String SUCCESSFUL = "ANALYTICS_KEY_LABEL_SUCCESSFUL";
        public static final String ERROR = "ANALYTICS_KEY_SCREEN_ERROR";
        public static final String METHOD_PAYMENT = "ANALYTICS_KEY_ACTION_METHOD_PAYMENT";
        public static final String CANCEL_SUBSCRIPTION = "ANALYTICS_LABEL_CANCEL_SUBSCRIPTION";
        public static final String MODIFY_SUBSCRIPTION = "ANALYTICS_LABEL_MODIFY_SUBSCRIPTION";
        public static final String SETTINGS = "ANALYTICS_LABEL_SETTINGS";
        public static final String REPRODUCTION_LIST ="ANALYTICS_KEY_REPRODUCTION_LIST";
        public static final String click ="ANALYTICS_ACTION_CLICK";
        public static final String clickCategory ="ANALYTICS_ACTION_CLICK_CATEGORY";
        public static final String download ="ANALYTICS_ACTION_DOWNLOAD";
        public static final String share ="ANALYTICS_KEY_ACTION_SHARE";
    }

    /**
     * Event labels, including on/off pairs (AUTOPLAY_ENABLE and AUTOPLAY_DISABLE, ENABLE and
     * DISABLE, ACTIVATE and DEACTIVATE) and a group of NET_ entries; PAYMENT_REGISTER matches
     * CreditCardAnalytics.Categories.PAYMENT_REGISTER.
     */
    public static class Labels {
        public static final String music = "ANALYTICS_KEY_LABEL_MUSIC";
        public static final String PAYMENT_REGISTER = "ANALYTICS_KEY_ACTION_METHOD_PAYMENT_REGISTER";
        public static final String DEACTIVATED = "ANALYTICS_KEY_ACTION_METHOD_DEACTIVATED";
        public static final String myProfile = "ANALYTICS_LABEL_MY_PROFILE";
        public static final String AUTOPLAY_ENABLE = "ANALYTICS_KEY_AUTOPLAY_ENABLE";
        public static final String AUTOPLAY_DISABLE = "ANALYTICS_KEY_AUTOPLAY_DISABLE";
        public static final String ACCEPT = "ANALYTICS_KEY_LABEL_ACCEPT";
        public static final String ENABLE = "ANALYTICS_LABEL_ENABLE";
        public static final String DISABLE = "ANALYTICS_LABEL_DISABLE";
        public static final String INSTAGRAM = "ANALYTICS_KEY_LABEL_INSTAGRAM";
        public static final String FACEBOOK_STORIES = "ANALYTICS_KEY_LABEL_FACEBOOK_STORIES";
        public static final String ACTIVATE = "ANALYTICS_KEY_ACTIVE";
        public static final String DEACTIVATE = "ANALYTICS_KEY_DEACTIVATE";
        public static final String NET_USERS = "ANALYTICS_LABEL_NET_USERS";
        public static final String NET_BUTTON = "ANALYTICS_LABEL_NET_BUTTON";
        public static final String NET_USER_HDTV = "ANALYTICS_LABEL_NET_USER_HDTV";
        public static final String NET_USER_CLARO = "ANALYTICS_LABEL_NET_USER_CLARO";
    }
}
