/*
 * Fetches the user's active subscription for the stored country and language, and returns the
 * first element of the JSON array reply as a MySubscription under the caller's type E. The URL is
 * built the same way as the subscription provision request, with a different fixed path. No
 * headers are added beyond the base class's.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.interfaces.SubscriptionWrapper;
import com.alrarix.managers.request.RequestMusicManager;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class GetActiveSuscriptionTask<E extends SubscriptionWrapper> extends
		AbstractRequestTask<E> {

	public GetActiveSuscriptionTask(Context context) {
		super(context);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		StringBuilder sb = new StringBuilder(RequestMusicManager.getApiEndPoint()).append("subscription/getActiveSubscriptionApi/");

		final String countryCode = Store.getCountryCode(mContext);
		// Without a country code, the ct, appId and appVersion segments are skipped, and only the
		// /lang/ segment follows the fixed path.
		if (countryCode!=null && !countryCode.isEmpty()){
			sb.append("ct/").append(countryCode)
			  .append("/appId/").append(Request_URLs.APP_ID)
			  .append("/appVersion/").append(Request_URLs.APP_VERSION);
		}
		
		sb.append("/lang/").append(DiskUtility.getInstance().getLanguage());
		
		return sb.toString();
	}

	@Override
	public boolean getCache() {
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public E processResponse(String response) throws Exception {
		JSONArray jArray = new JSONArray(response);
		JSONObject jObject = jArray.optJSONObject(0);

		Gson gson = GsonSingleton.getInstanceGson();
		final String json = !(jObject instanceof JSONObject) ? jObject.toString() : JSONObjectInstrumentation.toString((JSONObject) jObject);
		final Class<MySubscription> classOfT = MySubscription.class;
		// Gson always builds a MySubscription here. The cast to E is unchecked, which the
		// annotation on this method silences, so E is never compared against the parsed object's
		// class at this point.
		return  (E) (!(gson instanceof Gson) ? gson.fromJson(json, classOfT) : GsonInstrumentation.fromJson((Gson) gson, json, classOfT));
	}

	@Override
	public int getConnectTimeout() {
		return 1000 * 10;
	}
}
