/*
 * Produces creation extras from the optional producer when it returns non-null, and casts them to
 * CreationExtras.
 */
package com.fenrofen.presentation.fragments.mymusic

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class MyMusicFragmentViewModelsDefault19(
    private val extrasProducer: (() -> Any?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
  /**
   * If there is no such result, it uses the owner's default extras when the owner has a default
   * factory, and otherwise CreationExtras.Empty.
   */
  override fun invoke(): CreationExtras =
      extrasProducer?.invoke() as CreationExtras? ?:
      ownerDelegate.value.let {
    if (it is HasDefaultViewModelProviderFactory)
    it.defaultViewModelCreationExtras
  else CreationExtras.Empty
  }
}
