package com.fenrofen.presentation.fragments.album

import com.fenrofen.presentation.fragments.ComposableFragment

/**
 * Base of the Compose detail screens hosted in a fragment: the offline state, the host callback and
 * the shuffle-only and premium-download alerts they use come from the fragment bases below it.
 */
abstract class DetailScreenIntegration : ComposableFragment()
