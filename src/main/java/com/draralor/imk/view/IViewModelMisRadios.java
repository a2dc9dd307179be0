/*
 * View contract for a radio list: it removes an item or offers more options for it by position,
 * exposes its listener, and shows loading and errors.
 */
package com.draralor.imk.view;

import com.alrarix.models.Radio;

public interface IViewModelMisRadios {

	void removeRadioFromAdapter(Radio radio, int position);

	void showMoreRadiosAlert(Radio radio, int position);

	IControllerMisRadiosListener getListener();

	void showLoading();

	void hideLoadingImmediately();

	void showErrorMessage();
}
