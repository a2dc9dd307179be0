/*
 * Holds the user's two network preferences, one for streaming and one for downloading, each either
 * WIFI (1) or WIFI_3G (2).
 */
package com.draralor.imk.helpers;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class  ConfigNetwork {
    /**
     * The annotation has source retention, so the allowed values are checked by lint only and not
     * at runtime.
     */
    @IntDef({WIFI, WIFI_3G})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectionType {
    }

    public static final int WIFI = 1;
    public static final int WIFI_3G = 2;

    private int downloadType;
    private int listenType;

    /**
     * Arguments come listen first, then download, the reverse of the field declaration order.
     */
    public ConfigNetwork(@ConnectionType int listenType, @ConnectionType int downloadType) {
        this.listenType = listenType;
        this.downloadType = downloadType;
    }

    @ConnectionType
    public int getDownloadType() {
        return downloadType;
    }

    @ConnectionType
    public int getListenType() {
        return listenType;
    }

    public void setDownloadType(@ConnectionType int downloadType) {
        this.downloadType = downloadType;
    }

    public void setListenType(@ConnectionType int listenType) {
        this.listenType = listenType;
    }
}
