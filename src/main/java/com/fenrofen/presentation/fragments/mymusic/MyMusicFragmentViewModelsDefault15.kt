/*
 * Picks the factory from the lazy owner when it has a default factory, and otherwise uses the
 * fragment's default factory.
 */
package com.fenrofen.presentation.fragments.mymusic

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class MyMusicFragmentViewModelsDefault15(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory {
  // The first call here forces the lazy owner to resolve.
  val owner =  ownerDelegate.value
    return if (owner is
    HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory
  else  fragment.defaultViewModelProviderFactory
  }
}
