/*
 * Exposes RequestMusicManager to Hilt by calling its getInstance factory instead of constructing
 * one.
 */
package com.fenrofen.di.common

import com.alrarix.managers.request.RequestMusicManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object RequestMusicManagerModule {

    /**
     * This provider is unscoped, so getInstance is called again at each injection, and whether
     * callers share an instance depends on what it returns.
     */
    @Provides
    fun providesRequestMusicManagerInstance() : RequestMusicManager = RequestMusicManager.getInstance()
}
