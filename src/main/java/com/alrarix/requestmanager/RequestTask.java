/*
 * Base class for one HTTP request. A subclass supplies the URL, API name, method and the parsing
 * of the raw response into E, while this class holds retries, timeout, cache flags, headers, tag
 * and four result listeners set through the setters. The onSuccess, onRefresh, onFailed and
 * onCancelled entry points forward to their listener only when the calling context or fragment is
 * still alive, so answers arriving after a screen has closed are dropped. A listener left unset
 * makes its callback a no-op.
 */
package com.alrarix.requestmanager;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.exceptions.CustomNetworkException;
import com.alrarix.requestmanager.interfaces.RequestInterface;
import com.alrarix.requestmanager.models.RequestManagerException;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class RequestTask<E> implements RequestInterface {

    /**
     * 30 * 1000 = 30000; this is the starting timeout, which getTimeout returns through
     * getConnectTimeout unless setTimeout changes it.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 30 * 1000;
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final String CONNECTION_HEADER = "Connection";
    /**
     * getRequestHeaders adds Connection: Close unless a Connection header is already present.
     */
    private static final String CONNECTION_VALUE = "Close";
    /**
     * Zero is the expiration a task has until setExpiration is called.
     */
    protected static final long DEFAULT_EXPIRATION = 0;
    /**
     * Starting value of maxRetries; setMaxRetries replaces it per task.
     */
    private static final int DEFAULT_MAX_RETRIES = 2;

    /**
     * Strong reference handed to validateInstanceOfActivity in onFailed; isCallerAlive checks the
     * weak reference in context instead.
     */
    protected Context mContext;
    private int maxRetries = DEFAULT_MAX_RETRIES;
    private long expiration = DEFAULT_EXPIRATION;
    private int timeout = DEFAULT_CONNECT_TIMEOUT;
    protected Object tag;
    private OnRequestListenerSuccess<E> onRequestListenerSuccess;
    private OnRequestRefreshListener<E> onRequestRefreshListener;
    private OnRequestListenerFailed<Throwable> onRequestListenerFailed;
    private OnRequestListenerCancelled onRequestListenerCancelled;
    protected Map<String, String> requestHeaders;
    private Map<String, String> responseHeaders;
    protected boolean isRedirect = false;
    protected String redirectUrl;
    protected String url;
    protected WeakReference<Context> context;
    private boolean cache = false;
    private boolean forceCache = false;
    private boolean didUsedCache = false;
    private boolean isNecessaryMakeRequest;
    /**
     * Set only by the two-argument constructor and null otherwise, which makes isCallerAlive rely
     * on the context alone.
     */
    private WeakReference<Fragment> mFragment;

    /**
     * Final and fixed at NORMAL, so getPriority gives the same value for every task unless a
     * subclass overrides getPriority.
     */
    private final Priority mPriority = Priority.NORMAL;

    /**
     * The default body is null; tasks that send a body override this, getBodyContent or
     * getPostParams.
     */
    public byte[] getBody() {
        return null;
    }

    public String getBodyContent() {
        return null;
    }

    /**
     * Returns null once the context has been garbage-collected.
     */
    public Context getContext() {
        return context.get();
    }

    public long getExpiration() {
        return expiration;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public Map<String, String> getPostParams() {
        return null;
    }

    public Priority getPriority() {
        return mPriority;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * Builds the headers lazily. A null or empty map is replaced with a new HashMap, while a
     * non-empty map is kept and changed in place, so a map given to setRequestHeaders gains the
     * Connection header itself. Example: {Accept: json} becomes {Accept: json, Connection: Close};
     * with {Connection: keep-alive} nothing is added.
     */
    public Map<String, String> getRequestHeaders() {
        if (requestHeaders == null || requestHeaders.isEmpty()) {
            requestHeaders = new HashMap<>();
        }

        if (!requestHeaders.containsKey(CONNECTION_HEADER)) {
            requestHeaders.put(CONNECTION_HEADER, CONNECTION_VALUE);
        }

        return requestHeaders;
    }

    public int getTimeout() {
        return getConnectTimeout();
    }

    /**
     * The connect timeout that getTimeout gives; tasks that need another one override this.
     */
    public int getConnectTimeout() {
        return timeout;
    }

    /**
     * Without an explicit tag the class name is used, so every untagged task of one class shares
     * the same tag value.
     */
    public Object getTag() {
        if (tag != null) {
            return tag;
        }
        return getClass().getName();
    }

    @Override
    public abstract String getUrl();


    public abstract String getApi();
    public abstract boolean validateInstanceOfActivity(Context context);
    public abstract void startMonitorNetwork();

    public boolean isRedirect() {
        return isRedirect;
    }

    /**
     * Like the other callbacks, this is dropped when no listener is set or the caller is no longer
     * alive.
     */
    public void onCancelled() {
        if (isCallerAlive() && onRequestListenerCancelled != null) {
            onRequestListenerCancelled.onCancelled();
        }
    }

    /**
     * Logs the failure, then lets the subclass start its network monitor when
     * validateInstanceOfActivity accepts mContext, and only after that reports to the listener.
     */
    public void onFailed(Throwable throwable) {

        GeneralLog.logException(new RequestManagerException("onFailed",throwable));
        GeneralLog.d("MonitorNetwork","onFailed: "+url);

        if (validateInstanceOfActivity(mContext)) {
            startMonitorNetwork();
        }

        if (isCallerAlive() && onRequestListenerFailed != null) {
            // NoConnectionError and TimeoutError both reach the listener as a new
            // CustomNetworkException, so the original cause is not passed on; any other error
            // passes through unchanged.
            if (isCustomNetworkException(throwable)) {
                onRequestListenerFailed.onFailed(new CustomNetworkException());
            } else {
                onRequestListenerFailed.onFailed(throwable);
            }
        }
    }

    private boolean isCustomNetworkException(Throwable throwable) {
        return throwable instanceof NoConnectionError || throwable instanceof TimeoutError;
    }

    public void onRefresh(E response) {
        if (isCallerAlive() && onRequestRefreshListener != null) {
            onRequestRefreshListener.onRefresh(response);
        }
    }

    public void onSuccess(E response) {
        if (isCallerAlive() && onRequestListenerSuccess != null) {
            onRequestListenerSuccess.onSuccess(response);
        }
    }

    /**
     * Subclasses parse the raw response string into E here, and the signature lets them throw any
     * exception.
     */
    public abstract E processResponse(String response) throws Exception;

    /**
     * The default returns the given throwable unchanged; subclasses can override it to build a
     * different error from the response body.
     */
    public Throwable processErrorResponse(Throwable errorThrowable, String response) throws  Throwable{
        return errorThrowable;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setDidUsedCache(boolean didUsedCache) {
        this.didUsedCache = didUsedCache;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    @Override
    public boolean isForceCache() {
        return forceCache;
    }

    public void setForceCache(boolean forceCache) {
        this.forceCache = forceCache;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setOnRequestCancelled(OnRequestListenerCancelled onRequestListenerCancelled) {
        this.onRequestListenerCancelled = onRequestListenerCancelled;
    }

    public void setOnRequestFailed(OnRequestListenerFailed<Throwable> onRequestListenerFailed) {
        this.onRequestListenerFailed = onRequestListenerFailed;
    }

    public void setOnRequestRefresh(OnRequestRefreshListener<E> onRequestRefreshListener) {
        this.onRequestRefreshListener = onRequestRefreshListener;
    }

    public void setOnRequestSuccess(OnRequestListenerSuccess<E> onRequestListenerSuccess) {
        this.onRequestListenerSuccess = onRequestListenerSuccess;
    }

    /**
     * Also sets isRedirect to true; nothing in this class sets it back to false.
     */
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;

        isRedirect = true;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCharset() {
        return DEFAULT_CHARSET;
    }

    @Override
    public abstract int getMethod();

    public boolean useCache() {
        return getCache();
    }

    /**
     * Whether the task's answer is cached, as useCache gives it; tasks that never want a cache
     * override this.
     */
    public boolean getCache() {
        return cache;
    }

    public boolean didUsedCache() {
        return didUsedCache;
    }

    public void setNecessaryMakeRequest(boolean necessaryMakeRequest) {
        isNecessaryMakeRequest = necessaryMakeRequest;
    }

    public boolean isNecessaryMakeRequest() {
        return isNecessaryMakeRequest;
    }

    /**
     * getUrl is called during construction, before any subclass field initializer or constructor
     * body runs, so it can only use state available at that point; its result becomes url.
     */
    public RequestTask(Context context) {
        this.mContext = context;
        this.context = new WeakReference<>(context);
        this.url = getUrl();
    }

    /**
     * Works like the one-argument constructor, but also keeps a weak reference to the fragment so
     * isCallerAlive can count the fragment as alive.
     */
    public RequestTask(Context context, Fragment fragment) {
        this.mContext = context;
        this.context = new WeakReference<>(context);
        this.mFragment = new WeakReference<>(fragment);
        this.url = getUrl();
    }

    /**
     *
     * @return true - if the context or the fragment is alive, otherwise return false.
     */
    private boolean isCallerAlive() {

        // The context counts as alive when it is still referenced and, if it is an Activity, is
        // neither finishing nor destroyed.
        boolean contextAlive = false;
        if( context != null && context.get() != null ) {

            contextAlive = true;
        }else{
            GeneralLog.e("RequestTask: " + getClass().getName() + " context null ");
        }

        if(context.get() instanceof Activity){

            Activity mActivity = (Activity) context.get();

            if(mActivity != null ){

            if(mActivity.isFinishing() || mActivity.isDestroyed()){

                    contextAlive = false;
                    GeneralLog.e("RequestTask: " + getClass().getName() + " activity destroyed ");
                }
            }
        }

        // The fragment counts only when one was given, it is still referenced and isAdded returns
        // true.
        boolean fragmentAlive = false;

        if (mFragment != null) {

            fragmentAlive = true;
            Fragment fragment = mFragment.get();

            if(fragment == null || !fragment.isAdded()) {

                GeneralLog.e("RequestTask: " + getClass().getName() + " fragment not added");
                fragmentAlive = false;
            }
        }

        // Either source is enough. Example: an Activity that is finishing while its fragment is
        // still added gives true; a collected context with no fragment gives false.
        if( contextAlive || fragmentAlive ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The four listener interfaces are generic, so the same shapes serve both E results and
     * Throwable errors.
     */
    public interface OnRequestListenerSuccess<A> {
        void onSuccess(A response);
    }

    public interface OnRequestRefreshListener<B> {
        void onRefresh(B response);
    }

    public interface OnRequestListenerFailed<C> {
        void onFailed(C error);
    }

    public interface OnRequestListenerCancelled {
        void onCancelled();
    }

}
