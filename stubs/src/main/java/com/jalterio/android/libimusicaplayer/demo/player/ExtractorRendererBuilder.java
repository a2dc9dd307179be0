// Stand-in for ExoPlayer v1's demo app (com.google.android.exoplayer.demo.player.ExtractorRendererBuilder,
// copied into the player library's demo package), which no registry serves: the renderer builder for a plain
// media file (MP3, AAC, MP4, …). It holds what it is given; the stand-in DemoPlayer builds no renderers and
// decodes nothing.
package com.jalterio.android.libimusicaplayer.demo.player;

import android.content.Context;
import android.net.Uri;

public class ExtractorRendererBuilder implements DemoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final Uri uri;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }
}
