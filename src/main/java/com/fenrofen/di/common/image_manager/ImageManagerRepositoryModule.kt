/*
 * Supplies an ImageManagerRepository to ViewModels, built from the application context and the
 * app-wide ImageManager. This binding lives in ViewModelComponent, separate from the
 * fragment-scoped one, so each binding is resolved in its own component.
 */
package com.fenrofen.di.common.image_manager

import android.content.Context

import com.alrarix.managers.ImageManager
import com.fenrofen.data.repository.onboarding.common.ImageManagerRepositoryProvider
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object ImageManagerRepositoryModule {

    @Provides
    @ViewModelScoped
    fun providesImageManagerRepository(
        @ApplicationContext context: Context,
        imageManager: ImageManager
    ): ImageManagerRepository  {
        return ImageManagerRepositoryProvider(
            context = context,
            imageManager = imageManager
        )
    }

}
