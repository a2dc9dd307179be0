/*
 * Three dialog label strings, each empty unless given.
 */
package com.fenrofen.entity.queue

data class PlayerQueueDialogFields(
    val deleteLabel: String = "",
    val addToLabel: String = "",
    val shuffleLabel: String = "",
)
