package com.draralor.imk.helpers;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.disk.DiskUtility;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PreloadHelper {

    private static final String TAG = PreloadHelper.class.getSimpleName();

    /**
     * General: key pref to store preloaded phonogram data
     */
    public static final String PRELOADED_PHONOGRAMS_SHARED_KEY = "PRELOADED_PHONOGRAMS_SHARED_KEY";

    /**
     * General: key pref to store preloaded artist data
     */
    public static final String PRELOADED_ARTISTS_SHARED_KEY = "PRELOADED_ARTISTS_SHARED_KEY";

    /**
     * General: key pref to store preloaded album data
     */
    public static final String PRELOADED_ALBUMS_SHARED_KEY = "PRELOADED_ALBUMS_SHARED_KEY";

    /**
     * This method add a value to pref preloaded list data
     *
     * @param context   context instance
     * @param value     value to add to storage
     * @param dataStore Data store key where you could to keep the data
     */
    @SuppressLint("NewApi")
    public static void addPreloaded(Context context, String value, String dataStore) {
        // A null value is ignored and nothing is written.
        if (value == null) return;
        try {
            // The read passes a null default, so a key that was never stored comes back as null.
            Set<String> preloaded = getPreloaded(context, dataStore);
            if (preloaded == null) {
                // The first value for a data store starts a new set.
                preloaded = new HashSet<>(1);
            }
            if (!preloaded.contains(value)) {
                preloaded.add(value);
            }
            // The whole set is written back on every call, even when the value was already there.
            savePreloaded(context, preloaded, dataStore);

        } catch (NoClassDefFoundError e) {
            GeneralLog.i(TAG, "Error try load ArraySet" + e.getMessage());
        }

    }


    /**
     * Each element gets its own read and write. Null elements are skipped by the single-value
     * overload.
     */
    public static void addPreloaded(Context context, String[] values, String dataStore) {
        if (values == null) return;
        for (String value : values) {
            addPreloaded(context, value, dataStore);
        }
    }

    public static void addPreloadedExtras(Context context, HashMap<String, String> extras,
                                          String key, String dataStore) {
        // The key must be present in extras, because the value is used without a null check.
        String value = extras.get(key);

        // Example: ["a","b"] loses two characters at each end to give a","b, and the split on ","
        // then yields a and b. A list value needs at least the leading [" and the trailing "].
        if (value.startsWith("[")) {
            // A list shorter than four characters, such as [], holds no values to add.
            if (value.length() < 4) return;
            String valueBruto = value.substring(2, value.length() - 2);
            String[] values = valueBruto.split("\",\"");
            addPreloaded(context, values, dataStore);

        } else {
            addPreloaded(context, value, dataStore);
        }
    }

    /**
     * This method remove a value to pref preloaded list data
     *
     * @param context   context instance
     * @param value     value to remove to storage
     * @param dataStore Data store key where you could to keep the data
     */
    public static void deletePreloaded(Context context, String value, String dataStore) {
        if (value == null) return;
        // The set is saved only when the value was actually in it.
        Set<String> preloaded = getPreloaded(context, dataStore);
        if (preloaded != null) {
            if (preloaded.contains(value)) {
                preloaded.remove(value);
                savePreloaded(context, preloaded, dataStore);
            }
        }

    }

    /**
     * This method deletes all values to pref preloaded list data
     *
     * @param context context instance
     */
    public static void deleteAllPreloaded(Context context) {
        // Only these three keys are cleared, in one editor apply. Any other data store key keeps
        // its set.
        DiskUtility.Builder editor = new DiskUtility.Builder(context);
        editor.remove(PRELOADED_PHONOGRAMS_SHARED_KEY);
        editor.remove(PRELOADED_ARTISTS_SHARED_KEY);
        editor.remove(PRELOADED_ALBUMS_SHARED_KEY);
        editor.apply();

    }

    /**
     * This method return if a value is in internal preferences
     *
     * @param context   context instance
     * @param value     value to check
     * @param dataStore Data store key where you could to keep the data
     * @return whether the value is stored
     */
    public static boolean isPreloaded(Context context, String value, String dataStore) {
        // A null value, or a store with nothing saved, reports false.
        if (value != null) {
            Set<String> preloaded = getPreloaded(context, dataStore);

            if (preloaded != null) {
                return preloaded.contains(value);
            }
        }
        return false;
    }

    /**
     * This method returns all elements storage by param
     *
     * @param context   context instance
     * @param dataStore Data store key where you could to keep the data
     * @return data string set
     */
    @SuppressLint("NewApi")
    private static Set<String> getPreloaded(Context context, String dataStore) {
        return DiskUtility.getInstance().getValueDataStorageSet(context, dataStore, null);
    }

    /**
     * This method store all elements in preloaded var
     *
     * @param context   context instance
     * @param preloaded values to store
     * @param dataStore Data store key where you could to keep the data
     */
    @SuppressLint("NewApi")
    private static void savePreloaded(Context context, Set<String> preloaded, String dataStore) {
        DiskUtility.getInstance().setValueDataStorage(context, dataStore, preloaded);
    }
}
