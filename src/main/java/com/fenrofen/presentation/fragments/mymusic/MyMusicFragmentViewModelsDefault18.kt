/*
 * Gives the lazy owner's view model store, resolving the owner the first time it is read.
 */
package com.fenrofen.presentation.fragments.mymusic

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class MyMusicFragmentViewModelsDefault18(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
