/*
 * Asks the server for share content for one item, such as an album, artist, playlist, song, DJ,
 * event, radio station or user profile, on a named social network. Every load method first shows
 * the loading indicator and puts the item id and network name into a parameter map. It then builds
 * the share URL from the store country code, the id and the network, and hands URL and parameters
 * to the inherited loadContent with its own fixed type code. The abstract hooks for URL,
 * parameters, actions and errors are left empty or return null, since the load methods pass URL
 * and parameters directly.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;

public class ControllerShare extends ControllerCommon {

	public ControllerShare(Context c, ViewCommon view) {
		super(c, view);
	}
	
	/**
	 * The view argument is the widget that started the share and is only passed through to
	 * loadContent. this.view is the controller's screen, which shows the loading state.
	 */
	public void loadShareAlbum(View view, String albumId, String socialName){
		this.view.showLoading();
	
		HashMap<String, String> parameters = new HashMap<String, String>();
		// The same id and network name go both into the parameter map and into the URL.
		parameters.put("id", albumId);
		parameters.put("socialNetwork", socialName);
		String url = Request_URLs.REQUEST_URL_SHARE_ALBUM(getCountryCode(), albumId, socialName);
		// Type code 101 tags this request. The codes used across the share methods here are 100,
		// 101, 102, 104 and 200 to 203, one per method.
		loadContent(this.view, null, url, 101, null, true, parameters, view, null);
	}
	
	public void loadShareArtist(View view, String artistId, String socialName){
		this.view.showLoading();
	
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", artistId);
		parameters.put("socialNetwork", socialName);
		String url = Request_URLs.REQUEST_URL_SHARE_ARTIST(getCountryCode(), artistId, socialName);
		loadContent(this.view, null, url, 100, null, true, parameters, view, null);
	}
	
	public void loadSharePlayList(View view, String playListID, String socialName){
		this.view.showLoading();
	
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", playListID);
		parameters.put("socialNetwork", socialName);
		String url = Request_URLs.REQUEST_URL_SHARE_PLAY_LIST(getCountryCode(), playListID, socialName);
		loadContent(this.view, null, url, 104, null, true, parameters, view, null);
	}
	
	public void loadShareMusic(View view, String idMusic, String socialName){
		this.view.showLoading();
	
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", idMusic);
		parameters.put("socialNetwork", socialName);
		String url = Request_URLs.REQUEST_URL_SHARE_MUSIC(getCountryCode(), idMusic, socialName);
		loadContent(this.view, null, url, 102, null, true, parameters, view, null);
	}
	
	public void loadShareDj(View view, String djId, String socialName){
		this.view.showLoading();
	
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", djId);
		parameters.put("socialNetwork", socialName);
		String url = Request_URLs.REQUEST_URL_SHARE_DJ(getCountryCode(), djId, socialName);
		loadContent(this.view, null, url, 203, null, true,  parameters, view, null);
	}
	
	public void loadShareEvents(View view, String eventsId, String socialName){
		this.view.showLoading();
	
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", eventsId);
		parameters.put("socialNetwork", socialName);
		String url = Request_URLs.REQUEST_URL_SHARE_ARTIST(getCountryCode(), eventsId, socialName);
		loadContent(this.view, null, url, 200, null, true, parameters, view, null);
	}
	
	public void loadShareRadioStation(View view, String musicId, String socialName){
		this.view.showLoading();
	
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", musicId);
		parameters.put("socialNetwork", socialName);
		String url = Request_URLs.REQUEST_URL_SHARE_ARTIST(getCountryCode(), musicId, socialName);
		loadContent(this.view, null, url, 201, null, true, parameters, view, null);
	}
	
	public void loadShareUserProfile(View view, String userId, String socialNetwork){
		this.view.showLoading();
	
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", userId);
		parameters.put("socialNetwork", socialNetwork);
		String url = Request_URLs.REQUEST_URL_SHARE_ALBUM(getCountryCode(), userId, socialNetwork);
		loadContent(this.view, null, url, 202, null, true, parameters, view, null);
	}

	@Override
	public String getUrlRequest(ViewCommon view, int type) {	
		// Returns null for every type; the load methods build their own URLs.
		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int type) {
		return null;
	}

	@Override
	public void setActions() {
	}

	@Override
	protected void treatError(ViewCommon view, View sender, String error, int type) {
	}

	@Override
	public HashMap<String, String> getParameters(int type, int userId, int musicId) {
		return null;
	}
}
