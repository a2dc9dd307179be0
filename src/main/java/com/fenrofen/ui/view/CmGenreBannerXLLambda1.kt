/*
 * A shared no-argument callback (arity 0) whose invoke does nothing.
 */
package com.fenrofen.ui.view

import kotlin.jvm.internal.Lambda

internal object CmGenreBannerXLLambda1 : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}
