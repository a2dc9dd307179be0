/*
 * Coordinates two audio players so consecutive tracks overlap. play() starts whichever player is
 * not current, flips isP1Main and posts a poller for that player on the main looper every
 * TIME_VERIFY ms. The poller watches for the player's last TIME_CROSSOVER ms, then asks
 * PlayerSwitcher for the next or repeated track with the other player muted. It then ramps the two
 * volumes linearly in opposite directions and stops the old player once the new one is past its
 * opening window. Position, duration and seeking go to the current player, while pause, resume and
 * stop act on both; with crossfade disabled, play() uses the primary.
 */
package com.draralor.imk.helpers;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.alrarix.utils.GeneralLog;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.jalterio.android.libimusicaplayer.IMPlayerSecondary;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.chromecast.ChromecastHelper;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.MySubscription;

public class CrossfadeHelper {

    private static final String TAG = CrossfadeHelper.class.getSimpleName();

    private IMPlayer playerPrimary;
    private IMPlayerSecondary playerSecondary;

    private AudioManager audioManager;

    /**
     * Length in ms of the fade and of the end-of-track window that triggers it; an incoming player
     * counts as settled only once past this position and still this far from its own end.
     */
    private final static int TIME_CROSSOVER = 7000;
    /**
     * Polling period in ms; each tick also advances the fade by this much, so a full fade takes
     * 7000 / 100 = 70 ticks.
     */
    private final static int TIME_VERIFY = 100;

    private float volumePlayer1;
    private float volumePlayer2;

    // Actual crossfade time for that player
    private float timeIncrease1;
    private float timeIncrease2;

    // Actual time remaining for that player
    private float timeDecrease1;
    private float timeDecrease2;

    /**
     * Set once per crossfade when the next track has been requested, so later ticks in the window
     * neither request it again nor skip the ramp; cleared when the old player is stopped or values
     * are reset.
     */
    private boolean isPlayNextCalled1 = false;
    private boolean isPlayNextCalled2 = false;

    /**
     * True when the primary player holds the current track; play() reads it to pick the other
     * player and then flips it.
     */
    private boolean isP1Main = false;

    /**
     * Peak volume of the ramp, set when the next track is requested; also used to restore the
     * incoming player if the outgoing one ends early.
     */
    private float actualVolume;

    private Handler mHandlerP1;
    private Handler mHandlerP2;

    /**
     * True from the first tick inside a track's final window until the old player is stopped or
     * values are reset.
     */
    private boolean playingCrossfade = false;

    public void initCrossFade(IMPlayer playerPrimary,
                              IMPlayerSecondary playerSecondary, AudioManager audioManager) {
        this.playerPrimary = playerPrimary;
        this.playerSecondary = playerSecondary;
        this.audioManager = audioManager;
    }

    /**
     * Crossfade needs a non-preview subscription, the stored crossFade setting (true when never
     * stored) and no Chromecast connection; the pollers check this on every tick, so a change
     * takes effect mid-track.
     */
    public static boolean isCrossfadeEnable(Context context) {
        return !MySubscription.isPreview(context)
                && DiskUtility.getInstance().getValueDataStorage(context,
                "crossFade", true)
                && !ChromecastHelper.getInstance().isChromecastConnected(context);
    }

