package com.jalterio.android.libimusicaplayer.accPlayer;

import android.media.AudioTrack;

import com.alrarix.common.utils.GeneralLog;
import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.spoledge.aacdecoderAmco.MultiPlayer;
import com.spoledge.aacdecoderAmco.PlayerCallback;

import java.net.URL;

public class EarthRadio {

    private MultiPlayer aacMp3Player;

    private EarthRadioCallBacks callback;

    private EarthRadioCallBacks auxCallback;

    private String url;

    private String nextUrl;

    /**
     * Guarda o estado do Radio.
     */
    private RadioState state = RadioState.STOPPED;

    public EarthRadio(EarthRadioCallBacks callback) {
        this.callback = callback;
    }

    /**
     * Verifica se a URL é diferente da URL atual
     * PLAYING -> Se sim, vai tocar a nova URL.
     * STARTING -> Se sim, dá um stop() e depois vai tocar a nova URL.
     * STOPPING -> Se sim, dá um stop() e depois vai tocar a nova URL.
     * STOPPED -> Toca a nova URL diretamente.
     *
     * @param url - URL do player de rádio
     */
    public void play(final String url, final String userAgent) {
        // A different URL while the radio is busy is only stored in nextUrl and the current stream
        // stopped. playerStopped then plays it through checkNext, so switching never runs two
        // streams at once.
        if (this.url != null && this.url.compareTo(url) != 0) {
            if (state == RadioState.PLAYING) {
                GeneralLog.d("____EARTH_RADIO____", "RadioState.PLAYING", new Object[0]);
                nextUrl = url;
                stop();
                return;
            } else if (state == RadioState.STARTING) {
                GeneralLog.d("____EARTH_RADIO____", "RadioState.STARTING", new Object[0]);
                nextUrl = url;
                stop();
                return;
            } else if (state == RadioState.STOPPING) {
                GeneralLog.d("____EARTH_RADIO____", "RadioState.STOPPING", new Object[0]);
                nextUrl = url;
                stop();
                return;
            }
        }
        // Cleared so that the next playerStopped does not restart an earlier pending URL.
        nextUrl = null;
        this.url = url;
        if (aacMp3Player == null) {

            PlayerCallback playerCallback = new PlayerCallback() {
                @Override
                public void playerStarted() {
                    callback.onPlayerStarted();
                    if (auxCallback != null)
                        auxCallback.onPlayerStarted();
                    GeneralLog.d("____EARTH_RADIO____", "playerStarted", new Object[0]);
                    state = RadioState.PLAYING;
                }

                @Override
                public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs) {
                }

                @Override
                public void playerStopped(int perf) {
                    callback.onPlayerStopped();
                    if (auxCallback != null)
                        auxCallback.onPlayerStopped();
                    state = RadioState.STOPPED;
                    GeneralLog.d("____EARTH_RADIO____", "playerStopped", new Object[0]);
                    // State is set to STOPPED first so that play() takes the direct path instead
                    // of queueing again.
                    if (checkNext(userAgent)) {
                        return;
                    }
                }

                @Override
                public void playerException(Throwable t) {
                    GeneralLog.d("____EARTH_RADIO____", "playerException" + t.toString(), new Object[0]);
                    callback.onPlayerException();
                    if (auxCallback != null)
                        auxCallback.onPlayerException();
                    stop();
                    state = RadioState.STOPPED;
                }

                public void playerMetadata(String key, String value) {
                }

                public void playerAudioTrackCreated(AudioTrack atrack) {
                }
            };

            // The player and its callback are created once and reused. The replay in playerStopped
            // uses the userAgent captured by the first play() call.
            aacMp3Player = new MultiPlayer(playerCallback);

            try {
                // The JVM accepts this factory only once and throws an Error on a second call,
                // hence the catch. Returning null leaves other protocols to the default handlers.
                URL.setURLStreamHandlerFactory((protocol) -> {
                    if ("icy".equals(protocol))
                        return new IcyURLStreamHandler();

                    return null;
                });
            } catch (Throwable t) {
                GeneralLog.d(this.getClass().getName(), "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t, new Object[0]);
            }
        }

        GeneralLog.d("____EARTH_RADIO____", "Play url = " + url, new Object[0]);
        // Stays STARTING until playerStarted reports PLAYING.
        state = RadioState.STARTING;
        aacMp3Player.setUserAgent(userAgent);
        aacMp3Player.playAsync(url);
    }

    /**
     * Verifica se existe uma proxima URL para ser tocada.
     * Se sim, vai tocar a URL.
     *
     * @param userAgent - UserAgent do Player
     * @return - Retorna TRUE se existir uma URL.
     */
    private boolean checkNext(String userAgent) {
        GeneralLog.d("____EARTH_RADIO____", "checkNext() |-| url=" + url, new Object[0]);
        if (nextUrl != null) {
            play(nextUrl, userAgent);
            return true;
        }
        return false;
    }

    /**
     * Toca o Rádio novamente
     */
    public void resume() {
        if (aacMp3Player != null) {
            // Marked PLAYING at once, without waiting for playerStarted.
            state = RadioState.PLAYING;
            aacMp3Player.playAsync(url);
        }
    }

    /**
     * Para o Player da MultiPlayer.
     */
    public void stop() {
        // Repeated calls are ignored. Before the first play() the state is STOPPED, so the player
        // is never touched while still null.
        if (this.state != RadioState.STOPPING && this.state != RadioState.STOPPED) {
            this.state = RadioState.STOPPING;
            aacMp3Player.stop();
        }
    }

    /**
     * Verifica se o Radio está no estádo PLAYING.
     *
     * @return - Retorna TRUE se o estádo do Radio for PLAYING.
     */
    public boolean isPlaying() {
        return (state == RadioState.PLAYING);
    }

    /**
     * Adiciona uma Call-Back secundária na classe.
     *
     * @param callback - EarthRadioCallBacks
     */
    public void setCallback(EarthRadioCallBacks callback) {
        // Replaces any earlier secondary callback; the constructor's callback stays in place.
        this.auxCallback = callback;
    }

    /**
     * Enum para estado do Radio
     */
    public enum RadioState {
        PLAYING,
        STARTING,
        STOPPING,
        STOPPED
    }

    public interface EarthRadioCallBacks {

        void onPlayerStarted();

        void onPlayerStopped();

        void onPlayerException();

    }

}
