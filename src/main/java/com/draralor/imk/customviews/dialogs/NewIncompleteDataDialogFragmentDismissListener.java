/*
 * Closes the incomplete-data dialog fragment when its dismiss control is clicked, without
 * reporting any result.
 */
package com.draralor.imk.customviews.dialogs;

import android.view.View;

class NewIncompleteDataDialogFragmentDismissListener implements View.OnClickListener {
	
	private final NewIncompleteDataDialogFragment df;
	NewIncompleteDataDialogFragmentDismissListener( NewIncompleteDataDialogFragment df) {
		this.df = df;
	}
	
	@Override
	public void onClick(View v) {
		df.dismiss();
	}

}
