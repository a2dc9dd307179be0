/*
 * Click handler fixed to one highlight, its position and sectionTitle; invoking it passes all
 * three to onClick in that order.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

internal class CmHighlightsOnClick(
    private val onClick: (GetAppTopsVO.HighlightsBean.HighlightsType, Int,String) -> Unit,
    private val highlight: GetAppTopsVO.HighlightsBean.HighlightsType,
    private val position: Int,
    private val sectionTitle: String
) : () -> Unit {
    override fun invoke() {
        onClick(highlight, position, sectionTitle)
    }
}
