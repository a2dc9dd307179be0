/*
 * Constants for the access_cm screen: its country and entrance choice tags, the two entrance
 * values and the landing event.
 */
package com.alrarix.analytics

object WelcomeAnalytics {

    //SCREEN -> access_cm

    const val SCREEN_ACCESS = "access_cm"
    const val TAG_COUNTRY = "country_choice"
    const val TAG_ENTRANCE = "entrance_choice"
    const val VALUE_FREE = "listen for free"
    const val VALUE_ENTER = "enter"
    const val EVENT_LANDING = "landing_entrance"
}
