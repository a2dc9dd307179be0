// Stand-in for the ACRCloud SDK config (com.acrcloud.rec.sdk.ACRCloudConfig), which no registry serves.
package com.acrcloud.rec.sdk;

import android.content.Context;

public class ACRCloudConfig {
    public enum ACRCloudNetworkProtocol {PROTOCOL_HTTP, PROTOCOL_HTTPS}

    public enum ACRCloudRecMode {REC_MODE_REMOTE, REC_MODE_LOCAL, REC_MODE_BOTH}

    public IACRCloudListener acrcloudListener;
    public Context context;
    public String host;
    public String accessKey;
    public String accessSecret;
    public ACRCloudNetworkProtocol protocol = ACRCloudNetworkProtocol.PROTOCOL_HTTP;
    public ACRCloudRecMode reqMode = ACRCloudRecMode.REC_MODE_REMOTE;
    public int requestTimeout = 5000;
}
