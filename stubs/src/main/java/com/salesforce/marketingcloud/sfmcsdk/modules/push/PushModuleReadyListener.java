// Stand-in for the Salesforce Marketing Cloud SDK (PushModuleReadyListener), which no registry serves: the
// SDK calls ready(ModuleInterface), which hands the push module on to ready(PushModuleInterface).
package com.salesforce.marketingcloud.sfmcsdk.modules.push;

import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleReadyListener;

public interface PushModuleReadyListener extends ModuleReadyListener {
    void ready(PushModuleInterface module);

    @Override
    default void ready(ModuleInterface module) {
        ready((PushModuleInterface) module);
    }
}
