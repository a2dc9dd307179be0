/*
 * Passes a mood click interaction to _homeInteraction, suspending until send returns.
 */
package com.fenrofen.presentation.home.new_home

import com.fenrofen.entity.home.new_home.alert.HomeInteraction

internal suspend fun HomeViewModel.sendMoodClickInteraction(
    interaction: HomeInteraction
) = _homeInteraction.send(interaction)
