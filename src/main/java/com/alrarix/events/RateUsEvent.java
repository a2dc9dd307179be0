/*
 * Marker event with no fields, so its type alone is the message.
 */
package com.alrarix.events;

public class RateUsEvent {
}
