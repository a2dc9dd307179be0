// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), whose ads come from an ad server
// through the SDK's own web player, neither of which can be had here. The stand-in serves the media
// that the ad tag names as the ad itself (the back-end stand-in's silent stream), through the
// app's own VideoAdPlayer (see AdsLoader, AdsManager). This file: the place for an ad's companion banner, of a size in a container.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class CompanionAdSlot {
    private int width;
    private int height;
    private ViewGroup container;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }
}
