// Stand-in for ExoPlayer v1's demo app (com.google.android.exoplayer.demo.player.DemoPlayer, copied into the
// player library's demo package), which no registry serves: the player that wraps ExoPlayer for a renderer
// builder. It decodes and plays nothing; it keeps the bookkeeping its callers rely on: playWhenReady, the
// playback state (idle, preparing and ready as prepare is called, idle again on stop and release), the
// position set by seekTo, a duration unknown until known, and the listeners it is given, whom it tells of
// each state change on the thread that made it.
package com.jalterio.android.libimusicaplayer.demo.player;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DemoPlayer {

    /** Builds the renderers of a player. */
    public interface RendererBuilder {
    }

    /** A listener for the core events. */
    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        /** No video is rendered by this stand-in, so a listener may leave this out. */
        default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                float pixelWidthHeightRatio) {
        }
    }

    /** A listener for internal errors, which the player recovers from or which are also reported to onError. */
    public interface InternalErrorListener {
        void onRendererInitializationError(Exception e);

        void onAudioTrackInitializationError(AudioTrack.InitializationException e);

        void onAudioTrackWriteError(AudioTrack.WriteException e);

        void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

        void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onLoadError(int sourceId, IOException e);

        void onDrmSessionManagerError(Exception e);
    }

    /** A listener for captions. */
    public interface CaptionListener {
        void onCues(List<Cue> cues);
    }

    /** A listener for ID3 metadata. */
    public interface Id3MetadataListener {
        void onId3Metadata(List<Id3Frame> id3Frames);
    }

    private final RendererBuilder rendererBuilder;
    private final Handler mainHandler;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final PlayerControl playerControl = new PlayerControl();

    private InternalErrorListener internalErrorListener;
    private CaptionListener captionListener;
    private Id3MetadataListener id3MetadataListener;

    private boolean playWhenReady;
    private int playbackState = ExoPlayer.STATE_IDLE;
    private boolean lastReportedPlayWhenReady;
    private int lastReportedPlaybackState = ExoPlayer.STATE_IDLE;
    private long positionMs;
    private long durationMs = ExoPlayer.UNKNOWN_TIME;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        Looper looper = Looper.myLooper();
        this.mainHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public MediaController.MediaPlayerControl getPlayerControl() {
        return playerControl;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setInternalErrorListener(InternalErrorListener listener) {
        internalErrorListener = listener;
    }

    public void setCaptionListener(CaptionListener listener) {
        captionListener = listener;
    }

    public void setMetadataListener(Id3MetadataListener listener) {
        id3MetadataListener = listener;
    }

    /** Builds the renderers: there is nothing to build here, so the player is ready once prepared. */
    public void prepare() {
        setPlaybackState(ExoPlayer.STATE_PREPARING);
        setPlaybackState(ExoPlayer.STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        maybeReportPlayerState();
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
    }

    public void stop() {
        setPlaybackState(ExoPlayer.STATE_IDLE);
    }

    public void release() {
        setPlaybackState(ExoPlayer.STATE_IDLE);
        listeners.clear();
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public long getDuration() {
        return durationMs;
    }

    private void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
        maybeReportPlayerState();
    }

    private void maybeReportPlayerState() {
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
            final boolean reportedPlayWhenReady = playWhenReady;
            final int reportedPlaybackState = playbackState;
            for (final Listener listener : listeners) {
                mainHandler.post(() -> listener.onStateChanged(reportedPlayWhenReady, reportedPlaybackState));
            }
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedPlaybackState = playbackState;
        }
    }

    /** The MediaPlayerControl view of this player. */
    private class PlayerControl implements MediaController.MediaPlayerControl {
        @Override
        public void start() {
            setPlayWhenReady(true);
        }

        @Override
        public void pause() {
            setPlayWhenReady(false);
        }

        @Override
        public int getDuration() {
            return durationMs == ExoPlayer.UNKNOWN_TIME ? 0 : (int) durationMs;
        }

        @Override
        public int getCurrentPosition() {
            return (int) positionMs;
        }

        @Override
        public void seekTo(int timeMillis) {
            long seekPosition = Math.max(0, timeMillis);
            DemoPlayer.this.seekTo(durationMs == ExoPlayer.UNKNOWN_TIME ? seekPosition : Math.min(seekPosition, durationMs));
        }

        @Override
        public boolean isPlaying() {
            return playWhenReady;
        }

        @Override
        public int getBufferPercentage() {
            return 0;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            return 0;
        }
    }
}
