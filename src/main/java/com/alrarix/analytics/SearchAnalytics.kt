/*
 * String constants that give one shared spelling for search event names and their attribute keys,
 * such as term, content position and online state.
 */
package com.alrarix.analytics

object SearchAnalytics {
    const val EVENT_SEARCH_VALUE = "search"
    const val EVENT_SEARCH_GENRE_VALUE = "search_genre"
    const val EVENT_SEARCH_CLICK_VALUE = "search_click"

    const val ATTR_TERM_VALUE = "term"
    const val ATTR_CONTENT_TYPE_VALUE = "content_type"
    const val ATTR_CONTENT_ID_VALUE = "content_id"
    const val ATTR_CONTENT_NAME_VALUE = "content_name"
    const val ATTR_CONTENT_POSITION_VALUE = "content_position"
    const val ATTR_ONLINE_VALUE = "online"
}
