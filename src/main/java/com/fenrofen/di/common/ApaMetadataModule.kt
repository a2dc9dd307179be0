/*
 * Makes the ApaManager returned by its static getInstance() accessor injectable. It also wraps
 * that manager in ApaMetaDataRepositoryImpl, which is the binding behind the ApaMetaDataRepository
 * interface.
 */
package com.fenrofen.di.common

import com.alrarix.managers.ApaManager
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.ApaMetaDataRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
object ApaMetadataModule {

   @Provides
    fun providesApaManagerMetadata(): ApaManager = ApaManager.getInstance()

    /**
     * Unscoped, so each request builds a new wrapper around the manager from the provider above.
     */
    @Provides
    fun provideApaMetadataRepository(apaManager: ApaManager): ApaMetaDataRepository = ApaMetaDataRepositoryImpl(apa = apaManager)
}
