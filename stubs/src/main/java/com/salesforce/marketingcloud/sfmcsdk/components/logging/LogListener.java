// Stand-in for the Salesforce Marketing Cloud SDK (LogListener), which no registry serves: AndroidLogger
// writes to the Android log.
package com.salesforce.marketingcloud.sfmcsdk.components.logging;

import android.util.Log;

public interface LogListener {
    void out(LogLevel level, String tag, String message, Throwable throwable);

    class AndroidLogger implements LogListener {
        @Override
        public void out(LogLevel level, String tag, String message, Throwable throwable) {
            int priority = level == LogLevel.ERROR ? Log.ERROR : level == LogLevel.WARN ? Log.WARN : Log.DEBUG;
            Log.println(priority, tag, throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
