/*
 * Receives a dialog's outcome, with one method for accept and one for cancel.
 */
package com.alrarix.interfaces;

public interface DialogInterface {
	public void onAccept();
	public void onCancel();
}
