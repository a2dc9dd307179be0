/*
 * Supplies the wrapped fragment itself, unchanged, on every call.
 */
package com.fenrofen.presentation.fragments.mymusic

import androidx.fragment.app.Fragment

class MyMusicFragmentViewModelsDefault1(
    private val fragment: Fragment,
) : Function0<Fragment> {
  override fun invoke(): Fragment = fragment
}
