/*
 * Makes a countdown pausable. Start builds a PauseResumeCountDownTimer that updates milliLeft on
 * each tick, pause cancels it, and resume starts a fresh one from milliLeft.
 */
package com.fenrofen.utils

import android.os.CountDownTimer

class PauseResumeTimer {

    var timer: CountDownTimer? = null
    var milliLeft: Long = 0
    var callback: OnTimerFinished? = null
    private var paused = false

    companion object {
        /**
         * This flag is shared by all instances, so it shows the latest pause or resume of any
         * timer.
         */
        var isPaused = false
    }

    fun pause() {
        timer?.cancel()
        paused = true
        isPaused = true
    }

    fun resume() {
        // Resume only acts after a pause, so a repeated resume starts no second countdown.
        if (paused) {
            paused = false
            isPaused = false
            start(milliLeft)
        }
    }

    fun setOnFinishedCallback(onFinish: OnTimerFinished) {
        callback = onFinish
    }

    fun start(timeLengthMilli: Long) {
        milliLeft = timeLengthMilli
        timer = PauseResumeCountDownTimer(timeLengthMilli, this)
        timer?.start()
    }

    interface OnTimerFinished {
        fun onFinished()
    }
}
