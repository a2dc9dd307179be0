/*
 * Listens for a verification SMS through the Play services SMS Retriever and passes the message
 * text to onResult. On first composition it starts the retriever; a successful start sets
 * shouldRegisterReceiver, which brings a DisposableEffect into composition that registers a
 * receiver for SMS_RETRIEVED_ACTION. A successful message sets the flag back to false, so that
 * block leaves composition and the receiver is unregistered. A timeout reports an empty string.
 */
package com.fenrofen.presentation.onboarding.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat

import com.alrarix.common.utils.GeneralLog
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

@Composable
internal fun SmsBroadCastHandler(
    onResult: (String) -> Unit
) {
    val context = LocalContext.current
    val shouldRegisterReceiver = remember {
        mutableStateOf(false)
    }

    // The receiver is only registered once the SMS retriever has started successfully
    LaunchedEffect(key1 = Unit, block = {
        val task = SmsRetriever.getClient(context).startSmsRetriever()
        task.addOnSuccessListener {
            // Only success flips the flag; if starting the retriever fails, no receiver is ever
            // registered.
            shouldRegisterReceiver.value = true
        }
    })

    // Toggling this flag adds or removes the effect below, which is what registers and unregisters
    // the receiver.
    if (shouldRegisterReceiver.value) {
        // Remembering the handler keeps its identity stable, so the DisposableEffect re-registers
        // only when onResult changes.
        val onIntent = remember(key1 = onResult, shouldRegisterReceiver) {
            fun(intent: Intent?) {
                if (intent != null && intent.extras != null && SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                    val extras = intent.extras!!
                    val statusCode =
                        BundleCompat.getParcelable(
                            extras,
                            SmsRetriever.EXTRA_STATUS,
                            Status::class.java
                        )?.statusCode
                    // A missing status or any code other than success or timeout is ignored.
                    when (statusCode) {
                        CommonStatusCodes.SUCCESS -> {

                            // A missing message text becomes an empty string, for example a bundle
                            // without EXTRA_SMS_MESSAGE yields "".
                            val msg =
                                extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE).orEmpty()
                            onResult(msg)
                            // Clearing the flag after the first message removes the receiver, so
                            // later broadcasts are not delivered.
                            shouldRegisterReceiver.value = false
                        }

                        // Timeout reports an empty string but leaves the flag set, so the receiver
                        // stays registered.
                        CommonStatusCodes.TIMEOUT -> {
                            onResult("")
                            GeneralLog.d("Timeout Reached")
                        }
                    }
                }
            }
        }
        DisposableEffect(context, onIntent) {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    onIntent(intent)
                }
            }
            // SEND_PERMISSION limits delivery to senders holding that permission, and the exported
            // flag lets the broadcast arrive from another process.
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null,
                ContextCompat.RECEIVER_EXPORTED
            )
            // Runs when the flag turns false, the context or handler changes, or the composable
            // leaves composition.
            onDispose {
                context.unregisterReceiver(receiver)
            }
        }
    }
}
