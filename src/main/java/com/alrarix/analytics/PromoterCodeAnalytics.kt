/*
 * Holds the event and keys for entering an advisor code.
 */
package com.alrarix.analytics

object PromoterCodeAnalytics {

    //Tags
    const val EVENT_ADVISOR_CODE = "advisor_code"
    const val CONTENT_CODE = "code"
    const val LOGIN_METHOD = "loginMethod"
}
