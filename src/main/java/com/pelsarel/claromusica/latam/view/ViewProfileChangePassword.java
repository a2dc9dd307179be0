/*
 * Shows a password-change form with an email spinner filled from the controller's stored emails on
 * the first request. Each server reply is turned into a localized toast: the "message" key is
 * tried first, then "response", and the text found is looked up as a string resource name. The
 * screen closes only when that lookup yields text.
 */
package com.pelsarel.claromusica.latam.view;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerProfileChangePassword;
import com.draralor.imk.services.JSON;
import com.pelsarel.claromusica.latam.services.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewProfileChangePassword extends ViewCommon {

	@Override
	protected Class getClassType() {
		return ViewProfileChangePassword.class;
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.change_password);
	}
	
	@Override
	public int getMenuContentID() {
		return 0;
	}
	
	@Override
	public int getMenuID() {
		return 0;
	}
	
	@Override
	public int getSecondaryMenuID() {
		return 0;
	}
	
	@Override
	public int getMenuItemPosition() {
		return 0;
	}
	
	@Override
	public void setFirstRequest() {
		setEmails(controller.loadEmails());
	}
    
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values,
			int idView, View layoutView) {
		if(values != null){
			String message = JSON.getValueByKey(values, "message");
			if(message == null){
				// Fallback used when the reply has no "message" key.
				message = JSON.getValueByKey(values, "response");
			}
			String msg = Util.getStringResourceByName(this, message);
			// An unknown or absent resource name keeps the form open so the user can retry.
			if(msg != null){
				openToastDebug(this, msg, Toast.LENGTH_SHORT);
				this.finish();
			}
		}
	}
	
	@Override
	public ControllerCommon getController() {
		return new ControllerProfileChangePassword(this);
	}
	
	/**
	 * A null list leaves the spinner untouched; otherwise each address becomes one dropdown line.
	 */
	public void setEmails(ArrayList<String> emails){
		if(emails != null){
			Spinner spinner = (Spinner)findViewById(R.id.spn_emails);
			if(spinner != null){
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, emails);
				spinner.setAdapter(spinnerArrayAdapter);
			}
		}
	}

	@Override
	public void load(View layoutView, int idView) {
		
	}
	
}
