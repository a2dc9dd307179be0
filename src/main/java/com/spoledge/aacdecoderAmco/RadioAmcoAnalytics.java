/*
 * Holds one process-wide Google Analytics Tracker and sends event hits with custom dimensions
 * attached. getInstance creates the tracker on first use and replaces the stored dimension values
 * on every call. As a result, each sendEvent uses whatever array the most recent getInstance
 * caller passed. sendEvent builds an event from category, action and label, copies those values
 * into custom dimensions 1 to n and hands the hit to the tracker.
 */
package com.spoledge.aacdecoderAmco;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.TagManager;

public class RadioAmcoAnalytics {
    /**
     * Dimension values for the next events; all callers share them, and each getInstance call
     * overwrites them.
     */
    private String[] mParams;
    private Tracker mTracker = null;
    private static RadioAmcoAnalytics instance;

    /**
     * Synchronized so only one instance is ever created; mParams is assigned on every call,
     * including the first.
     */
    public static synchronized RadioAmcoAnalytics getInstance(Context context, String[] params) {
        if (instance == null) {
            GeneralLog.d("RadioAmcoAnalytics", "Creating new instance");
            instance = new RadioAmcoAnalytics(context);
        }
        instance.mParams = params;

        return instance;
    }

    private RadioAmcoAnalytics(Context context) {
        mTracker = getTracker(context);
    }

    /**
     * Called once, from the constructor; it turns on Tag Manager verbose logging and enables
     * advertising ID collection on the new tracker.
     */
    private synchronized Tracker getTracker(Context context) {
        GeneralLog.d("RadioAmcoAnalytics", "getTracker");
        String ANALYTICS_KEY = "UA-XXXXXXXX-X";
        GeneralLog.d("RadioAmcoAnalytics", "Using key: " + ANALYTICS_KEY);
        TagManager.getInstance(context).setVerboseLoggingEnabled(true);
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        Tracker t = analytics.newTracker(ANALYTICS_KEY);
        t.enableAdvertisingIdCollection(true);
        return t;
    }

    /**
     * A null or empty array leaves the builder unchanged, and null entries become empty strings.
     */
    private HitBuilders.EventBuilder setMapBuilder(HitBuilders.EventBuilder builder, String... params) {
        if (params != null && params.length > 0) {
            int i = 0;
            while (i < params.length) {
                String paramValue = params[i] == null ? "" : params[i];
                // Custom dimension indexes start at 1
                GeneralLog.d("RadioAmcoAnalytics", "setMapBuilder" + " (" + i++ + ")" + " paramName: " + i + " & paramValue: " + paramValue);
                // The i++ in the log call above has already advanced i, so params[0] goes to
                // dimension 1. For params {"a", null}, dimension 1 is "a" and dimension 2 is the
                // empty string.
                builder.setCustomDimension(i, paramValue);
            }
        }
        return builder;
    }

    public void sendEvent(String eventCategory, String eventAction, String eventLabel) {
        GeneralLog.d("RadioAmcoAnalytics", "sendEvent: " + eventCategory + " & " + eventAction + " & " + eventLabel);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder(eventCategory, eventAction);
        builder.setLabel(eventLabel);
        // Dimensions come from mParams as last set by getInstance, not from this call's arguments.
        setMapBuilder(builder, mParams);
        mTracker.send(builder.build());
    }
}
