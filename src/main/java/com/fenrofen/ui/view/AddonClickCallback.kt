/*
 * Binds an option's service and a list position so a later click reports both to onAddonClick.
 */
package com.fenrofen.ui.view

import com.alrarix.models.HomeElement

internal class AddonClickCallback(
    private val onAddonClick: (String, Int) -> Unit,
    private val option: HomeElement.Option,
    private val position: Int
): () -> Unit {
    override fun invoke() {
        onAddonClick.invoke(option.service, position)
    }
}
