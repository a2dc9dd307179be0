/*
 * Supplies the recently-played repository for ViewModel-scoped injection by reading
 * RecentlyPlayedDao from AppDatabase and wrapping it in RecentlyPlayedRepositoryImpl. It is the
 * only module here built on AppDatabase, while the download repositories use DownloadsDatabase.
 */
package com.fenrofen.di.common.database

import com.alrarix.databasemanager.AppDatabase
import com.alrarix.databasemanager.recently_played.RecentlyPlayedDao
import com.fenrofen.data.RecentlyPlayedRepository
import com.fenrofen.data.RecentlyPlayedRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@InstallIn(ViewModelComponent::class)
@Module
object RecentlyPlayedRepoModule {

    @Provides
    fun providesRecentlyPlayedDao(appDatabase: AppDatabase): RecentlyPlayedDao {
        return appDatabase.recentlyPlayedDao()
    }

    @Provides
    fun providesRecentlyPlayedRepository(dao: RecentlyPlayedDao): RecentlyPlayedRepository {
        return RecentlyPlayedRepositoryImpl(dao)
    }
}
