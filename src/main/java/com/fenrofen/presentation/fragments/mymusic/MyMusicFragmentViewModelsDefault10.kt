/*
 * Chooses a view model factory. It uses the lazily resolved owner's default factory when that
 * owner provides one, and otherwise falls back to the wrapped fragment's default factory.
 */
package com.fenrofen.presentation.fragments.mymusic

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class MyMusicFragmentViewModelsDefault10(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
  override fun invoke(): ViewModelProvider.Factory {
  // Reading value resolves the lazy owner on the first invoke.
  val owner =  ownerDelegate.value
    return if (owner is
    HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory
  else  fragment.defaultViewModelProviderFactory
  }
}
