// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), whose ads come from an ad server
// through the SDK's own web player, neither of which can be had here. The stand-in serves the media
// that the ad tag names as the ad itself (the back-end stand-in's silent stream), through the
// app's own VideoAdPlayer (see AdsLoader, AdsManager). This file: a request for the ads of an ad tag.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public class AdsRequest {
    String adTagUrl;
    private boolean adWillAutoPlay;
    private ContentProgressProvider contentProgressProvider;

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public void setAdWillAutoPlay(boolean adWillAutoPlay) {
        this.adWillAutoPlay = adWillAutoPlay;
    }

    public void setContentProgressProvider(ContentProgressProvider contentProgressProvider) {
        this.contentProgressProvider = contentProgressProvider;
    }
}
