/*
 * Resolves and caches the base URLs that requests go to, and acts as the Volley request manager
 * singleton. Each getter fills its static field once, reading the matching entry from the
 * ApaManager metadata endpoint config. When that entry is missing or empty it falls back to a
 * string resource, and later calls return the cached value. resetEndPoints clears the cached
 * fields so the next getter calls read the config again. addRequest removes retries for requests
 * that already have a valid cache.
 */
package com.alrarix.managers.request;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.EndpointsConfig;
import com.alrarix.models.EndpointsConfigV2;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.requestmanager.volley.VolleyRequestManager;
import com.alrarix.utils.url.UrlUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

public class RequestMusicManager extends VolleyRequestManager {
    /**
     * Cached values shared by all callers. A field left null or empty is filled again on the next
     * call to its getter.
     */
    private static String apiEndPoint;
    private static String radioEndPoint;
    private static String cdnEndPoint;
    private static String apaHost;
    private static String staticFilesHost;
    private static String mfwkPaymentsHost;
    private static String streamingEndPoint;
    private static String mfwkUsersHost;
    private static String gatewayApiEndPoint;
    private static String mfwkSearchHost;
    private static String staticMenuFilesHost;
    private static String headerEnrichmentEndPoint;

    private RequestMusicManager() {
    }

    /**
     * Read only from resources. resetEndPoints does not clear this field, so it keeps its first
     * value.
     */
    public static String getApaHost(Context context) {
        if (Util.isEmpty(apaHost)) {
            apaHost = context.getString(R.string.apa_host);
        }
        return apaHost;
    }

    /**
     * Derives the bare host from the API endpoint. "host/api/" loses its last five characters and
     * becomes "host", while a URL without that suffix is returned unchanged.
     */
    public static String getEndPoint() {
        String url = getApiEndPoint();
        StringBuilder sb = new StringBuilder(url);

        // strip the trailing "/api/"
        if(url.endsWith("/api/"))
            sb.delete(url.length() - 5, url.length());

        return sb.toString();
    }

    public static String getApiEndPoint() {
        if (Util.isEmpty(apiEndPoint)) {
            EndpointsConfig endpointsConfig = ApaManager.getInstance().getMetadata().getEndpointsConfig();
            // A null config and an empty entry both lead to the default_api_end_point resource.
            // The chosen value then passes through UrlUtils.verifyFinalApi.
            String host = endpointsConfig != null ? endpointsConfig.getApiEndpoint() : "";
            apiEndPoint = UrlUtils.verifyFinalApi(Util.isEmpty(host) ? MyApplication.getAppContext().getString(R.string.default_api_end_point) : host);
        }
        return apiEndPoint;
    }

    public static String getGatewayApiEndPoint() {
        if (Util.isEmpty(gatewayApiEndPoint)) {
            EndpointsConfig endpointsConfig = ApaManager.getInstance().getMetadata().getEndpointsConfig();
            if(endpointsConfig != null){
                gatewayApiEndPoint = endpointsConfig.getGatewayBrEndpoint();
            }
            // Also covers a config whose gateway entry is empty. Like the static files, payments,
            // search and users hosts, this value does not pass through verifyFinalApi.
            if (Util.isEmpty(gatewayApiEndPoint)) {
                gatewayApiEndPoint = MyApplication.getAppContext().getString(R.string.default_gateway_br_url);
            }
        }
        return gatewayApiEndPoint;
    }

    public static String getHeaderEnrichmentEndPoint() {
        if (Util.isEmpty(headerEnrichmentEndPoint)) {
            EndpointsConfig endpointsConfig = ApaManager.getInstance().getMetadata().getEndpointsConfig();
            String host = endpointsConfig != null ? endpointsConfig.getHeaderEnrichment() : "";
            // Falls back to the same default_api_end_point resource as getApiEndPoint when no
            // header enrichment entry is set.
            headerEnrichmentEndPoint = UrlUtils.verifyFinalApi(Util.isEmpty(host) ? MyApplication.getAppContext().getString(R.string.default_api_end_point) : host);
        }
        return headerEnrichmentEndPoint;
    }

    public static String getStreamingEndPoint() {
        if (Util.isEmpty(streamingEndPoint)) {
            EndpointsConfig endpointsConfig = ApaManager.getInstance().getMetadata().getEndpointsConfig();
            String host = endpointsConfig != null ? endpointsConfig.getStreamingEndPoint() : "";
            streamingEndPoint = UrlUtils.verifyFinalApi(Util.isEmpty(host) ? MyApplication.getAppContext().getString(R.string.default_streaming_end_point) : host);
        }
        return streamingEndPoint;
    }

    public static String getRadioEndPoint() {
        if (Util.isEmpty(radioEndPoint)) {
            EndpointsConfig endpointsConfig = ApaManager.getInstance().getMetadata().getEndpointsConfig();
            String host = endpointsConfig != null ? endpointsConfig.getRadiosEndpoint() : "";
            radioEndPoint = UrlUtils.verifyFinalApi(Util.isEmpty(host) ? MyApplication.getAppContext().getString(R.string.default_radio_end_point) : host);
        }

        return radioEndPoint;
    }

