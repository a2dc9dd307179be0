/*
 * Handles EarthRadio player events for RTSP playback of a PLS radio, and only logs start and stop.
 * On a player exception, if PLS URLs remain, it takes the first URL, removes it from the list and
 * plays a copy of the radio at that URL through playRTSPConfirmed.
 */
package com.draralor.imk.controller;

import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.jalterio.android.libimusicaplayer.accPlayer.EarthRadio;

class ControllerListExecEarthCallbacks implements EarthRadio.EarthRadioCallBacks {

    final ControllerListExecCallback callback;

    ControllerListExecEarthCallbacks(ControllerListExecCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPlayerException() {
        GeneralLog.e("onPlayerException");
        if (!callback.controller.getPlsUrls().isEmpty()) {
            Radio radioP = new Radio(callback.radio.getRadioId(),
                    callback.radio.getRadioName(), callback.radio.getFrequency(),
                    callback.radio.getType(), false,
                    callback.radio.getEnconding());

            // Unlike the demo listener, this path reads the front URL before removing it.
            radioP.setRadioUrl(callback.controller.getPlsUrls().get(0));
            callback.controller.getPlsUrls().remove(0);
            // The PLS flag stays true only while URLs are left, so a list [a] plays a, empties the
            // list and clears the flag.
            callback.controller.setPLSRadio(!callback.controller.getPlsUrls().isEmpty());
            callback.controller.playRTSPConfirmed(radioP);
        }
    }

    @Override
    public void onPlayerStarted() {
        GeneralLog.d("onPlayerStarted");
    }

    @Override
    public void onPlayerStopped() {
        GeneralLog.d("onPlayerStopped");
    }

}
