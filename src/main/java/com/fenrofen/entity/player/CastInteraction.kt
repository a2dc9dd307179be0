/*
 * Closed set of singleton cast events, matched exhaustively with when.
 */
package com.fenrofen.entity.player

sealed interface CastInteraction {
    object OpenActivity : CastInteraction
    object CastSessionUnavailable : CastInteraction
    object CastSessionAvailable : CastInteraction
    object CastSessionStartFailed : CastInteraction
}
