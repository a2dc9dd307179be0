/*
 * Mutable data holder for one metrics record; every property has a default, so it can be built
 * with no arguments.
 */
package com.alrarix.models

data class AddonMetrics(

    var id: Long = 0L,

    var duration: Long = 0L,

    var date: String = "",

    var idTransaction: String = "",

    var contentId: String = "",

    var contentName: String = "",

    var contentTotalTime: Long = 0L,

    var productType: Long = 0L,

    var productId: Long = 0L,

    var device: Long = 0L,

    var isOngoing: Boolean = false
)
