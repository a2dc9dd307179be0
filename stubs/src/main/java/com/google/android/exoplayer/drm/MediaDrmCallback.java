// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.drm.MediaDrmCallback), which no registry serves:
// the provisioning and licence requests a DRM session hands on to a server.
package com.google.android.exoplayer.drm;

import android.media.MediaDrm;

import java.util.UUID;

public interface MediaDrmCallback {
    byte[] executeProvisionRequest(UUID uuid, MediaDrm.ProvisionRequest request) throws Exception;

    byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request) throws Exception;
}
