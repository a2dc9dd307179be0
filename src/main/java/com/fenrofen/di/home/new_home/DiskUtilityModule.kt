/*
 * Exposes DiskUtility to ViewModel injection by delegating to its getInstance factory rather than
 * constructing one.
 */
package com.fenrofen.di.home.new_home

import com.draralor.imk.disk.DiskUtility

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object DiskUtilityModule {

    @Provides
    fun provideDiskUtility(): DiskUtility = DiskUtility.getInstance()
}
