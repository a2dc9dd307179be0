/*
 * String constants for the sign-up event, its attribute labels and the method values it can
 * report; BaseAnalytics is inherited, but nothing is added or overridden here.
 */
package com.alrarix.analytics

object SignUpAnalytics : BaseAnalytics() {
    const val EVENT_SIGN_UP_VALUE = "sign_up"
    const val METHOD_LABEL = "method"
    const val USER_ID_LABEL = "user_id"
    const val USER_TYPE_LABEL = "user_type"
    const val PLAN_TYPE_LABEL = "plan_type"
    const val ADDON_LABEL = "add_on"

    const val CODIGO_PROMOCIONAL_VALUE="codigo promocional"
    const val CONTRASENA_VALUE="contraseña"
    const val ESCUCHAR_GRATIS_VALUE="escuchar gratis"
    const val CONTINUAR_CON_NET_VALUE="continuar con net"
    const val CONTINUAR_CON_FACEBOOK_VALUE="continuar con facebook"
}
