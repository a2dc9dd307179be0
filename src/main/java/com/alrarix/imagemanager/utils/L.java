/*
 * Static logging helpers: each overload forwards its tag (or null), an android.util.Log priority,
 * an optional throwable and a format with arguments to the private log method. That method returns
 * at once while LOG_ENABLED is false, so no call writes anything. dLong splits long text into
 * numbered chunks before forwarding them.
 */
package com.alrarix.imagemanager.utils;

import android.util.Log;

import com.alrarix.imagemanager.AbstractImageManager;

// Clase para imprimir log de la aplicación
public abstract class L {
  private static final String LOG_FORMAT = "%1$s\n%2$s";
  /**
   * Constant checked first in log; while it is false, every helper returns without output.
   */
  public static final boolean LOG_ENABLED = false;
  /**
   * Chunk length for dLong, in characters.
   */
  private static final int MAX_LOG_SIZE = 750;

  /**
   * Resolves to the simple class name of AbstractImageManager.
   */
  private static final String LOG_TAG = AbstractImageManager.class.getSimpleName();

  public static void d(String format, Object... args) {
    log(null, Log.DEBUG, null, format, args);
  }

  public static void dLong(String tag,String longString, Object... args) {
    // Integer division gives the number of full chunks, and the loop runs once more for the tail:
    // 1600 characters give 2, so the chunks are 0-749, 750-1499 and 1500-1599. A null longString
    // throws here.
    int countCycles = (longString.length()/MAX_LOG_SIZE);
    for (int i = 0; i <= countCycles; i++) {
      int max = MAX_LOG_SIZE * (i + 1);
      // The last chunk takes the rest of the string; an exact multiple such as 1500 ends with an
      // empty chunk (2).
      if (max >= longString.length()) {
        log(null, Log.DEBUG, null,tag+"("+i+")-> "+longString.substring(MAX_LOG_SIZE * i),args);
      } else {
        log(null, Log.DEBUG, null,tag+"("+i+")-> "+longString.substring(MAX_LOG_SIZE * i, max),args);
      }
    }
  }

  public static void i(String format, Object... args) {
    log(null, Log.INFO, null, format, args);
  }

  public static void w(String format, Object... args) {
    log(null, Log.WARN, null, format, args);
  }

  /**
   * Passes a null format with no arguments, so only the level and throwable are forwarded.
   */
  public static void w(Throwable throwable) {
    log(null, Log.WARN, throwable, null);
  }

  public static void e(String format, Object... args) {
    log(null, Log.ERROR, null, format, args);
  }

  public static void e(Throwable throwable) {
    log(null, Log.ERROR, throwable, null);
  }

  public static void e(Throwable throwable, String format, Object... args) {
    log(null, Log.ERROR, throwable, format, args);
  }
  public static void d(String tag,String format, Object... args) {
    log(tag, Log.DEBUG, null, format, args);
  }

  public static void i(String tag,String format, Object... args) {
    log(tag, Log.INFO, null, format, args);
  }

  public static void w(String tag,String format, Object... args) {
    log(tag, Log.WARN, null, format, args);
  }

  public static void w(String tag, Throwable throwable) {
    log(tag, Log.WARN, throwable, null);
  }

  public static void e(String tag, String format, Object... args) {
    log(tag, Log.ERROR, null, format, args);
  }

  public static void e(String tag, Throwable throwable) {
    log(tag, Log.ERROR, throwable, null);
  }

  public static void e(String tag,Throwable throwable, String format, Object... args) {
    log(tag, Log.ERROR, throwable, format, args);
  }

  /**
   * Single sink for all overloads; the tag-less variants pass a null tag.
   */
  private static  void log(String aLogtag,int aLogLevel, Throwable aThrowable,
      String aMessageFormatter, Object... aArguments) {
    if(!LOG_ENABLED){return;}
  }
}
