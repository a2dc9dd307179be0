/*
 * Dismisses the given TipsDialog on click; it holds the dialog it was built with and does nothing
 * else.
 */
package com.draralor.imk.customviews.dialogs;

import android.view.View;

import com.pelsarel.claromusica.latam.customviews.TipsDialog;

class TipsDialogDismissListener implements View.OnClickListener {
	
	private final TipsDialog dialog;
	
	TipsDialogDismissListener(TipsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	
	}

}
