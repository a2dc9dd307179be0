/*
 * Turns ticker JSON into Ticker value objects and keeps raw ticker JSON in the app's memory cache.
 * parseTicker copies only the keys that are present, so missing ones stay null or 0.
 * parseTickersDynamic walks an array and, for each object, either caches its JSON text or deletes
 * its cache entry, depending on isNew. runnable is never filled by parsing; only setRunnable sets
 * it.
 */
package com.draralor.imk.model;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.utils.Util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class Ticker {

    public static final String TAG_TICKER = "ticker";
    public static final String TAG_TICKER_DEFAULT = "tickerDefault";
    private static final String TAG = "Ticker";
    private String action;
    private String background;
    /**
     * Filled from the "metricasNew" key, and background from "backgroundHexColor".
     */
    private String metricas;
    private Runnable runnable;
    private String text;
    private String textHexColor;
    private int timer;

    /**
     * Parses a ticker JSON object; returns null when the object is null.
     */
    public static Ticker parseTicker(JSONObject object, String key) {
        if(object != null) {
            Ticker ticker = new Ticker();
            if (object.has("timer")) {
                // The timer is read as a string and converted by Util.toInt, with 0 given as the
                // fallback.
                ticker.setTimer(Util.toInt(object.optString("timer"), 0));
            }
            if (object.has("text")) {
                ticker.setText(object.optString("text"));
            }
            if (object.has("backgroundHexColor")) {
                String backgroundColor = object.optString("backgroundHexColor");
                ticker.setBackground(backgroundColor);
            }
            if (object.has("textHexColor")) {
                String textHexColor = object.optString("textHexColor");
                ticker.setTextHexColor(textHexColor);
            }
            if(object.has("action")){
                ticker.setAction(object.optString("action"));
            }
            if(object.has("metricasNew")){
                ticker.setMetricas(object.optString("metricasNew"));
            }
            return ticker;
        }
       return null;
    }

    public static void parseTickersDynamic(boolean isNew, JSONArray tickersArray ){
        if(tickersArray != null) {
            try {
                MemCacheHelper memCacheHelper = MyApplication.getCacheHelper();
                for (int index = 0; index < tickersArray.length(); index++) {
                    JSONObject tickerJSONObject = tickersArray.getJSONObject(index);

                    String key;
                    // The cache key is the first key the object's keys() iterator yields. An empty
                    // object gets "tickerDefault" plus its index, for example "tickerDefault2" at
                    // index 2.
                    Iterator it = tickerJSONObject.keys();
                    if(it.hasNext()) {
                        key = (String) it.next();
                    } else {
                        key = TAG_TICKER_DEFAULT + index;
                    }
                    if(isNew) {
                        // The whole object is serialized and stored, not just the value under its
                        // key. When isNew is false, the same key is removed instead.
                        memCacheHelper.addMemCache(key, JSONObjectInstrumentation.toString(tickerJSONObject));
                    }else
                        memCacheHelper.deleteFromCache(key);
                }
            } catch (JSONException error) {
                GeneralLog.e(TAG, "Error to parse Json: " + error.getMessage());
            }
        }else
            GeneralLog.e(TAG, "Tickers is null");
    }

    public String getAction() {
        return action;
    }

    public String getBackground() {
        return background;
    }

    public String getMetricas() {
        return metricas;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public String getText() {
        return text;
    }

    public String getTextHexColor() {
        return textHexColor;
    }

    public int getTimer() {
        return timer;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setMetricas(String metricas) {
        this.metricas = metricas;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextHexColor(String textHexColor) {
        this.textHexColor = textHexColor;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }
}
