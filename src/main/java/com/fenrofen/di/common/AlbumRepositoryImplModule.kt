/*
 * Makes AlbumRepositoryImpl injectable app-wide as its concrete type. Each request constructs a
 * fresh repository, since the provider carries no scope annotation.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.repository.AlbumRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AlbumRepositoryImplModule {

    @Provides
    fun provideAlbumRepositoryImplModule(@ApplicationContext context: Context) = AlbumRepositoryImpl(context)
}
