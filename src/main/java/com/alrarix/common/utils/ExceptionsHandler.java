/*
 * Sends diagnostics to two crash services, New Relic and Firebase Crashlytics. init starts the New
 * Relic agent with crash reporting, interaction tracing and HTTP response body capture. The other
 * methods send the user id and key-value attributes to both services, and logException records a
 * handled exception in both.
 */
package com.alrarix.common.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.Map;

public class ExceptionsHandler {
    public static void init(String appToken, Context context) {
        NewRelic.withApplicationToken(appToken)
                .withDefaultInteractions(true)
                .withCrashReportingEnabled(true)
                .withHttpResponseBodyCaptureEnabled(true)
                .withInteractionTracing(true)
                .start(context);
    }

    public static void logException(@NonNull Throwable throwable, @NonNull HashMap<String, Object> attributes) {

        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            Object value = entry.getValue();
            // Only each attribute's value is written as a Crashlytics log line, not its key,
            // before the exception is recorded; a null value is written as the text "null".
            String valueAsString = (value == null) ? "null" : value.toString();

            FirebaseCrashlytics.getInstance().log(valueAsString);
        }

        FirebaseCrashlytics.getInstance().recordException(throwable);

        // New Relic takes an Exception, so an Error or any other non-Exception Throwable is
        // wrapped as the cause of a new Exception.
        if (throwable instanceof Exception) {
            NewRelic.recordHandledException((Exception) throwable, attributes);
        } else {
            NewRelic.recordHandledException(new Exception(throwable), attributes);

        }
    }

    public static void removeAttribute(@NonNull String key) {
        NewRelic.removeAttribute(key);
        // Crashlytics is given an empty string as the key's value rather than having the key
        // removed.
        FirebaseCrashlytics.getInstance().setCustomKey(key, "");
    }

    public static void setAttribute(@NonNull String key, @NonNull String value) {
        NewRelic.setAttribute(key, value);
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setUserId(@NonNull String userId) {
        NewRelic.setUserId(userId);
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }
}
