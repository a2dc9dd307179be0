/*
 * A callback object that forwards each invocation to the supplied back handler.
 */
package com.fenrofen.presentation.playlist

internal class PlaylistToolbarBackAction(
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBack()
    }
}
