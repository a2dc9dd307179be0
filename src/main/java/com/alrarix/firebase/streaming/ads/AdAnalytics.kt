/*
 * Event names and the parameter key used for ad analytics events.
 */
package com.alrarix.firebase.streaming.ads

object AdAnalytics {
    const val CONTENT_TYPE = "content_type"
    const val EVENT_PLAY_RESUME_ADS = "content_play_resume_ads"
    const val EVENT_PAUSE_ADS = "content_pause_ads"
}
