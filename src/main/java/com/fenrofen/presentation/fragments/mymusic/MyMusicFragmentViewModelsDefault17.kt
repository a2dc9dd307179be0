/*
 * Casts whatever the producer returns to a ViewModelStoreOwner, and throws for any other value.
 */
package com.fenrofen.presentation.fragments.mymusic

import androidx.lifecycle.ViewModelStoreOwner

class MyMusicFragmentViewModelsDefault17(
    private val ownerProducer: () -> Any?,
) : Function0<ViewModelStoreOwner> {
  override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
