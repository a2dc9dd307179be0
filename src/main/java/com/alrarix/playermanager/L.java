package com.alrarix.playermanager;

import android.util.Log;

/**
 * Simple 'static' class to handle all the log messages, it will work as a common static logger for the PlayerManager lib.
 * Contains handy functions to pass in the message more than the tag.
 * It also will log a formatted message (in case of parameters and/or throwable)
 * and it will use a default tag if it is not provided in the ones that allow it.
 */
public abstract class L {

    /**
     * Log format to show a message and the stack trace with a new line.
     */
    private static final String LOG_FORMAT = "%1$s\n%2$s";

    /**
     * Default tag, used when a caller passes no tag or an empty one.
     */
    private static String LOG_TAG = PlayerManager.class.getSimpleName();

    private static boolean LOG_ENABLED = true;

    /**
     * Turns logging off. No method in this class turns it back on, so every call after this prints
     * nothing.
     */
    public static void init() {

        L.LOG_ENABLED = false;
    }

    public static void d(String message, Object... params) {

        L.log(L.LOG_TAG, Log.DEBUG, null, message, params);
    }

    public static void i(String message, Object... params) {

        L.log(L.LOG_TAG, Log.INFO, null, message, params);
    }

    public static void w(String message, Object... params) {

        L.log(L.LOG_TAG, Log.WARN, null, message, params);
    }

    public static void w(Throwable throwable) {

        L.log(L.LOG_TAG, Log.WARN, throwable, null);
    }

    public static void e(String message, Object... params) {

        L.log(L.LOG_TAG, Log.ERROR, null, message, params);
    }

    public static void e(Throwable throwable) {

        L.log(L.LOG_TAG, Log.ERROR, throwable, null);
    }

    public static void e(Throwable throwable, String message, Object... params) {

        L.log(L.LOG_TAG, Log.ERROR, throwable, message, params);
    }

    public static void d(String tag, String message, Object... params) {

        L.log(tag, Log.DEBUG, null, message, params);
    }

    public static void i(String tag, String message, Object... params) {

        L.log(tag, Log.INFO, null, message, params);
    }

    public static void w(String tag, String message, Object... params) {

        L.log(tag, Log.WARN, null, message, params);
    }

    public static void w(String tag, Throwable e) {

        L.log(tag, Log.WARN, e, null);
    }

    public static void e(String tag, String message, Object... params) {

        L.log(tag, Log.ERROR, null, message, params);
    }

    public static void e(String tag, Throwable e) {

        L.log(tag, Log.ERROR, e, null);
    }

    public static void e(String tag, Throwable e, String message, Object... params) {

        L.log(tag, Log.ERROR, e, message, params);
    }

    /**
     * The level is one of the android.util.Log priority constants and is passed straight to
     * Log.println.
     */
    private static void log(String tag, int level, Throwable e, String message, Object... params) {

        if(L.LOG_ENABLED) {
            if (tag == null || tag.isEmpty()) {
                tag = L.LOG_TAG;
            }

            if (message == null) {
                message = "";
            }

            // Formatting runs only when params are given. A message with a literal '%' and no
            // params is printed unchanged; with params it would be read as a format specifier.
            if (params != null && params.length > 0) {
                message = String.format(message, params);
            }

            if (e != null) {
                if (message == null) {
                    message = e.getMessage();
                }
                // With a throwable the output is the message, a newline, then the stack trace. The
                // throwable-only overloads pass a null message, which becomes "" above, so their
                // first line is empty.
                message = String.format(L.LOG_FORMAT, message, Log.getStackTraceString(e));
            }

            Log.println(level, tag, message);
        }
    }
}
