/*
 * Holds the event and method values for changes made to profile fields.
 */
package com.alrarix.analytics

object ProfileAnalytics {
    const val METHOD_LABEL = "method"
    const val EVENT_LABEL = "profile"

    //Values
    const val METHOD_BIRTHDAY_VALUE = "birth date"
    const val METHOD_GENDER_VALUE = "gender"
    const val METHOD_YOUR_NAME_VALUE = "your name"
}
