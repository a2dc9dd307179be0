/*
 * Provides DownloadsDatabase to the singleton component through DownloadsDatabase.getInstance,
 * passing the application context and a callback lambda. The DAO providers in the album, playlist
 * and liked-songs modules all read from this binding.
 */
package com.fenrofen.di.common.database

import android.content.Context
import com.alrarix.databasemanager.downloads.DownloadsDatabase
import com.alrarix.downloads.LicenseRenovator
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
object DownloadDataBaseModule {

    @Provides
    fun providesDownloadDataBaseModule(@ApplicationContext context: Context): DownloadsDatabase {
        return DownloadsDatabase.getInstance(context) {
            LicenseRenovator.EXECUTOR.execute { }
        }
    }
}
