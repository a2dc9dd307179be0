// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SAPeerAgent), which no registry
// serves.
package com.samsung.android.sdk.accessory;

public class SAPeerAgent {
    private final String peerId;

    public SAPeerAgent(String peerId) {
        this.peerId = peerId;
    }

    public String getPeerId() {
        return peerId;
    }
}
