// Stand-in for ExoPlayer v1's demo app (com.google.android.exoplayer.demo.SmoothStreamingTestMediaDrmCallback,
// copied into the player library's demo package), which no registry serves: the PlayReady licence callback
// of smooth streaming. No licence server can be had here, so every request is refused.
package com.jalterio.android.libimusicaplayer.demo;

import android.media.MediaDrm;

import com.google.android.exoplayer.drm.MediaDrmCallback;

import java.io.IOException;
import java.util.UUID;

public class SmoothStreamingTestMediaDrmCallback implements MediaDrmCallback {

    @Override
    public byte[] executeProvisionRequest(UUID uuid, MediaDrm.ProvisionRequest request) throws IOException {
        throw new IOException("No provisioning server");
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request) throws IOException {
        throw new IOException("No licence server");
    }
}
