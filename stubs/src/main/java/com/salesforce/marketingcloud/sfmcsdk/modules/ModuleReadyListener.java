// Stand-in for the Salesforce Marketing Cloud SDK (ModuleReadyListener), which no registry serves.
package com.salesforce.marketingcloud.sfmcsdk.modules;

public interface ModuleReadyListener {
    void ready(ModuleInterface module);
}
