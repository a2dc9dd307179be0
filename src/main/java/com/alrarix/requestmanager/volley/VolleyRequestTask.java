/*
 * Adapts a RequestTask to a Volley Request<String>, reading its URL, headers, body, params,
 * priority and charset from the task. On a reply, parseNetworkResponse decodes the body and builds
 * a cache entry in a field. deliverResponse then parses the body through the task, writes that
 * entry through the VolleyCallback when the body's MD5 differs from the cached one (or a same-data
 * refresh is asked for), and calls onRefresh or onSuccess. Parse failures go through
 * processErrorResponse to onFailed. deliverError sends 301/302/303 replies back into the request
 * manager with the Location header as redirect URL, and turns other failures into onFailed calls.
 */
package com.alrarix.requestmanager.volley;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.exceptions.NetworkException;
import com.alrarix.models.exceptions.RequestTimeoutException;
import com.alrarix.requestmanager.AbstractRequestManager;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.requestmanager.models.RequestManagerException;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Task responsible for requesting with volley and handling their responses
 *
 * @param <E> is the type of object we pass as result to our listeners in the success, refresh and failed cases
 */
public class VolleyRequestTask<E> extends Request<String> {

    private static final String TAG = "VolleyRequestTask";

    private final RequestTask<E> mRequestTask;
    /**
     * When true, a parsed result goes to onRefresh instead of onSuccess; this choice does not
     * depend on what happened to the cache.
     */
    private final boolean shouldCallRefreshListener;
    /**
     * When true, the cache is rewritten even if the new body hashes the same as actualCache.
     */
    private final boolean shouldUpdateCacheOnSameMD5;
    /**
     * Entry already cached for this request, used only as the baseline for the MD5 comparison; it
     * may be null, which counts as changed data.
     */
    private final Cache.Entry actualCache;
    /**
     * Written by parseNetworkResponse and read later by deliverResponse, so it holds the entry
     * built from the latest parsed reply.
     */
    private Cache.Entry cacheEntry = null;
    /**
     * Receives refreshCache calls and stays null until setListenerManager is called.
     */
    private VolleyCallback callback;

    /**
     * JSON keys read by the logging check in processResponseToNewRelic.
     */
    private static final String RESPONSE = "response";
    private static final String MESSAGE = "message";
    private static final String CODE = "code";
    private static final String SUCCESS = "success";
    private static final String ERROR = "error";
    private static final String STATUS = "status";

    /**
     * Markers that the logging check reports with their own label in front of the body.
     */
    private static final String WRONG_EMAIL = "WRONG_EMAIL";
    private static final String PLAYLIST_ALREADY_EXIST = "PLAYLIST_ALREADY_EXIST";
    private static final String INVALID_MAX_ATTEMPTS_REACHED = "INVALID_MAX_ATTEMPTS_REACHED";

    private static final String OK = "ok";
    /**
     * Values of a JSON status field that do not count as an error there.
     */
    private static final int STATUS_CODE_VALID = 200;
    private static final int STATUS_CODE_ZERO = 0;

    /**
     * The URL is fixed here: the redirect URL when the task is flagged as a redirect, otherwise
     * its normal URL. The Volley error listener is null because failures reach the task through
     * deliverError instead.
     */
    public VolleyRequestTask(RequestTask<E> requestTask, Cache.Entry actualCache, boolean shouldCallRefreshListener, boolean shouldUpdateCacheOnSameMD5) {
        super(requestTask.getMethod(), requestTask.isRedirect()
                ? requestTask.getRedirectUrl()
                : requestTask.getUrl(), null);
        this.mRequestTask = requestTask;
        this.shouldCallRefreshListener = shouldCallRefreshListener;
        this.actualCache = actualCache;
        this.shouldUpdateCacheOnSameMD5 = shouldUpdateCacheOnSameMD5;
    }

