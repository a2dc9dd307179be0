package com.alrarix.analytics

/**
 * LoginAnalytics is the place to find all the labels, values and screen names used in fragments,
 * dialogs, view models and everything that can be related to the login or sign up process.
 *
 * you can find labels used with a TAG_ as a prefix and labels used with a VALUE_ as a prefix.
 */
object LoginAnalytics {
    // Labels
    const val METHOD_LABEL = "method"
    /**
     * Label keys are snake_case. USER_TYPE_LABEL is the same key as HomeAnalytics.TAG_MENU_USER
     * ("user_type").
     */
    const val ADDON_LABEL = "add_on"
    const val USER_TYPE_LABEL = "user_type"
    const val PLAN_TYPE_LABEL = "plan_type"
    const val USER_ID_LABEL = "user_id"

    // Tags
    const val TAG_LOGIN = "login"
    const val TAG_SIGN_UP = "sign_up"

    // Values
    const val EVENT_LOGIN_VALUE = "login"
    /**
     * Method values are lowercase Spanish phrases, unlike the English "facebook" and "email" in
     * MobileAuthAnalytics.
     */
    const val CONTINUAR_CON_FACEBOOK_VALUE = "continuar con facebook"
    const val CONTINUAR_CON_NET_VALUE = "continuar con net"
    const val METHOD_EMAIL_VALUE = "correo electronico"
    const val METHOD_NUMERO_VALUE = "numero"
    const val CONTRASENA_VALUE = "contraseña"

    //Other
    const val VALUE_HE = "he"
}
