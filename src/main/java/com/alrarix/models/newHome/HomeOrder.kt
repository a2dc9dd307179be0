/*
 * Holds two string lists, unlimited and free; the test-visible Builder starts both empty, each
 * setter replaces its list and returns the builder for chaining, and build passes both to a new
 * HomeOrder.
 */
package com.alrarix.models.newHome

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.internal.StabilityInferred

@Immutable
data class HomeOrder(val unlimited: List<String>, val free: List<String>) {
    @VisibleForTesting
    @StabilityInferred(parameters = 0)
    class Builder {
        private var unlimited: List<String> = listOf()
        private var free: List<String> = listOf()

        fun unlimited(elements: List<String>) = apply { this.unlimited = elements }
        fun free(elements: List<String>) = apply { this.free = elements }
        fun build(): HomeOrder = HomeOrder(unlimited, free)
    }
}
