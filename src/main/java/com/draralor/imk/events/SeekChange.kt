/*
 * Holds episode seek data, defaulting to an empty id and -1 durations.
 */
package com.draralor.imk.events

data class SeekChange(
    val episode_id: String = "",
    val duration: Long = -1L,
    val progress: Long = -1L,
)
