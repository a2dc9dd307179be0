// Stand-in for Crashlytics (Fabric) (com.crashlytics.android.Crashlytics), which no registry serves: hands
// logged exceptions on to Firebase Crashlytics, which the registry serves.
package com.crashlytics.android;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