    /**
     * Synchronized so two calls cannot pick the same player before isP1Main flips. The handler is
     * bound to the main looper whatever thread calls, so the poller and its player calls run on
     * the main thread. The counters reset here drive the later fade-out of the player started now.
     */
    public synchronized void play(Long id, int mediaIndex, String urlStr) {
        if (playerPrimary != null && playerSecondary != null) {
            if (isCrossfadeEnable(MyApplication.getAppContext())) {
                if (isP1Main) {
                    GeneralLog.i(TAG, "@@@cross-starting playerSecondary");
                    playerSecondary.play(id, mediaIndex, urlStr);
                    mHandlerP2 = new Handler(Looper.getMainLooper());
                    mHandlerP2.postDelayed(runnableP2toP1, TIME_VERIFY);
                    timeIncrease2 = 0;
                    isPlayNextCalled2 = false;
                    timeDecrease2 = TIME_CROSSOVER;
                    isP1Main = false;
                } else {
                    GeneralLog.i(TAG, "@@@cross-starting playerPrimary");
                    playerPrimary.play(id, mediaIndex, urlStr, IMPlayer.MODE_ONLINE);
                    mHandlerP1 = new Handler(Looper.getMainLooper());
                    mHandlerP1.postDelayed(runnableP1toP2, TIME_VERIFY);
                    timeIncrease1 = 0;
                    isPlayNextCalled1 = false;
                    timeDecrease1 = TIME_CROSSOVER;
                    isP1Main = true;
                }
            } else {
                // Without crossfade the primary is reused for every track and marked main, so the
                // next play() with crossfade enabled switches to the secondary.
                GeneralLog.i(TAG, "@@@cross-starting playerPrimary");
                playerPrimary.play(id, mediaIndex, urlStr, IMPlayer.MODE_ONLINE);
                mHandlerP1 = new Handler(Looper.getMainLooper());
                mHandlerP1.postDelayed(runnableP1toP2, TIME_VERIFY);
                timeIncrease1 = 0;
                isPlayNextCalled1 = false;
                timeDecrease1 = TIME_CROSSOVER;
                isP1Main = true;
            }
        }
    }

    /**
     * Seeks the current player but clamps the target to 7000 ms before the end, so a seek never
     * lands inside the crossfade window; for a 200000 ms track, a request for 198000 seeks to
     * 193000.
     */
    public void seekCurrentBar(int secProgress, int type) {
        if (playerPrimary != null && isP1Main
                && (playerPrimary.isPlaying() || playerPrimary.isPaused())) {
            if (secProgress >= playerPrimary.getDuration() - 7000) {
                playerPrimary.seek(playerPrimary.getDuration() - 7000, type);
            } else {
                playerPrimary.seek(secProgress, type);
            }
        } else if (playerSecondary != null
                && (playerSecondary.isPlaying() || playerSecondary.isPaused())) {
            if (secProgress >= playerSecondary.getDuration() - 7000) {
                playerSecondary.seek(playerSecondary.getDuration() - 7000, type);
            } else {
                playerSecondary.seek(secProgress, type);
            }
        }
    }

    /**
     * Forwarded only when the primary is current; a track led by the secondary gets no progress
     * update here.
     */
    public void progressChanged(int secProgress) {
        if (playerPrimary != null && isP1Main
                && (playerPrimary.isPlaying() || playerPrimary.isPaused())) {
            playerPrimary.progressChanged(secProgress);
        }
    }

    /**
     * Reports the main player's position, falling back to the secondary when it is playing or
     * paused; 0 when the players are not set or neither is active.
     */
    public int getCurrentPosition() {
        if (playerPrimary != null && playerSecondary != null) {
            if (isP1Main && (playerPrimary.isPlaying() || playerPrimary.isPaused())) {
                return playerPrimary.getCurrentPosition();
            } else if (playerSecondary.isPlaying() || playerSecondary.isPaused()) {
                return playerSecondary.getCurrentPosition();
            }
        }
        return 0;
    }

    public int getDuration() {
        if (playerPrimary != null && playerSecondary != null) {
            if (isP1Main && (playerPrimary.isPlaying() || playerPrimary.isPaused())) {
                return playerPrimary.getDuration();
            } else if (playerSecondary.isPlaying() || playerSecondary.isPaused()) {
                return playerSecondary.getDuration();
            }
        }
        return 0;
    }

    /**
     * Pauses each player that is playing, so both halves of a fade in progress pause together;
     * resume() undoes this for each paused player.
     */
    public void pause() {
        if (playerPrimary != null && playerPrimary.isPlaying()) {
            playerPrimary.pause();
        }

        if (playerSecondary != null && playerSecondary.isPlaying()) {
            playerSecondary.pause();
        }
    }

    public void resume() {
        if (playerPrimary != null && playerPrimary.isPaused()) {
            playerPrimary.resume();
        }

        if (playerSecondary != null && playerSecondary.isPaused()) {
            playerSecondary.resume();
        }
    }

