/*
 * A no-argument callable that starts a new app tops fetch on the view model.
 */
package com.fenrofen.presentation.home.new_home

class AppTopsRetryAction(
    private val viewModel: HomeViewModel
) : () -> Unit {
    override fun invoke() { viewModel.fetchAppTops() }
}
