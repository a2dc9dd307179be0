package com.draralor.imk.chromecast.playback;

import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.draralor.imk.model.CurrentMusic;

import java.util.HashMap;

/**
 * Interface representing either Local or Remote Playback
 */
public interface Playback {

    /**
     * Receives playback events; implementations invoke it only after setCallback has set a
     * non-null instance.
     */
    interface Callback {
        /**
         * On current music playback completed
         */
        void onCompletion();

        /**
         * on Playback status changed
         * Implementations can use this callback to update
         * playback state on the media sessions.
         */
        void onPlaybackStatusChanged(int state);

        /**
         * @param error to be added to the PlayBackState
         */
        void onError(String error);

        /**
         * @param mediaId being currently played
         */
        void setCurrentMediaId(String mediaId);
    }

    /**
     * Begins receiving playback updates; the cast implementation registers its remote listener
     * here.
     */
    void start();

    /**
     * Stop the current playback and release player if necessary.
     * @param notifyListeners if true and a callback has been set by setCallback,
     *                        callback.onPlaybackStatusChanged will be called after changing
     *                        the state.
     */
    void stop(boolean notifyListeners);

    /**
     * @param state Set the latest playback state as determined by the caller.
     */
    void setState(int state);

    /**
     * @return pos if currently playing an item
     */
    int getCurrentStreamPosition();

    /**
     * Set the latest playback position.
     */
    void setCurrentStreamPosition(int pos);

    /**
     * Updates the last know stream position to reflect the current time of a position
     */
    void updateLastKnownStreamPosition();

    /**
     * Start/setup the playback.
     */
    void play(CurrentMusic currentMusic);

    /**
     * Loads the given item; the player supplies the start position, and the music map supplies
     * title, artist, album, photo and stream URL by the key names defined in CastPlayback.
     */
    void play(String mediaId, IMPlayer player, HashMap<String, String> music);

    /**
     * Pause the current playback.
     */
    void pause();

    /**
     * Seek to pos
     */
    void seekTo(int pos);

    /**
     * @param mediaId being currently played
     */
    void setCurrentMediaId(String mediaId);

    /**
     * @return mediaId
     */
    String getCurrentMediaId();

    /**
     * @return boolean indicating whether the player is connected or not
     */
    boolean isConnected();

    /**
     * @return boolean indicating whether the player is playing or not
     */
    boolean isPlaying();

    /**
     * @return int indicating the state we're in, like STATE_PLAYING.
     */
    int getState();

    /**
     * Set playback callback
     */
    void setCallback(Callback callback);

    /**
     * Resume paused playback
     */
    void resume(CurrentMusic currentMusic);
}
