/*
 * Dismisses the auto-SMS dialog on click, first notifying any target fragment.
 */
package com.draralor.imk.customviews.dialogs;

import android.view.View;

class DialogAutoSMSCloseListener implements View.OnClickListener {
	private final DialogAutoSMS dialog; 
	DialogAutoSMSCloseListener(DialogAutoSMS dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		// Notifies with result code 0, which equals Activity.RESULT_CANCELED, passing the host
		// activity's intent.
		if(dialog.getTargetFragment()!=null){
			dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), 0, dialog.getActivity().getIntent());
		}
		
		dialog.dismiss();
	}
	
	
}
