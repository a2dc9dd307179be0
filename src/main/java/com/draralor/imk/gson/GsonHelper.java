/*
 * Turns a JSON response into a list of lists of string maps, choosing the parser by request id.
 * Both handled ids parse through ActivitiesGSON with the shared Gson instance, but only 9930
 * retries with the generic JSON parser when that fails.
 */
package com.draralor.imk.gson;

import com.google.gson.Gson;
import com.draralor.imk.services.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GsonHelper {

    /**
     * Filled by the static block with the two ids the switch below handles.
     */
    public static List<Integer> requestParserId = new ArrayList<>();

    public GsonHelper() {

    }

    static {
        requestParserId.add(1005);
        requestParserId.add(9930);
    }

    public static ArrayList<ArrayList<HashMap<String, String>>> loadJSON(int requestId, String jsonText) {
        ArrayList<ArrayList<HashMap<String, String>>> jsonElements = null;
        Gson gson = GsonSingleton.getInstanceGson();

        switch (requestId) {
            case 1005:
                jsonElements = gson.fromJson(jsonText, ActivitiesGSON.class).fromGson();
                break;
            case 9930:
                try {
                    jsonElements = gson.fromJson(jsonText, ActivitiesGSON.class).fromGson();
                } catch (Exception e) {
                    // Fall back to the generic parser when the payload does not match ActivitiesGSON
                    jsonElements = JSON.loadJSON(jsonText);
                }
                break;
        }

        // Any other request id leaves this null.
        return jsonElements;
    }
}
