/*
 * Serves the home screen's requests. URL resolution covers three ids: the genre list (11,
 * delegated to a ControllerGenres bound to the same view), album tops (801) and playlist tops
 * (802). The tops use the genreAlias the ViewHome holds at call time. Category tops are loaded
 * through the same helper, and errors are ignored.
 */
package com.pelsarel.claromusica.latam.controller;

import android.view.View;

import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.pelsarel.claromusica.latam.view.ViewHome;

import java.util.HashMap;

public class ControllerHome extends ControllerCommon {
	/**
	 * Built in the constructor with the same view, and shared by id 11 resolution and
	 * loadGenresTop.
	 */
	private ControllerGenres controllerGenres;
	public ControllerHome(ViewCommon _view) {
		super(_view);
		controllerGenres = new ControllerGenres(_view);
	}

	public String getUrlRequest(ViewCommon _view, int idRequest) {
		return getUrlRequest(_view, idRequest, 0, 15);
	}
	
	public  String getUrlRequest(ViewCommon _view, int idRequest, int pageLimit, int pageQtd){
		String urlRequest=null;			
		switch (idRequest) {
			case 11:
				urlRequest = controllerGenres.getUrlRequest(_view, idRequest);
				break;
			case 801:
				// Ids 801 and 802 require the view to be a ViewHome, and genreAlias is read when
				// the URL is built, so it must already be set; album tops carry the token,
				// playlist tops do not.
				ViewHome vHome = (ViewHome) _view;
				urlRequest = Request_URLs.REQUEST_URL_LIST_TOPS_ALBUNS_BY_CATEGORY(getCountryCode(),  vHome.genreAlias, getToken(), pageLimit, pageQtd);
				break;
			case 802:
				ViewHome vHome2 = (ViewHome) _view;
				urlRequest = Request_URLs.REQUEST_URL_LIST_TOPS_PLAYLISTS_BY_CATEGORY(getCountryCode(),  vHome2.genreAlias, pageLimit, pageQtd);
				break;
		}
		// Ids other than 11, 801 and 802 return null.
		return urlRequest;
	}
	
	
	public  void setActions(){
		
	}
	
	public  HashMap<String, String> getParameters( int idRequest){
		return null;
	}

	@Override
	protected void treatError(ViewCommon _view, String serviceStatus, int idRequest) {}
	
	//===================================================================================================================================================
	//TOPS
	//===================================================================================================================================================
	public void loadGenresTop(String category, View layoutView, View vAguarde){
		controllerGenres.loadGenresTop(category, layoutView,vAguarde);
	}
	

}
