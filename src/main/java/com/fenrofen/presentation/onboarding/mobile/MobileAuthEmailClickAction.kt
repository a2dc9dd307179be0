/*
 * Handles an email click by first calling clickEmail on MobileAuthViewModel, then running the
 * supplied navigation callback.
 */
package com.fenrofen.presentation.onboarding.mobile

internal class MobileAuthEmailClickAction(
    private val viewModel: MobileAuthViewModel,
    private val navigateToEmailScreen: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        viewModel.clickEmail()
        navigateToEmailScreen()
    }
}
