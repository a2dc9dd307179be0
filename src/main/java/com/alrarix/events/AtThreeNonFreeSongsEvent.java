/*
 * Marker event with no fields, so its class alone conveys meaning.
 */
package com.alrarix.events;

public class AtThreeNonFreeSongsEvent {
}
