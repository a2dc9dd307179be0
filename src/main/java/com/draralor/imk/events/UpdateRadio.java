/*
 * Holds no fields or methods; an instance carries only its type.
 */
package com.draralor.imk.events;

public class UpdateRadio {
}
