/*
 * Callbacks for unfollow and more presses on a Radio, with its list position.
 */
package com.draralor.imk.view;

import com.alrarix.models.Radio;

public interface IControllerMisRadiosListener {

	void onUnfollowPressed(Radio radio, int position);

	void onMorePressed(Radio radio, int position);

}
