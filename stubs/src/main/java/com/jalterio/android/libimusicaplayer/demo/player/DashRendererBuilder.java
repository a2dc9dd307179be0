// Stand-in for ExoPlayer v1's demo app (com.google.android.exoplayer.demo.player.DashRendererBuilder, copied
// into the player library's demo package), which no registry serves: the renderer builder for a DASH manifest
// protected by a DRM callback. It holds what it is given; the stand-in DemoPlayer builds no renderers and
// decodes nothing.
package com.jalterio.android.libimusicaplayer.demo.player;

import android.content.Context;

import com.google.android.exoplayer.drm.MediaDrmCallback;

public class DashRendererBuilder implements DemoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;
    private final MediaDrmCallback drmCallback;

    public DashRendererBuilder(Context context, String userAgent, String url, MediaDrmCallback drmCallback) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
        this.drmCallback = drmCallback;
    }
}
