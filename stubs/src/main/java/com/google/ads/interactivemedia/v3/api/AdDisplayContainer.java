// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), whose ads come from an ad server
// through the SDK's own web player, neither of which can be had here. The stand-in serves the media
// that the ad tag names as the ad itself (the back-end stand-in's silent stream), through the
// app's own VideoAdPlayer (see AdsLoader, AdsManager). This file: the views and the app's player that show an ad.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class AdDisplayContainer {
    private ViewGroup adContainer;
    final VideoAdPlayer player;

    AdDisplayContainer(ViewGroup adContainer, VideoAdPlayer player) {
        this.adContainer = adContainer;
        this.player = player;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }
}
