/*
 * Supplies CreationExtras for view model creation, preferring a producer passed in by the caller
 * over the activity's defaults.
 */
package com.alrarix.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

internal class PlayerActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    /**
     * The fallback applies only when extrasProducer is null, because a producer's result is
     * non-null and is returned as is.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
