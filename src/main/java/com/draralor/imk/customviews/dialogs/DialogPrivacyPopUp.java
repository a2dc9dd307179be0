/*
 * Asks the user to confirm switching their profile between public and private. Title and button
 * texts come from ApaManager metadata keys. The description is chosen from the current isPublic
 * state. Confirming posts a ChangeVisibility event on the BusProvider bus with the opposite state
 * and closes the pop-up. Cancelling closes it and, when the profile is private, sends the activity
 * to the HOME state.
 */
package com.draralor.imk.customviews.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.ChangeVisibility;
import com.draralor.imk.lib.R;

/**
 * Pop up that asks the user to confirm a change of the profile privacy.
 * 
 */

public class DialogPrivacyPopUp extends Dialog{
	
	/**
	 * Needed only by the cancel handler, which casts it to ResponsiveUIActivity.
	 */
	private Activity activity;
	/**
	 * Current privacy state; true means the profile is public now, so the pop-up offers to make it
	 * private.
	 */
	private boolean isPublic;
	
	
	public DialogPrivacyPopUp(Activity activity, boolean isPublic) {
		super(activity, R.style.CustomDialogTheme);
		
		this.setContentView(R.layout.alert_privacy_pop_up);
		
		TextView title = (TextView)findViewById(R.id.textTitle);
		TextView description = (TextView)findViewById(R.id.textDescrption);
		Button btn_cancel = (Button)findViewById(R.id.btn_alert_cancel);
		Button btn_confirm = (Button)findViewById(R.id.btn_alert_confirm);
		
		title.setText(ApaManager.getInstance().getMetadata().getString("alert_privacy_pop_up_title"));
		// This text is always replaced in findAndInitViews by the string chosen from isPublic.
		description.setText(ApaManager.getInstance().getMetadata().getString("alert_privacy_content_to_private"));
		btn_cancel.setText(ApaManager.getInstance().getMetadata().getString("alert_privacy_cancel"));
		btn_confirm.setText(ApaManager.getInstance().getMetadata().getString("alert_privacy_continue"));
		
		this.activity = activity;
		this.isPublic = isPublic;
		
		// Runs after the fields are assigned, because both listeners read activity and isPublic.
		findAndInitViews();
		
	}
	
	private void findAndInitViews() {
		final TextView descriptionPopUp = (TextView) findViewById(R.id.textDescrption);
		
		if (isPublic) {
			descriptionPopUp.setText(ApaManager.getInstance().getMetadata().getString("alert_privacy_content_to_private"));
			
		} else {
			descriptionPopUp.setText(ApaManager.getInstance().getMetadata().getString("alert_privacy_content_to_public"));
			
		}
		
		final DialogPrivacyPopUp up = this;
		Button btn_cancel = (Button)findViewById(R.id.btn_alert_cancel);
		Button btn_confirm = (Button)findViewById(R.id.btn_alert_confirm);

		// Runs once per click of the cancel button.
		btn_cancel.setOnClickListener(view -> {
			up.dismiss();
			// Cancelling a change to public sends the user back to home
			if(!isPublic){
				((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.HOME);
			}
		});

		btn_confirm.setOnClickListener(v -> {
			// Carries the requested new state, so a public profile (isPublic true) posts false.
			ChangeVisibility changeEvent = new ChangeVisibility(!isPublic);
			BusProvider.getInstance().post(changeEvent);
			up.dismiss();
		});
	}
}
