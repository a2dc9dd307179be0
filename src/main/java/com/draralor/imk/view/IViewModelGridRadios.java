/*
 * View contract exposing a radio action listener and opening more options.
 */
package com.draralor.imk.view;

import com.alrarix.models.Radio;

public interface IViewModelGridRadios {

	IControllerCommonListener getListener();

	void openMasopcioneS(Radio radio);

}
