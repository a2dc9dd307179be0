/*
 * Supplies ControllerUpsellMapping to ViewModels. @ViewModelScoped means getInstance() is called
 * once per ViewModel, and that result is shared by everything injected within it.
 */
package com.fenrofen.di.common

import com.draralor.imk.controller.ControllerUpsellMapping
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object ControllerUpsellMappingModule {

    @ViewModelScoped
    @Provides
    fun providesControllerUpsellMapping(): ControllerUpsellMapping =
        ControllerUpsellMapping.getInstance()
}
