/*
 * Each public builder takes a fresh default map, adds its own keys, and turns the map into a query
 * string with httpBuilQuery. It then passes the service path plus the query to REQUEST_URL_, which
 * puts the radio endpoint from RequestMusicManager in front. The maps are HashMaps, so the order
 * of pairs in a query is unspecified. No state is shared between calls.
 */
package com.draralor.imk.services;

import com.alrarix.managers.request.RequestMusicManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds query URLs for the radio API at the radio endpoint. Every query starts from the intl,
 * exact and partner_token defaults.
 */
public class RequestMobzillaURLs {

    /**
     * Most builders put this in the map as callback. The genre detail builder appends it as raw
     * text after the encoded query.
     */
    private static final String API_CALLBACK = "json";
    private static final String API_INTL = "1";
    private static final String API_PARTNER_TOKEN = "YOUR_PARTNER_TOKEN";

    private static final String SERVICE_UBERURL = "/uberurl.php";
    private static final String SERVICE_PLAYLIST = "/playlist.php";
    private static final String SERVICE_TOPSONGS = "/topsongs.php";
    private static final String SERVICE_TOPSONGS_ASPX = "/topsongs.aspx";
    private static final String SERVICE_RELATED_STATIONS_API = "/related_stations_api.php";
    private static final String SERVICE_DARSTATIONS = "/darstations.php";
    private static final String SERVICE_DARSTATIONS_ASPX = "/darstations.aspx";
    private static final String SERVICE_UBERGUIDE = "/uberguide.php";
    private static final String SERVICE_UBERSTATIONURL = "/uberstationurl.php";
    private static final String SERVICE_SONGARTIST = "/songartist.php";
    private static final String SERVICE_SONGART = "/songart.php";

    /**
     * Prepends the radio endpoint to a service path and query that the caller has already built.
     */
    public static final String REQUEST_URL_(StringBuilder builder) {
        StringBuilder request_url = new StringBuilder(RequestMusicManager.getRadioEndPoint());
        request_url.append(builder);

        return request_url.toString();
    }

    /**
     * Returns a new mutable map on every call, so a builder can add or overwrite keys without
     * affecting other calls.
     */
    public static final HashMap<String, String> getDefaultParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("intl", API_INTL);
        params.put("exact", "1");
        params.put("partner_token", API_PARTNER_TOKEN);
        return params;
    }

    private static final String callsignQuery(String callsign) {
        return "@callsign+" + callsign;
    }

    /**
     * Example: artist "a b" gives "@(artist,title)+a b". When encoded, the parentheses, the comma
     * and the plus become percent escapes and the space becomes "+".
     */
    private static final String liveQuery(String artist) {
        return "@(artist,title)+" + artist;
    }

    public static final String REQUEST_URL_SEARCH_STATIONS(String search) {
        StringBuilder request_url = new StringBuilder(SERVICE_PLAYLIST).append('?');
        HashMap<String, String> params = getDefaultParams();
        params.put("q", callsignQuery(search));
        params.put("callback", API_CALLBACK);
        request_url.append(httpBuilQuery(params));

        return REQUEST_URL_(request_url);
    }

    public static final String REQUEST_URL_SEARCH_LIVE(String search) {
        StringBuilder request_url = new StringBuilder(SERVICE_PLAYLIST).append('?');
        HashMap<String, String> params = getDefaultParams();
        params.put("q", liveQuery(search));
        params.put("callback", API_CALLBACK);
        request_url.append(httpBuilQuery(params));

        return REQUEST_URL_(request_url);
    }

    public static final String REQUEST_URL_GEO_FILTER(String country, String state, String city) {
        // This builder sends no callback. A country, state or city that is null, empty or the text
        // "null" is dropped from the query, so a missing level is left out of the URL.
        StringBuilder request_url = new StringBuilder(SERVICE_DARSTATIONS_ASPX).append('?');
        HashMap<String, String> params = getDefaultParams();
        params.put("country", country);
        params.put("state", state);
        params.put("city", city);
        params.put("exact", "1");
        request_url.append(httpBuilQuery(params));

        return REQUEST_URL_(request_url);
    }

    public static final String REQUEST_URL_INFO_STATION(String id) {
        StringBuilder request_url = new StringBuilder(SERVICE_UBERSTATIONURL).append('?');
        HashMap<String, String> params = getDefaultParams();
        params.put("station_id", id);
        params.put("callback", API_CALLBACK);
        request_url.append(httpBuilQuery(params));

        return REQUEST_URL_(request_url);
    }

    public static final String REQUEST_URL_IMGS_STATION(String id) {
        // Sends the same parameters as the station info builder, but to a different service path.
        StringBuilder request_url = new StringBuilder(SERVICE_DARSTATIONS).append('?');
        HashMap<String, String> params = getDefaultParams();
        params.put("station_id", id);
        params.put("callback", API_CALLBACK);
        request_url.append(httpBuilQuery(params));

        return REQUEST_URL_(request_url);
    }

    /**
     * Each value is URL-encoded as UTF-8, and keys are appended as given. Values that are null,
     * empty or equal to "null" in any case are skipped. Example: intl "1" and q "a b" give
     * "intl=1&q=a+b", in whatever order the map yields them.
     */
    public static final String httpBuilQuery(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            if (value != null && value.length() > 0 && !value.equalsIgnoreCase("null")) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                    sb.append(key).append('=').append(value);
                    sb.append('&');
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // Drops the trailing '&'. The defaults always add three non-empty values, so every builder
        // here reaches this point with at least one pair.
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    public static final String REQUEST_URL_RADIO_GENRE_DETAIL(String search) {
        StringBuilder request_url = new StringBuilder(SERVICE_TOPSONGS_ASPX)
                .append('?');
        HashMap<String, String> params = getDefaultParams();
        // Unlike the search builders, q is sent as given, with no callsign or artist prefix.
        params.put("q", search);
        request_url.append(httpBuilQuery(params)).append(
                "&callback=" + API_CALLBACK);

        return REQUEST_URL_(request_url);
    }

    public static final String REQUEST_URL_RADIO_STATION_DETAIL(String search) {
        StringBuilder request_url = new StringBuilder(SERVICE_PLAYLIST).append('?');
        HashMap<String, String> params = getDefaultParams();
        // The station detail uses the playlist service, keyed by station_id instead of a q search.
        params.put("station_id", search);
        params.put("callback", API_CALLBACK);
        request_url.append(httpBuilQuery(params));

        return REQUEST_URL_(request_url);
    }
}
