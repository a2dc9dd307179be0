/*
 * Dismisses the privacy pop-up dialog fragment when the view it is attached to is clicked.
 */
package com.draralor.imk.customviews.dialogs;

import android.view.View;

class DialogFragmentPrivacyPopUpCloseListener implements View.OnClickListener {
	
	private final DialogFragmentPrivacyPopUp df;
	
	DialogFragmentPrivacyPopUpCloseListener(DialogFragmentPrivacyPopUp df) {
		this.df = df;
	}

	@Override
	public void onClick(View v) {
		df.dismiss();

	}
}
