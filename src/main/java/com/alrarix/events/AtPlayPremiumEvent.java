/*
 * Marker event without data, so receivers react to its type alone.
 */
package com.alrarix.events;

public class AtPlayPremiumEvent {
}
