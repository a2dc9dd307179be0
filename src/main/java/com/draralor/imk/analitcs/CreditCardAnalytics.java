/*
 * Adds credit-card labels and categories to the BaseAnalytics groups; because the nested classes
 * extend the base ones, base constants such as Labels.music are also reachable here.
 */
package com.draralor.imk.analitcs;

public class CreditCardAnalytics extends BaseAnalytics {
    /**
     * Labels for the credit card and its error kinds, all following the ANALYTICS_KEY_ pattern.
     */
    public static class Labels extends BaseAnalytics.Labels {
        public static final String CREDIT_CARD = "ANALYTICS_KEY_LABEL_CREDIT_CARD";
        public static final String ERROR_TDC = "ANALYTICS_KEY_ERROR_TDC";
        public static final String ERROR_TDC_LENGTH = "ANALYTICS_KEY_ERROR_TDC_LENGTH";
        public static final String ERROR_TDC_NAME_INVALID = "ANALYTICS_KEY_ERROR_TDC_NAME_INVALID";
        public static final String ERROR_TDC_NUMBER_INVALID = "ANALYTICS_KEY_ERROR_TDC_NUMBER_INVALID";
        public static final String ERROR_TDC_CODE = "ANALYTICS_KEY_ERROR_TDC_CODE";
        public static final String ERROR_TDC_FORMAT_NAME = "ANALYTICS_KEY_ERROR_TDC_NAME";
        public static final String ERROR_TDC_COMPLETE = "ANALYTICS_KEY_ERROR_TDC_COMPLETE";
        public static final String ERROR_TDC_EXPIRATION = "ANALYTICS_KEY_ERROR_TDC_EXPIRATION";
        public static final String ERROR_TDC_RETRY = "ANALYTICS_KEY_ERROR_TDC_RETRY";
        public static final String ERROR_TDC_INCOMPLETE_DATA = "ANALYTICS_KEY_ERROR_TDC_INCOMPLETE_DATA";
    }

    /**
     * METHOD_PAYMENT equals BaseAnalytics.Actions.METHOD_PAYMENT and PAYMENT_REGISTER equals
     * BaseAnalytics.Labels.PAYMENT_REGISTER, so the same strings also serve as categories here.
     */
    public static class Categories extends BaseAnalytics.Categories {
        public static final String ENTER_DATA = "ANALYTICS_LABEL_SCREEN_CREDIT_CARD";
        public static final String METHOD_PAYMENT = "ANALYTICS_KEY_ACTION_METHOD_PAYMENT";
        public static final String PAYMENT_REGISTER = "ANALYTICS_KEY_ACTION_METHOD_PAYMENT_REGISTER";
    }

}
