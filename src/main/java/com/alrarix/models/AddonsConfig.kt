/*
 * Immutable configuration that pairs an optional map from string keys to AddonsConfigService
 * entries with an enabled flag, each read through a plain getter.
 */
package com.alrarix.models

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class AddonsConfig(private val mapService: Map<String, AddonsConfigService>?, private val enabled: Boolean) {
    fun getMapService(): Map<String, AddonsConfigService>? {
        return mapService
    }

    fun getEnabled(): Boolean {
        return enabled
    }
}
