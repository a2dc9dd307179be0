/*
 * Routes media button broadcasts. When PlayerSwitcher reports the new player, the support library
 * receiver handles them. Otherwise customOnReceive decodes the key event itself and drives
 * PlayerSwitcher directly. The key codes and release times of the two latest key-up events are
 * kept in static fields, so they persist across broadcasts whichever receiver instance handles
 * them. Double-click detection compares those two events.
 */
package com.draralor.imk.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.player.DMCAUtils;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.model.MySubscription;

public class MediaButtonReceiver extends android.support.v4.media.session.MediaButtonReceiver {

    /**
     * Largest gap between two hook releases that still counts as a double click: releases at 1000
     * and 1400 ms (gap 400) qualify, but 1000 and 1600 ms (gap 600) do not.
     */
    private static final long CLICK_PLAY_PAUSE_DELAY = 500; //500 milliseconds

    /**
     * Both start at -1, so no real key code matches before two events have been recorded.
     */
    private static int lastKeyCode = -1;
    private static int currentKeyCode = -1;

    private static long lastClickTime;
    private static long currentClickTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PlayerSwitcher.isNewPlayer()) {
            // An IllegalStateException from the support library receiver is logged and swallowed
            // rather than propagated.
            try {
                super.onReceive(context, intent);
            } catch (IllegalStateException e) {
                GeneralLog.e(e);
            }
        } else {
            customOnReceive(context, intent);
        }
    }

    /*
    Handles media button events directly when the old player is in use.
    A double click on the headset hook skips to the next track.
     */
    private void customOnReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent ke = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only key-up events are handled, so each physical press is counted once.
            if (ke != null && ke.getAction() == KeyEvent.ACTION_UP) {
                PlayerSwitcher player = PlayerSwitcher.getInstance();

                // The history is updated before the canRemoteControl check, so presses made while
                // remote control is unavailable still count towards a double click.
                updateCurrentAndLastClickTimes(System.currentTimeMillis());
                updateCurrentAndLastKeyCode(ke.getKeyCode());

                if (!player.canRemoteControl()) {
                    Toast.makeText(context, ApaManager.getInstance().getMetadata().getString("imu_fatal_error"), Toast.LENGTH_LONG).show();
                } else {
                    // Hook releases at t=1000 and t=1300 give last=current=HEADSETHOOK with a gap
                    // of 300 < 500, so the second press skips instead of toggling. The first press
                    // has already toggled play/pause, and a third press 200 ms later also counts
                    // as a double click.
                    if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT || wasKeyDoubleClicked(KeyEvent.KEYCODE_HEADSETHOOK)) {
                        if (PlayerInfoHelper.get(context).isPodcast()) {
                            PlayerSwitcher.getInstance().clickBtnSkipPlayer(true);
                        } else if (!MySubscription.isPreview(context) || (PlayerSwitcher.getInstance().isPlayingFreeMusic() && DMCAUtils.canSkipTrack())) {
                            PlayerSwitcher.getInstance().playNext();
                            if (PlayerSwitcher.getInstance().isPlayingFreeMusic()) {
                                DMCAUtils.addOneSkip("PlayList");
                            }
                        }
                    } else if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                        if (PlayerInfoHelper.get(context).isPodcast()) {
                            PlayerSwitcher.getInstance().clickBtnSkipPlayer(false);
                        } else if (!PlayerSwitcher.getInstance().isPlayingFreeMusic()) {
                            PlayerSwitcher.getInstance().playPrev();
                        }
                    } else if (ke.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK
                            || ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                            || ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY
                            || ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                        player.onClickPlayPause();
                    }

                }
            }
        }
    }

    private void updateCurrentAndLastKeyCode(int keyCode) {
        lastKeyCode = currentKeyCode;
        currentKeyCode = keyCode;
    }

    private void updateCurrentAndLastClickTimes(long currentTimeMillis) {
        lastClickTime = currentClickTime;
        currentClickTime = currentTimeMillis;
    }

    /**
     * True only when both recorded events are this key and they are less than
     * CLICK_PLAY_PAUSE_DELAY apart.
     */
    private boolean wasKeyDoubleClicked(int keyCode) {
        return (lastKeyCode == keyCode) && (currentKeyCode == keyCode) &&
                (currentClickTime - lastClickTime < CLICK_PLAY_PAUSE_DELAY);
    }
}
