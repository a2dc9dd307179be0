package com.draralor.imk.disk;

import android.content.Context;
import android.support.annotation.NonNull;

import com.draralor.imk.lib.R;

/**
 * Utility class to handle the transactions cache
 */
public class TransactionsDiskUtility extends AbstractsDisk {

    public static String TIME_SUFIX = "_TIME_";
    private static TransactionsDiskUtility instance = null;

    /**
     * @return unique instance of this disk utility
     */
    public static TransactionsDiskUtility getInstance() {
        // Created on first call; every later call returns the same instance.
        if (instance == null) {
            instance = new TransactionsDiskUtility();
        }
        return instance;
    }

    @Override
    public String getPreferencesName(@NonNull Context context) {
        // The cache lives in its own preference file, named by a resource string.
        return context.getString(R.string.imu_transactions_cache);
    }
}
