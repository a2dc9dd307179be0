package com.draralor.imk.services.httputil;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.services.AsyncTaskComp;
import com.google.gson.Gson;

import java.util.Map;

/**
 * GET request made with MyHttp off the main thread. The answer is read by Gson into the response
 * class and handed to the callback: onGenericError when no answer came, onError with the raw text
 * when it can't be read. With cache properties set, an answer the callback accepted (onSuccess
 * returned true) is kept under the cache id and the URL, and is given again instead of a request
 * while it is younger than the maximum age.
 */
public class AsyncHttp extends AsyncTaskComp<String, Void, String> {
    private static final String CACHE_PREFERENCES = "AsyncHttpCache";

    private final HttpOnPostExecute responseCallback;
    private final Class<?> responseClazz;
    private Map<String, String> headers;

    private SharedPreferences cache;
    private int cacheId;
    private long cacheMaxAgeMillis;
    private String cacheKey;
    private boolean answeredFromCache;

    public AsyncHttp(HttpOnPostExecute responseCallback, Class<?> responseClazz) {
        this.responseCallback = responseCallback;
        this.responseClazz = responseClazz;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setCacheProperties(Context context, int cacheId, long cacheMaxAgeMillis) {
        this.cache = context.getSharedPreferences(CACHE_PREFERENCES, Context.MODE_PRIVATE);
        this.cacheId = cacheId;
        this.cacheMaxAgeMillis = cacheMaxAgeMillis;
    }

    @Override
    protected String doInBackground(String... urls) {
        String url = urls[0];
        if (cache != null) {
            cacheKey = cacheId + ":" + url;
            long savedAt = cache.getLong(cacheKey + ":time", 0L);
            String saved = cache.getString(cacheKey, null);
            if (saved != null && System.currentTimeMillis() - savedAt < cacheMaxAgeMillis) {
                answeredFromCache = true;
                return saved;
            }
        }

        MyHttp http = new MyHttp();
        http.setParams(headers, url, MyHttp.REQUESTMETHOD.GET, null, MyHttp.DEFAULT_TIMEOUT_MILLIS);
        return http.sendRequest();
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            responseCallback.onGenericError();
            return;
        }

        Object response;
        try {
            response = new Gson().fromJson(result, responseClazz);
        } catch (Exception e) {
            GeneralLog.e(e);
            responseCallback.onError(result);
            return;
        }

        if (responseCallback.onSuccess(response) && cache != null && !answeredFromCache) {
            cache.edit()
                    .putString(cacheKey, result)
                    .putLong(cacheKey + ":time", System.currentTimeMillis())
                    .apply();
        }
    }
}
