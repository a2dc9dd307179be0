/*
 * A broadcast receiver that runs a callback on connectivity-change broadcasts, skipping the first
 * one it receives.
 */
package com.fenrofen.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class StartupConnectivityChangeReceiver(private val onConnectivityChanged: () -> Unit) : BroadcastReceiver() {

    private var isFirstChange = true

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            // The first connectivity change after registration is ignored
            if (!isFirstChange) {
                onConnectivityChanged()
            }
            // Only connectivity broadcasts clear this flag. The flag belongs to each instance, so
            // a new receiver skips its own first change again.
            isFirstChange = false
        }
    }
}
