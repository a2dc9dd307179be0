/*
 * Supplies an ImageManagerRepository to fragment-level injection, built from the application
 * context and the singleton ImageManager. Using the application context means the repository never
 * holds the fragment's or activity's context.
 */
package com.fenrofen.di.common.image_manager

import android.content.Context

import com.alrarix.managers.ImageManager
import com.fenrofen.data.repository.onboarding.common.ImageManagerRepositoryProvider
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.FragmentScoped

@Module
@InstallIn(FragmentComponent::class)
object FragmentScopedImageManagerModule {

    @Provides
    @FragmentScoped
    fun providesImageManagerRepository(
        @ApplicationContext context: Context,
        imageManager: ImageManager
    ): ImageManagerRepository = ImageManagerRepositoryProvider(
        context = context,
        imageManager = imageManager,
    )
}
