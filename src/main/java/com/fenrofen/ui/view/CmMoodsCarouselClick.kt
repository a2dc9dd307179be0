/*
 * Binds one mood to the click callback so it can fire with no arguments.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

class CmMoodsCarouselClick(
    private val onClick: (GetAppTopsVO.MoodsBean) -> Unit,
    private val mood: GetAppTopsVO.MoodsBean
) : Function0<Unit> {
    override fun invoke() {
        onClick(mood)
    }
}
