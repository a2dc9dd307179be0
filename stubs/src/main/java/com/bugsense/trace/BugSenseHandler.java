// Stand-in for BugSense (com.bugsense.trace.BugSenseHandler), which no registry serves: no report service
// can be reached; exceptions are written to the log.
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class BugSenseHandler {
    private static final String TAG = "BugSenseHandler";
    private static String userIdentifier;

    public static void initAndStartSession(Context context, String apiKey) {
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void sendExceptionMap(HashMap<String, String> extras, Exception exception) {
        Log.e(TAG, "user " + userIdentifier + " " + extras, exception);
    }
}
