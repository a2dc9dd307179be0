/*
 * A clearable text field that gives up its focus when the back key arrives before the input method
 * sees it, then passes the event on.
 */
package com.draralor.imk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.draralor.imk.customviews.droidparts.ClearableEditText;

public class SearchEditText extends ClearableEditText {

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the key code is checked, so both the press and the release of back clear focus.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back key clears the focus of the field
            clearFocus();
        }
        // Delegating here means that clearing focus does not consume the back event on its own.
        return super.dispatchKeyEventPreIme(event);
    }
}
