/*
 * Builds an EndpointsConfig from a JSON document where each setting key maps to an object of
 * per-country values plus a "default" fallback. parse reads the document once, then resolves
 * eighteen string settings through getStringValueFromJson and two flags through
 * getBooleanValueFromJson, using the country held by the superclass as the lookup key for all of
 * them. A missing or malformed setting does not stop parsing: it is logged and falls back to ""
 * for strings or true for flags. Only an invalid top-level document makes parse throw.
 */
package com.alrarix.parsers;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.EndpointsConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class EndpointsConfigParser extends AbstractParser<EndpointsConfig>{

    /**
     * Each key names a top-level member whose value is an object holding one entry per country
     * code and a "default" entry used when the country has none.
     */
    private static final String END_POINT_KEY = "apiEndPoint";
    private static final String CDN_END_POINT_KEY = "apiCDNEndPoint";
    private static final String HEADER_ENRICHMENT_KEY = "apiHeaderEnrichment";
    private static final String RADIOS_END_POINT_KEY = "radiosEndpoint";
    private static final String IMG_PROXY_KEY = "imgProxyEndpoint";
    private static final String STREAMING_END_POINT_KEY = "streamingEndpoint";
    private static final String STATIC_FILES_END_POINT_KEY = "staticFilesEndpoint";
    private static final String PAYMENTS_END_POINT_KEY = "paymentsEndpoint";
    private static final String USE_TOKEN_FOR_STREAMING = "useTokenForStreaming";

    private static final String FORCE_HTTPS_KEY = "forceHttps";

    private static final String TELMEX_IFRAME_URL="telmexIframeUrl";
    private static final String CLAIMS_URL="claimsUrl";
    private static final String PORTAL_URL="portalPrivacyUrl";
    private static final String MORE_INFO_LANDIMG="moreInfoLanding";
    private static final String CONTENT_URL_NET="contentUrlNet";
    private static final String ONLINE_VALIDATION_URL="onlineValidationEndpoint";
    private static final String GATEWAY_BR_URL="gatewayBrEndpoint";
    private static final String MFW_USERS_URL="mfwkUsersEndpoint";
    private static final String PODCAST_URL="podcastEndpoint";

    private static final String ADDONS_CVE_URL="addonsCVEndpoint";

    public EndpointsConfigParser(String country) {
        super(country);
    }

    @Override
    public boolean convertCountryToUpperCase() {
        return true;
    }

    /**
     * Looks up key, then the country entry inside it, else "default". The result starts at true
     * and stays true when the key is absent, when its value is not an object, or when neither
     * entry yields a boolean; those last cases are logged. Example:
     * {"forceHttps":{"default":false,"br":true}} gives true for country "br" and false for "mx".
     */
    private boolean getBooleanValueFromJson(String key, JSONObject object, String lowerCaseCountry) {
        boolean isProduction = true;
        if (object.has(key)) {
            try {
                JSONObject jsonValues = object.getJSONObject(key);
                if (jsonValues.has(lowerCaseCountry)) {
                    isProduction = jsonValues.getBoolean(lowerCaseCountry);
                } else {
                    isProduction = jsonValues.getBoolean("default");
                }
            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        }
        return isProduction;
    }

    /**
     * Uses the same lookup order as getBooleanValueFromJson, with "" as the fallback. Example:
     * {"claimsUrl":{"default":"a"}} with any country gives "a"; a document without "claimsUrl"
     * gives "".
     */
    private String getStringValueFromJson(String key, JSONObject object, String lowerCaseCountry) {
        String url = "";
        if (object.has(key)) {
            try {
                JSONObject jsonValues = object.getJSONObject(key);
                if (jsonValues.has(lowerCaseCountry)) {
                    url = jsonValues.getString(lowerCaseCountry);
                } else {
                    url = jsonValues.getString("default");
                }
            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        }
        return url;
    }

    @Override
    public EndpointsConfig parse(String json) throws JSONException {

        // This is the only step whose JSONException escapes parse; every per-key lookup below
        // catches and logs its own errors.
        JSONObject jsonObject = new JSONObject(json);

        // The same country value from the superclass is the lookup key for every setting, so all
        // twenty values are resolved for one country.
        String url = getStringValueFromJson(END_POINT_KEY, jsonObject, country);
        String cdnEndPointUrl = getStringValueFromJson(CDN_END_POINT_KEY, jsonObject, country);
        String radiosEndpoint = getStringValueFromJson(RADIOS_END_POINT_KEY, jsonObject, country);
        String headerEnrichment = getStringValueFromJson(HEADER_ENRICHMENT_KEY, jsonObject, country);
        String imgProxyEndpoint = getStringValueFromJson(IMG_PROXY_KEY, jsonObject, country);
        String streamingEndpoint = getStringValueFromJson(STREAMING_END_POINT_KEY, jsonObject, country);
        String staticFilesEndpoint = getStringValueFromJson(STATIC_FILES_END_POINT_KEY, jsonObject, country);
        String paymentsEndpoint = getStringValueFromJson(PAYMENTS_END_POINT_KEY, jsonObject, country);

        String telmexIframeUrl = getStringValueFromJson(TELMEX_IFRAME_URL, jsonObject, country);
        String claimsUrl= getStringValueFromJson(CLAIMS_URL, jsonObject, country);
        String portalPrivacyUrl= getStringValueFromJson(PORTAL_URL, jsonObject, country);
        String contentUrlNet= getStringValueFromJson(CONTENT_URL_NET, jsonObject, country);
        String moreInfoLanding= getStringValueFromJson(MORE_INFO_LANDIMG, jsonObject, country);
        String onlineValidationUrl= getStringValueFromJson(ONLINE_VALIDATION_URL, jsonObject, country);
        String gatewayBrUrl= getStringValueFromJson(GATEWAY_BR_URL, jsonObject, country);
        String mfwkUrl= getStringValueFromJson(MFW_USERS_URL, jsonObject, country);
        String podcastUrl= getStringValueFromJson(PODCAST_URL, jsonObject, country);
        String addonsCVEndpoint = getStringValueFromJson(ADDONS_CVE_URL, jsonObject, country);

        //Value Streaming Token
        boolean useTokenForStreamingValue = getBooleanValueFromJson(USE_TOKEN_FOR_STREAMING, jsonObject, country);

        boolean forceHttps = getBooleanValueFromJson(FORCE_HTTPS_KEY, jsonObject, country);

        // The constructor is positional: headerEnrichment goes before radiosEndpoint even though
        // they are read in the other order, and the two flags sit between staticFilesEndpoint and
        // paymentsEndpoint, so reordering arguments silently swaps values.
        return new EndpointsConfig(url, cdnEndPointUrl, headerEnrichment, radiosEndpoint,
                imgProxyEndpoint, streamingEndpoint, staticFilesEndpoint, useTokenForStreamingValue, forceHttps, paymentsEndpoint, telmexIframeUrl, claimsUrl , portalPrivacyUrl, moreInfoLanding, contentUrlNet, onlineValidationUrl, gatewayBrUrl, mfwkUrl, podcastUrl, addonsCVEndpoint);
    }

}
