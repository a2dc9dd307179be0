/*
 * Invoked when logout succeeds; it carries no data and has no failure method.
 */
package com.alrarix.interfaces;

public interface LogoutCallback {
	public void onSuccess();
}
