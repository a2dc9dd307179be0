// Stand-in for Google Analytics v2/v3 (com.google.analytics.tracking.android.EasyTracker), which no registry
// serves: keeps the fields set on it and merges them into each hit; hits go to no service.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {
    private static EasyTracker instance;
    private final Map<String, String> fields = new HashMap<>();

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
    }
}
