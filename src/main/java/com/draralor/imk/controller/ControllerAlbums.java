/*
 * Loads album lists, album details and album tracks for the views, reads downloaded-track data
 * from the local database, and keeps an album's offline copy in step with the server. Network
 * loads go through loadContent with request types 14, 17 and 18. In offline mode, tracks come from
 * the database and go to setContent directly. For request type 8900, setContent wraps the result
 * and the album_id from parentInfo in a SincroAlbum and posts it on the event bus. onEvent then
 * downloads missing tracks and deletes tracks the server no longer lists, but only while this
 * instance is registered with the bus.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ControllerAlbums extends ControllerCommon {

	public ControllerAlbums(Context c, ViewCommon view) {
		super(c, view);
	}

	public ControllerAlbums(Context c) {
		super(c);
	}

	public void loadAlbumsTop(String category,View viewLoader) {
		String url = Request_URLs.REQUEST_URL_LIST_NEW_ALBUMS_BY_CATEGORY(getCountryCode(), category);
		loadContent(view, null, url, 14, viewLoader, true, null, null, null);
	}
	
    /**
     * Does nothing for a null albumId. Offline, the album's downloaded tracks become the single
     * inner list of the result and are shown as type 18 with parentInfo, so the view gets the same
     * nested shape a network response gives.
     */
    public void loadMusics(String albumId, HashMap<String, String> parentInfo,View viewLoader) {
        if(albumId != null) {
            String url = Request_URLs.REQUEST_URL_ALBUM_TRACKS(getCountryCode(), albumId, getToken());
            if(view.isOffline()){
                DataHelper instance = DataHelper.getInstance();
                ArrayList<HashMap<String, String>> values = instance.dtSelectDefault(mQuery.QR_SELECT_DOWNLOADED_MUSICS_BY_ALBUM(albumId),false);
                ArrayList<ArrayList<HashMap<String, String>>> v = new ArrayList<ArrayList<HashMap<String, String>>>();
                v.add(values);
                setContent(view,v,18,null,null,parentInfo);
            } else {
                loadContent(view, null, url, 18, null,
                        true, parentInfo, viewLoader, null);
            }
        }
    }

    /**
     * Counts the album's downloaded tracks by the number of rows the query returns.
     */
    public int dbGetNumDownloadedMusicsByAlbum(String albumId){
        DataHelper instance = DataHelper.getInstance();
        final ArrayList<HashMap<String, String>> valuesDownloaded = instance.dtSelectDefault(mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(albumId),false);
        return valuesDownloaded.size();
    }

    /**
     * obtiene lista de canciones por albumId
     * @param albumId identificador del album
     * @return ArrayList<String> lista de identificadores de canción
     */
    public ArrayList<String> dbGetMusicsByAlbum(String albumId){
        DataHelper instance = DataHelper.getInstance();
        final ArrayList<HashMap<String, String>> valuesDownloaded = instance.dtSelectDefault(mQuery.QR_SELECT_MUSICS_ID_BY_ALBUM(albumId),false);
        ArrayList<String> list_musicId = new ArrayList<>();
        // Collects the music_id column of each row in query order; a row without that column adds
        // null.
        for(HashMap<String,String> valuesDownload:valuesDownloaded){
            list_musicId.add(valuesDownload.get("music_id"));
        }
        return list_musicId;
    }


    public void loadAlbumDetail(String albumId) {
		String url = Request_URLs.REQUEST_URL_ALBUM_DETAIL(getCountryCode(), albumId, getToken());
		loadContent(view, null, url, 17, null, true, null, null, null);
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

	/**
	 * Only a type-17 (album detail) CONTENT_UNAVAILABLE error, matched ignoring case, is passed to
	 * the view; every other error is dropped.
	 */
	@Override
	protected void treatError(ViewCommon view, View viewLoader, String error, int request_type) {
		if(request_type == 17 && error.equalsIgnoreCase("CONTENT_UNAVAILABLE")){
			view.setErrorInView(null, request_type, "");
		}
	}

	@Override
	public String getUrlRequest(ViewCommon views,int request_id) {
		return null; 
	}
	
	/**
	 * Routes results by type. Type 8900 goes to the bus for offline syncing, with album_id read
	 * from parentInfo, which stays null when parentInfo is null or empty. Every other type goes to
	 * the base class.
	 */
	@Override
	public void setContent(ViewCommon views, ArrayList<ArrayList<HashMap<String, String>>> value,
                           int request_type, View lista, String termino, HashMap<String, String> parentInfo) {
		String albumId = null;
		if(parentInfo != null && parentInfo.size() > 0) {
			albumId = parentInfo.get("album_id");
		}
		if(request_type==8900){
			ControllerAlbums.SincroAlbum sincroAlbum = new ControllerAlbums.SincroAlbum(value,albumId);
			BusProvider.getInstance().post(sincroAlbum);
		}else{
			super.setContent(views,value,request_type,lista,termino,parentInfo);
		}
	}

	/**
	 * Event that carries a server track list and its album id from setContent to onEvent.
	 */
	class SincroAlbum{
		public ArrayList<ArrayList<HashMap<String, String>>> values;
		public String albumId;
		public SincroAlbum(ArrayList<ArrayList<HashMap<String, String>>> values , String albumId ){
			this.values=values;
			this.albumId=albumId;
		}

	}

	/**
	 * Runs on a bus background thread. For each inner list, it first downloads every element whose
	 * phonogramId is not yet stored for the album. It then reads the album's downloaded tracks and
	 * deletes each one whose music_id matches no phonogramId in that list. Example: server list
	 * [a, b] and stored [b, c] means a is downloaded, c is deleted and b is kept. Any exception is
	 * logged and ends the rest of the sync.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEvent(SincroAlbum sincro){
		GeneralLog.d("DEBUG","ControllerAlbum.REQUEST_ID_ALBUM_TRACKS");
		try {
			if(sincro.values!=null) {

				DataHelper dh = DataHelper.getInstance();
				for(int p=0;p<sincro.values.size();p++){
					ArrayList<HashMap<String, String>> list = sincro.values.get(p);
					// Descarga las canciones del album que aun no estan guardadas
					for(int l=0;l<list.size();l++){
						HashMap<String, String> element=list.get(l);
						String id = element.get("phonogramId");
						boolean exist = dh.albumElementAlreadyExist(sincro.albumId,id);
						if(!exist){
							PlayerSwitcher.getInstance().downloadAlbumMusic(element,PlayerSwitcher.ADD_TYPE_UNKNOWN,"");
						}
					}
					// Borra las canciones descargadas que ya no forman parte del album
					ArrayList<HashMap<String, String>> elemntsElmntsOfflineMode = dh.dtSelectAlbumMusic(mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(sincro.albumId));
					Iterator iteratorOfrlineMode = elemntsElmntsOfflineMode.iterator();
					while (iteratorOfrlineMode.hasNext()){
						HashMap<String, String> item = (HashMap<String, String>)iteratorOfrlineMode.next();
						String idOffline = item.get("music_id");
						boolean aux=false;
						for(int l=0;l<list.size();l++){
							HashMap<String, String> element=list.get(l);
							String id = element.get("phonogramId");
							if(idOffline.equals(id)){
								aux=true;
							}
						}
						if(!aux){
							PlayerSwitcher.getInstance().deleteAlbumMusic(sincro.albumId,idOffline);
						}
					}
				}
			}
		} catch (Exception ex) {
			GeneralLog.e(ex);
		}
	}

}
