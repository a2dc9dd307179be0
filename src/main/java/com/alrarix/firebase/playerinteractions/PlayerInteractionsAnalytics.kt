/*
 * Event names and the four Bundle keys for player actions, read by
 * PlayerInteractionsEventAnalytics, whose built bundles always hold exactly these four keys.
 */
package com.alrarix.firebase.playerinteractions

object PlayerInteractionsAnalytics {

    const val EVENT_PLAY = "content_play"
    const val EVENT_CONTENT_PAUSE = "content_pause"
    const val EVENT_CONTENT_PLAY_PREVIOUS = "content_play_previous"
    const val EVENT_CONTENT_PLAY_REPEAT = "content_play_repeat"
    const val EVENT_CONTENT_PLAY_REWIND = "content_play_rewind"
    const val EVENT_CONTENT_PLAY_SHUFFLE = "content_play_shuffle"
    const val EVENT_CONTENT_PLAY_SPEED = "content_play_speed"
    const val EVENT_CONTENT_PLAY_TIMER = "content_play_timer"
    const val EVENT_CONTENT_PLAY_FORWARD = "content_play_forward"
    const val EVENT_CONTENT_PLAY_NEXT = "content_play_next"
    const val EVENT_CONTENT_PLAY_RESUME = "content_play_resume"
    const val EVENT_CONTENT_PLAY_RANDOM = "content_play_random"
    /**
     * Unlike the other event names, this one has no content_ prefix.
     */
    const val EVENT_RADIO_CONTENT = "activate_radio"

    /**
     * content_id and content_type have the same text as the MenuAnalytics keys, so player and menu
     * events share those field names.
     */
    const val CONTENT_AUTHOR_LABEL = "content_author"
    const val CONTENT_ID_LABEL = "content_id"
    const val CONTENT_TITLE_LABEL = "content_title"
    const val CONTENT_TYPE_LABEL = "content_type"

}
