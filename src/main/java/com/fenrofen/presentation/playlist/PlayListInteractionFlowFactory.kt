/*
 * Each call creates a separate nullable state flow for playlist interactions, initially null, so
 * observers first see no interaction.
 */
package com.fenrofen.presentation.playlist

import com.fenrofen.entity.home.new_home.alert.PlayListInteraction

import kotlinx.coroutines.flow.MutableStateFlow

internal object PlayListInteractionFlowFactory : () -> MutableStateFlow<PlayListInteraction?> {
    override fun invoke(): MutableStateFlow<PlayListInteraction?> =
        MutableStateFlow<PlayListInteraction?>(null)
}
