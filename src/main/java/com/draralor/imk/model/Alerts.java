/*
 * Mirrors a JSON array of alert objects into the application's memory cache and reads entries
 * back. parseAlersContent stores each element, serialized whole, under its first key, or deletes
 * that key when enter is false. getContentFromDoc parses the cached string for an id back into a
 * JSONObject, so callers get the wrapping element, not just the value under the key.
 */
package com.draralor.imk.model;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.application.MyApplication;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class Alerts {

    private static final String TAG = Alerts.class.getSimpleName();

    public static final String TAG_ALERT_DIALOG = "alert";

    /**
     * Gives null for a null or empty id, an id with nothing cached, or a cached string that is not
     * valid JSON.
     */
    public static JSONObject getContentFromDoc(String id) {

        try {
            if (id != null && !id.isEmpty()) {
                MemCacheHelper cacheHelper = MyApplication.getCacheHelper();
                String mem = cacheHelper.getMemCache(id);
                if (mem != null) {
                    JSONObject oldMap = new JSONObject(mem);
                    return oldMap;
                }
            }
        } catch (JSONException e) {
            GeneralLog.d("Error Json", e.getMessage());
        }
        return null;
    }

    public static void parseAlersContent(boolean enter, JSONArray alerts){
        if(alerts!=null){
            int position = 0;
            try {
                JSONObject object;
                for (; position<alerts.length(); position++) {
                    object = alerts.getJSONObject(position);
                    String id;
                    Iterator<String> keys = object.keys();
                    if (keys.hasNext()) {
                        id = keys.next();
                    } else {
                        // A keyless element gets a position-based id: position 2 becomes "alert2".
                        id = TAG_ALERT_DIALOG+position;
                    }
                    if( enter ){
                        MyApplication.getCacheHelper().addMemCache(id, JSONObjectInstrumentation.toString(object));
                    }else{
                        MyApplication.getCacheHelper().deleteFromCache(id);
                    }
                }
            } catch (JSONException e) {
                // A non-object element ends the whole loop here; earlier elements keep their cache
                // change.
                GeneralLog.e(TAG, "Error to parse Json: " + e.getMessage());
            }
        }
    }
}
