/*
 * Reports whether Cast can be used. That requires Google Play Services to report success and the
 * shared CastContext to be obtainable without an exception.
 */
package com.alrarix.playermanager.utils;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class CastUtil {

    public static boolean isCastApiAvailable(Context context) {

        boolean result = (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS);

        if (result) {
            try {
                // Getting the shared instance can throw when Cast is not set up. In that case the
                // error is logged and the method returns false.
                CastContext.getSharedInstance(context);
            } catch (Exception e) {
                GeneralLog.e("CastUtils", e);
                result = false;
            }
        }

        return result;
    }
}
