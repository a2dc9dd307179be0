/*
 * Holds the post-signup event name, its entrance-method values, and the step labels for signup
 * screens.
 */
package com.alrarix.analytics

object DemographicAnalytics {

    //event
    const val EVENT_PRE_SIGNUP = "post_signup"

    //tags
    const val TAG_ENTRANCE = "method"

    // value for tag entrance
    const val VALUE_HE = "he"
    const val VALUE_MSISDN = "msisdn"
    const val VALUE_NET = "claro net"
    const val VALUE_FACEBOOK = "facebook"
    const val VALUE_EMAIL = "email"


    //screens
    const val TAG_STEP = "step"

    // values for tag step
    const val SCREEN_BIRTHDAY = "signup_birthday"
    /**
     * Pairs with SCREEN_BIRTHDAY; the step numbering places birthdate as step 03, before the name
     * step.
     */
    const val VALUE_STEP_BIRTHDAY = "step 03 - insert birthdate"

    const val SCREEN_NAME = "signup_name"
    /**
     * Pairs with SCREEN_NAME.
     */
    const val VALUE_STEP_NAME = "step 04 - insert name"
}
