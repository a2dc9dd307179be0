/*
 * Builds request URLs for a radio station service. Each REQUEST_URL_* method starts from a service
 * path, fills a parameter map seeded by getDefaultParams and turns it into an encoded query with
 * httpBuilQuery. It then prefixes the endpoint from RequestMusicManager.getRadioEndPoint through
 * REQUEST_URL_ or SEARCH_REQUEST_URL_, which differ only in their log text. Parameter order
 * follows HashMap iteration, so it is not fixed.
 */
package com.draralor.imk.services;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.utils.GeneralLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestMobzillaURLs {

	private static final String SERVICE_PLAYLIST = "/playlist.php";
	private static final String SERVICE_UBERSTATIONURL = "/uberstationurl.php";
	private static final String SERVICE_TOPSONGS_ASPX = "/topsongs.aspx";
	private static final String SERVICE_DARSTATIONS_ASPX = "/darstations.aspx";
	private static final String SERVICE_DARSTATIONS = "/darstations.php";

	/**
	 * Sent as the callback parameter on every URL built here.
	 */
	private static final String API_CALLBACK = "json";
	private static final String API_INTL = "1";

	public static final String API_PARTNER_TOKEN = "YOUR_PARTNER_TOKEN";

	public static final String REQUEST_URL_SEARCH_STATIONS(String callsign) {
		StringBuilder strBuilder = new StringBuilder(SERVICE_PLAYLIST);
		strBuilder.append('?');
		HashMap<String, String> params = getDefaultParams();
		params.put("q", callsignQuery(callsign));
		params.put("callback", API_CALLBACK);
		return SEARCH_REQUEST_URL_(strBuilder.append(httpBuilQuery(params)));

	}

	public static final String REQUEST_URL_RADIO_STATION_DETAIL(String callsign) {

		StringBuilder strBuilder = new StringBuilder(SERVICE_PLAYLIST);
		strBuilder.append('?');
		HashMap<String, String> params = getDefaultParams();
		params.put("station_id", callsign);
		params.put("callback", API_CALLBACK);

		return SEARCH_REQUEST_URL_(strBuilder.append(httpBuilQuery(params)));
	}

	/**
	 * The genre goes into q with no prefix, and callback is appended as raw text after the encoded
	 * query, so it always ends this URL.
	 */
	public static final String REQUEST_URL_RADIO_GENRE_DETAIL(String genre) {
		StringBuilder strBuilder = new StringBuilder(SERVICE_TOPSONGS_ASPX);
		strBuilder.append('?');
		HashMap<String, String> params = getDefaultParams();
		params.put("q", genre);
		return REQUEST_URL_(strBuilder.append(httpBuilQuery(params))
				.append("&callback=" + API_CALLBACK));
	}

	private static final String callsignQuery(String callsign) {
		callsign = "@callsign+" + callsign;
		return callsign;
	}

	public static final String REQUEST_URL_INFO_STATION(String stationid) {

		StringBuilder strBuilder = new StringBuilder(SERVICE_UBERSTATIONURL);
		strBuilder.append('?');
		HashMap<String, String> params = getDefaultParams();
		params.put("station_id", stationid);
		params.put("callback", API_CALLBACK);
		return REQUEST_URL_(strBuilder.append(httpBuilQuery(params)));
	}

	public static final String REQUEST_URL_IMGS_STATION(String stationid) {

		StringBuilder strBuilder = new StringBuilder(SERVICE_DARSTATIONS);
		strBuilder.append('?');
		HashMap<String, String> params = getDefaultParams();
		params.put("station_id", stationid);
		params.put("callback", API_CALLBACK);
		return REQUEST_URL_(strBuilder.append(httpBuilQuery(params)));
	}

	/**
	 * Emits key=value& for each entry whose value is non-null, non-empty and not the text null in
	 * any letter case. Only the value is URL-encoded as UTF-8, with a space becoming +; the key
	 * goes in as given. Example: {q=a b, intl=1} yields q=a+b&intl=1 or intl=1&q=a+b, depending on
	 * HashMap order.
	 */
	public static final String httpBuilQuery(
			HashMap<String, String> httpParams) {

		StringBuilder strbuilder = new StringBuilder();
		for (Map.Entry<String, String> entry : httpParams.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (value != null) {
				String q = null;
				try {
					if (value.length() > 0 && !value.equalsIgnoreCase("null")) {
						q = URLEncoder.encode(value, "UTF-8");
						strbuilder.append(key);
						strbuilder.append('=');
						strbuilder.append(q);
						strbuilder.append('&');
					}
				} catch (UnsupportedEncodingException e) {
					GeneralLog.e(e);
				}

			}
		}
		// Drop the trailing '&'
		strbuilder.setLength(strbuilder.length() - 1);
		return strbuilder.toString();
	}

	/**
	 * httpBuilQuery drops a null or empty country, state or city, so any subset of the filter can
	 * be sent.
	 */
	public static final String REQUEST_URL_GEO_FILTER(String country,
			String ubs, String city) {
		StringBuilder strBuilder = new StringBuilder(SERVICE_DARSTATIONS_ASPX);
		strBuilder.append('?');
		HashMap<String, String> params = getDefaultParams();
		params.put("country", country);
		params.put("state", ubs);
		params.put("city", city);
		params.put("exact", "1");
		params.put("callback", API_CALLBACK);
		return REQUEST_URL_(strBuilder.append(httpBuilQuery(params)));
	}

	/**
	 * Returns a new mutable map on each call, so callers can add or overwrite entries without
	 * affecting other requests.
	 */
	public static final HashMap<String, String> getDefaultParams() {
		HashMap<String, String> params = new HashMap<String, String>();		
		params.put("intl", API_INTL);
		params.put("exact", "1");
		params.put("partner_token", API_PARTNER_TOKEN);
		return params;
	}

	// (artist, title )
	private static final String liveQuery(String query) {
		return "@(artist,title)+" + query;
	}

	/**
	 * Example: query love sets q to @(artist,title)+love before encoding.
	 */
	public static final String REQUEST_URL_SEARCH_LIVE(String query) {
		StringBuilder  strBuilder = new StringBuilder(SERVICE_PLAYLIST);
		strBuilder.append('?');
		HashMap<String, String> params = getDefaultParams();
		params.put("q", liveQuery(query));
		params.put("callback", API_CALLBACK);
		return SEARCH_REQUEST_URL_(strBuilder.append(httpBuilQuery(params)));
	}

	/**
	 * The endpoint is joined with no separator added; the leading slash of each service path
	 * supplies it. The full URL is logged at info level before it is returned.
	 */
	public static final String REQUEST_URL_(StringBuilder baseURL) {
		StringBuilder strBuilder = new StringBuilder(
				RequestMusicManager.getRadioEndPoint());
		strBuilder.append(baseURL);
		
		GeneralLog.i("algo", "URL SEARCH_URL_"+strBuilder , new Object[0]);
		
		return strBuilder.toString();
	}
	public static final String SEARCH_REQUEST_URL_(StringBuilder baseURL) {
		StringBuilder strBuilder = new StringBuilder(
				RequestMusicManager.getRadioEndPoint());
		strBuilder.append(baseURL);
		
		GeneralLog.i("algo", "URL SEARCH_REQUEST_URL_"+strBuilder , new Object[0]);
		
		return strBuilder.toString();
	}

}
