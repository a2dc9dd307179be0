/*
 * Abstract base fragment injected by Hilt through its generated superclass, which extends
 * AbstractFragment.
 */
package com.fenrofen.presentation.fragments

import com.alrarix.fragments.AbstractFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AbstractFragment::class)
abstract class ComposableFragment : Hilt_ComposableFragment() {
    override fun needsToRequestAd(): Int = 0
}
