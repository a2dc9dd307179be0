// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), whose ads come from an ad server
// through the SDK's own web player, neither of which can be had here. The stand-in serves the media
// that the ad tag names as the ad itself (the back-end stand-in's silent stream), through the
// app's own VideoAdPlayer (see AdsLoader, AdsManager). This file: the app's player of an ad's media, which tells the SDK what it does.
package com.google.ads.interactivemedia.v3.api.player;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;

public interface VideoAdPlayer {
    void loadAd(AdMediaInfo media, AdPodInfo pod);

    void playAd(AdMediaInfo media);

    void pauseAd(AdMediaInfo media);

    void stopAd(AdMediaInfo media);

    void release();

    int getVolume();

    VideoProgressUpdate getAdProgress();

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    interface VideoAdPlayerCallback {
        void onPlay(AdMediaInfo media);

        void onPause(AdMediaInfo media);

        void onResume(AdMediaInfo media);

        void onError(AdMediaInfo media);

        void onEnded(AdMediaInfo media);

        void onAdProgress(AdMediaInfo media, VideoProgressUpdate progress);
    }
}
