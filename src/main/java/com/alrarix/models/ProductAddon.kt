/*
 * Pairs an addon type and id, each -1 unless given.
 */
package com.alrarix.models

class ProductAddon(
    val type: Long? = -1L,
    val id: Long? = -1L
) {
    constructor(): this(-1L, -1L)
}
