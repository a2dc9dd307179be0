/*
 * Reads and writes the ConfigNetwork preferences through ConfigNetworkDiskUtility and decides
 * whether the current connection may be used for streaming or for downloading. get reads storage
 * on every call and caches nothing, so each check reflects what storage returns at that moment.
 */
package com.draralor.imk.helpers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.draralor.imk.disk.ConfigNetworkDiskUtility;
import com.draralor.imk.services.Connectivity;

public class ConfigNetworkHelper {

    /**
     * Mobile use is allowed only when the stored value is WIFI_3G; WIFI or any other stored number
     * denies it.
     */
    private static boolean canUseMobileDownload(@NonNull Context context) {
        ConfigNetwork config = get(context);
        return config.getDownloadType() == ConfigNetwork.WIFI_3G;
    }

    private static boolean canUseMobileListen(@NonNull Context context) {
        ConfigNetwork config = get(context);
        return config.getListenType() == ConfigNetwork.WIFI_3G;
    }

    @NonNull
    public static ConfigNetwork get(@NonNull Context context) {
        ConfigNetworkDiskUtility disk = ConfigNetworkDiskUtility.getInstance();
        int listenConfig = disk.getListenConfigStored(context);
        int downloadConfig = disk.getDownloadConfigStored(context);
        return new ConfigNetwork(listenConfig, downloadConfig);
    }

    public static void set(@NonNull Context context, @NonNull ConfigNetwork configNetwork) {
        ConfigNetworkDiskUtility disk = ConfigNetworkDiskUtility.getInstance();
        disk.saveListenConfigValue(configNetwork.getListenType(), context);
        disk.saveDownloadConfigValue(configNetwork.getDownloadType(), context);
    }

    /**
     * Off mobile data the answer is always true. On mobile it follows the download preference, so
     * a WIFI setting on mobile returns false.
     */
    public static boolean canNetworkDownload(@NonNull Context context) {
        return !Connectivity.isMobile(context) || ConfigNetworkHelper.canUseMobileDownload(context);
    }

    public static boolean canNetworkListen(@NonNull Context context) {
        return !Connectivity.isMobile(context) || ConfigNetworkHelper.canUseMobileListen(context);
    }
}
