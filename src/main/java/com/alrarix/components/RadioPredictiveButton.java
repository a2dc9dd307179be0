/*
 * Shows one of four radio states on an image button by swapping its drawable and its enabled flag
 * together. The static mapper turns a player manager status code into one of these states, so its
 * result is always a valid argument for setStatus.
 */
package com.alrarix.components;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatImageButton;

import com.draralor.imk.lib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RadioPredictiveButton extends AppCompatImageButton {

    /**
     * SOURCE retention means only lint checks callers against these four values; at runtime they
     * are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RadioStatus.ON, RadioStatus.OFF, RadioStatus.LOADING, RadioStatus.DISABLE})
    public @interface RadioStatus {
        int ON = 0;
        int OFF = 1;
        int LOADING = 2;
        int DISABLE = 3;
    }

    public RadioPredictiveButton(Context context) {
        super(context);
    }

    public RadioPredictiveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioPredictiveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each case sets the enabled flag and the image together, and only DISABLE turns clicks off. A
     * value outside 0–3 matches no case and leaves the button as it was.
     */
    public void setStatus(@RadioStatus int status) {
        switch (status) {
            case RadioStatus.ON:
                setEnabled(true);
                setImageResource(R.drawable.pm_radio_active_svg);
                break;
            case RadioStatus.OFF:
                setEnabled(true);
                setImageResource(R.drawable.pm_radio_svg);
                break;
            case RadioStatus.LOADING:
                setEnabled(true);
                // The cast needs loading_wheel to be an animation-list drawable, or it throws
                // ClassCastException. start() comes after setImageDrawable, so the frames run
                // while the drawable is shown.
                AnimationDrawable animationDrawable = (AnimationDrawable)
                        getResources().getDrawable(R.drawable.loading_wheel);
                setImageDrawable(animationDrawable);
                animationDrawable.start();
                break;
            case RadioStatus.DISABLE:
                setEnabled(false);
                setImageResource(R.drawable.pm_radio_disable_svg);
                break;
        }
    }

    // Maps the player manager's predictive radio status (6 = on, 7 = off, 8 = loading) to a RadioStatus
    public static @RadioStatus
    int fromPlayerManagerStatus(int status) {
        switch (status) {
            case 6:
                return RadioStatus.ON;
            case 7:
                return RadioStatus.OFF;
            case 8:
                return RadioStatus.LOADING;
            // Any other code, for example 9 or -1, falls through to DISABLE, so an unknown status
            // greys the button out instead of failing.
            default:
                return RadioStatus.DISABLE;
        }
    }
}
