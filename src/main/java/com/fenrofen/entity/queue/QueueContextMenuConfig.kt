/*
 * Visibility of three queue menu actions; each is shown unless set to false.
 */
package com.fenrofen.entity.queue

data class QueueContextMenuConfig(
    val isShuffleVisible: Boolean = true,
    val isAddToPlaylistVisible: Boolean = true,
    val isClearAllVisible: Boolean = true
)
