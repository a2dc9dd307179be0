/*
 * Plain string constants for the SMS-code step: its screen name, step label, pre-signup and
 * pre-login events, the msisdn method and the resend-code link.
 */
package com.alrarix.analytics

object SmsCodeAnalytics {

    const val SCREEN_NAME = "login_msisdn_sms_code"
    const val TAG_STEP = "step"
    const val STEP_VALUE = "step 02 - insert sms code"

    const val EVENT_PRE_SIGNUP = "pre_signup"
    const val EVENT_PRE_LOGIN = "pre_login"

    const val TAG_METHOD = "method"
    const val VALUE_MSISDN = "msisdn"

    /**
     * The event name and the click_link value hold the same text but are separate constants, so
     * either can change alone.
     */
    const val EVENT_RESEND_CODE = "resend code"
    const val TAG_CLICK_LINK = "click_link"
    const val VALUE_RESEND_CODE = "resend code"
}
