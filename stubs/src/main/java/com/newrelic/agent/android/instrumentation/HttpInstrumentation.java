// Stand-in for New Relic's HttpInstrumentation, which the served android-agent 5.28.1 lacks: hands back the
// connection as it is, uninstrumented.
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
