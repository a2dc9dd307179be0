/*
 * Exposes the activity's ViewModelStore through a no-argument function, reading it again on every
 * call.
 */
package com.alrarix.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

internal class PlayerActivityViewModelStore(
    private val activity: ComponentActivity
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
