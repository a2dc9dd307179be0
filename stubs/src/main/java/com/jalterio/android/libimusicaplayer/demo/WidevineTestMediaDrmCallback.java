// Stand-in for ExoPlayer v1's demo app (com.google.android.exoplayer.demo.WidevineTestMediaDrmCallback, copied
// into the player library's demo package), which no registry serves: the Widevine licence callback for a
// content id and provider. No licence server can be had here, so every request is refused.
package com.jalterio.android.libimusicaplayer.demo;

import android.media.MediaDrm;

import com.google.android.exoplayer.drm.MediaDrmCallback;

import java.io.IOException;
import java.util.UUID;

public class WidevineTestMediaDrmCallback implements MediaDrmCallback {

    private final String contentId;
    private final String provider;

    public WidevineTestMediaDrmCallback(String contentId, String provider) {
        this.contentId = contentId;
        this.provider = provider;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, MediaDrm.ProvisionRequest request) throws IOException {
        throw new IOException("No provisioning server for " + contentId + " (" + provider + ")");
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request) throws IOException {
        throw new IOException("No licence server for " + contentId + " (" + provider + ")");
    }
}
