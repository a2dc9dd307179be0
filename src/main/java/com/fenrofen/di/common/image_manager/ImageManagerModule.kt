/*
 * Provides one ImageManager for the whole app, which both ImageManagerRepository providers
 * receive.
 */
package com.fenrofen.di.common.image_manager

import com.alrarix.managers.ImageManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ImageManagerModule {

    @Provides
    @Singleton
    fun providesImageManager(): ImageManager {
        return ImageManager()
    }
}
