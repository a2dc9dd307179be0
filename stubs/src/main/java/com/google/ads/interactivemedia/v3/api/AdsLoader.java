// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), whose ads come from an ad server
// through the SDK's own web player, neither of which can be had here. The stand-in serves the media
// that the ad tag names as the ad itself (the back-end stand-in's silent stream), through the
// app's own VideoAdPlayer (see AdsLoader, AdsManager). This file: the loader, which answers each request
// with the manager of one ad: the tag's media, whose length it learns by preparing it (an ad
// server's answer would give it), or with a load error when the media can't be prepared.
package com.google.ads.interactivemedia.v3.api;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {
    private final AdDisplayContainer container;
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    AdsLoader(AdDisplayContainer container) {
        this.container = container;
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    /** Answers on the main thread, after the request's call has returned (as an answer from the network would). */
    public void requestAds(AdsRequest request) {
        MediaPlayer media = new MediaPlayer();
        media.setOnPreparedListener(prepared -> {
            AdsManager manager = new AdsManager(container.player, request.adTagUrl, prepared.getDuration() / 1000.0);
            prepared.release();
            main.post(() -> {
                for (AdsLoadedListener listener : loadedListeners) {
                    listener.onAdsManagerLoaded(() -> manager);
                }
            });
        });
        media.setOnErrorListener((failed, what, extra) -> {
            failed.release();
            failed();
            return true;
        });
        try {
            media.setDataSource(request.adTagUrl);
            media.prepareAsync();
        } catch (Exception e) {
            media.release();
            failed();
        }
    }

    private void failed() {
        main.post(() -> AdsManager.fail(errorListeners, AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT));
    }

    /** The app's content ended: the stand-in places no ads within content, so nothing follows. */
    public void contentComplete() {
    }
}
