/*
 * Runs work in the AsyncTask style: onPreExecute and onPostExecute run on the main thread, and
 * doInBackground runs on the IO dispatcher between them.
 */
package com.alrarix.playermanager.offline

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class CoroutineTask<Params, Result>() {

    private var mJob: Job? = null
    private val mUiScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }

    open fun onPreExecute(){}
    abstract fun doInBackground(vararg params: Params): Result?
    open fun onPostExecute(result: Result?){}

    fun execute(vararg params: Params)
    {
        // Each execute replaces mJob, so cancel stops only the latest run.
        mJob = mUiScope.launch {
            onPreExecute()
            val result = async(Dispatchers.IO) {doInBackground(*params)}
            onPostExecute(result.await())
        }
    }

    fun cancel() {
        mJob?.let{
            if (it.isActive) it.cancel()
        }
    }

    /**
     * Cancelling the scope ends every run, and later execute calls launch nothing.
     */
    fun cancelAll() {
        if (mUiScope.isActive) mUiScope.cancel()
    }
}
