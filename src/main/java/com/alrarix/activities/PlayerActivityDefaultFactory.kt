/*
 * Wraps the activity's default ViewModelProvider.Factory in a no-argument function, so it can go
 * wherever a factory producer is expected.
 */
package com.alrarix.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

internal class PlayerActivityDefaultFactory(
    private val activity: ComponentActivity
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    /**
     * Reads the factory on each call instead of caching it.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
