/*
 * Registers a broadcast receiver for one action while this composable stays in composition,
 * forwarding each received intent to onSystemEvent. The effect registers on entry and unregisters
 * on disposal.
 */
package com.fenrofen.presentation.onboarding.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.core.content.ContextCompat

@Composable
fun BroadcastReceiver(
    context: Context,
    systemAction: String,
    onSystemEvent: (intent: Intent?) -> Unit
) {
    DisposableEffect(context) {
        val intentFilter = IntentFilter(systemAction)
        val broadcast = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                onSystemEvent(intent)
            }
        }
        // From API 34 the exported flag is passed explicitly through ContextCompat; older versions
        // use the plain two-argument registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ContextCompat.registerReceiver(
                context,
                broadcast,
                intentFilter,
                ContextCompat.RECEIVER_EXPORTED
            )

        } else {
            context.registerReceiver(broadcast, intentFilter)
        }
        // Unregistering when the composable leaves composition, or when the context key changes,
        // keeps the receiver from outliving the screen.
        onDispose {
            context.unregisterReceiver(broadcast)
        }
    }
}
