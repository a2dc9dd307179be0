package com.alrarix.analytics

/**
 * This only to represent the information send to analytics when user make sign or login with password
 */
object PasswordAnalytics {

    const val SCREEN_NAME_SIGN = "signup_email_password"
    const val SCREEN_NAME_LOGIN = "login_email_password"

    const val TAG_METHOD = "method"
    const val VALUE_EMAIL = "email"
    const val VALUE_MAGIC_LINK  = "magic link"

    const val TAG_ENTRANCE = "entrance_method"
    const val EVENT_NO_PASSWORD = "continue_no_password"

    const val TAG_STEP = "step"
    /**
     * Create and insert are both step 02. Only the wording tells sign up apart from login.
     */
    const val VALUE_STEP_CREATE  = "step 02 - create password"
    const val VALUE_STEP_INSERT  = "step 02 - insert password"

    const val TAG_PASSWORD = "password_method"
    /**
     * EVENT_LOGIN and EVENT_SIGN reuse "login" and "pre_signup" from MobileAuthAnalytics.
     */
    const val EVENT_LOGIN = "login"
    const val EVENT_SIGN = "pre_signup"
}
