// Stand-in for the Salesforce Marketing Cloud SDK (MarketingCloudSdk), which no registry serves: its log
// settings and version.
package com.salesforce.marketingcloud;

public class MarketingCloudSdk {
    private static int logLevel;
    private static MCLogListener logListener;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogListener(MCLogListener listener) {
        logListener = listener;
    }

    public static String getSdkVersionName() {
        return "stand-in";
    }
}
