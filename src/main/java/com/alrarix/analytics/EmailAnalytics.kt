package com.alrarix.analytics

object EmailAnalytics {

    //event
    const val EVENT_LOGIN_SIGNUP = "pre_login_signup"

    //tags
    const val TAG_ENTRANCE = "entrance_method"

    // value for tag entrance
    const val VALUE_EMAIL = "email"


    //screens
    const val TAG_STEP = "step"

    // values for tag step
    const val VALUE_STEP_MAIL = "step 01 - insert email"

    const val SCREEN_NAME = "login_email"
}
