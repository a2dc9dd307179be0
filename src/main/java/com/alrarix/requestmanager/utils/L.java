package com.alrarix.requestmanager.utils;

import android.util.Log;

import com.alrarix.requestmanager.AbstractRequestManager;

/**
 * Static logging facade. Every method ends in log, whose body is empty, so nothing is written at
 * any level.
 */
public abstract class L {
    /**
     * Resolves to "AbstractRequestManager", the simple class name.
     */
    private static final String LOG_TAG = AbstractRequestManager.class.getSimpleName();
    /**
     * Positional format that joins two values with a newline.
     */
    private static final String LOG_FORMAT = "%1$s\n%2$s";

    /**
     * <p>Whether logging is enabled.</p>
     */
    public static final boolean LOG_ENABLED = false;

    /**
     * <p>Used in the log methods to set the maximum number of chars to be printed per log.</p>
     */
    private static final int MAX_LOG_SIZE = 750;

    /**
     * <p>Common sink of all the log methods; output is disabled.</p>
     *
     * @param tag       The name associated with the responsible sender.
     * @param level     One of the {@link Log} priority levels.
     * @param throwable The throwable exception.
     * @param message   The message.
     * @param args      The format args of the message.
     */
    private static void log(String tag, int level, Throwable throwable, String message, Object... args) {
    }

    /**
     * <p>Logs a long message at debug level in chunks of {@link #MAX_LOG_SIZE} chars.</p>
     * @param tag Prefix of each chunk.
     * @param message The message to split.
     * @param args The format args.
     */
    public static void dLong(String tag, String message, Object... args) {
        // returns the size of chunks
        for (int sizeIdx = 0; sizeIdx <= message.length() / MAX_LOG_SIZE; sizeIdx++) {
            // There are length / 750 + 1 chunks. A 1600-char message gives [0,750), [750,1500) and
            // [1500,1600). A length that is an exact multiple of 750, including 0, ends with an
            // empty chunk, and a null message throws.
            int startIdx = sizeIdx * MAX_LOG_SIZE;
            int endIdx = (sizeIdx + 1) * MAX_LOG_SIZE;

            // Clamps the last chunk so substring never runs past the end.
            if (endIdx >= message.length()) endIdx = message.length();

            // it must always be classified as DEBUG.
            log(null, Log.DEBUG, null, tag + "(" + sizeIdx + ")" + "-> " + message.substring(startIdx, endIdx), args);
        }

    }

    /**
     * <p>Debug logs.</p>
     */
    public static void d(final String msg, final Object... args) {
        log(null, Log.DEBUG, null, msg, args);
    }

    /**
     * <p>Info logs.</p>
     */
    public static void i(final String msg, final Object... args) {
        log(null, Log.INFO, null, msg, args);
    }

    /**
     * <p>Warning logs.</p>
     */
    public static void w(final String msg, final Object... args) {
        log(null, Log.WARN, null, msg, args);
    }

    /**
     * The throwable-only overloads pass a null message, and args is then an empty array.
     */
    public static void w(final Throwable throwable) {
        log(null, Log.WARN, throwable, null);
    }

    /**
     * <p>Error logs.</p>
     */
    public static void e(final String msg, final Object... args) {
        log(null, Log.ERROR, null, msg, args);
    }

    public static void e(final Throwable throwable) {
        log(null, Log.ERROR, throwable, null);
    }

    public static void e(final Throwable throwable, final String msg, final Object... args) {
        log(null, Log.ERROR, throwable, msg, args);
    }

    /**
     * <p>Debug logs with a tag.</p>
     */
    public static void d(final String tag, final String msg, final Object... args) {
        log(tag, Log.DEBUG, null, msg, args);
    }

    /**
     * <p>Info logs with a tag.</p>
     */
    public static void i(final String tag, final String msg, final Object... args) {
        log(tag, Log.INFO, null, msg, args);
    }

    /**
     * <p>Warning logs with a tag.</p>
     */
    public static void w(final String tag, final String msg, final Object... args) {
        log(tag, Log.WARN, null, msg, args);
    }

    public static void w(final String tag, final Throwable throwable) {
        log(tag, Log.WARN, throwable, null);
    }

    /**
     * <p>Error logs with a tag.</p>
     */
    public static void e(final String tag, final String msg, final Object... args) {
        log(tag, Log.ERROR, null, msg, args);
    }

    public static void e(final String tag, final Throwable throwable) {
        log(tag, Log.ERROR, throwable, null);
    }

    /**
     * <p>Error logs with a tag and a throwable.</p>
     *
     * @param msg Format message based on the args.
     */
    public static void e(final String tag, final Throwable throwable, final String msg, final Object... args) {
        log(tag, Log.ERROR, throwable, msg, args);
    }
}
