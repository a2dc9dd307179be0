/*
 * Asks the API which store applies to this app. It builds the getStore URL from the API host, app
 * id, app version and a tagOnly flag, and passes the raw string response or the failure to the
 * caller's listeners through the inherited request helper. The remaining overrides are empty or
 * return null.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class ControllerStoreCountry extends ControllerCommon {

	public static final String TAG = "ControllerStoreCountry";

	public ControllerStoreCountry(Context context) {
		super(context);
	}

	public void callStoreCountryService(RequestTask.OnRequestListenerSuccess<String> onSuccess,
										RequestTask.OnRequestListenerFailed<Throwable> onFailed) {
		StringBuilder builder = new StringBuilder(Request_URLs.getUrlHostApi());
		builder.append("store/getStore");
		builder.append("/appId/" + Request_URLs.APP_ID);
		builder.append("/appVersion/" + Request_URLs.APP_VERSION);
		builder.append("/tagOnly/");
		// tagOnly is 1 for the European flavor and 0 otherwise, so the URL ends in /tagOnly/1 or
		// /tagOnly/0.
		if(Util.isEuropeanFlavor()){
			builder.append("1");
		}else {
			builder.append("0");
		}
		// The null argument means no parameter map is sent. The outcome goes only to the caller's
		// listeners, and this controller keeps nothing from it.
		request(c, builder.toString(), null, onSuccess, onFailed);
	}

	@Override
	public void setActions() {
	}

	@Override
	protected void treatError(ViewCommon view, View sender, String error,
							  int type) {
	}

	@Override
	public String getUrlRequest(ViewCommon view, int type) {

		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int type) {

		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int type, int subType, int idLog) {

		return null;
	}
}
