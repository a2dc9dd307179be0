// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), whose ads come from an ad server
// through the SDK's own web player, neither of which can be had here. The stand-in serves the media
// that the ad tag names as the ad itself (the back-end stand-in's silent stream), through the
// app's own VideoAdPlayer (see AdsLoader, AdsManager). This file: the manager of one ad, which the app's
// player loads and plays; what the player tells of that ad becomes the ad's events.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

public class AdsManager implements VideoAdPlayer.VideoAdPlayerCallback {
    private final VideoAdPlayer player;
    private final AdMediaInfo media;
    private final Ad ad;
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    AdsManager(VideoAdPlayer player, String url, double seconds) {
        this.player = player;
        this.media = new AdMediaInfo(url);
        this.ad = () -> seconds;
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void removeAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.remove(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    /** The player loads the ad, which is then ready to start (the app starts it as it is told so, before the media is prepared). */
    public void init() {
        player.addCallback(this);
        player.loadAd(media, new AdPodInfo() {
        });
        tell(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        player.playAd(media);
    }

    public Ad getCurrentAd() {
        return ad;
    }

    public void destroy() {
        player.removeCallback(this);
    }

    private void tell(AdEvent.AdEventType type) {
        for (AdEvent.AdEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onAdEvent(() -> type);
        }
    }

    static void fail(List<AdErrorEvent.AdErrorListener> listeners, AdError.AdErrorType type, AdError.AdErrorCode code) {
        AdError error = new AdError(type, code, "The ad's media could not be " + (type == AdError.AdErrorType.LOAD ? "loaded" : "played"));
        for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(listeners)) {
            listener.onAdError(new AdErrorEvent() {
                @Override
                public AdError getError() {
                    return error;
                }

                @Override
                public Object getUserRequestContext() {
                    return null;
                }
            });
        }
    }

    // what the app's player tells, of this manager's ad only (the player tells every manager it was
    // handed); its events follow on the main thread, once the player's call has returned

    @Override
    public void onPlay(AdMediaInfo played) {
        if (played == media) main.post(() -> tell(AdEvent.AdEventType.STARTED));
    }

    @Override
    public void onEnded(AdMediaInfo played) {
        if (played == media) {
            main.post(() -> {
                tell(AdEvent.AdEventType.COMPLETED);
                tell(AdEvent.AdEventType.ALL_ADS_COMPLETED);
            });
        }
    }

    @Override
    public void onError(AdMediaInfo played) {
        if (played == media) main.post(() -> fail(errorListeners, AdError.AdErrorType.PLAY, AdError.AdErrorCode.VIDEO_PLAY_ERROR));
    }

    @Override
    public void onPause(AdMediaInfo played) {
    }

    @Override
    public void onResume(AdMediaInfo played) {
    }

    @Override
    public void onAdProgress(AdMediaInfo played, VideoProgressUpdate progress) {
    }
}
