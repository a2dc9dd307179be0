/*
 * Fades a view in over 700 ms, making it visible as the fade starts, or out over 300 ms, setting
 * it INVISIBLE, which keeps its layout space, once the fade ends.
 */
package com.alrarix.utils;

import android.view.View;

public class AnimationUtils {

    public void fadeIn(final View v){
        v.animate().alpha(1f).withStartAction(()-> v.setVisibility(View.VISIBLE)).setDuration(700).start();
    }

    public void fadeOut(final View v){
        v.animate().alpha(0f).setDuration(300).withEndAction(() -> v.setVisibility(View.INVISIBLE)).start();
    }
}
