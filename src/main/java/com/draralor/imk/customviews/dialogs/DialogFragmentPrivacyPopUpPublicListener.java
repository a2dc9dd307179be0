/*
 * On click, calls setPublicPerfil on the privacy pop-up; unlike the close listener, it does not
 * dismiss the pop-up itself.
 */
package com.draralor.imk.customviews.dialogs;

import android.view.View;

class DialogFragmentPrivacyPopUpPublicListener implements View.OnClickListener {
	
	private final DialogFragmentPrivacyPopUp df;

	DialogFragmentPrivacyPopUpPublicListener(DialogFragmentPrivacyPopUp df) {
		this.df = df;
	}

	@Override
	public void onClick(View v) {
		df.setPublicPerfil();

	}

}
