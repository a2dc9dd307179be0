package com.alrarix.common.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Crashlytics under Robolectric: the default FirebaseApp and its components come from the
 * libraries' manifest entries, which the test build does not merge, so getInstance would throw.
 * ExceptionsHandler's reports go nowhere here; tests whose path reports an error
 * (RequestTask.onFailed does for every failure) name this shadow in their @Config.
 */
@Implements(FirebaseCrashlytics.class)
public class ShadowFirebaseCrashlytics {

    @Implementation
    protected static FirebaseCrashlytics getInstance() {
        return Shadow.newInstanceOf(FirebaseCrashlytics.class);
    }

    @Implementation
    protected void log(String message) {
    }

    @Implementation
    protected void recordException(Throwable throwable) {
    }

    @Implementation
    protected void setCustomKey(String key, String value) {
    }

    @Implementation
    protected void setUserId(String identifier) {
    }
}
