/*
 * Routes application RequestTasks through one process-wide Volley RequestQueue, deciding per
 * request whether to answer from the Volley cache, from the network, or from both. _addRequest
 * picks a URL rule, reads the cached entry and switches on the rule type to call
 * responseWithCache, queuedRequest, or both. Cache entries are keyed as "method:url", and every
 * cache helper reads and writes the same shared queue's cache. The queue is built lazily on the
 * first getRequestQueue call, so the HTTP stack chosen by useProxy only matters if it is set
 * before that call.
 */
package com.alrarix.requestmanager.volley;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.cache_parameters.UrlRules;
import com.alrarix.models.exceptions.RequestRetryException;
import com.alrarix.requestmanager.AbstractRequestManager;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.requestmanager.models.UrlDefault;
import com.alrarix.requestmanager.utils.CustomHurlStack;
import com.alrarix.requestmanager.utils.ProxiedHurlStack;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class VolleyRequestManager extends AbstractRequestManager implements VolleyCallback{
    private static final String TAG = VolleyRequestManager.class.getSimpleName();
    /**
     * Static, so it is shared by all instances; it is created once in getRequestQueue and never
     * replaced afterwards.
     */
    private static RequestQueue mRequestQueue;
    /**
     * Read only when the queue is first built; useProxy sets it, and while it is null a plain
     * CustomHurlStack is used.
     */
    private static CustomHurlStack mHurlStack;

    /*--------------------------------------------------*/
    /* Cache
    /*--------------------------------------------------*/

    @Override
    public void clearCache(Context context) {
        // Drops every entry, including the two APA entries that clearCacheWithoutAPA keeps.
        GeneralLog.d(TAG, "Clear all cache ");

        RequestQueue requestQueue = getRequestQueue(context);
        Cache cache = requestQueue.getCache();
        cache.clear();
    }

    /**
     * This method clear all the cache but keep de APA data.
     */
    @Override
    public void clearCacheWithoutAPA(Context context, RequestTask requestTaskMetadata, RequestTask requestTaskAssets){
        // Both APA entries are read before the clear so they can be written back afterwards; an
        // entry that was not cached is simply not restored.
        Cache.Entry apaMetadataCache = getRequestQueue(context).getCache().get(getKey(requestTaskMetadata));
        Cache.Entry apaAssetsCache = getRequestQueue(context).getCache().get(getKey(requestTaskAssets));

        getRequestQueue(context).getCache().clear();

        if (apaMetadataCache != null) {
            getRequestQueue(context).getCache().put(getKey(requestTaskMetadata), apaMetadataCache);
        }
        if (apaAssetsCache != null) {
            getRequestQueue(context).getCache().put(getKey(requestTaskAssets), apaAssetsCache);
        }
    }

    /**
     * This method returns the APA data previously stored.
     */
    public HashMap<String,String> getApaFromCache(Context context, RequestTask requestTaskMetadata, RequestTask requestTaskAssets){
        // A map key is present only when its entry is cached, so an empty map means neither entry
        // exists; bytes are decoded as UTF-8.
        Cache.Entry apaMetadataCache = getRequestQueue(context).getCache().get(getKey(requestTaskMetadata));
        Cache.Entry apaAssetsCache = getRequestQueue(context).getCache().get(getKey(requestTaskAssets));
        HashMap<String, String> dataToReturn = new HashMap<>();

        if (apaMetadataCache != null) {
            dataToReturn.put("ApaMetadata", new String(apaMetadataCache.data, StandardCharsets.UTF_8));
        }
        if (apaAssetsCache != null) {
            dataToReturn.put("ApaAssets", new String(apaAssetsCache.data, StandardCharsets.UTF_8));
        }

        return dataToReturn;
    }

    @Override
    public void refreshCache(Context context, Cache.Entry entry, RequestTask requestTask) {
        GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Refresh cache "+requestTask.getUrl());
        GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Refresh cache (expiration) "+entry.ttl);
        RequestQueue requestQueue = getRequestQueue(context);
        Cache cache = requestQueue.getCache();
        // Overwrites any entry under the same method:url key that the lookups in this class use.
        cache.put(getKey(requestTask), entry);
    }

    @Override
    public void setRequestExpiration(Context context, RequestTask request, long expiration) {
        try {
            Cache cache = getRequestQueue(context).getCache();
            String method = String.valueOf(request.getMethod());
            // Rebuilds the getKey format by hand; if nothing is cached under it, get returns null,
            // the ttl write throws, and the catch only logs it.
            String key = method + ":" + request.getUrl();
            Cache.Entry entry = cache.get(key);
            // Volley's isExpired compares ttl with the current time in milliseconds, so the value
            // is treated as an absolute expiry moment.
            entry.ttl = expiration;

            cache.put(key, entry);
        } catch (Exception ex) { GeneralLog.e(ex); }
    }

    @Override
    public void clearCache(RequestTask request) {
        // Removes only this request's entry; errors, including a null request, are logged rather
        // than thrown.
        try {
            String method = String.valueOf(request.getMethod());
            String key = method + ":" + request.getUrl();
            getRequestQueue(request.getContext()).getCache().remove(key);
        } catch (Exception ex) {
            GeneralLog.e(ex);
        }
    }

    @Override
    public boolean hasValidCache(RequestTask requestTask) {
        // A null task counts as having no cache instead of failing.
        if (requestTask == null) {
            return false;
        }

        String key = getKey(requestTask);
        Cache.Entry cacheEntry = getRequestQueue(requestTask.getContext()).getCache().get(key);
        // Valid means present and not yet past its ttl.
        return cacheEntry != null && !cacheEntry.isExpired();
    }

    @Override
    public boolean hasCache(RequestTask requestTask) {
        if (requestTask == null) {
            return false;
        }

        String key = getKey(requestTask);
        Cache.Entry cacheEntry = getRequestQueue(requestTask.getContext()).getCache().get(key);
        // Unlike hasValidCache, an expired entry still counts here.
        return cacheEntry != null;
    }

    /*--------------------------------------------------*/
    /* queue methods
    /*--------------------------------------------------*/

    public static synchronized RequestQueue getRequestQueue(Context context) {
        // Synchronized so that concurrent first calls build only one queue; later calls ignore
        // both the context and mHurlStack.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context, mHurlStack != null ? mHurlStack : new CustomHurlStack());

            // Log requests that needed retries
            mRequestQueue.addRequestEventListener((request, event) -> {
                if (event == 5) {
                    int retryCount = request.getRetryPolicy().getCurrentRetryCount();

                    // A positive retry count means the request was retried at least once, so
                    // requests that finished on the first try are not logged.
                    if ( retryCount > 0 ) {
                        RequestRetryException requestRetryException =
                                new RequestRetryException();
                        HashMap<String, Object> valuesMap = new HashMap<>();
                        valuesMap.put("requestURL", request.getUrl());
                        // For DefaultRetryPolicy, which queuedRequest installs, the current
                        // timeout has already been lengthened by the backoff of any retries.
                        valuesMap.put("timeoutMs", request.getRetryPolicy().getCurrentTimeout());
                        valuesMap.put("retryCount", retryCount);
                        GeneralLog.logException(requestRetryException, valuesMap);
                    }
                }
            });

        }
        return mRequestQueue;
    }

    private void _addRequest(RequestTask requestTask) {
        // A null task is logged and dropped without calling any callback.
        if (requestTask == null) {
            GeneralLog.e(TAG, "Request Task is null");
            return;
        }
        GeneralLog.i(TAG, requestTask.getClass().getSimpleName() + " --- " + requestTask.getUrl());

        // Never null, because getRule falls back to a UrlDefault of type 0.
        UrlRules urlRules = getRule(requestTask.getUrl());
        GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Request method: " + requestTask.getMethod());
        GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Force use cache: " + requestTask.useCache());

        //If cache was forced or request verb is get, and there is a cache rule.
        if ((requestTask.getMethod() == Request.Method.GET || requestTask.useCache()) && urlRules.getType() != 0) {
            GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Applying cache rule:");
            GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Rule type: " + urlRules.getType());
            GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Rule URL: " + urlRules.getUrl());
            GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Rule TTL: " + urlRules.getTime());
            requestTask.setCache(true);
            requestTask.setExpiration(urlRules.getTime());
        }

        // The key is taken after the rule is applied, but it depends only on method and URL, so
        // the rule does not change it.
        String key = getKey(requestTask);
        Cache.Entry cache = getRequestQueue(requestTask.getContext()).getCache().get(key);
        boolean hasCache = cache != null;
        GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - hasCache: " + hasCache);
        // Both flags are false when there is no entry, so the branches below can test them without
        // null-checking cache.
        boolean isCacheExpired = hasCache && cache.isExpired();
        GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - isCacheExpired: " + isCacheExpired);
        boolean shouldForceCache = hasCache && requestTask.isForceCache();
        GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - shouldForceCache: " + shouldForceCache);

        switch (urlRules.getType()) {

            //Default and TTL rules
            case 0:
            case 1:

                GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Using TTL rule");
                //delete the cache if is expired no force cache is needed
                if (isCacheExpired && !shouldForceCache) {
                    GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - TTL cache is expired and not enforced, deleting it...");
                    clearCache(requestTask);
                }

                //make a request unless there is a valid cache and useCache is active
                boolean shouldCreateCache = !(hasCache && !isCacheExpired && requestTask.useCache());

                //make requests or response with cache if are available
                if (shouldCreateCache && !shouldForceCache) {
                    GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - There is no TTL cache or is expired, making normal request (CreateCache: "+requestTask.useCache()+")...");
                    //No cache or cache expired, call remote server
                    queuedRequest(requestTask, cache, false, false);
                } else {
                    GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - TTL cache is not expired or is enforced using it...");
                    //Response with cache
                    responseWithCache(requestTask, cache);
                }
                break;
            //MD5 Request
            case 2:
                //Normal MD5 rule always get first cache and then call remote server
                GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Using MD5 rule");
                // Expiry is ignored for this rule: any existing entry is served first and then
                // refreshed.
                if (hasCache) {
                    GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - There is MD5 cache, answering cache first...");
                    //Response with cache
                    responseWithCache(requestTask, cache);

                    GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Refreshing MD5 cache...");
                    //Should refresh cache, do not notify to view
                    queuedRequest(requestTask, cache, true, false);
                } else {
                    GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - There is no MD5 cache, making normal request...");
                    //No cache, act as normal request
                    queuedRequest(requestTask, cache, false,false);
                }
                break;
            //TTL/MD5 Request
            case 3:
                GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Using TTL/MD5 rule");
                // The network is needed when there is no entry, or when the entry is expired and
                // not forced; a fresh or forced entry is only served from cache.
                if (!hasCache || (isCacheExpired && !shouldForceCache)) {
                    // Example: an expired, unforced entry is answered from cache first, then
                    // refreshed with shouldApplyTTLRule set to true.
                    if (hasCache) {
                        GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - There is TTL/MD5 cache, answering cache first...");
                        //Response with cache
                        responseWithCache(requestTask, cache);

                        GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Refreshing TTL/MD5 cache");
                        //do refresh cache
                        queuedRequest(requestTask, cache, true, true);
                    } else {
                        GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - There is no TTL/MD5 cache, making normal request...");
                        //No cache, act as normal request
                        queuedRequest(requestTask, cache, false, false);
                    }
                } else {
                    GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - TTL/MD5 cache is not expired or is enforced using it...");
                    responseWithCache(requestTask, cache);
                }
                break;

            // Other rule types neither answer nor queue the task, so no callback fires for it.
            default:
                break;
        }
    }

    private UrlRules getRule(String url){
        UrlRules urlRules = null;

        // The first match in list order wins, so a shorter fragment listed earlier shadows a more
        // specific rule listed later.
        for (UrlRules item: urlRulesList) {
            if( url.contains(item.getUrl()) ){
                urlRules = item;
                break;
            }
        }

        if (urlRules == null) {
            urlRules = new UrlDefault();
        }

        return urlRules;
    }

    /*--------------------------------------------------*/
    /* Helpers
    /*--------------------------------------------------*/

    private String getKey(RequestTask requestTask) {
        // The integer method code, a colon and the URL; setRequestExpiration and
        // clearCache(RequestTask) build the same string by hand, so all three must change
        // together.
        return requestTask.getMethod() + ":" + requestTask.getUrl();
    }

    /**
     * Check if a request has to be queued or not depending of the
     * client interaction and notification necessity.
     * @param requestTask application request representation.
     * @param cache response that is already on cache
     * @param isUpdatingCache should update response on cache.
     * @param shouldApplyTTLRule should apply MD5_TTL to valid cache.
     */
    private void queuedRequest(RequestTask requestTask, Cache.Entry cache, boolean isUpdatingCache, boolean shouldApplyTTLRule) {
        //Check if it is needed to notify the view that the user made some
        //action that requires indirectly a request
        boolean necessaryMakeRequest = requestTask.isNecessaryMakeRequest();

        // In this class hasManualOffline returns false, so the request is always queued unless a
        // subclass overrides it.
        boolean isOffline = hasManualOffline(requestTask.getContext());
        //If a request does not need to be addressed the user is in a manualOffline state.
        if (!necessaryMakeRequest && isOffline) {
            return;
        }

        GeneralLog.d(TAG, requestTask.getClass().getSimpleName()+" - Queue request for : " + requestTask.getUrl());
        VolleyRequestTask volleyRequest = new VolleyRequestTask(requestTask, cache, isUpdatingCache, shouldApplyTTLRule);
        // Volley's automatic caching is turned off for this request, so cache writes are left to
        // code that uses this class's method:url key, such as refreshCache.
        volleyRequest.setShouldCache(false);
        // cancelPendingRequests(Object) matches requests by this tag.
        volleyRequest.setTag(requestTask.getTag());
        volleyRequest.setListenerManager(this);
        // The timeout and retry count come from the task; the default backoff multiplier makes
        // each retry wait longer than the one before.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(requestTask.getTimeout(), requestTask.getMaxRetries(), DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue(requestTask.getContext()).add(volleyRequest);
    }

    private void responseWithCache(RequestTask requestTask, Cache.Entry cache) {
        GeneralLog.d(TAG, requestTask.getClass().getSimpleName() + " - Response with cache");
        // Each call site reaches this method only when an entry exists, so cache is not null here.
        GeneralLog.d(TAG, requestTask.getClass().getSimpleName() + " - Response with cache (expiration): " + cache.ttl);
        // Decoded with the platform default charset, which is UTF-8 on Android, matching
        // getApaFromCache.
        String response = new String(cache.data);

        //Set extra information to let know the request task
        //that is handling a cached response
        requestTask.setDidUsedCache(true);
        requestTask.setResponseHeaders(cache.responseHeaders);

        try {
            requestTask.onSuccess(requestTask.processResponse(response));
        } catch (Exception ex) {
            GeneralLog.e(TAG, requestTask.getClass().getSimpleName() + " - Can't parse a cache response, this MUST NOT happen. Only successfully parsed responses are cached");

            // An unparsable entry is removed so the next call goes to the network instead of
            // failing the same way; the task is then told of the failure.
            clearCache(requestTask);
            requestTask.onFailed(ex);
        }
    }

    /*--------------------------------------------------*/
    /* RequestManager Priority Queue Manager
    /*--------------------------------------------------*/

    @Override
    public void clearApiCache(@NonNull RequestTask requestTask) {
        String apiPath = requestTask.getApi();

        // Without an API path nothing can be matched, so the method logs and returns.
        if (apiPath == null) {
            GeneralLog.e(TAG, "method getApi() from: " + requestTask.getClass().getSimpleName() + " returns null");
            return;
        }

        Cache diskBasedCache = getRequestQueue(requestTask.getContext()).getCache();

        try {
            // Cache has no way to list its keys, so DiskBasedCache's private mEntries map is read
            // by reflection; any other Cache class lacks the field, and the resulting exception is
            // only logged.
            Field mEntriesField = diskBasedCache.getClass().getDeclaredField("mEntries");
            mEntriesField.setAccessible(true);

            //noinspection unchecked
            LinkedHashMap<String, Object> entries = (LinkedHashMap<String, Object>) mEntriesField.get(diskBasedCache);
            if (entries == null) {
                throw new Exception("Can't get field mEntries to delete api cache from: " + requestTask.getClass().getSimpleName());
            }

            Set<String> keys = entries.keySet();
            if (keys == null || keys.isEmpty()) {
                return;
            }

            // Keys are collected first and removed in a second loop, because removing them entries
            // from the map being iterated would throw ConcurrentModificationException.
            ArraySet<String> keysToRemove = new ArraySet<>();
            for (String key : keys) {
                // This is a substring test on the whole method:url key, so an apiPath of /user
                // also removes keys for /users.
                if (key.contains(apiPath)) {
                    keysToRemove.add(key);
                }
            }

            for (String key : keysToRemove) {
                GeneralLog.d(TAG, "removing: \"" + key + "\" from cache");
                diskBasedCache.remove(key);
            }
        } catch (Exception ie) {
            GeneralLog.logException(ie);
        }
    }

    /**
     * Add a request to the queue.
     * Using cache rules if the request is a GET or cache use is forced.
     * Updating cache with the server response if the cache is not up to date or does not exits.
     *
     * @param requestTask request to be added/scheduled to the queue.
     */
    @Override
    public void addRequest(RequestTask requestTask) {
        // Any exception from rule lookup, cache access or queuing is passed to the task's
        // onFailed, so the caller gets a failure callback instead of a crash.
        try {
            _addRequest(requestTask);
        } catch (Exception e) {
            GeneralLog.e(e);
            if (requestTask != null) {
                requestTask.onFailed(e);
            }
        }
    }

    /**
     * Cancel all requests scheduled into the queue whose tag equals the given tag.
     *
     * @param requestTask tag of the requests to be cancelled.
     */
    @Override
    public void cancelPendingRequests(final Object requestTask) {
        // No request can be pending before the queue exists, so this returns without creating the
        // queue.
        if (mRequestQueue == null) {
            return;
        }

        if (requestTask == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }

        // Each matched request is told it was cancelled before Volley drops it; the cast relies on
        // queuedRequest adding only VolleyRequestTask instances.
        mRequestQueue.cancelAll(request -> {
            if (requestTask.equals(request.getTag())) {
                ((VolleyRequestTask) request).onCancelled();
                return true;
            }

            return false;
        });
    }

    /**
     * Cancel all request scheduled requests into the queues.
     */
    @Override
    public void cancelPendingRequests() {
        if (mRequestQueue == null) {
            return;
        }

        // The filter accepts every request, so every queued request is notified and cancelled.
        mRequestQueue.cancelAll(request -> {
            ((VolleyRequestTask) request).onCancelled();
            return true;
        });
    }

    @Override
    public boolean hasManualOffline(Context context){
        // Manual offline mode is never on in this class; queuedRequest reads this value.
        return false;
    }

    @Override
    public void useProxy(String host, int port) {
        // Takes effect only if called before the first getRequestQueue call, because the stack is
        // read once, when the queue is built.
        mHurlStack = new ProxiedHurlStack(host, port);
    }
}
