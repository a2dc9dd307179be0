/*
 * Plays a run of IMA ads through SimpleAdVideoPlayer from one shared instance. The first init
 * builds a VideoAdPlayer bridge, the player callbacks, the display container and the loader, then
 * requests an ad. Later inits made while ads run only rebind the surface, container and image.
 * Each LOADED event starts the ad and adds its length to a running total. When an ad completes or
 * fails badly, the next one is requested until the total reaches expectedAdDuration or no ad URL
 * is set, and then finishAds runs. A 4-second timer after each request or player error ends
 * everything if nothing plays. releaseAll tears it all down and clears the shared instance.
 */
package com.alrarix.utils.activity;

import android.os.Handler;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrarix.components.SimpleAdVideoPlayer;
import com.alrarix.interfaces.AdVideoPlayer;
import com.alrarix.interfaces.player.OnAdFinishListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AdUtilsSound implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {
    public interface OnAdCallback {
        void onAdFinished();
    }
    public final String TAG = getClass().getSimpleName();
    /**
     * Set by the first init and cleared only by releaseAll; while true, later init calls just
     * rebind views.
     */
    public static boolean isPlayingAd = false;
    private static AdUtilsSound ourInstance;
    /**
     * Taken from each init call and logged; the stop threshold is expectedAdDuration.
     */
    public static int adDuration;
    private AdDisplayContainer adDisplayContainer;
    /**
     * Set by playAd, cleared by loadAd and stopAd; tells a resume from a fresh start and gates
     * progress reports and the timer check.
     */
    private boolean mIsPlaying = false;
    private SimpleAdVideoPlayer mAdPlayer;
    private VideoAdPlayer mVideoAdPlayer;
    /** The ad that IMA loaded last; IMA names it in every call and callback of the player. */
    private AdMediaInfo mAdMediaInfo;
    /**
     * Holds the callbacks IMA registers through addCallback; the player events below are sent to
     * each of them.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> mAdCallbacks =
            new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(1);
    private AdsLoader mAdsLoader;
    private AdsManager mAdsManager;
    private ImaSdkFactory mSdkFactory;
    private Handler timerHandler;
    private Runnable timerRunnable;
    private OnAdCallback callback;
    private ImageView imageView;
    /**
     * Seconds of ads loaded so far, added on each LOADED event; finishAds pushes it to
     * Integer.MAX_VALUE so any later request finishes at once.
     */
    private double currentTimeAd = 0;
    private int expectedAdDuration = 0;
    /**
     * True from LOADED until completion, a handled error or finish; player events are forwarded
     * and new requests made only when it has the right value.
     */
    private boolean mIsAdLoaded = false;
    private ViewGroup mAdUiContainer;
    /**
     * Set only by finishAds, so releaseAll notifies the finish listener only when ads ended, not
     * when it is called directly from outside.
     */
    private boolean shouldRelease = false;

    /**
     * After releaseAll clears ourInstance, the next call builds a fresh instance with every field
     * reset.
     */
    public static AdUtilsSound getInstance() {
        if (ourInstance == null) {
            ourInstance = new AdUtilsSound();
        }
        return ourInstance;
    }

    private AdUtilsSound() {}

    /**
     * The callback, container and image view are replaced on every call, even when an ad is
     * already running.
     */
    public void init(ViewGroup container, ImageView imageView, SurfaceView surfaceView, int duration, OnAdCallback onAdCallback) {
        this.callback = onAdCallback;
        this.mAdUiContainer = container;
        this.imageView = imageView;
        adDuration = duration;
        GeneralLog.d(TAG, "ADs isPlayingAd " + isPlayingAd);
        if (!isPlayingAd) {
            isPlayingAd = true;
            GeneralLog.d(TAG, "ADs expectedAdDuration " + adDuration + "s");
            PlayerSwitcher.getInstance().setAdvertisingPlaying(true);
            // For example, two loaded ads of 15 s give 15 then 30; after the first, 15 < 27 asks
            // for another; after the second, 30 ≥ 27 finishes.
            expectedAdDuration = 27;
            mAdPlayer = new SimpleAdVideoPlayer();
            mAdPlayer.init(surfaceView);
            mSdkFactory = ImaSdkFactory.getInstance();
            mVideoAdPlayer = new VideoAdPlayer() {
                @Override
                public void playAd(AdMediaInfo adMediaInfo) {
                    // Here this is the anonymous VideoAdPlayer, so these blocks share a lock only
                    // with each other, not with startTimer and stopTimer.
                    synchronized (this) {
                        if (mIsPlaying) {
                            mAdPlayer.resume();
                            GeneralLog.d(TAG, "AD playback resumed");
                        } else {
                            mIsPlaying = true;
                            mAdPlayer.play();
                            GeneralLog.d(TAG, "AD playback started");
                        }
                    }
                }
                @Override
                public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
                    String s = adMediaInfo.getUrl();
                    synchronized (this) {
                        // Kept so the player callbacks and stopAd can name the ad IMA is working
                        // with.
                        mAdMediaInfo = adMediaInfo;
                        mIsPlaying = false;
                        mAdPlayer.setVideoPath(s);
                        GeneralLog.d(TAG, "Setting AD to play: "+s);
                    }
                }
                @Override
                public void stopAd(AdMediaInfo adMediaInfo) {
                    synchronized (this) {
                        mIsPlaying = false;
                        mAdPlayer.stopPlayback();
                        GeneralLog.d(TAG, "AD playback stopped");
                    }
                }
                @Override
                public void pauseAd(AdMediaInfo adMediaInfo) {
                    GeneralLog.d(TAG, "AD playback pause ignored");
                }
                // Plays the last loaded ad again through playAd, which resumes because mIsPlaying
                // is still true.
                public void resumeAd() {
                    synchronized (this) {
                        playAd(mAdMediaInfo);
                        GeneralLog.d(TAG, "AD playback resuming");
                    }
                }
                @Override
                public void release() {
                    GeneralLog.d(TAG, "AD player released");
                }
                @Override
                public int getVolume() {
                    return 100;
                }
                @Override
                public void addCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
                    mAdCallbacks.add(videoAdPlayerCallback);
                    GeneralLog.d(TAG, "Ad playback callback added");
                }
                @Override
                public void removeCallback(
                        VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
                    mAdCallbacks.remove(videoAdPlayerCallback);
                    GeneralLog.d(TAG, "Ad playback callback removed");
                }
                @Override
                public VideoProgressUpdate getAdProgress() {
                    // Reports not ready until playback has started and the player knows a positive
                    // duration.
                    if (!mIsPlaying || mAdPlayer.getDuration() <= 0) {
                        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                    }
                    return new VideoProgressUpdate(mAdPlayer.getCurrentPosition(),
                            mAdPlayer.getDuration());
                }
            };

            mAdPlayer.addPlayerCallback(new AdVideoPlayer.PlayerCallback() {
                @Override
                public void onPlay() {
                    // Real playback has begun, so the inactivity timer is cancelled.
                    stopTimer();
                    GeneralLog.d(TAG, "On AD play");
                    if (mIsAdLoaded) {
                        for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                            callback.onPlay(mAdMediaInfo);
                        }
                    }
                }

                @Override
                public void onPause() {
                    GeneralLog.d(TAG, "On AD pause ignored");
                    if (mIsAdLoaded) {
                        for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                            callback.onPause(mAdMediaInfo);
                        }
                    }
                }

                @Override
                public void onResume() {
                    stopTimer();
                    GeneralLog.d(TAG, "On AD resume");
                    if (mIsAdLoaded) {
                        for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                            callback.onResume(mAdMediaInfo);
                        }
                    }
                }

                @Override
                public void onError() {
                    GeneralLog.d(TAG, "On AD error");
                    if (mIsAdLoaded) {
                        for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                            callback.onError(mAdMediaInfo);
                        }
                        // Arms the 4-second timer; if nothing plays by then, finishAds ends the
                        // run. A timer already pending is not restarted.
                        startTimer();
                    }
                }

                @Override
                public void onCompleted() {
                    GeneralLog.d(TAG, "On AD completed");
                    if (mIsAdLoaded) {
                        for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                            callback.onEnded(mAdMediaInfo);
                        }
                    }
                    // The flag is cleared before asking for the next ad, otherwise
                    // requestNextAdIfNeeded would return at once.
                    if (mIsAdLoaded) {
                        mIsAdLoaded = false;
                        mAdsLoader.contentComplete();
                        requestNextAdIfNeeded();
                    }
                }
            });

            // The display container is bound to the loader, so one serves every request.
            adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(mAdUiContainer, mVideoAdPlayer);
            // The display container is bound to this loader, so every later request goes through
            // it.
            mAdsLoader = mSdkFactory.createAdsLoader(MyApplication.getAppContext(), mSdkFactory.createImaSdkSettings(), adDisplayContainer);
            mAdsLoader.addAdErrorListener(this);
            mAdsLoader.addAdsLoadedListener(adsManagerLoadedEvent -> {
                // A response that arrives after releaseAll is dropped. Otherwise it replaces the
                // previous manager, which is detached and destroyed first.
                if (ourInstance != this) {
                    adsManagerLoadedEvent.getAdsManager().destroy();
                    return;
                }
                if (mAdsManager != null) {
                    mAdsManager.removeAdErrorListener(this);
                    mAdsManager.removeAdEventListener(this);
                    mAdsManager.destroy();
                }
                mAdsManager = adsManagerLoadedEvent.getAdsManager();

                mAdsManager.addAdErrorListener(this);
                mAdsManager.addAdEventListener(this);
                // Initialising the manager leads IMA to send the LOADED event handled in
                // onAdEvent.
                mAdsManager.init();
            });
            // First request of the run; later ones come from completion, error or event handling.
            requestNextAdIfNeeded();
        } else {
            mAdPlayer.updateSurface(surfaceView);
            updateUIContainer();
            updateImagewView();
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // Errors that reach a released instance come from its loader and are dropped.
        if (ourInstance != this) {
            return;
        }
        GeneralLog.d(TAG, "Ad Error: " + adErrorEvent.getError().getErrorCode() + " - " + adErrorEvent.getError().getMessage());
        int errorCodeNumber = adErrorEvent.getError().getErrorCodeNumber();
        // Codes in this list are only logged: the ad, the loaded flag and any pending timer stay
        // as they are.
        if ((errorCodeNumber >= 200 && errorCodeNumber <= 203) || errorCodeNumber == 600 || errorCodeNumber == 601 || errorCodeNumber == 603 || errorCodeNumber == 604 || errorCodeNumber == AdError.AdErrorCode.VIDEO_PLAY_ERROR.getErrorNumber() || errorCodeNumber == AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT.getErrorNumber()) {
            GeneralLog.d(TAG, "Ignoring "+adErrorEvent.getError().getErrorCode());
        } else {
            GeneralLog.logException(adErrorEvent.getError());
            // Stops the current ad and clears the loaded flag so requestNextAdIfNeeded fetches
            // another or finishes.
            mVideoAdPlayer.stopAd(mAdMediaInfo);
            mIsAdLoaded = false;
            requestNextAdIfNeeded();
        }
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        GeneralLog.i(TAG, "AD Event: "+adEvent.getType());

        switch (adEvent.getType()) {
            case LOADED:
                // AdEventType.LOADED will be fired when ads are
                // ready to be played. AdsManager.start() begins ad playback.
                mIsAdLoaded = true;
                mAdsManager.start();
                // Counted on load, not on completion, so an ad that fails part way still counts; a
                // single 30 s ad already meets the 27 s threshold.
                currentTimeAd = currentTimeAd + mAdsManager.getCurrentAd().getDuration();
                break;
            case COMPLETED:
            case ALL_ADS_COMPLETED:
                // The flag check makes a second completion event, or one already handled by the
                // player's onCompleted, do nothing.
                if (mIsAdLoaded) {
                    mIsAdLoaded = false;
                    requestNextAdIfNeeded();
                }
                break;
            default:
                break;
        }
    }

    public void requestNextAdIfNeeded() {
        if (mIsAdLoaded) {
            return;
        }

        GeneralLog.d(TAG, "Current ADs time: " + currentTimeAd+"s");
        GeneralLog.d(TAG, "ADs expectedAdDuration " + expectedAdDuration + "s");
        // For example, a total of 20 against 27 requests another ad, while 27 or more ends the
        // run.
        if (currentTimeAd >= expectedAdDuration) {
            finishAds();
        } else {
            // A null or empty ad URL ends the run instead of requesting.
            String url = ApaManager.getInstance().getMetadata().getSpotConfig().getAdUrl();
            if (url != null && !url.isEmpty()) {
                // The image is refreshed before each request.
                updateImagewView();
                requestAds(url);
            } else {
                finishAds();
            }
        }
    }

    private void updateImagewView() {
        String url = getImageAsset();
        GeneralLog.d(TAG, " imageAsset " + url);
        if (!Util.isEmpty(url) && imageView != null) {
            ImageManager.getInstance().setImage(url, imageView);
        }
    }
    private String getImageAsset() {
        String url = ApaManager.getInstance().getMetadata().getSpotConfig().getAdImg();
        return ApaManager.getInstance().getAssetUrl(url);
    }

    private void finishAds() {
        GeneralLog.d(TAG, " finishAds ");
        stopTimer();
        mIsAdLoaded = false;
        shouldRelease = true;
        // The flags are set before releaseAll so it notifies the finish listener, and the callback
        // runs only after teardown.
        currentTimeAd = Integer.MAX_VALUE; // To avoid new ad requests
        releaseAll();

        if (callback != null) {
            callback.onAdFinished();
        }
    }

    public void releaseAll() {
        GeneralLog.d(TAG, " releaseAll ");
        stopTimer();
        if (mAdsManager != null) {
            mAdsManager.removeAdErrorListener(this);
            mAdsManager.removeAdEventListener(this);
            mAdsManager.destroy();
        }

        if (mVideoAdPlayer != null) {
            mVideoAdPlayer.stopAd(mAdMediaInfo);
        }

        if (mAdPlayer != null) {
            mAdPlayer.destroy();
        }

        // With ourInstance cleared, late loader events are dropped by the checks in the loaded
        // listener and onAdError.
        ourInstance = null;
        isPlayingAd = false;
        PlayerSwitcher.getInstance().setAdvertisingPlaying(false);
        GeneralLog.d(TAG, " shouldRelease " + shouldRelease);
        // The flag is reset so the listener is notified once per finishAds.
        if (shouldRelease) {
            shouldRelease = false;
            OnAdFinishListener listener = PlayerSwitcher.getInstance().getOnAdFinishListener();
            if (listener != null) {
                GeneralLog.d(TAG, " onAdFinish ");
                listener.onAdFinish();
            }
        }
    }

    private void requestAds(String adTagUrl) {
        // Create the ads request.
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdWillAutoPlay(true);
        // IMA polls this for content progress; it stays not ready until an ad is loaded and the
        // player has a duration.
        request.setContentProgressProvider(() -> {
            if (!(mIsAdLoaded && mAdPlayer.getDuration() > 0)) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return new VideoProgressUpdate(mAdPlayer.getCurrentPosition(), mAdPlayer.getDuration());
        });

        mAdsLoader.requestAds(request);
        // Every request arms the inactivity timer; onPlay or onResume cancels it.
        startTimer();
    }

    private void updateUIContainer() {
        if (mAdUiContainer != null && adDisplayContainer != null) {
            adDisplayContainer.setAdContainer(mAdUiContainer);
        }
    }

    private void startTimer() {
        synchronized (this) {
            // Only one timer can be pending; a second start while one waits does nothing.
            if (timerHandler == null) {
                GeneralLog.d(TAG, "If no AD is playing in the next " + 4 +
                        "s" + " ADs will be finished");
                timerRunnable = () -> {
                    // Both the bridge flag and the real player state must say playing, or the run
                    // is ended.
                    boolean isPlaying = mIsPlaying && mAdPlayer.isPlaying();

                    if (!isPlaying) {
                        GeneralLog.logException(new Exception("ADs timeout exception"));
                        GeneralLog.d(TAG, "Killing ADs due to inactivity");
                        finishAds();
                    } else {
                        GeneralLog.d(TAG, "Do nothing and continue with AD playback");
                    }
                };

                timerHandler = new Handler();
                // new Handler() binds to the calling thread's Looper, so the check runs there
                // after 4000 ms.
                timerHandler.postDelayed(timerRunnable, 4000);
            }
        }
    }

    private void stopTimer() {
        synchronized (this) {
            if (timerHandler != null) {
                // Clearing both fields lets the next startTimer arm a new timer.
                timerHandler.removeCallbacks(timerRunnable);
                timerRunnable = null;
                timerHandler = null;
                GeneralLog.d(TAG, "Stopping ADs timer");
            }
        }
    }
}
