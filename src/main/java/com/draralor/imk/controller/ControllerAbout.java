/*
 * Controller for the about screen. It adds no actions, request parameters or error handling of its
 * own, and only supplies a request URL built from the country code.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

/**
 * Controlador para la vista de acerca
 */
public class ControllerAbout extends ControllerCommon {

	public ControllerAbout(Context c, ViewCommon view) {
		super(c, view);
	}

	@Override
	public void setActions() {
	}

    @Override
    public HashMap<String, String> getParameters(int idRequest) {
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int idRequest, int ld, int idCollectionPartner) {
        return null;
    }

	@Override
	protected void treatError(ViewCommon view, View viewLoader, String error, int request_type) {
		
	}

	/**
	 * Ignores both arguments and builds the top-genres URL for the current country, passing true
	 * as the flag.
	 */
	@Override
	public String getUrlRequest(ViewCommon views, int request_type) {
		String country_code = getCountryCode();
		return Request_URLs.REQUEST_URL_TOP_GENRES(country_code,true);
	}

}
