/*
 * Picks the license server URL from the device's Widevine version. If the major version is at or
 * above the configured threshold, it uses the V2 URL. A missing, empty or unparsable version, or
 * one below the threshold, selects the original URL.
 */
package com.alrarix.playermanager.utils;

import android.annotation.SuppressLint;

public class PlayerUtils {

    private static String TAG = "PlayerUtils";

    @SuppressLint({"LogConditional"})
    public static String getLicense(ConfigPlayer data) {
        // Example: with a threshold of 17, "16.1.0" selects urlLicense and "17.0" selects
        // urlLicenseV2.
        String widevineVersion = (String) WidevineUtils.getMediaDrmInfo().get("version");
        if (widevineVersion!=null) {
            String [] values = widevineVersion.split("\\.");
            if (values.length>0) {
                try {
                    return (Integer.parseInt(values[0]) >= data.getWidevineVersion()) ?
                            data.getUrlLicenseV2() :
                            data.getUrlLicense();
                } catch (Exception e) {
                    return data.getUrlLicense();
                }
            }
        }
        return data.getUrlLicense();
    }
}
