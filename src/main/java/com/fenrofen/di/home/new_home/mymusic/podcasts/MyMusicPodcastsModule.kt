package com.fenrofen.di.home.new_home.mymusic.podcasts

import com.alrarix.downloads.DbInterfaceImpl
import com.fenrofen.data.repository.mymusic.podcasts.PodcastsRepositoryImpl
import com.fenrofen.domain.repository.mymusic.podcasts.PodcastsRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * Module to provide the dependencies related to the my music podcasts sections.
 */
@Module
@InstallIn(ViewModelComponent::class)
object MyMusicPodcastsModule {

    /**
     * Provide the implementation of the [PodcastsRepository].
     */
    @Provides
    fun providesPodcastsRepository(): PodcastsRepository =
        PodcastsRepositoryImpl(DbInterfaceImpl.getInstance())
}
