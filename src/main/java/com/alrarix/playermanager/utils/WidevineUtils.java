/*
 * Supports Widevine playback: it builds and Base64-encodes the JSON challenge object sent with
 * license requests, posts bodies to the license server through an ExoPlayer HttpDataSource, and
 * reads properties of the device's Widevine MediaDrm. isDrmAvailable decides whether Widevine is
 * usable. It first checks an in-process Boolean, then a result saved on disk with its timestamp,
 * and only when that saved result is missing or older than the given expiration does it probe
 * again through validateMediaDrm and store the new outcome. Each MediaDrm opened here is released
 * in a finally block, and Base64 handling uses NO_WRAP and UTF-8 in both directions so encoded
 * strings stay on a single line.
 */
package com.alrarix.playermanager.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.exceptions.NewValidationUnsupportedDRMException;
import com.alrarix.models.exceptions.WidevineValidationException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.disk.GenericDisk;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
@SuppressLint("StaticFieldLeak")
public class WidevineUtils {

    /**
     * Name of the disk store and the keys in it: DRM_AVAILABLE holds the last check's boolean
     * result and DRM_TIMESTAMP_VALIDATION holds when it was made, in epoch milliseconds.
     */
    private static final String DRM_SUPPORT = "drm_support";
    private static final String DRM_TIMESTAMP_VALIDATION = "drm_timestamp_validation";
    private static final String DRM_AVAILABLE = "new_drm_available";
    public static final String SECURITY_LEVEL = "securityLevel";
    public static final String LEVEL_3 = "L3";
    public static final String LEVEL_1 = "L1";
    public static final String UNKNOWN = "unknown";
    private static final int encoderFlag = 2;
    private static final Charset charset = StandardCharsets.UTF_8;
    /**
     * Process-wide result of isDrmAvailable, null until the first call; once set it is reused for
     * the rest of the process, so the expiration only matters on the first call per process.
     */
    private static Boolean sIsWidevineSupported = null;

    public static byte[] executePost(final HttpDataSource.Factory dataSourceFactory,
                                     final String licenseServerUrl,
                                     final byte[] body,
                                     final Map<String, String> requestProperties) throws IOException {
        final HttpDataSource dataSource = dataSourceFactory.createDataSource();
        // Each request property becomes a header on this data source only; a null or empty map
        // adds none.
        if (requestProperties != null && !requestProperties.isEmpty()) {
            for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
                dataSource.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // Supplying a post body makes the data source send a POST; positions 0 and an unset length
        // request the whole response.
        DataSpec dataSpec = new DataSpec(Uri.parse(licenseServerUrl), body,
                0, 0, C.LENGTH_UNSET, null, encoderFlag);
        DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, dataSpec);
        try {
            // Any exception while reading the response yields an empty array instead of
            // propagating, so callers must treat a zero-length result as a failed request.
            return Util.toByteArray(inputStream);
        } catch (Exception e) {
            return new byte[0];
        } finally {
            Util.closeQuietly(inputStream);
        }
    }


    //********************************************Encode data******************************************
    private static String getChallengeObject(@NonNull ConfigPlayer credClient,
                                             @NonNull String phonogramId, boolean downloadable) throws Exception {
        // Rejects a null config and a null or empty phonogram id before any JSON is built.
        if (credClient == null || phonogramId == null || phonogramId.isEmpty()) {
            throw new Exception("null parameters");
        }

        final JSONObject object = new JSONObject();

        object.put("phonogramId", phonogramId);
        object.put("token_wap", credClient.getTokenWap());
        object.put("isPreview", credClient.getIsPreview());
        object.put("typeId", credClient.getTypeId());
        object.put("appId",credClient.getAppId());
        object.put("appVersion",credClient.getAppVersion());
        object.put("streamingType",credClient.getStreamingType());
        // playlistId is added only when present and non-empty, so the server sees the key missing
        // rather than empty.
        if (credClient.getPlaylistId() != null && !credClient.getPlaylistId().isEmpty()) {
            object.put("playlistId", credClient.getPlaylistId());
        }
        object.put("downloadable", downloadable);

        return JSONObjectInstrumentation.toString(object);
    }

    public static String getEncodedChallengeObject(@NonNull ConfigPlayer credClient,
                                                   @NonNull String phonogramId, boolean downloadable) throws Exception {
        // JSON text, then UTF-8 bytes, then Base64 without line breaks; the null checks upstream
        // make the encode step's null branch unreachable here.
        return encode(getBytesFromString(getChallengeObject(credClient, phonogramId, downloadable)));
    }

    private static byte[] decode(@NonNull String response) {
        if (response == null) {
            return null;
        }

        // NO_WRAP matches the encoding side; input that is not valid Base64 makes the decoder
        // throw IllegalArgumentException rather than return null.
        return android.util.Base64.decode(response, android.util.Base64.NO_WRAP);
    }


    public static String decodeString(@NonNull String response) {
        if (response == null) {
            return null;
        }

        // Base64 text decoded and read back as UTF-8, the reverse of getEncodedChallengeObject's
        // last two steps.
        return WidevineUtils.getStringFromBytes(decode(response));
    }

    private static String encode(@NonNull byte[] response) {
        if (response == null) {
            return null;
        }

        return android.util.Base64.encodeToString(response, android.util.Base64.NO_WRAP);
    }

    public static byte[] getBody(@NonNull byte[] keysRequest) throws Exception {
        if (keysRequest == null) {
            throw new Exception("null parameters");
        }

        // Returns the same array it was given, not a copy, after the null check.
        return keysRequest;
    }

    public static byte[] getBytesFromString(@NonNull String value) {
        if (value == null) {
            return null;
        }

        return value.getBytes(charset);
    }

