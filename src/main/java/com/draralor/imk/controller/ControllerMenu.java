/*
 * Request controller whose one real behaviour is mapping request id 15, the news request, to a URL
 * built from the current country code; its error, action and parameter hooks do nothing or return
 * null.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class ControllerMenu extends ControllerCommon {
	
	public ControllerMenu(Context c) {
		super(c);
	}

	@Override
	protected void treatError(ViewCommon v, View root, String error, int idRequest) {
		
	}

	@Override
	public void setActions() {
		
	}

	@Override
	public HashMap<String, String> getParameters (int idRequest) {
		return null;
	}
	
	@Override
	public HashMap<String, String> getParameters (int idRequest, int pageStart, int pageSize) {
		return null;
	}

	@Override
	public String getUrlRequest(ViewCommon v, int idRequest) {
		String url = null;
		// Any id other than 15 yields a null URL.
		switch (idRequest) {
			// news request
			case 15:
				url = Request_URLs.REQUEST_URL_NEWS(getCountryCode());
				break;

			default:
				break;
		}
		
		return url;
	}
}
