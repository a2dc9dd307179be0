package com.fenrofen.utils

import android.os.CountDownTimer

class PauseResumeTimer {

    var timer: CountDownTimer? = null
    var milliLeft: Long = 0
    var callback: OnTimerFinished? = null

    companion object {
        /**
         * In the companion, so one pause flag is shared by every instance.
         */
        var isPaused = false
    }

    fun pause() {
        timer?.cancel()
        isPaused = true
    }

    fun resume() {
        if (isPaused) {
            isPaused = false
            // Restarts from the last tick's value, not the exact time left.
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
