/*
 * Binds a hint, its list position and its section title to the click callback, so a row can fire
 * it with no arguments.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

class CmHintsCarouselClick(
    private val onClick: (GetAppTopsVO.HintsBean, Int, String) -> Unit,
    private val hint: GetAppTopsVO.HintsBean,
    private val position: Int,
    private val sectionTitle: String
) : Function0<Unit> {
    override fun invoke() {
        onClick(hint, position, sectionTitle)
    }
}
