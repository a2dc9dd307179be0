/*
 * Gives a lazily created single instance of the disk utility whose SharedPreferences file is named
 * by a string resource and opened private to the app, and exposes KEY_PARSE_USER as the key name
 * for callers.
 */
package com.draralor.imk.disk;

import android.content.Context;
import android.content.SharedPreferences;

import com.draralor.imk.lib.R;

public class ParseDiskUtility extends DiskUtility{

    public static final String KEY_PARSE_USER = "userID";

    private static ParseDiskUtility instance;

    public static ParseDiskUtility getInstance(){
        if(instance == null){
            instance = new ParseDiskUtility();
        }
        return instance;
    }

    @Override
    public SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences(context.getString(R.string.imu_parse_cache), Context.MODE_PRIVATE);
    }
}
