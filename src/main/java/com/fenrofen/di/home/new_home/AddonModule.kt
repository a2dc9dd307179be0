/*
 * Builds the addon chain for ViewModel injection: an AddonRepository created from the application
 * context, then an AddonUseCase that wraps whichever AddonRepository binding Hilt resolves.
 */
package com.fenrofen.di.home.new_home

import android.content.Context

import com.alrarix.repository.AddonRepositoryImpl
import com.alrarix.repository.interfaces.AddonRepository
import com.fenrofen.domain.usecase.addon.AddonUseCase
import com.fenrofen.domain.usecase.addon.AddonUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object AddonModule {

    /**
     * This provider is unscoped, so Hilt calls it again for each injection and a fresh repository
     * is created every time.
     */
    @Provides
    fun provideAddonRepository(@ApplicationContext context: Context): AddonRepository {
        return AddonRepositoryImpl(context)
    }

    @Provides
    fun provideAddonUseCase(addonRepository: AddonRepository): AddonUseCase {
        return AddonUseCaseImpl(addonRepository)
    }
}