    @Override
    public void deliverError(final VolleyError error) {
        try {
            // Timeouts are only logged here, with the task URL and elapsed network time, and then
            // fall through to the normal handling below.
            if (error instanceof TimeoutError) {
                RequestTimeoutException timeoutExceptionNR = new RequestTimeoutException();
                HashMap<String, Object> attributes = new HashMap<>();
                attributes.put("requestURL", mRequestTask.getUrl());
                attributes.put("timeoutMs", error.getNetworkTimeMs());
                GeneralLog.logException(timeoutExceptionNR, attributes);
            }
            // If the error carries no network response, the error itself is passed to onFailed.
            if (error.networkResponse == null) {
                mRequestTask.onFailed(error);
                return;
            }
            int statusCode = error.networkResponse.statusCode;
            // For 301, 302 or 303 the same task goes back to the request manager with its redirect
            // URL set from Location, and no listener is called on this path.
            if (HttpURLConnection.HTTP_MOVED_PERM == statusCode || HttpURLConnection.HTTP_MOVED_TEMP == statusCode || HttpURLConnection.HTTP_SEE_OTHER == statusCode) {
                // 3xx response: the new URL for the resource is specified by the Location header
                String redirectUrl = error.networkResponse.headers.get("Location");
                mRequestTask.setRedirectUrl(redirectUrl);
                AbstractRequestManager.getInstance().addRequest(mRequestTask);
            } else {
                // Any other status, for example 404, is wrapped with its body bytes in a
                // NetworkException, and the task turns it into the Throwable given to onFailed.
                NetworkException networkException = new NetworkException(error.networkResponse.statusCode, error.networkResponse.data);
                Throwable throwable = mRequestTask.processErrorResponse(networkException,
                        networkException.getErrorResponse());
                mRequestTask.onFailed(throwable);
            }
        } catch (Throwable th) {
            GeneralLog.e(th);
            mRequestTask.onFailed(th);
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        final byte[] requestBody = mRequestTask.getBody();
        // A null body from the task falls back to Volley's default, which encodes getParams.
        return (requestBody == null) ? super.getBody() : requestBody;
    }

    @Override
    public String getBodyContentType() {
        final String bodyContentType = mRequestTask.getBodyContent();
        return (bodyContentType == null) ? super.getBodyContentType() : bodyContentType;
    }

    @Override
    public Response<String> parseNetworkResponse(final NetworkResponse response) {

        // A 500 reply is turned into an error, so it reaches deliverError and never the success
        // path or the cache.
        if(response.statusCode == 500){
            return Response.error(new VolleyError(response));
        }
        // A charset set on the task overrides the Content-Type header. If the name is not
        // supported, the platform default charset decodes the bytes.
        String charset = mRequestTask.getCharset();
        if (charset == null) {
            charset = HttpHeaderParser.parseCharset(response.headers);
        }

        String parsed;
        try {
            parsed = new String(response.data, charset);
        }
        catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        // Tasks that use the cache get an entry whose expiry comes from the task, ignoring server
        // cache headers. Other tasks get an entry from the server's headers.
        if (mRequestTask.useCache()) {
            cacheEntry = parseIgnoreCacheHeaders(response);
        } else {
            cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
        }

        // The headers reach the task before processResponse runs in deliverResponse.
        mRequestTask.setResponseHeaders(response.headers);

        return Response.success(parsed, cacheEntry);
    }

    @Override
    public void deliverResponse(final String response) {
        GeneralLog.i(TAG, mRequestTask.getClass().getSimpleName() + " --- " + mRequestTask.getUrl());
        // The logging check only reads the body, and it catches its own errors, so it never
        // changes what the listeners receive.
        processResponseToNewRelic(response);
        try {
            final E processedResponse = mRequestTask.processResponse(response);
            GeneralLog.d(TAG, mRequestTask.getClass().getSimpleName() + " - Validate same data MD5 ");
            // The cache is touched only after processResponse succeeded, so a body that fails to
            // parse is never written by this method.
            if (isSameData(response, actualCache)) {
                GeneralLog.d(TAG, mRequestTask.getClass().getSimpleName() + " - isSameData = true ");
                if (shouldUpdateCacheOnSameMD5) {
                	GeneralLog.d(TAG, mRequestTask.getClass().getSimpleName() + " - Refresh even with same data = true");
                	callback.refreshCache(mRequestTask.getContext(), cacheEntry, mRequestTask);
                } else {
                	// Do nothing, the cache is kept as is
                }
            } else  {
            	GeneralLog.d(TAG, mRequestTask.getClass().getSimpleName() + " - isSameData = false");
            	// If request wants a cache we create one
            	if (mRequestTask.useCache()) {
                	GeneralLog.d(TAG, mRequestTask.getClass().getSimpleName() + " - Request is set to use cache so we create it");
                	callback.refreshCache(mRequestTask.getContext(), cacheEntry, mRequestTask);
                }
            }

            if (shouldCallRefreshListener) {
                GeneralLog.d(TAG, mRequestTask.getClass().getSimpleName() + " - Calling refresh listener");
                mRequestTask.onRefresh(processedResponse);
            } else {
                GeneralLog.d(TAG, mRequestTask.getClass().getSimpleName() + " - Calling success listener");
                mRequestTask.onSuccess(processedResponse);
            }
        } catch (Exception ex) {
            // If parsing, the cache write or a listener throws, the raw body is offered to
            // processErrorResponse. If that also throws, the first exception, not the second, goes
            // to onFailed.
            try {
                GeneralLog.d(TAG, mRequestTask.getClass().getSimpleName() + " - An error happened while parsing as success response, try parsing as error response");
                Throwable processedError = mRequestTask.processErrorResponse(ex, response);
                GeneralLog.d(TAG, mRequestTask.getClass().getSimpleName() + " - Calling failed listener with parsed error from error response");
                mRequestTask.onFailed(processedError);
            } catch (Throwable th) {
                GeneralLog.d(TAG, mRequestTask.getClass().getSimpleName() + " - An error happened while parsing as error response, calling failed listener ");
                mRequestTask.onFailed(ex);
            }
        }
    }

    
    /**
     * Hashes the cached bytes, decoded with the platform default charset, and the new body, then
     * compares the hex strings. A missing body, cache or cache data, or any exception, gives
     * false.
     */
    private boolean isSameData(String response, Cache.Entry actualCache) {
    	try {
	    	if (response != null && actualCache != null && actualCache.data != null) {
		    	String cacheVolleyParamsMD5 = calculateMD5(new String(actualCache.data));
		    	String newMd5 = calculateMD5(response);

		    	GeneralLog.d(TAG, mRequestTask.getClass().getSimpleName() + " - Cache: MD5 " + cacheVolleyParamsMD5);
		    	GeneralLog.d(TAG, mRequestTask.getClass().getSimpleName() + " - Response MD5: " + newMd5);

		    	return cacheVolleyParamsMD5.equals(newMd5);
	    	}
    	} catch (Exception e) {
    		GeneralLog.e(e);
    	}
    	return false;
    }

    /**
     * Hashes the text's bytes in the default charset and appends each byte as hex without zero
     * padding, so byte 0x0a becomes "a". Both sides of the comparison use this same form. If MD5
     * is unavailable it returns an empty string.
     */
    private synchronized String calculateMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());

