/*
 * Fetches a remote login configuration, falling back to a JSON file bundled as a raw resource, and
 * applies its per-country entries to local storage and the application's hosts. A remote response
 * with both apiEndPointByCountry and allowLoginByMSISDN is stored raw under
 * CM_LOGIN_PARAMETRIZED_KEY. Otherwise, or on failure, loadDefaultLogin reads the bundled file and
 * hands it to setUpLoginParametrized, which writes the API endpoint, MSISDN login flag and CDN
 * endpoint for one country code.
 */
package com.draralor.imk.controller;

import android.content.Context;

import com.alrarix.utils.GeneralLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ControllerLoginParametrized { 
	public static final String TAG = ControllerLoginParametrized.class.getSimpleName();

	public static void callLoginParametrizedService(final Context mContext, final Response.Listener success, final Response.ErrorListener error){
		Response.Listener<String> listenerLogin = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A null response is handled like a network error: it falls back to the bundled
				// default and passes the caller's callbacks on.
				if(response != null){
					try{
						JSONObject json = JSONObjectInstrumentation.init(response);
						if(json != null){
							// A complete response is only stored here, not applied; an incomplete
							// one triggers the default without the callbacks.
							if(json.has("apiEndPointByCountry") && json.has("allowLoginByMSISDN")){
								DiskUtility.getInstance().setValueDataStorage(mContext, "CM_LOGIN_PARAMETRIZED_KEY", response);
							}else{
								loadDefaultLogin(mContext);
							}
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
					// Success is reported with the raw response even when it failed to parse or
					// lacked the required keys.
					if(success != null){
						success.onResponse(response);
					}
				}else{
					loadDefaultLogin(mContext, success, error);
				}
			}
		};

		Response.ErrorListener errorLogin = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {	
				loadDefaultLogin(mContext, success, error);
			}
		};

		// The URL is landing_host, then landing_menu, then the file name, joined with no
		// separator.
		StringBuilder url = new StringBuilder(mContext.getString(R.string.landing_host));
		url.append(mContext.getString(R.string.landing_menu))
			.append("login_parametrized.json");

		// A throwable reported by the request is wrapped in a VolleyError so the same fallback as
		// a Volley error runs.
		ControllerCommon.request(
				mContext,
				url.toString(),
				null,
				listenerLogin::onResponse,
				throwable -> errorLogin.onErrorResponse(new VolleyError(throwable)));
	}

	public static String getDefaultFromResources(Context c){
		StringBuilder buf = new StringBuilder();
		try {
			InputStream json = c.getResources().openRawResource(R.raw.login_parametrized);
			BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
			String str;

			// Lines are joined without newline characters, which leaves JSON content intact; an
			// IOException returns null rather than a partial string.
			while ((str = in.readLine()) != null) {
				buf.append(str);
			}

			in.close();
		} catch (IOException e) {
			GeneralLog.e(TAG, "Error reading login_parametrized.json " + e.getLocalizedMessage());
			return null;
		}
		return buf.toString();
	}

	
	public static void loadDefaultLogin(Context c){
		loadDefaultLogin(c, null, null);
	}

	public static void loadDefaultLogin(Context c, Response.Listener success, Response.ErrorListener error){ 
		String dData =  DiskUtility.getInstance().getValueDataStorage(c, "CM_END_POINT_KEY");
		// The bundled file is applied only while no endpoint is stored; otherwise success gets an
		// empty string and nothing is changed.
		if(dData == null){
			String defaultJSON = getDefaultFromResources(c);
			if(defaultJSON != null){
				try{
					JSONObject json = JSONObjectInstrumentation.init(defaultJSON);
					// The default configuration is applied with country code MX.
					setUpLoginParametrized(c, json, "MX");
					if(success != null)
						success.onResponse(defaultJSON);
				}catch(JSONException e){ 
					GeneralLog.e(TAG, "Error converting login_parametrized.json " + e.getLocalizedMessage());
					if(error != null)
						error.onErrorResponse(null);
				}
			}else{
				if(error != null)
					error.onErrorResponse(null);
			}
		}else{
			if(success != null)
				success.onResponse("");
		}
	}

	public static void setUpLoginParametrized(Context c, JSONObject json, String codeCountry){
		if(json != null){
			if(json.has("apiEndPointByCountry") && json.has("allowLoginByMSISDN")){
				JSONObject endPointByCountry = json.optJSONObject("apiEndPointByCountry");
				setLocationEndPoint(c, endPointByCountry, codeCountry);
				JSONObject allowLoginByMSISDN = json.optJSONObject("allowLoginByMSISDN");
				enableLoginMSISDN(c, allowLoginByMSISDN, codeCountry); 
				// Without a CDN map, the API endpoint map also supplies the CDN host.
				if(json.has("apiCDNEndPointByCountry")){
					JSONObject endPointCDNByCountry = json.optJSONObject("apiCDNEndPointByCountry");
					setAkamaiEndPoint(c, endPointCDNByCountry, codeCountry); 
				}else{
					setAkamaiEndPoint(c, endPointByCountry, codeCountry); 
				}
			}else{
				loadDefaultLogin(c);
			}
		}
	}

	public static String getCountryEndPoint(Context c){
		return DiskUtility.getInstance().getValueDataStorage(c, "CM_END_POINT_KEY");
	}
	
	private static void setLocationEndPoint(Context c, JSONObject endPointByCountry, String codeCountry){
		// The null fallback means a country absent from the map leaves the stored endpoint and the
		// host unchanged.
		String country = endPointByCountry.optString(codeCountry, null);
		
		if(country != null){
			DiskUtility.getInstance().setValueDataStorage(c, "CM_END_POINT_KEY", country);  
			MyApplication.setHost(country);
		}
	}

	private static void setAkamaiEndPoint(Context c, JSONObject endPointByCountry, String codeCountry){
		String country = endPointByCountry.optString(codeCountry, null);
		
		if(country != null){
			DiskUtility.getInstance().setValueDataStorage(c, "AKAMAI_END_POINT_KEY", country);  
			MyApplication.setAkamaiHost(country);
		}
	}
	
	private static void enableLoginMSISDN(Context c, JSONObject allowLoginByMSISDN, String codeCountry){
		// optString without a fallback gives an empty string for a missing country, so the flag is
		// true only for an exact "YES".
		String country = allowLoginByMSISDN.optString(codeCountry);
		
		if(country != null){
			DiskUtility.getInstance().setValueDataStorage(c, "CM_MSISN_KEY", country.equals("YES"));
		}
	}
 
}
