/*
 * Calls the producer and casts its result to a ViewModelStoreOwner, so any other result throws.
 */
package com.fenrofen.presentation.fragments.mymusic

import androidx.lifecycle.ViewModelStoreOwner

class MyMusicFragmentViewModelsDefault12(
    private val ownerProducer: () -> Any?,
) : Function0<ViewModelStoreOwner> {
  override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
