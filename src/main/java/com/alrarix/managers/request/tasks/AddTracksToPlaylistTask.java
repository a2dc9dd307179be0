/*
 * Sends track ids to a user playlist as post parameters (app id, playlist id, web token and track
 * ids) to a country-specific URL. It reports success when the reply's success field is
 * "MUSICS_ADDED".
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddTracksToPlaylistTask extends AbstractRequestTask<Boolean> {

	private String playlistId;

	private String tracksId;

	public AddTracksToPlaylistTask(Context context) {
		super(context);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public Map<String, String> getPostParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", APP_ID);
		params.put("plId", playlistId);
		params.put("token_wap", getTokenWap());
		params.put("tracksId", tracksId);

		return params;
	}

	@Override
	public String getUrl() {
		return Request_URLs.REQUEST_URL_USER_PLAYLIST_ADD_TRACKS(getCountryCode());
	}

	@Override
	public Boolean processResponse(String response) throws Exception {

		JSONObject res = new JSONObject(response);

		return "MUSICS_ADDED".equals(res.getString("success"));
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

	public void setTracksId(String tracksId) {
		this.tracksId = tracksId;
	}
}
