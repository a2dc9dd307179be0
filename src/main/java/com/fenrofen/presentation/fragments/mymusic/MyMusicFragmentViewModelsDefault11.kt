/*
 * Returns the wrapped fragment unchanged each time it is invoked.
 */
package com.fenrofen.presentation.fragments.mymusic

import androidx.fragment.app.Fragment

class MyMusicFragmentViewModelsDefault11(
    private val fragment: Fragment,
) : Function0<Fragment> {
  override fun invoke(): Fragment = fragment
}
