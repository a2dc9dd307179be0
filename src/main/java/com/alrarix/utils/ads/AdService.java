/*
 * Runs an ExoPlayer with the IMA extension inside a bound service to play ads from one ad tag
 * until a requested total ad time is reached. initializeAds stores the request, arms a watchdog
 * and builds a player whose media item carries the ad tag as its ads configuration, so the loader
 * from getClientSideAdsLoader drives playback. IMA events and player state changes feed
 * _onAdCompleted, which adds each ad's length to a running total and then either tears everything
 * down or builds a fresh player for another round. release resets the state and tells every
 * registered Listener that no more ads will play.
 */
package com.alrarix.utils.ads;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.utils.BackgroundUtil;
import com.example.playermanager.R;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AdService extends Service {
    private static final String TAG = AdService.class.getName();

    /**
     * Milliseconds; used both as the IMA media load timeout and as the delay before the start
     * watchdog gives up.
     */
    private static final int TIMEOUT = 5000;

    /**
     * A concurrent queue lets listeners be added or removed while a notification loop is
     * iterating, without a ConcurrentModificationException.
     */
    private final ConcurrentLinkedQueue<Listener> listeners = new ConcurrentLinkedQueue<>();
    private ViewGroup adContainer;
    private ViewGroup adSlot;
    private ViewGroup adSlotPlayerView;
    @Nullable
    private AdsLoader clientSideAdsLoader;
    private boolean isPlayingAd;
    /**
     * Held in milliseconds; initializeAds multiplies its seconds argument by 1000.
     */
    private int expectedAdDuration;
    /**
     * Running total in milliseconds of finished ads; only release zeroes it, so it keeps growing
     * across re-requests.
     */
    private int adDurationCount;
    /**
     * Length of the ad now playing, taken from the player when IMA reports STARTED.
     */
    private long duration = 0;
    private String adTagUrl;
    private String localeCode;
    private ExoPlayer audioPlayer;
    private StyledPlayerView playerView;
    private TimerTask timeout;

    /**
     * Called when the player reaches STATE_ENDED; notifies listeners, then decides whether another
     * ad round is needed.
     */
    private void _onAdCompleted() {
        for (Listener listener : listeners)
            listener.onAdCompleted();

        isPlayingAd = false;
        // Must run before requestNextAdIfNeeded reads the total and before duration is cleared, or
        // the finished ad would not count.
        adDurationCount += duration;
        requestNextAdIfNeeded();
        duration = 0;
    }

    private void _onAdStarted() {
        isPlayingAd = true;
        for (Listener listener : listeners)
            listener.onAdStarted();
    }

    /**
     * Used by the media source factory as its ads loader provider; it is invoked once setMediaItem
     * runs, after audioPlayer has been assigned. Builds an ImaAdsLoader with a companion slot
     * inside the adSlot container, sized from resources, and with the stored locale as IMA
     * language.
     */
    private AdsLoader getClientSideAdsLoader(MediaItem.AdsConfiguration adsConfiguration) {
        ImaSdkSettings imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
        imaSdkSettings.setLanguage(localeCode);

        CompanionAdSlot adSlot = ImaSdkFactory.getInstance().createCompanionAdSlot();
        adSlot.setSize(getResources().getInteger(R.integer.ad_companion_width),
                getResources().getInteger(R.integer.ad_companion_height));
        adSlot.setContainer(this.adSlot);

        this.clientSideAdsLoader =
                new ImaAdsLoader.Builder(this)
                        .setCompanionAdSlots(Collections.singletonList(adSlot))
                        .setImaSdkSettings(imaSdkSettings)
                        .setMediaLoadTimeoutMs(TIMEOUT)
                        .setAdEventListener(adEvent -> {
                            GeneralLog.i(TAG, "AD Event: " + adEvent.getType());
                            // Only STARTED and ALL_ADS_COMPLETED are acted on; every other event
                            // type is only logged.
                            switch (adEvent.getType()) {
                                case STARTED:
                                    isPlayingAd = true;
                                    _onAdStarted();
                                    duration = audioPlayer.getDuration();
                                    break;

                                case ALL_ADS_COMPLETED:
                                    release();
                                    break;
                            }
                        })
                        .setAdErrorListener(adErrorEvent -> {
                            GeneralLog.d(TAG, "Ad Error: "
                                    + adErrorEvent.getError().getErrorCode() + " - "
                                    + adErrorEvent.getError().getMessage());
                            int errorCodeNumber = adErrorEvent.getError().getErrorCodeNumber();
                            // Errors whose codes match this list are logged and ignored so the ad
                            // flow continues; any other error is sent to the exception log and
                            // ends the session through release.
                            if ((errorCodeNumber >= 200 && errorCodeNumber <= 203) ||
                                    errorCodeNumber == 600 || errorCodeNumber == 601 ||
                                    errorCodeNumber == 603 || errorCodeNumber == 604 ||
                                    errorCodeNumber == AdError.AdErrorCode.VIDEO_PLAY_ERROR.getErrorNumber() ||
                                    errorCodeNumber == AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT.getErrorNumber()) {
                                GeneralLog.d(TAG, "Ignoring " + adErrorEvent.getError().getErrorCode());
                            } else {
                                GeneralLog.logException(adErrorEvent.getError());
                                release();
                            }
                        })
                        .build();
        // Binds the loader to the current player; each re-request builds a new player and, through
        // the provider, a new loader.
        this.clientSideAdsLoader.setPlayer(audioPlayer);

        return this.clientSideAdsLoader;
    }

    /**
     * Wires ad insertion into the player. With a caller-supplied playerView the ads render there;
     * otherwise a hidden FrameLayout holding a controller-less StyledPlayerView is built and
     * handed to the loader as the ad view group.
     */
    private void initializePlayer() {
        DefaultDataSource.Factory dataSourceFactory =
                new DefaultDataSource.Factory(this);

        DefaultMediaSourceFactory mediaSourceFactory;
        if (playerView != null) {
            mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                    .setDataSourceFactory(dataSourceFactory)
                    .setLocalAdInsertionComponents(this::getClientSideAdsLoader, playerView);
        } else {
            // On a re-request playerView is passed back in, so this branch runs at most once per
            // service lifetime unless a null view is supplied again.
            adSlotPlayerView = newFrameLayout();
            playerView = new StyledPlayerView(this);
            playerView.setShowShuffleButton(false);
            playerView.setUseController(false);
            adSlotPlayerView.addView(playerView);
            mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory)
                    .setDataSourceFactory(dataSourceFactory)
                    .setLocalAdInsertionComponents(this::getClientSideAdsLoader, this::getAdSlotPlayerView);
        }

        audioPlayer = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
        Uri adUri = Uri.parse(adTagUrl);

        // The media item exists only to carry the ad tag; content playback comes from the ads
        // configuration.
        MediaItem mediaItem =
                new MediaItem.Builder()
                        .setUri("")
                        .setAdsConfiguration(
                                new MediaItem.AdsConfiguration.Builder(adUri)
                                        .build())
                        .build();
        audioPlayer.setMediaItem(mediaItem);

        audioPlayer.prepare();
        audioPlayer.setPlayWhenReady(true);

        playerView.setPlayer(audioPlayer);
        // Returning true consumes every touch, so the user cannot pause or skip through the view.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Intercept touch events to disable user interaction
                return true; // Consume the touch event
            }
        });
        audioPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                // A playback failure ends the whole session instead of trying another ad.
                GeneralLog.e(TAG, "Player error: " + error.getMessage());
                // Invoke the callback when there's an error
                release();
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    // Invoke the callback when the audio has finished playing
                    _onAdCompleted();
                }
            }
        });
    }

    private FrameLayout newFrameLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(params);
        return frameLayout;
    }

    /**
     * Example: expectedAdDuration 30000 and one 15000 ms ad finished gives 15000 < 30000, so a new
     * player asks the same tag for more; after a second 15000 ms ad the total is 30000 and release
     * runs.
     */
    private void requestNextAdIfNeeded() {
        GeneralLog.i(TAG, "AD Event (expectedAdDuration): " + expectedAdDuration);
        GeneralLog.i(TAG, "AD Event (adDurationCount): " + adDurationCount);
        if (adDurationCount >= expectedAdDuration)
            release();
        else {
            // The old player and loader are released before initializeAds builds replacements, so
            // two players never run at once.
            audioPlayer.release();
            if (clientSideAdsLoader != null)
                clientSideAdsLoader.release();
            clientSideAdsLoader = null;
            // initializeAds expects seconds, the field holds milliseconds
            initializeAds(expectedAdDuration / 1000, adTagUrl, localeCode, playerView);
        }
    }

    /**
     * Watchdog: if no ad has started TIMEOUT ms after a request, the session is released.
     */
    private void startTimeout() {
        stopTimeOut();
        // Timer threads run off the main thread, so the check is posted to the UI thread.
        timeout = new TimerTask() {
            @Override
            public void run() {
                final TimerTask task = this;
                BackgroundUtil.runOnUiThread(() -> {
                    // A later startTimeout or stopTimeOut replaces timeout, so a stale task that
                    // already fired does nothing.
                    if (timeout != task)
                        return;
                    stopTimeOut();
                    if (!isPlayingAd)
                        AdService.this.release();
                });
            }
        };
        // Each call creates a new Timer, whose thread outlives the task only until it is cancelled
        // or fires.
        new Timer().schedule(timeout, TIMEOUT);
    }

    private void stopTimeOut() {
        if (timeout != null)
            timeout.cancel();
        timeout = null;
    }

    /**
     * Entry point for a session: expectedAdDuration is in seconds, adSlot gets a fresh container
     * for companion ads, and the watchdog starts before the player so slow loading is caught.
     */
    public void initializeAds(int expectedAdDuration, @NonNull String adTagUrl, String localeCode, StyledPlayerView playerView) {
        this.playerView = playerView;
        this.adTagUrl = adTagUrl;
        this.expectedAdDuration = expectedAdDuration * 1000;
        adSlot = newFrameLayout();
        this.localeCode = localeCode;
        startTimeout();
        initializePlayer();
    }

    public interface Listener {
        void onAdCompleted();
        void onAdStarted();
        void onNoMoreAdsToPlay();
        void setSurfaceHolder(Surface surface);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Safe to reach from several paths (watchdog, errors, all ads done, target reached); it always
     * ends by firing onNoMoreAdsToPlay on every listener.
     */
    public void release() {
        stopTimeOut();
        if (audioPlayer != null)
            audioPlayer.release();
        if (clientSideAdsLoader != null)
            clientSideAdsLoader.release();
        clientSideAdsLoader = null;
        isPlayingAd = false;
        adTagUrl = null;
        adContainer = null;
        adDurationCount = 0;
        expectedAdDuration = 0;
        if (adSlot != null)
            adSlot.removeAllViews();
        adSlot = null;
        for (Listener listener : listeners)
            listener.onNoMoreAdsToPlay();
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public ViewGroup getAdSlot() {
        return adSlot;
    }

    public ViewGroup getAdSlotPlayerView() {
        return adSlotPlayerView;
    }

    public boolean isPlayingAd() {
        return isPlayingAd;
    }

    /**
     * Returned from onBind so a bound client can call getBoundService and talk to this service
     * directly.
     */
    public static class ServiceBinder extends Binder {
        private final AdService boundService;

        public ServiceBinder(AdService adService) {
            this.boundService = adService;
        }

        public AdService getBoundService() {
            return this.boundService;
        }
    }
}
