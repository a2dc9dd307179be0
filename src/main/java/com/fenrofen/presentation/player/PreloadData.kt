/*
 * Suspending function object that asks the view model's preload use case to preload data with the
 * stored context.
 */
package com.fenrofen.presentation.player

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class PreloadData(
    private val viewModel: PlayerViewModel,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        viewModel.useCasePreloadData.preloadData(context)
    }
}
