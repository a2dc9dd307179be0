/*
 * Stateless singleton semantics block that turns on testTagsAsResourceId for the node it is
 * attached to.
 */
package com.fenrofen.ui.view

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Expone los test tags del carrusel como resource-id.
 */
internal object CmBaseCarouselLambda2 : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * The opt-in is needed because testTagsAsResourceId is marked experimental in Compose UI.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
