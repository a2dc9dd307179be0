/*
 * Exposes AppDatabase to the singleton component by delegating to AppDatabase.getInstance with the
 * application context. RecentlyPlayedRepoModule reads its DAO from this binding, and because the
 * provider is unscoped, any sharing of one instance rests on getInstance.
 */
package com.fenrofen.di.common.database

import android.content.Context
import com.alrarix.databasemanager.AppDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
object AppDataBaseModule {

    @Provides
    fun providesAppDataBaseModule(@ApplicationContext context: Context): AppDatabase {
        return AppDatabase.getInstance(context)
    }
}
