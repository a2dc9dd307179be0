/*
 * Subclasses DialogCustom and hands the activity, view and loading flag straight to its
 * constructor, adding no behaviour of its own.
 */
package com.draralor.imk.customviews.dialogs;

import android.app.Activity;
import android.view.View;

public class AlertBuyDialog extends DialogCustom {




	public AlertBuyDialog(Activity response, View view, boolean loading) {
		super(response, view, loading);
	}




}
