/*
 * Fetches the single-play setup for the current country and returns the text stored under the
 * response key of the JSON reply.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.draralor.imk.services.Request_URLs;

import org.json.JSONObject;

public class SetupSinglePlayTask extends AbstractRequestTask<String> {

	@Override
	public String processResponse(String s) throws Exception {
		JSONObject js  = new JSONObject(s);
        // Throws JSONException when the reply has no response key.
        return js.getString("response");
    }

	public SetupSinglePlayTask(Context context) {
		super(context);
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		return Request_URLs.REQUEST_URL_SETUP_SINGLE_PLAY(getCountryCode());
	}
}
