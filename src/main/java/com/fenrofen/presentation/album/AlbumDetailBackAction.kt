/*
 * Wraps a back callback as a function object that only forwards each invocation.
 */
package com.fenrofen.presentation.album

internal class AlbumDetailBackAction(
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBack()
    }
}
