/*
 * Receives the id of the menu item the user picked from a popup.
 */
package com.alrarix.interfaces;

public interface MenuPopupCallback {
	void onItemSelected(int itemId);
}
