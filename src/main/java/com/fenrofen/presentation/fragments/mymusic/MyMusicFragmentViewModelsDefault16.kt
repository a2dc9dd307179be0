/*
 * Hands back the same wrapped fragment on every invocation.
 */
package com.fenrofen.presentation.fragments.mymusic

import androidx.fragment.app.Fragment

class MyMusicFragmentViewModelsDefault16(
    private val fragment: Fragment,
) : Function0<Fragment> {
  override fun invoke(): Fragment = fragment
}
