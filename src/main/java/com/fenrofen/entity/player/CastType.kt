/*
 * Four cast states: two device kinds plus disconnected and connecting.
 */
package com.fenrofen.entity.player

enum class CastType {
    BLUETOOTH,
    CHROMECAST,
    DISCONNECTED,
    CONNECTING
}
