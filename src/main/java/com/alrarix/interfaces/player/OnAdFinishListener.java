/*
 * Single-method callback invoked once an ad has finished.
 */
package com.alrarix.interfaces.player;

public interface OnAdFinishListener {
	void onAdFinish();
}
