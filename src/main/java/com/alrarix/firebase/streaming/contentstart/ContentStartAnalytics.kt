/*
 * Keys for the four content fields and the event name that ContentStartEventAnalytics uses when
 * content starts.
 */
package com.alrarix.firebase.streaming.contentstart

object ContentStartAnalytics {

    const val CONTENT_AUTHOR_LABEL = "content_author"
    const val CONTENT_ID_LABEL = "content_id"
    const val CONTENT_TITLE_LABEL = "content_title"
    const val CONTENT_TYPE_LABEL = "content_type"
    const val EVENT_CONTENT_START_VALUE = "content_start"

}
