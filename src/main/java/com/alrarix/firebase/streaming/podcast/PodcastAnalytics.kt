/*
 * Keys, values and event names for podcast analytics. TAG_ constants label the per-episode fields,
 * and PARAMETER_ constants label the show fields sent with EVENT_PLAY_PODCAST.
 */
package com.alrarix.firebase.streaming.podcast

object PodcastAnalytics {
    const val TAG_PODCAST_AUTHOR = "podcast_author"
    const val TAG_PODCAST_DURATION = "podcast_duration"
    const val TAG_PODCAST_EPISODE_TITLE = "podcast_episode_title"
    const val TAG_PODCAST_ID = "podcast_id"
    const val TAG_PODCAST_PERCENT = "podcast_percent"
    const val EVENT_PLAY_PODCAST = "reproduccion_podcasts"

    const val PARAMETER_ID_PODCAST = "id_podcast"
    const val PARAMETER_NAME_PODCAST = "nombre_podcast"
    const val EVENT_PODCAST_START = "podcast_start"
    const val EVENT_PODCAST_COMPLETE = "podcast_completed"
    const val VALUE_COMPLETED = "completed"
}
