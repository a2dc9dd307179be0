/*
 * Receives the result of resolving a radio's PLS playlist and decides whether playback starts. On
 * success the controller is marked as a PLS radio and given the URL list. On an error with a
 * response it is marked non-PLS. In both cases nothing is played while an advertisement runs, and
 * otherwise playRTSPConfirmed runs on the UI thread unless a radio is already loading. A null
 * error response only shows a not-found toast.
 */
package com.draralor.imk.controller;

import android.widget.Toast;

import com.alrarix.interfaces.player.PLSRadioResponse;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.IRadio;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;

import java.util.List;

import okhttp3.Response;

class ControllerListExecPlsListener implements PLSRadioResponse {

    final ControllerListExec controller;
    final IRadio radio;

    ControllerListExecPlsListener(ControllerListExec controller, IRadio radio) {
        this.controller = controller;
        this.radio = radio;
    }

    /**
     * The radio parameter hides the field, so success plays the radio passed by the caller while
     * the error path plays the one given at construction.
     */
    @Override
    public void onSuccessPLSResponse(IRadio radio, List<String> plsUrls,
                                     Response response) {
        // The flag and URL list are stored before the advertising check, so they are kept even
        // when playback is skipped.
        controller.setPLSRadio(true);
        controller.setPlsUrls(plsUrls);

        if (controller.isAdvertisingPlaying()) return;


        // Checked and set together, so while the flag stays true a further response only logs
        // instead of starting a second playback.
        if (!controller.isLoadingRadio) {
            controller.isLoadingRadio = true;

            controller.activity.runOnUiThread(() -> controller.playRTSPConfirmed(radio));

        }else {
            GeneralLog.d(ControllerListExec.TAG,
                    "PlayRTSP success, Waiting Radio request to finish", new Object[0]);
        }


    }

    @Override
    public void onErrorPLSResponse(Response response) {
        if (response != null) {
            controller.setPLSRadio(false);
            GeneralLog.d("onErrorPLSResponse",
                    response.request().url().toString(),
                    new Object[0]);

            if (controller.isAdvertisingPlaying()) return;


            if (!controller.isLoadingRadio) {
                controller.isLoadingRadio = true;

                controller.activity.runOnUiThread(() -> controller.playRTSPConfirmed(radio));

            }else {
                GeneralLog.d(ControllerListExec.TAG,
                        "PlayRTSP success, Waiting Radio request to finish", new Object[0]);
            }
        } else {
            // A null response gives no URL to log or radio to retry, so the user is told the radio
            // was not found.
            controller.activity.runOnUiThread(() ->
                    Toast.makeText(MyApplication.getAppContext(),
                            ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"),
                            Toast.LENGTH_LONG).show());
        }
    }

}
