/*
 * Lets callers ask whether the device is offline or on Wi-Fi.
 */
package com.alrarix.playermanager.interfaces

interface NetworkCallback {
    fun isOffline() : Boolean
    fun isWifi() : Boolean
}
