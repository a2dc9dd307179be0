/*
 * Drives StartingPresenter with a recording view and a scripted model to check what it does after
 * a login. The model answers each profile-and-subscription request synchronously with the next
 * scripted outcome, so the view's call list shows the exact order of steps.
 */
package com.draralor.imk.starting

import org.junit.Assert.assertEquals
import org.junit.Test

/** The steps after a login, over a model whose profile-and-subscription step fails or succeeds as scripted. */
class StartingPresenterTest {

    private class View : StartingMVP.View {
        val calls = mutableListOf<String>()
        override fun initOrientation() { calls.add("orientation") }
        override fun configureEnvironmentPostLogin() { calls.add("environment") }
        override fun showRepeatStepDialog() { calls.add("repeat") }
        override fun repeatStepProcess() { calls.add("repeatStep") }
        override fun launchHome() { calls.add("home") }
    }

    /**
     * Each request takes the next scripted outcome; a request beyond the script makes removeAt
     * throw IndexOutOfBoundsException.
     */
    private class Model(private val presenter: StartingMVP.Presenter, vararg outcomes: Boolean) : StartingMVP.Model {
        private val outcomes = outcomes.toMutableList()
        var requests = 0
        override fun requestProfileAndSubscription() {
            requests++
            if (outcomes.removeAt(0)) presenter.onStepSucceeded() else presenter.onStepFailed()
        }
    }

    @Test
    fun aFailedStepAsksToRepeatItAndTheRetryOpensHome() {
        val view = View()
        val presenter = StartingPresenter(view)
        val model = Model(presenter, false, true)
        // The model is set after construction because it needs the presenter to call back into.
        presenter.setModel(model)

        presenter.setUpStarting()
        assertEquals(listOf("orientation", "environment", "repeat"), view.calls)

        // The retry sends a second request, which takes the scripted true and leads to home with
        // no further repeat dialog.
        presenter.executeFailedStep()
        assertEquals(2, model.requests)
        assertEquals(listOf("orientation", "environment", "repeat", "home"), view.calls)
    }
}
