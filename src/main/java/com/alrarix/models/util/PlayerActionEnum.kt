/*
 * Names the player controls that a user action can refer to.
 */
package com.alrarix.models.util

enum class PlayerActionEnum {
    PLAY,
    PAUSE,
    NEXT,
    PREVIOUS,
    FORWARD,
    SPEED,
    TIMER,
    SHARE,
    STREAMING,
    FAVORITE,
    SHUFFLE,
    REPEAT,
    BACKWARD;
}
