/*
 * Holds the screen names, sign-up method and permission-choice values used in the welcome and
 * email sign-up flow.
 */
package com.alrarix.analytics

object RegisterEmailAnalytics {

    //Screen
    const val SCREEN_WELCOME = "welcome"
    const val SCREEN_WELCOME_ACCEPT = "welcome_accept"
    const val SCREEN_WELCOME_PERMISSIONS = "welcome_app_permissions"

    //Event
    const val SIGNUP_SIGN_UP_VALUE = "sign_up"

    //Label
    const val SIGNUP_METHOD_VALUE = "method"
    const val SIGNUP_EMAIL_HEVALUE = "email"

    //Label
    const val PERMISSION_LABEL = "permission_choice"

    //Value
    const val GRANTED_PERMISSION_VALUE = "accept permissions"
    /**
     * Each value below goes under PERMISSION_LABEL to record which button the user chose on the
     * permissions screen.
     */
    const val DECLINE_PERMISSION_VALUE = "refuse permissions"
    const val ACCEPT_PERMISSION_THEN_VALUE = "accept and continue"
    const val DECLINE_PERMISSION_END_VALUE = "refuse permissions and exit"
}