    /**
     * Callbacks are removed first so no poller runs against a stopped player or requests another
     * track; resetValues(false) makes the next play() start on the primary.
     */
    public void stop() {
        killCallbacks();

        if (playerPrimary != null && (playerPrimary.isPlaying() || playerPrimary.isPaused())) {
            playerPrimary.stop();
        }

        if (playerSecondary != null && (playerSecondary.isPlaying() || playerSecondary.isPaused())) {
            playerSecondary.stop();
        }

        resetValues(false);
    }

    /**
     * Unlike stop(), only players that are playing are stopped, so a paused player stays paused
     * while flags and volumes reset and the next play() starts on the primary.
     */
    public void playNext() {
        killCallbacks();

        if (playerPrimary != null && playerPrimary.isPlaying()) {
            playerPrimary.stop();
        }

        if (playerSecondary != null && playerSecondary.isPlaying()) {
            playerSecondary.stop();
        }

        resetValues(false);
    }

    /**
     * Same steps as playNext().
     */
    public void playPrevious() {
        killCallbacks();

        if (playerPrimary != null && playerPrimary.isPlaying()) {
            playerPrimary.stop();
        }

        if (playerSecondary != null && playerSecondary.isPlaying()) {
            playerSecondary.stop();
        }

        resetValues(false);
    }

    public boolean isPlaying() {
        if (playerPrimary != null && playerPrimary.isPlaying()) {
            return true;
        } else if (playerSecondary != null && playerSecondary.isPlaying()) {
            return true;
        }
        return false;
    }

    public boolean isPaused() {
        if (playerPrimary != null && playerPrimary.isPaused()) {
            return true;
        } else if (playerSecondary != null && playerSecondary.isPaused()) {
            return true;
        }
        return false;
    }

    public boolean arePlayersInitialized() {
        return (playerPrimary != null && playerSecondary != null);
    }

