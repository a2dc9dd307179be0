/*
 * Defers a radio tap: invoking it calls the stored onClick with the item and index captured at
 * construction.
 */
package com.fenrofen.ui.view

import com.alrarix.models.TopRadios

internal class RadioClickAction(
    private val onClick: (TopRadios, Int) -> Unit,
    private val item: TopRadios,
    private val index: Int
) : Function0<Unit> {
    override fun invoke(): Unit = onClick(item, index)
}
