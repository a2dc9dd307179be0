/*
 * Marker event with no fields, so its type alone is the signal.
 */
package com.alrarix.events;

public class FirstFreePlayCleared {
}
