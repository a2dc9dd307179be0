package com.pelsarel.claromusica.latam.controller;

import android.content.Context;
import android.view.View;

import com.draralor.imk.model.User;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.helpers.CredentialHelper;
import com.pelsarel.claromusica.latam.helpers.StoreHelper;
import com.pelsarel.claromusica.latam.services.Util;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.pelsarel.claromusica.latam.view.ViewUserPlaylist;

import java.util.HashMap;

/**
 * The user's own playlists: listing (35), create or rename (34), adding an album (37), a track
 * (38) or several tracks (42), removing a track (39), deleting (40) and reordering (41), the ids
 * the playlist screens and ViewCommon read in setContent.
 */
public class ControllerUserPlaylist extends ControllerCommon {

	public ControllerUserPlaylist(ViewCommon view) {
		super(view);
	}

	/**
	 * With menu values the reply opens the add-to-playlist alert, else it goes to the view.
	 */
	public void listUserPlaylists(HashMap<String, String> menuValues, boolean loading, View vAguarde) {
		String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(getCountryCode(), getToken(), "title", "asc");
		loadContent(view, null, url, 35, null, loading, menuValues, vAguarde, null);
	}

	/**
	 * The whole track list of one of the user's playlists (19); the menu values take the reply to
	 * setContentAlertMenu. Country and token are read from the context given.
	 */
	public void listTracksUserPlaylists(String playlistId, HashMap<String, String> menuValues, boolean loading, Context c) {
		String url = Request_URLs.REQUEST_URL_PLAYLIST_COLLECTIONS(StoreHelper.getCountryCode(c), playlistId,
				CredentialHelper.getToken(c), true, User.loadSharedPreference(c).getUserId(), 0, 0);
		loadContent(view, null, url, 19, null, loading, menuValues, null, null);
	}

	/**
	 * A null playlistId creates a playlist with that title, else the playlist is renamed.
	 */
	public void createOrUpdate(String playlistId, String title, String description, HashMap<String, String> menuValues) {
		HashMap<String, String> pars = new HashMap<String, String>();
		pars.put("title", Util.encodeURL(title));
		if (playlistId != null) {
			pars.put("plId", playlistId);
		}
		pars.put("token_wap", getToken());
		String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_CREATE_OR_UPDATE(getCountryCode());
		loadContent(view, pars, url, 34, null, true, menuValues, null, null);
	}

	public void addItem(String playlistId, String phonogramId) {
		String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_ADD_ITEM(getCountryCode(), playlistId, phonogramId);
		loadContent(view, getTokenParameters(), url, 38, null, true, null, null, null);
	}

	public void addAlbum(String playlistId, String albumId) {
		String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_ADD_ALBUM(getCountryCode(), playlistId, albumId);
		loadContent(view, getTokenParameters(), url, 37, null, true, null, null, null);
	}

	/**
	 * tracksId is the comma-separated list of phonogram ids.
	 */
	public void addMulTracks(String playlistId, String tracksId) {
		HashMap<String, String> pars = getTokenParameters();
		pars.put("tracksId", tracksId);
		pars.put("plId", playlistId);
		pars.put("appId", Request_URLs.APP_ID);
		pars.put("ct", getCountryCode());
		String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_ADD_TRACKS(getCountryCode());
		loadContent(view, pars, url, 42, null, true, null, null, null);
	}

	public void removeItem(String playlistId, String playlistElementId) {
		HashMap<String, String> pars = getTokenParameters();
		pars.put("idPlaylist", playlistId);
		pars.put("idPlaylistElement", playlistElementId);
		String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_REMOVE_ITEM(getCountryCode());
		loadContent(view, pars, url, 39, null, true, null, null, null);
	}

	public void deletePlaylist(String playlistId) {
		String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_DELETE_LIST(getCountryCode(), playlistId);
		loadContent(view, getTokenParameters(), url, 40, null, true, null, null, null);
	}

	/**
	 * elementIds is the playlist's element ids, comma-separated, in their new order.
	 */
	public void updateOrder(String playlistId, String elementIds) {
		HashMap<String, String> pars = getTokenParameters();
		pars.put("plId", playlistId);
		pars.put("plElemtId", elementIds);
		pars.put("appId", Request_URLs.APP_ID);
		pars.put("ct", getCountryCode());
		String url = Request_URLs.REQUEST_URL_USER_PLAYLIST_UPDATE_ORDER(getCountryCode(), playlistId);
		loadContent(view, pars, url, 41, null, true, null, null, null);
	}

	private HashMap<String, String> getTokenParameters() {
		HashMap<String, String> pars = new HashMap<String, String>();
		pars.put("token_wap", getToken());
		return pars;
	}

	@Override
	public String getUrlRequest(ViewCommon view, int id) {
		return id == 35 ? Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(getCountryCode(), getToken(), "title", "asc") : null;
	}

	@Override
	public HashMap<String, String> getParameters(int id) {
		return null;
	}

	@Override
	public void setActions() {

	}

	/**
	 * The playlists screen reads the errors of its own requests (a name already in use, say).
	 */
	@Override
	protected void treatError(ViewCommon view, String error, int typeRequest) {
		if (view instanceof ViewUserPlaylist) {
			((ViewUserPlaylist) view).treatError(error, typeRequest);
		}
	}
}
