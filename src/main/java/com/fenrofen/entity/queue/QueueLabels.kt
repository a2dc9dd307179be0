/*
 * Header and auto-play title and subtitle text, each empty by default.
 */
package com.fenrofen.entity.queue

data class QueueLabels(
    val header: String = "",
    val autoPlayingTitle: String = "",
    val autoPlayingSubtitle: String = ""
)
