/*
 * Runs a PauseResumeTimer on Robolectric's main looper, moving the looper's clock in whole seconds
 * with advance and counting finish callbacks in finished. Each test starts the timer at 6000 ms
 * and checks the count just before and just after that time, around pause and resume, and checks
 * that it stays at one after more time passes. After each test the timer is paused and the static
 * paused flag cleared, so the next test starts unpaused.
 */
package com.fenrofen.utils

import android.app.Application
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The splash's slow-process timer: only the time it is not paused counts towards its end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // a timer on the main looper needs no app start
class PauseResumeTimerTest {

    private var finished = 0
    private val timer = PauseResumeTimer().apply {
        setOnFinishedCallback(object : PauseResumeTimer.OnTimerFinished {
            override fun onFinished() {
                finished++
            }
        })
    }

    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    @After
    fun stopTimer() {
        timer.pause()
        // isPaused is static, so it outlives this test instance; a pause left set here would carry
        // into the next test.
        PauseResumeTimer.isPaused = false
    }

    @Test
    fun finishesOnceAfterItsTime() {
        timer.start(6000)
        advance(5)
        assertEquals(0, finished)
        advance(2)
        assertEquals(1, finished)
        // Ten more seconds leave the count at one, so the callback fires once, not on every later
        // interval.
        advance(10)
        assertEquals(1, finished)
    }

    @Test
    fun pausedTimeDoesNotCountAndResumeGoesOnFromTheTimeLeft() {
        timer.start(6000)
        advance(4)
        timer.pause()
        // Trace: 4 s ran before the pause, so 2 s remain; the 30 paused seconds add nothing, 1 s
        // after resume leaves 1 s, and the next 2 s pass the end.
        advance(30)
        assertEquals(0, finished)

        timer.resume()
        advance(1)
        assertEquals(0, finished)
        advance(2)
        assertEquals(1, finished)
    }

    @Test
    fun resumeWithoutPauseDoesNotRestartTheCount() {
        timer.start(6000)
        advance(4)
        // resume with no pause before it: the 4 s already run still count, so 3 more (7 in all)
        // pass the 6 s end.
        timer.resume()
        advance(3)
        assertEquals(1, finished)
        advance(10)
        assertEquals(1, finished)
    }
}
