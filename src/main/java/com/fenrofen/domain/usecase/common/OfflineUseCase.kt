/*
 * Declares offline-mode checks and switches, whether switching is allowed, and the offline label
 * text.
 */
package com.fenrofen.domain.usecase.common

import android.app.Activity
import android.content.Context

interface OfflineUseCase {
    fun isOfflineMode(context: Context): Boolean
    fun redirectOffline(context: Activity)
    fun redirectOnline(context: Activity)
    fun isAvailableChangeOffline(): Boolean
    fun label(): String
}
