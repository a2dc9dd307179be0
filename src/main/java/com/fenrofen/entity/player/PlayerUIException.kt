/*
 * An exception carrying an ErrorPlayerInteraction for handlers; its message is empty.
 */
package com.fenrofen.entity.player

class PlayerUIException(val errorInteraction: ErrorPlayerInteraction):Exception("")
