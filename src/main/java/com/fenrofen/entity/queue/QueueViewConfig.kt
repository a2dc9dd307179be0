/*
 * Groups queue labels and auto-playing settings, each defaulting to a no-argument instance of its
 * type.
 */
package com.fenrofen.entity.queue

data class QueueViewConfig(
    val labels: QueueLabels = QueueLabels(),
    val autoPlayingConfig: QueueAutoPlayingConf = QueueAutoPlayingConf()
)
