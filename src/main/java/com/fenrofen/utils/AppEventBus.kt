/*
 * Pairs an event type with an optional, untyped payload for publishing.
 */
package com.fenrofen.utils

data class AppEventBus(
    val id: AppEventType,
    val data: Any?
)
