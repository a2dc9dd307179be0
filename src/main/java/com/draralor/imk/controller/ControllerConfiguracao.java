/*
 * Supplies a ControllerCommon subclass whose hooks all do nothing. setActions and treatError are
 * empty, getUrlRequest yields an empty string, and both getParameters overloads yield null.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class ControllerConfiguracao extends ControllerCommon {
	
	public ControllerConfiguracao(Context c, ViewCommon view) {
		super(c, view);
	}

	@Override
	public void setActions() {
		
	}

	@Override
	public String getUrlRequest(ViewCommon viewCommon, int requestCode) {
		// This is an empty string, whereas the other controllers return null from getUrlRequest.
		return "";
	}

	@Override
	public HashMap<String, String> getParameters(int requestCode) {
		
		return null;
	}
	
	@Override
	public HashMap<String, String> getParameters(int requestCode, int currentPosition, int limit) {
		
		return null;
	}

	@Override
	protected void treatError(ViewCommon view, View source, String msgError, int requestCode) {
		
	}
}
