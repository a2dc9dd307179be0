/*
 * Serves the user's downloaded albums, artists and music from the local database. loadContent
 * intercepts ids 53, 54 and 55 and routes them to list methods that query DataHelper. Those
 * methods wrap the rows as a one-element list of lists and pass them straight to setContent with
 * the same id, while other ids take the inherited path. setContent shows one debug toast from the
 * reply, and treatError shows a localized message.
 */
package com.pelsarel.claromusica.latam.controller;

import android.view.View;
import android.widget.Toast;

import com.draralor.imk.services.JSON;
import com.pelsarel.claromusica.latam.services.Util;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class ControllerMeusDownloads extends ControllerCommon{

	public ControllerMeusDownloads(ViewCommon _view) {
		super(_view);
	}

	/**
	 * No id has a URL, since the download lists are read locally.
	 */
	public String getUrlRequest(ViewCommon _view, int idRequest) {
		return null;
	}
	public  void setActions(){
		
	}
	
	public  HashMap<String, String> getParameters( int idRequest){
		return null;
	}
	
	@Override
	public void setContent(ViewCommon _view, ArrayList<ArrayList<HashMap<String, String>>> values, int idRequest, View layoutView, String urlRequest, HashMap<String, String> menuValues){
		super.setContent(_view, values, idRequest, layoutView, urlRequest, menuValues);
		
		// Only one toast: success wins over favorite, and favorite over fail.
		String Rsuccess = JSON.getValueByKey(values, "success");
		
		if(Rsuccess!=null){
			_view.openToastDebug(_view, Rsuccess, Toast.LENGTH_SHORT);			
		}else{			
				String Rfavorite = JSON.getValueByKey(values, "favorite");
				if(Rfavorite!=null){
					_view.openToastDebug(_view, Rfavorite, Toast.LENGTH_SHORT);					
				}else{					
						String Rfail = JSON.getValueByKey(values, "fail");
						if(Rfail!=null){
							_view.openToastDebug(_view, Rfail, Toast.LENGTH_SHORT);
						}
					
				}
		}
	}
	
	 protected void treatError(ViewCommon _view, String serviceStatus, int idRequest) {
		 if(serviceStatus!=null){
			 // The status is upper-cased before lookup, and nothing is shown when no string
			 // resource matches.
			 String str = Util.getStringResourceByName(_view, serviceStatus.toUpperCase());
			 if(str!=null)
				 _view.openToastDebug(_view, str, Toast.LENGTH_SHORT);	
		 }
	 }
	
	@Override
	public void loadContent(ViewCommon _view, HashMap<String, String> parameters, String urlRequest, int idRequest, View layoutView, boolean openLoading, HashMap<String, String> menuValues, View vAguarde , View vError){
	
		// Downloaded lists come from the local database instead of the network
		switch (idRequest) {
		// For these ids the parameters, URL, menu values and both extra views are dropped; only
		// layoutView reaches the list method.
		case 53:
			listMeusDownloadsAlbum(layoutView);
			break;
		case 54:
			listMeusDownloadsArtist(layoutView);
			break;
		case 55:
			listMeusDownloadsMusic(layoutView);
			break;
	
		default:
			super.loadContent(_view, parameters, urlRequest, idRequest, layoutView, openLoading,menuValues, vAguarde, vError);
			break;
		}	
		
		
	}

	
	//===================================================================================================================================================
	//MEUS DOWNLOADS
	//===================================================================================================================================================		
	public void listMeusDownloadsAlbum(View layoutView){		
		// The DataHelper instance is obtained through the controller's view field, not a passed-in
		// view.
		DataHelper dt =  DataHelper.getInstance(view);
		ArrayList<HashMap<String, String>> vs = dt.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_ALBUMS(),false);
		ArrayList<ArrayList<HashMap<String, String>>> values = new ArrayList<ArrayList<HashMap<String, String>>>();
		// When the query yields null, setContent is still called, with an empty outer list.
		if(vs!=null){
			values.add(vs);			
		}
		// urlRequest and menuValues are null because no network request was made.
		setContent(view, values, 53, layoutView, null, null);
	}

	public void listMeusDownloadsArtist(View layoutView){		
		DataHelper dt =  DataHelper.getInstance(view);
		ArrayList<HashMap<String, String>> vs = dt.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_ARTISTS(),false);		
		
		ArrayList<ArrayList<HashMap<String, String>>> values = new ArrayList<ArrayList<HashMap<String, String>>>();
		if(vs!=null){
			values.add(vs);			
		}
		setContent(view, values, 54, layoutView, null, null);
	}

	public void listMeusDownloadsMusic(View layoutView){
		// Rows come from getMusics, so the offline or online query choice applies here too.
		ArrayList<HashMap<String, String>> vs =  getMusics();		
		ArrayList<ArrayList<HashMap<String, String>>> values = new ArrayList<ArrayList<HashMap<String, String>>>();
		if(vs!=null){
			values.add(vs);			
		}
		setContent(view, values, 55, layoutView, null, null);
	}
	

	public ArrayList<HashMap<String, String>> getMusics(){

		// With no view there is no DataHelper context, so null is returned and
		// listMeusDownloadsMusic passes an empty list.
		if(view==null){
			return null;
		}
		
		DataHelper dt =  DataHelper.getInstance(view);
		ArrayList<HashMap<String, String>> vs;
		// Offline mode uses the separate QR_SELECT_DOWNLOAD_MUSICS_OFF query.
		if (view.isOffline()){
			vs = dt.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_MUSICS_OFF(),false);
		}else {
			vs = dt.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_MUSICS(),false);			
		}
		return vs;
	}

	/**
	 * Runs the same query as listMeusDownloadsAlbum but returns the raw rows without wrapping them
	 * or calling setContent.
	 */
	public ArrayList<HashMap<String, String>> getAlbuns(){
		if(view==null){
			return null;
		}
		DataHelper dt =  DataHelper.getInstance(view);
		ArrayList<HashMap<String, String>> vs = dt.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_ALBUMS(),false);
		new ArrayList<HashMap<String,String>>();
		return vs;
	}
	
}
