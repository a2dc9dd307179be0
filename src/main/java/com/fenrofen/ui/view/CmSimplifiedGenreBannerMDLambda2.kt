/*
 * A singleton zero-arity function object; calling it has no effect.
 */
package com.fenrofen.ui.view

import kotlin.jvm.internal.Lambda

internal object CmSimplifiedGenreBannerMDLambda2 : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}
