/*
 * Stores the plan's preview flag and expiry date in the shared app_diskfile_name file and decides
 * whether the user is in preview mode. It also refreshes those values from the subscription
 * service. Whenever isPreview answers true it starts refreshPlanInformation, whose callback writes
 * fresh values back through set. A synchronized record of pending URLs keeps at most one request
 * per URL in flight.
 */
package com.pelsarel.claromusica.latam.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.services.Connectivy;
import com.pelsarel.claromusica.latam.services.ContentRequest;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.services.SimpleRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PlanHelper {

	/**
	 * Used as a set, with the URL as both key and value. Access it only through the synchronized
	 * methods below, which lock on the class.
	 */
	private static final HashMap<String, String> pendingRequests = new HashMap<String, String>();

	private static synchronized boolean markPending(String url) {
		if (pendingRequests.containsKey(url)) {
			// Returning false tells the caller that this URL is already pending, so it skips
			// sending a duplicate request.
			return false;
		}
		pendingRequests.put(url, url);
		return true;
	}

	private static synchronized void clearPending(String url) {
		pendingRequests.remove(url);
	}

	public static void set(Context c, HashMap<String, String> valeus) {

		SharedPreferences sharedPref = c.getSharedPreferences(
				c.getString(R.string.app_diskfile_name), 0);

		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("preview", valeus.get("preview"));
		editor.putString("dtExpiration", valeus.get("dtExpiration"));
		editor.commit();
	}

	public static Plan get(Context c) {
		SharedPreferences sharedPref = c.getSharedPreferences(
				c.getString(R.string.app_diskfile_name), 0);

		String preview = sharedPref.getString("preview", "");
		String dtExpiration = sharedPref.getString("dtExpiration", "");

		return new Plan(preview, dtExpiration);
	}

	public static void clear(Context c) {
		SharedPreferences sharedPref = c.getSharedPreferences(
				c.getString(R.string.app_diskfile_name), 0);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("preview", null);
		editor.putString("dtExpiration", null);
		editor.commit();
	}

	public static boolean isPreview(Context c) {
		Plan plan = get(c);

		String preview = plan.getPreview();
		// Plano sem preview: so eh preview se a data de expiracao ja passou
		if (preview != null && preview.equalsIgnoreCase("false")) {
			String strDtExpiration = plan.getDtExpiration();
			if (strDtExpiration != null) {

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date dateExpire = null, dateToday = null;
				try {
					// The pattern matches Plan's yyyy-MM-dd HH:mm:ss format. An empty or malformed
					// date throws ParseException, which is caught, and the method then returns
					// false.
					dateExpire = sdf.parse(strDtExpiration);
					dateToday = new Date();
					// An expiry date already in the past makes compareTo positive, so the plan
					// counts as preview and a refresh is started.
					if (dateToday.compareTo(dateExpire) > 0) {
						refreshPlanInformation(c);
						return true;
					}

				} catch (ParseException e) {
				}
			}
			return false;
		}

		else {
			// A refresh starts here too, so every call that returns true may send a request,
			// limited only by the pending check.
			refreshPlanInformation(c);
			return true;
		}
	}
	
	public static void refreshPlanInformation(final Context c) {

		boolean isOffline = Connectivy.isOfflineMode(c);
		if (!isOffline) {
			String token = CredentialHelper.getToken(c);
			// getToken returns null when no token is stored, and in that case no request is made.
			if (token != null) {
				String urlRequest = Request_URLs
						.REQUEST_URL_ACTIVE_SUBSCRIPTION_API_POST();

				HashMap<String, String> pars = new HashMap<String, String>();
				pars.put("token_wap", token);
				String ct = StoreHelper.getCountryCode(c);
				if (!ct.isEmpty()) {
					// The country code goes out both as a path segment and as the ct parameter. It
					// is also part of the pending key, so requests for different countries do not
					// block each other.
					urlRequest += "ct/" + ct + "/";
					pars.put("ct", ct);
				}

				final String pendingUrl = urlRequest;
				if (markPending(pendingUrl)) {
					new SimpleRequest(urlRequest, pars,
							new ICallBack<ArrayList<ArrayList<HashMap<String, String>>>>() {

								@Override
								public void onCallBack(
										ArrayList<ArrayList<HashMap<String, String>>> t) {

									// Cleared before the null check, so a request that fails with
									// a null result still lets the next call retry.
									clearPending(pendingUrl);
									if (t != null) {
										String preview = JSON.getValueByKey(t,
												"preview");
										String dtExpiration = JSON
												.getValueByKey(t,
														"dtExpiration");
										HashMap<String, String> v = new HashMap<String, String>();
										v.put("preview", preview);
										v.put("dtExpiration", dtExpiration);
										// If getValueByKey returns null for a field, the put
										// removes that key, and get then yields the empty default
										// for it.
										PlanHelper.set(c, v);
									}

								}
							}, false, c).executeOnExecutor(
							ContentRequest.exec, new String[0]);
				}

			}
		}

	}
}
