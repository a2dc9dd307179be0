/*
 * Supplies the news request URL to the shared ControllerCommon request flow. Every other hook is
 * left empty or returns null.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class ControllerNews extends ControllerCommon {


	public ControllerNews(Context context, ViewCommon view) {
		super(context, view);

	}

	@Override
	protected void treatError(ViewCommon context, View view, String response, int idAction) {
		
	}
	@Override
	public HashMap<String, String> getParameters(int id) {
		return null;
	}
	
	@Override
	public HashMap<String, String> getParameters(int type, int page, int typemusic) {
		return null;
	}

	@Override
	public String getUrlRequest(ViewCommon context, int idAction) {
		// Only action 15 maps to a URL, built from the current country code. Any other idAction
		// falls out of the switch and returns null.
		switch( idAction ){

			// News request
			case 15:
				return Request_URLs.REQUEST_URL_NEWS(getCountryCode());

		}

        return null;
	}

	 @Override
	public void setActions() {
		
	}

		

}
