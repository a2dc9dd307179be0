/*
 * Long-press handler fixed to one highlight; invoking it calls onLongClick with the highlight but
 * no position or section.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

internal class CmHighlightsOnLongClick(
    private val onLongClick: (GetAppTopsVO.HighlightsBean.HighlightsType) -> Unit,
    private val highlight: GetAppTopsVO.HighlightsBean.HighlightsType
) : () -> Unit {
    override fun invoke() {
        onLongClick(highlight)
    }
}
