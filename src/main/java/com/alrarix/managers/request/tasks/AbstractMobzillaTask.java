/*
 * Base for radio-service request tasks, holding fixed query constants and static helpers. The
 * helpers build a service URL from the radio endpoint plus a path, a default parameter map,
 * search-query prefixes and an encoded query string. They compose: a map from getDefaultParams,
 * with a query from callSignQuery or liveQuery added, can be turned into a string by
 * httpBuildQuery and appended to a path passed to REQUEST_URL_ or SEARCH_REQUEST_URL_.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractMobzillaTask<R> extends AbstractRequestTask<R> {

    private static final String TAG = AbstractMobzillaTask.class.getSimpleName();

    public static final String API_INTL = "1";

    public static final String API_CALLBACK = "json";

    protected static final String API_PARTNER_TOKEN = "YOUR_PARTNER_TOKEN";

    public static final String SERVICE_DARSTATIONS = "/darstations.php";
    public static final String SERVICE_DARSTATIONS_ASPX = "/darstations.aspx";
    public static final String SERVICE_UBERSTATIONURL = "/uberstationurl.php";
    public static final String SERVICE_PLAYLIST = "/playlist.php";


	public AbstractMobzillaTask(Context context) {
		super(context);
	}


    /**
     * Prefixes the path with RequestMusicManager's radio endpoint and logs the result.
     * SEARCH_REQUEST_URL_ builds exactly the same string and differs only in its log label.
     * Example: endpoint E and path "/playlist.php?x=1" give E followed by "/playlist.php?x=1".
     */
    public static String REQUEST_URL_(@NonNull StringBuilder pathService) {

        StringBuilder buildUrl = new StringBuilder(RequestMusicManager.getRadioEndPoint());
        buildUrl.append(pathService);

        GeneralLog.i(TAG, "URL SEARCH_URL_" + buildUrl, new Object[0]);

        return buildUrl.toString();
    }

    public static String SEARCH_REQUEST_URL_(StringBuilder pathService) {

        StringBuilder buildUrl = new StringBuilder(RequestMusicManager.getRadioEndPoint());
        buildUrl.append(pathService);

        GeneralLog.i(TAG, "URL SEARCH_REQUEST_URL_" + buildUrl, new Object[0]);

    	return buildUrl.toString();
    }
    
    /**
     * Returns a new mutable map on each call, so callers can add or overwrite keys without
     * affecting later calls.
     */
    public static HashMap<String, String> getDefaultParams() {
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("intl", API_INTL);
    	params.put("exact", "1");
    	params.put("partner_token", API_PARTNER_TOKEN);
    	
    	return params;
    }
    
    public static String callSignQuery(String callSign) {
        StringBuilder query = new StringBuilder();

        query.append("@callsign+");
        query.append(callSign);

        return query.toString();
    }

    public static String liveQuery(String query) {
        StringBuilder builder = new StringBuilder();

        builder.append("@(artist,title)+");
        builder.append(query);

        return builder.toString();
    }

    /**
     * Joins entries as key=value pairs separated by '&' and URL-encodes only the values, in UTF-8
     * with spaces as '+'; keys are appended as-is. Entries whose value is null, empty or the text
     * "null" in any case are skipped. Order follows HashMap iteration, not insertion order.
     * Example: {q="a b", intl="1"} gives "q=a+b&intl=1" or the reverse.
     */
    public static String httpBuildQuery(HashMap<String,String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            try {
                if (null != value && value.length() > 0  && ! value.equalsIgnoreCase("null") ) {
                    String encodedData = URLEncoder.encode( value, "UTF-8");
                    sb.append(key).append('='). append(encodedData).append('&');
                }
            } catch (UnsupportedEncodingException ex) {
                GeneralLog.e(ex);
            }
        }
        // drop the trailing '&'
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }

        return sb.toString();
    }
    
}
