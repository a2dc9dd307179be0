/*
 * Keeps ticker action lists as JSON text in the app's memory cache. Both parse methods take a JSON
 * array, clear the request cache for each target key through a placeholder task, and then store
 * each object's text under a key ending in "_actions". getTickerActionsByKey reads an entry back:
 * it looks up key plus "_actions" and returns the string array held under the bare key inside that
 * object.
 */
package com.draralor.imk.model;

import android.text.TextUtils;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.application.MyApplication;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class TickerAction {

    public static final String TAG_TICKER_DEFAULT = "tickerDefault";

    /**
     * Positional names for parseTickerAction and getName; with a single entry only index 0 is
     * valid.
     */
    private static String[] tickers = {TAG_TICKER_DEFAULT};
    private String[] tickerActions;
    private static final String TAG = TickerAction.class.getSimpleName();
    public static final String TAG_ACTION = "_actions";

    public String[] getTickerActions() {
        return tickerActions;
    }

    public void setTickerActions(String[] tickerActions) {
        this.tickerActions = tickerActions;
    }

    /**
     * getName(0) gives "tickerDefault_actions"; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getName(int viewCreator) {
        return tickers[viewCreator] + TAG_ACTION;
    }

    /**
     * Returns null for an empty key, no cached entry, an object lacking the key, or bad JSON; e.g.
     * key "home" reads "home_actions" holding {"home":["a","b"]} and yields ["a","b"].
     */
    public static String[] getTickerActionsByKey(String keyAcAtions) {
        String[] actions = null;
        if (!TextUtils.isEmpty(keyAcAtions))
        try {
            String jsonTickerActions =  MyApplication.getCacheHelper().getMemCache(keyAcAtions + TAG_ACTION);
            if (jsonTickerActions != null) {
                JSONObject jsonTickeractions = new JSONObject(jsonTickerActions);
                if (jsonTickeractions.has(keyAcAtions)) {
                    JSONArray items = jsonTickeractions.getJSONArray(keyAcAtions);
                    actions = new String[items.length()];
                    for (int i = 0; i < items.length(); i++)
                        actions[i] = items.getString(i);
                }
            }
        } catch (JSONException ex) {
            GeneralLog.e(TAG, "Error to parse Json: " + ex.getMessage());
            return null;
        }
        return actions;
    }

    public static void parseTickerAction(JSONArray tickerActions) {
        if(tickerActions != null) {
            try {
                // Stops at the shorter of the input and tickers, so extra input objects are
                // ignored.
                for (int i = 0; i < tickerActions.length() && i < tickers.length; i++) {
                    JSONObject auth = tickerActions.getJSONObject(i);
                    // The request cache is cleared before the new value is stored.
                    RequestMusicManager.getInstance().clearCache(new DummyTask(MyApplication.getAppContext(), getName(i)));
                    MyApplication.getCacheHelper().addMemCache(getName(i), auth.toString());
                }
            } catch (JSONException ex) {
                GeneralLog.e(TAG, "Error to parse Json: " + ex.getMessage());
            }
        } else {
            GeneralLog.e(TAG, "TickerAction is null");
        }
    }


    public static void parseTickerActionDynamic(JSONArray tickerActions) {

        if(tickerActions != null) {
            try {
                for (int i = 0; i<tickerActions.length(); i++) {
                    JSONObject tickerActionObj = tickerActions.getJSONObject(i);
                    Iterator iterator = tickerActionObj.keys();
                    String ticketActionKey;
                    if(iterator.hasNext()) {
                        // Only the first key names the entry, though the whole object is stored.
                        String key = (String) iterator.next();
                        ticketActionKey = key+TAG_ACTION;

                    } else {
                        // An empty object is stored under a key with the index after the suffix,
                        // e.g. "tickerDefault_actions2".
                        ticketActionKey = TAG_TICKER_DEFAULT+TAG_ACTION+i;
                    }
                    RequestMusicManager.getInstance().clearCache(new DummyTask(MyApplication.getAppContext(),ticketActionKey));
                    MyApplication.getCacheHelper().addMemCache(ticketActionKey, tickerActionObj.toString());
                }
            } catch (JSONException ex) {
                GeneralLog.e(TAG, "Error to parse Json: " + ex.getMessage());
            }
        } else {
            GeneralLog.e(TAG, "TickerAction is null");
        }
    }
}
