/*
 * Singleton semantics block with no state that sets testTagsAsResourceId on the node it is applied
 * to, so the carousel's test tags show up as resource ids to UI automation.
 */
package com.fenrofen.ui.view

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * Expone los test tags del carrusel como resource-id.
 */
internal object CmBaseCarouselLambda1 : Function1<SemanticsPropertyReceiver, Unit> {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTagsAsResourceId = true
    }
}
