/*
 * Hands each interaction straight to the view model's _homeInteraction with a suspending send,
 * without filtering or mapping it.
 */
package com.fenrofen.presentation.home.new_home

import com.fenrofen.entity.home.new_home.alert.HomeInteraction

class AddonServiceClickHandler(
    private val viewModel: HomeViewModel
) {
    suspend fun handle(interaction: HomeInteraction) {
        viewModel._homeInteraction.send(interaction)
    }
}
