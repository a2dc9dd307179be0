/*
 * Answers ExoPlayer's Widevine license and provisioning requests over HTTP. executeKeyRequest
 * first chooses POST or GET from the provider and the TV-VOD flag. POST sends a body that
 * WidevineUtils builds from the DRM request, with a custom-data header. GET puts the Base64
 * request into a URL template and reads a JSON reply whose license string is decoded into bytes.
 * Provisioning posts an empty body to the device's default URL with the signed request appended,
 * and any failure in either path is logged and rethrown as a RuntimeException.
 */
package com.alrarix.playermanager.videoPlayer.callback;

import android.text.TextUtils;
import android.util.Base64;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.playermanager.utils.WidevineUtils;
import com.alrarix.playermanager.videoPlayer.model.Providers;
import com.alrarix.playermanager.videoPlayer.model.WidevineLicenseResponse;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

@Instrumented
public class WidevineMediaDrmCallback implements MediaDrmCallback {

        //region constants
        private static final String PROD_LICENCE_URL = "https://widevine.media.example/licenser/getlicense";
        /**
         * Placeholder in the license URL template that a GET request replaces with the URL-encoded
         * Base64 key request.
         */
        private static final String URL_REPLACEMENT = "{widevineBodybase64UrlEncoded}";
        //endregion

        //region objects, primitives
        private final String defaultUri;
        private final boolean mIsTvVOD, mIsLive;
        /**
         * Extra headers merged into POST key requests; the copy is made while holding this map's
         * own lock.
         */
        private final Map<String, String> keyRequestProperties;
        private final HttpDataSource.Factory dataSourceFactory;
        private final String mProvider;
        private String deviceId;
        /**
         * Replaced by defaultUri on the first key request if empty, and the replacement is kept
         * for later requests.
         */
        private String url;
        String token;
        //endregion

        //region constructors
        public WidevineMediaDrmCallback(String token, String url, String provider, boolean isTvVOD, boolean isLive, String deviceId) {
            defaultUri = PROD_LICENCE_URL;
            this.token = token;
            this.url = url;
            this.mProvider = provider;
            this.mIsTvVOD = isTvVOD;
            this.mIsLive = isLive;
            this.deviceId = deviceId;
            keyRequestProperties = new HashMap<>();
            dataSourceFactory = new DefaultHttpDataSource.Factory();
        }
        //endregion

        //region helper methods

        public static byte[] executeGet(String urlString, Map<String, String> requestProperties) throws IOException {
            // Reads the whole reply as UTF-8 characters, parses it with Gson and Base64-decodes
            // (NO_WRAP) the nested license string. The connection is disconnected in the outer
            // finally even when parsing or decoding throws.
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(urlString).openConnection());
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                if (requestProperties != null) {
                    for (Map.Entry<String, String> requestProperty : requestProperties.entrySet()) {
                        urlConnection.setRequestProperty(requestProperty.getKey(), requestProperty.getValue());
                    }
                }
                InputStream inputStream = urlConnection.getInputStream();
                Reader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder sB = new StringBuilder();
                int ch;
                while ((ch = reader.read()) >= 0)
                    sB.append((char) ch);

                // If the reply lacks the getWidevineLicenseResponse object, this getter chain
                // throws NullPointerException, which executeKeyRequest wraps.
                String licenceBase64 = GsonInstrumentation.fromJson(new Gson(), sB.toString(), WidevineLicenseResponse.class).getGetWidevineLicenseResponse().getLicense();
                try {
                    byte[] licenceBytes = licenceBase64.getBytes(StandardCharsets.UTF_8);
                    return Base64.decode(licenceBytes, Base64.NO_WRAP);
                } finally {
                    inputStream.close();
                }

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }


        /**
         * Non-live HBO or PICARDIA content, or FOX_V3 content that is not TV VOD, gets the raw
         * request bytes as a string (default charset). Everything else gets JSON holding device_id
         * and token. Live content short-circuits before provider is read, so a null provider only
         * fails for non-live content.
         */
        private String getCustomData(ExoMediaDrm.KeyRequest mediaDrmRequest, String token, String provider) {
            if (!mIsLive && (provider.equalsIgnoreCase(Providers.HBO.toString()) || provider.equalsIgnoreCase(Providers.PICARDIA.toString())
                    || (provider.equalsIgnoreCase(Providers.FOX_V3.toString()) && !mIsTvVOD))) {
                return new String(mediaDrmRequest.getData());
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("device_id", deviceId);
                jsonObject.put("token", token);
            } catch (Exception e) {
                GeneralLog.e(e);
                return null;
            }
            return JSONObjectInstrumentation.toString(jsonObject);
        }

        /**
         * Only non-TV-VOD FOX uses GET. For example, FOX_V3's name "FOXV3" does not equal "FOX",
         * so it posts.
         */
        private boolean isPostRequest(String provider) {
            return mIsTvVOD || !(provider.equalsIgnoreCase(Providers.FOX.toString()));
        }

        //endregion

        //region public methods
        @Override
        public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest mediaDrmRequest) {

            try {

                // The fallback is written to the field, so it sticks for every later request.
                if (TextUtils.isEmpty(url)) {
                    url = defaultUri;
                }
                boolean isPostRequest = isPostRequest(this.mProvider);

                Map<String, String> headers = new HashMap<>();
                if (isPostRequest) {
                    headers.put("Content-Type", "application/octet-stream");
                    headers.put("custom-data", getCustomData(mediaDrmRequest, token, mProvider));

                    // The emptiness check runs without the lock; only the copy is synchronized.
                    if (!keyRequestProperties.isEmpty())
                        synchronized (keyRequestProperties) {
                            headers.putAll(keyRequestProperties);
                        }

                    byte[] message = WidevineUtils.getBody(mediaDrmRequest.getData());
                    return WidevineUtils.executePost(dataSourceFactory, url, message, headers);

                } else {

                    // The request is Base64-encoded without line breaks and then URL-encoded. If
                    // url has no placeholder, the request data is not sent. headers is empty on
                    // this path.
                    String requestUrl = url.replace(URL_REPLACEMENT, URLEncoder.encode(Base64.encodeToString(mediaDrmRequest.getData(), Base64.NO_WRAP), "UTF-8"));
                    return executeGet(requestUrl, headers);
                }

            } catch (Exception e) {
                GeneralLog.e(e);
                throw new RuntimeException(e);
            }

        }

        @Override
        public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
            try {
                // The appended parameter starts with '&', so it joins a query string already
                // present in the default URL.
                String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
                return WidevineUtils.executePost(dataSourceFactory, url, new byte[0], null);
            } catch (Exception e) {
                GeneralLog.e(e);
                throw new RuntimeException(e);
            }
        }

        /**
         * deviceId is read when custom data is built, so setDeviceId before a key request changes
         * what that request sends.
         */
        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
        //endregion

    }
