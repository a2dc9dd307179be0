/*
 * Picks a cache directory and reads raw resources as text. getCacheDirectory tries the external
 * cache while storage is mounted, then the internal cache, then a path built from the package
 * name. getNamedCacheDir builds a subdirectory on that result. getFromResources reads a raw
 * resource as UTF-8 and returns null on any failure.
 */
package com.alrarix.utils.files;

import android.content.Context;
import android.os.Environment;

import com.alrarix.utils.GeneralLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    private static final String TAG = "FileUtils";

    private static File getCacheDirectory(Context context) {
        File file = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                file = getExternalCacheDir(context);
            }
        } catch (Exception e) {
            GeneralLog.e(e);
        }
        if (file == null) {
            file = context.getCacheDir();
        }
        if (file == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            file = new File(cacheDirPath);
        }
        return file;
    }

    public static File getNamedCacheDir(Context context, String name) {
        File cacheDirectory = getCacheDirectory(context);
        File file = new File(cacheDirectory, name);
        // mkdir creates only the last path level. If the directory is absent and cannot be made,
        // the caller receives the base cache directory instead of null.
        if (!file.exists() && !file.mkdir()) {
            file = cacheDirectory;
        }
        return file;
    }

    private static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    public static String getFromResources(Context context, int resourceId) {
        StringBuilder buf = new StringBuilder();
        try {
            InputStream json = context.getResources().openRawResource(resourceId);
            BufferedReader in = new BufferedReader(new InputStreamReader(json, StandardCharsets.UTF_8));
            String str;
            while ((str = in.readLine()) != null) {
                // readLine drops line terminators, so a resource holding "a\nb" yields "ab".
                buf.append(str);
            }
            in.close();
        } catch (Exception e) {
            GeneralLog.e(TAG, "Error reading file" + e.getLocalizedMessage());
            return null;
        }
        return buf.toString();

    }
}
