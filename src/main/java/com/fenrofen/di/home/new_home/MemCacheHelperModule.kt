/*
 * Routes MemCacheHelper, taken from its instance property, into a MemCacheUseCase for ViewModel
 * injection.
 */
package com.fenrofen.di.home.new_home

import com.alrarix.utils.MemCacheHelper
import com.fenrofen.domain.usecase.common.common.MemCacheUseCase
import com.fenrofen.domain.usecase.common.common.MemCacheUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object MemCacheHelperModule {

    @Provides
    fun provideMemCacheUseCase(memCacheHelper: MemCacheHelper): MemCacheUseCase =
        MemCacheUseCaseImpl(memCacheHelper)

    /**
     * This is declared below its consumer. Dagger resolves dependencies by type, so the order of
     * providers within the module does not matter.
     */
    @Provides
    fun provideMemCacheHelper(): MemCacheHelper = MemCacheHelper.instance
}
