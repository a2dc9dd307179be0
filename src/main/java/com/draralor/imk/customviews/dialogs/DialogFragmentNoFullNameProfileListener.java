/*
 * On click, switches the host activity to the profile state with a fillName flag set, updates its
 * menu, then dismisses the given custom dialog.
 */
package com.draralor.imk.customviews.dialogs;

import android.os.Bundle;
import android.view.View;

import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;

class DialogFragmentNoFullNameProfileListener implements View.OnClickListener {

	private final DialogFragmentNoFullName df;
	private final DialogCustom dc; 
	
	DialogFragmentNoFullNameProfileListener( DialogFragmentNoFullName df, DialogCustom dc) {
		this.df = df;
		this.dc = dc;
	}
	
	@Override
	public void onClick(View v) {
		// The bundle travels with the PROFILE state; the host activity must be a
		// ResponsiveUIActivity or the casts below throw ClassCastException.
		Bundle bundle = new Bundle();
		bundle.putBoolean("fillName", true);
		
		((ResponsiveUIActivity)df.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PROFILE.setBundle(bundle));
		((ResponsiveUIActivity)df.getActivity()).changeMenuState();
		dc.dismiss();
	}

}