    public static String getStringFromBytes(@NonNull byte[] value) {
        if (value == null) {
            return null;
        }

        return new String(value, charset);
    }

    public static HashMap<String,Object> getMediaDrmInfo(){
        MediaDrm mediaDrm = null;
        HashMap<String,Object> mediaInfo = new HashMap<>();
        try {
            // All six properties are read before any is stored, so if creation or any read throws,
            // the returned map is empty rather than partly filled.
            mediaDrm = new MediaDrm(C.WIDEVINE_UUID);
            String vendor = mediaDrm.getPropertyString("vendor");
            String version = mediaDrm.getPropertyString("version");
            String description = mediaDrm.getPropertyString("description");
            String algorithms = mediaDrm.getPropertyString("algorithms");
            String securityLevel = mediaDrm.getPropertyString("securityLevel");
            String systemId = mediaDrm.getPropertyString("systemId");
            mediaInfo.put("vendor",vendor);
            mediaInfo.put("version",version);
            mediaInfo.put("description",description);
            mediaInfo.put("algorithms",algorithms);
            mediaInfo.put("securityLevel",securityLevel);
            mediaInfo.put("systemId", systemId);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            release(mediaDrm);
        }
        return mediaInfo;
    }

    private static void release(MediaDrm mediaDrm) {
        // Null is accepted because the MediaDrm constructor may have failed before assignment;
        // errors from release are logged and swallowed so they cannot replace the caller's result.
        if (mediaDrm != null) {
            try {
                mediaDrm.release();
            } catch (Exception exception) {
                GeneralLog.e(exception);
            }
        }
    }

    public static String getSecurityLevel() {
        MediaDrm mediaDrm = null;
        // Stays UNKNOWN when MediaDrm cannot be created or the property read fails.
        String securityLevel = UNKNOWN;
        try {
            mediaDrm = new MediaDrm(C.WIDEVINE_UUID);
            securityLevel = mediaDrm.getPropertyString(SECURITY_LEVEL);
        } catch (Exception ex) {
            GeneralLog.e(ex);
        } finally {
            release(mediaDrm);
        }

        return securityLevel;
    }

    private static boolean hasDRMValidationValid(Context context, long drmValidationExpiration) {
        final AbstractsDisk mAbstractsDisk = new GenericDisk(DRM_SUPPORT);
        // Both keys must exist; if either is missing the stored result is treated as stale and a
        // new check runs.
        boolean isDRMAvailable = (mAbstractsDisk.contains(context, DRM_AVAILABLE) &&
                (mAbstractsDisk.contains(context, DRM_TIMESTAMP_VALIDATION)));
        if(isDRMAvailable) {
            long validationTimestamp = mAbstractsDisk.getLongValueDataStorage(context,
                    DRM_TIMESTAMP_VALIDATION, 0);
            Calendar nowCal = Calendar.getInstance();
            long nowMillis = nowCal.getTimeInMillis();
            long diff = nowCal.getTimeInMillis() - validationTimestamp;

            // Valid only while the age is below the expiration: stored at 1,000,000 ms, now
            // 1,050,000 ms and expiration 60,000 gives an age of 50,000, so it is still valid; at
            // 1,060,000 it is not.
            isDRMAvailable = diff < drmValidationExpiration;
        }
        return isDRMAvailable;

    }

    public static boolean isDrmAvailable(Context context, long drmValidationExpiration) {
        if (sIsWidevineSupported == null) {
            final AbstractsDisk mAbstractsDisk = new GenericDisk(DRM_SUPPORT);
            boolean hasDRMValidation = hasDRMValidationValid(context, drmValidationExpiration);
            if (hasDRMValidation) {
                sIsWidevineSupported = mAbstractsDisk.getBooleanValueDataStorage(context, DRM_AVAILABLE);
            } else {
                // A fresh check saves both the result and the current time, so later processes
                // reuse it until it expires.
                final boolean mediaDrmAvailable = validateMediaDrm(context);
                sIsWidevineSupported = mediaDrmAvailable;

                mAbstractsDisk.setValueDataStorage(context, DRM_AVAILABLE, mediaDrmAvailable);
                mAbstractsDisk.setValueDataStorage(context, DRM_TIMESTAMP_VALIDATION,
                        Calendar.getInstance().getTimeInMillis());

                // A negative result is reported through the logging helper, but the method still
                // returns false normally.
                if (!mediaDrmAvailable){
                    GeneralLog.logException(new NewValidationUnsupportedDRMException());
                }
            }
        }
        return sIsWidevineSupported;
    }


    @SuppressLint("PackageManagerGetSignatures")
    private static boolean isGmsInstalled(Context context){
        try {
            // GET_SIGNATURES is deprecated from API 28, so newer devices request signing
            // certificates instead; only whether the lookup succeeds matters, and the returned
            // package info is discarded.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                context.getPackageManager().getPackageInfo("com.google.android.gms",
                        PackageManager.GET_SIGNATURES);
            } else {
                context.getPackageManager().getPackageInfo("com.google.android.gms",
                        PackageManager.GET_SIGNING_CERTIFICATES);
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static boolean validateMediaDrm(Context context) {
        // When the com.google.android.gms package is installed, Widevine is reported as available
        // without asking MediaDrm whether the scheme is supported.
        if (isGmsInstalled(context)){
            return true;
        }

        // Otherwise the platform is asked directly whether it supports the Widevine crypto scheme,
        // and a negative answer is also logged as an exception.
        boolean isDRMAvailable = MediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID);

        if (!isDRMAvailable){
            GeneralLog.logException(new WidevineValidationException(WidevineValidationException.ValidationType.MEDIA_DRM));
        }
        return isDRMAvailable;
    }
}
