/*
 * Supplies a Facebook provider button action whose invocation does nothing.
 */
package com.fenrofen.presentation.onboarding.mobile

internal object FacebookProviderButtonAction : () -> Unit {

    override fun invoke() {
        // no-op
    }
}
