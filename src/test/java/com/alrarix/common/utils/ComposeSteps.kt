package com.alrarix.common.utils

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.AppNotIdleException
import androidx.test.espresso.IdlingPolicies
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * A user's steps on the composed screens of an activity: the app (its main looper, the requests'
 * answers, the screens' frames) runs until what the user waits for shows, then the user taps or
 * types. A screen's texts are read as its next frame shows them, so a message is seen in its time.
 */
class ComposeSteps(private val compose: ComposeTestRule, private val screen: () -> Activity) {

    init {
        // a loader's endless animation keeps Compose from being idle: the wait gives up soon and
        // the steps run the frames on themselves (NewProcess puts it back for the next test)
        IdlingPolicies.setMasterPolicyTimeout(5, TimeUnit.SECONDS)
    }

    /** Runs the app until done, at most 15 s. */
    fun until(what: Any, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!try { done() } catch (e: AppNotIdleException) { false }) {
            if (System.currentTimeMillis() > end) throw AssertionError("not reached: $what; the screen shows " + ProgramDriver.texts(screen()))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            compose.mainClock.advanceTimeByFrame()
            Thread.sleep(10)
        }
    }

    /** The node once the screen shows it. */
    fun shown(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        until(matcher.description) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return compose.onNode(matcher)
    }

    fun shown(text: String) = until(text) { ProgramDriver.texts(screen()).any { it.contains(text) } }

    /** Taps the node once the screen shows it, as ProgramDriver taps: a busy screen (a loader's animation) is read as it is. */
    fun tap(matcher: SemanticsMatcher) = until(matcher.description) { ProgramDriver.tap(screen(), matcher) }

    fun tap(text: String) = until(text) { ProgramDriver.tap(screen(), text) }

    fun type(field: SemanticsMatcher, input: String) = shown(field).performTextInput(input)

    /** What the screen starts next. */
    fun startedIntent(): Intent {
        until("an activity started") { shadowOf(screen()).peekNextStartedActivity() != null }
        return shadowOf(screen()).nextStartedActivity
    }

    fun started(): String = startedIntent().component!!.className
}
