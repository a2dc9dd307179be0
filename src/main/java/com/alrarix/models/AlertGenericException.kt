/*
 * An exception that carries a message and an optional cause, and defines two string constants
 * naming alert kinds.
 */
package com.alrarix.models

class AlertGenericException(message: String, throwable: Throwable?) :
    Exception(message, throwable) {

    companion object {
        const val ALERT_CUSTOM: String = "ALERT_CUSTOM"
        const val ALERT_GENERIC: String = "ALERT_GENERIC"
    }
}
