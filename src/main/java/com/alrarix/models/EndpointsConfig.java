/*
 * Holds the base URLs and two flags used to reach the app's back ends. Each value is set once in
 * the constructor and afterwards only read through getters. The gateway BR and online validation
 * URLs fall back to string resources when passed empty, while the others are stored as given, null
 * included. Building an instance on that fallback path needs MyApplication's context, because the
 * resource lookup runs inside the constructor.
 */
package com.alrarix.models;

import com.draralor.imk.application.MyApplication;
import com.draralor.imk.utils.Util;

public class EndpointsConfig {
    private final String apiEndpoint;
    private final String apiCDNEndpoint;
    private final String radiosEndpoint;
    private final String headerEnrichment;
    private final String imgProxyEndpoint;
    private final String staticFilesEndpoint;
    private final String streamingEndPoint;
    private final boolean useTokenForStreaming;
    private final boolean forceHttps;
    private final String paymentsEndpoint;
    private final String telmexIframeUrl;
    private final String claimUrl;
    private final String portalUrl;
    private final String moreInfoLanding;
    private final String contentUrlNet;
    private final String gatewayBrEndpoint;
    private final String podcastsGroupEndpoint;
    private final String mfwkUsersEndpoint;
    private final String onlineValidationEndpoint;
    private final String addonsCVEndpoint;

    /**
     * Takes twenty arguments, eighteen of them Strings, in an order that differs from the fields.
     * Swapping two adjacent String arguments still compiles, so match each call to this list by
     * position. For example, onlineValidationUrl comes before gatewayBrUrl here, while the fields
     * declare them the other way round.
     */
    public EndpointsConfig(String api_endpoint, String api_cdn_endpoint, String header_enrichment_endpoint,
                           String radios_endpoint, String img_proxy_endpoint, String streaming_endpoint,
                           String static_files_endpoint, boolean use_token_for_streaming,
                           boolean force_https, String payments_endpoint, String telmex_iframe_url,
                           String claim_url, String portal_url, String moreInfoLanding, String contentUrlNet,
                           String onlineValidationUrl, String gatewayBrUrl, String mfwkUsersEndpoint,
                           String podcastsGroupEndpoint, String addonsCVEndpoint) {

        apiEndpoint = api_endpoint;
        radiosEndpoint = radios_endpoint;
        apiCDNEndpoint = api_cdn_endpoint;
        headerEnrichment = header_enrichment_endpoint;
        useTokenForStreaming = use_token_for_streaming;
        imgProxyEndpoint = img_proxy_endpoint;
        forceHttps = force_https;
        streamingEndPoint = streaming_endpoint;
        staticFilesEndpoint = static_files_endpoint;
        paymentsEndpoint = payments_endpoint;
        telmexIframeUrl = telmex_iframe_url;
        claimUrl = claim_url;
        portalUrl = portal_url;
        this.moreInfoLanding = moreInfoLanding;
        this.contentUrlNet = contentUrlNet;
        // Util.isEmpty decides the fallback. An empty gatewayBrUrl is replaced by
        // default_gateway_br_url; otherwise the passed value is kept as it is.
        this.gatewayBrEndpoint = Util.isEmpty(gatewayBrUrl) ?
                MyApplication.getAppContext().getString(com.draralor.imk.lib.R.string.default_gateway_br_url) : gatewayBrUrl;
        // Online validation follows the same rule with default_online_validation_url. When the
        // fallback is taken, getAppContext must return a context, or the getString call fails.
        this.onlineValidationEndpoint = Util.isEmpty(onlineValidationUrl) ?
                MyApplication.getAppContext().getString(com.draralor.imk.lib.R.string.default_online_validation_url) : onlineValidationUrl;
        this.podcastsGroupEndpoint = podcastsGroupEndpoint;
        this.mfwkUsersEndpoint = mfwkUsersEndpoint;
        this.addonsCVEndpoint = addonsCVEndpoint;
    }

    public String getApiEndpoint() {
        return apiEndpoint;
    }

    public String getApiCDNEndpoint(){
        return apiCDNEndpoint;
    }

    public String getHeaderEnrichment(){
        return headerEnrichment;
    }

    public String getRadiosEndpoint() {
        return radiosEndpoint;
    }

    public String getImgProxyEndpoint() {
        return imgProxyEndpoint;
    }

    public String getStaticFilesEndpoint(){
        return staticFilesEndpoint;
    }

    public String getStreamingEndPoint() {
        return streamingEndPoint;
    }

    /**
     * The flag is passed straight through; nothing here attaches a token, and callers decide how
     * to use it.
     */
    public boolean useTokenForStreaming() {
        return useTokenForStreaming;
    }

    public boolean isForceHttps() {
        return forceHttps;
    }

    public String getPaymentsEndpoint() {
        return paymentsEndpoint;
    }

    public String getTelmexIframeUrl() {
        return telmexIframeUrl;
    }

    public String getClaimUrl() {
        return claimUrl;
    }

    /**
     * Despite the privacy in its name, this returns the portal_url argument.
     */
    public String getPortalPrivacyUrl() {
        return portalUrl;
    }

    public String getMoreInfoLanding() {
        return moreInfoLanding;
    }

    public String getContentUrlNet() {
        return contentUrlNet;
    }

    public String getPodcastsGroupEndpoint() {
        return podcastsGroupEndpoint;
    }

    public String getMfwkUsersEndpoint() {
        return mfwkUsersEndpoint;
    }

    public String getGatewayBrEndpoint() {
        return gatewayBrEndpoint;
    }

    public String getOnlineValidationEndpoint() {
        return onlineValidationEndpoint;
    }

    public String getAddonsCVEndpoint() {
        return addonsCVEndpoint;
    }
}
