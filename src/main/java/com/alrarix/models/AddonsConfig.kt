package com.alrarix.models

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class AddonsConfig(
    /**
     * The service map may be null, so check it before any lookup.
     */
    val mapService: Map<String, AddonsConfigService>?, val enabled: Boolean)
