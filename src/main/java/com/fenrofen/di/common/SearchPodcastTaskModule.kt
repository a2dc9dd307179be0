/*
 * Supplies SearchPodcastTask app-wide, built from the application context rather than an Activity
 * one.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.SearchPodcastTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object SearchPodcastTaskModule {

    /**
     * This provider is unscoped, so a new SearchPodcastTask is created for each injection site.
     */
    @Provides
    fun providesSearchPodcastTaskModule(@ApplicationContext context: Context): SearchPodcastTask {
        return SearchPodcastTask(context)
    }
}
