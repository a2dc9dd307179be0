/*
 * Non-cancelable SMS error dialog with a single resend button, which closes the dialog and then
 * runs the caller's optional listener.
 */
package com.draralor.imk.customviews.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.draralor.imk.lib.R;

public class DialogSMSError extends Dialog {
	private Button btReenviar = (Button) findViewById(R.id.imu_dialogAutoSMS_btManual);
	
	public DialogSMSError(final Activity act, final View.OnClickListener reenviar){
		super(act, R.style.AlertSMSTheme);
		setContentView(R.layout.alert_sms_error);
		setCancelable(false);
		btReenviar = (Button)findViewById(R.id.imu_alertSMSError_btReenviar);
		btReenviar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissal comes before reenviar runs, so a listener that shows a new dialog does
				// so after this one is closed; with a null listener the click only dismisses.
				dismiss();
				if(reenviar!=null)
					reenviar.onClick(v);
			}
		});
	}
}
