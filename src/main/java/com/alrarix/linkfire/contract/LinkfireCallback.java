/*
 * Callback told whether a Linkfire registration should count as successful.
 */
package com.alrarix.linkfire.contract;

public interface LinkfireCallback {
    void onLinkfireResponse(boolean registerIsSuccessful);
}
