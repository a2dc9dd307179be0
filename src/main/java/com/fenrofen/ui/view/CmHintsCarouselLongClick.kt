/*
 * Binds one hint to the long-click callback so it can fire with no arguments.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

class CmHintsCarouselLongClick(
    private val onLongClick: (GetAppTopsVO.HintsBean) -> Unit,
    private val hint: GetAppTopsVO.HintsBean
) : Function0<Unit> {
    override fun invoke() {
        onLongClick(hint)
    }
}
