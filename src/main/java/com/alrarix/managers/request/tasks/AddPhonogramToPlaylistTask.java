/*
 * Asks for one phonogram to be added to a user playlist, using a URL built from the country,
 * playlist id and phonogram id, and turns the reply into a boolean.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.draralor.imk.services.Request_URLs;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPhonogramToPlaylistTask extends AbstractRequestTask<Boolean> {

	private final String phonogramId;
	private final String playlistId;

	public AddPhonogramToPlaylistTask(Context context, String phonogramId, String playlistId){
		super(context);
		this.phonogramId = phonogramId;
		this.playlistId = playlistId;
	}

	@Override
	public Boolean processResponse(String response) throws Exception {
		
        // Success needs the response field to equal "success", ignoring case. Malformed JSON or a
        // missing response field is logged and reported as false instead of being thrown, unlike
        // the album variant.
        try {
		        JSONObject res = new JSONObject(response);
		        if(res.getString("response").equalsIgnoreCase("success")){
		        	return true;
		        }
		        else{
		        	return false;
		        }
		} catch (JSONException e) {
			GeneralLog.e(e);
			return false;
		}
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		return Request_URLs.REQUEST_URL_USER_PLAYLIST_ADD_ITEM(getCountryCode(), playlistId, phonogramId);
	}
}
