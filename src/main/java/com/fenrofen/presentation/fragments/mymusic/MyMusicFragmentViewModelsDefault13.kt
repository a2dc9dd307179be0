/*
 * Returns the view model store of the lazily held owner, and resolves that owner on first access.
 */
package com.fenrofen.presentation.fragments.mymusic

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class MyMusicFragmentViewModelsDefault13(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
