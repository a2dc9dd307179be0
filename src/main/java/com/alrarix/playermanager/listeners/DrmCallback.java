/*
 * Answers ExoPlayer DRM license and provisioning requests by posting them over HTTP through
 * WidevineUtils. A key request goes to the request's license URL, or to a default taken from
 * ConfigPlayer when that URL is empty. Its headers carry a JSON custom-data payload that holds an
 * encoded challenge for the phonogram and the downloadable flag. Provisioning appends the signed
 * request to the default URL and posts an empty body. Caught failures are logged and give a null
 * result instead of an exception.
 */
package com.alrarix.playermanager.listeners;

import android.text.TextUtils;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.PlayerUtils;
import com.alrarix.playermanager.utils.WidevineUtils;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

@Instrumented
public final class DrmCallback implements MediaDrmCallback {

    private final HttpDataSource.Factory dataSourceFactory;
    private final ConfigPlayer configPlayer;
    private final boolean forceDefaultLicenseUrl;
    private final String defaultLicenseUrl;
    private final Map<String, String> keyRequestProperties;
    private final String idPhonogram;
    private final boolean downloadable;

    public DrmCallback(HttpDataSource.Factory dataSourceFactory, ConfigPlayer configPlayer, String idPhonogram, boolean downloadable) {
        this.dataSourceFactory = dataSourceFactory;
        this.configPlayer = configPlayer;
        this.idPhonogram = idPhonogram;
        // Resolved once here, so the URL string stays fixed for this callback's lifetime.
        defaultLicenseUrl = PlayerUtils.getLicense(configPlayer);
        forceDefaultLicenseUrl = false;
        keyRequestProperties = new HashMap<>();
        this.downloadable = downloadable;
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
        String url = request.getLicenseServerUrl();
        // TextUtils.isEmpty treats null and "" the same, so either falls back to the default URL.
        if (forceDefaultLicenseUrl || TextUtils.isEmpty(url)) {
            url = defaultLicenseUrl;
        }
        Map<String, String> requestProperties = new HashMap<>();
        requestProperties.put("Content-Type", "application/octet-stream");
        JSONObject jsonObject = new JSONObject();
        try {
            // Building the challenge can throw; if it does, the method returns null before any
            // network call is made.
            jsonObject.put("challenge", WidevineUtils.getEncodedChallengeObject(configPlayer, idPhonogram, downloadable));
            jsonObject.put("downloadable", downloadable);
        } catch (Exception e) {
            GeneralLog.e(e);
            return null;
        }
        requestProperties.put("custom-data", JSONObjectInstrumentation.toString(jsonObject));
        // Extra properties are copied last while holding the map's own lock, so any key with the
        // same name there replaces Content-Type or custom-data.
        if (keyRequestProperties != null && !keyRequestProperties.isEmpty()) {
            synchronized (keyRequestProperties) {
                requestProperties.putAll(keyRequestProperties);
            }
        }
        try {
            // The post sends the body that getBody derives from the request data, not the raw
            // bytes.
            byte[] bytes = WidevineUtils.getBody(request.getData());
            return WidevineUtils.executePost(dataSourceFactory, url, bytes, requestProperties);
        } catch (Exception e) {
            GeneralLog.e(e);
            return null;
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
        // The request data is decoded with the platform default charset and appended as a
        // signedRequest parameter.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        try {
            // Passes an empty body and null headers; only IOException is caught, so other
            // exceptions reach the caller.
            return WidevineUtils.executePost(dataSourceFactory, url, new byte[0], null);
        } catch (IOException e) {
            GeneralLog.e(e);
            return null;
        }
    }
}
