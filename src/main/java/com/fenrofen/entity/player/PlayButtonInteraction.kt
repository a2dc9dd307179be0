/*
 * Three singleton states for the play button, matched exhaustively with when.
 */
package com.fenrofen.entity.player

sealed interface PlayButtonInteraction {
    object Play : PlayButtonInteraction
    object Pause : PlayButtonInteraction
    object Buffering : PlayButtonInteraction
}
