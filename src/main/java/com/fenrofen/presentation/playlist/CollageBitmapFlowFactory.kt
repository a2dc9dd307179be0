/*
 * Each call creates a new nullable bitmap state flow that starts at null.
 */
package com.fenrofen.presentation.playlist

import android.graphics.Bitmap

import kotlinx.coroutines.flow.MutableStateFlow

internal object CollageBitmapFlowFactory : () -> MutableStateFlow<Bitmap?> {
    override fun invoke(): MutableStateFlow<Bitmap?> = MutableStateFlow<Bitmap?>(null)
}
