package com.alrarix.interfaces;

import android.view.SurfaceView;

/**
 * Interfasz del reproductor de la pieza publicitaria
 */

public interface AdVideoPlayer {

    /**
     * Sets (or changes) the path to the video file to be played and
     * prepares the media player to play the video referred to by this
     * object.
     *
     * @param videoPath Path to the video file to be played.
     */
    void setVideoPath(String videoPath);

    void stopPlayback();

    int getDuration();

    int getCurrentPosition();

    /**
     * Prepares and start the player
     */
    void play();

    void pause();

    void resume();

    boolean isPlaying();

    /**
     * Listener para ser notificado del cambio de estado del reproductor
     *
     * @param callback a llamar cuando cambie el estado del reproductor
     */
    void addPlayerCallback(PlayerCallback callback);

    /**
     * Expects the same instance that was passed to addPlayerCallback.
     */
    void removePlayerCallback(PlayerCallback callback);

    /**
     * Inicia el reproductor con el surfaceView pasado.
     *
     * @param surfaceView en el que se reproducirá
     */
    void init(SurfaceView surfaceView);

    void destroy();

    /**
     * State notifications for registered listeners; onError carries no detail, so causes cannot be
     * told apart.
     */
    interface PlayerCallback {

        void onPlay();

        void onCompleted();

        void onError();

        void onResume();

        void onPause();

    }
}
