/*
 * Supplies creation extras, preferring a non-null producer result, then the owner's default
 * extras, and finally CreationExtras.Empty.
 */
package com.fenrofen.presentation.fragments.mymusic

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class MyMusicFragmentViewModelsDefault14(
    private val extrasProducer: (() -> Any?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
  /**
   * The owner is resolved only when there is no producer or the producer returns null, and a
   * result of another type throws.
   */
  override fun invoke(): CreationExtras =
      extrasProducer?.invoke() as CreationExtras? ?:
      ownerDelegate.value.let {
    if (it is HasDefaultViewModelProviderFactory)
    it.defaultViewModelCreationExtras
  else CreationExtras.Empty
  }
}
