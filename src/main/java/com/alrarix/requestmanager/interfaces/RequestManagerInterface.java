/*
 * Operations a request manager offers: queueing a RequestTask, cancelling pending requests by tag
 * or all at once, proxy setup, and cache control either per task or as a whole, with Volley's
 * Cache.Entry used when refreshing.
 */
package com.alrarix.requestmanager.interfaces;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.requestmanager.RequestTask;
import com.android.volley.Cache;

public interface RequestManagerInterface {

    void addRequest(RequestTask request);

    void refreshCache(Context c, Cache.Entry hit, RequestTask request);

    void cancelPendingRequests(Object tag);

    void cancelPendingRequests();

    void useProxy(String authUser, int authPass);

    void clearCache(Context context);

    void clearApiCache(@NonNull RequestTask request);

    void setRequestExpiration(Context context, RequestTask request, long expiration);

    boolean hasCache(RequestTask request);

    boolean hasValidCache(RequestTask request);

    void clearCache(RequestTask request);
}
