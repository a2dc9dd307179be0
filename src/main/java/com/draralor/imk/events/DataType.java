/*
 * Six kinds of item that FreeDownload and QueueDownload pass alongside an id.
 */
package com.draralor.imk.events;

public enum DataType {

    MUSIC, ALBUM, PLAYLIST, EPISODE, PODCAST, OFFLINE
}
