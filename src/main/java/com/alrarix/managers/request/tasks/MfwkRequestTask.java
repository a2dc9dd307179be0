/*
 * Base for requests to a separate search host. Subclasses supply only the endpoint path; getUrl
 * joins the host from RequestMusicManager with that path and appends fixed auth, format and device
 * query parameters. Each getUrl call rebuilds the parameter map into mGetParams and stores the
 * result in url, so the latest call wins. Error bodies must carry an "errors" array: the first
 * entry's code and message are copied onto an MfwkException that wraps the original throwable.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.MfwkException;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Store;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@Deprecated
public abstract class MfwkRequestTask<E> extends AbstractRequestTask<E> {

    protected static final String API_VERSION_PARAM = "api_version";
    static final String API_VERSION_VALUE = "v1.0";
    protected static final String SECOND_API_VERSION = "v1.1";
    static final String AUTHPN_PARAM = "authpn";
    static final String APP_ID_PARAM = "appId";
    public static final String APP_VERSION_PARAM = "appVersion";
    static final String AUTHPN_VALUE = "amco";
    static final String PLATFORM_PARAM = "platform";
    static final String PLATFORM_VALUE = "CM";
    static final String AUTHPT_PARAM = "authpt";
    static final String AUTHPT_VALUE = "YOUR_AUTHPT";
    static final String FORMAT_PARAM = "format";
    static final String FORMAT_VALUE = "json";
    static final String REGION_PARAM = "region";
    static final String DEVICE_MODEL_PARAM = "device_model"; //android
    static final String DEVICE_TYPE_PARAM = "device_type"; //music
    static final String DEVICE_TYPE_VALUE = "music"; //music
    static final String DEVICE_CATEGORY_PARAM = "device_category"; //mobile / tablet
    static final String DEVICE_MANUFACTURER_PARAM = "device_manufacturer";
    static final String TOKEN_PARAM = "token";
    static final String AUTH_PARAM = "auth_method"; //EMP
    static final String AUTH_VALUE = "EMP";
    static final String DEVICE_ID_PARAM = "device_id"; //device id
    static final String SOURCE_PARAM = "source";
    static final String SOURCE_VALUE = "claromusica";
    /**
     * Holds the map built by the most recent getParams call; each call replaces it rather than
     * merging into it.
     */
    public Map<String, String> mGetParams;
    final String COUNTRY_PARAM = "ct";

    public MfwkRequestTask(Context ctx) {
        super(ctx);
    }

    public MfwkRequestTask(Context ctx, Fragment navigationFragment) {
        super(ctx, navigationFragment);
    }

    /**
     * Each entry is appended as a query parameter unless the URL already has one of that name, so
     * a value written into the endpoint path wins. Example: "h/x?format=xml" with {format=json,
     * region=R} gives "h/x?format=xml&region=R". Appended params follow the map's iteration order.
     */
    public String buildUrlWithParams(String url, Map<String, String> getParams) {
        final Uri uri = Uri.parse(url);
        final Uri.Builder builder = uri.buildUpon();
        final Set<String> currentParams = uri.getQueryParameterNames();

        // With a null map the URL is only parsed and rebuilt, with no params added.
        if (getParams != null) {
            for (Map.Entry<String, String> entry : getParams.entrySet()) {
                if (!currentParams.contains(entry.getKey())) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }

        return builder.build().toString();
    }

    protected abstract String getApiEndpoint();

    /**
     * A new map is built on every call. region is resolved from the stored country code, and
     * device_category depends on whether the app runs as a tablet.
     */
    public Map<String, String> getParams() {

        mGetParams = new HashMap<>();
        mGetParams.put(AUTHPN_PARAM, AUTHPN_VALUE);
        mGetParams.put(AUTHPT_PARAM, AUTHPT_VALUE);
        mGetParams.put(FORMAT_PARAM, FORMAT_VALUE);
        mGetParams.put(API_VERSION_PARAM, API_VERSION_VALUE);
        mGetParams.put(REGION_PARAM, Store.getCountryNameDLA(Store.getCountryCode(mContext)));
        mGetParams.put(DEVICE_MODEL_PARAM, "android");
        mGetParams.put(DEVICE_TYPE_PARAM, DEVICE_TYPE_VALUE);
        mGetParams.put(DEVICE_MANUFACTURER_PARAM, Build.MANUFACTURER);
        mGetParams.put(DEVICE_CATEGORY_PARAM, MyApplication.isTablet() ? "tablet" : "mobile");

        return mGetParams;
    }

    @Override
    public String getUrl() {
        // url is both assigned and returned here, overwriting any value a subclass set earlier.
        url = RequestMusicManager.getMfwkSearchHost(mContext) + getApiEndpoint();
        url = buildUrlWithParams(url, getParams());
        return url;
    }

    @Override
    public Throwable processErrorResponse(final Throwable t, final String responseString) throws Throwable {
        // getJSONArray and getJSONObject(0) throw when "errors" is missing or empty, so such a
        // body makes this method throw instead of returning an MfwkException.
        JSONObject jsonResp = new JSONObject(responseString);
        JSONObject jsonError = jsonResp.getJSONArray("errors").getJSONObject(0);
        String code = jsonError.getString("code");
        String message = jsonError.getString("message");
        MfwkException result = new MfwkException(t);
        result.setApiErrorCode(code);
        result.setApiErrorMessage(message);
        return result;
    }
}
