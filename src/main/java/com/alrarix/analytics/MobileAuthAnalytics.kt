package com.alrarix.analytics

/**
 * This only to represent the information send to analytics when user make login using the SSO
 */
object MobileAuthAnalytics {

    /**
     * "login" is a screen name here, and the same string is an event name in EVENT_LOGIN_OTHER and
     * PasswordAnalytics.EVENT_LOGIN.
     */
    const val SCREEN_NAME = "login"
    const val TAG_METHOD = "method"
    const val VALUE_MSISDN = "msisdn"
    const val VALUE_CLARO  = "claro net"
    const val VALUE_FACEBOOK  = "facebook"
    const val VALUE_EMAIL  = "email"

    const val TAG_ENTRANCE = "entrance_method"
    const val EVENT_ALTERNATIVE = "alternative_entrance"

    const val TAG_STEP = "StEP"
    /**
     * The step value carries a two-digit number. The password steps in PasswordAnalytics continue
     * with "step 02".
     */
    const val VALUE_STEP  = "step 01 - select sso"

    const val EVENT_LOGIN_OTHER = "login"
    const val EVENT_PRE_LOGIN_SIGNUP = "pre_login_signup"
    const val EVENT_PRE_SIGNUP = "pre_signup"
}
