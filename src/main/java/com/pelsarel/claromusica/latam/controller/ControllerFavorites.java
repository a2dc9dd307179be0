/*
 * Sends favorites requests for albums, artists and phonograms and handles their replies. Each add,
 * toggle, delete and list method builds a URL from the country code and token, and sometimes a
 * parameter map. It passes them to the inherited loadContent with a numeric request id, and
 * getUrlRequest maps the list ids 31 to 33 back to paged URLs. setContent updates the favorite
 * icon and label in the given layout and shows one debug toast for the reply. treatError shows a
 * localized message and forwards the status to the view, which must be a ViewFavorites.
 */
package com.pelsarel.claromusica.latam.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.helpers.CacheHelper;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.services.Util;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.pelsarel.claromusica.latam.view.ViewFavorites;

import java.util.ArrayList;
import java.util.HashMap;

public class ControllerFavorites extends ControllerCommon{
	
	public ControllerFavorites(ViewCommon _view) {
		super(_view);
	}

	/**
	 * The defaults pageLimit 0 and pageQtd 15 are the same arguments the list and toggle methods
	 * use, so a URL built here matches the cache key that the toggles remove.
	 */
	public String getUrlRequest(ViewCommon _view, int idRequest) {
		return getUrlRequest(_view, idRequest, 0, 15);
	}
	
	public  String getUrlRequest(ViewCommon _view, int idRequest, int pageLimit, int pageQtd){
		String urlRequest=null;	
		
		// Only ids 31, 32 and 33 (album, artist and phonogram lists) produce a URL; any other id
		// returns null.
		switch (idRequest) {
			case 31:
			urlRequest = Request_URLs.REQUEST_URL_LIST_FAVORITE_ALBUM( getCountryCode(), getToken(),  pageLimit,  pageQtd);
			break;
			case 32:
			urlRequest = Request_URLs.REQUEST_URL_LIST_FAVORITE_ARTIST(getCountryCode(), getToken(), pageLimit,  pageQtd);
			break;
			case 33:
			urlRequest = Request_URLs.REQUEST_URL_LIST_FAVORITE_PHONOGRAM(getCountryCode(), getToken(), pageLimit,  pageQtd);
			break;

		}
		return urlRequest;
	}

	public  void setActions(){
		
	}
	
	/**
	 * Returns null for every id; the parameters for these requests are built inside each add,
	 * toggle and delete method instead.
	 */
	public  HashMap<String, String> getParameters( int idRequest){
		return null;
	}
	
	
	
