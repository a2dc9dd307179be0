/*
 * Callbacks for favorite and more-options presses on a Radio.
 */
package com.draralor.imk.view;

import com.alrarix.models.Radio;

public interface IControllerCommonListener {
	boolean onFavoritePressed(Radio radio);

	void onMorePressed(Radio radio);
}
