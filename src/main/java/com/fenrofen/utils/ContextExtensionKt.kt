/*
 * Context helpers for toasts and for finishing an activity. Others check the Bluetooth connect
 * permission and open app settings, a web page or the class that MyApplication reports as
 * responsive.
 */
@file:JvmName("ContextExtensionKt")

package com.fenrofen.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.draralor.imk.application.MyApplication

@Composable
fun Toast(message: String) = Toast
    .makeText(LocalContext.current, message, Toast.LENGTH_SHORT)
    .show()

fun Context.finishActivity() {
    // Only activities can finish, so for other contexts, such as the application, nothing happens.
    if (this is Activity) this.finish()
}

/**
 * BLUETOOTH_CONNECT exists as a runtime permission only from API 31, so read this only on S or
 * later.
 */
@get:RequiresApi(Build.VERSION_CODES.S)
val Context.hasBluetoothPermission: Boolean
    get() = checkPermission(this,Manifest.permission.BLUETOOTH_CONNECT)

fun Context.openSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", this.packageName, null)
    intent.data = uri
    // NEW_TASK lets a non-activity context start it, CLEAR_TASK empties that task first, and
    // EXCLUDE_FROM_RECENTS hides it.
    intent.flags =
        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK
    this.startActivity(intent)
}

fun Context.openWebPage(url: String) {
    // Throws ActivityNotFoundException when no installed app can handle the URL.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    this.startActivity(intent)
}

fun Context.startResponsiveClass() {
    val intent =
        Intent(this, MyApplication.getResponsiveClass()).apply {
            // CLEAR_TASK combined with NEW_TASK replaces the whole task with the responsive class,
            // and the current activity, if there is one, is then finished.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("EXIT", true)
        }
    this.startActivity(intent)
    this.finishActivity()
}

private fun checkPermission(context: Context, permission: String) = (
        ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED)
