/*
 * Base for radio playback. It holds the context, the radio model and a state code that subclasses
 * update as they start. create picks the subclass from the radio type, each subclass supplies
 * startRadio, and releaseRadio sets the state back to off.
 */
package com.draralor.imk.radio;

import android.content.Context;

import com.alrarix.models.IRadio;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.services.ICallBack;

import java.util.HashMap;

public abstract class RadioPlayer {
    public static final int STATE_OFF = 0;
    public static final int STATE_STARTING = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_ERROR = 3;

    /**
     * Holds one of the STATE_ values above. It starts off, and while it is off getCurrentIdRadio
     * reports -1.
     */
    protected int currentState = STATE_OFF;

    protected Context context;
    protected IRadio radio;

    public RadioPlayer(Context context, IRadio radio) {
        this.context = context;
        this.radio = radio;
    }

    /**
     * Types 4 and 5 build RadioPlayerEarth, and every other type builds RadioPlayerFenroFen. Keep
     * this in step with isEarthRadio. radio must not be null here.
     */
    public static RadioPlayer create(Context context, IRadio radio) {
        if (radio.getType() == 4 || radio.getType() == 5)
        {
            return new RadioPlayerEarth(context, radio);
        }

        return new RadioPlayerFenroFen(context, radio);
    }

    public String getRadioName()
    {
        return radio.getRadioName();
    }

    public int getCurrentIdRadio() {
        if (currentState == STATE_OFF) return -1;
        return radio.getRadioId();
    }

    protected void restartRadio() {
        GeneralLog.i("fenroFenRadio", "Reiniciando radio. Acabaram as musicas.");
    }

    public void releaseRadio() {
        currentState = STATE_OFF;
    }

    public boolean isEarthRadio()
    {
        return getRadioType() == 4
                || getRadioType() == 5;
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getRadioType() {
        // A null radio gives type 0, so isEarthRadio is false for it.
        return radio != null ? radio.getType() : 0;
    }

    public abstract void startRadio(ICallBack<Boolean> callback);

    /**
     * The base player has no queue and returns null; RadioPlayerFenroFen overrides this.
     */
    public HashMap<String, String> nextSuggest()
    {
        return null;
    }
}
