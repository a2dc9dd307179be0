/*
 * Wraps an Android MediaPlayer to play one ad video on a SurfaceView, tracking a three-value
 * playback state and reporting play, pause, resume, completion and errors to registered callbacks.
 * init() must run first: it builds the player, attaches the surface and installs the listeners.
 * setVideoPath() then prepares the source asynchronously, and the prepared listener starts
 * playback. State checks at the top of play, pause, resume and stopPlayback turn repeated calls
 * into no-ops, and destroy() stops playback, detaches the listeners and releases the player.
 */
package com.alrarix.components;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alrarix.interfaces.AdVideoPlayer;
import com.alrarix.utils.GeneralLog;

import java.util.ArrayList;
import java.util.List;

public class SimpleAdVideoPlayer implements AdVideoPlayer {
    enum PlaybackState {
        STOPPED, PAUSED, PLAYING
    }
    private MediaPlayer mMediaPlayer;
    private PlaybackState mPlaybackState;
    /**
     * Callbacks are notified in the order they were added; duplicates are kept, so a callback
     * added twice is notified twice.
     */
    private final List<PlayerCallback> mVideoPlayerCallbacks = new ArrayList<>(1);
    /**
     * Set by destroy() and read by the prepared listener, so a prepare that finishes during
     * teardown does not start playback.
     */
    private boolean destroying = false;


    @Override
    public synchronized void init(SurfaceView surfaceView) {
        // Starting from STOPPED lets the first play() call, made from the prepared listener, pass
        // its guard.
        mPlaybackState = PlaybackState.STOPPED;
        mMediaPlayer = new MediaPlayer();
        updateSurface(surfaceView);
        // The first prepared event calls play() and starts playback, unless destroy() has begun.
        mMediaPlayer.setOnPreparedListener(mp -> {
            if (!destroying) {
                play();
                // play() sets PLAYING only when a player exists, so this check starts playback and
                // sends onPlay only then. play() also replaces this listener, so later prepares
                // use the one it installs.
                if (mPlaybackState == PlaybackState.PLAYING) {
                    startAndNotify();
                }
            }
        });

        mMediaPlayer.setOnCompletionListener(mp -> {
            // Resetting returns the player to its idle state so a new data source can be set; with
            // the state STOPPED, duration and position read as 0.
            mp.reset();
            mPlaybackState = PlaybackState.STOPPED;
            for (PlayerCallback callback : SimpleAdVideoPlayer.this.mVideoPlayerCallbacks) {
                callback.onCompleted();
            }
        });

        // Returning true marks the error handled, so the completion listener is not called. Errors
        // are logged, the player is reset and callbacks get onError.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            GeneralLog.logException(new Exception("Ad playback exception (w="
                    + what + " : e=" + extra));
            mp.reset();
            mPlaybackState = PlaybackState.STOPPED;
            for (PlayerCallback callback : SimpleAdVideoPlayer.this.mVideoPlayerCallbacks) {
                callback.onError();
            }
            return true;
        });
    }

    private void startAndNotify() {
        mMediaPlayer.start();
        for (PlayerCallback callback : mVideoPlayerCallbacks) {
            callback.onPlay();
        }
    }

    /**
     * The holder callback binds the player's display when the surface is created and unbinds it
     * when the surface is destroyed. The null checks cover surface events after destroy(). Each
     * call adds another holder callback without removing earlier ones.
     */
    public void updateSurface(SurfaceView surfaceView) {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mMediaPlayer != null) mMediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mMediaPlayer != null) mMediaPlayer.setDisplay(null);
            }
        });
    }

    @Override
    public void destroy() {
        destroying     = true;
        stopPlayback();
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);

            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public int getDuration() {
        // While STOPPED (before preparation, or after completion, an error or a stop) this returns
        // 0 without querying the player.
        return mPlaybackState == PlaybackState.STOPPED ? 0 : mMediaPlayer.getDuration();
    }

    @Override
    public void play() {
        // play() does not start the player itself: it marks PLAYING and installs a prepared
        // listener that starts it and sends onPlay. Without a player, callbacks get onError and
        // the state stays STOPPED.
        if (mPlaybackState != PlaybackState.STOPPED) {
            return;
        }
        if (mMediaPlayer != null) {
            mPlaybackState = PlaybackState.PLAYING;
            mMediaPlayer.setOnPreparedListener(mp -> {
                mMediaPlayer.start();
                for (PlayerCallback callback : SimpleAdVideoPlayer.this.mVideoPlayerCallbacks) {
                    callback.onPlay();
                }
            });
        } else {
            for (PlayerCallback callback : SimpleAdVideoPlayer.this.mVideoPlayerCallbacks) {
                callback.onError();
            }
            mPlaybackState = PlaybackState.STOPPED;
        }
    }

    @Override
    public void resume() {
        if (mPlaybackState != PlaybackState.PAUSED) {
            return;
        }
        // Only reachable from PAUSED, which is set by pause(); callbacks are notified before the
        // state becomes PLAYING.
        mMediaPlayer.start();
        for (PlayerCallback callback : SimpleAdVideoPlayer.this.mVideoPlayerCallbacks) {
            callback.onResume();
        }
        mPlaybackState = PlaybackState.PLAYING;
    }

    @Override
    public int getCurrentPosition() {
        return mPlaybackState == PlaybackState.STOPPED ? 0 : mMediaPlayer.getCurrentPosition();
    }

    @Override
    public void pause() {
        if (mPlaybackState != PlaybackState.PLAYING) {
            return;
        }
        mMediaPlayer.pause();
        mPlaybackState = PlaybackState.PAUSED;
        for (PlayerCallback callback : SimpleAdVideoPlayer.this.mVideoPlayerCallbacks) {
            callback.onPause();
        }
    }

    @Override
    public void stopPlayback() {
        if (mPlaybackState == PlaybackState.STOPPED) {
            return;
        }
        mMediaPlayer.stop();
        mPlaybackState = PlaybackState.STOPPED;
    }

    @Override
    public void setVideoPath(String path) {
        // prepareAsync returns at once, and playback begins later from the prepared listener. Any
        // exception here stops playback if it was running and reports onError.
        try {
            mMediaPlayer.setDataSource(path );
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            stopPlayback();
            for (PlayerCallback callback : SimpleAdVideoPlayer.this.mVideoPlayerCallbacks) {
                callback.onError();
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // Outside PLAYING and PAUSED this returns false without querying; otherwise the player's
        // own answer is returned.
        if (mPlaybackState != PlaybackState.PLAYING && mPlaybackState != PlaybackState.PAUSED) {
            return false;
        }
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        mVideoPlayerCallbacks.add(callback);
    }

    @Override
    public void removePlayerCallback(PlayerCallback callback) {
        mVideoPlayerCallbacks.remove(callback);
    }
}
