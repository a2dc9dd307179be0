package com.draralor.imk.disk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.draralor.imk.lib.R;

/**
 * Stores the download and listen network settings as ints in the app_diskfile_name file.
 * DiskUtility copies this same file out and clears it during its one-time migration, then writes
 * these two settings back.
 */
public class ConfigNetworkDiskUtility extends AbstractsDisk {

    private static ConfigNetworkDiskUtility instance;

    private static final String KEY_DOWNLOADTYPE= "downloadType";
    private static final String KEY_LISTENTYPE= "listenType";

    public static ConfigNetworkDiskUtility getInstance() {
        if (null == instance) {
            instance = new ConfigNetworkDiskUtility();
        }
        return instance;
    }

    public int getDownloadConfigStored(Context context) {
        // Returns 2 when no download setting has been saved.
        return getValueDataStorage(context,KEY_DOWNLOADTYPE,2);
    }

    public int getListenConfigStored(Context context) {
        // Returns 2 when no listen setting has been saved.
        return getValueDataStorage(context,KEY_LISTENTYPE,2);
    }

    public void saveDownloadConfigValue(int value, Context context) {
        setValueDataStorage(context,KEY_DOWNLOADTYPE,value);
    }

    public void saveListenConfigValue(int value, Context context) {
        setValueDataStorage(context,KEY_LISTENTYPE,value);
    }

    @Override
    public String getPreferencesName(@NonNull Context context) {
        return context.getString(R.string.app_diskfile_name);
    }
}
