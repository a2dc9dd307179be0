/*
 * An image view that switches between two drawables on each click. The constructor reads an "on"
 * and an "off" resource id from the styled attributes and starts on the "off" image. The wrapped
 * click listener flips the flag, swaps the image and only then calls the caller's listener.
 * setState sets the flag and image directly without calling any listener.
 */
package com.draralor.imk.utils.accordionview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.draralor.imk.lib.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class ToggleImageLabeledButton extends AppCompatImageView {
    private AtomicBoolean on = new AtomicBoolean(false);
    private int imageOn;
    private int imageOff;

    public ToggleImageLabeledButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleImageLabeledButton, 0, 0);

            // Indices 1 and 2 of the styleable array hold the on and off images; a missing
            // attribute gives 0.
            this.imageOn = a.getResourceId(1, 0);
            this.imageOff = a.getResourceId(2, 0);
            this.setImageResource(imageOff);
            a.recycle();


        }
    }

    private void handleNewState(boolean value) {
        if (value) {
            setImageResource(imageOn);
        } else {
            setImageResource(imageOff);
        }
    }

    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        // Clicks only toggle once a listener has been set, because the toggle lives inside this
        // wrapper.
        super.setOnClickListener(v -> {
            boolean newValue = !on.get();
            on.set(newValue);
            handleNewState(newValue);
            l.onClick(v);
        });
    }

    public void setState(boolean value) {
        this.on.set(value);
        handleNewState(value);
    }
}
