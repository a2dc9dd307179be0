// Stand-in for the Salesforce Marketing Cloud SDK (SFMCSdkReadyListener), which no registry serves.
package com.salesforce.marketingcloud.sfmcsdk;

public interface SFMCSdkReadyListener {
    void ready(SFMCSdk sdk);
}
