/*
 * LinearLayout that animates itself: animateView loads the anim_scale animation resource and
 * starts it on this view through a private helper.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.draralor.imk.lib.R;

/**
 * Vista especializada en animarse.
 */
public class AnimatedLinearLayout extends LinearLayout {

    public AnimatedLinearLayout(Context context) {
        super(context);
    }

    public AnimatedLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads anim_shake with this view's context and starts it on the view, replacing any animation
     * already set on it.
     */
    private void shakeView(){
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.anim_shake);
        startAnimation(shake);
    }

    private void scaleView(){
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale);
        startAnimation(shake);
    }

    /**
     * Plays the scale animation through scaleView, so callers need no knowledge of the animation
     * resources.
     */
    public void animateView() {
        scaleView();
    }


}
