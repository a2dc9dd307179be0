/*
 * Loads genre data. getUrlRequest returns the country's top-genres URL whatever the id, and
 * loadGenresTop requests the home tops for one category under request id 12. Errors are ignored
 * because treatError is empty.
 */
package com.pelsarel.claromusica.latam.controller;

import android.view.View;

import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.HashMap;

public class ControllerGenres extends ControllerCommon {
	
	public ControllerGenres(ViewCommon _view) {
		super(_view);
	}

	public String getUrlRequest(ViewCommon _view, int idRequest) {
		String urlRequest=null;
		// idRequest plays no part here, so every id yields the same URL.
		urlRequest = Request_URLs.REQUEST_URL_TOP_GENRES(getCountryCode(), false);
		return urlRequest;
	}

	public void setActions(){

	}

	public HashMap<String, String> getParameters( int idRequest){
		return null;
	}

	@Override
	protected void treatError(ViewCommon _view, String serviceStatus, int idRequest) {
	 }

	//===================================================================================================================================================
	//TOPS
	//===================================================================================================================================================
	public void loadGenresTop(String category, View layoutView, View vAguarde){
		// The category string goes into the URL as given, with no token.
		String urlRequest = Request_URLs.REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(getCountryCode(),category);
		loadContent(view, null, urlRequest, 12, layoutView, true, null, vAguarde, null);
	}
	

}
