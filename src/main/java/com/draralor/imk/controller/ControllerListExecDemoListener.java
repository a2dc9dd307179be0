/*
 * Watches the demo player during HLS playback of a PLS radio. It logs state changes. On an error
 * it drops the front entry of the controller's PLS URL list. If URLs remain, it replays a copy of
 * the radio pointed at the new first URL through playRTSPConfirmed. Otherwise it shows a not-found
 * toast on the UI thread and removes itself from the player.
 */
package com.draralor.imk.controller;

import android.widget.Toast;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.jalterio.android.libimusicaplayer.demo.player.DemoPlayer;
import com.draralor.imk.application.MyApplication;

class ControllerListExecDemoListener implements DemoPlayer.Listener {

    final ControllerListExecCallback callback;

    ControllerListExecDemoListener(ControllerListExecCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        GeneralLog.d(ControllerListExec.TAG,
                "playWhenReady: " + playWhenReady + ", playbackState: " + playbackState,
                new Object[0]);
    }

    @Override
    public void onError(Exception e) {
        GeneralLog.e(e);

        // The front entry is removed before the next URL is chosen, so a list [a, b, c] leads to a
        // retry with b and leaves [b, c].
        callback.controller.getPlsUrls().remove(0);
        // The copy keeps the id, name, frequency, type and encoding, so only the URL set below
        // differs between attempts.
        Radio radioP = new Radio(callback.radio.getRadioId(),
                callback.radio.getRadioName(), callback.radio.getFrequency(),
                callback.radio.getType(), false,
                callback.radio.getEnconding());

        if (!callback.controller.getPlsUrls().isEmpty()) {
            radioP.setRadioUrl(callback.controller.getPlsUrls().get(0));
            callback.controller.playRTSPConfirmed(radioP);

        } else {
            callback.controller.activity.runOnUiThread(() ->
                    Toast.makeText(MyApplication.getAppContext(),
                                ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"),
                                Toast.LENGTH_LONG).show());
            // Once no URLs remain, detaching the listener keeps later player errors from reaching
            // this handler.
            callback.controller.player.demoPlayer.removeListener(ControllerListExecDemoListener.this);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // do nothing
    }

}
