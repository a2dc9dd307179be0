// Stand-in for the ACRCloud SDK listener (com.acrcloud.rec.sdk.IACRCloudListener), which no registry serves.
package com.acrcloud.rec.sdk;

public interface IACRCloudListener {
    void onResult(String result);

    void onVolumeChanged(double volume);
}
