/*
 * Wraps GeneralLog with null checks and a level threshold, dropping any message whose tag or text
 * is null. The object overloads build the tag from the caller's class name.
 */
package com.draralor.imk.utils;

import com.alrarix.utils.GeneralLog;

public class MLog {
    private static final boolean debug = true;
    private static final int LOG_LEVEL = 0;

    public static void d(String tag, String text, int level) {
        // With LOG_LEVEL at 0, only negative levels are dropped; the shorter overloads all pass 0.
        if (level < LOG_LEVEL) {
            return;
        }
        if (tag == null || text == null) {
            return;
        }

        // debug is a constant true, so every call that passes the checks above is logged.
        if (debug) {
            GeneralLog.d(tag, text);
        }
    }

    public static void temp(String text) {
        d("______TEMP_LOG______", text, 0);
    }

    public static void d(Object o, String text, int level) {
        // An instance of class Foo gives the tag "______FOO______".
        d("______" + o.getClass().getSimpleName().toUpperCase() + "______", text, level);
    }

    public static void d(Object o, String text) {
        d(o, text, 0);
    }

    public static void d(String tag, String text) {
        d(tag, text, 0);
    }

    public static void e(String tag, String text) {
        if (tag == null || text == null) {
            return;
        }

        if (debug) {
            GeneralLog.e(tag, text);
        }
    }

    public static void i(String tag, String text) {
        if (tag == null || text == null) {
            return;
        }

        if (debug) {
            GeneralLog.i(tag, text);
        }
    }
}
