/*
 * A parameterless action whose invocation has no effect at all.
 */
package com.fenrofen.presentation.onboarding.mobile

internal object MobileAuthProviderFirstNoOpAction : () -> Unit {

    override fun invoke() {
        // no-op
    }
}
