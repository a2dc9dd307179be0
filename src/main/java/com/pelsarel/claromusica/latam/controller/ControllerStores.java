package com.pelsarel.claromusica.latam.controller;

import android.view.View;

import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.HashMap;

/**
 * The store list (request 0) and a store's terms of use (request 1), the ids the store and login
 * screens read in setContent.
 */
public class ControllerStores extends ControllerCommon {

	public ControllerStores(ViewCommon view) {
		super(view);
	}

	public void loadStores(View vAguarde) {
		loadContent(view, null, getUrlRequest(view, 0), 0, null, true, null, vAguarde, null);
	}

	public void loadTerms(String isoCountryCode) {
		loadContent(view, null, Request_URLs.REQUEST_URL_TERMS(isoCountryCode), 1, null, true, null, null, null);
	}

	@Override
	public String getUrlRequest(ViewCommon view, int id) {
		return id == 0 ? Request_URLs.REQUEST_URL_STORE(getCountryCode()) : null;
	}

	@Override
	public HashMap<String, String> getParameters(int id) {
		return null;
	}

	@Override
	public void setActions() {

	}

	@Override
	protected void treatError(ViewCommon view, String error, int typeRequest) {

	}
}
