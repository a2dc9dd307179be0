/*
 * Tagged logging helpers at debug, info, warn and error levels with printf-style formatting, plus
 * logException, which also hands the throwable to ExceptionsHandler. Every level method funnels
 * into the private log method, which acts only while LOG_ENABLED is true; init sets it to false.
 */
package com.alrarix.common.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;

@SuppressWarnings("unused")
public abstract class GeneralLog {
    /**
     * Public and mutable, so any code can switch logging on or off; init turns it off.
     */
    public static boolean LOG_ENABLED;

    /**
     * Tag used by the overloads that take no tag argument.
     */
    private static String LOG_TAG = "ClaroMusica";

    private static final String LOG_FORMAT = "%1$s\n%2$s";

    public static void d(String message, Object... params) {
        log(LOG_TAG, Log.DEBUG, null, message, params);
    }

    public static void e(String message, Object... params) {
        log(LOG_TAG, Log.ERROR, null, message, params);
    }

    public static void i(String message, Object... params) {
        log(LOG_TAG, Log.INFO, null, message, params);
    }

    private static void log(final String tag, int level, Throwable throwable, String message, Object... params) {
        if (LOG_ENABLED) {
            boolean logThrowInCrashlytics = tag == null || !tag.isEmpty();

            // A null message becomes empty, so String.format below never receives a null format.
            if (message == null) {
                message = "";
            }

            // Formatting runs only when params are passed, so d("100%") with no params is kept as
            // is instead of failing on the lone %.
            if (params != null && params.length > 0) {
                message = String.format(message, params);
            }
            if (throwable != null) {
                if (message == null) {
                    message = throwable.getMessage();
                }
                // With a throwable the result is the message, a newline, then the stack trace;
                // e(throwable) passes a null message, so it becomes just a newline followed by the
                // trace.
                message = String.format(LOG_FORMAT, message, Log.getStackTraceString(throwable));
            }

        }
    }

    public static void logException(Throwable throwable, @NonNull HashMap<String, Object> attributes) {
        // Goes through the error-level helper first, then on to both crash services.
        GeneralLog.e(throwable);
        ExceptionsHandler.logException(throwable, attributes);
    }

    public static void w(String message, Object... params) {
        log(LOG_TAG, Log.WARN, null, message, params);
    }

    public static void d(String tag, String message, Object... params) {
        log(tag, Log.DEBUG, null, message, params);
    }

    public static void e(Throwable throwable) {
        log(LOG_TAG, Log.ERROR, throwable, null);
    }

    public static void i(String tag, String message, Object... params) {
        log(tag, Log.INFO, null, message, params);
    }

    public static void w(String tag, String message, Object... params) {
        log(tag, Log.WARN, null, message, params);
    }

    public static void e(String tag, String message, Object... params) {
        log(tag, Log.ERROR, null, message, params);
    }

    public static void logException(Throwable throwable) {
        // An empty attribute map means no Crashlytics log lines are written before the exception.
        logException(throwable, new HashMap<>());
    }

    public static void w(String tag, Throwable throwable) {
        log(tag, Log.WARN, throwable, null);
    }

    public static void e(String tag, Throwable throwable) {
        log(tag, Log.ERROR, throwable, null);
    }

    public static void init() {
        // Resets logging to off.
        LOG_ENABLED = false;
    }
}
