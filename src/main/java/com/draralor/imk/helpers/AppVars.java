/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.draralor.imk.helpers;

public class AppVars {
}
