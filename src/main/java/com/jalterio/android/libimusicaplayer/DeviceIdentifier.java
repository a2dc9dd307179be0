/*
 * Provides a stable per-installation identifier: a random UUID is written once to a private file,
 * copied into shared preferences and cached in a static field, so lookups go to memory first, then
 * preferences, then the file.
 */
package com.jalterio.android.libimusicaplayer;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceIdentifier {
    private static final String INSTALLATION = "INSTALLATION";
    private static final String CM_DEVICE_ID_KEY = "CM_DEVICE_ID_KEY";
    private static String sID = null;

    /**
     * Synchronized so that concurrent first calls cannot each write a different file; a null
     * result is not cached, so the next call retries the whole lookup.
     */
    public synchronized static String getDeviceId(Context context) {
        if (sID == null) {
            //save device id - CM - keep the same value
            SharedPreferences prefs = context.getSharedPreferences("ideasmusik", Context.MODE_PRIVATE);
            sID = prefs.getString(CM_DEVICE_ID_KEY, null);
            if (sID == null) {
                File installation = new File(context.getFilesDir(), INSTALLATION);
                try {
                    if (!installation.exists())
                        writeInstallationFile(installation);

                    sID = readInstallationFile(installation);
                } catch (Exception e) {
                    sID = null;

                } finally {
                    // Runs after both success and failure, so a failed file read also stores null
                    // under the key.
                    saveDeviceId(context, sID);
                }
            }
        }
        return sID;
    }

    private static void saveDeviceId(Context context, String id) {
        SharedPreferences prefs = context.getSharedPreferences("ideasmusik", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CM_DEVICE_ID_KEY, id);
        editor.apply();
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Sizes the buffer from the file length so the whole stored string is read in one call;
        // the bytes are then decoded with the platform default charset.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = java.util.UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    //random id
    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }
}
