/*
 * The clear icon lives in the right slot of the compound drawables, and setClearIconVisible shows
 * it by putting xD there and hides it by putting null there. The other three slots are kept either
 * way. Focus changes and text edits each recompute whether the icon shows. onTouch treats a touch
 * within the icon's width at the right edge as a tap on it. The view is its own listener for all
 * three events, registered in init from every constructor.
 */
package com.draralor.imk.customviews.droidparts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its end: the icon shows while the field has focus and text,
 * and a tap on it empties the field. The icon is the right compound drawable the layout gives, or
 * the platform's offline presence icon.
 */
public class ClearableEditText extends EditText implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

    private Drawable xD;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable in left, top, right, bottom order. It is read before
        // setClearIconVisible(false) empties that slot.
        xD = getCompoundDrawables()[2];
        if (xD == null) {
            xD = getResources().getDrawable(android.R.drawable.presence_offline);
        }
        // setCompoundDrawables draws each drawable within its own bounds, so without this line the
        // icon would have zero size.
        xD.setBounds(0, 0, xD.getIntrinsicWidth(), xD.getIntrinsicHeight());
        setClearIconVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The right slot is non-null only while the icon shows, so when the icon is hidden every
        // touch goes to normal text editing.
        if (getCompoundDrawables()[2] != null) {
            // Example: width 500, right padding 20 and an icon 40 wide make any x above 440 count
            // as the icon.
            boolean tappedX = event.getX() > (getWidth() - getPaddingRight() - xD.getIntrinsicWidth());
            if (tappedX) {
                // Down and move events on the icon are consumed too, so the cursor does not move
                // there. Only the lift clears the text.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus, text changes leave the icon as onFocusChange last set it.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? xD : null, drawables[3]);
    }
}
