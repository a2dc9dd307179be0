/*
 * Each call creates a nullable Int state flow whose value starts as null.
 */
package com.fenrofen.presentation.playlist

import kotlinx.coroutines.flow.MutableStateFlow

internal object PlaylistDownloadStateFlowFactory : () -> MutableStateFlow<Int?> {
    override fun invoke(): MutableStateFlow<Int?> = MutableStateFlow<Int?>(null)
}
