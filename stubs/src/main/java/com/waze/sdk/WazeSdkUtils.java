// Stand-in for the Waze audio SDK's WazeSdkUtils, which no registry serves: finds the installed Waze app's
// version, opens its store page, and builds the stats events the SDK sends to Waze.
package com.waze.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class WazeSdkUtils {
    static final String WAZE_PACKAGE = "com.waze";

    /** The installed Waze app's version name, or null when Waze is not installed. */
    public static String getWazeBuildnumber(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(WAZE_PACKAGE, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void openWazeInPlayStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WAZE_PACKAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + WAZE_PACKAGE));
            context.startActivity(intent);
        }
    }

    public static class WazeStats {
        private final String mEvent;
        private final Map<String, String> mParams = new HashMap<>();

        public WazeStats(String event) {
            mEvent = event;
        }

        public WazeStats addParam(String key, String value) {
            mParams.put(key, value);
            return this;
        }

        public String getEvent() {
            return mEvent;
        }

        public Map<String, String> getParams() {
            return mParams;
        }
    }
}
