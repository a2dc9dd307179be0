package com.spoledge.aacdecoderAmco;

import android.media.AudioTrack;

/**
 * The player listener.
 *
 */
public interface PlayerCallback {

    /**
     * The playback has started.
     */
    public void playerStarted();

    /**
     * The playback has stopped.
     */
    public void playerStopped( int perf );

    /**
     * A player operation failed.
     */
    public void playerException( Throwable t );

    /**
     * Received new metadata
     *
     * @param type the metadata type
     * @param value the metadata value
     */
    public void playerMetadata( String type, String value );

    /**
     * Receives the AudioTrack used for playback.
     */
    public void playerAudioTrackCreated(AudioTrack atrack);

    /**
     * Reports PCM buffer state; both buffer amounts are in milliseconds.
     */
    public void playerPCMFeedBuffer(boolean isPlaying, int bufferInMs, int bufferOutMs);
}
