/*
 * Plays IMA ad media through a single Android MediaPlayer. playAd installs prepared, completion
 * and error handlers, then resets the player and prepares the URL asynchronously; on prepare it
 * starts playback, reports to the Listener and the IMA callbacks, and starts a 250 ms timer that
 * pushes getAdProgress to each callback. loadAd, pauseAd, stopAd and release only log, and
 * getVolume always reports 100. forceRelease cancels the timer and releases the MediaPlayer, after
 * which the instance cannot play again.
 */
package com.alrarix.utils.ads;

import android.media.MediaPlayer;

import com.alrarix.common.utils.GeneralLog;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * VideoAdPlayer implementation used for playing ads through a {@link MediaPlayer}.
 */
class VideoAdPlayerImpl implements VideoAdPlayer {
    private static final String TAG = VideoAdPlayerImpl.class.getName();


    /**
     * Copy-on-write list so the progress timer thread can iterate while callbacks are added on
     * another thread.
     */
    private final List<VideoAdPlayerCallback> callbacks = new CopyOnWriteArrayList<>();
    private final MediaPlayer mediaPlayer;
    private final Listener listener;
    private TimerTask progressTask;
    private Timer progressTimer;

    public VideoAdPlayerImpl(Listener listener) {
        this.listener = listener;
        this.mediaPlayer = new MediaPlayer();
    }

    /**
     * Forcibly releases media player and its resources.
     */
    public void forceRelease() {
        // Clearing callbacks first makes any progress tick already running return early.
        callbacks.clear();
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        // Handlers are detached before stop so stopping or releasing cannot fire completion or
        // error callbacks.
        mediaPlayer.setOnErrorListener(null);
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    /**
     * @return Returns the {@link MediaPlayer} for the player.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public int getVolume() {
        return 100;
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        // Reports not-ready unless playback has a known positive length; example: at 5000 ms into
        // a 15000 ms ad it returns (5000, 15000).
        try {
            if (mediaPlayer.isPlaying() && mediaPlayer.getDuration() > 0)
                return new VideoProgressUpdate(
                        mediaPlayer.getCurrentPosition(),
                        mediaPlayer.getDuration());
            else
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        } catch (IllegalStateException e) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
    }

    @Override
    public void loadAd(AdMediaInfo mediaInfo, AdPodInfo podInfo) {
        GeneralLog.d(TAG, "loadAd: " + mediaInfo.getUrl());
    }

    @Override
    public void pauseAd(AdMediaInfo mediaInfo) {
        GeneralLog.d(TAG, "pauseAd: " + mediaInfo.getUrl());
    }

    @Override
    public void playAd(AdMediaInfo mediaInfo) {
        GeneralLog.d(TAG, "playAd: " + mediaInfo.getUrl());

        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();

            listener.onAdStarted(mediaInfo.getUrl(), mp.getDuration());
            for (VideoAdPlayerCallback callback : callbacks) {
                callback.onPlay(mediaInfo);
            }

            progressTask = new TimerTask() {
                @Override
                public void run() {
                    if (callbacks == null || callbacks.isEmpty())
                        return;

                    for (VideoAdPlayerCallback callback : callbacks) {
                        callback.onAdProgress(mediaInfo, getAdProgress());
                    }
                }
            };
            // Replacing any earlier timer keeps repeated prepares from stacking progress updates;
            // ticks start after 250 ms and repeat every 250 ms.
            if (progressTimer != null)
                progressTimer.cancel();
            progressTimer = new Timer();
            progressTimer.schedule(progressTask, 250, 250);
        });

        mediaPlayer.setOnCompletionListener(mp -> {
            listener.onAdCompleted(mediaInfo.getUrl(), mp.getDuration());
            for (VideoAdPlayerCallback callback : callbacks) {
                callback.onEnded(mediaInfo);
            }
        });

        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            listener.onAdPlayerError(mediaInfo.getUrl(), what, extra);
            for (VideoAdPlayerCallback callback : callbacks) {
                callback.onError(mediaInfo);
            }
            // Returning false means MediaPlayer also calls the completion handler, so an error is
            // followed by onAdCompleted and onEnded.
            return false;
        });

        mediaPlayer.setOnVideoSizeChangedListener(listener::onVideoSizeChanged);

        try {
            // reset returns the player to the idle state, where setDataSource is allowed whatever
            // the previous ad left behind.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(mediaInfo.getUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            GeneralLog.e(TAG, e);
            // A setup failure reaches only the Listener, with -1 for both codes; IMA callbacks are
            // not told.
            listener.onAdPlayerError(
                    mediaInfo.getUrl(),
                    -1,
                    -1);
        }
    }

    @Override
    public void stopAd(AdMediaInfo mediaInfo) {
        GeneralLog.d(TAG, "stopAd: " + mediaInfo.getUrl());
    }

    @Override
    public void release() {
        GeneralLog.d(TAG, "release");
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {

    }

    public interface Listener {
        void onAdStarted(String url, int duration);
        void onAdCompleted(String url, int duration);
        void onAdPlayerError(String url, int what, int extra);
        void onVideoSizeChanged(MediaPlayer player, int width, int height);
    }
}
