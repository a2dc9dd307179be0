/*
 * Provides PersistentDataDiskUseCase to ViewModels by pairing a PersistentDataDiskUtility,
 * obtained from getInstance in this module, with the application context.
 */
package com.fenrofen.di.home.new_home

import android.content.Context

import com.fenrofen.domain.usecase.persistentdata.PersistentDataDiskUseCase
import com.fenrofen.domain.usecase.persistentdata.PersistentDataDiskUseCaseImpl
import com.draralor.imk.disk.PersistentDataDiskUtility

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object PersistentDataDiskUtilityModule {

    /**
     * Hilt first calls the utility provider below to satisfy the first parameter. It then passes
     * both values, in the same order, to the implementation constructor.
     */
    @Provides
    fun providePersistentDataDiskUseCase(
        persistentDataDiskUtility: PersistentDataDiskUtility,
        @ApplicationContext context: Context
    ): PersistentDataDiskUseCase {
        return PersistentDataDiskUseCaseImpl(persistentDataDiskUtility, context)
    }

    @Provides
    fun providePersistentDataDiskUtility(): PersistentDataDiskUtility {
        return PersistentDataDiskUtility.getInstance()
    }
}
