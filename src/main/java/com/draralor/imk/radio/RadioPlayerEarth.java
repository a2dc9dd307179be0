/*
 * Player for Earth-type radios with nothing to load: startRadio sets the state to running and
 * reports success to the callback at once.
 */
package com.draralor.imk.radio;

import android.content.Context;

import com.alrarix.models.IRadio;
import com.draralor.imk.services.ICallBack;

public class RadioPlayerEarth extends RadioPlayer {
    public RadioPlayerEarth(Context context, IRadio radio) {
        super(context, radio);
    }

    @Override
    public void startRadio(ICallBack<Boolean> callback) {
        currentState = STATE_RUNNING;

        callback.onCallBack(true);
    }
}
