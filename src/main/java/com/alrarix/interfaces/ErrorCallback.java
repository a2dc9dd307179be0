/*
 * Receives the Throwable that describes a failed operation.
 */
package com.alrarix.interfaces;

public interface ErrorCallback {

	public void onError(Throwable t);
	
}
