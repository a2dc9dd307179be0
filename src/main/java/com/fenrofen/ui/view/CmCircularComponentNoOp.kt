package com.fenrofen.ui.view

// Default click handler that does nothing.
internal object CmCircularComponentNoOp : () -> Unit {
    /**
     * One shared instance, so every default handler is the same object.
     */
    override fun invoke() = Unit
}
