// Stand-in for the Salesforce Marketing Cloud SDK (MCLogListener), which no registry serves:
// AndroidLogListener writes to the Android log.
package com.salesforce.marketingcloud;

import android.util.Log;

public interface MCLogListener {
    void out(int level, String tag, String message, Throwable throwable);

    class AndroidLogListener implements MCLogListener {
        @Override
        public void out(int level, String tag, String message, Throwable throwable) {
            Log.println(level, tag, throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
