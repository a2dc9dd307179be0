/*
 * Hides the soft keyboard when a view loses focus, through one shared listener that can be
 * attached to many views. getInstance creates the instance lazily, and it is synchronized so every
 * caller gets the same object.
 */
package com.draralor.imk.view;

import android.view.View;

import com.draralor.imk.utils.Util;

public class OnFocusChangeListenerHideSoftkeyboard implements View.OnFocusChangeListener {

    private static OnFocusChangeListenerHideSoftkeyboard instance;

    private OnFocusChangeListenerHideSoftkeyboard(){}

    public static synchronized OnFocusChangeListenerHideSoftkeyboard getInstance() {
        if (instance == null) {
            instance = new OnFocusChangeListenerHideSoftkeyboard();
        }
        return instance;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing; only a loss of focus hides the keyboard.
        if (!hasFocus){
            Util.hideKeyboard(v);
        }
    }
}