	@Override
	public void setContent(ViewCommon _view, ArrayList<ArrayList<HashMap<String, String>>> values, int idRequest, View layoutView, String urlRequest, HashMap<String, String> menuValues){
		// The inherited handling runs first, then the favorites-specific icon, label and toast
		// updates.
		super.setContent(_view, values, idRequest, layoutView, urlRequest, menuValues);
		// The value "favorite" shows the enabled icon with the unmark text, and "unfavorite" shows
		// the outline icon with the mark text; any other value leaves both views unchanged,
		// case-insensitively.
		String favorite = JSON.getValueByKey(values, "favorite");
		if(favorite!=null && layoutView!=null){
			ImageView imgFav = (ImageView) layoutView.findViewById(R.id.img_alert_fav);
			TextView txtFav = (TextView) layoutView.findViewById(R.id.txt_alert_fav);
			// Layouts lacking either view skip the icon update, but updateDownloads still runs
			// whenever favorite and layoutView are both non-null.
			if(imgFav!=null && txtFav!=null){
				if(favorite.equalsIgnoreCase("favorite")){
					imgFav.setImageResource(R.drawable.sel_bt_favoritos_enable);
					txtFav.setText(R.string.title_alert_favoritos_desmarcar);
				}
				else if(favorite.equalsIgnoreCase("unfavorite")){
					imgFav.setImageResource(R.drawable.sel_bt_favoritos_outline);
					txtFav.setText(R.string.title_alert_favoritos);
				}
			}
			_view.updateDownloads();	
			
		}
		
		// At most one toast is shown, with success taking precedence over favorite and favorite
		// over fail; for example, a reply holding both success and favorite shows only the success
		// text.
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
	
	 /**
	  * The status is upper-cased before the resource lookup, so "abc" looks up "ABC"; no toast is
	  * shown when no resource matches.
	  */
	 protected void treatError(ViewCommon _view, String serviceStatus, int idRequest) {
		 if(serviceStatus!=null){
			 String str = Util.getStringResourceByName(_view, serviceStatus.toUpperCase());
			 if(str!=null)
				 _view.openToastDebug(_view, str, Toast.LENGTH_SHORT);	
			 // The cast requires the view to be a ViewFavorites; any other view type throws
			 // ClassCastException here whenever the status is non-null.
			 ViewFavorites vFav = (ViewFavorites)_view;
			 vFav.treatError(serviceStatus,idRequest);
		 }
	 }
	
	//===================================================================================================================================================
	//FAVORITES
	//===================================================================================================================================================
	public void addFavoriteAlbum(String idAlbum, View layoutView, View vAguarde){
		// The album id travels as the "id" parameter while the token is in the URL; request id 25
		// tags the reply.
		String urlRequest = Request_URLs.REQUEST_URL_ADD_FAVORITE_ALBUM(getCountryCode(), getToken());
		HashMap<String, String> pars = new HashMap<String, String>();
		pars.put("id", idAlbum);			
		loadContent(view, pars, urlRequest, 25, layoutView, true, null, vAguarde, null);
	}

	public void toggleFavoriteAlbum(String idAlbum, View layoutView, View vAguarde){
		// Like the artist and phonogram toggles, the album toggle sends the token in the body as
		// token_wap.
		String urlRequest = Request_URLs.REQUEST_URL_TOGGLE_FAVORITE_ALBUM(getCountryCode());
		HashMap<String, String> pars = new HashMap<String, String>();
		pars.put("albumId", idAlbum);
		pars.put("token_wap", getToken());
		// The toggle ids 9025, 9026 and 9027 parallel the add ids 25, 26 and 27.
		loadContent(view, pars, urlRequest,9025, layoutView, true, null, vAguarde, null);
		// Removes the cached first page (0, 15) of the album list, so a later list request built
		// with the same URL finds no old entry.
		CacheHelper.removeValueCache(view, Request_URLs.REQUEST_URL_LIST_FAVORITE_ALBUM( getCountryCode(), getToken(),  0,  15));
	}

	public void addFavoriteArtist(String idArtist, View layoutView, View vAguarde){
		String urlRequest = Request_URLs.REQUEST_URL_ADD_FAVORITE_ARTIST(getCountryCode(), getToken());
		HashMap<String, String> pars = new HashMap<String, String>();
		pars.put("id", idArtist);			
		loadContent(view, pars, urlRequest, 26, layoutView, true, null, vAguarde, null);
	}

	public void toggleFavoriteArtist(String idArtist, View layoutView, View vAguarde){
		String urlRequest = Request_URLs.REQUEST_URL_TOGGLE_FAVORITE_ARTIST(getCountryCode());
		HashMap<String, String> pars = new HashMap<String, String>();
		pars.put("artistId", idArtist);			
		pars.put("token_wap", getToken());
		loadContent(view, pars, urlRequest, 9026, layoutView, true, null, vAguarde, null);
		// Drops the artist list's first-page cache entry, keyed by the same URL that
		// listFavoriteArtist builds.
		CacheHelper.removeValueCache(view, Request_URLs.REQUEST_URL_LIST_FAVORITE_ARTIST( getCountryCode(), getToken(),  0,  15));
	}

	public void addFavoritePhonogram(String idMusic, View layoutView, View vAguarde){
		// The phonogram id goes into the URL itself, and no parameter map is sent.
		String urlRequest = Request_URLs.REQUEST_URL_ADD_FAVORITE_PHONOGRAM(getCountryCode(), idMusic, getToken());		
		loadContent(view, null, urlRequest, 27, layoutView, true, null, vAguarde, null);
	}

	public void toggleFavoritePhonogram(String idMusic, View layoutView, View vAguarde){
		String urlRequest = Request_URLs.REQUEST_URL_TOGGLE_FAVORITE_PHONOGRAM(getCountryCode());
		HashMap<String, String> pars = new HashMap<String, String>();
		pars.put("phonogramId", idMusic);			
		pars.put("token_wap", getToken());
		loadContent(view, pars, urlRequest, 9027, layoutView, true, null, vAguarde, null);
		// Drops the phonogram list's first-page cache entry, matching the URL that
		// listFavoriteMusic builds.
		CacheHelper.removeValueCache(view, Request_URLs.REQUEST_URL_LIST_FAVORITE_PHONOGRAM( getCountryCode(), getToken(),  0,  15));		
	}

	public void deleteFavoriteAlbum(String idAlbum, View layoutView, View vAguarde){
		String urlRequest = Request_URLs.REQUEST_URL_DELETE_FAVORITE_ALBUM(getCountryCode(), getToken());
		HashMap<String, String> pars = new HashMap<String, String>();
		pars.put("id", idAlbum);			
		loadContent(view, pars, urlRequest, 28, layoutView, true, null, vAguarde, null);
	}

	public void deleteFavoriteArtist(String idArtist, View layoutView, View vAguarde){
		// Unlike the album delete, the artist id is placed both in the URL and in the "id"
		// parameter.
		String urlRequest = Request_URLs.REQUEST_URL_DELETE_FAVORITE_ARTIST(getCountryCode(), idArtist ,getToken());
		HashMap<String, String> pars = new HashMap<String, String>();
		pars.put("id", idArtist);			
		loadContent(view, pars, urlRequest, 29, layoutView, true, null, vAguarde, null);
	}

	public void deleteFavoritePhonogram(String idMusic, View layoutView, View vAguarde){
		String urlRequest = Request_URLs.REQUEST_URL_DELETE_FAVORITE_PHONOGRAM(getCountryCode(), idMusic ,getToken());		
		// Like the add, the phonogram delete carries the id only in the URL.
		loadContent(view, null, urlRequest, 30, layoutView, true, null, vAguarde, null);
	}

	public void listFavoriteAlbum(View layoutView){
		String urlRequest = Request_URLs.REQUEST_URL_LIST_FAVORITE_ALBUM( getCountryCode(), getToken(),  0,  15);
		// The list methods pass no vAguarde view and use ids 31 to 33, the same cases that
		// getUrlRequest resolves for paging.
		loadContent(view, null, urlRequest, 31, layoutView, true, null, null, null);
	}

	public void listFavoriteArtist(View layoutView){
		String urlRequest = Request_URLs.REQUEST_URL_LIST_FAVORITE_ARTIST( getCountryCode(), getToken(),  0,  15);
		loadContent(view, null, urlRequest, 32, layoutView, true, null, null, null);
	}	

	public void listFavoriteMusic(View layoutView){
		String urlRequest = Request_URLs.REQUEST_URL_LIST_FAVORITE_PHONOGRAM( getCountryCode(), getToken(),  0,  15);
		loadContent(view, null, urlRequest, 33, layoutView, true, null, null, null);
	}

}
