package com.alrarix.analytics

/**
 * This only to represent the information send to analytics when user input a code promotional
 */
object PincodeAnalytics {
    /**
     * The Spanish value "validar" is sent under the "method" key.
     */
    const val METHOD_VALUE = "validar"
    const val EVENT_LABEL = "promotional_code"
    const val METHOD_LABEL = "method"
}
