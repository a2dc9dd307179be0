/*
 * Holds the event, parameter and screen names for country selection.
 */
package com.alrarix.analytics

object CountryAnalytics {

    const val EVENT_NAME = "select_country"

    const val TAG_COUNTRY = "country_choice"

    const val SCREEN_NAME = "select_country"

}
