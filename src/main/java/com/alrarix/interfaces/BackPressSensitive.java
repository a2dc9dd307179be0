/*
 * Contract for a component that reacts when back is pressed.
 */
package com.alrarix.interfaces;

public interface BackPressSensitive {
	
	public void onBackPressed();

}
