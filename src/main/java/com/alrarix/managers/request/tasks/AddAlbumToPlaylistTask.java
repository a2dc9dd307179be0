/*
 * Requests that an album be added to a user playlist, using a URL built from the country, playlist
 * id and album id.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import org.json.JSONObject;

public class AddAlbumToPlaylistTask extends AbstractRequestTask<Boolean> {

	private final String albumId;
	private final String playlistId;

	public AddAlbumToPlaylistTask(Context context, String albumId, String playlistId){
		super(context);
		this.albumId = albumId;
		this.playlistId = playlistId;
	}

	@Override
	public Boolean processResponse(String response) throws Exception {

		JSONObject res = new JSONObject(response);
		
		// Returns true only when success equals "MUSICS_ADDED". getString throws JSONException
		// when success is absent, so that case surfaces as an exception, not false.
		return "MUSICS_ADDED".equals(res.getString("success"));
	}
	
	@Override
	public int getMethod() {
		return 0;
	}
	
	@Override
	public String getUrl() {

		return Request_URLs.REQUEST_URL_USER_PLAYLIST_ADD_ALBUM(getCountryCode(), playlistId, albumId);
	}
}
