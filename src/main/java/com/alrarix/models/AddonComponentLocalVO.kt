/*
 * Locally built addon component whose header and content are supplied through setters. Reading
 * either property before it is set, or after it is set to null, throws.
 */
package com.alrarix.models

class AddonComponentLocalVO : AbstractAddonComponent() {
    private var localNameHeader : String? = null
    private var localContent : AddonContentLocalVO? = null

    override val nameHeader : String
        get() = localNameHeader!!

    override val content : AbstractAddonContent
        get() = localContent!!

    fun setNameHeader(nameHeader: String?) {
        localNameHeader = nameHeader
    }

    fun setContent(content: AddonContentLocalVO?) {
        localContent = content
    }
}
