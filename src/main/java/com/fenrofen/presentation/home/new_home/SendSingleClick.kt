/*
 * Passes the interaction as-is to _homeInteraction, suspending until send returns.
 */
package com.fenrofen.presentation.home.new_home

import com.fenrofen.entity.home.new_home.alert.HomeInteraction

suspend fun HomeViewModel.sendSingleClick(interaction: HomeInteraction) {
    _homeInteraction.send(interaction)
}
