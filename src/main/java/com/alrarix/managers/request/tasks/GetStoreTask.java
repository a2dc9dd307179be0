/*
 * Requests the store configuration for this app id and version, and maps the reply to a
 * GetStoreResponse, or returns null when the reply reports an error.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.GetStoreResponse;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.utils.Util;

@Instrumented
public class GetStoreTask extends AbstractRequestTask<GetStoreResponse> {

	public GetStoreTask(Context context) {
		super(context);
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {

		// The tagOnly segment is "1" when Util.isEuropeanFlavor is true and "0" otherwise.
		return new StringBuilder(RequestMusicManager.getApiEndPoint())
                .append("store/getStore/appId/").append(APP_ID).append("/appVersion/").append(APP_VERSION)
                .append("/tagOnly/").append(Util.isEuropeanFlavor()?"1":"0")
                .toString();
    }

	@Override
	public GetStoreResponse processResponse(String response) throws Exception {
		GetStoreResponse getStoreResponse=null;
		// A plain substring check on the raw text: any reply containing "error" anywhere, even
		// inside a value, yields null without parsing.
		if(!response.contains("error")){
			Gson gson = new Gson();
			getStoreResponse = !(gson instanceof Gson) ? gson.fromJson(response, GetStoreResponse.class) : GsonInstrumentation.fromJson((Gson) gson, response, GetStoreResponse.class);
		}
		return getStoreResponse;
	}

	@Override
	public boolean getCache() {
		return false;
	}

}