    public static String getCDNEndPoint() {
        if (Util.isEmpty(cdnEndPoint)) {
            EndpointsConfig endpointsConfig = ApaManager.getInstance().getMetadata().getEndpointsConfig();
            String host = endpointsConfig != null ? endpointsConfig.getApiCDNEndpoint() : "";
            cdnEndPoint = UrlUtils.verifyFinalApi(Util.isEmpty(host) ? MyApplication.getAppContext().getString(R.string.default_cdn_api_end_point) : host);
        }
        return cdnEndPoint;
    }

    public static String getStaticMenuFilesHost(Context context) {
        if (Util.isEmpty(staticMenuFilesHost)) {
            // Built on getStaticFilesHost, which fills that field first. The landing_menu path is
            // appended once and cached separately.
            StringBuilder url = new StringBuilder(getStaticFilesHost(context));
            url.append(context.getString(R.string.landing_menu));
            staticMenuFilesHost = url.toString();
        }
        return staticMenuFilesHost;
    }

    public static String getStaticFilesHost(Context context) {
        if (Util.isEmpty(staticFilesHost)) {
            EndpointsConfig endpointsConfig = ApaManager.getInstance().getMetadata().getEndpointsConfig();
            if (endpointsConfig != null) {
                staticFilesHost = endpointsConfig.getStaticFilesEndpoint();
            }
            if (Util.isEmpty(staticFilesHost)) {
                staticFilesHost = context.getString(R.string.landing_host);
            }
        }
        return staticFilesHost;
    }

    public static String getMfwkPaymentsHost() {
        if (Util.isEmpty(mfwkPaymentsHost)) {
            EndpointsConfig endpointsConfig = ApaManager.getInstance().getMetadata().getEndpointsConfig();
            if (endpointsConfig != null) {
                mfwkPaymentsHost = endpointsConfig.getPaymentsEndpoint();
            }
            if (Util.isEmpty(mfwkPaymentsHost)) {
                mfwkPaymentsHost = MyApplication.getAppContext().getString(R.string.mfwk_payments_host);
            }
        }
        return mfwkPaymentsHost;
    }

    public static String getMfwkSearchHost(@NonNull Context context) {
        if (Util.isEmpty(mfwkSearchHost)) {
            // The search host comes from the V2 endpoint config, not from the EndpointsConfig used
            // by the other getters.
            EndpointsConfigV2 endpointsConfigV2 = ApaManager.getInstance().getMetadata().getEndpointsConfigV2();
            if (endpointsConfigV2 != null) {
                mfwkSearchHost = endpointsConfigV2.getSearchConfig();
            }
            if (Util.isEmpty(mfwkSearchHost)) {
                mfwkSearchHost = context.getString(R.string.mfwk_search_host);
            }
        }
        return mfwkSearchHost;
    }

    public static String getMfwkUsersHost(Context context) {
        if (Util.isEmpty(mfwkUsersHost)) {
            EndpointsConfig endpointsConfig = ApaManager.getInstance().getMetadata().getEndpointsConfig();
            if (endpointsConfig != null) {
                mfwkUsersHost = endpointsConfig.getMfwkUsersEndpoint();
            }
            if (Util.isEmpty(mfwkUsersHost)) {
                mfwkUsersHost = context.getString(R.string.mfwk_users_host);
            }
        }
        return mfwkUsersHost;
    }

    /**
     * Call this after the endpoint config changes, and each cleared field is rebuilt by its getter
     * on demand. staticMenuFilesHost is cleared along with staticFilesHost because it is built
     * from it.
     */
    public static void resetEndPoints() {
        apiEndPoint = null;
        cdnEndPoint = null;
        radioEndPoint = null;
        staticFilesHost = null;
        mfwkPaymentsHost = null;
        streamingEndPoint = null;
        mfwkSearchHost = null;
        staticMenuFilesHost = null;
        headerEnrichmentEndPoint = null;
        gatewayApiEndPoint = null;
        mfwkUsersHost = null;
    }

    @Override
    public boolean hasManualOffline(Context context) {
        // Reports whether Connectivity has manual offline mode set for this context.
        return Connectivity.isManualOfflineMode(context);
    }

    public static RequestMusicManager getInstance() {
        // Creates the instance with the private constructor on the first call. Later calls return
        // the same object, cast to RequestMusicManager.
        if (RequestMusicManager.mInstance == null) {
            RequestMusicManager.mInstance = new RequestMusicManager();
        }
        return (RequestMusicManager) RequestMusicManager.mInstance;
    }

    @Override
    public void addRequest(RequestTask requestTask) {
        // 0 si la request tiene un cache válido
        if (getInstance().hasValidCache(requestTask)) {
            // When hasValidCache reports a cached entry, the task is queued with zero retries.
            // Otherwise the task keeps its own retry count.
            requestTask.setMaxRetries(0);
        }
        super.addRequest(requestTask);
    }

}
