/*
 * Single-method callback signalling that an operation finished, with no result.
 */
package com.alrarix.interfaces;

public interface CompleteCallback {
	void onComplete();
}