    /**
     * Poller while the primary is current: runs every TIME_VERIFY ms on mHandlerP1 and reposts
     * itself until it sets mHandlerP1 to null or killCallbacks() does.
     */
    private Runnable runnableP1toP2 = new Runnable() {
        public void run() {
            // Drops any further pending post of this runnable on this handler, so the repost at
            // the end leaves exactly one queued.
            mHandlerP1.removeCallbacks(runnableP1toP2);

            if (isCrossfadeEnable(MyApplication.getAppContext())) {

                // Inside the primary's final TIME_CROSSOVER ms: request the next track once, then
                // ramp.
                if (playerPrimary.isPlaying()
                        && playerPrimary.getCurrentPosition() >= playerPrimary.getDuration()
                        - TIME_CROSSOVER) {
                    playingCrossfade = true;

                    if (!playerSecondary.isPlaying() && !isPlayNextCalled1) {
                        GeneralLog.i(TAG, "@@@cross-runnableP1toP2 --> START play secondary");
                        isPlayNextCalled1 = true;

                        // Target volume for the fade: the player's full volume, kept for the rest
                        // of the fade. The music stream's own level applies on top of it.
                        actualVolume = 1f;

                        GeneralLog.d(TAG, "@@@volume: P1toP2 Saving volume = " + actualVolume);

                        // The incoming track starts silent; the ramp below raises it.
                        playerSecondary.setVolume(0);

                        // Repeat-one replays the current position instead of advancing;
                        // checkSinglePlay runs only when that replay call returns true.
                        if (PlayerSwitcher.getInstance().getRepeatEnabled()
                                && PlayerSwitcher.getInstance().getRepeatMode() == PlayerSwitcher.REPEAT_MUSIC) {
                            if (PlayerSwitcher.getInstance().playMusicFromPosition(
                                    PlayerSwitcher.getInstance().getmCurrentPosition())) {
                                PlayerSwitcher.getInstance().checkSinglePlay();
                            }
                        } else {
                            PlayerSwitcher.getInstance().playNext();
                        }
                    }

                    // The ramp runs only once the secondary reports playing. Each tick adds 100
                    // ms: after 35 ticks timeIncrease1 is 3500, so the secondary is at 0.5 and the
                    // primary at (7000 - 3500) / 7000 = 0.5; after 70 ticks they reach 1 and 0 and
                    // this condition ends the ramp.
                    if (playerSecondary.isPlaying() && isPlayNextCalled1
                            && timeIncrease1 < TIME_CROSSOVER) {
                        timeIncrease1 += TIME_VERIFY;
                        volumePlayer2 = (actualVolume * timeIncrease1) / TIME_CROSSOVER;
                        volumePlayer2 = Math.min(volumePlayer2, actualVolume);
                        playerSecondary.setVolume(volumePlayer2);

                        timeDecrease1 -= TIME_VERIFY;
                        volumePlayer1 = (actualVolume * timeDecrease1) / TIME_CROSSOVER;
                        playerPrimary.setVolume(volumePlayer1);
                        GeneralLog.i(TAG, "@@@cross-runnableP1toP2-volumeP1: " + volumePlayer1
                                + " - volumeP2: " + volumePlayer2 + " timeInc: "
                                + timeIncrease1 + " timeDec: " + timeDecrease1);
                    }
                }

                // If the primary stopped after the next track was requested, the secondary goes
                // straight to full volume instead of staying at a partial ramp level.
                if (isPlayNextCalled1 && !playerPrimary.isPlaying() && !playerPrimary.isPaused()) {
                    GeneralLog.d("Crossfade fail, setP2Vol ", actualVolume + "");
                    playerSecondary.setVolume(actualVolume);
                }

                // Only once the secondary is past its opening TIME_CROSSOVER ms and not yet in its
                // own closing window is the primary stopped, volumes restored and this poller
                // ended by nulling its handler.
                if (playerSecondary.isPlaying()
                        && playerSecondary.getCurrentPosition() > TIME_CROSSOVER
                        && playerSecondary.getCurrentPosition() < playerSecondary.getDuration()
                        - TIME_CROSSOVER) {
                    GeneralLog.i(TAG, "@@@cross-runnableP1toP2 --> STOP play primary");
                    playingCrossfade = false;
                    isPlayNextCalled1 = false;
                    playerPrimary.stop();
                    resetVolumes();
                    mHandlerP1 = null;
                }
            } else {
                // With crossfade off, the primary is stopped once the secondary is past 7000 ms,
                // with no volume changes.
                if (playerSecondary.isPlaying()
                        && playerSecondary.getCurrentPosition() > TIME_CROSSOVER) {
                    GeneralLog.i(TAG, "@@@cross-runnableP1toP2 --> STOP play primary");
                    playerPrimary.stop();
                    mHandlerP1 = null;
                }
            }

            // Null means this tick or killCallbacks() ended polling.
            if (mHandlerP1 != null) {
                mHandlerP1.postDelayed(this, TIME_VERIFY);
            }
        }
    };

