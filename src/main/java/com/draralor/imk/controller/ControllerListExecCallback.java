/*
 * Starts playback of a chosen radio when the Boolean result is true, and does nothing when it is
 * false. It sets the player buttons for stream playback, refreshes the player through the
 * controller's handler, then picks a path by encoding: HLS goes through runExoplayer and any other
 * encoding goes through RTSP playback. When the radio comes from a PLS list, a listener is
 * attached so that a failed URL can give way to the next one.
 */
package com.draralor.imk.controller;

import com.alrarix.models.IRadio;
import com.jalterio.android.libimusicaplayer.Music;
import com.draralor.imk.chromecast.ChromecastHelper;
import com.draralor.imk.services.ICallBack;

class ControllerListExecCallback implements ICallBack<Boolean> {

    final ControllerListExec controller;
    final IRadio radio;

    ControllerListExecCallback(ControllerListExec controller, IRadio radio) {
        this.controller = controller;
        this.radio = radio;
    }

    @Override
    public void onCallBack(Boolean object) {
        if (object) {

            controller.configurePlayerButtonsForRTSPReproduction();

            // Posted to the controller's handler, so the refresh runs as a queued task on that
            // handler's thread rather than inline here.
            controller.handler.post(() -> {
                controller.refreshPlayer();
                controller.refreshComponents();
            });

            if (radio.getEnconding().equals("HLS")) {

                if (controller.isPLSRadio()) {

                    controller.player.runExoplayer(radio.getRadioUrl(), radio.getRadioName(),
                            Music.MUSIC_HLS_ID, 2);

                    // On error this listener drops the front PLS URL and retries with the next
                    // one.
                    controller.player.demoPlayer.addListener(new ControllerListExecDemoListener(this));

                } else {
                    controller.player.runExoplayer(radio.getRadioUrl(), radio.getRadioName(),
                            Music.MUSIC_HLS_ID, 2);
                }

            } else if (controller.isPLSRadio()) {

                // The EarthRadio callbacks handle the same fallback for the RTSP path.
                controller.player.playFromRTSPWithCallback(radio.getRadioUrl(),
                        new ControllerListExecEarthCallbacks(this));

            } else {
                controller.player.playFromRTSP(radio.getRadioUrl());
            }

            controller.showPlayer();

            ChromecastHelper.getInstance().playCurrentRadio(controller.activity,
                    radio, controller.player);
        }

    }

}
