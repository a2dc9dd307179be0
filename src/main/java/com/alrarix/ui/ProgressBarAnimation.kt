/*
 * Animates a ProgressBar by setting its progress to a straight-line blend of from and to on each
 * animation frame.
 */
package com.alrarix.ui

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

class ProgressBarAnimation(
    private val progressBar: ProgressBar,
    private val from: Float,
    private val to: Float
) : Animation() {

    public override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        super.applyTransformation(interpolatedTime, t)
        // For example, from 0 to 100 at time 0.25 gives 25. toInt truncates, so 24.9 shows as 24.
        val value = from + (to - from) * interpolatedTime
        progressBar.progress = value.toInt()
    }
}
