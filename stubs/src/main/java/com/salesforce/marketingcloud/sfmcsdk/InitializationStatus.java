// Stand-in for the Salesforce Marketing Cloud SDK (InitializationStatus), which no registry serves.
package com.salesforce.marketingcloud.sfmcsdk;

public class InitializationStatus {
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;

    private final int status;

    public InitializationStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
