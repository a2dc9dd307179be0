/*
 * Parses a decimal string to int, returning 0 for null, empty or unparsable input such as "12a" or
 * an out-of-range number, and logs the failure.
 */
package com.alrarix.utils;

import android.text.TextUtils;
import android.util.Log;

public class ParserUtils {

    private static final String TAG = "ParserUtils";

    public static int getInt(String value) {
        int result = 0;

        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.valueOf(value);
            } catch (Exception e) {
                Log.e(TAG, "(int) getValue (string) " + value, e);
            }
        }

        return result;
    }
}