            byte hashedBytes[] = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : hashedBytes) {
                sb.append(Integer.toHexString(b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            GeneralLog.e(e);
            return "";
        }
    }
    /*
    Cache specific
     */

    /**
     * Extracts a {@link Cache.Entry} from a {@link NetworkResponse}.
     * This method always ignores the cache headers and uses the request expiration instead.
     *
     * @param response The network response to parse headers from
     * @return a cache entry for the given response
     */
    private Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {

        // Soft and hard expiry are both now plus the task expiration. For example, expiration
        // 60000 at time T gives T+60000 for both, so the entry goes stale and expires at the same
        // moment.
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        // A missing Date or Last-Modified header is stored as 0.
        long serverDate = getServerDate(headers.get("Date"));
        long lastModified = getLastModified(headers.get("Last-Modified"));
        String serverEtag = headers.get("ETag");

        final long cacheExpiration = now + mRequestTask.getExpiration();
        long softExpire = cacheExpiration;
        long finalExpire = softExpire;

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        entry.lastModified = lastModified;
        return entry;

    }

    private long getLastModified(String serverLastModified) {
        return (serverLastModified != null) ? HttpHeaderParser.parseDateAsEpoch(serverLastModified) : 0;
    }

    private long getServerDate(String serverDate) {
        return (serverDate != null) ? HttpHeaderParser.parseDateAsEpoch(serverDate) : 0;
    }

    /**
     * Logs a RequestManagerException when a JSON object body looks like an error, and ignores
     * bodies that are not objects. Each check runs on its own, so one body can be logged several
     * times. Type mismatches, such as a non-numeric status, are caught and logged as exceptions.
     */
    private void processResponseToNewRelic(String response) {
        try {
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) json;
                // The playlist marker is matched anywhere in the raw text, not only in a
                // particular field.
                if (response.contains(PLAYLIST_ALREADY_EXIST)) {
                    GeneralLog.logException(new RequestManagerException(PLAYLIST_ALREADY_EXIST + " \n" + response, null));
                }
                // Si contiene la key "response" que no sea "success" ni "ok" es error
                if (jsonObject.has(RESPONSE)) {
                    if (!jsonObject.getString(RESPONSE).equals(SUCCESS) && !jsonObject.getString(RESPONSE).equals(OK)) {
                        // Si viene el status y este no es 200 ni cero es error
                        if (jsonObject.has(STATUS)) {
                            if (jsonObject.getInt(STATUS) != STATUS_CODE_VALID && jsonObject.getInt(STATUS) != STATUS_CODE_ZERO) {
                                GeneralLog.logException(new RequestManagerException(response, null));
                            }
                        } else {
                            GeneralLog.logException(new RequestManagerException(response, null));
                        }
                    }
                }
                // Si contiene la key success checar si es false para mandar error a new relic
                if (jsonObject.has(SUCCESS)) {
                    if (!jsonObject.getBoolean("success")) {
                        GeneralLog.logException(new RequestManagerException(response, null));
                    }
                }
                // Any body with a code key is logged, whatever its value; the error key below is
                // treated the same way.
                if (jsonObject.has(CODE)) {
                    GeneralLog.logException(new RequestManagerException(response, null));
                }
                // Si el mensaje es "WRONG_EMAIL"
                if (jsonObject.has(MESSAGE)) {
                    if (jsonObject.getString(MESSAGE).equalsIgnoreCase(WRONG_EMAIL)) {
                        GeneralLog.logException(new RequestManagerException(WRONG_EMAIL + " \n" + response, null));
                    }
                }
                // Si el mensaje es "INVALID_MAX_ATTEMPTS_REACHED"
                if (jsonObject.has(MESSAGE)) {
                    if (jsonObject.getString(MESSAGE).equalsIgnoreCase(INVALID_MAX_ATTEMPTS_REACHED)) {
                        GeneralLog.logException(new RequestManagerException(INVALID_MAX_ATTEMPTS_REACHED + " \n" + response, null));
                    }
                }
                if(jsonObject.has(ERROR)){
                    GeneralLog.logException(new RequestManagerException(response, null));
                }
            }
        } catch (Exception ex) {
            GeneralLog.logException(ex);
        }
    }

    @Override
    public String getCacheKey() {
        // The key joins Volley's method number and the URL, for example "0:" plus the URL for GET,
        // so one URL under different methods is cached separately.
        return getMethod() + ":" + getUrl();
    }

    @Override
    public Map<String, String> getHeaders() {
        return mRequestTask.getRequestHeaders();
    }

    @Override
    public Map<String, String> getParams() {
        return mRequestTask.getPostParams();
    }

    @Override
    public Priority getPriority() {
        // Maps by enum constant name, so the task's priority names must match Volley's LOW,
        // NORMAL, HIGH or IMMEDIATE, or valueOf throws IllegalArgumentException.
        return Priority.valueOf(mRequestTask.getPriority().name());
    }

    public void onCancelled() {
        mRequestTask.onCancelled();
    }

    /**
     * Must be set before a reply that writes the cache is delivered. Otherwise the null callback
     * throws inside deliverResponse and the task ends up on the failure path.
     */
    public void setListenerManager(VolleyCallback volleyCallback) {
        this.callback = volleyCallback;
    }
}
