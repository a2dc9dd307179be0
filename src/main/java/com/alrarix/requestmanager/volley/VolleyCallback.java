/*
 * Callback through which a caller can store a fresh Volley cache entry for a request task.
 */
package com.alrarix.requestmanager.volley;

import android.content.Context;

import com.alrarix.requestmanager.RequestTask;
import com.android.volley.Cache;

public interface VolleyCallback {

    void refreshCache(Context context, Cache.Entry entry, RequestTask requestTask);
}
