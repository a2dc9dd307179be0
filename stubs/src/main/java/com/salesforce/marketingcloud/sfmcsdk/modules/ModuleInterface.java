// Stand-in for the Salesforce Marketing Cloud SDK (ModuleInterface), which no registry serves.
package com.salesforce.marketingcloud.sfmcsdk.modules;

public interface ModuleInterface {
}
