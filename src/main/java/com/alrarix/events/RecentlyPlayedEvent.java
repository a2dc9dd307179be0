/*
 * Marker event without data, so receivers act on its type alone.
 */
package com.alrarix.events;

public class RecentlyPlayedEvent {
}
