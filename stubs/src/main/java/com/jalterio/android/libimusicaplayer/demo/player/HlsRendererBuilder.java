// Stand-in for ExoPlayer v1's demo app (com.google.android.exoplayer.demo.player.HlsRendererBuilder, copied into
// the player library's demo package), which no registry serves: the renderer builder for an HLS playlist. It
// holds what it is given; the stand-in DemoPlayer builds no renderers and decodes nothing.
package com.jalterio.android.libimusicaplayer.demo.player;

import android.content.Context;

public class HlsRendererBuilder implements DemoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }
}
