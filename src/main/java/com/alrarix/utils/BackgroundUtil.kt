/*
 * Launches work on untracked GlobalScope coroutines: long tasks on the IO dispatcher and runnables
 * on the Main dispatcher, optionally after a delay, so callers cannot cancel them.
 */
package com.alrarix.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object BackgroundUtil {
    @JvmStatic
    fun executeLongTaskInBackground(longTask: LongTask) {
        GlobalScope.launch(Dispatchers.IO) { longTask.execute() }
    }

    @JvmStatic
    fun runOnUiThread(runnable: Runnable?) {
        GlobalScope.launch(Dispatchers.Main) { runnable?.run() }
    }

    @JvmStatic
    fun runOnUiThread(runnable: Runnable?, delayMs: Long) {
        // Waits off the main thread, then calls the immediate overload, which switches to Main.
        GlobalScope.launch(Dispatchers.IO) {
            delay(delayMs)
            runOnUiThread(runnable)
        }
    }

    interface LongTask {
        fun execute()
    }
}
