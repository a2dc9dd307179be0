/*
 * Requests the active subscription provision for the stored country and language, and maps the
 * first element of the JSON array reply to a MySubscription. getUrl and getRequestHeaders both
 * read the country code through Store, so the path segment and the ct header come from the same
 * value.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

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

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class GetActiveSuscriptionProvisionTask extends
		AbstractRequestTask<MySubscription> {

	public GetActiveSuscriptionProvisionTask(Context context) {
		super(context);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		// Country, app id and version segments are added only for a non-empty country code, while
		// the language segment is always appended. Example: country "br" gives endpoint +
		// "provisionSubscription/activeSubscriptionProvision/ct/br/appId/<APP_ID>/appVersion/<APP_VERSION>/lang/<language>".
		StringBuilder sb = new StringBuilder(RequestMusicManager.getApiEndPoint()).append("provisionSubscription/activeSubscriptionProvision/");

		final String countryCode = Store.getCountryCode(mContext);
		if (countryCode!=null && !countryCode.isEmpty()){
			sb.append("ct/").append(countryCode)
			  .append("/appId/").append(Request_URLs.APP_ID)
			  .append("/appVersion/").append(Request_URLs.APP_VERSION);
		}
		
		sb.append("/lang/").append(DiskUtility.getInstance().getLanguage());
		
		return sb.toString();
	}

	@Override
	public Map<String, String> getRequestHeaders() {
		// The merged map is kept in the inherited requestHeaders field, and the ct header is added
		// on top of it.
		requestHeaders = super.getRequestHeaders(); // get the global request headers
		
		requestHeaders.put("ct", Store.getCountryCode(mContext));
		
		return requestHeaders;
	}
	
	@Override
	public int getConnectTimeout() {
		return 1000 * 10;
	}

	@Override
	public boolean getCache() {
		return false;
	}

	@Override
	public MySubscription processResponse(String response) throws Exception {
		JSONArray jArray = new JSONArray(response);
		// Only the first array element is used; optJSONObject gives null when the array is empty
		// or that element is not an object.
		JSONObject jObject = jArray.optJSONObject(0);

		Gson gson = GsonSingleton.getInstanceGson();
		final String json = !(jObject instanceof JSONObject) ? jObject.toString() : JSONObjectInstrumentation.toString((JSONObject) jObject);
		final Class<MySubscription> classOfT = MySubscription.class;
		return !(gson instanceof Gson) ? gson.fromJson(json, classOfT) : GsonInstrumentation.fromJson((Gson) gson, json, classOfT);
	}
}
