/*
 * Holds the event name, method key and method value for forgotten-password analytics.
 */
package com.alrarix.analytics

object ForgetPasswordAnalytics {

    //event
    const val EVENT_LABEL = "forget_password"
    //method
    const val METHOD_LABEL = "method"
    const val METHOD_VALUE = "obtener contraseña"

}
