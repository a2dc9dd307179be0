/*
 * Binds a mood and its list position to the long-click callback so it can fire with no arguments.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

class CmMoodsCarouselLongClick(
    private val onLongClick: (GetAppTopsVO.MoodsBean, Int) -> Unit,
    private val mood: GetAppTopsVO.MoodsBean,
    private val position: Int
) : Function0<Unit> {
    override fun invoke() {
        onLongClick(mood, position)
    }
}
