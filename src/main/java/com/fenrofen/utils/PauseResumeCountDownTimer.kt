/*
 * Counts down in one-second ticks, writing the remaining time back to its PauseResumeTimer and
 * calling that timer's callback at the end.
 */
package com.fenrofen.utils

import android.os.CountDownTimer

class PauseResumeCountDownTimer(millisInFuture: Long, private val pauseResumeTimer: PauseResumeTimer):
    CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        pauseResumeTimer.callback?.onFinished()
    }

    override fun onTick(millisUntilFinished: Long) {
        pauseResumeTimer.milliLeft = millisUntilFinished
    }
}
