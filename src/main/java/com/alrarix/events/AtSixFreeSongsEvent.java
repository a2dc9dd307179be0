/*
 * Marker event with no state, so only its type is meaningful.
 */
package com.alrarix.events;

public class AtSixFreeSongsEvent {
}
