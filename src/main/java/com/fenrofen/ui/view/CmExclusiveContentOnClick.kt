/*
 * Click handler fixed to one addon group and position; invoking it forwards both to onClick.
 */
package com.fenrofen.ui.view

import com.alrarix.models.AbstractAddonContentGroup

internal class CmExclusiveContentOnClick(
    private val onClick: (AbstractAddonContentGroup, Int) -> Unit,
    private val addon: AbstractAddonContentGroup,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        onClick(addon, position)
    }
}
