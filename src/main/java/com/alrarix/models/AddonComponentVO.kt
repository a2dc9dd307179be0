/*
 * Addon component with a URL and a header. Its content is set through setContent, and reading it
 * before then throws.
 */
package com.alrarix.models

class AddonComponentVO : AbstractAddonComponent() {
    var url : String = ""
    override var nameHeader : String = ""
    private var contentVO : AddonContentVO? = null

    override val content : AddonContentVO
        get() = contentVO!!

    fun setContent(content: AddonContentVO?) {
        contentVO = content
    }
}
