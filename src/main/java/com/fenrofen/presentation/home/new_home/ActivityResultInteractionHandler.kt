/*
 * Routes a home interaction returned from an activity result into the view model, choosing among
 * three paths by interaction type and header enrichment status.
 */
package com.fenrofen.presentation.home.new_home

import android.content.Context

import com.fenrofen.entity.home.new_home.alert.HeaderEnrichmentStatus
import com.fenrofen.entity.home.new_home.alert.HomeInteraction

class ActivityResultInteractionHandler(
    private val viewModel: HomeViewModel,
    private val context: Context
) {
    suspend fun handle(interaction: HomeInteraction) {
        when (interaction) {
            is HomeInteraction.HeaderEnrichmentState -> {
                // A Success status is never emitted; alert validation runs with the held context
                // instead, while any other status goes to _headerEnrichmentStatus.
                if (interaction.status is HeaderEnrichmentStatus.Success) {
                    viewModel.validateAlert(context)
                } else {
                    viewModel._headerEnrichmentStatus.emit(interaction.status)
                }
            }
            else -> {
                viewModel._homeInteraction.send(interaction)
            }
        }
    }
}
