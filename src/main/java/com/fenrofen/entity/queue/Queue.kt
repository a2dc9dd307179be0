/*
 * Queue position given by an id or a scroll index; it is invalid when playedId fails isValidString
 * and scrollTo is null.
 */
package com.fenrofen.entity.queue

import com.fenrofen.utils.isValidString

data class Queue(
    val playedId: String = "",
    val scrollTo: Int? = null
) {
    fun isInvalidQueue() = !playedId.isValidString() && scrollTo == null
}
