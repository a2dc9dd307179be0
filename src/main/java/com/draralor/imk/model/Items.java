/*
 * Holds one public text value and has no behavior.
 */
package com.draralor.imk.model;

public class Items {
	public String text;
}
