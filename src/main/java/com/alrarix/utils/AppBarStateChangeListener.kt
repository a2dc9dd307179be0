/*
 * Maps each app bar offset to EXPANDED at offset 0, COLLAPSED once the offset's magnitude reaches
 * the total scroll range, or IDLE in between. It calls onStateChanged only when that state differs
 * from the one seen last.
 */
package com.alrarix.utils

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarStateChangeListener:AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so the first IDLE offset fires no callback.
     */
    private var mCurrentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
        val newState: State = when {
            i == 0 -> {
                State.EXPANDED
            }
            abs(i) >= appBarLayout.totalScrollRange -> {
                State.COLLAPSED
            }
            else -> {
                State.IDLE
            }
        }
        if (newState != mCurrentState) {
            onStateChanged(appBarLayout, newState)
        }
        mCurrentState = newState
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?)

    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }
}
