/*
 * Reports whether the metadata's network configuration is enabled, and returns false when there is
 * no metadata.
 */
package com.alrarix.utils;

import com.alrarix.managers.ApaManager;

public class NetUtils {

    public static boolean hasEnableNetConfiguration() {
        return ApaManager.getInstance().getMetadata() != null &&
                ApaManager.getInstance().getMetadata().getNetConfig().isEnabled();
    }
}
