/*
 * Swipe removal for one queue row. When itemKeys passes isValidList, it calls onRemoveKey and then
 * onRemoveTrack with the same index. Otherwise it does nothing.
 */
package com.fenrofen.presentation.player.queue

import com.fenrofen.utils.isValidList

internal class PlayerQueueRemoveAction(
    private val itemKeys: List<String>,
    private val onRemoveKey: (Int) -> Unit,
    private val index: Int,
    private val onRemoveTrack: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (itemKeys.isValidList()) {
            onRemoveKey(index)
            onRemoveTrack(index)
        }
    }
}