    /**
     * Mirror of runnableP1toP2 with the roles swapped, using timeIncrease2, timeDecrease2 and
     * isPlayNextCalled2.
     */
    private Runnable runnableP2toP1 = new Runnable() {
        public void run() {
            mHandlerP2.removeCallbacks(runnableP2toP1);

            if (isCrossfadeEnable(MyApplication.getAppContext())) {
                if (playerSecondary.isPlaying()
                        && playerSecondary.getCurrentPosition() >= playerSecondary.getDuration()
                        - TIME_CROSSOVER) {
                    playingCrossfade = true;

                    if (!playerPrimary.isPlaying() && !isPlayNextCalled2) {
                        GeneralLog.i(TAG, "@@@cross-runnableP2toP1 --> START play primary");

                        isPlayNextCalled2 = true;

                        actualVolume = 1f;

                        GeneralLog.d(TAG, "@@@volume: P2toP1 Saving volume = " + actualVolume);

                        playerPrimary.setVolume(0);

                        if (PlayerSwitcher.getInstance().getRepeatEnabled()
                                && PlayerSwitcher.getInstance().getRepeatMode() == PlayerSwitcher.REPEAT_MUSIC) {
                            if (PlayerSwitcher.getInstance().playMusicFromPosition(
                                    PlayerSwitcher.getInstance().getmCurrentPosition())) {
                                PlayerSwitcher.getInstance().checkSinglePlay();
                            }
                        } else {
                            PlayerSwitcher.getInstance().playNext();
                        }
                    }

                    if (playerPrimary.isPlaying() && isPlayNextCalled2
                            && timeIncrease2 < TIME_CROSSOVER) {
                        timeIncrease2 += TIME_VERIFY;
                        volumePlayer1 = (actualVolume * timeIncrease2) / TIME_CROSSOVER;
                        volumePlayer1 = Math.min(volumePlayer1, actualVolume);
                        playerPrimary.setVolume(volumePlayer1);

                        timeDecrease2 -= TIME_VERIFY;
                        volumePlayer2 = (actualVolume * timeDecrease2) / TIME_CROSSOVER;
                        playerSecondary.setVolume(volumePlayer2);
                        GeneralLog.i(TAG, "@@@cross-runnableP2toP1-volumeP1: " + volumePlayer1
                                + " - volumeP2: " + volumePlayer2 + " timeInc: "
                                + timeIncrease2 + " timeDec: " + timeDecrease2);
                    }
                }

                if (isPlayNextCalled2 && !playerSecondary.isPlaying() && !playerSecondary.isPaused()) {
                    GeneralLog.d("Crossfade fail, setP1Vol ", actualVolume + "");
                    playerPrimary.setVolume(actualVolume);
                }

                if (playerPrimary.isPlaying()
                        && playerPrimary.getCurrentPosition() > TIME_CROSSOVER
                        && playerPrimary.getCurrentPosition() < playerPrimary.getDuration()
                        - TIME_CROSSOVER) {
                    GeneralLog.i(TAG, "@@@cross-runnableP2toP1 --> STOP play secondary");
                    playingCrossfade = false;
                    isPlayNextCalled2 = false;
                    playerSecondary.stop();
                    resetVolumes();
                    mHandlerP2 = null;
                }
            } else {
                // Unlike the other poller, this branch calls resetValues(true) on every tick,
                // restoring full volumes, clearing both request flags and marking the primary as
                // main.
                resetValues(true);

                if (playerPrimary.isPlaying()
                        && playerPrimary.getCurrentPosition() > TIME_CROSSOVER) {
                    GeneralLog.i(TAG, "@@@cross-runnableP2toP1 --> STOP play secondary");
                    playerSecondary.stop();
                    mHandlerP2 = null;
                }
            }

            if (mHandlerP2 != null) {
                mHandlerP2.postDelayed(this, TIME_VERIFY);
            }
        }
    };

    /**
     * Sets both players to full volume; the music stream's own level applies on top of it.
     */
    private void resetVolumes() {
        float volume = 1f;
        GeneralLog.d(TAG, "@@@volume: audioManager volume = " + volume);

        if (playerPrimary != null) {
            playerPrimary.setVolume(volume);
        }

        if (playerSecondary != null) {
            playerSecondary.setVolume(volume);
        }
    }

    /**
     * Restores full volume, clears both request flags and the crossfade state, and sets which
     * player counts as main for the next play().
     */
    private void resetValues(boolean isP1) {
        resetVolumes();
        isPlayNextCalled1 = false;
        isPlayNextCalled2 = false;

        playingCrossfade = false;
        isP1Main = isP1;
    }

    /**
     * Removes pending polls and nulls the handlers, so neither poller reposts.
     */
    private void killCallbacks() {
        if (mHandlerP1 != null) {
            mHandlerP1.removeCallbacks(runnableP1toP2);
            mHandlerP1 = null;
        }

        if (mHandlerP2 != null) {
            mHandlerP2.removeCallbacks(runnableP2toP1);
            mHandlerP2 = null;
        }
    }

    /**
     * True only while a fade window is active and crossfade is still enabled.
     */
    public boolean isPlayingCrossfade() {
        return isCrossfadeEnable(MyApplication.getAppContext()) && playingCrossfade;
    }
}
