/*
 * Controller whose request URL is the top-genres endpoint for the current country, whatever view
 * or request id is passed; it sends no parameters, and its action and error hooks do nothing.
 */
package com.pelsarel.claromusica.latam.controller;

import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.HashMap;

public class ControllerAbout extends ControllerCommon {


	public ControllerAbout(ViewCommon view) {
		super(view);
	}

	@Override
	public String getUrlRequest(ViewCommon view, int rid) {
        return Request_URLs.REQUEST_URL_TOP_GENRES(getCountryCode(), false);
	}

	@Override
	public HashMap<String, String> getParameters(int rid) {
		return null;
	}

	@Override
	public void setActions() {

	}

	@Override
	protected void treatError(ViewCommon view, String response, int rid) {

	}

}
